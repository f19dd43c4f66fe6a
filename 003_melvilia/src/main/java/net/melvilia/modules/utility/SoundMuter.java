/*
 * Decides, with substring tests on a sound's identifier path, whether it belongs to one of four
 * muted groups: portal ambient, minecart, villager or beacon. shouldCancel gives that answer to
 * the sound-playing code. When the module is enabled or any toggle changes, sounds already playing
 * are stopped by walking every sound ID the sound manager knows and stopping those that now match.
 */
package net.melvilia.modules.utility;

import net.melvilia.module.Category;
import net.melvilia.module.setting.BooleanSetting;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.Identifier;

public class SoundMuter extends net.melvilia.module.Module {

    private final BooleanSetting netherPortals = bool("Mute Nether Portals", "Portal ambient hum", true);
    private final BooleanSetting minecarts = bool("Mute Minecarts", "Minecart on rail sounds", false);
    private final BooleanSetting villagers = bool("Mute Villagers", "Villager hmm sounds", false);
    private final BooleanSetting beacons = bool("Mute Beacons", "Beacon ambient hum", true);

    public SoundMuter() {
        super("SoundMuter", "Mutes or lowers annoying background sounds", Category.UTILITY);
        // The callbacks only stop sounds that now match; turning a group off restarts nothing.
        netherPortals.onChanged(value -> stopMutedSounds());
        minecarts.onChanged(value -> stopMutedSounds());
        villagers.onChanged(value -> stopMutedSounds());
        beacons.onChanged(value -> stopMutedSounds());
    }

    @Override
    protected void onEnable() {
        stopMutedSounds();
    }

    public boolean shouldCancel(SoundInstance instance) {
        if (!isEnabled() || instance == null)
            return false;

        // If reading the identifier throws, the sound is treated as not muted and plays.
        try {
            String path = instance.getIdentifier().getPath();
            return shouldMutePath(path);
        } catch (Exception ignored) {
            return false;
        }
    }

    private boolean shouldMutePath(String path) {
        if (path == null)
            return false;
        // Matching is loose: "block.portal.ambient" matches the portal group, and any path
        // containing "villager", such as "entity.zombie_villager.ambient", matches the villager
        // group.
        if (path.contains("portal") && path.contains("ambient") && netherPortals.get())
            return true;
        if (path.contains("minecart") && minecarts.get())
            return true;
        if (path.contains("villager") && villagers.get())
            return true;
        if (path.contains("beacon") && beacons.get())
            return true;
        return false;
    }

    private void stopMutedSounds() {
        // Also returns while the module is disabled, so toggle changes made then stop nothing
        // until the next enable.
        if (!isEnabled() || mc.getSoundManager() == null)
            return;
        for (Identifier id : mc.getSoundManager().getAvailableSounds()) {
            if (shouldMutePath(id.getPath())) {
                mc.getSoundManager().stop(id, null);
            }
        }
    }
}
