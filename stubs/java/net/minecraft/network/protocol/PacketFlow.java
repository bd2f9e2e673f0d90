// Stand-in for Minecraft's net.minecraft.network.protocol.PacketFlow (not the real API): only the members this project calls.
package net.minecraft.network.protocol;

public enum PacketFlow {
    SERVERBOUND, CLIENTBOUND;

    public boolean isClientbound() { return this == CLIENTBOUND; }
}
