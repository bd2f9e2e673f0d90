/*
 * Entry point for the mod on NeoForge: the constructor runs the shared init and adds four
 * listeners to the mod event bus. Those listeners feed queued registry entries into each
 * RegisterEvent, build attributes for every registered animal type, register all packets under one
 * protocol version, and empty the queued registry set once loading completes, when registration is
 * over.
 */
package travelers;

import java.util.HashSet;
import java.util.Set;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.DirectionalPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;

import travelers.server.animal.TravelersAnimal;
import travelers.server.animal.TravelersAnimalRegistry;
import travelers.server.packet.TravelersPackets;
import travelers.util.helper.PlatformHelper;
import travelers.util.helper.obj.TravelerRegistryObject;

@Mod(TravelersConstants.MOD_ID)
public class NeoTravelers {
    public NeoTravelers(IEventBus eventBus) {
        TravelersMain.init();
        eventBus.addListener(NeoTravelers::registerEvent);
        eventBus.addListener(NeoTravelers::loadComplete);
        eventBus.addListener(NeoTravelers::registerPayloadHandlersEvent);
        eventBus.addListener(NeoTravelers::registerAttributes);
    }

    public static void registerAttributes(EntityAttributeCreationEvent event) {
        for (Set<TravelersAnimal<?>> modAnimals : TravelersAnimalRegistry.getANIMALS().values()) {
            // Every animal in every set of the ANIMALS map gets its entity type resolved from its
            // supplier and its attribute builder built and stored.
            for (TravelersAnimal<?> animal : modAnimals) {
                event.put(animal.getEntityType().get(), animal.createAnimalAttributes().build());
            }
        }
    }

    private static void registerEvent(RegisterEvent event) {
        // RegisterEvent fires once per registry, so the whole set is walked each time and only
        // entries whose registry is the one being filled are registered; the loop runs over a
        // clone so changes to the shared set during registration cannot break the iteration.
        HashSet<TravelerRegistryObject<?>> registryObjects = (HashSet<TravelerRegistryObject<?>>) PlatformHelper.registryMap.clone();
        for (TravelerRegistryObject travelerRegistryObject : registryObjects) {
            if (event.getRegistry() == travelerRegistryObject.registry()) {
                event.register(travelerRegistryObject.registry().key(), travelerRegistryObject.location(), travelerRegistryObject.supplier());
            }
        }
    }

    private static void loadComplete(FMLLoadCompleteEvent event) {
        // Cleared through enqueueWork so it runs on the main thread after loading; every registry
        // event has fired by then, so the queued entries are no longer needed.
        event.enqueueWork(PlatformHelper.registryMap::clear);
    }

    public static void registerPayloadHandlersEvent(final RegisterPayloadHandlersEvent event) {
        // One version string covers every payload in this mod; both sides must register the same
        // version for these packets to be accepted.
        final PayloadRegistrar registrar = event.registrar("1");
        for (TravelersPackets.TravelerPacket travelerPacket : TravelersPackets.PACKET_HOLDER) {
            // Every packet is registered in both directions. The receiving side decides between
            // client and server handling; the server side is also given the sending player.
            registrar.commonBidirectional(
                    travelerPacket.type(),
                    travelerPacket.reader(),
                    new DirectionalPayloadHandler<>(
                            (packetPayload, context) -> travelerPacket.packetsHandler().clientPacket(packetPayload),
                            (packetPayload, context) -> travelerPacket.packetsHandler().serverPacket(packetPayload, context.player())
                    )
            );
        }
    }
}
