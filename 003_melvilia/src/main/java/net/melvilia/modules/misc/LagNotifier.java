/*
 * Flags server lag by timing the gap since the last received packet: onPacketReceived stamps the
 * time and onTick compares the gap with the threshold.
 */
package net.melvilia.modules.misc;

import net.melvilia.module.Category;
import net.melvilia.module.setting.IntSetting;
import net.melvilia.platform.MinecraftCompat;

public class LagNotifier extends net.melvilia.module.Module {

    private final IntSetting threshold = integer("Threshold (ms)", "Min lag spike to notify", 1000, 200, 10000);

    /**
     * volatile because the network thread writes it and the tick thread reads it.
     */
    private volatile long lastPacket = 0;
    private boolean lagging = false;

    /**
     * Resetting lastPacket keeps the first tick from measuring the gap from time 0.
     */
    @Override
    protected void onEnable() { lastPacket = System.currentTimeMillis(); lagging = false; }

    @Override
    public void onTick() {
        long delay = System.currentTimeMillis() - lastPacket;
        // With threshold 1000, a 1500 ms gap alerts once. The flag clears only when the gap drops
        // under 200 ms, so gaps in between neither repeat nor clear the alert.
        if (delay > threshold.get() && !lagging) {
            lagging = true;
            info("§cServer lagging! §e" + delay + "ms");
            if (mc.player != null) MinecraftCompat.sendSystemMessage(mc.player, net.minecraft.network.chat.Component.literal("§c⚠ Lag: " + delay + "ms"));
        } else if (delay < 200 && lagging) {
            lagging = false;
            info("§aLag resolved.");
        }
    }

    /**
     * Called for each packet from the server, on the network thread (ConnectionMixin).
     */
    public void onPacketReceived() { lastPacket = System.currentTimeMillis(); }

    public LagNotifier() {
        super("LagNotifier", "Alerts you when the server is lagging", Category.MISC);
    }
}
