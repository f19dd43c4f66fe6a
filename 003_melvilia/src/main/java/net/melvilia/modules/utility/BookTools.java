/*
 * Copies the text of a held writable or written book into a shared static buffer and the system
 * clipboard, loads text files into the same buffer, and writes text back into a held Book & Quill
 * through one edit packet. Chat commands and web UI actions are the entry points, and they lead
 * into copyHeldBook, loadFileToClipboard or pasteToBook. Copied pages are joined with a form-feed
 * break so that pasteToBook can split them back into the same pages. Plain text is split on a
 * marker line or cut into fixed-size chunks. The buffer fields are static, so every instance
 * shares them.
 */
package net.melvilia.modules.utility;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.melvilia.module.Category;
import net.melvilia.module.setting.BooleanSetting;
import net.melvilia.module.setting.IntSetting;
import net.melvilia.webui.WebUiActionProvider;
import net.melvilia.webui.WebUiModuleAction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundEditBookPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.WritableBookContent;
import net.minecraft.world.item.component.WrittenBookContent;

import org.lwjgl.BufferUtils;
import org.lwjgl.PointerBuffer;
import org.lwjgl.system.MemoryUtil;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

public final class BookTools extends net.melvilia.module.Module implements WebUiActionProvider {

    /**
     * Form feed joins copied pages, and pasteToBook checks for it first, so text holding one is
     * split on it rather than on markers or chunks.
     */
    public static final String PAGE_BREAK = "\f";
    /**
     * Counts as a break only on its own line, between two newlines; see splitOnMarker.
     */
    public static final String PAGE_MARKER = "===PAGE===";

    /**
     * Holds the last copied or loaded text and is null after clearBookBuffer; bookPages is its
     * page count, clamped to 1..100 for loaded files.
     */
    public static String bookClipboard = null;
    public static int bookPages = 0;

    private final BooleanSetting signSetting = bool("Sign Book", "Sign the book on paste", false);
    private final IntSetting delaySetting = integer("File Delay", "Ticks between book writes (for file mode)", 20, 1, 200);
    private final BooleanSetting appendCount = bool("Append Count", "Append #count to title", true);
    /**
     * Chunk size for plain text with no break or marker, and the divisor in estimatePages.
     */
    private final IntSetting charsPerPage = integer("Chars/Page", "Characters per page", 256, 50, 256);

    private String filePath = "bookbot.txt";
    /**
     * Used as the title only when 'Sign Book' is on.
     */
    private String bookTitle = "Beacon Book";

    public static File currentFile = null;
    public static int fileIterator = 0;
    public static int fileBookCount = 0;
    private static final List<WebUiModuleAction> UI_ACTIONS = List.of(
        new WebUiModuleAction("copy-held-book", "Copy held book", "Copy pages from the held writable or written book into Beacon's book buffer.", false),
        new WebUiModuleAction("clear-book-buffer", "Clear book buffer", "Clear Beacon's temporary book text and page state.", true),
        new WebUiModuleAction("import-book-file", "Import book file", "Open Beacon's native text-file picker and load the selected file into the book buffer.", false)
    );

    public BookTools() {
        super("BookTools", "Copy any book's pages to clipboard/file, then paste them back into a Book & Quill", Category.UTILITY);
    }

    @Override
    public List<WebUiModuleAction> webUiActions() {
        return UI_ACTIONS;
    }

    @Override
    public boolean runWebUiAction(String actionId) {
        // Returns true for each known action id and false for any other, so the caller can tell
        // whether the id was handled.
        return switch (actionId) {
            case "copy-held-book" -> {
                copyHeldBook();
                yield true;
            }
            case "clear-book-buffer" -> {
                clearBookBuffer();
                yield true;
            }
            case "import-book-file" -> {
                openFilePicker();
                yield true;
            }
            default -> false;
        };
    }

    public void clearBookBuffer() {
        bookClipboard = null;
        bookPages = 0;
        currentFile = null;
        fileIterator = 0;
        fileBookCount = 0;
        // Clipboard failures are ignored so the message is still shown after the buffer is
        // cleared.
        try { mc.keyboardHandler.setClipboard(""); } catch (Exception ignored) {}
        info("Cleared BookTools buffer.");
    }

    @Override
    public void onChatMessage(String message) {
        // Matching uses the lowercased copy, but paths and paste bodies are cut from the original
        // message so their case is kept.
        String lower = message.toLowerCase();
        if (lower.equals("@bookcopy") || lower.startsWith("@bookcopy ")
                || lower.equals("@bookdup") || lower.startsWith("@bookdup ")
                || lower.equals("@bookclone")) {
            if (lower.startsWith("@bookcopy file ") || lower.equals("@bookcopy file")) {
                // '@bookcopy file' is 14 characters, so substring(14) leaves the space and the
                // path, and trim removes the space; the bare form reuses filePath.
                String path = lower.startsWith("@bookcopy file ") ? message.substring(14).trim() : filePath;
                loadFileToClipboard(path);
            } else {
                // Any other copy form, such as '@bookdup' or '@bookcopy something', copies the
                // held book.
                copyHeldBook();
            }
        } else if (lower.startsWith("@bookpaste ")) {
            String body = message.substring("@bookpaste ".length());
            pasteToBook(body);
        } else if (lower.equals("@bookpaste")) {
            // Reads the system clipboard rather than bookClipboard, which copyHeldBook and
            // loadFileToClipboard also fill.
            String clip = mc.keyboardHandler.getClipboard();
            if (clip != null && !clip.isEmpty()) pasteToBook(clip);
            else info("Clipboard is empty.");
        }
    }

    // ---- Copy: read held Book & Quill into clipboard string ----
    public void copyHeldBook() {
        if (mc.player == null) { info("No player"); return; }
        ItemStack main = mc.player.getMainHandItem();
        ItemStack off = null;
        // The offhand is used only when the main hand is empty.
        if (main == null || main.isEmpty()) {
            off = mc.player.getOffhandItem();
            if (off != null && !off.isEmpty()) main = off;
        }
        if (main == null || main.isEmpty()) { info("Hold a book in main or off hand first!"); return; }

        boolean isWritable = false;
        boolean isWritten = false;

        // If the item comparison throws, the type is guessed from the item's name instead.
        try {
            isWritable = main.getItem() == Items.WRITABLE_BOOK;
            isWritten = main.getItem() == Items.WRITTEN_BOOK;
        } catch (Exception ex) {
            String itemName = main.getItem().toString().toLowerCase();
            isWritable = itemName.contains("writable");
            isWritten = itemName.contains("written");
        }

        if (!isWritable && !isWritten) {
            info("§eBook & Quill§f or §eWritten Book§f to copy! You hold: " + main.getItem());
            return;
        }

        try {
            List<String> pages = extractPages(main);
            if (pages == null || pages.isEmpty()) { info("Book has no pages or is empty."); return; }
            // Joining with the form-feed break lets pasteToBook split the text back page for page.
            String joined = joinPages(pages);
            bookClipboard = joined;
            bookPages = pages.size();
            try { mc.keyboardHandler.setClipboard(joined); } catch (Exception ignored) {}
            info("Copied §e" + pages.size() + "§f pages (" + joined.length() + " chars) to clipboard. Hold a §eBook & Quill§f and type §7@bookpaste§f to paste.");
            System.out.println("[Beacon-BookTools] Copied " + pages.size() + " pages, " + joined.length() + " chars from " + (isWritten ? "Written Book" : "Book & Quill"));
        } catch (Exception ex) {
            info("Copy failed: " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    // ---- File picker: native dialog via TinyFileDialogs; fallback to field ----
    public void openFilePicker() {
        try {
            String startDir = new File("config/beacon/bookbot.txt").getAbsolutePath();
            String filter = "*.txt";
            // memASCII allocates an off-heap, null-terminated string, and the pointer buffer
            // passes it to the native dialog as the only filter.
            ByteBuffer filterPattern = MemoryUtil.memASCII(filter);
            String chosen;
            try {
                PointerBuffer ptr = BufferUtils.createPointerBuffer(1);
                ptr.put(filterPattern); ptr.rewind();
                chosen = TinyFileDialogs.tinyfd_openFileDialog("Open book text file", startDir, ptr, null, false);
            } finally {
                // The off-heap filter string from memASCII is not garbage collected and has to be
                // released by hand, also when the dialog fails.
                MemoryUtil.memFree(filterPattern);
            }
            // A null or empty result is treated as a cancelled dialog.
            if (chosen != null && !chosen.isEmpty()) {
                filePath = chosen;
                loadFileToClipboard(chosen);
            } else {
                info("File picker cancelled");
            }
        } catch (Throwable t) {
            info("File picker unavailable: " + t.getMessage() + " §7(use @bookcopy file <path>)");
            // fallback: load the current file path
            loadFileToClipboard(filePath);
        }
    }

    public void loadFileToClipboard(String path) {
        try {
            File dir = new File("config/beacon");
            if (!dir.exists()) dir.mkdirs();
            File f = new File(path);
            // A relative path is looked up in config/beacon first and otherwise in the working
            // directory, so 'notes.txt' is config/beacon/notes.txt if that exists, else
            // ./notes.txt.
            if (!f.isAbsolute()) f = new File(dir, path).exists() ? new File(dir, path) : new File(path);
            if (!f.exists()) { info("File not found: " + f.getAbsolutePath() + " §7(put .txt in config/beacon/)"); return; }
            String content = Files.readString(f.toPath());
            if (content == null || content.isEmpty()) { info("File is empty: " + f.getName()); return; }
            bookClipboard = content;
            filePath = f.getAbsolutePath();
            // The estimate is clamped to 1..100, the page range pasteToBook will send.
            bookPages = estimatePages(content);
            if (bookPages == 0) bookPages = 1;
            if (bookPages > 100) bookPages = 100;
            // Loading a file resets the file counters to zero.
            currentFile = f; fileIterator = 0; fileBookCount = 0;
            try { mc.keyboardHandler.setClipboard(content); } catch (Exception ignored) {}
            info("Loaded §e" + f.getName() + "§f: " + content.length() + " chars → ~" + bookPages + " pages. Use §7@bookpaste§f or BookTools GUI.");
        } catch (Exception ex) {
            info("Load failed: " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    // ---- Paste: write string into held Book & Quill as pages ----
    public void pasteToBook(String text) {
        if (mc.player == null) { info("No player."); return; }
        ItemStack main = mc.player.getMainHandItem();
        // Unlike copyHeldBook, only the main hand is accepted, because sendPages targets the
        // selected hotbar slot.
        if (main.getItem() != Items.WRITABLE_BOOK) { info("Hold a Book & Quill first!"); return; }
        if (text == null) text = "";

        // The split rule is chosen by priority: form feed, then marker, then fixed chunks. The
        // next line labels the same choice for the message.
        List<String> pages = text.indexOf(PAGE_BREAK) >= 0 ? splitPages(text) : (text.contains(PAGE_MARKER) ? splitOnMarker(text) : chunk(text));
        String source = text.indexOf(PAGE_BREAK) >= 0 ? "copied book" : (text.contains(PAGE_MARKER) ? "marked text" : "text");
        // A book edit holds at most 100 pages of 1024 characters, as the game accepts; the rest is dropped.
        pages = pages.stream().limit(100).map(p -> p.substring(0, Math.min(p.length(), 1024))).toList();
        // Empty text gives no chunks and stops here; a break or marker always yields at least one
        // page.
        if (pages.isEmpty()) { info("Nothing to paste."); return; }
        sendPages(pages);
        info("Pasted §e" + text.length() + " §7chars across §e" + pages.size() + " §7pages (" + source + ").");
    }

    private void sendPages(List<String> pages) {
        int slot = mc.player.getInventory().getSelectedSlot();
        // The slot is the selected hotbar slot, which is the main-hand stack checked in
        // pasteToBook. With 'Sign Book' the title signs the book; an empty one leaves it unsigned.
        mc.player.connection.send(new ServerboundEditBookPacket(slot, pages, signSetting.get() ? Optional.of(bookTitle) : Optional.empty()));
    }

    // ---- Page splitting ----

    // Join pages with the control-character page break.
    public String joinPages(List<String> pages) {
        // A null page becomes an empty page so the count still matches, so ["a", null, "b"] gives
        // "a\f\fb".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            if (i > 0) sb.append(PAGE_BREAK);
            String p = pages.get(i);
            if (p != null) sb.append(p);
        }
        return sb.toString();
    }

    // Split a string on the '\f' page break.
    public List<String> splitPages(String text) {
        List<String> out = new ArrayList<>();
        int start = 0, idx;
        // Each break closes a page and the text after the last break is always added, so "a\fb\f"
        // splits into "a", "b" and an empty page.
        while ((idx = text.indexOf(PAGE_BREAK, start)) != -1) {
            out.add(text.substring(start, idx));
            start = idx + PAGE_BREAK.length();
        }
        out.add(text.substring(start));
        return out;
    }

    private List<String> splitOnMarker(String text) {
        List<String> out = new ArrayList<>();
        int start = 0, idx;
        // A marker without a newline on both sides stays inside the page text.
        String marker = "\n" + PAGE_MARKER + "\n";
        while ((idx = text.indexOf(marker, start)) != -1) {
            out.add(text.substring(start, idx));
            start = idx + marker.length();
        }
        out.add(text.substring(start));
        return out;
    }

    private List<String> chunk(String text) {
        List<String> out = new ArrayList<>();
        int perPage = charsPerPage.get();
        int start = 0;
        // Stops at 100 pages; 600 characters at 256 per page give pages of 256, 256 and 88.
        while (start < text.length() && out.size() < 100) {
            int end = Math.min(start + perPage, text.length());
            out.add(text.substring(start, end));
            start = end;
        }
        return out;
    }

    private int estimatePages(String text) {
        int perPage = charsPerPage.get();
        if (text.indexOf(PAGE_BREAK) >= 0) {
            return splitPages(text).size();
        }
        if (text.contains(PAGE_MARKER)) {
            return splitOnMarker(text).size();
        }
        // Rounds up: 600 characters at 256 per page give (600 + 255) / 256 = 3.
        return (text.length() + perPage - 1) / perPage;
    }

    // ---- Page extraction ----

    private List<String> extractPages(ItemStack stack) {
        List<String> pages = new ArrayList<>();
        // Writable content is tried first; if neither component yields pages, the empty list makes
        // copyHeldBook report an empty book.
        if (extractWritable(stack, pages)) return pages;
        if (extractWritten(stack, pages)) return pages;
        return pages;
    }

    private boolean extractWritable(ItemStack stack, List<String> out) {
        WritableBookContent content = stack.get(DataComponents.WRITABLE_BOOK_CONTENT);
        if (content == null) return false;
        for (var page : content.pages()) {
            // raw() is the unfiltered page text.
            String text = page.raw();
            out.add(text == null ? "" : text);
        }
        return !out.isEmpty();
    }

    private boolean extractWritten(ItemStack stack, List<String> out) {
        WrittenBookContent content = stack.get(DataComponents.WRITTEN_BOOK_CONTENT);
        if (content == null) return false;
        for (var page : content.pages()) {
            var raw = page.raw();
            // getString flattens the page component to plain text, so formatting is not copied;
            // the filtered text is used only when raw is null.
            String text = raw != null ? raw.getString() : page.filtered().map(Component::getString).orElse("");
            out.add(text == null ? "" : text);
        }
        return !out.isEmpty();
    }

    /**
     * Returns the shared buffer, not the system clipboard.
     */
    public static String getClipboard() { return bookClipboard; }
}
