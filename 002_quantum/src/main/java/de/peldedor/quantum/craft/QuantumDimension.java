package de.peldedor.quantum.craft;

import javax.annotation.Nullable;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/**
 * Key and lookups for the quantum dimension.
 */
public final class QuantumDimension {

	/**
	 * Single shared key; is() compares against it by reference.
	 */
	public static final ResourceKey<Level> KEY = ResourceKey.m_135785_(Registries.f_256858_,
			new ResourceLocation("rkdquantum", "quantum"));

	private QuantumDimension() {
	}

	/** The level, or {@code null} if the server has no such level loaded. */
	@Nullable
	public static ServerLevel level(MinecraftServer server) {
		return server.m_129880_(KEY);
	}

	public static boolean is(Level level) {
		// Compares by reference, which relies on resource keys being interned.
		return level.m_46472_() == KEY;
	}
}
