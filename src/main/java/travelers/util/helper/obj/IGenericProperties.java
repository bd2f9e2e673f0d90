/*
 * Service contract that PlatformHelper loads through ServiceLoader. It exposes the platform name
 * and the running server, and sends packets to the server, to one player, or to players tracking
 * an entity or block entity.
 */
package travelers.util.helper.obj;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface IGenericProperties {

    String getPlatformName();

    MinecraftServer getServer();

    void sendToPlayersTrackingEntity(Entity entity, CustomPacketPayload payload);

    void sendToPlayersTrackingBlockEntity(BlockEntity blockEntity, CustomPacketPayload payload);

    void sendToServer(CustomPacketPayload payload);

    void sendToPlayer(ServerPlayer player, CustomPacketPayload payload);
}
