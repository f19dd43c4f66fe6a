/*
 * Scripts each world, misc and fun module through the console runner and asserts on the printed
 * trace of chat, HUD text, sounds, particles and packets. Lines starting with / are game commands
 * and @ lines are module commands. Lines starting with : drive the client: ticks, HUD frames,
 * looking, keys, pastes and waits in real time. Most tests pair assertInOrder, which checks the
 * order of events, with count, so that something expected once, such as a chime, is not repeated.
 */
package net.melvilia;

import static net.melvilia.ClientConsole.assertHas;
import static net.melvilia.ClientConsole.assertInOrder;
import static net.melvilia.ClientConsole.count;
import static net.melvilia.ClientConsole.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The world, misc and fun modules' jobs in the stand-in client, through its console. */
class WorldMiscFunModulesTest {

    @TempDir
    Path dir;

    /** The position "x,y" at which the HUD drew this text, after the given point of the output. */
    private static String drawnAt(String out, String after, String text) {
        // The text is quoted so that brackets and symbols in it match literally.
        Matcher drawn = Pattern.compile("\\[hud] text (\\d+,\\d+) #\\w+ \"" + Pattern.quote(text) + "\"").matcher(out);
        // Searching from the marker's index keeps draws of the same text in earlier frames from
        // matching. If the marker is missing, indexOf gives -1 and find throws, which fails the
        // test.
        assertTrue(drawn.find(out.indexOf(after)), () -> "\"" + text + "\" not drawn after \"" + after + "\" in:\n" + out);
        // Group 1 is the bare "x,y" pair, without the colour.
        return drawn.group(1);
    }

    @Test
    void cropProgressShowsTheGrowthLookedAtAndChimesOnceWhenReady() throws Exception {
        // Wheat at age 3 of 7 reads 43%. With ready chimes on, growing it to age 7 plays one pling
        // and shows 100% [Ready], and neither the next tick nor looking away chimes again.
        // Beetroots at 2 of 3 and torchflower at 1 of 2 read 67% and 50%.
        String out = run(dir, "/setblock 0 0 2 wheat[age=3]", ":look at 0.5 0.3 2.5", "@CropProgress", ":hud",
                "@CropProgress ready true", "/setblock 0 0 2 wheat[age=7]", ":tick", ":hud", ":tick", ":look 180 0", ":hud",
                "/setblock 0 0 2 beetroots[age=2]", ":look at 0.5 0.3 2.5", ":tick", ":hud", "/setblock 0 0 2 torchflower_crop[age=1]",
                ":tick", ":hud");
        assertInOrder(out, "#fff9f9fa \"43%\"", "block.note_block.pling", "#ff26d07c \"100% [Ready]\"", "beetroots[age=2]",
                "#fff9f9fa \"67%\"", "torchflower_crop[age=1]", "#fff9f9fa \"50%\"");
        assertEquals(1, count(out, "block.note_block.pling"), out);
        assertEquals(1, count(out, "\"100% [Ready]\""), out);
    }

    @Test
    void itemSearchCountsTheMatchingItems() throws Exception {
        // Matching is by substring: "diamond" finds the 5 diamonds plus the sword, 6 in all, while
        // dirt is left out.
        String out = run(dir, "/give diamond 5", "/give diamond_sword", "/give dirt 3", "@search diamond", "@search diamond_sword");
        assertHas(out, "Found 6x diamond", "Found 1x diamond_sword");
    }

    @Test
    void lightOverlayMarksDarkFloorsUnderARoofAsSpawnableAndOpenOnesAsPotential() throws Exception {
        String out = run(dir, "/fill -1 -1 -1 1 -1 1 stone", "/fill -1 2 -1 0 2 1 glass", "@LightOverlay", ":tick 9", ":hud",
                ":tick", ":hud", "/setblock 3 0 0 torch", ":tick 20", ":hud");
        // 9 dark places on the floor (6 under the glass) and 6 on the glass: an X of 10 particles each, once.
        assertEquals(60, count(out, "[particle] flame"), out);
        // The 6 roofed floor spots take flame (6×10 = 60). The 3 open floor spots and the 6 on the
        // glass take electric_spark (9×10 = 90), and all 15 are announced together.
        assertEquals(90, count(out, "[particle] electric_spark"), out);
        assertInOrder(out, "[particle] flame at -0.9,0.0,-0.9", "\"⚠ 15 spawn spots\"", "/setblock 3 0 0 torch");
        // The spot count is shown once only, even after the torch and twenty more ticks.
        assertEquals(1, count(out, "spawn spots"), out);
    }

    @Test
    void mobStatsShowsTheLivingEntityUnderTheCrosshair() throws Exception {
        String out = run(dir, "/summon villager 0 0 2 librarian 3", "/summon zombie 2 0 0", "@MobStats", ":hud",
                ":look at 2 1 0", ":hud", ":look 180 0", ":hud");
        // The villager ahead is shown first, with a profession line. The zombie shows only its
        // name and health, and looking away draws nothing, so two hearts appear in all.
        assertInOrder(out, "\"Villager\"", "#ff26d07c \"♥ 20/20  ⚑ 0\"", "\"Villager — level 3 librarian\"", "\"Zombie\"",
                "\"♥ 20/20  ⚑ 0\"");
        assertEquals(2, count(out, "♥"), out);
        assertEquals(1, count(out, "Villager —"), out);
    }

    @Test
    void noteBotFindsTheNoteBlocksInRangeAndPlaysThemOnePerDelay() throws Exception {
        // The first @NoteBot finds no blocks and turns itself off. Of the three blocks placed
        // after that, 9 0 0 is out of range. With a 1000 ms delay, the two quick ticks play one
        // block, and only the tick after the 1100 ms wait plays the other.
        String out = run(dir, "@NoteBot", "/setblock 1 0 1 note_block", "/setblock -2 1 3 note_block", "/setblock 9 0 0 note_block",
                "@NoteBot delay 1000", "@NoteBot", ":tick", ":tick", ":wait 1100", ":tick");
        assertInOrder(out, "No note blocks found.", "NoteBot disabled", "Found 2 note blocks.",
                "[use item on] -2 1 3 minecraft:note_block", "[use item on] 1 0 1 minecraft:note_block");
        assertEquals(2, count(out, "[use item on]"), out);
    }

    @Test
    void structureNotifierAnnouncesEachEntryIntoAStructure() throws Exception {
        String out = run(dir, "/place structure ancient_city 40 0 40", "@StructureNotifier", ":tick", "/tp 36 2 44", ":tick 2",
                "/tp 0 0 0", ":tick", "/tp 40 0 40", ":tick");
        // Entering the city placed at 40 0 40 announces once with a sound, and two further ticks
        // inside stay quiet. Leaving to the origin and coming back announces again, two times in
        // all.
        assertInOrder(out, "/tp 36 2 44", "Inside Ancient City", "entity.experience_orb.pickup", "/tp 0 0 0", "/tp 40 0 40",
                "Inside Ancient City");
        assertEquals(2, count(out, "Inside Ancient City"), out);
    }

    @Test
    void afkNotifierChimesOnAMentionWhileIdleOrUnfocusedAndRetitlesTheWindow() throws Exception {
        // Typing each line is activity, so only an unfocused window lets a mention through here.
        String out = run(dir, "@AFKNotifier", "/tellraw @a \"hi Player\"", ":focus off", ":tick", "/tellraw @a \"player, still there?\"",
                "/tellraw @a \"Player?\"", ":focus on", ":tick");
        // Matching ignores case, since the lowercase "player," also chimes. There are only two
        // chimes in all, and refocusing restores the plain title.
        assertInOrder(out, "[chat] hi Player", "block.note_block.pling", "[window title] ⚠ Mentioned in chat! — Beacon",
                "[chat] player, still there?", "block.note_block.pling", "[chat] Player?", "[window title] Minecraft ");
        assertEquals(2, count(out, "block.note_block.pling"), out);
        assertEquals(2, count(out, "[window title]"), out);
    }

    @Test
    void armorWarningNamesTheMostWornPieceAtMostOnceInFiveSeconds() throws Exception {
        String out = run(dir, "/item replace entity @s armor.head with diamond_helmet[damage=330]",
                "/item replace entity @s armor.feet with diamond_boots[damage=400]", "@ArmorWarning", ":tick 2",
                "/item replace entity @s armor.head with diamond_helmet", "/item replace entity @s armor.feet with diamond_boots",
                ":tick", "/item replace entity @s armor.head with diamond_helmet[damage=350]", ":tick");
        // The boots have 29 of 429 durability left, shown as 6%, and are worn more than the
        // helmet. The helmet at damage 350 comes within five seconds of the warning, so it brings
        // no second one.
        assertInOrder(out, "⚠ Armor critical! Diamond Boots at 6%", "block.anvil.land");
        assertEquals(1, count(out, "Armor critical"), out);
        assertEquals(1, count(out, "block.anvil.land"), out);
    }

    @Test
    void compactMessagesCountsRepeatsUpToMaxComboInTheCounterColour() throws Exception {
        String out = run(dir, "@CompactMessages", "@CompactMessages combo 3", "@CompactMessages counter GOLD",
                "/tellraw @a \"spam\"", "/tellraw @a \"spam\"", "/tellraw @a \"spam\"", "/tellraw @a \"spam\"", ":hud",
                "/tellraw @a \"other\"", "/tellraw @a \"spam\"", ":hud");
        // With max combo 3, the fourth repeat still reads (3) and its suffix is drawn in GOLD,
        // ffaa00. The "other" line in between restarts the count, so the last spam is plain.
        assertInOrder(out, "[chat] spam\n", "[chat] spam (2)", "[chat] spam (3)", "[chat] spam (3)",
                "[hud] text 4,192 #ffffffff \"spam (3)\" #ffaa00 \" (3)\"", "[hud] text 4,183 #ffffffff \"[Beacon] CompactMessages Counter Color",
                "[chat] other", "[chat] spam\n", "\"spam\"", "\"other\"", "\"spam (3)\"");
        assertEquals(1, count(out, "spam (2)"), out);
    }

    @Test
    void hideScoreboardHidesTheSidebarAndTheChatFeed() throws Exception {
        String out = run(dir, "/scoreboard objectives add kills dummy \"Top Kills\"", "/scoreboard objectives setdisplay sidebar kills",
                "/scoreboard players set Player kills 3", ":hud", "@HideScoreboard", ":hud", "@HideScoreboard chat false", ":hud");
        // While the module hides chat, its own "enabled" message is not drawn. It appears only in
        // the last frame, after Hide Chat is set to false, and the sidebar title is never drawn
        // again.
        assertInOrder(out, "#ffffffff \"Top Kills\"", "#ffffffff \"Player 3\"", "\"Scoreboard updated\"",
                "\"[Beacon] HideScoreboard Hide Chat -> false\"", "\"[Beacon] HideScoreboard enabled\"");
        assertEquals(1, count(out, "#ffffffff \"Top Kills\""), out);
        assertEquals(1, count(out, "\"[Beacon] HideScoreboard enabled\""), out);
    }

    @Test
    void itemOrganizerMergesOneStackThenTurnsOff() throws Exception {
        String out = run(dir, "/item replace entity @s container.9 with dirt 10", "/item replace entity @s container.20 with dirt 5",
                "/item replace entity @s container.3 with stone 5", "@ItemOrganizer", ":tick", "@ItemOrganizer", ":tick");
        // Three pickup clicks move the 5 dirt from slot 20 onto the 10 in slot 9 and click slot 20
        // again, while the stone has no partner. The module then turns off, and enabling it again
        // finds nothing to merge.
        assertInOrder(out, "[container click] menu 0 slot 20 button 0 PICKUP", "[container click] menu 0 slot 9 button 0 PICKUP",
                "[container click] menu 0 slot 20 button 0 PICKUP", "Merged a compatible stack.", "No compatible stacks to merge.");
        assertEquals(3, count(out, "[container click]"), out);
    }

    @Test
    void lagNotifierWarnsWhenNoPacketCameForTheThresholdAndClearsOnTheNext() throws Exception {
        // The server's time comes every 20 ticks: quiet chat is no lag, real time without ticks is.
        String out = run(dir, "@LagNotifier", ":tick 20", ":wait 400", ":tick 20", ":wait 400", ":tick 20", ":wait 400",
                ":tick 20", "@LagNotifier info", ":wait 1300", ":tick", ":tick 20");
        // The 400 ms gaps never warn. The 1300 ms gap after the info line does, and the twenty
        // ticks after it clear the warning.
        assertInOrder(out, "LagNotifier [Misc] ENABLED", "Server lagging! ", "⚠ Lag: ", "Lag resolved.");
        assertEquals(1, count(out, "Server lagging!"), out);
    }

    @Test
    void tntTimerCountsDownInColourAndPlingsOnceAtOneSecond() throws Exception {
        String out = run(dir, "/summon tnt 0 0 3 50", "/summon tnt 2 0 3 100", "@TNTTimer", ":tick", ":hud", ":tick 30", ":hud",
                ":tick 5");
        // Fuses of 50 and 100 ticks first read 2.5s in amber and 4.9s. Thirty ticks later the
        // first is red at 0.9s and has plinged once, while the second, at 3.5s, is still above the
        // amber limit.
        assertInOrder(out, "#ffffb74d \"⏱ 2.5s\"", "#ffccd6e0 \"⏱ 4.9s\"", "block.note_block.pling", "#ffef5350 \"⏱ 0.9s\"",
                "#ffccd6e0 \"⏱ 3.5s\"");
        assertEquals(1, count(out, "block.note_block.pling"), out);
    }

    @Test
    void betterTabSortsLimitsAndColumnsTheListWithPingsModesAndASummary() throws Exception {
        String out = run(dir, "/summon player 2 0 -8 Bob", "/summon player 4 0 -8 alice", ":ping 5", ":ping 250 Bob", ":ping 40 alice",
                "/gamemode creative Bob", ":key tab press", ":hud", "@BetterTab", "@BetterTab gamemode true", "@BetterTab sort LATENCY",
                ":hud", "@BetterTab column 2", "@BetterTab sort ALPHABETICAL", ":hud", "@BetterTab tab 1", ":hud");
        // The plain list gives Bob, Player, alice. Sorted by latency it gives Player 5, alice 40
        // and Bob 250, each with a game mode tag, and the summary averages (5 + 250 + 40) / 3 ≈ 98
        // ms.
        assertInOrder(out, "\"Bob\"", "\"Player\"", "\"alice\"", "Sort Mode -> LATENCY",
                "\"Player [S]\" #fa821e \"Player\" #999999 \" [S]\"", "#ff55ff88 \"5\"", "\"alice [S]\"", "#ff55ff88 \"40\"",
                "\"Bob [C]\"", "#ffe8c04a \"250\"", "\"3 players   avg 98ms\"");
        // Two to a column: the third name starts the second column, level with the first.
        String alice = drawnAt(out, "Sort Mode -> ALPHABETICAL", "alice [S]");
        String self = drawnAt(out, "Sort Mode -> ALPHABETICAL", "Player [S]");
        // The same y and a different whole position put alice and the local player on one row, in
        // different columns.
        assertEquals(alice.split(",")[1], self.split(",")[1]);
        assertNotEquals(alice, self);
        String limited = out.substring(out.indexOf("Tab List Size -> 1"));
        assertTrue(limited.contains("\"Bob [C]\"") && !limited.contains("alice [S]"), limited);
    }

    @Test
    void teamsPutsEachPlayersTeamPrefixBeforeTheirName() throws Exception {
        String out = run(dir, "/summon player 2 0 -8 Bob", "/team add red", "/team modify red prefix \"§c[Red] \"", "/team join red Bob",
                ":key tab press", ":hud", "@Teams", ":tick", ":hud");
        // The § colour code in the prefix is not drawn, and the name gains the prefix only after
        // Teams is enabled and a tick has passed.
        assertInOrder(out, "#ffffffff \"Bob\"", "Teams enabled", "#ffffffff \"[Red] Bob\"");
    }

    @Test
    void textFieldProtectBlocksPastedCoordinatesWhileEnabled() throws Exception {
        String out = run(dir, "@TextFieldProtect", ":key t", ":paste base is at 1200 -3400 come quick",
                ":paste base is at\\n1200 -3400 come quick", ":paste hi there", ":key enter",
                "@TextFieldProtect", ":key t", ":paste meet at 1200 -3400 now", ":key enter");
        // While the module is enabled, both pastes holding 1200 -3400 are blocked, so only "hi
        // there" is sent. Once it is disabled, a paste of the same kind goes through.
        assertInOrder(out, "Blocked paste — possible coordinates.", "[sent chat] hi there", "[sent chat] meet at 1200 -3400 now");
        assertEquals(2, count(out, "Blocked paste"), out);
        assertFalse(out.contains("[sent chat] base is at"), out);
    }

    @Test
    void chatEmotesReplacesIncomingEmotesAndItsKeyListsThem() throws Exception {
        String out = run(dir, "/tellraw @a \"hi :smile:\"", "@ChatEmotes", "/tellraw @a \"hi :smile: :fire:\"", "@ChatEmotes emote j",
                ":key j", "@ChatEmotes", ":key j");
        // Before the module is enabled, ":smile:" passes unchanged. Once it is on, both emotes in
        // the message are replaced.
        assertInOrder(out, "[chat] hi :smile:\n", "[chat] hi ☺ 🔥", "ChatEmotes disabled", "[ChatEmotes] ");
        assertHas(out, ":heart: -> ❤", ":peace: -> ✌");
        // Listed with the module on and off.
        assertEquals(2, count(out, ":smile: -> ☺"), out);
    }

    @Test
    void twerkSneaksOnAndOffEverySpeedTicks() throws Exception {
        List<String> lines = new ArrayList<>(List.of("@Twerk speed 2", "@Twerk"));
        for (int i = 0; i < 6; i++) {
            lines.addAll(List.of(":tick", ":render"));
        }
        lines.addAll(List.of("@Twerk", ":tick 3", ":render"));
        String out = run(dir, lines.toArray(String[]::new));
        List<Boolean> crouching = new ArrayList<>();
        // Each body render line is one frame, and its ending tells whether the player is
        // crouching.
        for (Matcher body = Pattern.compile("\\[render] body .*").matcher(out); body.find(); ) {
            crouching.add(body.group().endsWith("crouching"));
        }
        // Speed 2 flips sneaking every two ticks, so the six frames read off, off, on, on, off,
        // off. After the module is turned off, the last frame is upright.
        assertEquals(List.of(false, false, true, true, false, false, false), crouching, out);
    }

    @Test
    void vomitThrowsOutTheInventoryOneStackAtATimeKeepingWhatIsSet() throws Exception {
        String out = run(dir, "/give dirt 5", "/item replace entity @s container.9 with stone 3",
                "/item replace entity @s container.30 with diamond 2", "/item replace entity @s armor.head with diamond_helmet",
                "@Vomit keephotbar true", "@Vomit", ":tick", ":tick", ":tick", "@search dirt");
        // With the hotbar kept, the given dirt stays, so the search still finds 5. The stone and
        // diamonds are thrown one stack per tick, 3 + 2 = 5 items, and the helmet is kept.
        assertInOrder(out, "⚠ Throwing all items!", "[drop] 3 Stone", "[drop] 2 Diamond", "Inventory cleared! Dropped 5 items.",
                "Found 5x dirt");
        assertEquals(2, count(out, "[drop]"), out);
    }
}
