/*
 * End-to-end tests that launch the client once per run in a temporary directory. Each run feeds it
 * chat lines, "@" commands and ":" console directives such as :tick, :key and :mouse, then checks
 * the printed output and the files written under config. Runs inside one test share the directory,
 * which is how restoring config and macros across starts is checked.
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

/** Beacon's jobs, driven through the stand-in client's console with its mixins applied. */
class ClientJobsTest {

    /**
     * Each test gets a new directory, so config written by one test never reaches another.
     */
    @TempDir
    Path dir;

    @Test
    void startWritesConfigAndTheNextStartRestoresIt() throws Exception {
        // A bare module name enables the module, while a name followed by a setting and a value
        // changes that setting.
        String out = run(dir, "@ArmorHUD", "@Fullbright Mode POTION");
        assertHas(out, "[Beacon] Initializing v1.8.16", "Registered 56 modules", "Loaded 57 modules and 1 addons");
        String saved = Files.readString(dir.resolve("config/beacon.json"));
        // The regex needs ArmorHUD's enabled flag right after its opening brace, with a Mode of
        // POTION somewhere later.
        assertTrue(saved.matches("(?s).*\"ArmorHUD\": \\{\\s*\"enabled\": true.*\"Mode\": \"POTION\".*"), saved);

        // The second run in the same directory reads that file back, so both states show up
        // without being set again.
        out = run(dir, "@ArmorHUD info", "@Fullbright Mode");
        assertHas(out, "ArmorHUD [Render] ENABLED", "Fullbright Mode = POTION (default: GAMMA)");
    }

    @Test
    void outgoingChatIsGuardedAndRewritten() throws Exception {
        String out = run(dir, "@BetterChat", "meet at 100 64 -200", "@macro create c", "@macro add c we are at 500 70 -900 now",
                "@macro run c", ":tick 3", "@BetterChat Annoy true", "make it loud", "@BetterChat Annoy false", "@ChatEmotes", "hi :smile:");
        // Both the typed message and the macro step contain coordinates, and each is blocked
        // exactly once.
        assertEquals(2, count(out, "Coordinates detected. Disable Coordinates Protection to send this message."), out);
        // With Annoy on, the sent text alternates letter case. ChatEmotes replaces :smile: in
        // outgoing chat.
        assertHas(out, "[sent chat] MaKe iT LoUd", "[sent chat] hi ☺");
        assertFalse(out.contains("[sent chat] meet at") || out.contains("[sent chat] we are at"), out);
    }

    @Test
    void chatCommandsAnswerAndReportBadInput() throws Exception {
        String out = run(dir, "@help", "@t armorhud", "@toggle nosuchmod", "@enable CropProgress", "@off CropProgress",
                "@list fun", "@ls zzz", "@bind ArmorHUD zz", "@bind ArmorHUD j", "@bind", "@binds", "/give diamond 5",
                "@search diamond", "@BetterChat", "needle one", "@cs needle", "@bookcopy", "@config save", "@config list",
                "@config import garbage", "@config reload", "@bug", "@ArmorHUD info", "@ArmorHUD Percentage false",
                "@ArmorHUD Percentage maybe", "@ArmorHUD nosuch", "@BetterChat AntiSpamDepth 500", "@ArmorHUD reset",
                "@reset", "@config export", "@bp hello", "@macro create a", "@macro add a x", "@macro delay a 5",
                "@macro show a", "@macro clear a", "@macro remove a", "@gui");
        // Every command in the script leaves its own line, bad input included. "ArmorHUD -> key
        // 74" is J's code, from the earlier "@bind ArmorHUD j".
        assertHas(out, "[Beacon] Commands:", "ArmorHUD enabled", "Module not found: nosuchmod (try @list)",
                "CropProgress enabled", "CropProgress disabled", "Modules (fun): Twerk, Vomit, ChatEmotes, Crashy",
                "No modules match filter: zzz", "Unknown key: zz", "ArmorHUD bound to J", "Usage: @bind <module> <key|none>",
                "Binds (1):", "ArmorHUD -> key 74", "Found 5x diamond", "  <Player> needle one",
                "Book & Quill or Written Book to copy! You hold: minecraft:diamond", "Config saved to config/beacon.json", "(57 modules",
                "Could not read that share code", "Config reloaded", "Report a bug: open the prefilled issue form",
                "Settings: Keybind=74, Percentage=true", "ArmorHUD Percentage -> false", "Invalid value for Percentage: maybe",
                "Unknown setting/subcommand for ArmorHUD: nosuch", "Invalid value for Anti Spam Depth: 500",
                "ArmorHUD reset", "All modules disabled, settings reset to defaults.", "Share code", "beacon1:",
                "BookTools queued: hello", "Step delay for a is 5 ticks.", "1: x", "Cleared macro steps for a.",
                "Removed macro a.", "Opened GUI", "[screen] opened McefWebUiScreen");
        // Counted rather than just searched for, so a duplicated search result fails the test.
        assertEquals(1, count(out, "ChatSearch: needle"), out);
    }

    @Test
    void keybindsToggleModulesAndTheGuiKeyOpensTheGui() throws Exception {
        // The G press made while the GUI is open must not toggle Fullbright. Once ArmorHUD is
        // bound to K, pressing K toggles the module instead of opening a second screen.
        String out = run(dir, "@bind Fullbright g", ":key g", ":key k", ":key g", ":key escape", "@bind ArmorHUD k", ":key k");
        assertHas(out, "Keybind G enabled Fullbright", "[screen] opened McefWebUiScreen", "Keybind K enabled ArmorHUD");
        assertEquals(1, count(out, "Keybind G"), out);
        assertEquals(1, count(out, "[screen] opened"), out);
        // 71 is G's code, saved as Fullbright's Keybind.
        assertTrue(Files.readString(dir.resolve("config/beacon.json")).contains("\"Keybind\": 71"));
    }

    @Test
    void aModuleFailingInItsTickIsDisabledAndTheRestRun() throws Exception {
        // Crashy fails in its tick while the macro runs over the same ticks. The macro must still
        // send its message, and only one error line may appear, because the module is disabled
        // after the first failure.
        String out = run(dir, "@macro create m", "@macro add m still running", "@Crashy", "@macro run m", ":tick 3");
        assertHas(out, "Disabled Crashy after a tick error", "[sent chat] still running");
        assertEquals(1, count(out, "after a tick error"), out);
    }

    @Test
    void addonsAreLoadedFailuresSkippedAndShutDownAtExit() throws Exception {
        String out = run(dir, "@ping hello", "@list fun");
        assertHas(out, "Loaded addon Test Addon 2.0.0 (testaddon)", "pong hello", "Crashy", "[test addon] shut down");
        // Two entrypoints from the test addon fail and are skipped, while its working one still
        // answers @ping and shuts down at exit.
        assertEquals(2, count(out, "Failed to initialize addon entrypoint from testaddon"), out);
    }

    @Test
    void macrosRunOnTicksAndAreKeptForTheNextStart() throws Exception {
        // The first /tp puts the player at 1 64 -3 so the first expansion can be checked. The
        // macro's own /tp then moves the player, so the second run reads 0 70 0.
        String out = run(dir, "/tp 1 64 -3", "@macro create greet", "@macro add greet hi ${player} at ${x} ${y} ${z}",
                "@macro add greet /tp 0 70 0", "@macro bind greet m", ":key m", ":tick 3", "@macro bind greet mouse4", ":mouse 3", ":tick 3",
                ":key -1", ":tick 3");
        assertHas(out, "[sent chat] hi Player at 1 64 -3", "[sent command] /tp 0 70 0", "[sent chat] hi Player at 0 70 0");
        // An unknown key (-1) runs no macro, though the mouse-bound one has no key.
        assertEquals(2, count(out, "Scheduled greet."), out);
        // The mouse bind is stored in the macros file. A fresh run in the same directory lists it
        // back from that file.
        assertTrue(Files.readString(dir.resolve("config/beacon-macros.json")).contains("\"mouseButton\": 3"));
        assertHas(run(dir, "@macro list"), "greet · MOUSE4 · 2 step(s)");
    }

    @Test
    void aNewerVersionIsAnnouncedOnce() throws Exception {
        // The update URL is a local file URI, so the check needs no network.
        Path latest = Files.writeString(dir.resolve("latest.txt"), "1.9.0\n");
        List<String> url = List.of("-Dbeacon.updateUrl=" + latest.toUri());
        // Two ticks of five each, yet only one announcement.
        assertEquals(1, count(run(dir, url, ":tick 5", ":tick 5"), "Update available: 1.9.0 (you have 1.8.16)"));
        // Checked in turn: the same version, text with no leading digits, a pre-release of the
        // running version and a number too long for a long. None of them is announced, and none
        // logs a failed fetch.
        for (String text : List.of("1.8.16", "error 404", "1.8.16-beta2", "12345678901234567890")) {
            Files.writeString(latest, text);
            String out = run(dir, url, ":tick 5");
            assertFalse(out.contains("Update available") || out.contains("failed"), out);
        }
        Files.writeString(latest, "2.0");
        // With checks turned off in the config, even "2.0" is neither fetched nor announced.
        Files.writeString(dir.resolve("config/beacon.json"), "{\"checkForUpdates\": false}");
        assertFalse(run(dir, url, ":tick 5").contains("Update available"));
    }
}
