// Stand-in for Minecraft's net.minecraft.world.level.pathfinder.PathType (not the real API): only the members this project calls.
package net.minecraft.world.level.pathfinder;

public enum PathType {
    BLOCKED(-1), OPEN(0), WALKABLE(0), FENCE(-1), LAVA(-1), WATER(8), DANGER_FIRE(8), DAMAGE_FIRE(16), DAMAGE_OTHER(-1), DOOR_WOOD_CLOSED(-1);

    private final float malus;

    PathType(float malus) { this.malus = malus; }

    public float getMalus() { return malus; }
}
