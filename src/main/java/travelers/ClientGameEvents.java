/*
 * Client-only game-bus hooks that drive TravelersClient's shared state: each finished client tick
 * bumps its tick counter and advances the camera shake, each camera-angle computation applies that
 * shake, and client-side entity join and leave events add and remove entities in its UUID map.
 */
package travelers;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;

import travelers.client.TravelersClient;
import travelers.client.misc.CameraShakeHandler;

@EventBusSubscriber(modid = TravelersConstants.MOD_ID, bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public class ClientGameEvents {

    @SubscribeEvent
    public static void clientTickEvent(ClientTickEvent.Post event) {
        // The counter and shake advance on the Post phase, so each happens once per completed
        // client tick.
        TravelersClient.clientTicks++;
        CameraShakeHandler.tick();
    }

    @SubscribeEvent
    public static void cameraAngles(ViewportEvent.ComputeCameraAngles event) {
        CameraShakeHandler.applyShake(event);
    }

    /**
     * Keeps TravelersClient's UUID map in step with the client level; server levels are skipped.
     */
    @SubscribeEvent
    public static void entityJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().isClientSide())
            TravelersClient.getUuidEntityMap().put(event.getEntity().getUUID(), event.getEntity());
    }

    @SubscribeEvent
    public static void entityLeave(EntityLeaveLevelEvent event) {
        // The two-argument remove drops the entry only while the UUID still maps to this exact
        // entity, so a newer entity that took over the same UUID stays mapped.
        if (event.getLevel().isClientSide())
            TravelersClient.getUuidEntityMap().remove(event.getEntity().getUUID(), event.getEntity());
    }
}
