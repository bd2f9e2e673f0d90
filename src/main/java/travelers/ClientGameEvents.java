package travelers;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

import travelers.client.TravelersClient;

/**
 * Each client tick, after it finishes (Post), bumps the shared tick counter. This subscriber is
 * registered on the client only.
 */
@EventBusSubscriber(modid = TravelersConstants.MOD_ID, bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public class ClientGameEvents {

    @SubscribeEvent
    public static void clientTickEvent(ClientTickEvent.Post event) {
        TravelersClient.clientTicks++;
    }
}
