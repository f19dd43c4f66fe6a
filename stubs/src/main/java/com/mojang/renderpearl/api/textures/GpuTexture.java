// Stand-in for Minecraft's GpuTexture: a texture; it keeps the colour it was last cleared to.
package com.mojang.renderpearl.api.textures;

import org.joml.Vector4f;

public class GpuTexture {
    private Vector4f clearColor;

    /**
     * Unlike the game, ignores label and size.
     */
    public GpuTexture(String label, int width, int height) {
    }

    public Vector4f getClearColor() {
        return clearColor;
    }

    public void setClearColor(Vector4f clearColor) {
        this.clearColor = clearColor;
    }
}
