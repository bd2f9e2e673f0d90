// Stand-in for Minecraft's net.minecraft.core.Registry (not the real API): only the members this project calls.
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byLocation = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    public static <T> T register(Registry<? super T> registry, ResourceLocation location, T value) {
        registry.add(location, value);
        return value;
    }

    /**
     * This stub never freezes, so registration works at any time, while the game's registries
     * reject writes once frozen. A repeated location or value throws in both.
     */
    private synchronized void add(ResourceLocation location, T value) {
        if (byLocation.containsKey(location) || byValue.containsKey(value)) {
            throw new IllegalStateException("Duplicate registration of " + location + " in " + key.location());
        }
        byLocation.put(location, value);
        byValue.put(value, location);
    }

    public T get(ResourceLocation location) { return byLocation.get(location); }
    public ResourceLocation getKey(T value) { return byValue.get(value); }
    public boolean containsKey(ResourceLocation location) { return byLocation.containsKey(location); }

    @Override
    public Iterator<T> iterator() { return Collections.unmodifiableCollection(byLocation.values()).iterator(); }

    @Override
    public String toString() { return "Registry[" + key.location() + "]"; }
}
