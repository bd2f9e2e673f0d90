// Stand-in for Minecraft's net.minecraft.tags.TagKey (not the real API): only the members this project calls.
package net.minecraft.tags;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    private static final Map<TagKey<?>, Set<Object>> MEMBERS = new ConcurrentHashMap<>();

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    @SafeVarargs
    public final TagKey<T> add(T... values) {
        // Members live in one static map; Minecraft binds tag contents to registry holders from
        // data packs.
        Set<Object> members = MEMBERS.computeIfAbsent(this, k -> ConcurrentHashMap.newKeySet());
        for (T v : values) members.add(v);
        return this;
    }

    public boolean contains(Object value) {
        Set<Object> members = MEMBERS.get(this);
        return members != null && members.contains(value);
    }
}
