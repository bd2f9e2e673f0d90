// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.Property (not the real API): only the members this project calls.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> clazz;
    private final List<T> values;

    @SafeVarargs
    public Property(String name, Class<T> clazz, T... values) {
        this.name = name;
        this.clazz = clazz;
        this.values = List.of(values);
    }

    public Class<T> getValueClass() { return clazz; }
    public List<T> getPossibleValues() { return values; }

    @Override
    public String toString() { return name; }
}
