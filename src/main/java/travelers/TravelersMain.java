/*
 * Shared state and helpers for the mod core: a set of registered mod ids that warns on duplicates,
 * a path-type cache per level, the debug switch, and a builder for ids in this mod's namespace.
 */
package travelers;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathTypeCache;

public class TravelersMain {
    public static final Set<String> registeredLocations = new HashSet<>();
    /**
     * One path-type cache per Level. It is created on first request and dropped once its level is
     * no longer used anywhere else.
     */
    private final static Map<Level, TravelersPathTypeCache> cache = Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * Starts true and enableDebugMode only ever sets it true, so debugging stays on unless other
     * code writes false to this public field.
     */
    public static boolean isDebugging = true;

    public static void init() {
    }

    public static TravelersPathTypeCache getCache(Level level) {
        // Looks up, creates when absent, then looks up again, so the returned cache is whatever
        // the map holds for this level after the put.
        if (cache.get(level) == null) {
            cache.put(level, new TravelersPathTypeCache());
        }
        return cache.get(level);
    }

    public static void registerMod(String modId) {
        // A repeated id is logged as a warning and leaves the set unchanged.
        if (registeredLocations.contains(modId)) {
            TravelersConstants.LOGGER.warn("{} | Has been registered twice, might be an issue!", modId);
            return;
        }
        registeredLocations.add(modId);
    }

    public static void enableDebugMode() {
        isDebugging = true;
    }

    public static ResourceLocation createId(String path) {
        // For example, createId("path") gives travelerslib:path.
        return ResourceLocation.fromNamespaceAndPath(TravelersConstants.MOD_ID, path);
    }

    public static boolean isDebugging() {
        return isDebugging;
    }
}
