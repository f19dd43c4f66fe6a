// Stand-in for Minecraft's GpuTexture: a named texture of a size; it keeps the colour it was last cleared to.
package com.mojang.renderpearl.api.textures;

import org.joml.Vector4f;

public class GpuTexture {
    private final String label;
    private final int width;
    private final int height;
    private Vector4f clearColor;

    public GpuTexture(String label, int width, int height) {
        this.label = label;
        this.width = width;
        this.height = height;
    }

    public String getLabel() {
        return label;
    }

    public int getWidth(int mipLevel) {
        return width >> mipLevel;
    }

    public int getHeight(int mipLevel) {
        return height >> mipLevel;
    }

    public Vector4f getClearColor() {
        return clearColor;
    }

    public void setClearColor(Vector4f clearColor) {
        this.clearColor = clearColor;
    }
}
