/*
 * Checks three helpers with worked values: key names and codes both ways, grouping of keys bound
 * more than once, and share-code round trips with malformed codes rejected.
 */
package net.melvilia.utils;

import static org.junit.jupiter.api.Assertions.*;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class UtilsTest {
    @Test
    void keyNamesParseAndFormat() {
        assertEquals(75, KeyNames.parse("k"));
        assertEquals(75, KeyNames.parse(" K "));
        assertEquals(48, KeyNames.parse("0"));
        assertEquals(301, KeyNames.parse("f12"));
        assertEquals(-1, KeyNames.parse("none"));
        for (String bad : new String[] {"f13", "kk", "", "space"}) {
            // Unknown names, the empty string among them, give Integer.MIN_VALUE, which stays
            // distinct from -1, the code that "none" parses to.
            assertEquals(Integer.MIN_VALUE, KeyNames.parse(bad), bad);
        }
        assertEquals("K", KeyNames.format(75));
        assertEquals("F5", KeyNames.format(294));
        assertEquals("none", KeyNames.format(-1));
    }

    @Test
    void conflictsListEveryKeyHeldByTwoOrMoreModules() {
        Map<String, Integer> binds = new LinkedHashMap<>();
        binds.put("Freecam", 86);
        binds.put("Fullbright", 71);
        binds.put("Zoom", 86);
        binds.put("Tidy", 71);
        binds.put("Twerk", 80);
        // Conflicts come out in the order their key first appears, 86 before 71, with module names
        // in insertion order; 80, held only by Twerk, is left out.
        assertEquals(List.of(new KeybindConflicts.Conflict(86, List.of("Freecam", "Zoom")),
                        new KeybindConflicts.Conflict(71, List.of("Fullbright", "Tidy"))),
                KeybindConflicts.findConflicts(binds));
    }

    @Test
    void shareCodesRoundTripAndRejectMalformedCodes() throws Exception {
        String json = "{\"version\":3,\"modules\":{\"Zoom\":{\"enabled\":true}},\"note\":\"é §b\"}";
        String code = ShareCodes.encode(json);
        assertTrue(code.matches("[A-Za-z0-9:_-]+"), code);
        assertEquals(json, ShareCodes.decode(code));
        // A code cut in half, a prefix followed by characters outside the allowed set, and raw
        // JSON must all throw.
        for (String bad : new String[] {code.substring(0, code.length() / 2), "beacon1:!!", json}) {
            assertThrows(Exception.class, () -> ShareCodes.decode(bad), bad);
        }
    }
}
