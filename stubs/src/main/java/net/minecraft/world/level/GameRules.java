package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's GameRules: boolean rules by name, true unless set. */
public final class GameRules {
    public static final String RULE_DOBLOCKDROPS = "doTileDrops";
    private final Map<String, Boolean> rules = new HashMap<>();

    /**
     * Every unset rule reads true here. Minecraft gives each rule its own default, and
     * keepInventory, for one, starts false.
     */
    public boolean getBoolean(String rule) { return rules.getOrDefault(rule, true); }

    public void set(String rule, boolean value) { rules.put(rule, value); }
}
