package net.fabricmc.loader.api;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/** Stand-in for Fabric Loader's FabricLoader: answers for the mods the stand-in loader found and the host mods the stand-in game installs. */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    /** Mod id to version. */
    public final Map<String, String> mods = new LinkedHashMap<>();
    /** Entrypoint name ("main", "client") to the initializer classes that the mods name. */
    public final Map<String, List<String>> entrypoints = new HashMap<>();

    public static FabricLoader getInstance() { return INSTANCE; }

    public boolean isModLoaded(String id) { return mods.containsKey(id); }

    public Optional<ModContainer> getModContainer(String id) {
        String version = mods.get(id);
        if (version == null) return Optional.empty();
        return Optional.of(() -> () -> () -> version);
    }
}
