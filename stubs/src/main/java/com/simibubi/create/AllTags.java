package com.simibubi.create;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Stand-in for Create's AllTags. */
public final class AllTags {
    public enum AllItemTags {
        CHAIN_RIDEABLE;

        /**
         * Only chains match here; Create checks the stack against the item tag.
         */
        public boolean matches(ItemStack stack) { return stack.getItem() == Items.CHAIN; }
    }
}
