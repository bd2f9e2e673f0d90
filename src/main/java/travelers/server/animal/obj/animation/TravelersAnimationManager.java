package travelers.server.animal.obj.animation;

import travelers.server.animal.entity.SmartAnimalBase;

/**
 * One per animal entity, handed to TravelersAnimal.animate each client tick.
 */
public class TravelersAnimationManager {
    private final SmartAnimalBase animal;

    public TravelersAnimationManager(SmartAnimalBase animal) {
        this.animal = animal;
    }

    public SmartAnimalBase getAnimal() {
        return animal;
    }
}
