/*
 * Supplies addons for tests: the main one registers a FUN module whose tick always throws
 * IllegalStateException, a "ping" command, and a shutdown line on standard output. The two nested
 * addons fail on purpose, one inside onInitialize and one already in its constructor.
 */
package net.melvilia.testaddon;

import net.melvilia.addon.BeaconAddon;
import net.melvilia.addon.BeaconAddonContext;
import net.melvilia.module.Category;
import net.melvilia.module.Module;

/** An addon as another mod ships one: a module that fails in its tick, and a command. */
public class TestAddon extends BeaconAddon {
    @Override
    public void onInitialize(BeaconAddonContext context) {
        context.registerModule(new Module("Crashy", "Fails in its tick", Category.FUN) {
            @Override
            public void onTick() {
                throw new IllegalStateException("boom");
            }
        });
        // The command is registered under this addon's modId(), and the reply is "pong " followed
        // by the string form of args, unchanged.
        context.commands().register("ping", modId(), "Answers pong", (args, reply) -> reply.accept("pong " + args));
    }

    @Override
    public void onShutdown() {
        System.out.println("[test addon] shut down");
    }

    /** An addon whose start fails; Beacon skips it. */
    public static class Failing extends BeaconAddon {
        @Override
        public void onInitialize(BeaconAddonContext context) {
            throw new IllegalStateException("cannot start");
        }
    }

    /** An addon that cannot even be made; Beacon skips it too. */
    public static class Unmade extends Failing {
        public Unmade() {
            // Failing's constructor finishes first and then this one throws, so no instance exists
            // and onInitialize is never reached.
            throw new IllegalStateException("cannot be made");
        }
    }
}
