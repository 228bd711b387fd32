package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Stand-in for Minecraft's Player: its inventory (main hand first), off hand, shift, creative mode, whether it may build,
 * where it stands and the last status shown.
 */
public class Player {
    public final List<ItemStack> inventory = new ArrayList<>();
    public ItemStack offhand = ItemStack.EMPTY;
    public boolean shiftKeyDown;
    public boolean creative;
    public boolean mayBuild = true;
    public Vec3 position = Vec3.ZERO;
    public String status;
    private final Level level;

    public Player(Level level) { this.level = level; }

    public Level level() { return level; }

    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public boolean isCreative() { return creative; }

    public boolean mayBuild() { return mayBuild; }

    public Vec3 position() { return position; }

    public ItemStack getMainHandItem() { return inventory.isEmpty() ? ItemStack.EMPTY : inventory.get(0); }

    public ItemStack getOffhandItem() { return offhand; }

    public int count(Item item) {
        return inventory.stream().filter(stack -> stack.getItem() == item).mapToInt(ItemStack::getCount).sum();
    }
}
