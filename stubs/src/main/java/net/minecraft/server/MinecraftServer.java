// Stand-in for Minecraft's dedicated server: one server thread that runs queued tasks and keeps the players.
package net.minecraft.server;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final BlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();
    private final PlayerList playerList = new PlayerList(this);
    private volatile boolean running = true;

    /** Queues a task for the server thread, as the real server's event loop does. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public void halt() {
        running = false;
    }

    /** The server thread: runs queued tasks in order until halted. */
    void runTasks() throws InterruptedException {
        while (running) {
            // Nothing ticks here; only queued tasks run, unlike the game's server loop.
            tasks.take().run();
        }
    }
}
