// Stand-in for Minecraft's DisconnectedScreen: why the connection ended, with a button back.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.network.chat.Component;

public class DisconnectedScreen extends Screen {
    private final Screen parent;
    private final Component reason;
    private final LinearLayout layout = new LinearLayout(8);

    public DisconnectedScreen(Screen parent, Component title, Component reason) {
        super(title);
        this.parent = parent;
        this.reason = reason;
    }

    @Override
    protected void init() {
        layout.addChild(new Button.Builder(Component.literal("Back to title screen"), button -> minecraft.setScreen(parent)).build());
        layout.setPosition(width / 2 - 75, height / 2);
        layout.arrangeElements();
        layout.visitWidgets(this::addRenderableWidget);
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.text(font, title, width / 2 - font.width(title.getString()) / 2, height / 2 - 40, 0xFFAAAAAA);
        // The reason stays on one line here; Minecraft wraps a long reason to the screen's width.
        graphics.text(font, reason, width / 2 - font.width(reason.getString()) / 2, height / 2 - 25, -1);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }
}
