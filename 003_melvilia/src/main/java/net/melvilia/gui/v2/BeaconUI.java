package net.melvilia.gui.v2;

import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.melvilia.Beacon;
import net.melvilia.config.BeaconConfig;
import net.melvilia.module.Category;
import net.melvilia.module.Module;
import net.melvilia.module.ModuleManager;
import net.melvilia.platform.MinecraftCompat;
import net.melvilia.utils.VersionSupport;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.joml.Matrix3x2fStack;
import org.lwjgl.glfw.GLFW;

public class BeaconUI extends Screen {
    private static final int LOGICAL_WIDTH = 574;
    private static final int LOGICAL_HEIGHT = 350;
    private static final int HEADER_HEIGHT = 38;
    private static final int STATUS_HEIGHT = 20;
    private static final int SIDEBAR_WIDTH = 104;
    private static final int SCREEN_MARGIN = 8;
    private static final int LOGO_TEXTURE_SIZE = 128;
    private static final Identifier BEACON_LOGO =
            Identifier.fromNamespaceAndPath("beacon", "textures/gui/beacon_logo.png");

    private static final int NAV_X = 6;
    private static final int NAV_START_Y = HEADER_HEIGHT + 7;
    private static final int NAV_WIDTH = 92;
    private static final int NAV_HEIGHT = 26;
    private static final int NAV_GAP = 4;

    private static final int SEARCH_X = 342;
    private static final int SEARCH_Y = 8;
    private static final int SEARCH_WIDTH = 218;
    private static final int SEARCH_HEIGHT = 22;

    private static final int TRAFFIC_X = 14;
    private static final int TRAFFIC_Y = 14;
    private static final int TRAFFIC_SIZE = 10;
    private static final int TRAFFIC_GAP = 9;

    private static final List<NavEntry> NAVIGATION = buildNavigation();

    private final ModuleManager manager = Beacon.getInstance().getModuleManager();

    /**
     * Keyed by instance identity rather than equals(). The map is shared with the grid.
     */
    private final Map<Module, UiModuleState> moduleStates = new IdentityHashMap<>();
    private final ModuleGrid grid = new ModuleGrid(Minecraft.getInstance().font, manager, moduleStates);
    private final SettingsDrawer drawer = new SettingsDrawer(Minecraft.getInstance().font);

    private int selectedNavigation;
    private String searchQuery = "";
    private boolean searchFocused;
    private Module settingsTarget;

    private float scale = 1F;
    private int originX;
    private int originY;
    private long openTime;
    private long lastFrameNanos = System.nanoTime();
    private float frameDelta = 0.016F;

    public BeaconUI() {
        super(Component.literal("Beacon"));
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.blurBeforeThisStratum();
    }

    @Override
    protected void init() {
        super.init();
        openTime = System.currentTimeMillis();
        // Resetting the frame clock here stops the first frame after opening from counting the
        // time the screen was closed.
        lastFrameNanos = System.nanoTime();
        updateLayout();
    }

    // Shrinks the fixed-size canvas to fit the window (never upscales) and centers it.
    private void updateLayout() {
        // Width and height are at least 1, so scale stays positive on windows smaller than the
        // margins. Example: a 400x300 window leaves 384x284. The scale is min(1, 384/574, 284/350)
        // ≈ 0.669, the canvas renders at 384x234, and the origin is (8, 33).
        int availableWidth = Math.max(1, width - SCREEN_MARGIN * 2);
        int availableHeight = Math.max(1, height - SCREEN_MARGIN * 2);
        scale = Math.min(1F,
                Math.min(availableWidth / (float) LOGICAL_WIDTH, availableHeight / (float) LOGICAL_HEIGHT));
        int renderedWidth = Math.round(LOGICAL_WIDTH * scale);
        int renderedHeight = Math.round(LOGICAL_HEIGHT * scale);
        originX = (width - renderedWidth) / 2;
        originY = (height - renderedHeight) / 2;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int physicalMouseX, int physicalMouseY, float partialTick) {
        long now = System.nanoTime();
        // Elapsed seconds since the last frame, clamped to [0, 0.1]. A 2-second stall counts as
        // 0.1, so damped animations step at most that far in one frame, and a clock going
        // backwards counts as 0.
        frameDelta = Math.min(0.1F, Math.max(0F, (now - lastFrameNanos) / 1_000_000_000F));
        lastFrameNanos = now;

        grid.setFrameDelta(frameDelta);
        drawer.update(Theme.damp(18F, frameDelta));
        // The drawer can drop its module during update. Clearing settingsTarget here keeps it
        // equal to drawer.getModule().
        if (drawer.getModule() == null) settingsTarget = null;

        // The fade runs from 0 to 1 over the first 180 ms after init, taking the dim overlay from
        // alpha 0 up to 58 of 255.
        float opening = Math.min(1F, (System.currentTimeMillis() - openTime) / 180F);
        graphics.fill(0, 0, width, height, Theme.alpha(0x000000, Math.round(58F * Theme.easeOut(opening))));

        // Mouse coordinates are converted before the pose is pushed. Every hit test below works in
        // unscaled canvas space.
        int mouseX = toLogicalX(physicalMouseX);
        int mouseY = toLogicalY(physicalMouseY);

        Matrix3x2fStack pose = graphics.pose();
        pose.pushMatrix();
        // Translate first, then scale, so canvas point (x, y) lands at originX + x * scale.
        // toLogicalX and toLogicalY invert exactly this mapping.
        pose.translate(originX, originY);
        pose.scale(scale, scale);

        renderFrame(graphics);
        renderHeader(graphics, mouseX, mouseY);
        renderSidebar(graphics, mouseX, mouseY);
        renderContent(graphics, mouseX, mouseY);
        renderStatusBar(graphics);

        // The drawer is drawn last, inside the scaled pose, so it covers the content pane. Its box
        // is 107, 43, 461x282, the same rectangle as the content pane in renderFrame.
        if (drawer.isOpen()) {
            drawer.render(graphics, SIDEBAR_WIDTH + 3, HEADER_HEIGHT + 5, LOGICAL_WIDTH - SIDEBAR_WIDTH - 9, 282, mouseX, mouseY);
        }

        pose.popMatrix();
    }

    private void renderFrame(GuiGraphicsExtractor graphics) {
        RenderUtil.softShadow(graphics, 0, 0, LOGICAL_WIDTH, LOGICAL_HEIGHT, 14, 18);
        RenderUtil.roundedRect(graphics, 0, 0, LOGICAL_WIDTH, LOGICAL_HEIGHT, 14, 0x66ffffff);
        RenderUtil.roundedRect(graphics, 1, 1, LOGICAL_WIDTH - 2, LOGICAL_HEIGHT - 2, 13, 0xb8141519);
        RenderUtil.roundedRect(graphics, 1, 1, LOGICAL_WIDTH - 2, HEADER_HEIGHT + 10, 13, 0xc438383e);
        graphics.fill(1, 16, LOGICAL_WIDTH - 1, HEADER_HEIGHT, 0xb826262b);
        graphics.fill(13, 1, LOGICAL_WIDTH - 13, 2, 0x4affffff);

        int paneY = HEADER_HEIGHT + 5;
        // 350 - 43 - 20 - 5 = 282, the height shared by the sidebar and content panes.
        int paneHeight = LOGICAL_HEIGHT - paneY - STATUS_HEIGHT - 5;
        RenderUtil.roundedRect(graphics, 6, paneY, SIDEBAR_WIDTH - 10, paneHeight, 11, 0x22ffffff);
        RenderUtil.roundedRect(graphics, 7, paneY + 1, SIDEBAR_WIDTH - 12, paneHeight - 2, 10, 0x8c1c1c21);

        int contentX = SIDEBAR_WIDTH + 3;
        int contentWidth = LOGICAL_WIDTH - contentX - 6;
        RenderUtil.roundedRect(graphics, contentX, paneY, contentWidth, paneHeight, 11, 0x38ffffff);
        RenderUtil.roundedRect(graphics, contentX + 1, paneY + 1, contentWidth - 2, paneHeight - 2, 10, 0x9e242429);
        graphics.fill(contentX + 12, paneY + 1, contentX + contentWidth - 12, paneY + 2, 0x4affffff);

        graphics.fill(12, LOGICAL_HEIGHT - STATUS_HEIGHT - 1, LOGICAL_WIDTH - 12, LOGICAL_HEIGHT - STATUS_HEIGHT, 0x22ffffff);
    }

    private void renderHeader(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        renderTrafficLight(graphics, mouseX, mouseY, 0, 0xffff5f57, "×");
        drawBeaconLogo(graphics, 43, 9, 20);
        RenderUtil.text(graphics, this.font, "Beacon", 70, 10, 0xfff5f5f7);
        RenderUtil.drawString(graphics, this.font, "1.8.16", 70, 22, 0xff98989f);

        boolean searchHovered = contains(mouseX, mouseY, SEARCH_X, SEARCH_Y, SEARCH_WIDTH, SEARCH_HEIGHT);
        int searchColor = searchFocused ? 0xaa24598c : searchHovered ? 0xc04b4b52 : 0x9635353b;
        RenderUtil.roundedRect(graphics, SEARCH_X, SEARCH_Y, SEARCH_WIDTH, SEARCH_HEIGHT, 11, 0x38ffffff);
        RenderUtil.roundedRect(graphics, SEARCH_X + 1, SEARCH_Y + 1, SEARCH_WIDTH - 2, SEARCH_HEIGHT - 2, 10, searchColor);

        String display;
        if (searchQuery.isEmpty()) {
            // With an empty query, a focused box shows a steady cursor and an unfocused one shows
            // the placeholder.
            display = searchFocused ? "|" : "Search modules…";
        } else {
            // The cursor blinks, showing for 500 ms and hiding for 500 ms.
            String cursor = searchFocused && System.currentTimeMillis() / 500L % 2L == 0L ? "|" : "";
            // 22 px are left for the 11 px inner padding on each side.
            display = RenderUtil.truncate(this.font, searchQuery + cursor, SEARCH_WIDTH - 22);
        }
        RenderUtil.drawString(graphics, this.font, display, SEARCH_X + 11, SEARCH_Y + 7, searchQuery.isEmpty() ? 0xff98989f : 0xfff5f5f7);
    }

    private void renderTrafficLight(GuiGraphicsExtractor graphics, int mouseX, int mouseY, int index, int color, String symbol) {
        int x = TRAFFIC_X + index * (TRAFFIC_SIZE + TRAFFIC_GAP);
        boolean hovered = contains(mouseX, mouseY, x - 3, TRAFFIC_Y - 4, TRAFFIC_SIZE + 6, TRAFFIC_SIZE + 8);
        RenderUtil.circle(graphics, x + TRAFFIC_SIZE / 2, TRAFFIC_Y + TRAFFIC_SIZE / 2, TRAFFIC_SIZE, color);
        if (hovered) RenderUtil.centeredText(graphics, this.font, symbol, x + TRAFFIC_SIZE / 2, TRAFFIC_Y + 1, 0xb8202024);
    }

    private static void drawBeaconLogo(GuiGraphicsExtractor graphics, int x, int y, int size) {
        // The full 128x128 texture is sampled and drawn scaled to size x size.
        graphics.blit(RenderPipelines.GUI_TEXTURED, BEACON_LOGO, x, y, 0F, 0F, size, size,
                LOGO_TEXTURE_SIZE, LOGO_TEXTURE_SIZE, LOGO_TEXTURE_SIZE, LOGO_TEXTURE_SIZE);
    }

    private void renderSidebar(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        for (int index = 0; index < NAVIGATION.size(); index++) {
            int y = navigationY(index);
            NavEntry entry = NAVIGATION.get(index);
            // While a query is typed, the content shows search results. No sidebar entry is
            // highlighted even though selectedNavigation is kept.
            boolean selected = searchQuery.isEmpty() && selectedNavigation == index;
            boolean hovered = contains(mouseX, mouseY, NAV_X, y, NAV_WIDTH, NAV_HEIGHT);

            if (selected) {
                RenderUtil.roundedRect(graphics, NAV_X, y, NAV_WIDTH, NAV_HEIGHT, 7, 0xb83d7fc1);
                graphics.fill(NAV_X + 8, y + 1, NAV_X + NAV_WIDTH - 8, y + 2, 0x4affffff);
            } else if (hovered) {
                RenderUtil.roundedRect(graphics, NAV_X, y, NAV_WIDTH, NAV_HEIGHT, 7, 0xc04b4b52);
            }
            RenderUtil.drawString(graphics, this.font, entry.label(), NAV_X + 10, y + 9,
                    selected || hovered ? 0xfff5f5f7 : 0xff98989f);

            // Dividers after the page group at the top and after the last category.
            if (index == 1 || index == NAVIGATION.size() - 3) {
                // Index 1 is Favorites, the last entry of the top page group. NAVIGATION.size() -
                // 3 is the last category, because Settings and About are appended after the
                // categories in buildNavigation. Reordering that list moves these dividers.
                int dividerY = y + NAV_HEIGHT + 1;
                graphics.fill(NAV_X + 8, dividerY, NAV_X + NAV_WIDTH - 8, dividerY + 1, 0x22ffffff);
            }
        }
    }

    private void renderContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        if (!searchQuery.isEmpty()) {
            renderModulePage(graphics, mouseX, mouseY, searchModules(), "Search results",
                    "Matching “" + searchQuery + "”");
            return;
        }

        // selectedNavigation always stays within the list, because selectNavigation clamps it.
        NavEntry entry = NAVIGATION.get(selectedNavigation);
        if (!entry.page()) {
            // categoryIndex holds the ordinal, so values()[ordinal] gives back the same Category.
            // Page entries never reach this line.
            Category category = Category.values()[entry.categoryIndex()];
            renderModulePage(graphics, mouseX, mouseY, manager.getByCategory(category), category.getName(),
                    "Configure " + category.getName().toLowerCase() + " modules");
            return;
        }

        // Only page entries get here, and the labels must match those in buildNavigation exactly.
        // An unmatched label falls back to the dashboard.
        switch (entry.label()) {
            case "Dashboard" -> renderDashboard(graphics, mouseX, mouseY);
            case "Favorites" -> renderModulePage(graphics, mouseX, mouseY, favoriteModules(), "Favorites",
                    "Your pinned modules");
            case "Settings" -> renderSettingsPage(graphics, mouseX, mouseY);
            case "About" -> renderAbout(graphics);
            default -> renderDashboard(graphics, mouseX, mouseY);
        }
    }

    private void renderPageHeading(GuiGraphicsExtractor graphics, String title, String subtitle) {
        int x = SIDEBAR_WIDTH + 12;
        RenderUtil.text(graphics, this.font, title, x, HEADER_HEIGHT + 10, 0xfff5f5f7);
        RenderUtil.drawString(graphics, this.font, subtitle, x, HEADER_HEIGHT + 23, 0xff98989f);
        graphics.fill(x, HEADER_HEIGHT + 38, LOGICAL_WIDTH - 12, HEADER_HEIGHT + 39, 0x22ffffff);
    }

    private void renderModulePage(GuiGraphicsExtractor graphics, int mouseX, int mouseY, List<Module> modules,
                                  String title, String subtitle) {
        renderPageHeading(graphics, title, subtitle + " · " + modules.size());
        int gridY = HEADER_HEIGHT + 40;
        int gridHeight = LOGICAL_HEIGHT - STATUS_HEIGHT - gridY;

        if (modules.isEmpty()) {
            // 339 is the horizontal centre of the content area, (104 + 574) / 2.
            RenderUtil.centeredText(graphics, this.font, "No modules here yet", 339, gridY + gridHeight / 2 - 4, 0xff98989f);
            return;
        }

        // The grid is shared with the dashboard, which sets a limit of 2. Each page therefore sets
        // its own value before every render.
        grid.setMaxCols(0);
        grid.render(graphics, SIDEBAR_WIDTH + 1, gridY, LOGICAL_WIDTH - SIDEBAR_WIDTH - 2, gridHeight,
                mouseX, mouseY, modules);
    }

    private void renderDashboard(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        renderPageHeading(graphics, "Dashboard", "Module overview and quick actions");

        int x = SIDEBAR_WIDTH + 12;
        int availableWidth = LOGICAL_WIDTH - x - 12;
        int gap = 7;
        // With x = 116, availableWidth is 446. Cards are (446 - 21) / 4 = 106 wide, and the action
        // buttons below are (446 - 14) / 3 = 144.
        int cardWidth = (availableWidth - gap * 3) / 4;
        int cardY = HEADER_HEIGHT + 47;
        int cardHeight = 44;

        long enabled = manager.getModules().stream().filter(Module::isEnabled).count();
        renderStatCard(graphics, x, cardY, cardWidth, cardHeight, "Enabled", Long.toString(enabled), 0xff30d158);
        renderStatCard(graphics, x + (cardWidth + gap), cardY, cardWidth, cardHeight, "Modules", Integer.toString(manager.getModules().size()), 0xfff5f5f7);
        renderStatCard(graphics, x + (cardWidth + gap) * 2, cardY, cardWidth, cardHeight, "Categories", Integer.toString(Category.values().length), 0xffd2d2d7);
        renderStatCard(graphics, x + (cardWidth + gap) * 3, cardY, cardWidth, cardHeight, "Session", formatSession(Beacon.getInstance().getSessionTime()), 0xffffd60a);

        int actionLabelY = cardY + cardHeight + 9;
        RenderUtil.drawString(graphics, this.font, "Quick actions", x, actionLabelY, 0xff98989f);
        int actionY = actionLabelY + 13;
        int actionWidth = (availableWidth - gap * 2) / 3;
        renderActionButton(graphics, x, actionY, actionWidth, "Reset all", mouseX, mouseY, true);
        renderActionButton(graphics, x + actionWidth + gap, actionY, actionWidth, "Favorites", mouseX, mouseY, false);
        renderActionButton(graphics, x + (actionWidth + gap) * 2, actionY, actionWidth, "Settings", mouseX, mouseY, false);

        int enabledLabelY = actionY + 34;
        RenderUtil.drawString(graphics, this.font, "Enabled modules", x, enabledLabelY, 0xff98989f);
        List<Module> enabledModules = manager.getModules().stream().filter(Module::isEnabled).toList();
        int gridY = enabledLabelY + 11;
        int gridHeight = LOGICAL_HEIGHT - STATUS_HEIGHT - gridY;

        if (enabledModules.isEmpty()) {
            RenderUtil.centeredText(graphics, this.font, "Enable a module from the sidebar", 339, gridY + gridHeight / 2 - 4, 0xff98989f);
        } else {
            grid.setMaxCols(2);
            grid.render(graphics, SIDEBAR_WIDTH + 1, gridY, LOGICAL_WIDTH - SIDEBAR_WIDTH - 2, gridHeight,
                    mouseX, mouseY, enabledModules);
        }
    }

    private void renderStatCard(GuiGraphicsExtractor graphics, int x, int y, int width, int height, String label,
                                String value, int accent) {
        RenderUtil.roundedRect(graphics, x, y, width, height, 8, 0x38ffffff);
        RenderUtil.roundedRect(graphics, x + 1, y + 1, width - 2, height - 2, 7, 0xb23a3a40);
        graphics.fill(x + 10, y + 1, x + width - 10, y + 2, 0x4affffff);
        RenderUtil.circle(graphics, x + 10, y + 13, 5, accent);
        RenderUtil.drawString(graphics, this.font, label, x + 17, y + 9, 0xff98989f);
        RenderUtil.text(graphics, this.font, RenderUtil.truncate(this.font, value, width - 16), x + 8, y + 25, 0xfff5f5f7);
    }

    private void renderActionButton(GuiGraphicsExtractor graphics, int x, int y, int width, String label, int mouseX,
                                    int mouseY, boolean danger) {
        boolean hovered = contains(mouseX, mouseY, x, y, width, 25);
        RenderUtil.roundedRect(graphics, x, y, width, 25, 12, hovered ? danger ? 0x864d292b : 0xc04b4b52 : 0xb23a3a40);
        RenderUtil.centeredText(graphics, this.font, label, x + width / 2, y + 8,
                danger && hovered ? 0xffff453a : hovered ? 0xfff5f5f7 : 0xffd2d2d7);
    }

    private void renderSettingsPage(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        renderPageHeading(graphics, "Settings", "General Beacon preferences");

        int x = SIDEBAR_WIDTH + 16;
        int y = HEADER_HEIGHT + 52;
        int width = LOGICAL_WIDTH - x - 16;
        RenderUtil.roundedRect(graphics, x, y, width, 44, 9, 0xb23a3a40);
        graphics.fill(x + 12, y + 1, x + width - 12, y + 2, 0x4affffff);
        RenderUtil.drawString(graphics, this.font, "Chat autocomplete", x + 12, y + 10, 0xfff5f5f7);
        RenderUtil.drawString(graphics, this.font, "Show Beacon suggestions while typing", x + 12, y + 25, 0xff98989f);
        ModuleGrid.renderToggle(graphics, x + width - 44, y + 14, BeaconConfig.chatAutocomplete ? 1F : 0F);

        y += 56;
        RenderUtil.drawString(graphics, this.font, "Configuration", x, y, 0xff98989f);
        y += 15;
        renderWideButton(graphics, x, y, 180, "Save configuration", mouseX, mouseY, false);
        y += 34;
        renderWideButton(graphics, x, y, 180, "Reset every module", mouseX, mouseY, true);
    }

    private void renderWideButton(GuiGraphicsExtractor graphics, int x, int y, int width, String label, int mouseX,
                                  int mouseY, boolean danger) {
        boolean hovered = contains(mouseX, mouseY, x, y, width, 27);
        RenderUtil.roundedRect(graphics, x, y, width, 27, 13, hovered ? danger ? 0x864d292b : 0xc04b4b52 : 0xb23a3a40);
        RenderUtil.centeredText(graphics, this.font, label, x + width / 2, y + 9,
                danger && hovered ? 0xffff453a : hovered ? 0xfff5f5f7 : 0xffd2d2d7);
    }

    private void renderAbout(GuiGraphicsExtractor graphics) {
        renderPageHeading(graphics, "About", "Beacon client-side quality-of-life mod");
        int centerX = 339;
        int y = HEADER_HEIGHT + 78;
        RenderUtil.softShadow(graphics, centerX - 39, y - 1, 78, 78, 18, 10);
        drawBeaconLogo(graphics, centerX - 39, y - 1, 78);
        RenderUtil.centeredText(graphics, this.font, "Beacon", centerX, y + 86, 0xfff5f5f7);
        RenderUtil.centeredText(graphics, this.font, "Version " + Beacon.VERSION + " · Minecraft " + VersionSupport.runtimeMinecraftVersion(),
                centerX, y + 102, 0xffd2d2d7);
        RenderUtil.centeredText(graphics, this.font, "by Sample Works", centerX, y + 118, 0xff98989f);
        RenderUtil.centeredText(graphics, this.font, manager.getModules().size() + " modules · " + Category.values().length
                + " categories · MIT License", centerX, y + 140, 0xff98989f);
    }

    private void renderStatusBar(GuiGraphicsExtractor graphics) {
        int y = LOGICAL_HEIGHT - STATUS_HEIGHT + 6;
        long enabled = manager.getModules().stream().filter(Module::isEnabled).count();

        RenderUtil.drawString(graphics, this.font, "Beacon ready", 10, y, 0xff30d158);
        String middle = enabled + " / " + manager.getModules().size() + " modules enabled";
        // 287 is the centre of the whole canvas, 574 / 2.
        RenderUtil.centeredText(graphics, this.font, middle, 287, y, 0xff98989f);

        String hint = "Esc to close";
        RenderUtil.drawString(graphics, this.font, hint, LOGICAL_WIDTH - 10 - this.font.width(hint), y, 0xff98989f);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
        int mouseX = toLogicalX(event.x());
        int mouseY = toLogicalY(event.y());
        int button = MinecraftCompat.legacyMouseButton(event.button());

        // Clicks outside the canvas are consumed and do nothing. Screen's default click handling
        // never sees them.
        if (!insideCanvas(mouseX, mouseY)) {
            return true;
        }

        // Only the first traffic light (index 0) is drawn. This hit box is the same padded area
        // renderTrafficLight uses for hover: 3 px wider on each side and 4 px above and below.
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT && contains(mouseX, mouseY, TRAFFIC_X - 3, TRAFFIC_Y - 4, TRAFFIC_SIZE + 6, TRAFFIC_SIZE + 8)) {
            onClose();
            return true;
        }

        // The search box is checked before the drawer, so it can be focused while settings are
        // open.
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT && contains(mouseX, mouseY, SEARCH_X, SEARCH_Y, SEARCH_WIDTH, SEARCH_HEIGHT)) {
            searchFocused = true;
            return true;
        }

        // While the drawer is open it takes every click that is not on the close light or the
        // search box. A click outside its bounds only closes it and is consumed, so it never
        // reaches the sidebar or grid underneath.
        if (drawer.getModule() != null) {
            if (drawer.mouseClicked(mouseX, mouseY, button)) {
                if (drawer.getModule() == null) settingsTarget = null;
                return true;
            }
            if (!contains(mouseX, mouseY, drawer.getBoundsX(), drawer.getBoundsY(), drawer.getBoundsW(), drawer.getBoundsH())) {
                closeSettings();
            }
            return true;
        }

        // Any other click drops search focus before it is handled.
        searchFocused = false;
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            for (int index = 0; index < NAVIGATION.size(); index++) {
                if (contains(mouseX, mouseY, NAV_X, navigationY(index), NAV_WIDTH, NAV_HEIGHT)) {
                    selectNavigation(index);
                    return true;
                }
            }

            if (mouseX >= SIDEBAR_WIDTH && mouseY >= HEADER_HEIGHT && mouseY < LOGICAL_HEIGHT - STATUS_HEIGHT) {
                handleContentClick(mouseX, mouseY);
                return true;
            }
        }

        if (button == GLFW.GLFW_MOUSE_BUTTON_RIGHT && mouseX >= SIDEBAR_WIDTH && mouseY >= HEADER_HEIGHT && mouseY < LOGICAL_HEIGHT - STATUS_HEIGHT) {
            handleContentRightClick(mouseX, mouseY);
            return true;
        }

        return true;
    }

    private void handleContentClick(int mouseX, int mouseY) {
        if (!searchQuery.isEmpty()) {
            handleGridClick(mouseX, mouseY, searchModules());
            return;
        }

        NavEntry entry = NAVIGATION.get(selectedNavigation);
        if (!entry.page()) {
            handleGridClick(mouseX, mouseY, manager.getByCategory(Category.values()[entry.categoryIndex()]));
            return;
        }

        switch (entry.label()) {
            case "Dashboard" -> handleDashboardClick(mouseX, mouseY);
            case "Favorites" -> handleGridClick(mouseX, mouseY, favoriteModules());
            case "Settings" -> handleSettingsClick(mouseX, mouseY);
            default -> {
            }
        }
    }

    private void handleContentRightClick(int mouseX, int mouseY) {
        List<Module> modules;
        if (!searchQuery.isEmpty()) {
            modules = searchModules();
        } else {
            NavEntry entry = NAVIGATION.get(selectedNavigation);
            // Settings and About show no grid, so a right-click there opens nothing.
            modules = !entry.page()
                    ? manager.getByCategory(Category.values()[entry.categoryIndex()])
                    : switch (entry.label()) {
                        case "Dashboard" -> manager.getModules().stream().filter(Module::isEnabled).toList();
                        case "Favorites" -> favoriteModules();
                        default -> List.of();
                    };
        }
        openGridSettingsAt(mouseX, mouseY, modules);
    }

    private void openGridSettingsAt(int mouseX, int mouseY, List<Module> modules) {
        // cardRect fills x, y, width and height for the card at an index. The list passed here
        // must hold the same modules in the same order as the one given to grid.render for this
        // page, or a click resolves to a different module.
        if (!grid.inViewport(mouseX, mouseY)) return;
        int[] card = new int[4];
        for (int index = 0; index < modules.size(); index++) {
            grid.cardRect(index, card);
            if (contains(mouseX, mouseY, card[0], card[1], card[2], card[3])) {
                openSettings(modules.get(index));
                return;
            }
        }
    }

    /**
     * These coordinates repeat the layout in renderDashboard (cardHeight 44, gap 7, three buttons
     * of height 25). Both must change together, or clicks land on the wrong button.
     */
    private void handleDashboardClick(int mouseX, int mouseY) {
        int x = SIDEBAR_WIDTH + 12;
        int availableWidth = LOGICAL_WIDTH - x - 12;
        int gap = 7;
        int cardY = HEADER_HEIGHT + 47;
        int actionLabelY = cardY + 44 + 9;
        int actionY = actionLabelY + 13;
        int actionWidth = (availableWidth - gap * 2) / 3;

        for (int index = 0; index < 3; index++) {
            int actionX = x + index * (actionWidth + gap);
            if (contains(mouseX, mouseY, actionX, actionY, actionWidth, 25)) {
                if (index == 0) {
                    manager.resetAll();
                    BeaconConfig.save();
                } else if (index == 1) {
                    selectNavigation(navigationIndex("Favorites"));
                } else {
                    selectNavigation(navigationIndex("Settings"));
                }
                return;
            }
        }

        handleGridClick(mouseX, mouseY, manager.getModules().stream().filter(Module::isEnabled).toList());
    }

    /**
     * These coordinates mirror renderSettingsPage. The 44-high row is the toggle, the label sits
     * 56 below it, the first button 15 below that, and the second 34 further down. Each button is
     * 180x27.
     */
    private void handleSettingsClick(int mouseX, int mouseY) {
        int x = SIDEBAR_WIDTH + 16;
        int y = HEADER_HEIGHT + 52;
        int width = LOGICAL_WIDTH - x - 16;

        if (contains(mouseX, mouseY, x, y, width, 44)) {
            BeaconConfig.chatAutocomplete = !BeaconConfig.chatAutocomplete;
            BeaconConfig.save();
            return;
        }

        y += 56 + 15;
        if (contains(mouseX, mouseY, x, y, 180, 27)) {
            BeaconConfig.save();
            return;
        }

        y += 34;
        if (contains(mouseX, mouseY, x, y, 180, 27)) {
            manager.resetAll();
            BeaconConfig.save();
        }
    }

    private void handleGridClick(int mouseX, int mouseY, List<Module> modules) {
        if (!grid.inViewport(mouseX, mouseY)) return;
        int[] card = new int[4];
        for (int index = 0; index < modules.size(); index++) {
            grid.cardRect(index, card);
            if (!contains(mouseX, mouseY, card[0], card[1], card[2], card[3])) continue;

            Module module = modules.get(index);
            // The first matching area wins: toggle, then star, then configure. A click anywhere
            // else on the card also toggles the module. Every state change is saved right away.
            if (grid.isToggleHit(mouseX, mouseY, card[0], card[1], module)) {
                module.toggle();
                BeaconConfig.save();
            } else if (grid.isStarHit(mouseX, mouseY, card[0], card[1], module)) {
                // Favorites are stored by module name, not by instance.
                BeaconConfig.setFavorite(module.getName(), !BeaconConfig.isFavorite(module.getName()));
                BeaconConfig.save();
            } else if (grid.isConfigureHit(mouseX, mouseY, card[0], card[1], module)) {
                openSettings(module);
            } else {
                module.toggle();
                BeaconConfig.save();
            }
            return;
        }
    }

    private void selectNavigation(int index) {
        // The index is clamped into the list. navigationIndex returns 0 (Dashboard) for an unknown
        // label. Switching pages clears the search and the scroll position.
        selectedNavigation = Math.max(0, Math.min(NAVIGATION.size() - 1, index));
        searchQuery = "";
        searchFocused = false;
        grid.resetScroll();
    }

    private void openSettings(Module module) {
        settingsTarget = module;
        drawer.setModule(module);
    }

    private void closeSettings() {
        settingsTarget = null;
        drawer.setModule(null);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double offsetX, double offsetY) {
        if (drawer.mouseDragged(toLogicalX(event.x()), toLogicalY(event.y()))) return true;
        return super.mouseDragged(event, offsetX, offsetY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Release always goes to the drawer, so a drag ends even when the button is let go outside
        // it.
        drawer.mouseReleased();
        return super.mouseReleased(event);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontal, double vertical) {
        int logicalX = toLogicalX(mouseX);
        int logicalY = toLogicalY(mouseY);

        // Wheel input over the open drawer scrolls the drawer. Anywhere else in the content area
        // it scrolls the grid.
        if (drawer.getModule() != null && contains(logicalX, logicalY, drawer.getBoundsX(), drawer.getBoundsY(),
                drawer.getBoundsW(), drawer.getBoundsH())) {
            drawer.scrollBy(vertical);
            return true;
        }

        if (logicalX >= SIDEBAR_WIDTH && logicalX < LOGICAL_WIDTH && logicalY >= HEADER_HEIGHT
                && logicalY < LOGICAL_HEIGHT - STATUS_HEIGHT) {
            grid.scrollBy(vertical);
            return true;
        }

        return super.mouseScrolled(mouseX, mouseY, horizontal, vertical);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (drawer.keyPressed(event)) return true;

        int key = MinecraftCompat.keyCode(event);
        // While search is focused, every key is consumed, so Escape cannot reach the default
        // screen handling. Enter keeps the query and Escape clears it; both drop focus and reset
        // the scroll.
        if (searchFocused) {
            if (key == GLFW.GLFW_KEY_BACKSPACE) {
                if (!searchQuery.isEmpty()) {
                    searchQuery = searchQuery.substring(0, searchQuery.length() - 1);
                    grid.resetScroll();
                }
                return true;
            }
            if (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_ESCAPE) {
                searchFocused = false;
                if (key == GLFW.GLFW_KEY_ESCAPE) {
                    searchQuery = "";
                }
                grid.resetScroll();
                return true;
            }
            return true;
        }

        if (key == GLFW.GLFW_KEY_ESCAPE) {
            // The first Escape closes the settings drawer, and only a second Escape closes the
            // screen.
            if (settingsTarget != null || drawer.getModule() != null) closeSettings();
            else onClose();
            return true;
        }

        return super.keyPressed(event);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        int codepoint = event.codepoint();
        // Only printable input is accepted. Codepoints below 32 are control characters and 127 is
        // DEL. The query stops growing at 64 chars.
        if (searchFocused && codepoint >= 32 && codepoint != 127 && searchQuery.length() < 64) {
            searchQuery += Character.toString(codepoint);
            grid.resetScroll();
            return true;
        }
        return super.charTyped(event);
    }

    private List<Module> searchModules() {
        // Matching is a case-insensitive substring test on name, description and category name. It
        // is only called with a non-empty query.
        String query = searchQuery.toLowerCase();
        return manager.getModules().stream()
                .filter(module -> module.getName().toLowerCase().contains(query)
                        || module.getDescription().toLowerCase().contains(query)
                        || module.getCategory().getName().toLowerCase().contains(query))
                .toList();
    }

    private List<Module> favoriteModules() {
        return manager.getModules().stream()
                .filter(module -> BeaconConfig.isFavorite(module.getName()))
                .toList();
    }

    // Maps screen coordinates back into the unscaled canvas space.
    private int toLogicalX(double physicalX) {
        // Flooring rather than casting matters here: a click just left of or above the canvas maps
        // to -1 instead of 0, so insideCanvas rejects it. The 0.0001 floor keeps the division
        // finite if scale is ever zero.
        return (int) Math.floor((physicalX - originX) / Math.max(0.0001F, scale));
    }

    private int toLogicalY(double physicalY) {
        return (int) Math.floor((physicalY - originY) / Math.max(0.0001F, scale));
    }

    private static boolean insideCanvas(int x, int y) {
        return x >= 0 && x < LOGICAL_WIDTH && y >= 0 && y < LOGICAL_HEIGHT;
    }

    private static boolean contains(int mouseX, int mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    private static int navigationY(int index) {
        return NAV_START_Y + index * (NAV_HEIGHT + NAV_GAP);
    }

    private static int navigationIndex(String label) {
        for (int index = 0; index < NAVIGATION.size(); index++) {
            if (NAVIGATION.get(index).label().equals(label)) return index;
        }
        return 0;
    }

    private static String formatSession(Duration duration) {
        // Negative durations count as zero. Example: 3725 s is 62 min, shown as "1h 2m"; 59 s
        // shows "0m".
        long seconds = Math.max(0, duration.toSeconds());
        long minutes = seconds / 60;
        long hours = minutes / 60;
        return hours > 0 ? hours + "h " + (minutes % 60) + "m" : minutes + "m";
    }

    private static List<NavEntry> buildNavigation() {
        ArrayList<NavEntry> entries = new ArrayList<>();
        entries.add(NavEntry.page("Dashboard"));
        entries.add(NavEntry.page("Favorites"));
        for (Category category : Category.values()) {
            entries.add(NavEntry.category(category));
        }
        entries.add(NavEntry.page("Settings"));
        entries.add(NavEntry.page("About"));
        // The list is built once at class load and cannot be changed afterwards. Categories appear
        // in ordinal order between the Favorites and Settings pages.
        return List.copyOf(entries);
    }

    private record NavEntry(String label, int categoryIndex, boolean page) {
        private static NavEntry page(String label) {
            // Page entries use -1 as categoryIndex. It is never used as an index, because callers
            // check page() first.
            return new NavEntry(label, -1, true);
        }

        private static NavEntry category(Category category) {
            return new NavEntry(category.getName(), category.ordinal(), false);
        }
    }
}
