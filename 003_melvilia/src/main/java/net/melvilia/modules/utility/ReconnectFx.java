/*
 * Driven once per tick with an AutoReconnect module. While connected, it passes the current server
 * to the module. While a disconnect screen is showing, it counts down the module's delay in ticks,
 * then connects to the last server with a new title screen as the parent. The countdown is static
 * state shared across calls: -1 means idle, and it resets whenever the module has no last server
 * or no disconnect screen is showing.
 */
package net.melvilia.modules.utility;

import java.util.Locale;
import java.util.Map;

import net.melvilia.platform.MinecraftCompat;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.DisconnectedScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.TransferState;

public final class ReconnectFx {
    /**
     * Remaining ticks, kept as a double because the delay in seconds can be fractional.
     */
    private static double ticks = -1;

    private ReconnectFx() {}

    public static void onTick(AutoReconnect module) {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || module == null || !module.isEnabled()) return;

        ServerData server = mc.getCurrentServer();
        if (server != null) module.onConnect(server);

        if (!module.hasLastServer()) { ticks = -1; return; }
        if (!isDisconnected(MinecraftCompat.currentScreen(mc), mc)) { ticks = -1; return; }

        double delay = module.delaySeconds();
        // Arms the countdown. With a 5 s delay, the first call sets 100 and then decrements to 99,
        // and the 101st call reaches 0 and connects.
        if (ticks < 0) ticks = delay * 20;
        if (ticks <= 0) {
            // Re-armed after connecting, so if a disconnect screen is still showing, the next
            // attempt waits a full delay.
            ticks = delay * 20;
            connect(module, mc);
        } else {
            ticks--;
        }
    }

    private static boolean isDisconnected(Screen screen, Minecraft mc) {
        if (screen == null) return false;
        if (screen instanceof DisconnectedScreen) return true;
        // Other than DisconnectedScreen, a screen only counts when there is no player and no
        // level. Its class name must contain "Screen" and be neither the title nor a pause screen,
        // and its lowercased title must mention disconnect or connection.
        if (mc.player != null || mc.level != null) return false;

        String cls = screen.getClass().getName();
        if (!cls.contains("Screen") || cls.contains("TitleScreen") || cls.contains("Pause"))
            return false;
        String title = screen.getTitle().getString().toLowerCase(Locale.ROOT);
        return title.contains("disconnect") || title.contains("lost connection") || title.contains("connection");
    }

    private static void connect(AutoReconnect module, Minecraft mc) {
        if (module.lastAddress() == null || module.lastServer() == null) return;
        // Uses a new TitleScreen as the screen to return to and a TransferState with empty maps
        // and false.
        ConnectScreen.startConnecting(new TitleScreen(), mc, module.lastAddress(), module.lastServer(), false,
                new TransferState(Map.of(), Map.of(), false));
    }
}
