package travelers;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

import travelers.client.TravelersClient;
import travelers.util.helper.ClientPlatformHelper;

/**
 * Client-only entry point. It is loaded only on the physical client, so client classes stay off
 * dedicated servers.
 */
@Mod(value = TravelersConstants.MOD_ID, dist = Dist.CLIENT)
public class NeoTravelersClient {

    public NeoTravelersClient(IEventBus eventBus) {
        eventBus.addListener(NeoTravelersClient::registerEntityRenderers);
    }

    @SubscribeEvent
    public static void registerEntityRenderers(final EntityRenderersEvent.RegisterRenderers event) {
        // Suppliers are resolved only here, because entity and block entity types exist only after
        // registration has run. Animals get their providers here too, once every mod has registered its own.
        TravelersClient.init();
        ClientPlatformHelper.entityRenderFactory.forEach((entityTypeSupplier, entityRendererProvider) -> event.registerEntityRenderer(entityTypeSupplier.get(), entityRendererProvider));
        ClientPlatformHelper.blockEntityFactory.forEach((blockEntityTypeSupplier, blockEntityRendererProvider) -> event.registerBlockEntityRenderer(blockEntityTypeSupplier.get(), blockEntityRendererProvider));
    }
}
