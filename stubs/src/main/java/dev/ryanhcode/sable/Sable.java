package dev.ryanhcode.sable;

import dev.ryanhcode.sable.companion.math.JOMLConversion;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Stand-in for Sable's helper: the sub-levels (frames) of each Level, and the way out of them into the world. */
public final class Sable {
    public static final Sable HELPER = new Sable();
    public final List<SubLevel> subLevels = new ArrayList<>();

    public SubLevel getContaining(Level level, BlockPos pos) { return getContaining(level, pos.getCenter()); }

    public SubLevel getContaining(Level level, Vec3 pos) {
        for (SubLevel subLevel : subLevels) if (subLevel.level == level && subLevel.bounds.contains(pos)) return subLevel;
        return null;
    }

    /** Where a position in the Level stands in the world: moved by the logical pose of the frame holding it, if any. */
    public Vec3 projectOutOfSubLevel(Level level, Vec3 pos) {
        SubLevel subLevel = getContaining(level, pos);
        if (subLevel == null) return pos;
        var vector = JOMLConversion.toJOML(pos);
        subLevel.logicalPose().transformPosition(vector);
        return JOMLConversion.toMojang(vector);
    }
}
