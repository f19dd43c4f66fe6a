/*
 * Exercises the macro rules through both entry points, the CommandMacros client commands and
 * replaceMacros, and through MacroManager directly. It covers which names are allowed and how step
 * delays clamp. It also checks that a bulk replacement is either applied in full and saved or
 * refused with memory and the saved JSON left as they were.
 */
package net.melvilia.macro;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.melvilia.modules.utility.CommandMacros;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MacroRulesTest {
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("beacon-macros.json");

    private CommandMacros module;

    @BeforeEach
    void startEmpty() throws Exception {
        // Deleting the file before each module is built keeps one test's saved macros out of the
        // next.
        Files.deleteIfExists(FILE);
        module = new CommandMacros();
    }

    @Test
    void namesAreOneTo32LettersDigitsUnderscoresOrHyphens() {
        List<String> accepted = List.of("a", "Build_01-x", "9", "x".repeat(32));
        // Each rejected name breaks one rule: empty, 33 characters, a space, a dot, a non-ASCII
        // letter, a semicolon.
        List<String> rejected = List.of("", "x".repeat(33), "two words", "dot.name", "ümlaut", "semi;colon");
        for (String name : accepted) assertTrue(createAndReplace(name), name);
        for (String name : rejected) assertFalse(createAndReplace(name), name);
        assertFalse(module.replaceMacros(List.of(new BeaconMacro(null))));
    }

    /** True when both the create command and replaceMacros accept the name (asserting they agree). */
    private boolean createAndReplace(String name) {
        // Clearing first means no macro of the same name exists when create runs.
        assertTrue(module.replaceMacros(List.of()));
        module.handleClientCommand("create " + name);
        boolean created = module.macros().stream().anyMatch(m -> m.name.equals(name));
        // Cleared again so replaceMacros judges the name alone, not a clash with what create just
        // added.
        assertTrue(module.replaceMacros(List.of()));
        boolean replaced = module.replaceMacros(List.of(new BeaconMacro(name)));
        // Both paths must agree on every name, so a rule changed in only one of them fails here.
        assertEquals(created, replaced, name);
        return replaced;
    }

    @Test
    void stepDelayIsClampedTo0Through1200() {
        assertTrue(module.replaceMacros(List.of(macro("low", -5), macro("high", 5000), macro("mid", 40))));
        // Out-of-range delays are clamped, not refused: -5 becomes 0, 5000 becomes 1200, and order
        // is kept.
        assertEquals(List.of(0, 1200, 40), module.macros().stream().map(m -> m.stepDelayTicks).toList());
        module.handleClientCommand("delay mid 5000");
        // The delay command clamps the same way; index 2 is "mid" because the given order is kept.
        assertEquals(1200, module.macros().get(2).stepDelayTicks);
        module.handleClientCommand("delay mid -3");
        assertEquals(0, module.macros().get(2).stepDelayTicks);
    }

    @Test
    void replaceAllIsAllOrNothing() throws Exception {
        MacroManager manager = new MacroManager();
        BeaconMacro kept = macro("kept", 7);
        assertTrue(manager.replaceAll(List.of(kept)));
        // Snapshot taken after a good replacement, so refused calls can be shown to write nothing.
        String onDisk = Files.readString(FILE);
        // Each list fails for one reason: a space in a name, two names equal but for case, a null
        // entry.
        List<List<BeaconMacro>> invalid = List.of(
                List.of(macro("fine", 0), macro("bad name", 0)),
                List.of(macro("dup", 0), macro("DUP", 0)),
                Arrays.asList(macro("fine", 0), null));
        for (List<BeaconMacro> replacement : invalid) assertFalse(manager.replaceAll(replacement));
        assertFalse(manager.replaceAll(null));
        assertEquals(List.of("kept"), manager.all().stream().map(m -> m.name).toList());
        assertEquals(onDisk, Files.readString(FILE));

        BeaconMacro next = macro("next", 3);
        // Null and blank messages, "  " included, are dropped on the way in.
        next.messages = Arrays.asList("/home", null, "  ", "hi");
        assertTrue(manager.replaceAll(List.of(next)));
        // Lookup ignores case, and what is stored is a different instance from the one passed in.
        BeaconMacro stored = manager.get("NEXT");
        assertNotSame(next, stored);
        assertEquals(List.of("/home", "hi"), stored.messages);
        // Replacement removes macros absent from the new list.
        assertNull(manager.get("kept"));
        MacroManager reloaded = new MacroManager();
        // A fresh manager reads the already filtered messages, so filtering happens before saving.
        reloaded.load();
        assertEquals(List.of("/home", "hi"), reloaded.get("next").messages);
    }

    private static BeaconMacro macro(String name, int delay) {
        BeaconMacro macro = new BeaconMacro(name);
        macro.stepDelayTicks = delay;
        return macro;
    }
}
