package net.melvilia.mixin;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import net.minecraft.client.renderer.RenderPipelines;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Accessor into {@code RenderPipelines}' private members, so Beacon can reuse the
 * GUI textured snippet and register its own pipelines.
 */
@Mixin(RenderPipelines.class)
public interface RenderPipelinesAccessor {
	@Accessor("GUI_TEXTURED_SNIPPET")
	static RenderPipeline.Snippet beacon$guiTexturedSnippet() {
		// Mixin replaces this body. The error is thrown only if the accessor was not applied, so a
		// call fails loudly rather than returning null.
		throw new AssertionError("Mixin accessor was not applied");
	}

	/**
	 * Calls the private register method, so Beacon's pipelines go through the same path as vanilla
	 * ones.
	 */
	@Invoker("register")
	static RenderPipeline beacon$register(RenderPipeline pipeline) {
		throw new AssertionError("Mixin invoker was not applied");
	}
}
