/*
 * Each test hands a script of console lines to ClientConsole.run in a new temporary directory and
 * checks the text it returns. A line starting with "@Name" toggles a module, "@Name Setting value"
 * sets one of its settings, "/" runs a game command, and ":" drives the client with steps such as
 * ":render", ":hud" or ":tick". Where a test compares frames, it splits the output on the
 * "[render] options" header. Element i then holds the i-th render, and element 0 holds the text
 * before the first one.
 */
package net.melvilia;

import static net.melvilia.ClientConsole.assertHas;
import static net.melvilia.ClientConsole.count;
import static net.melvilia.ClientConsole.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The render modules' jobs, driven through the stand-in client's console with their hooks applied. */
class RenderModulesTest {

    /**
     * JUnit gives each test method a new, empty directory here, so no test sees files that another
     * one left behind.
     */
    @TempDir
    Path dir;

    private static void assertLacks(String out, String... unexpected) {
        for (String line : unexpected) {
            // The message is built by a supplier, so the whole output is copied into a string only
            // when the check fails.
            assertFalse(out.contains(line), () -> "unexpected \"" + line + "\" in:\n" + out);
        }
    }

    /** The output from the first line containing marker on. */
    private static String after(String out, String marker) {
        // If marker never appears, indexOf gives -1 and substring throws, so the test fails with
        // an exception instead of counting over the whole output.
        return out.substring(out.indexOf(marker));
    }

    @Test
    void antiBlindClearsBlindnessDarknessAndNausea() throws Exception {
        // Both the module and its Nausea setting are on before the second :render, whose line must
        // show fog, sky, darkness and nausea all cleared.
        String out = run(dir, "/effect give blindness 30", "/effect give darkness 30", "/effect give nausea 30", ":render",
                "@AntiBlind", "@AntiBlind Nausea true", ":render");
        assertHas(out, "[render] fog 144.0-15.0, sky hidden, darkness 1.00, nausea 1.00",
                "[render] fog 0.0-192.0, sky shown, darkness 0.00, nausea 0.00");
    }

    @Test
    void viewmodelTweaksMovesAndScalesTheHeldItem() throws Exception {
        // Scale 1.5 and OffsetX 0.3 move the hand's x from 0.56 to 0.86 and its y from -0.52 to
        // -1.02, while z stays at -0.72.
        String out = run(dir, "/equip mainhand diamond_sword", ":render", "@ViewmodelTweaks", "@ViewmodelTweaks Scale 1.5",
                "@ViewmodelTweaks OffsetX 0.3", ":render");
        assertHas(out, "[render] hand Diamond Sword at 0.56,-0.52,-0.72 scale 1.00",
                "[render] hand Diamond Sword at 0.86,-1.02,-0.72 scale 1.50");
    }

    @Test
    void mountHudShowsTheMountsNameHealthAndSpeed() throws Exception {
        // Holding w for five ticks gets the horse moving, so the HUD has a non-zero speed to show
        // beside its health.
        String out = run(dir, "/summon horse 0 0 0", "/ride horse", "@MountHUD", ":key w press", ":tick 5", ":hud");
        assertHas(out, "\"Horse\"", "\"♥ 20.0 / 20.0\"", "\"⚡ 4.0 b/s\"");
    }

    @Test
    void armorHudListsEachSlotWithItsDurability() throws Exception {
        String out = run(dir, "/equip head diamond_helmet 90", "@ArmorHUD", ":hud");
        // The helmet given 90 damage reads 75%, and the empty chest and boots slots are listed
        // too.
        assertHas(out, "\"Armor\"", "\"Helmet 75%\"", "\"Chest empty\"", "\"Boots empty\"", "#ff55ff55");
    }

    @Test
    void fireworksLaunchOnLevelUpAndDisablingDropsTheQueue() throws Exception {
        // Turning the module off and on again one tick after the second level-up must discard
        // whatever it still had queued; otherwise the final 40 ticks would add launches.
        String out = run(dir, "@Fireworks", "/xp add 3 levels", ":tick 40", "/xp add 1 levels", ":tick", "@Fireworks",
                "@Fireworks", ":tick 40");
        // There are three launches in all, but only two blasts and two twinkles are heard.
        assertEquals(3, count(out, "firework_rocket.launch"), out);
        assertEquals(2, count(out, "blast AMBIENT volume 3.0"), out);
        assertEquals(2, count(out, "twinkle AMBIENT volume 2.0"), out);
        assertHas(out, "[particle] firework at");
    }

    @Test
    void confettiPopsOnAnAdvancementToast() throws Exception {
        // The toast shown before Confetti is on must pop nothing, so the single challenge sound
        // and all 40 dust particles come from the second toast.
        String out = run(dir, ":toast Getting Wood", "@Confetti", ":toast Stone Age");
        assertEquals(1, count(out, "ui.toast.challenge_complete"), out);
        assertEquals(40, count(out, "[particle] dust"), out);
        assertHas(out, "[particle] end_rod");
    }

    @Test
    void betterLocatorShowsExperienceDirectionsHeadsAndLabelsOnTab() throws Exception {
        // Steve is summoned 12 blocks along z from the player at the origin, which is where the
        // label's 12m comes from.
        String out = run(dir, "@BetterLocator", "@BetterLocator AlwaysShowExperience true", "/xp add 3 points",
                "/summon player 0 0 12 Steve", ":hud", ":key tab press", ":hud");
        assertHas(out, "182x5 minecraft:hud/experience_bar_background", "78x5 minecraft:hud/experience_bar_progress",
                "\"S\"", "minecraft:entity/player/wide/steve uv 8.0,8.0");
        // The experience bar is drawn where the locator bar's background would otherwise be.
        assertLacks(out, "locator_bar_background");
        // The name label is drawn only on the :hud after tab is pressed, so it appears exactly
        // once.
        assertEquals(1, count(out, "\"Steve (12m)\""), out);
    }

    @Test
    void fullbrightLightsByGammaLuminanceAndNightVision() throws Exception {
        String out = run(dir, "/setblock 0 5 0 stone", "/summon horse 3 0 0", ":render", "@Fullbright", ":render",
                "@Fullbright Mode LUMINANCE", "@Fullbright MinimumLightLevel 12", ":render", "/effect give night_vision 5",
                ":render", "@Fullbright Mode POTION", ":tick", ":render", "@Fullbright", ":render");
        // The six :render calls give frames 1 to 6: off, gamma, luminance with a floor of 12,
        // luminance under night vision, potion mode, and off again.
        String[] frames = out.split("\\[render] options");
        assertHas(frames[1], "lightmap 0.00", "light block 0 sky 0", "entity Horse light block 0 sky 15");
        assertHas(frames[2], "lightmap 1.00");
        // The MinimumLightLevel of 12 lifts the block light of both the stone and the horse from 0
        // to 12, while the horse's sky light stays 15.
        assertHas(frames[3], "lightmap 0.00", "light block 12 sky 0", "entity Horse light block 12 sky 15");
        assertHas(frames[4], "lightmap 0.50");
        // In potion mode the lightmap is full, but the block light is not raised.
        assertHas(frames[5], "lightmap 1.00", "light block 0 sky 0");
        assertHas(frames[6], "lightmap 0.00");
    }

    @Test
    void customF3ShowsPositionFpsBiomePingFacingAndLight() throws Exception {
        // Looking to yaw 90 is what the overlay names WEST, and the 20 ticks give the FPS counter
        // time to show a figure starting with 2.
        String out = run(dir, "/tp 10 64 -5", "@CustomF3", ":look 90 0", ":tick 20", ":hud");
        assertHas(out, "XYZ 10 / 64 / -5\"", "\"FPS 2", "Biome plains\"", "\"Ping 0ms\"", "Facing WEST (90deg)\"",
                "Light 15\"");
    }

    @Test
    void containerPreviewShowsShulkerAndBundleContentsAsSet() throws Exception {
        // The first hover point shows the shulker box's contents and the second the bundle's, and
        // each Show setting is turned off before the next inventory is opened.
        String out = run(dir, "/container shulker_box diamond*5 stone*64 dirt", "/container bundle diamond*3 torch*2",
                "@ContainerPreview", ":key e", ":hover 135 130", ":screen", ":hover 153 130", ":screen", "@ContainerPreview ShowShulkers false",
                ":key e", ":hover 135 130", ":screen", "@ContainerPreview ShowBundles false", ":key e", ":hover 153 130", ":screen");
        // frames[1] covers the opening with both previews, frames[2] the one after ShowShulkers
        // false, and frames[3] the one after ShowBundles false.
        String[] frames = out.split("\\[screen] opened InventoryScreen");
        assertHas(frames[1], "\"5\"", "\"64\"", "\"3\"", "\"2\"", " 5 Diamond", " 64 Stone", " 1 Dirt", " 3 Diamond", " 2 Torch");
        assertLacks(frames[2], "\"5\"", "\"64\"", " 5 Diamond");
        assertLacks(frames[3], "\"3\"", "\"2\"");
    }

    @Test
    void crosshairTweaksDrawsItsStyleInItsColour() throws Exception {
        String out = run(dir, "@CrosshairTweaks", ":hud", "@CrosshairTweaks CrosshairStyle CROSS",
                "@CrosshairTweaks CrosshairColor 16711680", "@CrosshairTweaks Fix false", ":hud", ":key f5", ":hud",
                "@CrosshairTweaks Hide false", ":hud");
        // The default style is a small white square, and the cross is red because 16711680 is
        // 0xff0000, drawn with full alpha.
        assertHas(out, "[hud] fill 212,119 215,122 #ffffffff", "[hud] fill 206,118 221,120 #ffff0000");
        assertLacks(out, "hud/crosshair");
        // Of the three :hud calls after Fix is turned off, the third-person one after f5 draws no
        // cross, so two crosses follow the Fix line and one follows Hide false.
        assertEquals(2, count(after(out, "Fix Screen Center"), "[hud] fill 206,118 221,120"), out);
        assertEquals(1, count(after(out, "Hide in 3rd"), "[hud] fill 206,118 221,120"), out);
    }

    @Test
    void particleFilterDropsTheHiddenKindsAndThinsTheRest() throws Exception {
        String out = run(dir, "@ParticleFilter", "@ParticleFilter HideExplosions true", "@ParticleFilter HidePortalParticles true",
                "@ParticleFilter HidePotionParticles true", "/particle explosion", "/particle large_smoke", "/particle portal",
                "/particle end_rod", "/particle effect", "/particle flame", "@ParticleFilter ParticleDensity 0", "/particle flame");
        // Only the flame sent before the density drops to 0 survives; every hidden kind, the other
        // particles and the last flame are all dropped.
        assertEquals(1, count(out, "[particle]"), out);
        assertHas(out, "[particle] flame");
    }

    @Test
    void damageTiltScalesOrCancelsTheHurtShake() throws Exception {
        // The first damage happens with the module off, so frame 1 shows the game's own tilt of
        // -12.4, half intensity gives -6.2, and 0 cancels it.
        String out = run(dir, "/damage 2", ":render", "@DamageTilt TiltIntensity 50", "@DamageTilt", "/damage 2", ":render",
                "@DamageTilt TiltIntensity 0", ":render");
        String[] frames = out.split("\\[render] options");
        assertHas(frames[1], "view tilt -12.4");
        assertHas(frames[2], "view tilt -6.2");
        assertHas(frames[3], "view tilt 0.0");
    }

    @Test
    void blockOutlineColoursWidensAndFillsTheOutline() throws Exception {
        String out = run(dir, "/setblock 0 1 3 stone", ":look at 0.5 1.5 3.5", "@BlockOutline", ":render",
                "@BlockOutline GlowEffect false", "@BlockOutline LineThickness 4", "@BlockOutline FillBox true", ":render");
        // With the glow off and the width set to 4, the outline turns blue, and the filled box
        // uses the same colour with alpha byte 40 instead of ff.
        assertHas(out, "[render] outline 0,1,3 #ff77beff width 2.0", "[render] outline 0,1,3 #ff3b82f6 width 4.0",
                "[render] filled box 0,1,3 #403b82f6");
        // Only the second :render has FillBox on, so exactly one box is drawn.
        assertEquals(1, count(out, "filled box"), out);
    }

    @Test
    void hidePumpkinOverlayMakesTheOverlayTransparent() throws Exception {
        String out = run(dir, "/equip head carved_pumpkin", ":hud", "@HidePumpkinOverlay", ":hud");
        // Only the :hud drawn before HidePumpkinOverlay is enabled shows the pumpkin blur.
        assertEquals(1, count(out, "pumpkinblur"), out);
    }

    @Test
    void freecamFliesTheCameraWhileTheBodyStaysAndRestoresOnDisable() throws Exception {
        // Shift is held and a tick passes before Freecam starts, so the body is left crouching;
        // after that, w, the look turn and ctrl move the camera to -3, 2 while the body stays at
        // the origin.
        String out = run(dir, ":key f5", "/equip mainhand diamond_sword", ":key shift press", ":tick", ":key w press",
                "@Freecam", ":tick 4", ":render", ":key w press", ":tick 4", ":look 90 0", ":key ctrl press", ":scroll 2",
                ":tick 2", ":render", "@Freecam ShowHands false", "@Freecam StaySneaking false", ":tick", ":render",
                ":key ctrl release", ":key w release", "@Freecam", ":render");
        String[] frames = out.split("\\[render] options");
        // While Freecam is on, the options report first person with no FOV effect, bobbing or
        // smart culling, and frame 4 shows the third person chosen by f5 coming back with those
        // values restored.
        assertHas(frames[1], "FIRST_PERSON, fov effect 0.0, bobbing false, smart cull false",
                "camera 0.00,1.62,0.00 yaw 0.0 pitch 0.0 detached", "body 0.00,0.00,0.00 yaw 0.0 pitch 0.0 crouching",
                "hand Diamond Sword");
        assertHas(frames[2], "camera -3.00,1.62,2.00 yaw 90.0 pitch 0.0 detached", "body 0.00,0.00,0.00 yaw 0.0 pitch 0.0 crouching");
        // With StaySneaking off, the body line ends right after its pitch without crouching, and
        // ShowHands false removes the hand.
        assertHas(frames[3], "body 0.00,0.00,0.00 yaw 0.0 pitch 0.0\n");
        assertLacks(frames[3], "hand Diamond Sword");
        assertHas(frames[4], "THIRD_PERSON_BACK, fov effect 1.0, bobbing true, smart cull true");
    }

    @Test
    void freecamHoldsOnItsHotkeyAndTurnsOffOnDamageDeathWorldChangeAndDisconnect() throws Exception {
        // Frames 1 to 3 cover the hotkey (not held, held, released), and frames 4 to 7 follow
        // damage with ToggleOnDamage on, death, a dimension change and a disconnect.
        String out = run(dir, "@Freecam HoldHotkey v", "@Freecam", ":render", ":key v press", ":render", ":key v release",
                ":render", "@Freecam HoldHotkey none", "@Freecam ToggleOnDamage true", "/damage 2", ":tick", ":render",
                "@Freecam", "/kill", ":tick", ":render", "@Freecam", "/dimension the_nether", ":tick", ":render", "@Freecam",
                ":disconnect", ":tick", ":render");
        String[] frames = out.split("\\[render] options");
        assertLacks(frames[1], "detached");
        assertHas(frames[2], "detached");
        assertLacks(frames[3], "detached");
        // Smart culling back at true shows that each of the four events turned Freecam off.
        for (int i = 4; i <= 7; i++) {
            assertHas(frames[i], "smart cull true");
        }
        // Each of the four @Freecam lines yields one enabled message, so holding v adds none.
        assertEquals(4, count(out, "Freecam enabled"), out);
    }
}
