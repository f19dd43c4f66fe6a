// Stand-in for Minecraft's PlayerSkin: where a player's skin texture is.
package net.minecraft.client.resources;

import net.minecraft.resources.Identifier;

public record PlayerSkin(Texture body) {
    /** The skin of a player who has none of their own. */
    public static final PlayerSkin DEFAULT = new PlayerSkin(new Texture(Identifier.withDefaultNamespace("entity/player/wide/steve")));

    public record Texture(Identifier texturePath) {
    }
}
