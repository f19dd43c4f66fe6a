// Stand-in for Minecraft's integrated (single-player) server: receives what the client sends, prints it, echoes
// chat back to the player and runs the few commands that set the stand-in world up.
package net.minecraft.client.server;

import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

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
                default -> reply("Unknown or incomplete command: " + args[0]);
            }
        } catch (RuntimeException e) {
            reply("Incorrect argument for command: " + String.join(" ", args));
        }
    }
}
