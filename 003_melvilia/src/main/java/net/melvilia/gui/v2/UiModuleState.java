/*
 * Per-module card animation values, with the toggle value seeded from the module's current state.
 */
package net.melvilia.gui.v2;

import net.melvilia.module.Module;

/** A module card's animation state, each value easing between 0 and 1. */
final class UiModuleState {
    /**
     * Starts at 0, so a card is first drawn unhovered.
     */
    float hoverAnim;
    /** Starts where the module is, so an enabled card does not animate in when first drawn. */
    float toggleAnim;

    UiModuleState(Module module) {
        toggleAnim = module.isEnabled() ? 1f : 0f;
    }
}
