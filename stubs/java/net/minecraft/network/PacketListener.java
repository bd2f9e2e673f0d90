// Stand-in for Minecraft's net.minecraft.network.PacketListener (not the real API): only the members this project calls.
package net.minecraft.network;

public interface PacketListener {
}
