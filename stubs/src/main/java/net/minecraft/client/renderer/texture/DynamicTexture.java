// Stand-in for Minecraft's DynamicTexture: a texture made from an image in memory; upload makes the pixels current.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture extends AbstractTexture {
    private NativeImage pixels;
    private NativeImage uploaded;

    public DynamicTexture(String label, int width, int height, boolean clear) {
        this.pixels = new NativeImage(width, height, clear);
    }

    public NativeImage getPixels() {
        return pixels;
    }

    public void setPixels(NativeImage pixels) {
        this.pixels = pixels;
    }

    public void upload() {
        uploaded = pixels;
    }

    public NativeImage getUploaded() {
        return uploaded;
    }
}
