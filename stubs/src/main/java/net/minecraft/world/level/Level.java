package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

/** Stand-in for Minecraft's Level: one Level serves the client and the integrated server. Keeps the items dropped and particles shown. */
public class Level implements LevelAccessor {
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final GameRules gameRules = new GameRules();
    public boolean clientSide;
    public final List<ItemStack> drops = new ArrayList<>();
    public final List<Vec3> particles = new ArrayList<>();

    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        blockEntities.put(blockEntity.getBlockPos(), blockEntity);
    }

    public boolean isClientSide() { return clientSide; }

    public GameRules getGameRules() { return gameRules; }

    /**
     * Records each position here and drops the options and speed; Minecraft's server level ignores
     * the call.
     */
    public void addParticle(BlockParticleOption options, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new Vec3(x, y, z));
    }
}
