/*
 * Builds the test world for the chain conveyor tests: one Level holding conveyors A and B, two
 * ClientSubLevel frames that place them in the world, and a player beside them. The level and
 * player are also set as Minecraft's current ones. Frame A covers block x 100 to 170 and is moved
 * by -100; frame B covers 190 to 260 and is moved by -190. So A at 105 lands at world x 5 and B at
 * 205 at world x 15. Tests move frames with move, link wheels directly with connect, or go through
 * the item handler with use.
 */
package dev.simulated_team.simulated;

import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorBlockEntity;
import com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorConnectionHandler;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.sublevel.ClientSubLevel;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A world with two frames, each holding a chain conveyor, placed ten blocks apart; the local player stands by them, holding chains. */
final class CrossFrames {
    static final BlockPos A = new BlockPos(105, 64, 5);
    static final BlockPos B = new BlockPos(205, 64, 5);
    static final BlockPos A_TO_B = B.subtract(A);

    static {
        // Starts the game once, when the class loads and before any instance builds its Level; the
        // checked error is wrapped because a static initializer cannot throw it.
        try {
            Main.start(Main.HOST_MODS);
        } catch (ReflectiveOperationException error) {
            throw new IllegalStateException(error);
        }
    }

    final Level level = new Level();
    final Player player = new Player(level);
    final ClientSubLevel frameA = frame(100, -100);
    final ClientSubLevel frameB = frame(190, -190);
    final ChainConveyorBlockEntity a = new ChainConveyorBlockEntity(A);
    final ChainConveyorBlockEntity b = new ChainConveyorBlockEntity(B);

    CrossFrames(int chains) throws ReflectiveOperationException {
        level.setBlockEntity(a);
        level.setBlockEntity(b);
        player.inventory.add(new ItemStack(Items.CHAIN, chains));
        // (15, 64, 5) is B's world position, within reach of both wheels.
        player.position = new Vec3(15, 64, 5);
        Minecraft.getInstance().level = level;
        Minecraft.getInstance().player = player;
        // The handler keeps its first selection in a private static field; clearing it stops a
        // selection left from an earlier test from turning this world's first use into a
        // connection.
        var firstPos = ChainConveyorConnectionHandler.class.getDeclaredField("firstPos");
        firstPos.setAccessible(true);
        firstPos.set(null, null);
    }

    /** A frame of the Level from x = from on, placed in the world moved by x. */
    private ClientSubLevel frame(int from, double x) {
        var frame = new ClientSubLevel(level, new BlockPos(from, 0, -20), new BlockPos(from + 70, 128, 20));
        move(frame, x);
        // Adds the frame to the sub-level list of Sable.HELPER.
        Sable.HELPER.subLevels.add(frame);
        return frame;
    }

    static void move(ClientSubLevel frame, double x) {
        // Both poses get the same x so logic and rendering agree; y and z stay 0.
        frame.logicalPose.position.set(x, 0, 0);
        frame.renderPose.position.set(x, 0, 0);
    }

    void connect() {
        // Links both sides at once and takes no chains: A stores (100, 0, 0) and B stores (-100,
        // 0, 0).
        a.addConnectionTo(B);
        b.addConnectionTo(A);
    }

    /** The player uses the chains in hand on a conveyor. */
    boolean use(BlockPos pos) {
        return ChainConveyorConnectionHandler.onItemUsedOnBlock(level, pos, player, player.getMainHandItem());
    }
}
