package dev.simulated_team.simulated.index;

/** Stand-in for Simulated's click interactions, as 002_clientcompat sees Simulated's jar. */
public final class SimClickInteractions {
    public static final ClickManager PHYSICS_ASSEMBLER_MANAGER = new ClickManager();

    public static final class ClickManager {
        public boolean active;

        public boolean isActive() { return active; }
    }
}
