/*
 * Client-side setup for the animals. init goes through every animal group in the animal registry
 * and registers a renderer factory for each animal's entity type, and each factory builds a
 * TravelersAnimalRenderer for that animal. The class also holds a UUID-to-entity map and a public
 * tick counter, which the camera shake reads as its time base.
 */
package travelers.client;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.Entity;

import travelers.client.render.animal.TravelersAnimalRenderer;
import travelers.server.animal.TravelersAnimal;
import travelers.server.animal.TravelersAnimalRegistry;
import travelers.util.helper.ClientPlatformHelper;

public class TravelersClient {

    private static final Map<UUID, Entity> uuidEntityMap = new HashMap<>();

    public static int clientTicks = 0;

    public static void init() {
        TravelersAnimalRegistry.getANIMALS().forEach((key, travelersAnimals) -> {
            for (TravelersAnimal<?> travelersAnimal : travelersAnimals) {
                // The lambda captures this loop's animal, so each renderer built later is tied to
                // the animal it was registered for.
                ClientPlatformHelper.registerEntityRenders(travelersAnimal.getEntityType(), (ctx) -> new TravelersAnimalRenderer(ctx, travelersAnimal));
            }
        });
    }

    public static Map<UUID, Entity> getUuidEntityMap() {
        return uuidEntityMap;
    }
}
