/*
 * Static shortcuts that forward each packet send to the platform properties object loaded by
 * PlatformHelper.
 */
package travelers.util.helper;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

import travelers.server.animal.entity.SmartAnimalBase;

public class TravelersPacketDistributor {
    /**
     * Only a SmartAnimalBase is accepted here, although the underlying call takes any Entity.
     */
    public static void sendToPlayersTrackingEntity(SmartAnimalBase mob, CustomPacketPayload payload) {
        PlatformHelper.properties.sendToPlayersTrackingEntity(mob, payload);
    }

    public static void sendToServer(CustomPacketPayload payload) {
        PlatformHelper.properties.sendToServer(payload);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        PlatformHelper.properties.sendToPlayer(player, payload);
    }
}
