/*
 * Computes the v3 schema fingerprint only after a valid v3 login query arrives, and answers that
 * query. Mask 1 requires every id in NativeContentV3.MOD_IDS; with an unsupported create version,
 * ready fails instead of hashing. Tick slices of 0.8 ms drive NativeNumericCaptureV3, and a daemon
 * thread hashes the rows. A digest equal to the server's switches the connection to native mode.
 */
package icu.dxcraft.clientcompat;

import icu.dxcraft.clientcompat.mixin.NativeLoginAccess;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientLoginNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2540;
import net.minecraft.class_2960;

/** Numeric-capture V3 client. */
public final class NativeContentClientV3 implements ClientModInitializer {
	private static final CompletableFuture<String> ready = new CompletableFuture<>();
	private static final ExecutorService digest = Executors.newSingleThreadExecutor(runnable -> {
		Thread thread = new Thread(runnable, "DXClientSchemaDigest");
		thread.setDaemon(true);
		return thread;
	});
	/**
	 * Volatile because it is written in the login receiver and read in the tick hook; until it is
	 * true, prepare does no work.
	 */
	private static volatile boolean requested;
	private static NativeNumericCaptureV3 capture;
	private static boolean hashing;
	private static int mask;

	public static String fingerprint() { return ready.getNow(null); }

	private static void prepare() {
		if (!requested || ready.isDone() || hashing) return;
		try {
			if (capture == null) capture = new NativeNumericCaptureV3();
			var rows = capture.advance(System.nanoTime() + 800_000L);
			if (rows != null) {
				capture = null;
				hashing = true;
				CompletableFuture.supplyAsync(() -> NativeContentV3.fingerprint(rows, mask), digest).whenComplete((hash, error) -> {
					if (error == null) ready.complete(hash); else ready.completeExceptionally(error);
				});
			}
		} catch (Throwable error) { ready.completeExceptionally(error); }
	}

	@Override public void onInitializeClient() {
		var loader = FabricLoader.getInstance();
		mask = NativeContentV3.MOD_IDS.stream().allMatch(loader::isModLoaded) ? 1 : 0;
		if (mask == 0) ready.complete(NativeContentV3.fingerprint(List.of(), 0));
		else if (!loader.getModContainer("create").orElseThrow().getMetadata().getVersion().getFriendlyString().equals("6.0.9-5"))
			ready.completeExceptionally(new IllegalStateException("unsupported Create version"));
		ClientTickEvents.END_CLIENT_TICK.register(client -> prepare());
		ClientLifecycleEvents.CLIENT_STOPPING.register(client -> digest.shutdownNow());
		ClientLoginNetworking.registerGlobalReceiver(class_2960.method_60654(NativeContentV3.CHANNEL), (client, handler, buffer, ignoredSynchronizer) -> {
			if (buffer.readableBytes() != NativeContentV3.LENGTH) return CompletableFuture.completedFuture(null);
			var bytes = new byte[NativeContentV3.LENGTH];
			buffer.readBytes(bytes);
			NativeContentV3.Message request;
			try { request = NativeContentV3.decode(bytes, false); } catch (IllegalArgumentException ignored) { return CompletableFuture.completedFuture(null); }
			// Set only after decoding succeeds, so malformed queries never start a capture.
			requested = true;
			// On timeout or failure, including the unsupported-version case, the reply holds the
			// empty-row mask-0 fingerprint.
			return ready.copy().orTimeout(25, TimeUnit.SECONDS).handle((hash, error) -> {
				// Native mode needs a computed hash, mask 1 and an exact match with the server's
				// digest; otherwise any fallback mark stays.
				if (error == null && mask == 1 && hash.equals(request.hash())) NativeInputRouting.nativeMode(((NativeLoginAccess) handler).dxcraft$connection());
				return new class_2540(Unpooled.wrappedBuffer(NativeContentV3.encode(new NativeContentV3.Message(
					request.nonce(), mask, error == null ? hash : NativeContentV3.fingerprint(List.of(), 0)), true)));
			});
		});
	}
}
