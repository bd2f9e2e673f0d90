package travelers.server.animal.obj;

import travelers.server.animal.entity.SmartAnimalBase;

/**
 * Marker for the items a mod ties to one animal (see TravelersAnimal.setItemInterface).
 */
public interface TravelersItemInterface<T extends SmartAnimalBase> {
}
