/*
 * Builds, over repeated calls to advance, a list of tab-separated rows. Each row pairs a name with
 * the number that a class_7923 registry, class_2248.field_10651 or a packet id map gives it, and
 * only names that NativeContentV2.namespace accepts are kept. Stage 0 walks every registry listed
 * by class_7923.field_41167, one entry per step. Stage 1 walks the states of
 * class_2248.field_10651. When the states run out, one pass appends packet, wire-packet and
 * serializer rows and returns the finished list. Each call does a bounded slice of work and
 * returns null until the list is done.
 */
package icu.dxcraft.clientcompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2680;
import net.minecraft.class_2769;
import net.minecraft.class_2941;
import net.minecraft.class_2943;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9095;
import net.minecraft.class_9157;

public final class NativeNumericCapture {
    /**
     * Captured at construction. advance refuses every other thread because the iterators, caches
     * and rows below are unsynchronized state shared across calls.
     */
    private final Thread owner = Thread.currentThread();
    private final List<String> rows = new ArrayList<>();
    private final Iterator<class_2960> registries =
            class_7923.field_41167.method_10235().iterator();
    /**
     * Starts empty, so the first stage-0 step finds no value and opens the first registry instead.
     */
    private Iterator<?> values = Collections.emptyIterator();
    private class_2378 registry;
    private String registryKey;
    private final Iterator<class_2680> states = class_2248.field_10651.iterator();
    /**
     * 0 while walking registries, 1 while walking states, and 2 once the final list has been
     * returned.
     */
    private int stage;
    /**
     * Cache keyed by object identity that holds each class_2248's property list sorted by
     * method_11899. It is filled on the first state of that instance seen, and blockKeys stores
     * the matching id string at the same moment.
     */
    private final IdentityHashMap<class_2248, List<class_2769>> properties =
            new IdentityHashMap<>();
    private final IdentityHashMap<class_2248, String> blockKeys = new IdentityHashMap<>();

    /**
     * Renders a state as its id, followed by [name=value,...] when it has properties. For example,
     * properties named powered and lit give id[lit=...,powered=...]. Sorting by method_11899 fixes
     * the order whatever order method_11656 yields. Values are rendered by the property's own
     * method_11901.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private String stateKey(class_2680 state) {
        class_2248 block = state.method_26204();
        List<class_2769> names = properties.get(block);
        if (names == null) {
            ArrayList<class_2769> entries =
                    new ArrayList<>(state.method_11656().keySet());
            entries.sort(Comparator.comparing(class_2769::method_11899));
            names = List.copyOf(entries);
            properties.put(block, names);
            blockKeys.put(block, class_7923.field_41175.method_10221(block).toString());
        }
        String blockKey = blockKeys.get(block);
        if (names.isEmpty()) return blockKey;
        StringBuilder key = new StringBuilder(blockKey.length() + 64).append(blockKey).append('[');
        Map stateValues = state.method_11656();
        boolean first = true;
        for (class_2769 property : names) {
            if (!first) key.append(',');
            first = false;
            key.append(property.method_11899()).append('=')
                    .append(property.method_11901((Comparable) stateValues.get(property)));
        }
        return key.append(']').toString();
    }

    /**
     * Runs at most 512 steps and stops early once System.nanoTime reaches deadline, so deadline
     * must be in that clock's units. Opening a registry costs a step, so a registry with 3 entries
     * takes 4 steps. It returns null while work remains. After completion, later calls return the
     * same rows again, or null if the deadline has already passed.
     */
    @SuppressWarnings("unchecked")
    public List<String> advance(long deadline) {
        if (Thread.currentThread() != owner) throw new IllegalStateException("numeric capture off client owner");
        for (int step = 0; step < 512 && System.nanoTime() < deadline; step++) {
            if (stage == 0) {
                if (values.hasNext()) {
                    Object value = values.next();
                    String key = registry.method_10221(value).toString();
                    if (NativeContentV2.namespace(key)) {
                        add(registryKey + '\t' + key + '\t' + registry.method_10206(value));
                    }
                } else if (registries.hasNext()) {
                    class_2960 registryId = registries.next();
                    registryKey = registryId.toString();
                    registry = class_7923.field_41167.method_63535(registryId);
                    values = registry.iterator();
                } else {
                    // Switching to stage 1 uses up a step; the next step begins on states.
                    stage = 1;
                }
                continue;
            }
            if (!states.hasNext()) {
                // Only the first exhaustion of states runs this block. Setting stage to 2
                // afterwards keeps later calls from appending these rows twice.
                if (stage == 1) {
                    rows.addAll(NativeContentV2.packetRows());
                    // method_61108 hands each type and its id to the lambda. Types whose comp_2231
                    // passes namespace become wirepacket rows tagged with phase and direction.
                    class_9095.field_48173.method_68854().method_61108((type, id) -> {
                        if (NativeContentV2.namespace(type.comp_2231().toString())) {
                            add("wirepacket\tplay/clientbound\t" + type.comp_2231() + '\t' + id);
                        }
                    });
                    class_9095.field_48172.method_68854().method_61108((type, id) -> {
                        if (NativeContentV2.namespace(type.comp_2231().toString())) {
                            add("wirepacket\tplay/serverbound\t" + type.comp_2231() + '\t' + id);
                        }
                    });
                    class_9157.field_52195.method_68854().method_61108((type, id) -> {
                        if (NativeContentV2.namespace(type.comp_2231().toString())) {
                            add("wirepacket\tconfiguration/clientbound\t" + type.comp_2231() + '\t' + id);
                        }
                    });
                    // serializerRows receives a function that casts each value to class_2941 and
                    // passes it to class_2943.method_12719.
                    rows.addAll(NativeContentV2.serializerRows(
                            value -> class_2943.method_12719((class_2941) value)));
                }
                stage = 2;
                return List.copyOf(rows);
            }
            class_2680 state = states.next();
            String key = class_7923.field_41175.method_10221(state.method_26204()).toString();
            // The filter tests the class_2248's id, so every state of an accepted class_2248
            // yields a row holding its state key and field_10651.method_10206 number.
            if (NativeContentV2.namespace(key)) {
                add("blockstate\t" + stateKey(state) + '\t' +
                        class_2248.field_10651.method_10206(state));
            }
        }
        return null;
    }

    /**
     * Registry, wire-packet and blockstate rows pass through here. Once rows holds
     * NativeContentV2.MAX_ROWS entries, the capture fails with IllegalStateException.
     */
    private void add(String row) {
        if (rows.size() >= NativeContentV2.MAX_ROWS) throw new IllegalStateException("client numeric schema size");
        rows.add(row);
    }
}
