// Stand-in for Minecraft's RenderPipeline: a named way of drawing, built from shared snippets.
package com.mojang.renderpearl.api.pipeline;

import java.util.List;
import net.minecraft.resources.Identifier;

public record RenderPipeline(Identifier location, List<Snippet> snippets) {
    public static Builder builder(Snippet... snippets) {
        return new Builder(List.of(snippets));
    }

    /** Settings shared by several pipelines. */
    public record Snippet(String name) {
    }

    public static final class Builder {
        private final List<Snippet> snippets;
        private Identifier location;

        private Builder(List<Snippet> snippets) {
            this.snippets = snippets;
        }

        public Builder withLocation(Identifier location) {
            this.location = location;
            return this;
        }

        public RenderPipeline build() {
            // Builds even with no location, where the game's builder throws for a missing
            // location.
            return new RenderPipeline(location, snippets);
        }
    }
}
