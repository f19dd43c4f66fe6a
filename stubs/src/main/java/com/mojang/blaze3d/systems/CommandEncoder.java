// Stand-in for Minecraft's CommandEncoder: applies texture commands to the stand-in textures.
package com.mojang.blaze3d.systems;

import com.mojang.renderpearl.api.textures.GpuTexture;
import org.joml.Vector4f;

public class CommandEncoder {
    public void clearColorTexture(GpuTexture texture, Vector4f color) {
        texture.setClearColor(new Vector4f(color));
    }
}
