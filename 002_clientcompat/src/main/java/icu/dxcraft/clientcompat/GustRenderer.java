/*
 * Registers a renderer for the AeroEntityTypes.GUST entity type at client start, using
 * class_6344's constructor as the renderer factory.
 */
package icu.dxcraft.clientcompat;

import dev.eriksonn.aeronautics.index.AeroEntityTypes;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_6344;

/** Registers the renderer for the gust entity. */
public final class GustRenderer implements ClientModInitializer {
	@Override public void onInitializeClient() { EntityRendererRegistry.register(AeroEntityTypes.GUST.get(), class_6344::new); }
}
