/*
 * Checks BeaconConfig's loading and saving of beacon.json against a small module manager. The
 * manager holds one module with an alias and three settings, and one plain module. Before each
 * test, a Beacon holding that manager is put into Beacon's static instance field by reflection and
 * guiKey is reset. After each test, the instance is cleared and the file deleted. Tests write JSON
 * to the file and call load, then inspect module state, or call save and parse the file back.
 */
package net.melvilia.config;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.loader.api.FabricLoader;
import net.melvilia.Beacon;
import net.melvilia.module.Category;
import net.melvilia.module.Module;
import net.melvilia.module.ModuleManager;
import net.melvilia.module.setting.BooleanSetting;
import net.melvilia.module.setting.EnumSetting;
import net.melvilia.module.setting.IntSetting;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BeaconConfigTest {
    /**
     * The file load and save actually use, which is why removeBeacon deletes it after every test.
     */
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("beacon.json");

    enum Mode { FAST, SLOW }

    /**
     * The alias Range lets an entry saved under that name load into this module.
     */
    static class Reach extends Module {
        final IntSetting count = integer("Count", "", 1, 0, 10);
        final EnumSetting<Mode> mode = enumeration("Mode", "", Mode.FAST);
        final BooleanSetting flag = bool("Flag", "", false);
        Reach() { super("Reach", "", Category.MISC); }
        @Override public List<String> getConfigAliases() { return List.of("Range"); }
    }

    private Reach reach;
    private Module other;

    @BeforeEach
    void installBeacon() throws Exception {
        ModuleManager mm = new ModuleManager();
        reach = mm.register(new Reach());
        other = mm.register(new Module("Other", "", Category.MISC) {});
        Beacon beacon = new Beacon();          // only the fields load() and save() read are set
        field("moduleManager").set(beacon, mm);
        // A static field is set with a null target, and load and save find the manager through
        // this instance.
        field("instance").set(null, beacon);
        // guiKey is static and loading changes it, so it is reset before every test.
        BeaconConfig.guiKey = 75;
    }

    @AfterEach
    void removeBeacon() throws Exception {
        field("instance").set(null, null);
        BeaconConfig.guiKey = 75;
        Files.deleteIfExists(FILE);
    }

    @Test
    void moduleEntryMatchesNameOrAliasIgnoringCase() throws Exception {
        // Spaces and case around the alias are ignored, and a bare true is accepted as the entry
        // for Other.
        load("{\"modules\": {\" rANGE \": {\"enabled\": true, \"settings\": {\"Count\": 7}}, \"OTHER\": true}}");
        assertTrue(reach.isEnabled());
        assertEquals(7, reach.count.get());
        assertTrue(other.isEnabled());
        // The entry under the module's own name beats one under an alias.
        load("{\"modules\": {\"range\": {\"enabled\": true}, \"reach\": {\"enabled\": false, \"settings\": {\"Count\": 3}}}}");
        assertFalse(reach.isEnabled());
        assertEquals(3, reach.count.get());
        // Saved under the current name only; the alias entry is not kept as an unknown entry.
        JsonObject modules = saved().getAsJsonObject("modules");
        assertFalse(modules.getAsJsonObject("Reach").get("enabled").getAsBoolean());
        assertFalse(modules.has("range") || modules.has(" rANGE "));
    }

    @Test
    void badValuesAreSkippedWithAWarningAndTheRestApplied() throws Exception {
        // A bad Count string and an unknown Mode name fail on their own. Flag and enabled still
        // apply, and Other's array entry is skipped whole.
        Files.writeString(FILE, "{\"modules\": {\"Reach\": {\"enabled\": true, \"settings\": {\"Count\": \"many\","
                + " \"Mode\": \"NOPE\", \"Flag\": true}}, \"Other\": [1, 2]}, \"guiKey\": 80}");
        // The file is written directly rather than through load(), so that the log can be captured
        // around BeaconConfig.load alone.
        String log = captureLog(BeaconConfig::load);
        assertEquals(1, reach.count.get());
        assertEquals(Mode.FAST, reach.mode.get());
        assertTrue(reach.flag.get());
        assertTrue(reach.isEnabled());
        assertFalse(other.isEnabled());
        assertEquals(80, BeaconConfig.guiKey);
        assertTrue(log.contains("Skipping malformed value for 'Reach.Count'"), log);
        assertTrue(log.contains("Unknown enum value 'NOPE'"), log);
        assertTrue(log.contains("Ignoring 1 malformed module entry"), log);
    }

    @Test
    void unknownEntriesAreWrittenBackOnSave() throws Exception {
        String ghost = "{\"enabled\":true,\"settings\":{\"Power\":3,\"Mode\":\"X\"}}";
        load("{\"modules\": {\"Ghost\": " + ghost + ", \"Reach\": {\"enabled\": true}}}");
        // An entry with no matching module is kept aside and written back unchanged. It is
        // compared as parsed JSON, so spacing does not matter.
        assertTrue(BeaconConfig.getOrphanedModules().contains("Ghost"));
        JsonObject modules = saved().getAsJsonObject("modules");
        assertEquals(JsonParser.parseString(ghost), modules.get("Ghost"));
        assertTrue(modules.getAsJsonObject("Reach").get("enabled").getAsBoolean());
    }

    @Test
    void guiKeyIsAppliedOnlyWithinMinusOneTo512() throws Exception {
        // Each pair is the loaded value and the key after it. -1 and 512 are the limits. 513 is
        // rejected and leaves the earlier -1, and -2 is rejected and leaves 512.
        int[][] loadedThenExpected = {{-1, -1}, {513, -1}, {512, 512}, {-2, 512}};
        for (int[] step : loadedThenExpected) {
            load("{\"modules\": {}, \"guiKey\": " + step[0] + "}");
            assertEquals(step[1], BeaconConfig.guiKey, "after loading " + step[0]);
        }
        // Save writes the last key that was applied.
        assertEquals(512, saved().get("guiKey").getAsInt());
    }

    private static void load(String json) throws Exception {
        Files.writeString(FILE, json, StandardCharsets.UTF_8);
        BeaconConfig.load();
    }

    private static JsonObject saved() throws Exception {
        BeaconConfig.save();
        return JsonParser.parseString(Files.readString(FILE, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The log provider prints to the console, so both streams are captured during the action. */
    private static String captureLog(Runnable action) {
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        PrintStream capture = new PrintStream(buffer, true, StandardCharsets.UTF_8);
        System.setOut(capture); System.setErr(capture);
        // Both streams are restored in finally, even when the action throws.
        try { action.run(); } finally { System.setOut(out); System.setErr(err); }
        return buffer.toString(StandardCharsets.UTF_8);
    }

    private static Field field(String name) throws NoSuchFieldException {
        // These Beacon fields are reached by reflection and opened with setAccessible before use.
        Field field = Beacon.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
