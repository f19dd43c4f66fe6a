/*
 * Each test drives one utility module with a script passed to ClientConsole.run and reads the
 * returned log, using assertInOrder for sequences and count for how often a line occurs. Scripts
 * first set up items and blocks with game commands, then enable the module with an "@Name" line,
 * then advance time with ":tick" so the module's per-tick work runs. Several tests split the log
 * on a line known to occur once, to compare what happens before and after it. The files for
 * BookTools are written into the temporary directory before the run.
 */
package net.melvilia;

import static net.melvilia.ClientConsole.assertHas;
import static net.melvilia.ClientConsole.assertInOrder;
import static net.melvilia.ClientConsole.count;
import static net.melvilia.ClientConsole.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The utility modules' jobs in the stand-in client, through its console. */
class UtilityModulesTest {

    /**
     * A new directory for every test; the BookTools test writes its text files under config/beacon
     * here.
     */
    @TempDir
    Path dir;

    /**
     * Collects the slot numbers of left-button PICKUP clicks in menu 0, in the order they occur;
     * other menus and click types are skipped, and no clicks give an empty list.
     */
    private static List<Integer> clickedSlots(String out) {
        List<Integer> slots = new ArrayList<>();
        Matcher click = Pattern.compile("\\[container click] menu 0 slot (\\d+) button 0 PICKUP").matcher(out);
        while (click.find()) slots.add(Integer.parseInt(click.group(1)));
        return slots;
    }

    @Test
    void afkFisherTakesTheRodWithMostUsesCastsAndReelsInOnABite() throws Exception {
        // The diamond fills hotbar slot 0, the worn rod slot 1 and the rod given later slot 2.
        String out = run(dir, "/give diamond", "/give fishing_rod[damage=63]", "@AFKFisher", ":tick 2",
                "/give fishing_rod[damage=20]", ":tick 50", "@AFKFisher");
        // The rod with one use left is never taken, so nothing is cast until the second rod comes.
        assertFalse(out.contains("[selected slot] 1"), out);
        assertInOrder(out, "/give fishing_rod[damage=20]", "[selected slot] 2", "entity.fishing_bobber.throw",
                "block.note_block.pling", "entity.fishing_bobber.retrieve", "Caught 1 fish.");
    }

    @Test
    void autoEatEatsHotbarOrOffhandFoodAtTheThresholdAndRestoresTheSlot() throws Exception {
        // The bread lands in slot 1, so eating it selects 1 and then restores 0; the offhand beef
        // is eaten at food 10 without a slot change, which keeps the count at two.
        String out = run(dir, "/give diamond", "/give bread 2", "/food 12", "@AutoEat", ":tick 40",
                "/item replace entity @s weapon.offhand with cooked_beef", "/food 10", ":tick 40");
        assertInOrder(out, "[selected slot] 1", "entity.player.burp", "[selected slot] 0", "/food 10", "entity.player.burp");
        assertEquals(2, count(out, "[selected slot]"), out);
    }

    @Test
    void autoReconnectCountsDownOnTheDisconnectScreenAndConnectsOnce() throws Exception {
        // The delay of 1.2 reads 0.2 on the second :screen, because the 20 ticks in between took
        // off 1.0.
        String out = run(dir, "@AutoReconnect Delay 1.2", ":connect play.example.net", ":tick", "@AutoReconnect",
                ":disconnect Server closed", ":screen", ":tick 20", ":screen", ":tick 60");
        assertInOrder(out, "Delay -> 1.2\n", "\"Reconnect (1.2)\"", "\"Disable Auto-Reconnect\"", "\"Reconnect (0.2)\"",
                "[connect] play.example.net:25565", "Joined play.example.net:25565 as Player");
        // The first join and one reconnect, although the screen and the module each count down.
        assertEquals(2, count(out, "[connect] play.example.net:25565"), out);
    }

    @Test
    void autoToolHoldsTheBestToolWhileABlockBreaks() throws Exception {
        // The slots hold a diamond, an iron pickaxe, a diamond pickaxe with damage 1560, a plain
        // one and one with efficiency 2, so slot 4 is chosen for the stone and slot 0 comes back
        // after the block breaks.
        String out = run(dir, "/give diamond", "/give iron_pickaxe", "/give diamond_pickaxe[damage=1560]", "/give diamond_pickaxe",
                "/give diamond_pickaxe[enchantments={efficiency:2}]", "/tp 0 64 0", "/setblock 0 64 2 stone",
                ":look at 0.5 64.5 2.5", "@AutoTool", ":mouse 0 press", ":tick 20", ":mouse 0 release");
        assertInOrder(out, "[selected slot] 4", "[block broken] minecraft:stone at 0,64,2", "[selected slot] 0");
    }

    @Test
    void betterChatRewritesIncomingChatKeepsMoreLinesAndLiftsTheInputLimit() throws Exception {
        List<String> lines = new ArrayList<>(List.of("@BetterChat", "@BetterChat Timestamps true", "@BetterChat StripRankPrefix true",
                "/say hi there", "same again", "same again", "/tellraw @s \"top\\n\\n\\n\\n\\nbottom\"", ":hud"));
        // These messages push m1 far up the history before the later scroll.
        for (int i = 1; i <= 105; i++) lines.add("/say m" + i);
        // Chat is opened, scrolled 20 and drawn to reach the top of the history, and after escape
        // a 300-character chat line is sent whole.
        lines.addAll(List.of(":key t", ":scroll 20", ":hud", ":key escape", "a".repeat(300)));
        String out = run(dir, lines.toArray(String[]::new));
        // The timestamp is matched only as two digits, a colon and two digits, since the time of
        // day varies.
        assertTrue(Pattern.compile("\\[chat] <\\d\\d:\\d\\d> hi there").matcher(out).find(), out);
        assertHas(out, "<Player> same again (2)", "top\n\nbottom", "[sent chat] " + "a".repeat(300));
        // The five newlines in the tellraw text come out as two, so no run of three is left.
        assertFalse(out.contains("top\n\n\n"), out);
        // huds[0] is everything before /say m1 is sent, including the first :hud, and huds[1]
        // holds the rest, including the scrolled :hud.
        String[] huds = out.split("\\[sent command] /say m1\n");
        // The earlier copy is gone from the chat; scrolled back to the top, the oldest of 105 lines is still there.
        assertEquals(1, count(huds[0].substring(huds[0].indexOf("[hud]")), "same again"), out);
        assertTrue(Pattern.compile("\\[hud] text 4,\\d+ #ffffffff \"<\\d\\d:\\d\\d> m1\"").matcher(huds[1]).find(), out);
    }

    @Test
    void betterSignsCountsCharactersAndPreviewsTheWrap() throws Exception {
        String out = run(dir, "/tp 0 64 0", "/setblock 0 64 2 oak_sign", ":look at 0.5 64.5 2.5", "@BetterSigns", ":mouse 1", ":tick",
                ":type the quick", ":key down", ":type brown fox jumps", ":screen");
        assertHas(out, "[screen] opened AbstractSignEditScreen", "\"1:9/15  2:15/15  3:0/15  4:0/15\"");
        assertInOrder(out, "\"the quick brown\"", "\"fox jumps\"");
    }

    @Test
    void bookToolsCopiesABookAndPastesItOrAFileIntoABookAndQuill() throws Exception {
        Files.createDirectories(dir.resolve("config/beacon"));
        // The ===PAGE=== marker splits bookbot.txt into the pages one and two, 18 characters in
        // all.
        Files.writeString(dir.resolve("config/beacon/bookbot.txt"), "one\n===PAGE===\ntwo");
        // 101 marked pages, the first of 1030 characters: a book edit takes 100 pages of at most 1024.
        Files.writeString(dir.resolve("config/beacon/long.txt"), "x".repeat(1030) + "\n===PAGE===\ny".repeat(100));
        // Each @gui is followed by a :query that runs a BookTools action by name.
        String out = run(dir, "/give written_book[written_book_content={pages:[\"Once upon a time\",\"The end\"]}]", "@bookcopy",
                "/item replace entity @s weapon.mainhand with writable_book", "@bookpaste", "@gui",
                ":query {\"type\":\"module.action\",\"module\":\"BookTools\",\"action\":\"import-book-file\"}", "@bookpaste",
                "@bookcopy file long.txt", "@bookpaste", "@gui",
                ":query {\"type\":\"module.action\",\"module\":\"BookTools\",\"action\":\"clear-book-buffer\"}",
                ":paste Dear diary", "@bookpaste", "@BookTools sign", "@bookpaste");
        // The copied book is put on the clipboard with a form feed between pages, so its 16 and 7
        // characters plus that separator give the 24 reported.
        assertInOrder(out, "[clipboard] Once upon a time\fThe end", "Copied 2 pages (24 chars)",
                "[sent packet] ServerboundEditBookPacket[slot=0, pages=[Once upon a time, The end], title=Optional.empty]",
                "Loaded bookbot.txt: 18 chars → ~2 pages", "[sent packet] ServerboundEditBookPacket[slot=0, pages=[one, two]", "(marked text)",
                "(18 chars, 2 pages)", "pages=[" + "x".repeat(1024) + ", y".repeat(99) + "], title=Optional.empty]",
                // With no book copied, the clipboard is pasted; 'Sign Book' signs it with the title.
                "Cleared BookTools buffer.", "pages=[Dear diary], title=Optional.empty]", "Sign Book -> true",
                "pages=[Dear diary], title=Optional[Beacon Book]]");
        // No sent page may pass 1024 characters, and no book whose only page is test may be sent.
        assertFalse(out.contains("pages=[" + "x".repeat(1025)) || out.contains("pages=[test]"), out);
    }

    @Test
    void chatCopyCopiesTheClickedChatLine() throws Exception {
        // The click at 10,196 lands on the chat line, while the one at 300,196 must copy nothing,
        // so the clipboard is written once.
        String out = run(dir, "@ChatCopy", "copy me please", ":key t", ":click 10 196", ":click 300 196");
        assertInOrder(out, "[clipboard] <Player> copy me please", "Copied.");
        assertEquals(1, count(out, "[clipboard]"), out);
    }

    @Test
    void chestHistoryPreviewsWhatWasOpenedFromWhereThePlayerStands() throws Exception {
        // The chest holding seven diamonds is opened by right-click and closed again, so the
        // module records what it held.
        String out = run(dir, "/tp 0 64 0", "/setblock 0 64 2 chest", "/item replace block 0 64 2 container.0 with diamond 7",
                ":look at 0.5 64.5 2.5", "@ChestHistory", ":mouse 1", ":tick", ":key escape", ":tick", ":hud",
                "/tp 1 64 0", ":look at 0.5 64.5 2.5", ":key e", ":tick", ":key escape", ":tick", ":hud");
        // huds[0] holds the :hud drawn after the chest closed, and huds[1] the one after the
        // inventory is opened from 1 64 0, which must draw no Chest History box.
        String[] huds = out.split("/tp 1 64 0");
        assertInOrder(huds[0], "\"Chest History\"", "7 Diamond");
        assertFalse(huds[1].contains("Chest History"), out);
    }

    @Test
    void deathPositionAnnouncesShowsAndCopiesWhereThePlayerDied() throws Exception {
        // CopyCoordsHotkey c lets :key c copy the death position after the HUD has shown it.
        String out = run(dir, "@DeathPosition", "@DeathPosition CopyCoordsHotkey c", "/tp 10 64 -5", "/kill", ":tick", ":hud", ":key c");
        assertInOrder(out, "Died at X: 10 Y: 64 Z: -5", "[hud] text 138,46 #fff9f9fa \"Died at X: 10 Y: 64 Z: -5\"",
                "[clipboard] 10 64 -5", "Coordinates copied.");
    }

    @Test
    void durabilityTooltipAddsTheDurabilityAsTheSecondLine() throws Exception {
        // This pickaxe has 1561 uses, so 100 damage leaves 1461, and 1461/1561 is 93.6%, shown as
        // 93.
        String out = run(dir, "/give diamond_pickaxe[damage=100,enchantments={efficiency:5}]", "@DurabilityTooltip", ":key e",
                ":hover 140 130", ":screen");
        assertInOrder(out, "\"Diamond Pickaxe\"", "\"Durability: 1461/1561 (93%)\"", "\"Efficiency 5\"");
    }

    @Test
    void enderChestQuickKeyShowsTheCapturedEnderChestUntilItsKeyHidesIt() throws Exception {
        // The ender chest is opened by right-click and closed, then the inventory is opened and
        // closed before the :hud draws the captured diamonds, and j hides them.
        String out = run(dir, "/tp 0 64 0", "/item replace entity @s enderchest.0 with diamond 5", "/setblock 0 64 2 ender_chest",
                ":look at 0.5 64.5 2.5", "@EnderChestQuickKey", "@EnderChestQuickKey ToggleHotkey j", ":mouse 1", ":tick",
                ":key escape", ":key e", ":tick", ":key escape", ":hud", ":key j", ":hud");
        // The inventory opened while still looking at the ender chest leaves the captured contents alone.
        assertInOrder(out, "[screen] opened InventoryScreen", "[screen] closed", "\"Ender Chest\"", "item 250,29 5 Diamond");
        // Only the :hud before j is pressed draws the Ender Chest title.
        assertEquals(1, count(out, "\"Ender Chest\""), out);
    }

    @Test
    void hotbarRefillTopsUpTheSelectedStackFromTheLargestInventoryStack() throws Exception {
        // inventory.N is menu slot 9+N and hotbar slot 0 is menu slot 36, so the 40 diamonds at
        // slot 12 make the largest stack, used to top up the 3 in hand.
        String out = run(dir, "/give diamond 3", "/item replace entity @s inventory.0 with diamond 20",
                "/item replace entity @s inventory.3 with diamond 40", "@HotbarRefill", ":tick 3");
        // The stack is picked up at 12, put down on 36, and a third click on 12 returns whatever
        // the cursor still holds.
        assertEquals(List.of(12, 36, 12), clickedSlots(out));
    }

    @Test
    void inventoryTidyMergesOneStackPerDelayThenTurnsOff() throws Exception {
        // Menu slot 36 holds 10 diamonds, slot 9 holds 20 and slot 11 holds 30.
        String out = run(dir, "/give diamond 10", "/item replace entity @s inventory.0 with diamond 20",
                "/item replace entity @s inventory.2 with diamond 30", "@InventoryTidy", ":tick 6");
        // Two merges of three clicks each: slot 11 onto 9 and back, then slot 9 onto 36 and back,
        // one merge at a time, after which the module turns itself off.
        assertEquals(List.of(11, 9, 11, 36, 9, 36), clickedSlots(out));
        assertHas(out, "Inventory tidied.");
    }

    @Test
    void memoryCleanerCleansOnADimensionChange() throws Exception {
        String out = run(dir, "@MemoryCleaner", ":tick", "/dimension the_nether", ":tick");
        assertInOrder(out, "/dimension", "Memory cleaned (dimension switch): freed ");
        // The earlier :tick, with no dimension change, cleans nothing.
        assertEquals(1, count(out, "Memory cleaned"), out);
    }

    @Test
    void musicControlShowsTheTrackAndItsKeyStopsIt() throws Exception {
        // NextTrackKeybind n makes :key n stop the current track, and the 20 ticks give the music
        // time to start.
        String out = run(dir, "@MusicControl", "@MusicControl NextTrackKeybind n", ":tick 20", ":hud", ":key n", ":hud");
        assertInOrder(out, "[music] playing music.game", "\"♫ game\"", "[music] stopped music.game", "\"♫ —\"");
    }

    @Test
    void pingHudColoursThePingByBand() throws Exception {
        String out = run(dir, "@PingHUD", ":ping 40", ":hud", ":ping 120", ":hud", ":ping 300", ":hud");
        // The pings of 40, 120 and 300 each fall in a different band and get their own colour.
        assertInOrder(out, "#ff26d07c \"Ping: 40ms\"", "#fff5b942 \"Ping: 120ms\"", "#ffef5350 \"Ping: 300ms\"");
    }

    @Test
    void recipeBookPlusFiltersTheRecipesByTheSearchBar() throws Exception {
        String out = run(dir, "@RecipeBook+", ":key e", ":type pick", ":screen", "@RecipeBook+", ":key e", ":type pick", ":screen");
        // The same search is typed with the module on and then off: books[0] is the filtered
        // result, and books[1] the unfiltered one, which still lists Torch.
        String[] books = out.split("RecipeBook\\+ disabled");
        assertHas(books[0], "1 Wooden Pickaxe", "1 Iron Pickaxe", "1 Diamond Pickaxe");
        assertFalse(books[0].contains("Torch"), out);
        assertHas(books[1], "1 Torch", "1 Diamond Pickaxe");
    }

    @Test
    void sessionTimerShowsTheSessionOnTheHud() throws Exception {
        // The game draws no text whose colour has alpha 0.
        assertHas(run(dir, "@SessionTimer", ":hud"), "#ffcccccc \"Session: 00:00\"");
    }

    @Test
    void soundMuterSilencesAndStopsTheChosenSounds() throws Exception {
        // Both sounds are played once before the module is on; after that, the beacon sound is
        // stopped straight away, the villager sound only once MuteVillagers is true, and the
        // portal sound plays as usual.
        String out = run(dir, "/playsound minecraft:block.beacon.ambient ambient", "/playsound minecraft:entity.villager.ambient",
                "@SoundMuter", "/playsound minecraft:block.beacon.ambient ambient", "@SoundMuter MuteVillagers true",
                "/playsound minecraft:entity.villager.ambient", "/playsound minecraft:block.portal.trigger");
        assertInOrder(out, "[sound stopped] minecraft:block.beacon.ambient", "SoundMuter enabled",
                "[sound stopped] minecraft:entity.villager.ambient", "[sound] minecraft:block.portal.trigger");
        // Only the plays made before the module was enabled reach the log as sounds.
        assertEquals(1, count(out, "[sound] minecraft:block.beacon.ambient"), out);
        assertEquals(1, count(out, "[sound] minecraft:entity.villager.ambient"), out);
    }
}
