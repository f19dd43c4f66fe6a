// Stand-in for Minecraft's DynamicTexture: a texture made from an image in memory.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture extends AbstractTexture {
    private NativeImage pixels;

    public DynamicTexture(String label, int width, int height, boolean clear) {
        this.pixels = new NativeImage(width, height, clear);
    }

    public void setPixels(NativeImage pixels) {
        this.pixels = pixels;
    }

    /**
     * Empty: nothing reaches the GPU, unlike Minecraft.
     */
    public void upload() {
    }
}
