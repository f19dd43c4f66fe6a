/*
 * Remembers the last server joined so other reconnect code can read it back, and exposes the delay
 * and button-hiding settings. Each tick is handed to ReconnectFx along with this module.
 */
package net.melvilia.modules.utility;

import net.melvilia.module.Category;
import net.melvilia.module.setting.BooleanSetting;
import net.melvilia.module.setting.DoubleSetting;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.resolver.ServerAddress;

public final class AutoReconnect extends net.melvilia.module.Module {
    private final DoubleSetting delay = decimal("Delay", "Seconds to wait before reconnecting", 3.5, 0.0, 60.0, 0.1);
    private final BooleanSetting hideButtons = bool("Hide Buttons", "Hide reconnect and toggle buttons on the disconnect screen", false);

    private ServerAddress lastAddress;
    private ServerData lastServer;

    public AutoReconnect() {
        super("AutoReconnect", "Automatically reconnects after disconnecting from a server", Category.UTILITY);
    }

    public void onConnect(ServerData server) {
        // A null or blank address is ignored, and the previous target is kept.
        if (server == null || server.ip == null || server.ip.isBlank()) return;
        lastServer = server;
        lastAddress = ServerAddress.parseString(server.ip);
    }

    /**
     * Both parameters are unused. The target comes from the client's current server, so nothing
     * changes when there is none.
     */
    public void onConnect(String address, String name) {
        ServerData current = mc.getCurrentServer();
        if (current != null) onConnect(current);
    }

    /**
     * Nothing is cleared here, which is why the stored target is still there after a disconnect.
     */
    public void onDisconnect() {}

    public double delaySeconds() {
        return delay.get();
    }

    public boolean hideButtons() {
        return hideButtons.get();
    }

    public ServerAddress lastAddress() {
        return lastAddress;
    }

    public ServerData lastServer() {
        return lastServer;
    }

    /**
     * True only once onConnect has stored both values.
     */
    public boolean hasLastServer() {
        return lastAddress != null && lastServer != null;
    }

    @Override
    public void onTick() {
        ReconnectFx.onTick(this);
    }
}
