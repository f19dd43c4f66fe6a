// Stand-in for Minecraft's GuiGraphicsExtractor: records each text, fill, sprite and item drawn in a frame; renders nothing.
package net.minecraft.client.gui;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
    private final int guiWidth;
    private final int guiHeight;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    /** What was drawn, in order, one line each. */
    public final List<String> drawn = new ArrayList<>();

    public GuiGraphicsExtractor(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
    }

    public int guiWidth() {
        return guiWidth;
    }

    public int guiHeight() {
        return guiHeight;
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    // Positions are recorded after the pose transform, so they are where the thing would appear.
    private String at(float x, float y) {
        Vector2f point = pose.transformPosition(new Vector2f(x, y));
        return Math.round(point.x) + "," + Math.round(point.y);
    }

    private void record(String what) {
        drawn.add(what);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        record("fill " + at(x1, y1) + " " + at(x2, y2) + " #" + Integer.toHexString(color));
    }

    public void text(Font font, String text, int x, int y, int color) {
        text(font, text, x, y, color, true);
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        // The game takes ARGB colours and draws no text whose alpha is 0.
        if (color >>> 24 == 0) return;
        record("text " + at(x, y) + " #" + Integer.toHexString(color) + " \"" + text + "\"");
    }

    /** Parts of the text with a colour of their own are recorded after it, each as #rrggbb "part". */
    public void text(Font font, Component text, int x, int y, int color) {
        if (color >>> 24 == 0) return;
        StringBuilder coloured = new StringBuilder();
        colouredParts(text, null, coloured);
        record("text " + at(x, y) + " #" + Integer.toHexString(color) + " \"" + text.getString() + "\"" + coloured);
    }

    private static void colouredParts(Component text, Integer inherited, StringBuilder out) {
        Integer colour = text.getStyle().getColor() != null ? text.getStyle().getColor() : inherited;
        String own = text.getContents().text();
        if (colour != null && !own.isEmpty()) {
            out.append(" #").append(String.format("%06x", colour & 0xFFFFFF)).append(" \"").append(own).append('"');
        }
        for (Component sibling : text.getSiblings()) {
            colouredParts(sibling, colour, out);
        }
    }

    public void textWithBackdrop(Font font, Component text, int x, int y, int width, int color) {
        fill(x - 1, y - 1, x + width + 1, y + 9, 0x80000000);
        text(font, text.getString(), x, y, color, false);
    }

    public void item(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) {
            record("item " + at(x, y) + " " + stack.getCount() + " " + stack.getHoverName().getString());
        }
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
                     int uWidth, int vHeight, int textureWidth, int textureHeight) {
        // A texture registered under the id is drawn, and named in brackets; otherwise the image file of that id.
        AbstractTexture registered = Minecraft.getInstance().getTextureManager().getTexture(texture);
        record("blit " + at(x, y) + " " + width + "x" + height + " " + texture + (registered == null ? "" : " (" + registered + ")")
                + " uv " + u + "," + v);
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
        record("sprite " + at(x, y) + " " + width + "x" + height + " " + sprite);
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int textureWidth, int textureHeight, int u, int v,
                           int x, int y, int width, int height) {
        record("sprite " + at(x, y) + " " + width + "x" + height + " " + sprite + " uv " + u + "," + v);
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        record("scissor " + at(x1, y1) + " " + at(x2, y2));
    }

    public void disableScissor() {
        record("scissor off");
    }

    public void blurBeforeThisStratum() {
        record("blur");
    }
}
