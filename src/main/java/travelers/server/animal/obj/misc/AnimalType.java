/*
 * Fixed set of animal categories, each holding a lowercase string returned by getName. The string
 * does not always match the constant's name, since AMPHIBIAN maps to "amphibious".
 */
package travelers.server.animal.obj.misc;

@SuppressWarnings("unused")
public enum AnimalType {
    AMPHIBIAN("amphibious"),
    MAMMAL("mammal"),
    AQUATIC_MAMMAL("aquatic_mammal"),
    SYNAPSID("synapsid"),
    INVERTEBRATE("invertebrate"),
    CEPHALOPOD("cephalopod"),
    FISH("fish"),
    REPTILE("reptile"),
    AQUATIC_REPTILE("aquatic_reptile"),
    BIRD("bird"),
    ANTHROPOD("anthropod"),
    FANTASY("fantasy");

    private final String name;

    AnimalType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
