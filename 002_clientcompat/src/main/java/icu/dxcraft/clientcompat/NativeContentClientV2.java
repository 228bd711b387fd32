/*
 * Produces a SHA-256 schema fingerprint on the client and sends it back when the server asks on
 * the v2 login channel. Initialization picks the mask and may complete the shared ready future at
 * once. Otherwise a hook after each client tick drives NativeNumericCapture in short slices. It
 * then hands the rows to one daemon thread, which completes ready. The login receiver waits on a
 * copy of ready and answers with the request's nonce. For mask 0 it also marks the connection as
 * fallback in NativeInputRouting.
 */
package icu.dxcraft.clientcompat;

import icu.dxcraft.clientcompat.mixin.NativeLoginAccess;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientLoginNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2540;
import net.minecraft.class_2960;

/** Client side of the version 2 native content handshake. */
public final class NativeContentClientV2 implements ClientModInitializer {
	/**
	 * Completed exactly once, with the hash or a failure, and shared by every later login query.
	 */
	private static final CompletableFuture<String> ready = new CompletableFuture<>();
	private static final ExecutorService digest = Executors.newSingleThreadExecutor(runnable -> {
		Thread thread = new Thread(runnable, "DXClientSchemaDigest");
		thread.setDaemon(true);
		return thread;
	});
	/**
	 * Kept between ticks so the capture resumes where the last slice stopped; cleared once rows
	 * arrive.
	 */
	private static NativeNumericCapture capture;
	/**
	 * Set once hashing is handed off, so later ticks do not start a second capture while ready is
	 * still pending.
	 */
	private static boolean hashing;
	private static int mask;

	/** Non-blocking view of the fingerprint; null until it has been computed. */
	public static String fingerprint() { return ready.getNow(null); }

	private static void prepare() {
		if (ready.isDone() || hashing) return;
		try {
			if (capture == null) capture = new NativeNumericCapture();
			// Each tick gets an 800,000 ns (0.8 ms) deadline; a null result means the capture is
			// unfinished and continues next tick.
			var rows = capture.advance(System.nanoTime() + 800_000L);
			if (rows != null) {
				capture = null;
				hashing = true;
				CompletableFuture.supplyAsync(() -> NativeContentV2.fingerprint(rows, mask), digest).whenComplete((hash, error) -> {
					if (error == null) ready.complete(hash); else ready.completeExceptionally(error);
				});
			}
		} catch (Throwable error) { ready.completeExceptionally(error); }
	}

	@Override public void onInitializeClient() {
		var loader = FabricLoader.getInstance();
		var create = loader.getModContainer("create");
		var unknown = Stream.of("aeronautics", "simulated", "sable").anyMatch(loader::isModLoaded);
		// Mask 1 needs create loaded and none of aeronautics, simulated or sable loaded.
		mask = create.isPresent() && !unknown ? 1 : 0;
		// Both branches complete ready here, so prepare never captures. A create version other
		// than 6.0.9-5 hashes the single row unsupported:create:<version> under mask 1.
		if (mask == 0) ready.complete(NativeContentV2.fingerprint(List.of(), 0));
		else if (!create.orElseThrow().getMetadata().getVersion().getFriendlyString().equals("6.0.9-5"))
			ready.complete(NativeContentV2.fingerprint(List.of("unsupported:create:" + create.orElseThrow().getMetadata().getVersion().getFriendlyString()), 1));
		ClientTickEvents.END_CLIENT_TICK.register(client -> prepare());
		ClientLifecycleEvents.CLIENT_STOPPING.register(client -> digest.shutdownNow());
		ClientLoginNetworking.registerGlobalReceiver(class_2960.method_60654(NativeContentV2.CHANNEL), (client, handler, buffer, ignoredSynchronizer) -> {
			// A payload of the wrong size, or one that decode refuses, gets a null reply instead
			// of an exception.
			if (buffer.readableBytes() != NativeContentV2.LENGTH) return CompletableFuture.completedFuture(null);
			var bytes = new byte[NativeContentV2.LENGTH];
			buffer.readBytes(bytes);
			NativeContentV2.Message request;
			try { request = NativeContentV2.decode(bytes, false); } catch (IllegalArgumentException ignored) { return CompletableFuture.completedFuture(null); }
			// copy() keeps the 25 second timeout from failing the shared future, so a slow capture
			// still serves later queries. On timeout or error the reply carries the empty-row
			// mask-0 fingerprint but keeps the real mask.
			return ready.copy().orTimeout(25, TimeUnit.SECONDS).handle((hash, error) -> {
				if (mask == 0) NativeInputRouting.fallback(((NativeLoginAccess) handler).dxcraft$connection());
				return new class_2540(Unpooled.wrappedBuffer(NativeContentV2.encode(new NativeContentV2.Message(
					request.nonce(), mask, error == null ? hash : NativeContentV2.fingerprint(List.of(), 0)), true)));
			});
		});
	}
}
