// Stand-in for Minecraft's PlayerSkin: where a player's skin texture is.
package net.minecraft.client.resources;

import net.minecraft.resources.Identifier;

public record PlayerSkin(Texture body) {
    public record Texture(Identifier texturePath) {
    }
}
