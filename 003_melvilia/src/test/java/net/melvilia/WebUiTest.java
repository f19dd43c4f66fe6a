/*
 * Drives the client console with scripted lines and checks its printed trace for the HTML settings
 * screen. It covers which screen opens when the browser library is present, absent or failing, and
 * how mouse and key input are rescaled and forwarded to the browser. It also checks what each JSON
 * bridge request answers and saves, and how chat autocomplete draws and picks a suggestion. Each
 * test hands its own temporary directory to run, so files saved by one test are never seen by
 * another.
 */
package net.melvilia;

import static net.melvilia.ClientConsole.assertHas;
import static net.melvilia.ClientConsole.count;
import static net.melvilia.ClientConsole.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The HTML UI on the browser library's stand-in, its bridge, and the chat autocomplete. */
class WebUiTest {

    /**
     * JUnit gives each test method a new empty directory, and the client's files, such as
     * config/beacon.json, are written under it.
     */
    @TempDir
    Path dir;

    @Test
    void guiOpensTheHtmlPageWithTheBrowserAndBeaconUiWithoutItOrWhenItFails() throws Exception {
        // With the library present, the page opens at 854x480 while the screen blits it into a
        // 427x240 area, which is half that size in each direction.
        String out = run(dir, "@gui", ":tick", ":screen");
        assertHas(out, "assets/beacon/webui/index.html at 854x480", "[screen] opened McefWebUiScreen",
                "[screen] blit 0,0 427x240 beacon:webui/browser (browser frame 854x480) uv");
        // The -D option picks the library's behaviour. In both the absent and the broken case the
        // client must fall back to BeaconUI and never open the browser screen.
        for (String library : List.of("absent", "broken")) {
            out = run(dir, List.of("-Dbrowser.stub=" + library), "@gui");
            assertHas(out, "[screen] opened BeaconUI");
            assertFalse(out.contains("McefWebUiScreen"), out);
        }
    }

    @Test
    void inputReachesTheBrowserInItsPixelsAndEscapeParksItForTheNextScreen() throws Exception {
        // The second @gui reopens the screen after escape closed it, and the last click passes 1
        // as the mouse button.
        String out = run(dir, "@gui", ":click 100 50", ":key a", ":key escape", "@gui", ":click 10 20 1");
        // Clicks are scaled by two into browser pixels: 100,50 becomes 200,100 and 10,20 becomes
        // 20,40. Focus is taken before the first press and dropped before the screen closes.
        assertHas(out, "[browser] focus on\n[browser] press 200 100 0\n[browser] release 200 100 0\n"
                + "[browser] key-press 65 0 0\n[browser] key-release 65 0 0\n[browser] focus off\n[screen] closed",
                "[browser] press 20 40 1");
        assertFalse(out.contains("key-press 256"), out);
        // One browser but two screen openings: escape parks the browser rather than closing it, so
        // the second @gui reuses it.
        assertEquals(1, count(out, "[browser] opened"), out);
        assertEquals(2, count(out, "[screen] opened McefWebUiScreen"), out);
    }

    @Test
    void eachBridgeRequestAppliesAndSavesAndBadOnesAnswerTheirError() throws Exception {
        // Every successful answer starts with this prefix. The first ten requests below are well
        // formed, and the last five each fail with their own error.
        String ok = "[answer] {\"ok\":true,\"error\":null,";
        // The info and macro lines sit between queries so that their output shows each change.
        // Fullbright is enabled with Mode=POTION, then after module.reset it reads disabled with
        // Mode=GAMMA.
        String out = run(dir, "@gui",
                ":query {\"type\":\"state.get\"}",
                ":query {\"type\":\"module.toggle\",\"module\":\"armorhud\"}",
                ":query {\"type\":\"module.enabled\",\"module\":\"Fullbright\",\"enabled\":true}",
                ":query {\"type\":\"module.favorite\",\"module\":\"Fullbright\",\"favorite\":true}",
                ":query {\"type\":\"setting.set\",\"module\":\"Fullbright\",\"setting\":\"mode\",\"value\":\"potion\"}",
                "@Fullbright info",
                ":query {\"type\":\"module.reset\",\"module\":\"Fullbright\"}",
                "@Fullbright info",
                ":query {\"type\":\"module.action\",\"module\":\"BookTools\",\"action\":\"clear-book-buffer\"}",
                ":query {\"type\":\"preferences.set\",\"name\":\"soundEffects\",\"value\":false}",
                ":query {\"type\":\"gui.keybind.set\",\"value\":71}",
                ":query {\"type\":\"macros.replaceAll\",\"macros\":[{\"name\":\"hi\",\"messages\":[\"hello\"]}]}",
                "@ArmorHUD info", "@macro show hi",
                ":query {\"type\":\"fly\"}",
                ":query {\"type\":\"module.toggle\"}",
                ":query {\"type\":\"module.enabled\",\"module\":\"ArmorHUD\",\"enabled\":\"yes\"}",
                ":query {\"type\":\"module.toggle\",\"module\":\"Jetpack\"}",
                ":query {\"type\":\"module.action\",\"module\":\"BookTools\",\"action\":\"burn-book\"}");
        assertEquals(10, count(out, ok), out);
        assertHas(out, "Fullbright [Render] ENABLED", "Mode=POTION", "Fullbright [Render] DISABLED", "Mode=GAMMA",
                "Cleared BookTools buffer.", "ArmorHUD [Render] ENABLED", "1: hello",
                "\"error\":\"Unknown UI request: fly\"", "\"error\":\"Missing module\"",
                "\"error\":\"enabled must be a boolean\"", "\"error\":\"Unknown module: Jetpack\"",
                "\"error\":\"Unknown action for BookTools\"");
        // Lookaheads let the four facts appear in any order: ArmorHUD toggled on, key 71, sound
        // effects off, and Fullbright first among the favorites. (?s) lets the dot cross newlines.
        String saved = Files.readString(dir.resolve("config/beacon.json"));
        assertTrue(saved.matches("(?s)(?=.*\"ArmorHUD\": \\{\\s*\"enabled\": true)"
                + "(?=.*\"guiKey\": 71)(?=.*\"soundEffects\": false)(?=.*\"favorites\": \\[\\s*\"Fullbright\").*"), saved);
        // Macros are saved to their own file rather than to beacon.json.
        assertTrue(Files.readString(dir.resolve("config/beacon-macros.json")).contains("hello"));
    }

    @Test
    void chatAutocompleteListsMatchesAndUpDownTabPickOne() throws Exception {
        // Down, down, up leaves the selection one row down. Tab writes that suggestion plus a
        // space into the input, and enter sends it, which enables ItemOrganizer.
        String out = run(dir, ":key t", ":type @to", ":screen", ":key down", ":key down", ":key up", ":screen",
                ":key tab", ":screen", ":key enter");
        // Colours are left out where the fade-in's alpha depends on how many frames have passed.
        assertHas(out.replaceAll(" #\\p{XDigit}{8}", ""), "text 6,154 \"@toggle \"", "text 6,214 \"@toggle TextFieldProtect\"",
                "\"@toggle ItemOrganizer \"", "ItemOrganizer enabled");
        // The selection is checked by position: the ItemOrganizer row at 6,166 must be drawn
        // directly after an output line ending in 0a84ff.
        assertTrue(out.matches("(?s).*0a84ff\n\\[screen] text 6,166 #\\p{XDigit}{8} \"@toggle ItemOrganizer\".*"), out);
        // The exact number of texts drawn at x 6 across the three screen dumps fixes the length of
        // the suggestion list.
        assertEquals(12, count(out, "[screen] text 6,"), out);
    }
}
