package net.melvilia.gui.v2;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.melvilia.config.BeaconConfig;
import net.melvilia.module.Module;
import net.melvilia.module.ModuleManager;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * The "Modules" view — a scrollable grid of module cards. Only cards inside the
 * viewport are drawn.
 *
 * <p>Animation runs off a per-frame delta: each card lifts on hover, the toggle
 * knob slides, and the card colors follow the module's enabled state. Column count
 * adapts to width, so the grid reflows when the window is resized.
 */
public class ModuleGrid {
    /**
     * The row pitch is CARD_HEIGHT + CARD_GAP = 84. render, cardRect and the hit tests all rely on
     * it.
     */
    private static final int CARD_HEIGHT = 76;
    private static final int CARD_GAP = 8;
    private static final int PADDING = 10;
    private static final int SCROLL_STEP = 30;

    private final Font font;
    private final ModuleManager manager;
    private final Map<Module, UiModuleState> states;

    // Per-module text caches: a name/description is truncated to the card width once
    // and reused every frame until the card width changes.
    private final Map<Module, String> nameCache = new IdentityHashMap<>();
    private final Map<Module, String> descriptionCache = new IdentityHashMap<>();

    private int viewportX, viewportY, viewportW, viewportH;
    private int columns = 1;
    /**
     * Optional upper bound on the column count. When set (&gt; 0) it caps how many
     * columns the grid lays out regardless of the viewport width; when 0 the grid
     * stays fully responsive to width.
     */
    private int maximumColumns;
    private int cardWidth;
    /**
     * −1 never equals a real card width (at least 120), so the first render clears the caches.
     */
    private int cachedWidth = -1;

    private float scroll;
    private float maximumScroll;
    /**
     * Roughly one 60 fps frame until setFrameDelta is called.
     */
    private float frameDelta = 0.016f;
    private Module hoveredModule;

    public ModuleGrid(Font font, ModuleManager manager, Map<Module, UiModuleState> states) {
        this.font = font;
        this.manager = manager;
        this.states = states;
    }

    public void setFrameDelta(float delta) {
        // Clamp so a long stall can't make the animations jump.
        this.frameDelta = Math.max(0f, Math.min(0.1f, delta));
    }

    /** Renders the visible portion of {@code modules} into the given viewport. */
    public void render(GuiGraphicsExtractor graphics, int x, int y, int width, int height,
                       int mouseX, int mouseY, List<Module> modules) {
        this.viewportX = x;
        this.viewportY = y;
        this.viewportW = Math.max(1, width);
        this.viewportH = Math.max(1, height);
        this.hoveredModule = null;

        // Pick a column count from the width, then cap it by the configured maximum.
        int autoCols = viewportW >= 420 ? 2 : 1;
        // autoCols is at most 2, so the cap can only lower the count, and a maximum above 2
        // changes nothing.
        columns = maximumColumns > 0 ? Math.min(maximumColumns, autoCols) : autoCols;
        columns = Math.max(1, columns);
        // For a width of 500 with 2 columns: (500 − 20 − 8) / 2 = 236. Never below 120, even if
        // that exceeds the viewport.
        cardWidth = Math.max(120, (viewportW - PADDING * 2 - CARD_GAP * (columns - 1)) / columns);

        // Ceiling division: 5 modules in 2 columns gives 3 rows.
        int rows = (modules.size() + columns - 1) / columns;
        // The last row has no trailing gap: 3 rows give 3 × 84 − 8 = 244.
        int contentHeight = rows == 0 ? 0 : rows * (CARD_HEIGHT + CARD_GAP) - CARD_GAP;
        // With a viewport 200 high, 180 px are visible, so 244 px of content allows a
        // maximumScroll of 64.
        maximumScroll = Math.max(0, contentHeight - Math.max(1, viewportH - PADDING * 2));
        // Re-clamped every frame because the content or viewport may have shrunk since the last
        // one.
        scroll = Math.max(0, Math.min(scroll, maximumScroll));

        // Column width changed (or first render): the truncated strings are stale.
        if (cachedWidth != cardWidth) {
            cachedWidth = cardWidth;
            nameCache.clear();
            descriptionCache.clear();
        }

        graphics.enableScissor(viewportX, viewportY, viewportX + viewportW, viewportY + viewportH);
        int startX = viewportX + PADDING;
        // Scroll is rounded to whole pixels. cardRect uses the same expression and must stay in
        // step.
        int startY = viewportY + PADDING - Math.round(scroll);

        for (int i = 0; i < modules.size(); i++) {
            int column = i % columns;
            int row = i / columns;
            int cardX = startX + column * (cardWidth + CARD_GAP);
            int cardY = startY + row * (CARD_HEIGHT + CARD_GAP);

            // Skip cards fully above the viewport.
            if (cardY + CARD_HEIGHT < viewportY) continue;
            // The row never decreases as i grows, so once a card starts below the viewport every
            // later one does too.
            if (cardY > viewportY + viewportH) break; // everything below is offscreen

            renderCard(graphics, cardX, cardY, cardWidth, modules.get(i), mouseX, mouseY);
        }
        graphics.disableScissor();

        // Thin scroll-position guide on the right edge.
        if (maximumScroll > 1) {
            int trackY = viewportY + PADDING;
            int trackH = Math.max(12, viewportH - PADDING * 2);
            // The thumb shows the visible share: trackH 180 and maximumScroll 64 give round(180 ×
            // 180 / 244) = 133, and it is never under 22.
            int thumbH = Math.max(22, Math.round(trackH * (trackH / (float) (trackH + maximumScroll))));
            // The thumb travels trackH − thumbH, scaled by the scroll fraction.
            int thumbY = trackY + Math.round((trackH - thumbH) * (scroll / maximumScroll));
            RenderUtil.roundedRect(graphics, viewportX + viewportW - 5, trackY, 2, trackH, 1, 0x22FFFFFF);
            RenderUtil.roundedRect(graphics, viewportX + viewportW - 6, thumbY, 4, thumbH, 2, 0x66FFFFFF);
        }
    }

    private void renderCard(GuiGraphicsExtractor graphics, int x, int y, int width, Module module, int mouseX, int mouseY) {
        boolean hovered = contains(mouseX, mouseY, x, y, width, CARD_HEIGHT);
        // The last hovered card in draw order. It is reset at the start of each render, so it
        // reflects only drawn cards.
        if (hovered) hoveredModule = module;

        // Hover lift and enabled state ease toward their targets.
        UiModuleState state = states.computeIfAbsent(module, UiModuleState::new);
        state.hoverAnim = Theme.lerp(state.hoverAnim, hovered ? 1f : 0f, Theme.damp(14f, frameDelta));
        state.toggleAnim = Theme.lerp(state.toggleAnim, module.isEnabled() ? 1f : 0f, Theme.damp(16f, frameDelta));

        // Lift ranges from 0 to −2 px. liftFor must use the same formula so clicks land on the
        // drawn card.
        int lift = Math.round(-2f * state.hoverAnim);
        int cardY = y + lift;

        // Dark panel tinted blue and blue-rimmed when the module is on, brighter on hover,
        // with a hair-thin top edge highlight.
        int panel = Theme.lerpColor(0x9E29292F, 0x7A0A84FF, state.toggleAnim * 0.32f);
        int fill = Theme.lerpColor(panel, 0xC04B4B52, state.hoverAnim * 0.55f);
        int stroke = Theme.lerpColor(0x22FFFFFF, 0x800A84FF, state.toggleAnim * 0.7f);

        // The shadow is drawn first so the card covers it.
        if (hovered) RenderUtil.softShadow(graphics, x, cardY, width, CARD_HEIGHT, 8, 5);
        RenderUtil.roundedRect(graphics, x, cardY, width, CARD_HEIGHT, 8, stroke); // 1px border ring
        // Inset by 1 px with radius 7 over the radius-8 stroke rect, leaving a 1 px ring.
        RenderUtil.roundedRect(graphics, x + 1, cardY + 1, width - 2, CARD_HEIGHT - 2, 7, fill);
        // Highlight along the top edge.
        graphics.fill(x + 10, cardY + 1, x + width - 10, cardY + 2, 0x4AFFFFFF);

        // Status dot: green when enabled, grey otherwise.
        int dotRgb = module.isEnabled() ? 0xFF30D158 : 0xFF98989F;
        RenderUtil.circle(graphics, x + 13, cardY + 14, 6, dotRgb);

        // Title (cached so we never re-truncate per frame).
        String name = nameCache.computeIfAbsent(module, n ->
                RenderUtil.truncate(font, n.getName(), width - 78));
        RenderUtil.drawString(graphics, font, name, x + 22, cardY + 10, 0xFFF5F5F7);

        // Enable toggle, top-right.
        renderToggle(graphics, x + width - 40, cardY + 8, state.toggleAnim);

        String description = descriptionCache.computeIfAbsent(module, d ->
                RenderUtil.truncate(font, d.getDescription(), width - 24));
        UiText.drawWrapped(graphics, font, module.getDescription(), x + 12, cardY + 30, width - 24, 2, 0xFFD2D2D7);

        // Category pill with its label.
        String category = module.getCategory().getName();
        // The pill is at most a third of the card width, and its label is truncated to pillW − 8.
        int pillW = Math.min(width / 3, font.width(category) + 12);
        RenderUtil.roundedRect(graphics, x + 11, cardY + 52, pillW, 16, 3, 0x9E242429);
        RenderUtil.drawString(graphics, font, RenderUtil.truncate(font, category, pillW - 8), x + 17, cardY + 56, 0xFF98989F);

        // "Settings" button — always visible, bottom-right; brightens on hover.
        int buttonWidth = font.width("Settings") + 12;
        int buttonX = x + width - buttonWidth - 10;
        // Button hover only counts while the card itself is hovered.
        boolean configureHovered = hovered && contains(mouseX, mouseY, buttonX, cardY + 51, buttonWidth, 18);
        RenderUtil.roundedRect(graphics, buttonX, cardY + 51, buttonWidth, 18, 3, configureHovered ? 0xC04B4B52 : 0x9E242429);
        RenderUtil.drawString(graphics, font, "Settings", buttonX + 6, cardY + 56, configureHovered ? 0xFFF5F5F7 : 0xFFD2D2D7);

        // Favorite star, left of the Settings button: a filled gold star for favorites,
        // a hollow grey outline otherwise.
        int starX = buttonX - 22;
        boolean pinned = BeaconConfig.isFavorite(module.getName());
        RenderUtil.drawString(graphics, font, pinned ? "\u2605" : "\u2606", starX, cardY + 56,
                pinned ? 0xFFFFD60A : 0xFF98989F);
    }

    /**
     * Renders an animated pill toggle at (x, y) with a lerped knob. State colors come
     * from {@code amount} (0 = off, 1 = on).
     */
    public static void renderToggle(GuiGraphicsExtractor graphics, int x, int y, float amount) {
        // Clamped so an overshooting amount cannot push the knob outside the track.
        float value = Math.max(0f, Math.min(1f, amount));
        int width = 32, height = 16;
        int base = Theme.lerpColor(0xA64B4B52, 0xFF0A84FF, value);
        RenderUtil.roundedRect(graphics, x, y, width, height, height / 2, 0x38FFFFFF);
        RenderUtil.roundedRect(graphics, x + 1, y + 1, width - 2, height - 2, height / 2 - 1, base);
        int knob = height - 4;
        // The knob travels width − height = 16 px: x + 2 when off, x + 18 when on.
        int knobX = x + 2 + Math.round((width - height) * value);
        RenderUtil.circle(graphics, knobX + knob / 2, y + height / 2, knob, 0xFFFFFFFF);
    }

    /**
     * The current hover lift (a non-positive pixel offset) for a module's card — the
     * same amount it is currently drawn at — so the click hit-test tracks the visual
     * position.
     */
    public int liftFor(Module module) {
        // No state means the card was never drawn, so there is no lift.
        UiModuleState state = states.get(module);
        if (state == null) return 0;
        return Math.round(-2f * state.hoverAnim);
    }

    /** Hit test for the toggle of the card at the given screen-space position. */
    public boolean isToggleHit(int mouseX, int mouseY, int cardX, int cardY, Module module) {
        int liftedY = cardY + liftFor(module);
        // The 40×24 box extends 4 px beyond the 32×16 toggle, which is drawn at width − 40, y + 8,
        // on every side.
        return contains(mouseX, mouseY, cardX + cardWidth - 44, liftedY + 4, 40, 24);
    }

    /** Hit test for the favorite star of the card at the given screen-space position. */
    public boolean isStarHit(int mouseX, int mouseY, int cardX, int cardY, Module module) {
        int liftedY = cardY + liftFor(module);
        // Recomputes the button position exactly as renderCard does. The two must change together.
        int buttonWidth = font.width("Settings") + 12;
        int buttonX = cardX + cardWidth - buttonWidth - 10;
        int starX = buttonX - 25;
        return contains(mouseX, mouseY, starX, liftedY + 49, 22, 22);
    }

    /** Hit test for the "Settings" button of the card at the given screen-space position. */
    public boolean isConfigureHit(int mouseX, int mouseY, int cardX, int cardY, Module module) {
        int liftedY = cardY + liftFor(module);
        int buttonWidth = font.width("Settings") + 12;
        int buttonX = cardX + cardWidth - buttonWidth - 10;
        // The 22 px band from y + 49 covers the 18 px button drawn at y + 51.
        return contains(mouseX, mouseY, buttonX, liftedY + 49, buttonWidth, 22);
    }

    /** Whether a point lies in the viewport of the last render; no card is hit outside it. */
    public boolean inViewport(int mouseX, int mouseY) {
        return contains(mouseX, mouseY, viewportX, viewportY, viewportW, viewportH);
    }

    /** Writes the card rect (x, y, w, h) of the card at {@code index} in the current layout. */
    public void cardRect(int index, int[] out) {
        // Mirrors render's position formula, using the columns, card width and scroll from the
        // last render.
        int column = index % columns;
        int row = index / columns;
        out[0] = viewportX + PADDING + column * (cardWidth + CARD_GAP);
        out[1] = viewportY + PADDING - Math.round(scroll) + row * (CARD_HEIGHT + CARD_GAP);
        out[2] = cardWidth;
        out[3] = CARD_HEIGHT;
    }

    /** Sets the maximum number of columns (0 = fully responsive). */
    public void setMaxCols(int maximumColumns) {
        // Negative values are treated as 0.
        this.maximumColumns = Math.max(0, maximumColumns);
    }

    public void resetScroll() {
        // Zero is always within range, so no clamp is needed.
        this.scroll = 0;
    }

    public void scrollBy(double amount) {
        // A positive amount lowers scroll by 30 px per unit. The result is clamped to the
        // maximumScroll of the last render.
        scroll -= (float) amount * SCROLL_STEP;
        scroll = Math.max(0, Math.min(scroll, maximumScroll));
    }

    public Module getHoveredModule() {
        return hoveredModule;
    }

    private static boolean contains(int mouseX, int mouseY, int x, int y, int width, int height) {
        // Half-open: the right and bottom edges are excluded.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }
}
