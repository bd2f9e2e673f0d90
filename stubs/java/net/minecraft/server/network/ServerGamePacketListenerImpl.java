// Stand-in for Minecraft's net.minecraft.server.network.ServerGamePacketListenerImpl (not the real API): only the members this project calls.
package net.minecraft.server.network;

import java.util.function.Consumer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

/** A player's connection: sent packets go to the sink the host sets. */
public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    public Consumer<Packet<?>> sink = packet -> {};

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }

    public void send(Packet<?> packet) { sink.accept(packet); }
}
