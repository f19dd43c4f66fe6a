// Stand-in for Minecraft's client: the game state of a plain in-memory client, created by the host.
package net.minecraft.client;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.Window;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.UUID;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.toasts.ToastManager;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    public ClientLevel level;
    public MultiPlayerGameMode gameMode;
    public HitResult hitResult;
    public Entity crosshairPickEntity;
    public LevelRenderer levelRenderer;
    public Screen screen;
    public boolean smartCull = true;
    public final Options options = new Options();
    public final Font font = new Font();
    public final KeyboardHandler keyboardHandler = new KeyboardHandler(this);
    public final MouseHandler mouseHandler = new MouseHandler(this);
    public final GameRenderer gameRenderer = new GameRenderer(this);
    public final Gui gui;
    public final ParticleEngine particleEngine = new ParticleEngine();
    public final DeltaTracker deltaTracker = new DeltaTracker();
    private final Window window;
    private final SoundManager soundManager = new SoundManager();
    private final MusicManager musicManager = new MusicManager();
    private final TextureManager textureManager = new TextureManager();
    private final ToastManager toastManager = new ToastManager();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final GameProfile gameProfile = new GameProfile(UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8)), "Player");
    private ServerData currentServer;
    private Entity cameraEntity;
    private boolean windowActive = true;
    private int fps;
    private int frames;
    private int ticks;

    public Minecraft(Window window) {
        instance = this;
        this.window = window;
        this.gui = new Gui(this);
        this.levelRenderer = new LevelRenderer(this);
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    /** The account that plays: "Player". */
    public GameProfile getGameProfile() {
        // The account is fixed here, whereas Minecraft takes it from the user the game was started
        // with.
        return gameProfile;
    }

    public ClientPacketListener getConnection() {
        return player == null ? null : player.connection;
    }

    public ServerData getCurrentServer() {
        return currentServer;
    }

    public void setCurrentServer(ServerData server) {
        currentServer = server;
    }

    public int getFps() {
        return fps;
    }

    public MusicManager getMusicManager() {
        return musicManager;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public ToastManager getToastManager() {
        return toastManager;
    }

    public Entity getCameraEntity() {
        // Falls back to the player while no camera entity is set, whereas Minecraft returns its
        // own field as it stands.
        return cameraEntity != null ? cameraEntity : player;
    }

    public boolean isWindowActive() {
        return windowActive;
    }

    public void setWindowActive(boolean active) {
        windowActive = active;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void setScreen(Screen next) {
        if (screen != null) {
            screen.removed();
        }
        screen = next;
        if (next != null) {
            next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    /** One frame: queued tasks, then a game tick when the frame advances the game. */
    public void runTick(boolean advanceGameTime) {
        while (!tasks.isEmpty()) {
            tasks.poll().run();
        }
        if (advanceGameTime) {
            tick();
        }
        mouseHandler.turnPlayer(1.0);
        gameRenderer.render(deltaTracker);
        if (screen != null) {
            extractScreen();
        }
        frames++;
    }

    public void tick() {
        // The frame count of the last second (20 ticks).
        if (++ticks % 20 == 0) {
            // Minecraft measures this against the wall clock; here every 20th call to tick closes
            // the second, so getFps gives 0 until the 20th tick.
            fps = frames;
            frames = 0;
        }
        if (player != null && screen == null) {
            handleKeybinds();
        }
        gui.tick();
        musicManager.tick();
        toastManager.tick();
        soundManager.tick();
        particleEngine.tick();
        if (screen != null) {
            screen.tick();
        }
        if (level != null) {
            level.tick();
        }
        if (getConnection() != null) {
            getConnection().tick();
        }
    }

    /** Clicks of attack and use since the last tick, then holding attack keeps breaking the block. */
    private void handleKeybinds() {
        while (options.keyAttack.consumeClick()) {
            // A click only starts breaking a block here; Minecraft's attack click also hits an
            // entity under the crosshair or swings at air.
            continueAttack(true);
        }
        while (options.keyUse.consumeClick()) {
            // A block answers a use first (a chest opens); otherwise the held item is used.
            if (!(hitResult instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK
                    && gameMode.useItemOn(player, InteractionHand.MAIN_HAND, hit) != InteractionResult.PASS)) {
                // Only the main hand is tried here and an entity under the crosshair is never used
                // on, whereas Minecraft's use also handles entities and tries both hands in turn.
                gameMode.useItem(player, InteractionHand.MAIN_HAND);
            }
        }
        continueAttack(options.keyAttack.isDown());
    }

    private void continueAttack(boolean attacking) {
        if (attacking && hitResult instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK) {
            gameMode.continueDestroyBlock(hit.getBlockPos(), hit.getDirection());
        } else {
            gameMode.stopDestroyBlock();
        }
    }

    /** Records the open screen alone, drawn at the pointer. */
    public GuiGraphicsExtractor extractScreen() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        int mouseX = (int) mouseHandler.guiX();
        int mouseY = (int) mouseHandler.guiY();
        screen.extractBackground(graphics, mouseX, mouseY, deltaTracker.partialTick);
        screen.extractRenderState(graphics, mouseX, mouseY, deltaTracker.partialTick);
        return graphics;
    }

    public void disconnect(Screen next, boolean transferring, boolean stopSound) {
        ClientPacketListener connection = getConnection();
        if (connection != null) {
            connection.close();
        }
        player = null;
        level = null;
        gameMode = null;
        cameraEntity = null;
        if (!transferring) {
            currentServer = null;
        }
        if (stopSound) {
            soundManager.stop(null, null);
        }
        setScreen(next);
    }
}
