/*
 * Plays a chime, and can change the window title, when a chat message mentions the player's name
 * or a set keyword while the player is away or the window is unfocused. Activity time comes from
 * onUserActivity calls and from onTick seeing the window regain focus, and isAfk compares it
 * against a one-minute limit. checkChat does the matching and alerting and sets titleFlashing so
 * the title is changed once. onTick later puts the title back through restoreTitle when the player
 * is focused and active. Keywords are a comma-separated string that the @afknotify chat command
 * replaces.
 */
package net.melvilia.modules.misc;

import java.util.Locale;

import net.melvilia.module.Category;
import net.melvilia.module.setting.BooleanSetting;
import net.melvilia.module.setting.IntSetting;
import net.melvilia.platform.MinecraftCompat;
import net.melvilia.utils.VersionSupport;
import net.minecraft.sounds.SoundEvents;

public class AFKNotifier extends net.melvilia.module.Module {

    private final BooleanSetting flashTaskbar = bool("Flash Taskbar", "Pulse window title", true);
    private final IntSetting volume = integer("Alert Volume", "Chime volume %", 80, 10, 100);

    private String keywords = "name";
    /**
     * Starts at 0, so isAfk reports true until the first activity is recorded.
     */
    private long lastInput = 0;
    private boolean windowWasFocused = true;
    private boolean titleFlashing = false;

    public AFKNotifier() {
        super("AFKNotifier", "Username mention chime while AFK", Category.MISC);
    }

    public void onUserActivity() {
        lastInput = System.currentTimeMillis();
    }

    public boolean isAfk() {
        return System.currentTimeMillis() - lastInput > 60000; // 1 min threshold
    }

    @Override
    public void onTick() {
        if (mc.getWindow() == null) return;
        boolean focused = MinecraftCompat.isWindowFocused(mc);
        // The unfocused-to-focused edge counts as activity and puts the title back, as does
        // activity while focused.
        if (focused && !windowWasFocused) {
            lastInput = System.currentTimeMillis();
            restoreTitle();
        } else if (focused && !isAfk()) {
            restoreTitle();
        }
        windowWasFocused = focused;
    }

    public void checkChat(String message) {
        if (!isEnabled() || message == null) return;

        boolean mentioned = false;
        if (mc.player != null) {
            String name = mc.player.getName().getString().toLowerCase(Locale.ROOT);
            if (message.toLowerCase(Locale.ROOT).contains(name)) mentioned = true;
        }
        // Keywords are split on commas, trimmed and lowercased. Empty entries and the literal
        // token name are skipped, so the default value adds nothing beyond the player-name check.
        // With "diamond, base", a message containing BASE matches.
        for (String kw : keywords.split(",")) {
            String k = kw.trim().toLowerCase(Locale.ROOT);
            if (!k.isEmpty() && !k.equals("name") && message.toLowerCase(Locale.ROOT).contains(k)) mentioned = true;
        }
        if (!mentioned) return;

        // Only notify if game not focused or AFK
        if (MinecraftCompat.isWindowFocused(mc) && !isAfk()) return;

        // Play chime
        if (mc.player != null) {
            // The volume setting maps to a 0.1 to 1.0 volume, so 80 gives 0.8f, played at pitch
            // 2f.
            mc.player.playSound(SoundEvents.NOTE_BLOCK_PLING.value(), volume.get() / 100f, 2f);
        }

        // Flash taskbar title
        if (flashTaskbar.get() && mc.getWindow() != null && !titleFlashing) {
            mc.getWindow().setTitle("⚠ Mentioned in chat! — Beacon");
            // Repeated mentions leave the title alone until the player is back, focused and
            // active, and restoreTitle() resets this flag.
            titleFlashing = true;
        }
    }

    private void restoreTitle() {
        if (titleFlashing && mc.getWindow() != null) {
            mc.getWindow().setTitle("Minecraft " + VersionSupport.runtimeMinecraftVersion());
            titleFlashing = false;
        }
    }

    // Command: @afknotify <keywords>
    public void setKeywords(String kws) { this.keywords = kws; }

    @Override
    public void onChatMessage(String msg) {
        if (msg.startsWith("@afknotify ")) {
            // The prefix is 11 characters long, so "@afknotify foo,bar" stores "foo,bar".
            setKeywords(msg.substring(11).trim());
            info("Keywords set: " + keywords);
        }
    }
}
