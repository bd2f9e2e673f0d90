// Stand-in for Minecraft's net.minecraft.world.entity.EntityDimensions (not the real API): only the members this project calls.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;

public record EntityDimensions(float width, float height, float eyeHeight) {
    public static EntityDimensions scalable(float width, float height) { return new EntityDimensions(width, height, height * 0.85F); }

    /**
     * Always multiplies here; Minecraft returns fixed dimensions unchanged.
     */
    public EntityDimensions scale(float f) { return new EntityDimensions(width * f, height * f, eyeHeight * f); }
    public EntityDimensions withEyeHeight(float eyeHeight) { return new EntityDimensions(width, height, eyeHeight); }

    public AABB makeBoundingBox(double x, double y, double z) { return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2); }
}
