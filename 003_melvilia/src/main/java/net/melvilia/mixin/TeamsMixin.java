/*
 * Rewrites every name lookup in the tab overlay's extractRenderState to put the team prefix in
 * front. Names are left alone when Beacon, the module or a prefix is missing, or when Teams is
 * off.
 */
package net.melvilia.mixin;

import net.melvilia.Beacon;
import net.melvilia.modules.misc.Teams;
import net.minecraft.client.gui.components.PlayerTabOverlay;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Puts each player's team prefix, as Teams collected it, before the name in the tab list.
 */
@Mixin(PlayerTabOverlay.class)
public abstract class TeamsMixin {
    /**
     * Wraps the name lookups of the list, so the prefix also counts for the column width. The
     * lookup itself still runs, with BetterTab's changes.
     */
    @Redirect(method = "extractRenderState", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/gui/components/PlayerTabOverlay;getNameForDisplay(Lnet/minecraft/client/multiplayer/PlayerInfo;)Lnet/minecraft/network/chat/Component;"))
    private Component beacon$teamName(PlayerTabOverlay overlay, PlayerInfo info) {
        // The original lookup runs first, so other changes to the name are kept and the prefix
        // goes in front of them.
        Component name = overlay.getNameForDisplay(info);
        Teams teams = Beacon.getInstance() != null ? Beacon.getInstance().getModuleManager().getByClass(Teams.class) : null;
        // The prefix is keyed by the profile name; an empty string means there is no prefix.
        if (teams == null || !teams.isEnabled() || teams.prefixOf(info.getProfile().name()).isEmpty()) return name;
        // The literal prefix has no style of its own, and the appended name keeps its formatting.
        return Component.literal(teams.prefixOf(info.getProfile().name())).append(name);
    }
}
