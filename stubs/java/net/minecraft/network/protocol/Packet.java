// Stand-in for Minecraft's net.minecraft.network.protocol.Packet (not the real API): only the members this project calls.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {
    void handle(T listener);
}
