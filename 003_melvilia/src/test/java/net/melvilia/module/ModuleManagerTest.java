/*
 * Checks ModuleManager's registry rules. Null modules, blank owners, names that clash regardless
 * of case and a second module of an already registered class are all refused without any change.
 * Only the owner given at registration can remove a module. Class lookup also finds a registered
 * subclass, and bindsByName reports only the keybind that was changed.
 */
package net.melvilia.module;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import net.melvilia.module.setting.KeybindSetting;
import org.junit.jupiter.api.Test;

class ModuleManagerTest {
    /**
     * Base and Sub form a class and subclass for the getByClass fallback; Other is never
     * registered.
     */
    static class Base extends Module {
        Base(String name) { super(name, "", Category.MISC); }
    }

    static class Sub extends Base {
        Sub() { super("Sub"); }
    }

    static class Other extends Module {
        Other() { super("Other", "", Category.MISC); }
    }

    @Test
    void rejectedRegistrationsChangeNothing() {
        ModuleManager mm = new ModuleManager();
        Base first = mm.register(new Base("Alpha"));
        assertThrows(NullPointerException.class, () -> mm.register(null));
        assertThrows(IllegalArgumentException.class, () -> mm.register(new Module("Beta", "", Category.FUN) {}, "  "));
        assertThrows(IllegalArgumentException.class, () -> mm.register(new Module("ALPHA", "", Category.FUN) {}));
        // A second Base is refused even under a new name.
        assertThrows(IllegalArgumentException.class, () -> mm.register(new Base("Gamma")));
        // After four failed calls, only the first module is listed and no lookup finds a refused
        // one.
        assertEquals(List.of(first), mm.getModules());
        assertNull(mm.getByName("beta"));
        assertNull(mm.getByName("gamma"));
    }

    @Test
    void onlyTheOwnerUnregisters() {
        ModuleManager mm = new ModuleManager();
        // The owner is later matched as "addon", so the surrounding spaces do not count.
        Base module = mm.register(new Base("Alpha"), " addon ");
        // A wrong owner gets false and leaves the module in place; the lower-case lookup shows
        // names match regardless of case.
        assertFalse(mm.unregister(module, "beacon"));
        assertSame(module, mm.getByName("alpha"));
        assertTrue(mm.unregister(module, "addon"));
        assertTrue(mm.getModules().isEmpty());
    }

    @Test
    void getByClassFallsBackToASubtype() {
        ModuleManager mm = new ModuleManager();
        Sub sub = mm.register(new Sub());
        // No plain Base is registered, so the lookup returns the Sub.
        assertSame(sub, mm.getByClass(Base.class));
        assertNull(mm.getByClass(Other.class));
    }

    @Test
    void bindsByNameCountsOnlyBoundKeybindSettings() {
        ModuleManager mm = new ModuleManager();
        Module bound = mm.register(new Module("Bound", "", Category.MISC) {
            { keybind("Emote", "", 70); }
        });
        ((KeybindSetting) bound.getSettings().get(0)).set(75);
        mm.register(new Module("Unbound", "", Category.MISC) {
            { keybind("Hold", "", 72); }
        });
        // Bound's key moved from 70 to 75 and is reported; Unbound's untouched 72 is not.
        assertEquals(Map.of("Bound", 75), mm.bindsByName());
    }
}
