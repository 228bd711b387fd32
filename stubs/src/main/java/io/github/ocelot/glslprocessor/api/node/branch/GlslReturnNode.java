/*
 * Hash, equality and stream all follow the wrapped value.
 */
package io.github.ocelot.glslprocessor.api.node.branch;

import io.github.ocelot.glslprocessor.api.node.GlslNode;

import java.util.stream.Stream;

/** Stand-in for glsl-processor's GlslReturnNode: its own hashCode, equals and stream use its value. */
public class GlslReturnNode implements GlslNode {
    private GlslNode value;

    public GlslReturnNode(GlslNode value) { this.value = value; }

    public GlslNode getValue() { return value; }

    @Override public int hashCode() { return value.hashCode(); }

    @Override public boolean equals(Object other) { return other instanceof GlslReturnNode node && value.equals(node.value); }

    @Override public Stream<GlslNode> stream() { return Stream.concat(Stream.of(this), value.stream()); }
}
