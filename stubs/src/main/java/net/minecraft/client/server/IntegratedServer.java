// Stand-in for Minecraft's integrated (single-player) server: receives what the client sends, prints it, echoes
// chat back to the player, runs the few commands that set the stand-in world up and, ticking with the client, sends
// the level time every 20 ticks.
package net.minecraft.client.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.datafixers.util.Either;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundLoginPacket;
import net.minecraft.network.protocol.game.ClientboundSetTimePacket;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerData;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.item.component.Filterable;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.component.WritableBookContent;
import net.minecraft.world.item.component.WrittenBookContent;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.waypoints.TrackedWaypoint;
import net.minecraft.world.waypoints.Waypoint;

public class IntegratedServer implements Consumer<Object> {
    private final Minecraft minecraft;
    private long tickCount;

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

    /** A server tick: every 20 ticks the level time goes to the player, as the game's server sends it. */
    public void tick() {
        if (++tickCount % 20 == 0) {
            Connection.genericsFtw(new ClientboundSetTimePacket(tickCount), minecraft.getConnection());
        }
    }

    private void reply(String text) {
        minecraft.execute(() -> minecraft.getConnection().handleSystemChat(Component.literal(text)));
    }

    private void runCommand(String[] args) {
        LocalPlayer player = minecraft.player;
        try {
            switch (args[0]) {
                case "tp" -> {
                    // Coordinates must be plain numbers: a relative ~ fails parseDouble and ends
                    // in the incorrect-argument reply, whereas Minecraft's tp accepts ~ and ^
                    // offsets.
                    player.setPos(Double.parseDouble(args[1]), Double.parseDouble(args[2]), Double.parseDouble(args[3]));
                    reply("Teleported " + player.getName().getString() + " to " + args[1] + " " + args[2] + " " + args[3]);
                }
                case "give" -> {
                    // No target is read: the item starts at args[1], where Minecraft's give takes
                    // <targets> <item> [count].
                    ItemStack stack = parseStack(args, 1);
                    if (stack.isEmpty()) {
                        reply("Unknown item '" + args[1] + "'");
                        return;
                    }
                    player.getInventory().add(stack);
                    reply("Gave " + stack.getCount() + " [" + stack.getHoverName().getString() + "] to " + player.getName().getString());
                }
                case "item" -> {
                    // item replace entity <target> <slot> with <item> [count], or item replace block <x> <y> <z> container.<n> with ...
                    boolean block = args[2].equals("block");
                    String[] slot = args[block ? 6 : 4].split("\\.");
                    Container container = block ? player.level().getChestContainer(new BlockPos(Integer.parseInt(args[3]),
                            Integer.parseInt(args[4]), Integer.parseInt(args[5])))
                            : slot[0].equals("enderchest") ? player.getEnderChestInventory() : player.getInventory();
                    int n = slot[1].matches("\\d+") ? Integer.parseInt(slot[1]) : 0;
                    ItemStack stack = parseStack(args, block ? 8 : 6);
                    container.setItem(switch (slot[0]) {
                        case "container", "hotbar", "enderchest" -> n;
                        case "inventory" -> 9 + n;
                        case "armor" -> 36 + List.of("feet", "legs", "chest", "head").indexOf(slot[1]);
                        case "weapon" -> slot[1].equals("offhand") ? Inventory.SLOT_OFFHAND : player.getInventory().getSelectedSlot();
                        default -> throw new IllegalArgumentException(args[block ? 6 : 4]);
                    }, stack);
                    reply("Replaced a slot on " + (block ? "the block" : player.getName().getString()) + " with [" + stack.getHoverName().getString() + "]");
                }
                case "food" -> {
                    player.getFoodData().setFoodLevel(Integer.parseInt(args[1]));
                    reply("Set the food level of " + player.getName().getString() + " to " + player.getFoodData().getFoodLevel());
                }
                case "playsound" -> {
                    player.level().playSound(player, player.getX(), player.getY(), player.getZ(), new SoundEvent(Identifier.parse(args[1])),
                            args.length > 2 ? SoundSource.valueOf(args[2].toUpperCase()) : SoundSource.MASTER, 1.0F, 1.0F);
                    reply("Played sound " + args[1] + " to " + player.getName().getString());
                }
                case "say" -> reply("[" + player.getName().getString() + "] " + String.join(" ", Arrays.copyOfRange(args, 1, args.length)));
                case "tellraw" -> {
                    // tellraw <targets> <json>: a JSON string or an object with "text".
                    reply(json(args, 2));
                }
                case "effect" -> {
                    // effect give <effect> [seconds] [amplifier] | effect clear
                    if (args[1].equals("clear")) {
                        List.copyOf(player.getActiveEffects()).forEach(effect -> player.removeEffect(effect.getEffect()));
                        reply("Removed every effect from " + player.getName().getString());
                        return;
                    }
                    Holder<MobEffect> effect = MobEffects.SPEED; // registers the effects
                    // No target is read here either: args[2] is the effect, not Minecraft's effect
                    // give <targets> <effect>; and the clear branch above removes every effect,
                    // never a single named one as Minecraft's effect clear can.
                    effect = BuiltInRegistries.MOB_EFFECT.get(Identifier.parse(args[2])).orElseThrow();
                    int seconds = args.length > 3 ? Integer.parseInt(args[3]) : 30;
                    player.addEffect(new MobEffectInstance(effect, seconds * 20, args.length > 4 ? Integer.parseInt(args[4]) : 0));
                    reply("Applied effect " + args[2] + " to " + player.getName().getString());
                }
                case "summon" -> {
                    // summon <type> <x> <y> <z> [name]: a living entity, or another player with its list entry and waypoint
                    String name = args.length > 5 ? args[5] : null;
                    Entity entity;
                    if (args[1].equals("player")) {
                        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name);
                        entity = new AbstractClientPlayer(minecraft.level, profile);
                        minecraft.getConnection().addPlayerInfo(new PlayerInfo(profile,
                                new PlayerSkin(new PlayerSkin.Texture(Identifier.withDefaultNamespace("entity/player/wide/steve")))));
                    } else if (args[1].equals("tnt")) {
                        // summon tnt <x> <y> <z> [fuse ticks]
                        PrimedTnt tnt = new PrimedTnt(minecraft.level);
                        tnt.setFuse(name == null ? 80 : Integer.parseInt(name));
                        entity = tnt;
                    } else if (args[1].equals("villager")) {
                        // summon villager <x> <y> <z> [profession] [level]
                        Villager villager = new Villager(minecraft.level);
                        if (name != null) {
                            villager.setVillagerData(new VillagerData(BuiltInRegistries.VILLAGER_PROFESSION.get(Identifier.parse(name))
                                    .orElseThrow(), args.length > 6 ? Integer.parseInt(args[6]) : 1));
                        }
                        entity = villager;
                    } else {
                        entity = new LivingEntity(args[1], minecraft.level);
                        entity.setCustomName(name == null ? null : Component.literal(name));
                    }
                    entity.setPos(Double.parseDouble(args[2]), Double.parseDouble(args[3]), Double.parseDouble(args[4]));
                    if (entity instanceof AbstractClientPlayer other) {
                        minecraft.getConnection().getWaypointManager().trackWaypoint(
                                new TrackedWaypoint(Either.left(other.getUUID()), new Waypoint.Icon(), other.position()));
                    }
                    minecraft.level.addEntity(entity);
                    reply("Summoned new " + entity.getName().getString());
                }
                case "ride" -> {
                    // ride <type>: mounts the nearest entity of that type
                    Entity mount = null;
                    for (Entity entity : minecraft.level.entitiesForRendering()) {
                        if (entity.getTypeName().equals(args[1]) && (mount == null
                                || player.distanceToSqr(entity.getX(), entity.getY(), entity.getZ()) < player.distanceToSqr(mount.getX(), mount.getY(), mount.getZ()))) {
                            mount = entity;
                        }
                    }
                    player.startRiding(mount);
                    player.setPos(mount.getX(), mount.getY(), mount.getZ());
                    reply(player.getName().getString() + " started riding " + mount.getName().getString());
                }
                case "xp" -> {
                    // xp add <amount> [levels|points]
                    int amount = Integer.parseInt(args[2]);
                    boolean levels = args.length > 3 && args[3].equals("levels");
                    if (levels) {
                        player.giveExperienceLevels(amount);
                    } else {
                        player.giveExperiencePoints(amount);
                    }
                    reply("Gave " + amount + " experience " + (levels ? "levels" : "points") + " to " + player.getName().getString());
                }
                case "damage" -> {
                    // damage <amount> [entity name]: hurts the player, or the entity of that name
                    String name = args.length > 2 ? String.join(" ", Arrays.copyOfRange(args, 2, args.length)) : player.getName().getString();
                    LivingEntity target = null;
                    for (Entity entity : minecraft.level.entitiesForRendering()) {
                        if (target == null && entity.getName().getString().equals(name)) {
                            target = (LivingEntity) entity;
                        }
                    }
                    target.hurt(Float.parseFloat(args[1]));
                    reply("Applied " + args[1] + " damage to " + target.getName().getString());
                }
                case "kill" -> {
                    player.hurt(player.getHealth());
                    reply("Killed " + player.getName().getString());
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
                    // No volume limit is checked, unlike Minecraft, which refuses a fill over
                    // 32768 blocks by default; here every position in the box is set and counted,
                    // so 0 0 0 2 1 0 sets 6 blocks.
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
                case "place" -> {
                    // place structure <id> <x> <y> <z>: a start 17 blocks across, kept by the chunk that holds its centre.
                    Identifier id = Identifier.parse(args[2]);
                    Structure structure = BuiltInRegistries.STRUCTURE.get(id).map(Holder::value)
                            .orElseGet(() -> BuiltInRegistries.STRUCTURE.register(id, new Structure()).value());
                    BlockPos at = blockPos(args, 3);
                    // Only a structure start is recorded in the chunk; no blocks are placed,
                    // unlike Minecraft's place structure, which generates the structure's pieces.
                    minecraft.level.getChunk(at.getX() >> 4, at.getZ() >> 4).setStartForStructure(structure, new StructureStart(structure,
                            new BoundingBox(at.getX() - 8, at.getY() - 8, at.getZ() - 8, at.getX() + 8, at.getY() + 8, at.getZ() + 8)));
                    reply("Generated structure " + id);
                }
                case "team" -> {
                    // team add <team> | team join <team> <player> | team modify <team> prefix <json>
                    Scoreboard scoreboard = minecraft.level.getScoreboard();
                    switch (args[1]) {
                        case "add" -> scoreboard.addPlayerTeam(args[2]);
                        case "join" -> scoreboard.addPlayerToTeam(args[3], Objects.requireNonNull(scoreboard.getTeams().get(args[2])));
                        case "modify" -> scoreboard.getTeams().get(args[2]).setPlayerPrefix(Component.literal(json(args, 4)));
                        default -> throw new IllegalArgumentException(args[1]);
                    }
                    reply("Team " + args[2] + " updated");
                }
                case "scoreboard" -> {
                    // scoreboard objectives add <name> <criteria> [json] | objectives setdisplay <slot> <name>
                    // | players set <player> <objective> <score>
                    Scoreboard scoreboard = minecraft.level.getScoreboard();
                    switch (args[1] + " " + args[2]) {
                        case "objectives add" -> scoreboard.getObjectives().put(args[3],
                                new Objective(args[3], Component.literal(args.length > 5 ? json(args, 5) : args[3])));
                        case "objectives setdisplay" -> scoreboard.setDisplayObjective(DisplaySlot.valueOf(args[3].toUpperCase(Locale.ROOT)),
                                Objects.requireNonNull(scoreboard.getObjectives().get(args[4])));
                        case "players set" -> scoreboard.getObjectives().get(args[4]).getScores().put(args[3], Integer.parseInt(args[5]));
                        default -> throw new IllegalArgumentException(args[2]);
                    }
                    reply("Scoreboard updated");
                }
                case "gamemode" -> {
                    // gamemode <mode> [player]: the mode in the player list (and the player's own)
                    GameType mode = GameType.valueOf(args[1].toUpperCase(Locale.ROOT));
                    String name = args.length > 2 ? args[2] : player.getName().getString();
                    if (name.equals(player.getName().getString())) {
                        minecraft.gameMode.setLocalMode(mode);
                    }
                    minecraft.getConnection().getListedOnlinePlayers().stream().filter(info -> info.getProfile().name().equals(name))
                            .forEach(info -> info.setGameMode(mode));
                    reply("Set " + name + "'s game mode to " + args[1]);
                }
                case "particle" -> {
                    // particle <type> [count]: at the player's eyes
                    Object type = ParticleTypes.FLAME; // registers the particle types
                    type = BuiltInRegistries.PARTICLE_TYPE.get(Identifier.parse(args[1])).orElseThrow().value();
                    for (int i = args.length > 2 ? Integer.parseInt(args[2]) : 1; i > 0; i--) {
                        minecraft.level.addParticle((ParticleOptions) type, player.getX(), player.getEyePosition().y, player.getZ(), 0, 0, 0);
                    }
                    reply("Displaying particle " + args[1]);
                }
                case "equip" -> {
                    // equip <head|chest|legs|feet|mainhand|offhand> <item> [damage]
                    Item air = Items.AIR; // registers the items
                    ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(Identifier.parse(args[2])).map(Holder::value).orElse(air));
                    stack.setDamageValue(args.length > 3 ? Integer.parseInt(args[3]) : 0);
                    player.setItemSlot(EquipmentSlot.valueOf(args[1].toUpperCase(Locale.ROOT)), stack);
                    reply("Equipped " + stack.getHoverName().getString() + " on " + player.getName().getString());
                }
                case "container" -> {
                    // container <shulker_box|bundle> <item>[*count]...: gives the container holding those stacks
                    Item air = Items.AIR; // registers the items
                    ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(Identifier.parse(args[1])).map(Holder::value).orElse(air));
                    List<ItemStack> contents = new ArrayList<>();
                    for (int i = 2; i < args.length; i++) {
                        String[] part = args[i].split("\\*");
                        contents.add(new ItemStack(BuiltInRegistries.ITEM.get(Identifier.parse(part[0])).orElseThrow().value(),
                                part.length > 1 ? Integer.parseInt(part[1]) : 1));
                    }
                    if (stack.get(DataComponents.CONTAINER) != null) {
                        stack.set(DataComponents.CONTAINER, new ItemContainerContents(contents));
                    } else {
                        stack.set(DataComponents.BUNDLE_CONTENTS, new BundleContents(contents.stream().map(ItemStackTemplate::new).toList()));
                    }
                    player.getInventory().add(stack);
                    reply("Gave 1 [" + stack.getHoverName().getString() + "] holding " + contents.size() + " stacks to " + player.getName().getString());
                }
                case "dimension" -> {
                    // dimension <overworld|the_nether|the_end>: the player respawns in that world
                    ResourceKey<Level> dimension = ResourceKey.create(Registries.DIMENSION, Identifier.parse(args[1]));
                    minecraft.execute(() -> minecraft.getConnection().handleLogin(new ClientboundLoginPacket(1, dimension, GameType.SURVIVAL)));
                    reply("Moved " + player.getName().getString() + " to " + args[1]);
                }
                default -> reply("Unknown or incomplete command: " + args[0]);
            }
        } catch (RuntimeException e) {
            reply("Incorrect argument for command: " + String.join(" ", args));
        }
    }

    private static BlockPos blockPos(String[] args, int from) {
        return new BlockPos(Integer.parseInt(args[from]), Integer.parseInt(args[from + 1]), Integer.parseInt(args[from + 2]));
    }

    /** A block with its properties, such as wheat[age=3]. */
    private static BlockState blockState(String spec) {
        String[] parts = spec.split("[\\[\\],=]");
        Block block = Blocks.AIR; // registers the blocks
        block = BuiltInRegistries.BLOCK.get(Identifier.parse(parts[0])).orElseThrow().value();
        BlockState state = block.defaultBlockState();
        for (int i = 1; i + 1 < parts.length; i += 2) {
            // Only integer properties are handled: a boolean or enum property fails this cast, so
            // the command gives the incorrect-argument reply, while Minecraft's setblock and fill
            // accept every property type.
            state = state.setValue((IntegerProperty) state.getProperty(parts[i]), Integer.valueOf(parts[i + 1]));
        }
        return state;
    }

    /** A JSON text from the words on: a string or an object with "text". */
    private static String json(String[] args, int from) {
        JsonElement json = JsonParser.parseString(String.join(" ", Arrays.copyOfRange(args, from, args.length)));
        return json.isJsonPrimitive() ? json.getAsString() : json.getAsJsonObject().get("text").getAsString();
    }

    /**
     * "<item>[<component>=<value>,...] [count]", the components being damage=N, enchantments={efficiency:3,...},
     * and writable_book_content or written_book_content={pages:["...",...]}. An unknown item gives an empty stack.
     */
    private static ItemStack parseStack(String[] args, int from) {
        String text = String.join(" ", Arrays.copyOfRange(args, from, args.length));
        int open = text.indexOf('[');
        int close = text.lastIndexOf(']');
        String id = open < 0 ? args[from] : text.substring(0, open);
        String count = (open < 0 ? text.substring(id.length()) : text.substring(close + 1)).trim();
        Item air = Items.AIR; // registers the items
        Object enchantments = Enchantments.EFFICIENCY; // registers the enchantments
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(Identifier.parse(id)).map(Holder::value).orElse(air),
                count.isEmpty() ? 1 : Integer.parseInt(count));
        // Commas between components, not those inside {...} or [...].
        for (String component : open < 0 ? new String[0] : text.substring(open + 1, close).split(",(?![^{\\[]*[}\\]])")) {
            String value = component.substring(component.indexOf('=') + 1).trim();
            List<String> pages = new ArrayList<>();
            for (Matcher quoted = Pattern.compile("\"([^\"]*)\"").matcher(value); quoted.find(); ) {
                pages.add(quoted.group(1));
            }
            switch (component.substring(0, component.indexOf('=')).trim()) {
                case "damage" -> stack.setDamageValue(Integer.parseInt(value));
                case "enchantments" -> {
                    Map<Holder<Enchantment>, Integer> levels = new LinkedHashMap<>();
                    for (String entry : value.replaceAll("[{}\\s]", "").split(",")) {
                        int colon = entry.lastIndexOf(':');
                        levels.put(BuiltInRegistries.ENCHANTMENT.get(Identifier.parse(entry.substring(0, colon))).orElseThrow(),
                                Integer.parseInt(entry.substring(colon + 1)));
                    }
                    stack.set(DataComponents.ENCHANTMENTS, levels);
                }
                case "writable_book_content" -> stack.set(DataComponents.WRITABLE_BOOK_CONTENT,
                        new WritableBookContent(pages.stream().map(Filterable::passThrough).toList()));
                case "written_book_content" -> stack.set(DataComponents.WRITTEN_BOOK_CONTENT, new WrittenBookContent(
                        Filterable.passThrough("Book"), "Player", pages.stream().map(page -> Filterable.passThrough((Component) Component.literal(page))).toList()));
                default -> throw new IllegalArgumentException(component);
            }
        }
        return stack;
    }
}
