/*
 * Client-side map from an animal definition to its optional client entry, which the renderer reads
 * when building its config. Registering the same animal again replaces the earlier entry.
 */
package travelers.client.render.animal;

import java.util.HashMap;

import travelers.client.render.animal.obj.TravelersClientAnimal;
import travelers.server.animal.TravelersAnimal;

public class TravelersClientAnimalRegistry {

    public static final HashMap<TravelersAnimal<?>, TravelersClientAnimal<?>> TRAVELERS_ANIMALS = new HashMap<>();

    public static void register(TravelersAnimal<?> animal, TravelersClientAnimal<?> travelersClientAnimal) {
        TRAVELERS_ANIMALS.put(animal, travelersClientAnimal);
    }
}
