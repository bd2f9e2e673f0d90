/*
 * Implements IGenericProperties for NeoForge: the platform name is a fixed string, and the running
 * server and every payload send pass straight through to ServerLifecycleHooks or
 * PacketDistributor.
 */
package travelers;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import travelers.util.helper.obj.IGenericProperties;

public class NeoGenericProperties implements IGenericProperties {
    @Override
    public String getPlatformName() {
        return "neoforge";
    }

    @Override
    public MinecraftServer getServer() {
        return ServerLifecycleHooks.getCurrentServer();
    }

    @Override
    public void sendToPlayersTrackingEntity(Entity entity, CustomPacketPayload payload) {
        // Reaches players that are tracking the entity, as decided by NeoForge's tracking for that
        // entity.
        PacketDistributor.sendToPlayersTrackingEntity(entity, payload);
    }

    @Override
    public void sendToPlayersTrackingBlockEntity(BlockEntity blockEntity, CustomPacketPayload payload) {
        // Block entities are reached through their chunk, so every player tracking the chunk
        // holding the block gets the payload; the level must be a ServerLevel, since the cast
        // throws ClassCastException on a client level.
        PacketDistributor.sendToPlayersTrackingChunk((ServerLevel) blockEntity.getLevel(), blockEntity.getLevel().getChunkAt(blockEntity.getBlockPos()).getPos(), payload);
    }

    @Override
    public void sendToServer(CustomPacketPayload payload) {
        PacketDistributor.sendToServer(payload);
    }

    @Override
    public void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        PacketDistributor.sendToPlayer(player, payload);
    }
}
