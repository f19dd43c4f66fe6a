/*
 * Drives the Java GUI in a client run without the browser library. Clicks are given as canvas
 * points and turned into screen coordinates. Each :screen dump is found by its blur marker, so
 * screens are indexed in the order they were dumped. Exports are the share codes printed by
 * @config export, decoded back to the saved JSON, so each test checks both what was drawn and what
 * was saved.
 */
package net.melvilia;

import static net.melvilia.ClientConsole.assertHas;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.melvilia.utils.ShareCodes;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Java UI (BeaconUI, its module grid and settings drawer) in the stand-in client, through its console. */
class JavaUiTest {

    /**
     * A fresh directory for each test.
     */
    @TempDir
    Path dir;

    /** BeaconUI is the GUI when the browser library is absent. */
    private static String run(Path dir, String... lines) throws Exception {
        // This property makes the browser library absent in the launched client, so the HTML UI
        // cannot start and BeaconUI is used.
        return ClientConsole.run(dir, List.of("-Dbrowser.stub=absent"), lines);
    }

    // BeaconUI scales its 574x350 canvas to fit the stand-in window's 427x240 GUI pixels less 8 px margins:
    // 224 / 350 = 0.64, placed at (30, 8). The points below are canvas points.
    private static String at(int x, int y) {
        // Adding 0.5 aims at the centre of the canvas pixel. Canvas point (50, 118) becomes 30 +
        // 50.5 x 0.64 = 62.32 and 8 + 118.5 x 0.64 = 83.84. Locale.ROOT keeps the decimal point a
        // dot.
        return String.format(Locale.ROOT, "%.2f %.2f", 30 + (x + 0.5) * 0.64, 8 + (y + 0.5) * 0.64);
    }

    private static String click(int x, int y) {
        // With no button given, :click is a left click. The trailing 1 in rightClick selects the
        // right button.
        return ":click " + at(x, y);
    }

    private static String rightClick(int x, int y) {
        return ":click " + at(x, y) + " 1";
    }

    /** Searches for a module and right-clicks its card, the first of the results; the drawer slides in. */
    private static String[] openDrawer(String module) {
        // Clicking at 450,19 focuses the search field. The 150 ms wait lets the drawer finish
        // sliding in before its rows are clicked.
        return new String[] {"@gui", click(450, 19), ":type " + module, rightClick(200, 120), ":wait 150"};
    }

    private static String[] lines(Object... parts) {
        List<String> lines = new ArrayList<>();
        for (Object part : parts) {
            // Lets the arrays from openDrawer be mixed with single lines in one script.
            if (part instanceof String[] many) lines.addAll(Arrays.asList(many));
            else lines.add((String) part);
        }
        return lines.toArray(String[]::new);
    }

    /** What each {@code :screen} printed, in order (each drawing starts with the blurred background). */
    private static List<String> screens(String out) {
        List<String> dumps = new ArrayList<>(Arrays.asList(out.split("\\[screen] blur")));
        // Drops the text before the first blur marker, which belongs to no screen.
        dumps.removeFirst();
        return dumps;
    }

    /** The config file as each {@code @config export} found it. */
    private static List<String> exports(String out) throws Exception {
        List<String> files = new ArrayList<>();
        Matcher code = Pattern.compile("Config share code: (\\S+)").matcher(out);
        while (code.find()) files.add(ShareCodes.decode(code.group(1)));
        return files;
    }

    private static int textY(String screen, String text) {
        // Matches a dump line of the form text x,y #colour "…" and returns its y. The y may be
        // negative once a row is scrolled above the top.
        Matcher m = Pattern.compile("text \\d+,(-?\\d+) #\\w+ \"" + Pattern.quote(text) + "\"").matcher(screen);
        assertTrue(m.find(), screen);
        return Integer.parseInt(m.group(1));
    }

    @Test
    void guiCommandAndKeyOpenTheScreenWithHeaderSidebarAndStatus() throws Exception {
        // The screen is opened once by @gui and once by K after Escape, and both dumps must show
        // the same header, sidebar and status.
        String out = run(dir, "@ArmorHUD", "@gui", ":screen", ":key escape", ":key k", ":screen");
        List<String> screens = screens(out);
        assertEquals(2, screens.size(), out);
        for (String screen : screens) {
            assertHas(screen, "\"Beacon\"", "\"1.8.16\"", "\"Search modules…\"", "beacon:textures/gui/beacon_logo.png",
                    "\"Dashboard\"", "\"Favorites\"", "\"Render\"", "\"World\"", "\"Utility\"", "\"Fun\"", "\"Misc\"",
                    "\"Settings\"", "\"About\"", "\"Beacon ready\"", "\"1 / 57 modules enabled\"", "\"Esc to close\"");
        }
        // The open messages are counted directly, since the two dumps alone cannot show that the
        // screen opened twice.
        assertEquals(2, out.split("\\[screen] opened BeaconUI").length - 1, out);
    }

    @Test
    void dashboardShowsCardsButtonsAndEnabledModules() throws Exception {
        // The clicks at y 163 reach, in turn, the action that leaves no module enabled, then the
        // Favorites page and then the Settings page. The click at 50,58 returns to the dashboard
        // before the last one.
        String out = run(dir, "@ArmorHUD", "@Fullbright", "@gui", ":screen", click(180, 225), ":screen",
                click(188, 163), ":screen", "@config export", "@gui", click(339, 163), ":screen",
                click(50, 58), click(490, 163), ":screen");
        List<String> screens = screens(out);
        assertHas(screens.get(0), "\"Enabled\"", "\"2\"", "\"Modules\"", "\"57\"", "\"Categories\"", "\"5\"",
                "\"Session\"", "\"0m\"", "\"Reset all\"", "\"Favorites\"", "\"Settings\"", "\"Enabled modules\"",
                "\"ArmorHUD\"", "\"Fullbright\"");
        // A click on an enabled module's card turns it off.
        assertHas(screens.get(1), "\"1 / 57 modules enabled\"");
        assertFalse(screens.get(1).contains("\"ArmorHUD\""), screens.get(1));
        assertHas(screens.get(2), "\"0 / 57 modules enabled\"", "\"Enable a module from the sidebar\"");
        // The export taken after that action confirms the saved config has no module enabled.
        assertFalse(exports(out).getFirst().contains("\"enabled\": true"), out);
        assertHas(screens.get(3), "\"Your pinned modules · 0\"", "\"No modules here yet\"");
        assertHas(screens.get(4), "\"General Beacon preferences\"", "\"Chat autocomplete\"");
    }

    @Test
    void categoryCardsToggleFavoriteOpenSettingsAndScroll() throws Exception {
        // Render's first card (AntiBlind) is at 115,88, 220x76; its star at 240,137 and its Settings button at 265,137.
        String out = run(dir, "@gui", click(50, 118), ":screen", click(180, 110), click(251, 148), "@config export",
                "@gui", click(50, 118), click(295, 148), ":wait 150", ":screen", ":key escape", rightClick(450, 110),
                ":wait 150", ":screen", ":key escape", ":wait 300", ":scroll -1 " + at(300, 200), ":screen");
        List<String> screens = screens(out);
        // The empty star ☆ must turn into ★ once the star is clicked.
        assertHas(screens.get(0), "\"Configure render modules · 16\"", "\"AntiBlind\"", "\"ViewmodelTweaks\"", "\"☆\"");
        String saved = exports(out).getFirst();
        // The regex needs AntiBlind enabled by the card click and listed first in favorites after
        // the star click.
        assertTrue(saved.matches("(?s).*\"AntiBlind\": \\{\\s*\"enabled\": true.*\"favorites\": \\[\\s*\"AntiBlind\".*"), saved);
        assertHas(screens.get(1), "\"★\"", "\"Module enabled\"", "\"Removes visual obstruction effects\"");
        // The right-click on the second card opens its drawer, and its description is cut with an
        // ellipsis to fit.
        assertHas(screens.get(2), "\"Module enabled\"", "\"Adjusts first-person item position a…\"");
        // One notch of the wheel must move the cards up by more than 10 px.
        assertTrue(textY(screens.get(3), "AntiBlind") < textY(screens.get(0), "AntiBlind") - 10, out);
    }

    @Test
    void clicksOutsideTheScrolledGridHitNoCard() throws Exception {
        // Scrolled by 180, Render's third card (MountHUD) lies under the page heading, above the grid's viewport.
        String out = run(dir, "@gui", click(50, 118), ":scroll -6 " + at(300, 200), click(150, 50),
                rightClick(150, 50), ":wait 150", ":screen", "@MountHUD info");
        assertHas(screens(out).getFirst(), "\"0 / 57 modules enabled\"");
        assertFalse(out.contains("Module enabled"), out);
        // AntiBlind's info line confirms from the module's own state that neither click reached
        // it.
        assertHas(out, "MountHUD [Render] DISABLED");
    }

    @Test
    void searchFiltersByNameDescriptionAndCategory() throws Exception {
        // Escape in the search field clears the search and returns to the dashboard without
        // closing the screen, which the final check confirms.
        String out = run(dir, "@gui", click(450, 19), ":type armorh", ":screen", ":key escape", ":screen",
                click(450, 19), ":type durability", ":screen", ":key escape", click(450, 19), ":type funx", ":screen",
                ":key backspace", ":screen", ":key escape", ":screen");
        List<String> screens = screens(out);
        assertHas(screens.get(0), "\"Search results\"", "\"Matching “armorh” · 1\"", "\"ArmorHUD\"");
        assertHas(screens.get(1), "\"Module overview and quick actions\"", "\"Search modules…\"");
        assertHas(screens.get(2), "\"ArmorHUD\"");
        assertFalse(screens.get(2).contains("\"AntiBlind\""), screens.get(2));
        assertHas(screens.get(3), "\"Matching “funx” · 0\"", "\"No modules here yet\"");
        // Backspace turns "funx" into "fun", which matches by category and lists the four Fun
        // modules.
        assertHas(screens.get(4), "\"Matching “fun” · 4\"", "\"Twerk\"", "\"Vomit\"", "\"ChatEmotes\"", "\"Crashy\"");
        assertHas(screens.get(5), "\"Module overview and quick actions\"");
        assertFalse(out.contains("[screen] closed"), out);
    }

    @Test
    void settingsDrawerChangesEveryKindOfSetting() throws Exception {
        Files.createDirectories(dir.resolve("config/beacon"));
        // "line one\n" is 9 characters, the count the BookTools drawer reports after loading the
        // file.
        Files.writeString(dir.resolve("config/beacon/bookbot.txt"), "line one\n");
        // BetterTab's body starts at 328,123: Keybind, Tab List Size (slider), Column Height, Highlight Self (toggle) ...
        // Sort Mode (a dropdown) last, which the wheel brings up to 231.
        String out = run(dir, lines(openDrawer("bettertab"), click(400, 100), click(400, 260),
                ":drag " + at(442, 180) + " " + at(600, 180), ":scroll -6 " + at(440, 200), click(440, 240),
                click(440, 212), click(440, 240), ":key down", ":key enter", click(440, 240), ":key escape",
                ":scroll 6 " + at(440, 200), click(440, 140), ":screen", ":key escape", ":screen", click(440, 140),
                ":key j", "@BetterTab info", "@config export", openDrawer("bettertab"), click(440, 300),
                "@BetterTab info", openDrawer("notebot"), click(449, 180), "@NoteBot Range",
                openDrawer("booktools"), click(440, 219), ":screen", click(440, 188), ":screen", click(440, 157)));
        List<String> screens = screens(out);
        // The first click on the Keybind row at 440,140 waits for a key and shows "Press a…".
        // Escape clears the bind to None, and after a second click J binds code 74.
        assertHas(screens.get(0), "\"Press a…\"");
        assertHas(screens.get(1), "\"None\"");
        // The first info line shows the slider dragged to 1000 and the dropdown set to LATENCY.
        // The second, taken after the click at 440,300, shows the settings restored while the
        // module stays enabled, as the count of two ENABLED lines checks.
        assertHas(out, "BetterTab [Misc] ENABLED", "Keybind=74, Tab List Size=1000, Column Height=20, Highlight Self=false, "
                + "Accurate Latency=true, Show Gamemode=false, Show Player Count=true, Sort Mode=LATENCY",
                "Keybind=-1, Tab List Size=100, Column Height=20, Highlight Self=true, "
                + "Accurate Latency=true, Show Gamemode=false, Show Player Count=true, Sort Mode=VANILLA",
                "NoteBot Range = 5.0", "Loaded bookbot.txt: 9 chars", "Hold a book in main or off hand first!");
        assertEquals(2, out.split("BetterTab \\[Misc] ENABLED").length - 1, out);
        assertTrue(exports(out).getFirst().matches("(?s).*\"BetterTab\": \\{\\s*\"enabled\": true.*\"Keybind\": 74.*"), out);
        // In the BookTools drawer, the click at 219 loads the file as one page of 9 characters and
        // the click at 188 empties the clipboard. The last click fails to copy a book because none
        // is held.
        assertHas(screens.get(2), "\"1 pages · 9 characters\"", "\"Copy held book\"", "\"Clear clipboard\"", "\"Load bookbot.txt\"");
        assertHas(screens.get(3), "\"Clipboard empty\"");
    }

    @Test
    void clicksOutsideTheDrawerBodyHitNoHiddenRow() throws Exception {
        // BetterTab's body spans 123 to 283. Unscrolled, Accurate Latency (277-311) lies under the gap above the footer;
        // scrolled to the end (148), Column Height (52-95) under the title and Highlight Self (95-129) under the header.
        String out = run(dir, lines(openDrawer("bettertab"), click(440, 287), ":scroll -6 " + at(440, 200),
                click(440, 60), click(440, 118), "@BetterTab info"));
        // None of the three clicks changed a hidden row, so these values are still the ones an
        // untouched BetterTab shows.
        assertHas(out, "Column Height=20, Highlight Self=true, Accurate Latency=true");
    }

    @Test
    void settingsPageSavesAndResetsAndAboutShowsVersions() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        // Starts from a config where a module maps to a bare boolean. The first export shows it
        // rewritten as version 3 with ArmorHUD still enabled.
        Files.writeString(dir.resolve("config/beacon.json"), "{\"modules\": {\"ArmorHUD\": true}}");
        // 50,268 opens the Settings page and 50,298 the About page. On Settings, 210,174 saves,
        // 300,110 turns chat autocomplete off and 210,208 resets every module.
        String out = run(dir, "@gui", click(50, 268), click(210, 174), "@config export", "@gui", click(50, 268),
                click(300, 110), click(210, 208), ":screen", "@config export", "@gui", click(50, 298), ":screen");
        List<String> saved = exports(out);
        assertTrue(saved.get(0).matches("(?s)\\{\\s*\"version\": 3.*\"ArmorHUD\": \\{\\s*\"enabled\": true.*"
                + "\"chatAutocomplete\": true.*"), saved.get(0));
        // The second export must show both changes together: autocomplete off and no module
        // enabled.
        assertTrue(saved.get(1).contains("\"chatAutocomplete\": false") && !saved.get(1).contains("\"enabled\": true"), saved.get(1));
        List<String> screens = screens(out);
        assertHas(screens.get(0), "\"Save configuration\"", "\"Reset every module\"", "\"0 / 57 modules enabled\"");
        assertHas(screens.get(1), "\"Version 1.8.16 · Minecraft 26.1\"", "\"by Sample Works\"",
                "\"57 modules · 5 categories · MIT License\"");
    }

    @Test
    void escapeClosesTheDrawerFirstThenTheScreen() throws Exception {
        // The 300 ms wait lets the drawer slide out before the second dump.
        String out = run(dir, lines(openDrawer("armorhud"), ":screen", ":key escape", ":wait 300", ":screen",
                ":key escape"));
        List<String> screens = screens(out);
        assertHas(screens.get(0), "\"Module enabled\"");
        assertFalse(screens.get(1).contains("\"Module enabled\""), screens.get(1));
        // The second Escape closes the screen after that dump was printed. Because the last dump
        // runs to the end of the output, the closed marker falls inside it.
        assertHas(screens.get(1), "\"Esc to close\"", "[screen] closed");
    }
}
