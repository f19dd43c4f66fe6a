// Stand-in for Minecraft's client start: creates the game, calls the "client" entrypoints, joins a single-player
// world and then reads console lines (see the README for the vocabulary), printing what the player sees and sends.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.Window;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.locks.LockSupport;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.lantedor.liquidbounce.mcef.MCEF;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.toasts.AdvancementToast;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.DisconnectedScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.resolver.ServerAddress;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundLoginPacket;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Main {
    private static final int ENTER = 257;

    /**
     * Arguments are ignored and console lines drive the game here; Minecraft's Main parses its
     * options and hands over to the game's own loop.
     */
    public static void main(String[] args) throws IOException {
        Window window = new Window(1, 854, 480);
        window.setGuiScale(2);
        Minecraft minecraft = new Minecraft(window);
        for (ClientModInitializer mod : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            mod.onInitializeClient();
        }
        // Play starts in a world at once; Minecraft's start shows the title screen unless told to
        // join one.
        new ClientPacketListener(minecraft, minecraft.getGameProfile(), null, new IntegratedServer(minecraft))
                .handleLogin(new ClientboundLoginPacket(1, Level.OVERWORLD, GameType.SURVIVAL));
        System.out.println("Joined the world as Player");

        // Input comes from console lines here, where Minecraft takes it from the window's keyboard
        // and mouse.
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.strip().equals(":quit"); ) {
            line = line.strip();
            if (!line.isEmpty()) {
                Screen before = minecraft.screen;
                try {
                    run(minecraft, line);
                } catch (RuntimeException e) {
                    System.out.println("[host] " + line + " failed: " + e);
                }
                minecraft.runTick(false);
                if (minecraft.screen != before) {
                    System.out.println("[screen] " + (minecraft.screen == null ? "closed" : "opened " + minecraft.screen.getClass().getSimpleName()));
                }
            }
        }
        System.exit(0);
    }

    private static void run(Minecraft minecraft, String line) {
        String[] words = line.split("\\s+");
        long window = minecraft.getWindow().handle();
        switch (line.startsWith(":") ? words[0] : "chat") {
            case "chat" -> {
                // Typed into an empty chat screen and sent with Enter, as a player does.
                minecraft.setScreen(new ChatScreen(""));
                line.codePoints().forEach(c -> minecraft.keyboardHandler.charTyped(window, new CharacterEvent(c, 0)));
                minecraft.keyboardHandler.keyPress(window, 1, new KeyEvent(ENTER, 0, 0));
                minecraft.keyboardHandler.keyPress(window, 0, new KeyEvent(ENTER, 0, 0));
            }
            case ":tick" -> {
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                    minecraft.runTick(true);
                }
            }
            case ":key" -> {
                KeyEvent key = new KeyEvent(keyCode(words[1]), 0, 0);
                if (words.length < 3 || words[2].equals("press")) {
                    minecraft.keyboardHandler.keyPress(window, 1, key);
                }
                if (words.length < 3 || words[2].equals("release")) {
                    minecraft.keyboardHandler.keyPress(window, 0, key);
                }
            }
            case ":mouse" -> {
                MouseButtonInfo button = new MouseButtonInfo(Integer.parseInt(words[1]), 0);
                if (words.length < 3 || words[2].equals("press")) {
                    minecraft.mouseHandler.onButton(window, button, 1);
                }
                if (words.length < 3 || words[2].equals("release")) {
                    minecraft.mouseHandler.onButton(window, button, 0);
                }
            }
            case ":hud" -> {
                GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(minecraft.getWindow().getGuiScaledWidth(),
                        minecraft.getWindow().getGuiScaledHeight());
                minecraft.gui.hud.extractRenderState(graphics, minecraft.deltaTracker);
                graphics.drawn.forEach(drawn -> System.out.println("[hud] " + drawn));
            }
            case ":screen" -> minecraft.extractScreen().drawn.forEach(drawn -> System.out.println("[screen] " + drawn));
            case ":click" -> {
                pointTo(minecraft, Double.parseDouble(words[1]), Double.parseDouble(words[2]));
                MouseButtonInfo button = new MouseButtonInfo(words.length > 3 ? Integer.parseInt(words[3]) : 0, 0);
                minecraft.mouseHandler.onButton(window, button, 1);
                minecraft.mouseHandler.onButton(window, button, 0);
            }
            case ":drag" -> {
                MouseButtonInfo button = new MouseButtonInfo(0, 0);
                pointTo(minecraft, Double.parseDouble(words[1]), Double.parseDouble(words[2]));
                minecraft.mouseHandler.onButton(window, button, 1);
                pointTo(minecraft, Double.parseDouble(words[3]), Double.parseDouble(words[4]));
                minecraft.mouseHandler.onButton(window, button, 0);
            }
            case ":scroll" -> {
                if (words.length > 3) {
                    pointTo(minecraft, Double.parseDouble(words[2]), Double.parseDouble(words[3]));
                }
                minecraft.mouseHandler.onScroll(window, 0, Double.parseDouble(words[1]));
            }
            case ":type" -> line.substring(5).strip().codePoints()
                    .forEach(c -> minecraft.keyboardHandler.charTyped(window, new CharacterEvent(c, 0)));
            case ":wait" -> {
                // Real time passes with a frame every 16 ms, as animations that run on the clock need.
                for (long end = System.nanoTime() + Long.parseLong(words[1]) * 1_000_000L; System.nanoTime() < end; ) {
                    LockSupport.parkNanos(16_000_000L);
                    minecraft.runTick(false);
                }
            }
            case ":query" -> System.out.println("[answer] " + MCEF.query(MCEF.getBrowsers().getLast(), line.substring(6).strip()));
            case ":render" -> minecraft.gameRenderer.frame.forEach(shown -> System.out.println("[render] " + shown));
            case ":look" -> {
                // Turned with the mouse, as a player does (0.15 degrees a pixel), to a yaw and pitch or towards a point.
                LocalPlayer player = minecraft.player;
                float yaw;
                float pitch;
                if (words[1].equals("at")) {
                    Vec3 eye = player.getEyePosition();
                    double dx = Double.parseDouble(words[2]) - eye.x;
                    double dy = Double.parseDouble(words[3]) - eye.y;
                    double dz = Double.parseDouble(words[4]) - eye.z;
                    yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
                    pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.hypot(dx, dz)));
                } else {
                    yaw = Float.parseFloat(words[1]);
                    pitch = Float.parseFloat(words[2]);
                }
                minecraft.mouseHandler.onMove(window, minecraft.mouseHandler.xpos() + (yaw - player.getYRot()) / 0.15,
                        minecraft.mouseHandler.ypos() + (pitch - player.getXRot()) / 0.15);
            }
            case ":toast" -> minecraft.getToastManager().addToast(new AdvancementToast(Component.literal(line.substring(6).strip())));
            case ":hover" -> pointTo(minecraft, Double.parseDouble(words[1]), Double.parseDouble(words[2]));
            case ":disconnect" -> minecraft.disconnect(new DisconnectedScreen(new TitleScreen(), Component.literal("Connection Lost"),
                    Component.literal(words.length > 1 ? line.substring(12) : "Disconnected")), false, true);
            case ":connect" -> ConnectScreen.startConnecting(new TitleScreen(), minecraft, ServerAddress.parseString(words[1]),
                    new ServerData(words[1], words[1]), false, null);
            case ":ping" -> {
                // The latency the server reports for the player, or for another listed player by name, in ms.
                ClientPacketListener connection = minecraft.getConnection();
                GameProfile profile = minecraft.getGameProfile();
                if (connection.getPlayerInfo(profile.id()) == null) {
                    connection.addPlayerInfo(new PlayerInfo(profile, null));
                }
                PlayerInfo info = words.length < 3 ? connection.getPlayerInfo(profile.id()) : connection.getListedOnlinePlayers()
                        .stream().filter(other -> other.getProfile().name().equals(words[2])).findFirst().orElseThrow();
                info.setLatency(Integer.parseInt(words[1]));
            }
            case ":focus" -> minecraft.setWindowActive(words[1].equals("on"));
            case ":paste" -> {
                // The text (\n a line break) goes to the clipboard and Ctrl+V pastes it into the open screen's text field.
                minecraft.keyboardHandler.setClipboard(line.substring(":paste ".length()).replace("\\n", "\n"));
                minecraft.keyboardHandler.keyPress(window, 1, new KeyEvent(86, 0, 2));
                minecraft.keyboardHandler.keyPress(window, 0, new KeyEvent(86, 0, 2));
            }
            default -> System.out.println("[host] unknown line: " + line);
        }
    }

    /** Moves the pointer to a point given in GUI coordinates. */
    private static void pointTo(Minecraft minecraft, double x, double y) {
        Window window = minecraft.getWindow();
        minecraft.mouseHandler.onMove(window.handle(), x * window.getWidth() / window.getGuiScaledWidth(),
                y * window.getHeight() / window.getGuiScaledHeight());
    }

    /** GLFW key codes by name: letters, digits, f1-f12, a few named keys, or the number itself. */
    static int keyCode(String name) {
        String key = name.toLowerCase(Locale.ROOT);
        if (key.length() == 1 && Character.isLetterOrDigit(key.charAt(0))) {
            return Character.toUpperCase(key.charAt(0));
        }
        if (key.matches("f([1-9]|1[0-2])")) {
            return 289 + Integer.parseInt(key.substring(1));
        }
        return switch (key) {
            case "space" -> 32;
            case "escape", "esc" -> 256;
            case "enter" -> ENTER;
            case "tab" -> 258;
            case "backspace" -> 259;
            case "delete" -> 261;
            case "right" -> 262;
            case "left" -> 263;
            case "down" -> 264;
            case "up" -> 265;
            case "shift" -> 340;
            case "control", "ctrl" -> 341;
            case "alt" -> 342;
            default -> Integer.parseInt(key);
        };
    }
}
