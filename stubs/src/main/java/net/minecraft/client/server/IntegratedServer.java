// Stand-in for Minecraft's integrated (single-player) server: receives what the client sends, prints it, echoes
// chat back to the player and runs the few commands that set the stand-in world up.
package net.minecraft.client.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundRespawnPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.Filterable;
import net.minecraft.world.item.component.WritableBookContent;
import net.minecraft.world.item.component.WrittenBookContent;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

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

    private void runCommand(String[] args) {
        LocalPlayer player = minecraft.player;
        try {
            switch (args[0]) {
                case "tp" -> {
                    player.setPos(Double.parseDouble(args[1]), Double.parseDouble(args[2]), Double.parseDouble(args[3]));
                    reply("Teleported " + player.getName().getString() + " to " + args[1] + " " + args[2] + " " + args[3]);
                }
                case "give" -> {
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
                case "kill" -> {
                    // The player dies where it stands and respawns there at once.
                    player.hurt(player.getHealth());
                    player.setHealth(player.getMaxHealth());
                    reply("Killed " + player.getName().getString());
                }
                case "setblock" -> {
                    Block air = Blocks.AIR; // registers the blocks
                    Block block = BuiltInRegistries.BLOCK.get(Identifier.parse(args[4])).map(Holder::value).orElseThrow();
                    player.level().setBlock(new BlockPos(Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3])),
                            block.defaultBlockState());
                    reply("Changed the block at " + args[1] + ", " + args[2] + ", " + args[3]);
                }
                case "playsound" -> {
                    player.level().playSound(null, player.getX(), player.getY(), player.getZ(), new SoundEvent(Identifier.parse(args[1])),
                            args.length > 2 ? SoundSource.valueOf(args[2].toUpperCase()) : SoundSource.MASTER, 1.0F, 1.0F);
                    reply("Played sound " + args[1] + " to " + player.getName().getString());
                }
                case "say" -> reply("[" + player.getName().getString() + "] " + String.join(" ", Arrays.copyOfRange(args, 1, args.length)));
                case "tellraw" -> {
                    // tellraw <targets> <json>: a JSON string or an object with "text".
                    JsonElement json = JsonParser.parseString(String.join(" ", Arrays.copyOfRange(args, 2, args.length)));
                    reply(json.isJsonPrimitive() ? json.getAsString() : json.getAsJsonObject().get("text").getAsString());
                }
                case "execute" -> {
                    // execute in <dimension> run <command>: the player moves into that dimension's world first.
                    ResourceKey<Level> dimension = ResourceKey.create(Registries.DIMENSION, Identifier.parse(args[2]));
                    if (!player.level().dimension().equals(dimension)) {
                        minecraft.getConnection().handleRespawn(new ClientboundRespawnPacket(dimension));
                    }
                    runCommand(Arrays.copyOfRange(args, 4, args.length));
                }
                default -> reply("Unknown or incomplete command: " + args[0]);
            }
        } catch (RuntimeException e) {
            reply("Incorrect argument for command: " + String.join(" ", args));
        }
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
