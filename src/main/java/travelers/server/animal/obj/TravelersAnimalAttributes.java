/*
 * Bundles an animal's mod id and name with its entity-type values and its rendering values; all
 * four are final, set once in the constructor and only read back.
 */
package travelers.server.animal.obj;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.obj.attributes.EntityAttributeProperties;
import travelers.server.animal.obj.attributes.EntityBaseProperties;

/**
 * Everything that defines one animal: its id (modId:animalName), its entity type and attribute
 * values, and its rendering and turning values.
 */
public class TravelersAnimalAttributes<T extends SmartAnimalBase> {
    /**
     * Together they form the registry id: mod id "loadtest" with the name "critter" is looked up
     * as loadtest:critter in the loading test.
     */
    private final String modId;
    private final String animalName;
    private final EntityAttributeProperties<T> entityAttributeProperties;
    private final EntityBaseProperties entityBaseProperties;

    /**
     * Stores the references as given, with no checks; the two property objects can still change
     * through their own setters.
     */
    public TravelersAnimalAttributes(String modId, String animalName, EntityAttributeProperties<T> entityAttributeProperties, EntityBaseProperties entityBaseProperties) {
        this.modId = modId;
        this.animalName = animalName;
        this.entityAttributeProperties = entityAttributeProperties;
        this.entityBaseProperties = entityBaseProperties;
    }

    public String getModId() {
        return modId;
    }

    public String getAnimalName() {
        return animalName;
    }

    public EntityAttributeProperties<T> getEntityAttributeProperties() {
        return entityAttributeProperties;
    }

    public EntityBaseProperties getEntityBaseProperties() {
        return entityBaseProperties;
    }
}
