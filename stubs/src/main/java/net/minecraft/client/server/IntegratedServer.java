// Stand-in for Minecraft's integrated (single-player) server: receives what the client sends, prints it, echoes
// chat back to the player and runs the few commands that set the stand-in world up.
package net.minecraft.client.server;

import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.Scoreboard;

public class IntegratedServer implements Consumer<Object> {
    private final Minecraft minecraft;

    public IntegratedServer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    @Override
    public void accept(Object sent) {
        if (sent instanceof String command && command.startsWith("/")) {
            System.out.println("[sent command] " + command);
            runCommand(command.substring(1).trim().split("\\s+"));
        } else if (sent instanceof String chat) {
            System.out.println("[sent chat] " + chat);
            reply("<" + minecraft.player.getName().getString() + "> " + chat);
        } else {
            System.out.println("[sent packet] " + sent);
        }
    }

    private void reply(String text) {
        minecraft.execute(() -> minecraft.getConnection().handleSystemChat(Component.literal(text)));
    }

    private static BlockPos blockPos(String[] args, int from) {
        return new BlockPos(Integer.parseInt(args[from]), Integer.parseInt(args[from + 1]), Integer.parseInt(args[from + 2]));
    }

    /** A block with its properties, such as wheat[age=3]. */
    private static BlockState blockState(String spec) {
        String[] parts = spec.split("[\\[\\],=]");
        Objects.requireNonNull(Blocks.AIR); // registers the blocks
        BlockState state = BuiltInRegistries.BLOCK.get(Identifier.parse(parts[0])).orElseThrow().value().defaultBlockState();
        for (int i = 1; i + 1 < parts.length; i += 2) {
            state = state.setValue((IntegerProperty) state.getProperty(parts[i]), Integer.valueOf(parts[i + 1]));
        }
        return state;
    }

    /** The words from the index on, as one text; surrounding quotes are dropped. */
    private static String text(String[] args, int from) {
        return String.join(" ", Arrays.copyOfRange(args, from, args.length)).replaceAll("^\"(.*)\"$", "$1");
    }

    private void runCommand(String[] args) {
        LocalPlayer player = minecraft.player;
        try {
            switch (args[0]) {
                case "tp" -> {
                    player.setPos(Double.parseDouble(args[1]), Double.parseDouble(args[2]), Double.parseDouble(args[3]));
                    reply("Teleported " + player.getName().getString() + " to " + args[1] + " " + args[2] + " " + args[3]);
                }
                case "give" -> {
                    Item air = Items.AIR; // registers the items
                    Item item = BuiltInRegistries.ITEM.get(Identifier.parse(args[1])).map(Holder::value).orElse(air);
                    if (item == air) {
                        reply("Unknown item '" + args[1] + "'");
                        return;
                    }
                    int count = args.length > 2 ? Integer.parseInt(args[2]) : 1;
                    player.getInventory().add(new ItemStack(item, count));
                    reply("Gave " + count + " [" + new ItemStack(item).getHoverName().getString() + "] to " + player.getName().getString());
                }
                case "setblock" -> {
                    minecraft.level.setBlock(blockPos(args, 1), blockState(args[4]));
                    reply("Changed the block at " + args[1] + ", " + args[2] + ", " + args[3]);
                }
                case "fill" -> {
                    BlockPos from = blockPos(args, 1);
                    BlockPos to = blockPos(args, 4);
                    BlockState state = blockState(args[7]);
                    int filled = 0;
                    for (int x = Math.min(from.getX(), to.getX()); x <= Math.max(from.getX(), to.getX()); x++) {
                        for (int y = Math.min(from.getY(), to.getY()); y <= Math.max(from.getY(), to.getY()); y++) {
                            for (int z = Math.min(from.getZ(), to.getZ()); z <= Math.max(from.getZ(), to.getZ()); z++) {
                                minecraft.level.setBlock(new BlockPos(x, y, z), state);
                                filled++;
                            }
                        }
                    }
                    reply("Successfully filled " + filled + " block(s)");
                }
                case "summon" -> {
                    // summon <type> <x> <y> <z>, then for tnt its fuse in ticks, for a villager its profession and level.
                    Level level = minecraft.level;
                    Entity entity = switch (args[1]) {
                        case "tnt" -> {
                            PrimedTnt tnt = new PrimedTnt(level);
                            tnt.setFuse(args.length > 5 ? Integer.parseInt(args[5]) : 80);
                            yield tnt;
                        }
                        case "villager" -> {
                            Villager villager = new Villager(level);
                            if (args.length > 5) {
                                villager.setVillagerData(new VillagerData(BuiltInRegistries.VILLAGER_PROFESSION.get(
                                        Identifier.parse(args[5])).orElseThrow(), args.length > 6 ? Integer.parseInt(args[6]) : 1));
                            }
                            yield villager;
                        }
                        default -> new LivingEntity(args[1], level);
                    };
                    entity.setPos(Double.parseDouble(args[2]), Double.parseDouble(args[3]), Double.parseDouble(args[4]));
                    minecraft.level.addEntity(entity);
                    reply("Summoned new " + entity.getName().getString());
                }
                case "item" -> {
                    // item replace entity <target> <slot> with <item>[damage=N] [count]; slots armor.head … armor.feet, container.N
                    String[] item = args[6].split("\\[damage=|]");
                    Objects.requireNonNull(Items.AIR); // registers the items
                    ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(Identifier.parse(item[0])).orElseThrow().value(),
                            args.length > 7 ? Integer.parseInt(args[7]) : 1);
                    if (item.length > 1) {
                        stack.setDamageValue(Integer.parseInt(item[1]));
                    }
                    if (args[4].startsWith("container.")) {
                        player.getInventory().setItem(Integer.parseInt(args[4].substring(10)), stack);
                    } else {
                        player.setItemSlot(EquipmentSlot.valueOf(args[4].substring(6).toUpperCase(Locale.ROOT)), stack);
                    }
                    reply("Replaced a slot on " + player.getName().getString() + " with " + stack.getHoverName().getString());
                }
                case "place" -> {
                    // place structure <id> <x> <y> <z>: a start 17 blocks across, kept by the chunk that holds its centre.
                    Identifier id = Identifier.parse(args[2]);
                    Structure structure = BuiltInRegistries.STRUCTURE.get(id).map(Holder::value)
                            .orElseGet(() -> BuiltInRegistries.STRUCTURE.register(id, new Structure()).value());
                    BlockPos at = blockPos(args, 3);
                    minecraft.level.getChunk(at.getX() >> 4, at.getZ() >> 4).setStartForStructure(structure, new StructureStart(structure,
                            new BoundingBox(at.getX() - 8, at.getY() - 8, at.getZ() - 8, at.getX() + 8, at.getY() + 8, at.getZ() + 8)));
                    reply("Generated structure " + id);
                }
                case "team" -> {
                    // team add <team> | team join <team> <player> | team modify <team> prefix <text>
                    Scoreboard scoreboard = minecraft.level.getScoreboard();
                    switch (args[1]) {
                        case "add" -> scoreboard.addPlayerTeam(args[2]);
                        case "join" -> scoreboard.addPlayerToTeam(args[3], Objects.requireNonNull(scoreboard.getTeams().get(args[2])));
                        case "modify" -> scoreboard.getTeams().get(args[2]).setPlayerPrefix(Component.literal(text(args, 4)));
                        default -> throw new IllegalArgumentException(args[1]);
                    }
                    reply("Team " + args[2] + " updated");
                }
                case "scoreboard" -> {
                    // scoreboard objectives add <name> <criteria> [display] | objectives setdisplay <slot> <name>
                    // | players set <player> <objective> <score>
                    Scoreboard scoreboard = minecraft.level.getScoreboard();
                    switch (args[1] + " " + args[2]) {
                        case "objectives add" -> scoreboard.getObjectives().put(args[3],
                                new Objective(args[3], Component.literal(args.length > 5 ? text(args, 5) : args[3])));
                        case "objectives setdisplay" -> scoreboard.setDisplayObjective(DisplaySlot.valueOf(args[3].toUpperCase(Locale.ROOT)),
                                Objects.requireNonNull(scoreboard.getObjectives().get(args[4])));
                        case "players set" -> scoreboard.getObjectives().get(args[4]).getScores().put(args[3], Integer.parseInt(args[5]));
                        default -> throw new IllegalArgumentException(args[2]);
                    }
                    reply("Scoreboard updated");
                }
                case "tellraw" -> reply(text(args, 2));
                default -> reply("Unknown or incomplete command: " + args[0]);
            }
        } catch (RuntimeException e) {
            reply("Incorrect argument for command: " + String.join(" ", args));
        }
    }
}
