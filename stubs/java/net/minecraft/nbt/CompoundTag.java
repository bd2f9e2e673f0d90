// Stand-in for Minecraft's net.minecraft.nbt.CompoundTag (not the real API): only the members this project calls.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * getFloat on a stored boolean gives 0 here; Minecraft converts any numeric tag.
 */
public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putBoolean(String key, boolean v) { values.put(key, v); }
    public void putFloat(String key, float v) { values.put(key, v); }
    public boolean getBoolean(String key) { return get(key, Boolean.class, false); }
    public float getFloat(String key) { return get(key, Float.class, 0f); }
    public boolean contains(String key) { return values.containsKey(key); }

    private <T> T get(String key, Class<T> type, T fallback) {
        Object v = values.get(key);
        return type.isInstance(v) ? type.cast(v) : fallback;
    }

    @Override
    public String toString() { return values.toString(); }
}
