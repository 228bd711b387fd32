package icu.dxcraft.clientcompat;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

import net.minecraft.class_2535;
import net.minecraft.class_2596;

/** Omits Create packets on connections that have been marked as fallback. */
public final class NativeInputRouting {
	/**
	 * Weak keys let dropped connections leave the map. The synchronized wrapper guards use from
	 * several threads.
	 */
	private static final Map<class_2535, Boolean> fallback = Collections.synchronizedMap(new WeakHashMap<>());

	/**
	 * A null connection is rejected at marking time.
	 */
	public static void fallback(class_2535 connection) { fallback.put(Objects.requireNonNull(connection), true); }
	/** A numeric match makes native input valid for this specific connection. */
	public static void nativeMode(class_2535 connection) { fallback.remove(connection); }

	public static boolean omit(class_2535 connection, class_2596<?> packet) {
		// Unmarked connections send everything. A marked one drops only packets resolving to
		// "create".
		return Boolean.TRUE.equals(fallback.get(connection)) && packet.method_65080().comp_2231().method_12836().equals("create");
	}

	private NativeInputRouting() {}
}
