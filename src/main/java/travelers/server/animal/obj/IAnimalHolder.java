package travelers.server.animal.obj;

import travelers.server.animal.TravelersAnimal;

/**
 * Something that belongs to one registered animal.
 */
public interface IAnimalHolder {
    TravelersAnimal<?> getAnimal();
}
