/*
 * Drives WebUiBridge through JSON messages against one module whose names carry spaces, capitals
 * and punctuation. Each test gets a fresh ModuleManager, placed in a Beacon by reflection, with
 * that Beacon set as the static instance. Afterwards the instance is cleared and beacon.json is
 * deleted. The tests cover how setting.set checks each JSON kind, how ids are derived and matched,
 * and which asset paths WebUiResources refuses.
 */
package net.melvilia.webui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.loader.api.FabricLoader;
import net.melvilia.Beacon;
import net.melvilia.module.Category;
import net.melvilia.module.Module;
import net.melvilia.module.ModuleManager;
import net.melvilia.module.setting.BooleanSetting;
import net.melvilia.module.setting.DoubleSetting;
import net.melvilia.module.setting.EnumSetting;
import net.melvilia.module.setting.IntSetting;
import net.melvilia.module.setting.KeybindSetting;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WebUiBridgeTest {
    /**
     * FAST_SLOW shows how constant names become labels: it is offered as "Fast Slow".
     */
    enum Mode { PLAIN, FAST_SLOW }

    static class Probe extends Module {
        final BooleanSetting flag = bool("Flag", "", false);
        final IntSetting count = integer("Count", "", 1, 0, 10);
        /**
         * With step 0.25, a sent 1.3 is 5.2 steps and is stored as 5 steps, 1.25.
         */
        final DoubleSetting speed = decimal("Walk Speed!", "", 1.0, 0.0, 5.0, 0.25);
        final KeybindSetting hotKey = keybind("Hot Key", "", -1);
        final EnumSetting<Mode> mode = enumeration("Mode", "", Mode.PLAIN);
        /**
         * The name "Fast Place!" yields the id "fast-place": lowercased, a dash between words, "!"
         * dropped.
         */
        Probe() { super("Fast Place!", "", Category.MISC); }
    }

    private Probe probe;
    private WebUiBridge bridge;

    @BeforeEach
    void installBeacon() throws Exception {
        ModuleManager mm = new ModuleManager();
        probe = mm.register(new Probe());
        Beacon beacon = new Beacon();          // only the module manager is read
        // moduleManager is an instance field and instance a static one, so set takes the Beacon or
        // null as its receiver.
        field("moduleManager").set(beacon, mm);
        field("instance").set(null, beacon);
        bridge = new WebUiBridge(beacon);
    }

    @AfterEach
    void removeBeacon() throws Exception {
        // Clearing the static instance keeps this Beacon from reaching tests that run later in the
        // same JVM.
        field("instance").set(null, null);
        Files.deleteIfExists(FabricLoader.getInstance().getConfigDir().resolve("beacon.json"));
    }

    private static Field field(String name) throws Exception {
        Field f = Beacon.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private JsonObject set(String setting, String json) {
        // The value is spliced in as raw JSON, so callers pass "true", "7.9" or "\"G\"" with their
        // own quotes.
        return JsonParser.parseString(bridge.dispatchJson("{\"type\":\"setting.set\",\"module\":\"fast-place\",\"setting\":\""
                + setting + "\",\"value\":" + json + "}")).getAsJsonObject();
    }

    private void assertRejected(String setting, String json, String kind) {
        JsonObject answer = set(setting, json);
        assertFalse(answer.get("ok").getAsBoolean());
        // The error names the setting as it was sent, not by its id, for example "Count must be a
        // number".
        assertEquals(setting + " must be " + kind, answer.get("error").getAsString());
    }

    @Test
    void eachSettingTypeTakesOnlyItsOwnJsonKindAndDecimalsSnapToTheStep() {
        assertRejected("Flag", "1", "a boolean");
        assertRejected("Count", "\"7\"", "a number");
        assertRejected("walk-speed", "true", "a number");
        assertRejected("Hot Key", "\"G\"", "a number");
        assertRejected("Mode", "1", "a string");
        // A JSON null gets "Missing value" instead of the kind message, such as "Flag must be a
        // boolean".
        assertEquals("Missing value", set("Flag", "null").get("error").getAsString());
        // None of the refused messages changed anything, so every setting still holds its default.
        assertEquals(List.of(false, 1, 1.0, -1, Mode.PLAIN),
                List.of(probe.flag.get(), probe.count.get(), probe.speed.get(), probe.hotKey.get(), probe.mode.get()));

        // Settings match by id or by name ignoring case ("COUNT"), the int takes 7.9 as 7, and the
        // enum matches constant names ignoring case.
        for (String[] ok : new String[][] {{"flag", "true"}, {"COUNT", "7.9"}, {"walk-speed", "1.3"}, {"hot-key", "71"},
                {"mode", "\"fast_slow\""}}) {
            assertTrue(set(ok[0], ok[1]).get("ok").getAsBoolean(), ok[0]);
        }
        assertEquals(List.of(true, 7, 1.25, 71, Mode.FAST_SLOW),
                List.of(probe.flag.get(), probe.count.get(), probe.speed.get(), probe.hotKey.get(), probe.mode.get()));
        assertEquals("Unknown option for Mode", set("Mode", "\"warp\"").get("error").getAsString());
    }

    @Test
    void idsAreLowercaseNamesWithDashesBetweenWordsAndFindModulesAndSettings() {
        JsonObject module = JsonParser.parseString(bridge.snapshotJson()).getAsJsonObject()
                .getAsJsonArray("modules").get(0).getAsJsonObject();
        assertEquals("fast-place", module.get("id").getAsString());
        // The keybind setting comes first, ahead of the five declared settings, which keep field
        // order.
        assertEquals(List.of("keybind", "flag", "count", "walk-speed", "hot-key", "mode"),
                module.getAsJsonArray("settings").asList().stream().map(s -> s.getAsJsonObject().get("id").getAsString()).toList());
        assertEquals("Fast Slow", module.getAsJsonArray("settings").get(5).getAsJsonObject()
                .getAsJsonArray("choices").get(1).getAsJsonObject().get("label").getAsString());

        // "FAST PLACE!" matches the name ignoring case, while "fast place" below matches neither
        // the name nor the id and is refused.
        assertTrue(JsonParser.parseString(bridge.dispatchJson("{\"type\":\"module.toggle\",\"module\":\"FAST PLACE!\"}"))
                .getAsJsonObject().get("ok").getAsBoolean());
        assertTrue(probe.isEnabled());
        assertEquals("Unknown module: fast place", JsonParser.parseString(bridge.dispatchJson(
                "{\"type\":\"module.toggle\",\"module\":\"fast place\"}")).getAsJsonObject().get("error").getAsString());
        // Underscores do not stand in for dashes, so "walk_speed" finds nothing.
        assertEquals("Unknown setting: walk_speed", set("walk_speed", "2").get("error").getAsString());
    }

    @Test
    void assetPathsStayUnderTheWebUiFolder() throws Exception {
        WebUiResources resources = new WebUiResources();
        // Refused: blank names, leading / or \, any ".." even inside a name such as a..b.html, and
        // files that do not exist.
        for (String bad : List.of(" ", "/index.html", "\\index.html", "../beacon.json", "css\\..\\index.html", "a..b.html",
                "missing.css")) {
            assertThrows(IllegalArgumentException.class, () -> resources.openAsset(bad), bad);
        }
        try (InputStream page = resources.openAsset("index.html")) {
            // Finding "state.get" in the whole page shows the real index.html was opened.
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("state.get"));
        }
    }
}
