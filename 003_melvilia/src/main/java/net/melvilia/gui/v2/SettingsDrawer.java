/*
 * Draws a panel that slides in from the right edge of the content area and edits one module: a
 * header with name, description, close button and enabled toggle, a scrollable body of module
 * actions followed by visible settings, a reset footer, and an enum dropdown painted on top.
 * render stores the drawer, body and dropdown geometry in fields, and mouseClicked hit-tests
 * against those stored values, so render must run before input is handled. The body's vertical
 * layout is repeated in renderSpecialControls, renderSetting, contentHeight and mouseClicked, and
 * these must change together. Every change made through the panel is persisted by
 * BeaconConfig.save, except slider drags, which save once on release.
 */
package net.melvilia.gui.v2;

import java.util.List;

import net.melvilia.Beacon;
import net.melvilia.config.BeaconConfig;
import net.melvilia.module.Module;
import net.melvilia.module.ModuleSettingsAction;
import net.melvilia.module.ModuleSettingsActionProvider;
import net.melvilia.module.setting.BooleanSetting;
import net.melvilia.module.setting.DoubleSetting;
import net.melvilia.module.setting.EnumSetting;
import net.melvilia.module.setting.IntSetting;
import net.melvilia.module.setting.KeybindSetting;
import net.melvilia.module.setting.Setting;
import net.melvilia.modules.utility.BookTools;
import net.melvilia.platform.MinecraftCompat;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import org.lwjgl.glfw.GLFW;

public class SettingsDrawer {
    /**
     * Distance from the drawer top to the body; the header divider sits 5 px above it.
     */
    private static final int HEADER_HEIGHT = 80;
    /**
     * Height kept free below the body for the reset button, so bodyH = drawerH - 80 - 42.
     */
    private static final int FOOTER_HEIGHT = 42;
    /**
     * Horizontal inset on both sides, so text and body width is drawerW - 24.
     */
    private static final int INNER_PADDING = 12;

    private final Font font;
    /**
     * module is the selection that drives opening and closing; displayedModule is what render
     * draws and stays set after module becomes null, until update finishes the close.
     */
    private Module module;
    private Module displayedModule;
    /**
     * Open animation state, moved toward 1 while a module is selected and toward 0 otherwise.
     */
    private float progress;
    /**
     * Pixel offset of the body content, clamped to [0, maximumScroll]; maximumScroll is recomputed
     * on every render.
     */
    private float scroll;
    private float maximumScroll;
    /**
     * While bindingKey is true, the next key press is assigned to bindingSetting.
     */
    private boolean bindingKey;
    private KeybindSetting bindingSetting;
    private boolean draggingSlider;
    private Setting<?> dragSetting;
    /**
     * openDropdown is the enum setting whose option list is shown; anchor fields hold its button
     * rectangle, and an anchor Y of Integer.MIN_VALUE means that row was not drawn this frame.
     */
    private EnumSetting<?> openDropdown;
    private int dropdownAnchorX, dropdownAnchorY, dropdownAnchorW, dropdownAnchorH;
    /**
     * Option list rectangle and row height from the last renderDropdownOverlay, read by
     * mouseClicked.
     */
    private int dropdownX, dropdownY, dropdownW, dropdownH, dropdownRowH;
    /**
     * Geometry from the last render; all zero before the first one.
     */
    private int drawerX, drawerY, drawerW, drawerH, bodyX, bodyY, bodyW, bodyH;

    public SettingsDrawer(Font font) {
        this.font = font;
    }

    /**
     * Picking a different non-null module resets scroll and all drag, binding and dropdown state;
     * picking the same one again keeps them. Passing null closes the drawer but keeps
     * displayedModule, so the content stays visible while it slides out.
     */
    public void setModule(Module module) {
        if (module != null && module != this.module) {
            this.displayedModule = module;
            this.scroll = 0;
            this.bindingKey = false;
            this.bindingSetting = null;
            this.draggingSlider = false;
            this.dragSetting = null;
            this.openDropdown = null;
        }
        if (module == null) this.openDropdown = null;
        this.module = module;
    }

    public Module getModule() {
        return module;
    }

    public boolean isBindingKey() {
        return bindingKey;
    }

    /**
     * Called once per frame; speed is clamped to [0, 1] before reaching Theme.lerp. When closing,
     * progress snaps to 0 below 0.01 and the displayed module is dropped, which ends isOpen.
     */
    public void update(float speed) {
        float target = module == null ? 0f : 1f;
        progress = Theme.lerp(progress, target, Math.max(0f, Math.min(1f, speed)));
        if (target == 0f && progress < 0.01f) {
            progress = 0f;
            displayedModule = null;
        }
    }

    /**
     * Uses the same 0.01 threshold as update, so the drawer counts as open until the close
     * animation snaps.
     */
    public boolean isOpen() {
        return module != null || progress > 0.01f;
    }

    public int getBoundsX() {
        return drawerX;
    }

    public int getBoundsY() {
        return drawerY;
    }

    public int getBoundsW() {
        return drawerW;
    }

    public int getBoundsH() {
        return drawerH;
    }

    /**
     * Width aims for 252, is capped at contentW - 14 but never drops below 190; for contentW 200,
     * max(190, 186) = 190. The left edge slides by the eased width: with contentX 0, contentW 400
     * and eased 0.5, drawerX = round(400 - 126) = 274.
     */
    public void render(GuiGraphicsExtractor g, int contentX, int contentY, int contentW, int contentH, int mouseX, int mouseY) {
        float eased = Theme.easeOut(progress);
        Module shown = displayedModule;
        int targetWidth = 252;
        drawerW = Math.min(targetWidth, Math.max(190, contentW - 14));
        drawerX = Math.round(contentX + contentW - drawerW * eased);
        drawerY = contentY;
        drawerH = contentH;

        RenderUtil.softShadow(g, drawerX, drawerY, drawerW, drawerH, 12, 12);
        RenderUtil.roundedRect(g, drawerX, drawerY, drawerW, drawerH, 11, 0x66FFFFFF);
        RenderUtil.roundedRect(g, drawerX + 1, drawerY + 1, drawerW - 2, drawerH - 2, 10, 0xB8141519);
        g.fill(drawerX + INNER_PADDING, drawerY + 1, drawerX + drawerW - INNER_PADDING, drawerY + 2, 0x4AFFFFFF);
        // The frame is drawn at any progress, but content waits until eased reaches 0.18, so text
        // does not appear in a barely visible strip.
        if (shown == null || eased < 0.18f) return;

        int textX = drawerX + INNER_PADDING, textW = drawerW - INNER_PADDING * 2;
        // The name leaves 24 px free on the right for the close button.
        RenderUtil.text(g, font, RenderUtil.truncate(font, shown.getName(), textW - 24), textX, drawerY + 11, 0xFFF5F5F7);
        RenderUtil.drawString(g, font, RenderUtil.truncate(font, shown.getDescription(), textW - 4), textX, drawerY + 26, 0xFF98989F);

        boolean closeHover = contains(mouseX, mouseY, drawerX + drawerW - 27, drawerY + 7, 20, 20);
        RenderUtil.circle(g, drawerX + drawerW - 17, drawerY + 17, 12, closeHover ? 0xFFFF5F57 : 0xA64B4B52);
        RenderUtil.centeredText(g, font, "×", drawerX + drawerW - 17, drawerY + 13, closeHover ? 0xCC202024 : 0xFFD2D2D7);

        int enabledY = drawerY + 47;
        RenderUtil.drawString(g, font, "Module enabled", textX, enabledY + 4, 0xFFD2D2D7);
        ModuleGrid.renderToggle(g, textX + textW - 32, enabledY + 1, shown.isEnabled() ? 1f : 0f);
        g.fill(textX, drawerY + HEADER_HEIGHT - 5, textX + textW, drawerY + HEADER_HEIGHT - 4, 0x38FFFFFF);

        bodyX = textX;
        bodyY = drawerY + HEADER_HEIGHT;
        bodyW = textW;
        // Kept at least 1 so a very short drawer still gives a valid scissor and scroll range.
        bodyH = Math.max(1, drawerH - HEADER_HEIGHT - FOOTER_HEIGHT);
        final int contentHeight = contentHeight(shown);
        // Overflow height, for example 500 px of content in a 300 px body gives 200.
        maximumScroll = Math.max(0, contentHeight - bodyH);
        // Clamped again here because content can shrink between frames, for instance when settings
        // become hidden.
        scroll = Math.max(0, Math.min(scroll, maximumScroll));
        // Cleared each frame; set again only if the open dropdown's row is drawn.
        dropdownAnchorY = Integer.MIN_VALUE;

        g.enableScissor(drawerX, bodyY, drawerX + drawerW, bodyY + bodyH);
        // Rows start above the body by the scroll offset; anything outside the body is clipped by
        // the scissor.
        int y = bodyY - Math.round(scroll);
        y = renderSpecialControls(g, shown, y, mouseX, mouseY);
        // Visit order and rowHeight here must match contentHeight and the hit test loop in
        // mouseClicked.
        for (Setting<?> setting : shown.getSettings()) {
            if (!setting.isVisible()) continue;
            renderSetting(g, setting, y, mouseX, mouseY);
            y += rowHeight(setting);
        }
        g.disableScissor();
        // Shown only when content overflows by more than 1 px. With bodyH 300 and maximumScroll
        // 200, trackH 296 and thumbH = round(296 * 0.6) = 178; at scroll 100 the thumb sits
        // round(118 * 0.5) = 59 px down the track.
        if (maximumScroll > 1) {
            int trackH = bodyH - 4;
            int thumbH = Math.max(18, Math.round(trackH * (bodyH / (float) (bodyH + maximumScroll))));
            int thumbY = bodyY + 2 + Math.round((trackH - thumbH) * (scroll / maximumScroll));
            RenderUtil.roundedRect(g, drawerX + drawerW - 5, bodyY + 2, 2, trackH, 1, 0x22FFFFFF);
            RenderUtil.roundedRect(g, drawerX + drawerW - 6, thumbY, 4, thumbH, 2, 0x66FFFFFF);
        }
        // Same formula as the reset hit test in mouseClicked.
        int resetY = drawerY + drawerH - FOOTER_HEIGHT + 8;
        g.fill(textX, resetY - 5, textX + textW, resetY - 4, 0x38FFFFFF);
        boolean resetHover = contains(mouseX, mouseY, textX, resetY, textW, 25);
        RenderUtil.roundedRect(g, textX, resetY, textW, 25, 12, resetHover ? 0x864D292B : 0xB23A3A40);
        RenderUtil.centeredText(g, font, "Reset settings", textX + textW / 2, resetY + 8, resetHover ? 0xFFFF453A : 0xFFD2D2D7);
        // Painted last and outside the scissor so the option list covers the footer and any rows
        // below it.
        renderDropdownOverlay(g, mouseX, mouseY);
    }

    /**
     * Closes the dropdown instead of drawing it when the setting has no values or when its button
     * is partly outside the body, for instance after scrolling. Rows are (bodyH - 6) / count tall,
     * clamped to 15..21; with bodyH 300 and 4 values, 294 / 4 = 73 becomes 21, giving dropdownH =
     * 4 * 21 + 4 = 88.
     */
    private void renderDropdownOverlay(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        EnumSetting<?> dropdown = openDropdown;
        if (dropdown == null || dropdownAnchorY == Integer.MIN_VALUE) return;
        Enum<?>[] values = dropdown.getValues();
        if (values.length == 0) {
            openDropdown = null;
            return;
        }
        int bodyBottom = bodyY + bodyH;
        if (dropdownAnchorY < bodyY || dropdownAnchorY + dropdownAnchorH > bodyBottom) {
            openDropdown = null;
            return;
        }
        dropdownRowH = Math.max(15, Math.min(21, (bodyH - 6) / values.length));
        dropdownW = dropdownAnchorW;
        dropdownH = values.length * dropdownRowH + 4;
        dropdownX = dropdownAnchorX;
        int belowY = dropdownAnchorY + dropdownAnchorH + 2;
        // Opens below the button when it fits above the body bottom, otherwise above it.
        dropdownY = belowY + dropdownH <= bodyBottom ? belowY : dropdownAnchorY - dropdownH - 2;
        // Pins the list inside the body with 1 px margins; when the list is taller than the body,
        // the outer max wins and its top stays at bodyY + 1.
        dropdownY = Math.max(bodyY + 1, Math.min(dropdownY, bodyBottom - dropdownH - 1));

        RenderUtil.softShadow(g, dropdownX, dropdownY, dropdownW, dropdownH, 8, 8);
        RenderUtil.roundedRect(g, dropdownX, dropdownY, dropdownW, dropdownH, 8, 0x66FFFFFF);
        RenderUtil.roundedRect(g, dropdownX + 1, dropdownY + 1, dropdownW - 2, dropdownH - 2, 7, 0xF02B2B31);
        for (int i = 0; i < values.length; i++) {
            int rowY = dropdownY + 2 + i * dropdownRowH;
            boolean active = values[i].equals(dropdown.get());
            boolean hover = contains(mouseX, mouseY, dropdownX + 2, rowY, dropdownW - 4, dropdownRowH);
            if (active || hover) {
                RenderUtil.roundedRect(g, dropdownX + 3, rowY + 1, dropdownW - 6, dropdownRowH - 2, 5, active ? 0xB83D7FC1 : 0xC04B4B52);
            }
            // Label is centred in the row: (21 - 8) / 2 = 6 px down for full rows, never less than
            // 3.
            RenderUtil.drawString(g, font, enumLabel(values[i]), dropdownX + 9, rowY + Math.max(3, (dropdownRowH - 8) / 2), active || hover ? 0xFFF5F5F7 : 0xFFD2D2D7);
            if (active) RenderUtil.drawString(g, font, "✓", dropdownX + dropdownW - 16, rowY + Math.max(3, (dropdownRowH - 8) / 2), 0xFFF5F5F7);
        }
    }

    /**
     * Draws the controls above the settings and returns the y where settings begin. The BookTools
     * branch uses 22 + 31 + 31 + 35 = 119 px, the name-only branch 22 + 35 = 57 px, and provider
     * actions 31 px each plus 4; contentHeight and mouseClicked use the same numbers.
     */
    private int renderSpecialControls(GuiGraphicsExtractor g, Module shown, int y, int mouseX, int mouseY) {
        if (shown instanceof BookTools) {
            String clipboard = BookTools.bookClipboard;
            String status = clipboard == null || clipboard.isEmpty() ? "Clipboard empty"
                    : BookTools.bookPages + " pages · " + clipboard.length() + " characters";
            RenderUtil.drawString(g, font, RenderUtil.truncate(font, status, bodyW), bodyX, y + 5, 0xFF98989F);
            // y is advanced inside each call, so every button is placed below the one before it.
            drawAction(g, "Copy held book", bodyX, y += 22, bodyW, mouseX, mouseY, false);
            drawAction(g, "Clear clipboard", bodyX, y += 31, bodyW, mouseX, mouseY, true);
            drawAction(g, "Load bookbot.txt", bodyX, y += 31, bodyW, mouseX, mouseY, false);
            y += 35;
            g.fill(bodyX, y - 5, bodyX + bodyW, y - 4, 0x38FFFFFF);
        } else if (shown.getName().equals("BookTools")) {
            boolean copied = BookTools.bookClipboard != null && !BookTools.bookClipboard.isEmpty();
            RenderUtil.drawString(g, font, copied ? "Copied book ready to paste" : "Use BookTools first",
                    bodyX, y + 5, copied ? 0xFFD2D2D7 : 0xFFFF453A);
            // With nothing copied the button gets the danger styling, so its label shows red.
            drawAction(g, copied ? "Paste to Book & Quill" : "Nothing to paste",
                    bodyX, y += 22, bodyW, mouseX, mouseY, !copied);
            y += 35;
            g.fill(bodyX, y - 5, bodyX + bodyW, y - 4, 0x38FFFFFF);
        } else {
            // Actions are requested from the provider again on every frame.
            List<ModuleSettingsAction> actions = moduleSettingsActions(shown);
            for (ModuleSettingsAction action : actions) {
                drawAction(g, action.label(), bodyX, y, bodyW, mouseX, mouseY, action.destructive());
                y += 31;
            }
            if (!actions.isEmpty()) {
                g.fill(bodyX, y - 5, bodyX + bodyW, y - 4, 0x38FFFFFF);
                y += 4;
            }
        }
        return y;
    }

    /**
     * Draws one 25 px pill button; danger keeps the label red and gives a red hover fill.
     */
    private void drawAction(GuiGraphicsExtractor g, String label, int x, int y, int width,
                            int mouseX, int mouseY, boolean danger) {
        boolean hover = contains(mouseX, mouseY, x, y, width, 25);
        int fill = hover ? (danger ? 0x864D292B : 0xC04B4B52) : 0xB23A3A40;
        RenderUtil.roundedRect(g, x, y, width, 25, 12, fill);
        RenderUtil.centeredText(g, font, label, x + width / 2, y + 8, danger ? 0xFFFF453A : hover ? 0xFFF5F5F7 : 0xFFD2D2D7);
    }

    /**
     * Row contents are offset from y as mouseClicked expects, the enum button at y + 16 with
     * height 26; types not listed here draw nothing but still take rowHeight's default 34 px.
     */
    private void renderSetting(GuiGraphicsExtractor g, Setting<?> setting, int y, int mouseX, int mouseY) {
        if (setting instanceof BooleanSetting boolSetting) {
            RenderUtil.drawString(g, font, RenderUtil.truncate(font, setting.getName(), bodyW - 44), bodyX, y + 8, 0xFFD2D2D7);
            ModuleGrid.renderToggle(g, bodyX + bodyW - 32, y + 5, boolSetting.get() ? 1f : 0f);
        } else if (setting instanceof IntSetting intSetting) {
            renderSlider(g, setting, intSetting.get(), intSetting.getMin(), intSetting.getMax(), y);
        } else if (setting instanceof DoubleSetting doubleSetting) {
            renderSlider(g, setting, doubleSetting.get(), doubleSetting.getMin(), doubleSetting.getMax(), y);
        } else if (setting instanceof EnumSetting<?> enumSetting) {
            RenderUtil.drawString(g, font, RenderUtil.truncate(font, setting.getName(), bodyW), bodyX, y + 3, 0xFFD2D2D7);
            boolean open = openDropdown == enumSetting;
            boolean hover = contains(mouseX, mouseY, bodyX, y + 16, bodyW, 26);
            RenderUtil.roundedRect(g, bodyX, y + 16, bodyW, 26, 13, open ? 0xAA24598C : hover ? 0xC04B4B52 : 0xB23A3A40);
            RenderUtil.drawString(g, font, RenderUtil.truncate(font, enumLabel(enumSetting.get()), bodyW - 25), bodyX + 8, y + 25, 0xFFF5F5F7);
            RenderUtil.drawString(g, font, open ? "▴" : "▾", bodyX + bodyW - 15, y + 25, open ? 0xFFF5F5F7 : 0xFF98989F);
            // The only place the anchor is set each frame; rows scrolled out of the body are still
            // visited, and renderDropdownOverlay then rejects the anchor.
            if (open) {
                dropdownAnchorX = bodyX;
                dropdownAnchorY = y + 16;
                dropdownAnchorW = bodyW;
                dropdownAnchorH = 26;
            }
        } else if (setting instanceof KeybindSetting keybindSetting) {
            RenderUtil.drawString(g, font, RenderUtil.truncate(font, setting.getName(), bodyW - 86), bodyX, y + 8, 0xFFD2D2D7);
            // Key button width follows the label plus 14 px, clamped to 60..92.
            int buttonW = Math.max(60, Math.min(92, font.width(keyLabel(keybindSetting)) + 14));
            int buttonX = bodyX + bodyW - buttonW;
            boolean hover = contains(mouseX, mouseY, buttonX, y + 3, buttonW, 25);
            RenderUtil.roundedRect(g, buttonX, y + 3, buttonW, 25, 12, hover ? 0xC04B4B52 : 0xB23A3A40);
            String value = bindingKey && bindingSetting == keybindSetting ? "Press a key…" : keyLabel(keybindSetting);
            RenderUtil.centeredText(g, font, RenderUtil.truncate(font, value, buttonW - 8), buttonX + buttonW / 2, y + 11,
                    bindingKey && bindingSetting == keybindSetting ? 0xFFFFD60A : 0xFFF5F5F7);
        }
    }

    /**
     * Integers show rounded, doubles with two decimals in the default locale. The 1e-6 floor
     * avoids division by zero when min equals max. With min 0, max 10, value 2.5 and bodyW 200,
     * fraction is 0.25, the fill is 50 px and the knob sits at bodyX + 50.
     */
    private void renderSlider(GuiGraphicsExtractor g, Setting<?> setting, double value, double min, double max, int y) {
        String valueText = setting instanceof IntSetting ? Integer.toString((int) Math.round(value))
                : String.format("%.2f", value);
        RenderUtil.drawString(g, font, RenderUtil.truncate(font, setting.getName(), bodyW - font.width(valueText) - 8),
                bodyX, y + 3, 0xFFD2D2D7);
        RenderUtil.drawString(g, font, valueText, bodyX + bodyW - font.width(valueText), y + 3, 0xFFF5F5F7);
        int sliderY = y + 24;
        RenderUtil.roundedRect(g, bodyX, sliderY, bodyW, 5, 2, 0xA64B4B52);
        double range = Math.max(1e-6, max - min);
        float fraction = (float) Math.max(0, Math.min(1, (value - min) / range));
        int filled = Math.round(bodyW * fraction);
        if (filled > 0) RenderUtil.roundedRect(g, bodyX, sliderY, filled, 5, 2, 0xFF0A84FF);
        RenderUtil.circle(g, bodyX + filled, sliderY + 2, 9, 0xFFF5F5F7);
    }

    /**
     * Acts only once the drawer is at least 82 % open, for left clicks inside it; any such click
     * is consumed by returning true, even when it hits nothing.
     */
    public boolean mouseClicked(int mouseX, int mouseY, int button) {
        if (module == null || progress < 0.82f || button != GLFW.GLFW_MOUSE_BUTTON_LEFT) return false;
        if (!contains(mouseX, mouseY, drawerX, drawerY, drawerW, drawerH)) return false;

        // With a dropdown open, every click inside the drawer closes it and is consumed; a click
        // on an option also selects and saves it. With dropdownY 100, rows of 21 and mouseY 130,
        // index = 28 / 21 = 1, and the index check filters clicks in the bottom padding.
        if (openDropdown != null) {
            if (contains(mouseX, mouseY, dropdownX, dropdownY, dropdownW, dropdownH)) {
                int index = (mouseY - dropdownY - 2) / Math.max(1, dropdownRowH);
                Enum<?>[] values = openDropdown.getValues();
                if (index >= 0 && index < values.length) {
                    setEnumValue(openDropdown, values[index]);
                    BeaconConfig.save();
                }
                openDropdown = null;
                return true;
            }
            if (contains(mouseX, mouseY, dropdownAnchorX, dropdownAnchorY, dropdownAnchorW, dropdownAnchorH)) {
                openDropdown = null;
                return true;
            }
            openDropdown = null;
            return true;
        }

        if (contains(mouseX, mouseY, drawerX + drawerW - 30, drawerY + 5, 25, 25)) {
            setModule(null);
            return true;
        }
        Module current = module;
        int x = drawerX + INNER_PADDING, width = drawerW - INNER_PADDING * 2;
        // The enabled row is hit-tested across the full width, not only on the toggle.
        if (contains(mouseX, mouseY, x, drawerY + 43, width, 28)) {
            current.toggle();
            BeaconConfig.save();
            return true;
        }
        int resetY = drawerY + drawerH - FOOTER_HEIGHT + 8;
        if (contains(mouseX, mouseY, x, resetY, width, 25)) {
            for (Setting<?> setting : current.getSettings()) setting.reset();
            BeaconConfig.save();
            return true;
        }
        // Rows are hit only inside the body, the area that render's scissor shows them in.
        if (!contains(mouseX, mouseY, drawerX, bodyY, drawerW, bodyH)) return true;
        // Replays the layout of renderSpecialControls so y lands on the same buttons that were
        // drawn.
        int y = bodyY - Math.round(scroll);
        if (current instanceof BookTools bookTools) {
            if (contains(mouseX, mouseY, bodyX, y += 22, bodyW, 25)) {
                bookTools.copyHeldBook();
                return true;
            }
            if (contains(mouseX, mouseY, bodyX, y += 31, bodyW, 25)) {
                BookTools.bookClipboard = null;
                BookTools.bookPages = 0;
                // The system clipboard is emptied too; a runtime failure there is ignored so the
                // in-memory clear still stands.
                try {
                    Minecraft.getInstance().keyboardHandler.setClipboard("");
                } catch (RuntimeException ignored) {
                }
                return true;
            }
            if (contains(mouseX, mouseY, bodyX, y += 31, bodyW, 25)) {
                bookTools.openFilePicker();
                return true;
            }
            y += 35;
        } else if (current.getName().equals("BookTools")) {
            if (contains(mouseX, mouseY, bodyX, y += 22, bodyW, 25)) {
                invokeBookTools(current);
                return true;
            }
            y += 35;
        } else {
            List<ModuleSettingsAction> actions = moduleSettingsActions(current);
            for (ModuleSettingsAction action : actions) {
                if (contains(mouseX, mouseY, bodyX, y, bodyW, 25)) {
                    try {
                        // A failing action is logged and the click is still consumed.
                        action.run();
                    } catch (RuntimeException error) {
                        Beacon.LOGGER.warn(
                                "[Beacon] Module action '{}' failed for {}",
                                action.label(), current.getName(), error);
                    }
                    return true;
                }
                y += 31;
            }
            if (!actions.isEmpty()) y += 4;
        }
        // The whole row height counts as a hit, including the label area above a slider or
        // dropdown button.
        for (Setting<?> setting : current.getSettings()) {
            if (!setting.isVisible()) continue;
            int height = rowHeight(setting);
            if (contains(mouseX, mouseY, bodyX, y, bodyW, height)) {
                if (setting instanceof BooleanSetting boolSetting) {
                    boolSetting.toggle();
                    BeaconConfig.save();
                    return true;
                }
                // The click moves the value to the pointer and starts a drag; saving waits for
                // mouseReleased.
                if (setting instanceof IntSetting || setting instanceof DoubleSetting) {
                    draggingSlider = true;
                    dragSetting = setting;
                    setSliderValue(setting, mouseX);
                    return true;
                }
                if (setting instanceof EnumSetting<?> enumSetting) {
                    openDropdown = enumSetting;
                    // Same anchor values renderSetting would set, so the next click test works
                    // before the next render.
                    dropdownAnchorX = bodyX;
                    dropdownAnchorY = y + 16;
                    dropdownAnchorW = bodyW;
                    dropdownAnchorH = 26;
                    return true;
                }
                // Starts listening; keyPressed assigns the next key.
                if (setting instanceof KeybindSetting keybindSetting) {
                    bindingKey = true;
                    bindingSetting = keybindSetting;
                    return true;
                }
            }
            y += height;
        }
        return true;
    }

    /**
     * Continues a drag begun in mouseClicked; returns false when no slider is held.
     */
    public boolean mouseDragged(int mouseX, int mouseY) {
        if (draggingSlider && dragSetting != null) {
            setSliderValue(dragSetting, mouseX);
            return true;
        }
        return false;
    }

    /**
     * Saves once per drag rather than on every pointer move.
     */
    public void mouseReleased() {
        if (draggingSlider) BeaconConfig.save();
        draggingSlider = false;
        dragSetting = null;
    }

    /**
     * An open dropdown consumes every key. Up and down step through values with wrap-around: with
     * 3 values and the first selected, floorMod(-1, 3) = 2 selects the last. If the current value
     * is not found, stepping starts from index 0.
     */
    public boolean keyPressed(KeyEvent event) {
        if (openDropdown != null) {
            int keyCode = MinecraftCompat.keyCode(event);
            if (keyCode == GLFW.GLFW_KEY_ESCAPE || keyCode == GLFW.GLFW_KEY_ENTER) {
                openDropdown = null;
                return true;
            }
            if (keyCode == GLFW.GLFW_KEY_UP || keyCode == GLFW.GLFW_KEY_DOWN) {
                Enum<?>[] values = openDropdown.getValues();
                int current = 0;
                for (int i = 0; i < values.length; i++) {
                    if (values[i].equals(openDropdown.get())) {
                        current = i;
                        break;
                    }
                }
                int next = Math.floorMod(current + (keyCode == GLFW.GLFW_KEY_DOWN ? 1 : -1), values.length);
                setEnumValue(openDropdown, values[next]);
                BeaconConfig.save();
            }
            return true;
        }
        // Escape cancels binding and keeps the old key; any other key becomes the binding. Both
        // end binding mode.
        if (!bindingKey || bindingSetting == null) return false;
        int keyCode = MinecraftCompat.keyCode(event);
        if (keyCode != GLFW.GLFW_KEY_ESCAPE) {
            bindingSetting.set(keyCode);
            BeaconConfig.save();
        }
        bindingKey = false;
        bindingSetting = null;
        return true;
    }

    /**
     * Each wheel unit moves 26 px, and positive deltaY moves content toward the top. The dropdown
     * closes because its anchor would shift, and clamping uses maximumScroll from the last render.
     */
    public void scrollBy(double deltaY) {
        openDropdown = null;
        scroll -= (float) deltaY * 26f;
        scroll = Math.max(0, Math.min(scroll, maximumScroll));
    }

    /**
     * Maps the pointer across the body width to a fraction in [0, 1]. For an IntSetting from 0 to
     * 10 with bodyW 200 and the pointer 130 px in, fraction 0.65 gives 6.5, rounded to 7.
     */
    private void setSliderValue(Setting<?> setting, int mouseX) {
        double fraction = Math.max(0, Math.min(1, (double) (mouseX - bodyX) / Math.max(1, bodyW)));
        if (setting instanceof IntSetting intSetting) {
            int value = (int) Math.round(intSetting.getMin() + fraction * (intSetting.getMax() - intSetting.getMin()));
            intSetting.set(value);
        } else if (setting instanceof DoubleSetting doubleSetting) {
            double value = doubleSetting.getMin() + fraction * (doubleSetting.getMax() - doubleSetting.getMin());
            doubleSetting.setSnapped(value);
        }
    }

    /**
     * Total scrollable height using the same block sizes as renderSpecialControls and rowHeight,
     * plus a 4 px bottom margin.
     */
    private int contentHeight(Module module) {
        int height = 0;
        if (module instanceof BookTools) height += 119;
        else if (module.getName().equals("BookTools")) height += 57;
        else {
            int actions = moduleSettingsActions(module).size();
            if (actions > 0) height += actions * 31 + 4;
        }
        for (Setting<?> setting : module.getSettings()) {
            if (!setting.isVisible()) continue;
            height += rowHeight(setting);
        }
        return height + 4;
    }

    /**
     * A null list, or any runtime exception from the provider, yields an empty list. List.copyOf
     * also throws on null elements, and that is caught here as well.
     */
    private static List<ModuleSettingsAction> moduleSettingsActions(Module module) {
        if (module instanceof ModuleSettingsActionProvider provider) {
            try {
                List<ModuleSettingsAction> actions = provider.getSettingsActions();
                return actions == null ? List.of() : List.copyOf(actions);
            } catch (RuntimeException error) {
                Beacon.LOGGER.warn(
                        "[Beacon] Could not obtain settings actions from {}",
                        module.getName(), error);
            }
        }
        return List.of();
    }

    /**
     * Sliders take 43 px, dropdowns 48 px, and every other setting 34 px.
     */
    private static int rowHeight(Setting<?> setting) {
        if (setting instanceof IntSetting || setting instanceof DoubleSetting) return 43;
        if (setting instanceof EnumSetting<?>) return 48;
        return 34;
    }

    /**
     * The raw cast lets a wildcard setting accept an Enum<?>; the value's type is not checked, so
     * callers pass values taken from the same setting's getValues.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void setEnumValue(EnumSetting<?> setting, Enum<?> value) {
        ((EnumSetting) setting).set(value);
    }

    /**
     * Turns a constant name into title case, e.g. FAST_PLACE becomes "Fast Place"; empty parts
     * from repeated underscores are skipped.
     */
    private static String enumLabel(Enum<?> value) {
        String[] words = value.name().toLowerCase().replace('_', ' ').split(" ");
        StringBuilder label = new StringBuilder();
        for (String word : words) {
            if (word.isEmpty()) continue;
            if (!label.isEmpty()) label.append(' ');
            label.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return label.toString();
    }

    private static String keyLabel(KeybindSetting setting) {
        if (setting.isUnbound()) return "None";
        return MinecraftCompat.keyName(setting.get());
    }

    /**
     * Does nothing when there is no copied text, or when the module manager does not return a
     * BookTools instance.
     */
    private static void invokeBookTools(Module module) {
        String clipboard = BookTools.bookClipboard;
        if (clipboard == null || clipboard.isEmpty()) return;
        // The module shown is only named BookTools; the paste goes to the BookTools module itself.
        if (Beacon.getInstance().getModuleManager().getByClass(BookTools.class) instanceof BookTools bookTools) bookTools.pasteToBook(clipboard);
    }

    /**
     * Half-open rectangle test: a 25 px wide box at x 10 covers 10 through 34.
     */
    private static boolean contains(int mouseX, int mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }
}
