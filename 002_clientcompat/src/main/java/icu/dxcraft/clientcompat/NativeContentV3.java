/*
 * Uses the v2 wire layout and hashing scheme, with version byte 3 and its own domain string, for
 * sessions that also run the simulated, aeronautics and sable mods. MOD_IDS decides which clients
 * report mask 1. serializerRows extends the six v2 serializer rows with two from simulated and
 * checks ids across all eight.
 */
package icu.dxcraft.clientcompat;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.ToIntFunction;

/** Numeric native-family contract for original Create/Simulated/Aeronautics sessions. */
public final class NativeContentV3 {
	public static final String CHANNEL = "dxcraft:native_content_v3";
	public static final int LENGTH = 55;
	public static final int MAX_ROWS = 262_144;
	private static final int MAGIC = 0x44584E43;
	/**
	 * NativeContentClientV3 uses mask 1 only when every one of these eight ids is loaded.
	 */
	public static final List<String> MOD_IDS = List.of(
		"minecraft", "fabricloader", "create", "simulated", "aeronautics",
		"sable", "sablecompanion", "veil");

	public record Message(UUID nonce, int mask, String hash) {
		public Message {
			Objects.requireNonNull(nonce);
			if (mask != 0 && mask != 1) throw new IllegalArgumentException("client family");
			if (hash == null || !hash.matches("[0-9a-f]{64}")) throw new IllegalArgumentException("schema digest");
		}
	}

	/**
	 * The layout is identical to v2 except for version byte 3, so a v2 message fails decode here
	 * as a protocol error.
	 */
	public static byte[] encode(Message message, boolean response) {
		return ByteBuffer.allocate(LENGTH).putInt(MAGIC).put((byte) 3).put((byte) (response ? 1 : 0))
			.putLong(message.nonce().getMostSignificantBits()).putLong(message.nonce().getLeastSignificantBits())
			.put((byte) message.mask()).put(HexFormat.of().parseHex(message.hash())).array();
	}

	public static Message decode(byte[] bytes, boolean response) {
		if (bytes.length != LENGTH) throw new IllegalArgumentException("schema message size");
		var buffer = ByteBuffer.wrap(bytes);
		// The gets run in order, each advancing the buffer: magic, then version 3, then the
		// direction byte.
		if (buffer.getInt() != MAGIC || buffer.get() != 3 || buffer.get() != (response ? 1 : 0))
			throw new IllegalArgumentException("schema message protocol");
		var nonce = new UUID(buffer.getLong(), buffer.getLong());
		var mask = Byte.toUnsignedInt(buffer.get());
		var digest = new byte[32];
		buffer.get(digest);
		return new Message(nonce, mask, HexFormat.of().formatHex(digest));
	}

	/**
	 * Accepts ids in the minecraft, create, simulated, aeronautics, sable and veil namespaces.
	 */
	public static boolean namespace(String id) {
		return id.startsWith("minecraft:") || id.startsWith("create:") || id.startsWith("simulated:")
			|| id.startsWith("aeronautics:") || id.startsWith("sable:") || id.startsWith("veil:");
	}

	/**
	 * Rejects a mask outside 0 to 1, more than MAX_ROWS rows, null rows and rows over 4096 chars.
	 * Rows are sorted before hashing and duplicates throw.
	 */
	public static String fingerprint(Collection<String> rows, int mask) {
		if ((mask != 0 && mask != 1) || rows.size() > MAX_ROWS) throw new IllegalArgumentException("schema bounds");
		try {
			var digest = MessageDigest.getInstance("SHA-256");
			// This domain string differs from v2's, so equal rows and mask give a different digest
			// than NativeContentV2.fingerprint.
			update(digest, "mc1.21.11/create6.0.9-5/original-aeronautics/dx-numeric-v3");
			update(digest, Integer.toString(mask));
			var ordered = new ArrayList<String>(rows.size());
			for (var row : rows) {
				if (row == null || row.length() > 4096) throw new IllegalArgumentException("schema row");
				ordered.add(row);
			}
			Collections.sort(ordered);
			String previous = null;
			for (var row : ordered) {
				if (row.equals(previous)) throw new IllegalArgumentException("duplicate schema row");
				update(digest, row);
				previous = row;
			}
			return HexFormat.of().formatHex(digest.digest());
		} catch (NoSuchAlgorithmException error) { throw new AssertionError(error); }
	}

	/**
	 * Produces the same tab-separated rows as NativeContentV2.packetRows: keys numbered from 0 in
	 * each map's iteration order, each with exactly one create: component.
	 */
	public static List<String> packetRows() {
		try {
			var rows = new ArrayList<String>();
			var all = Class.forName("com.zurrtum.create.AllPackets");
			for (var registryName : List.of("C2S", "S2C", "S2C_CONFIG")) {
				var registry = (Map<?, ?>) all.getField(registryName).get(null);
				int ordinal = 0;
				for (var key : registry.keySet()) {
					String type = null;
					var components = key.getClass().getRecordComponents();
					// getRecordComponents gives null when the key's class is not a record.
					if (components == null) throw new IllegalStateException("native PacketType record absent");
					for (var component : components) {
						var value = String.valueOf(component.getAccessor().invoke(key));
						if (value.startsWith("create:")) {
							if (type != null) throw new IllegalStateException("ambiguous native packet type");
							type = value;
						}
					}
					if (type == null) throw new IllegalStateException("native Create packet namespace absent");
					rows.add("packet\t" + registryName + "\t" + type + "\t" + ordinal++);
				}
			}
			return List.copyOf(rows);
		} catch (ReflectiveOperationException error) { throw new IllegalStateException("native Create packet schema", error); }
	}

	public static List<String> serializerRows(ToIntFunction<Object> idFor) {
		// Starts from the six v2 create rows, whose ids have already passed the range and
		// uniqueness checks.
		var rows = new ArrayList<>(NativeContentV2.serializerRows(idFor));
		var used = new HashSet<Integer>();
		// Takes each id from the text after the last tab, e.g. 40 from
		// entitydataserializer\tcreate:...\t40, so the simulated ids below cannot reuse it.
		for (var row : rows) used.add(Integer.parseInt(row.substring(row.lastIndexOf('\t') + 1)));
		try {
			var sim = Class.forName("dev.simulated_team.simulated.index.SimEntityDataSerializers");
			for (var field : List.of("VEC3", "OPTIONAL_UUID")) {
				int id = idFor.applyAsInt(sim.getField(field).get(null));
				// Both simulated ids must also lie in 39 to 255 and be new, giving eight distinct
				// ids in rows like entitydataserializer\tsimulated:vec3\t<id>.
				if (id < 39 || id >= 256 || !used.add(id)) throw new IllegalStateException("native Sim serializer ID");
				rows.add("entitydataserializer\tsimulated:" + field.toLowerCase(Locale.ROOT) + "\t" + id);
			}
			return List.copyOf(rows);
		} catch (ReflectiveOperationException error) { throw new IllegalStateException("native Sim serializer schema", error); }
	}

	/**
	 * Writes a 4-byte big-endian byte count before each UTF-8 value, as v2 does, so row boundaries
	 * stay unambiguous in the digest.
	 */
	private static void update(MessageDigest digest, String value) {
		var bytes = value.getBytes(StandardCharsets.UTF_8);
		digest.update(ByteBuffer.allocate(Integer.BYTES).putInt(bytes.length).array());
		digest.update(bytes);
	}

	private NativeContentV3() {}
}
