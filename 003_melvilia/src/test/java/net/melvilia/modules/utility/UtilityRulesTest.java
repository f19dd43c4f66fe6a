/*
 * Runs the utility modules and InventoryActions against one client that joins a world once for the
 * whole class, with every packet it sends captured in a shared list. Tests fill the player's
 * inventory, set a block or food level and call a module's tick, render or action method directly.
 * They then read back the selected slot, key state, drawn text or captured packets. The client,
 * inventory and packet list are shared, so the inventory helper rewrites every slot and tests that
 * read packets clear the list first.
 */
package net.melvilia.modules.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.platform.Window;
import net.melvilia.Beacon;
import net.melvilia.gui.v2.HudDock;
import net.melvilia.gui.v2.SettingsDrawer;
import net.melvilia.inventory.InventoryActions;
import net.melvilia.module.Category;
import net.melvilia.module.Module;
import net.melvilia.module.ModuleManager;
import net.melvilia.module.setting.Setting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ClientboundLoginPacket;
import net.minecraft.network.protocol.game.ServerboundEditBookPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The rules the utility modules rest on, in a stand-in world without mixins. */
class UtilityRulesTest {
    /**
     * The block AutoTool is made to break, two blocks along z from the origin at height 64.
     */
    private static final BlockPos AT = new BlockPos(0, 64, 2);
    /**
     * Receives every packet the connection sends, through the consumer passed to
     * ClientPacketListener.
     */
    private static final List<Object> sent = new ArrayList<>();
    private static Minecraft mc;

    @BeforeAll
    static void join() {
        mc = new Minecraft(new Window(1, 854, 480));
        // Joined once before all tests, which then rely on mc.player, mc.level and mc.gameMode.
        new ClientPacketListener(mc, mc.getGameProfile(), null, sent::add)
                .handleLogin(new ClientboundLoginPacket(1, Level.OVERWORLD, GameType.SURVIVAL));
    }

    @AfterAll
    static void leave() {
        mc.disconnect(null, false, false);
    }

    @SuppressWarnings("unchecked")
    private static <T> void set(Module module, String setting, T value) {
        ((Setting<T>) module.getSettings().stream().filter(s -> s.getName().equals(setting)).findFirst().orElseThrow()).set(value);
    }

    private static ItemStack stack(Item item, int count) {
        return new ItemStack(item, count);
    }

    private static ItemStack enchanted(Item item, Object... levels) {
        ItemStack stack = new ItemStack(item);
        Object registers = Enchantments.EFFICIENCY;
        Map<Holder<Enchantment>, Integer> map = new LinkedHashMap<>();
        for (int i = 0; i < levels.length; i += 2) {
            // Arguments come in pairs of enchantment id and level; an unknown id throws from
            // orElseThrow.
            map.put(BuiltInRegistries.ENCHANTMENT.get(Identifier.parse((String) levels[i])).orElseThrow(), (Integer) levels[i + 1]);
        }
        stack.set(DataComponents.ENCHANTMENTS, map);
        return stack;
    }

    /** The inventory holds these stacks from slot 0 on, and nothing else; slot 0 is selected. */
    private static void hotbar(ItemStack... stacks) {
        // Every slot from 0 to 40 is written, so stacks from an earlier test cannot take part.
        for (int slot = 0; slot < 41; slot++) {
            mc.player.getInventory().setItem(slot, slot < stacks.length ? stacks[slot] : ItemStack.EMPTY);
        }
        mc.player.getInventory().setSelectedSlot(0);
    }

    /** The hotbar slot AutoTool holds while the block at AT breaks, starting from slot 8. */
    private static int toolFor(AutoTool tool, Block block, ItemStack... hotbar) {
        hotbar(hotbar);
        mc.level.setBlock(AT, block.defaultBlockState());
        mc.hitResult = new BlockHitResult(Vec3.atCenterOf(AT), Direction.NORTH, AT, false);
        // No test passes more than three stacks, so slot 8 is empty and a result of 8 means
        // AutoTool did not switch.
        mc.player.getInventory().setSelectedSlot(8);
        mc.gameMode.setDestroying(true);
        tool.onTick();
        int chosen = mc.player.getInventory().getSelectedSlot();
        // Once breaking stops, the next tick must restore slot 8, as checked just below.
        mc.gameMode.setDestroying(false);
        tool.onTick();
        assertEquals(8, mc.player.getInventory().getSelectedSlot());
        return chosen;
    }

    @Test
    void autoToolTakesTheFastestSafeToolThenTheBetterEnchantments() {
        AutoTool tool = new AutoTool();
        tool.enable();
        ItemStack worn = stack(Items.DIAMOND_PICKAXE, 1);
        // 1559 damage leaves 2 of the diamond pickaxe's 1561 uses, inside the buffer.
        worn.setDamageValue(1559);
        // Speed first; a tool within the durability buffer (2) is passed over.
        assertEquals(1, toolFor(tool, Blocks.STONE, stack(Items.WOODEN_PICKAXE, 1), stack(Items.IRON_PICKAXE, 1), worn));
        // A tool that cannot mine the block, or only items that cannot, leave the slot alone.
        assertEquals(8, toolFor(tool, Blocks.STONE, stack(Items.DIAMOND_SHOVEL, 1), stack(Items.DIAMOND, 1)));
        // Ties keep the lower slot; Efficiency (10 a level) beats Unbreaking (1 a level).
        assertEquals(0, toolFor(tool, Blocks.DIRT, stack(Items.DIAMOND_SHOVEL, 1), stack(Items.DIAMOND_SHOVEL, 1)));
        // Unbreaking III scores 3 against Efficiency I's 10, so slot 1 wins.
        assertEquals(1, toolFor(tool, Blocks.DIRT, enchanted(Items.DIAMOND_SHOVEL, "unbreaking", 3),
                enchanted(Items.DIAMOND_SHOVEL, "efficiency", 1)));
        // Fortune counts 25 a level while preferred; Silk Touch only once preferred.
        ItemStack fortune = enchanted(Items.DIAMOND_PICKAXE, "fortune", 1);
        ItemStack efficiency = enchanted(Items.DIAMOND_PICKAXE, "efficiency", 2);
        ItemStack silk = enchanted(Items.DIAMOND_PICKAXE, "silk_touch", 1);
        // With Prefer Fortune on by default, Fortune I's 25 beats Efficiency II's 20, and Silk
        // Touch counts nothing.
        assertEquals(0, toolFor(tool, Blocks.STONE, fortune, efficiency, silk));
        set(tool, "Prefer Fortune", false);
        // With Fortune no longer preferred, Efficiency II's 20 leads.
        assertEquals(1, toolFor(tool, Blocks.STONE, fortune, efficiency, silk));
        set(tool, "Prefer Silk Touch", true);
        // Preferring Silk Touch moves the choice to slot 2.
        assertEquals(2, toolFor(tool, Blocks.STONE, fortune, efficiency, silk));
    }

    @Test
    void autoEatLetsGoOfTheUseKeyOnlyWhereItHeldIt() {
        AutoEat eat = new AutoEat();
        eat.enable();
        hotbar(stack(Items.BREAD, 1));
        // Above the threshold the player's own held use (a bow, eating by hand) stays held.
        mc.player.getFoodData().setFoodLevel(18);
        mc.options.keyUse.setDown(true);
        eat.onTick();
        // At food 18 the player's own held use key is left alone.
        assertTrue(mc.options.keyUse.isDown());
        mc.player.getFoodData().setFoodLevel(10);
        eat.onTick();
        mc.player.getFoodData().setFoodLevel(20);
        eat.onTick();
        // At 10 the module eats; back at 20 it releases the key, which it now counts as its own.
        assertFalse(mc.options.keyUse.isDown());
    }

    @Test
    void sessionTimerDrawsItsTextInThePanelTheDockGivesIt() {
        SessionTimer timer = new SessionTimer();
        timer.enable();
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(427, 240);
        HudDock.beginFrame();
        // The ping display docks first (8..30), so the session panel starts at 36, its text 3 below.
        new PingHUD().onHudRender(graphics, 0);
        timer.onHudRender(graphics, 0);
        List<String> texts = graphics.drawn.stream().filter(d -> d.startsWith("text")).toList();
        // x is left free, but y 39 (panel top 36 plus 3), the colour and the time must match; on
        // failure the message lists every drawn text.
        assertTrue(texts.stream().anyMatch(d -> d.matches("text \\d+,39 #ffcccccc \"\\u00A77Session: 00:00\"")), texts::toString);
    }

    /** The pages that pasting the text into the held Book & Quill sends. */
    private static List<String> pasted(BookTools books, String text) {
        hotbar(stack(Items.WRITABLE_BOOK, 1));
        sent.clear();
        books.pasteToBook(text);
        // null means no packet was sent, as opposed to an empty page list.
        return sent.isEmpty() ? null : ((ServerboundEditBookPacket) sent.getFirst()).pages();
    }

    @Test
    void bookToolsSplitsOnPageBreaksThenMarkersThenIntoChunks() throws Exception {
        BookTools books = new BookTools();
        // Join then split gives the same list back, with empty pages kept at both ends.
        assertEquals(List.of("a", "", "b", ""), books.splitPages(books.joinPages(List.of("a", "", "b", ""))));
        // When a form feed is present it alone splits, and the marker line stays as text.
        assertEquals(List.of("a", "b\n===PAGE===\nc"), pasted(books, "a\fb\n===PAGE===\nc"));
        // Without form feeds, a marker on its own line splits, and the newlines around it are
        // dropped.
        assertEquals(List.of("a", "b"), pasted(books, "a\n===PAGE===\nb"));
        // A marker that is not on a line of its own stays in the text.
        assertEquals(List.of("===PAGE===\nb"), pasted(books, "===PAGE===\nb"));
        // The default 256 characters a page turns 300 characters into 256 plus 44.
        assertEquals(List.of("x".repeat(256), "x".repeat(44)), pasted(books, "x".repeat(300)));
        set(books, "Chars/Page", 100);
        // At 100 a page, 300 characters make 3 pages.
        assertEquals(3, pasted(books, "x".repeat(300)).size());
        // At most 100 pages; the rest is dropped.
        assertEquals(100, pasted(books, "x".repeat(10_050)).size());
        // Empty text sends no packet.
        assertNull(pasted(books, ""));
        // A loaded file's page estimate: its page breaks, else its length in pages, at most 100.
        Files.createDirectories(Path.of("config/beacon"));
        Files.writeString(Path.of("config/beacon/rules.txt"), "x".repeat(250));
        books.loadFileToClipboard("rules.txt");
        // 250 characters with no page breaks round up to 3 pages of 100.
        assertEquals(3, BookTools.bookPages);
        Files.writeString(Path.of("config/beacon/rules.txt"), "a\fb\fc\fd");
        books.loadFileToClipboard("rules.txt");
        // Three form feeds give four pages.
        assertEquals(4, BookTools.bookPages);
        Files.writeString(Path.of("config/beacon/rules.txt"), "x".repeat(20_000));
        books.loadFileToClipboard("rules.txt");
        // 20,000 characters would be 200 pages and are capped at 100.
        assertEquals(100, BookTools.bookPages);
    }

    @Test
    void bookToolsDrawerOfAModuleOnlyNamedBookToolsPastesThroughTheBookToolsModule() throws Exception {
        ModuleManager mm = new ModuleManager();
        mm.register(new BookTools());
        Beacon beacon = new Beacon();
        Field manager = Beacon.class.getDeclaredField("moduleManager"), instance = Beacon.class.getDeclaredField("instance");
        manager.setAccessible(true);
        instance.setAccessible(true);
        manager.set(beacon, mm);
        // Puts a manager holding a real BookTools into a new Beacon and makes that the static
        // instance, so the drawer can find the module.
        instance.set(null, beacon);
        // The drawer's "Paste to Book & Quill" action, shown for a module that is named BookTools only.
        Method paste = SettingsDrawer.class.getDeclaredMethod("invokeBookTools", Module.class);
        paste.setAccessible(true);
        hotbar(stack(Items.WRITABLE_BOOK, 1));
        sent.clear();
        BookTools.bookClipboard = "copied";
        try {
            // The anonymous module only shares the name, so text reaching the book shows the call
            // went through the registered BookTools.
            paste.invoke(null, new Module("BookTools", "", Category.UTILITY) {});
        } finally {
            // Reset in finally so the static clipboard and instance do not leak into later tests,
            // even when the call throws.
            BookTools.bookClipboard = null;
            instance.set(null, null);
        }
        // The clipboard text arrives as a single page.
        assertEquals(List.of("copied"), sent.isEmpty() ? null : ((ServerboundEditBookPacket) sent.getFirst()).pages());
    }

    @Test
    void betterChatSanitisesIncomingTextAndKeysRepeatsWithoutTimesAndCounts() {
        BetterChat chat = new BetterChat();
        // While disabled, incoming text passes through unchanged.
        assertEquals("a\n\n\n\nb", chat.sanitizeIncoming("a\n\n\n\nb"));
        chat.enable();
        // Three blank lines, one holding only a space, collapse to a single blank line, while two
        // blank lines are kept.
        assertEquals("a\n\nb", chat.sanitizeIncoming("a\n \n\n\nb"));
        assertEquals("a\n\n\nb", chat.sanitizeIncoming("a\n\n\nb"));
        assertEquals("[Admin] hi", chat.sanitizeIncoming("[Admin] hi"));
        set(chat, "Strip Rank Prefix", true);
        // With the option on, a leading bracketed prefix and the spaces around it go and later
        // brackets stay; a message that is only a prefix stays whole.
        assertEquals("hi [there]", chat.sanitizeIncoming(" [Admin] hi [there]"));
        assertEquals("[Admin]", chat.sanitizeIncoming("[Admin]"));

        // The key drops § codes, a leading time in angle or square brackets and a trailing count
        // in parentheses; text in parentheses that is not a number stays.
        assertEquals("hello", chat.spamKey("§8<12:34> §rhello (3)"));
        assertEquals("hi", chat.spamKey("[12:34:56] hi"));
        assertEquals("hi (x)", chat.spamKey("hi (x)"));
        // Each result counts the key among recent messages: the third "hi" matches once its time
        // and count are stripped, and "ho" starts at 1.
        assertEquals(List.of(1, 2, 3, 1), List.of(chat.recordIncoming("hi"), chat.recordIncoming("hi"),
                chat.recordIncoming("§8<12:00> §rhi (2)"), chat.recordIncoming("ho")));
        // Only the newest Anti Spam Depth messages count.
        set(chat, "Anti Spam Depth", 1);
        // At depth 1 only the previous message is compared, and it differs each time.
        assertEquals(List.of(1, 1), List.of(chat.recordIncoming("hi"), chat.recordIncoming("ho")));
    }

    @Test
    void inventoryActionsMergeOneLaterStackIntoTheFirstPartialOne() {
        // With Mending it no longer stacks with plain diamonds, so its count of 1 never changes.
        ItemStack enchantedDiamond = enchanted(Items.DIAMOND, "mending", 1);
        hotbar(stack(Items.DIAMOND, 10));
        Inventory inventory = mc.player.getInventory();
        inventory.setItem(9, stack(Items.DIAMOND, 64));
        inventory.setItem(10, stack(Items.DIAMOND, 20));
        inventory.setItem(11, enchantedDiamond);
        inventory.setItem(12, stack(Items.DIAMOND, 30));
        // The full stack in 9 takes nothing; 12 goes into 10, then the hotbar's 10 (menu slot 36) tops it up.
        assertTrue(InventoryActions.mergeOnePlayerStack(mc));
        // 30 from slot 12 joins the 20 in slot 10 for 50; the full 64 in slot 9 takes nothing.
        assertEquals(50, inventory.getItem(10).getCount());
        assertTrue(inventory.getItem(12).isEmpty());
        assertTrue(InventoryActions.mergeOnePlayerStack(mc));
        // The second call moves the hotbar's 10 in for 60.
        assertEquals(60, inventory.getItem(10).getCount());
        // Nothing is left that can merge: slot 9 is full and slot 11 differs.
        assertFalse(InventoryActions.mergeOnePlayerStack(mc));
        assertEquals(1, inventory.getItem(11).getCount());
        // Nothing merges with an item on the cursor or a screen open.
        inventory.setItem(13, stack(Items.DIAMOND, 1));
        mc.player.inventoryMenu.setCarried(stack(Items.DIRT, 1));
        // A stack on the cursor blocks merging.
        assertFalse(InventoryActions.mergeOnePlayerStack(mc));
        mc.player.inventoryMenu.setCarried(ItemStack.EMPTY);
        mc.screen = new ChatScreen("");
        // An open screen blocks merging too.
        assertFalse(InventoryActions.mergeOnePlayerStack(mc));
        mc.screen = null;
        // With cursor and screen cleared, slot 13 merges.
        assertTrue(InventoryActions.mergeOnePlayerStack(mc));
    }
}
