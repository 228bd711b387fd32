package io.github.ocelot.glslprocessor.api.node;

import java.util.stream.Stream;

/** Stand-in for glsl-processor's GlslNode: a node of a shader's syntax tree. */
public interface GlslNode {
    /** This node and all nodes under it. */
    Stream<GlslNode> stream();
}
