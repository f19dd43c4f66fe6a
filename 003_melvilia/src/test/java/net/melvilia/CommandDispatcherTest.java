/*
 * Tests CommandDispatcher's private module lookup through reflection, against three anonymous
 * modules registered in a fresh ModuleManager.
 */
package net.melvilia;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Method;

import net.melvilia.module.Category;
import net.melvilia.module.Module;
import net.melvilia.module.ModuleManager;
import org.junit.jupiter.api.Test;

class CommandDispatcherTest {
    @Test
    void moduleLookupTriesExactCasePrefixSubstringThenCompactNames() throws Exception {
        ModuleManager mm = new ModuleManager();
        Module betterChat = mm.register(new Module("BetterChat", "", Category.UTILITY) {});
        Module chatCopy = mm.register(new Module("ChatCopy", "", Category.UTILITY) {});
        Module afkFisher = mm.register(new Module("AFK Fisher", "", Category.UTILITY) {});
        // findModule is private and static, hence getDeclaredMethod, setAccessible and the null
        // receiver passed to invoke.
        Method find = CommandDispatcher.class.getDeclaredMethod("findModule", ModuleManager.class, String.class);
        find.setAccessible(true);

        assertSame(betterChat, find.invoke(null, mm, "BetterChat"));
        // An exact name matches regardless of case.
        assertSame(chatCopy, find.invoke(null, mm, "CHATCOPY"));
        // A prefix match wins over an earlier module that only contains the text.
        assertSame(chatCopy, find.invoke(null, mm, "chat"));
        // "terch" only matches as a case-insensitive substring of BetterChat.
        assertSame(betterChat, find.invoke(null, mm, "terch"));
        // "afk_fisher" matches AFK Fisher only once the space and underscore are ignored, the last
        // rule tried.
        assertSame(afkFisher, find.invoke(null, mm, "afk_fisher"));
        // No module contains "fly", so the lookup returns null rather than throwing.
        assertNull(find.invoke(null, mm, "fly"));
    }
}
