// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializer (not the real API): only the members this project calls.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    T copy(T value);
}
