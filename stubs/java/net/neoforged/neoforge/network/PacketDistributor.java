// Stand-in for NeoForge's net.neoforged.neoforge.network.PacketDistributor (not the real API): only the members this project calls.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.*;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;

import standin.StandInHost;

public class PacketDistributor {
    /**
     * Takes one payload instead of NeoForge's varargs and hands it to StandInHost rather than a
     * client connection.
     */
    public static void sendToServer(CustomPacketPayload payload) {
        StandInHost.toServer(new ServerboundCustomPayloadPacket(payload));
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        player.connection.send(new ClientboundCustomPayloadPacket(payload));
    }

    public static void sendToPlayersTrackingEntity(Entity entity, CustomPacketPayload payload) {
        ((ServerLevel) entity.level()).getChunkSource().broadcast(entity, new ClientboundCustomPayloadPacket(payload));
    }

    public static void sendToPlayersTrackingChunk(ServerLevel level, ChunkPos chunkPos, CustomPacketPayload payload) {
        level.getChunkSource().chunkMap.getPlayers(chunkPos, false).forEach(player -> sendToPlayer(player, payload));
    }
}
