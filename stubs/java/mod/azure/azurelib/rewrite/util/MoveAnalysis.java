// Stand-in for AzureLib's mod.azure.azurelib.rewrite.util.MoveAnalysis (not the real API): only the members this project calls.
package mod.azure.azurelib.rewrite.util;

import net.minecraft.world.entity.Entity;

/** How far the entity moved between the last two update() calls (one a tick). */
public class MoveAnalysis {
    private static final double MIN_MOVE = 1.0E-3;
    private final Entity entity;
    private double lastX = Double.NaN, lastY, lastZ, deltaX, deltaY, deltaZ;

    public MoveAnalysis(Entity entity) {
        this.entity = entity;
    }

    public void update() {
        if (!Double.isNaN(lastX)) {
            deltaX = entity.getX() - lastX;
            deltaY = entity.getY() - lastY;
            deltaZ = entity.getZ() - lastZ;
        }
        lastX = entity.getX();
        lastY = entity.getY();
        lastZ = entity.getZ();
    }

    public boolean isMovingHorizontally() { return Math.sqrt(deltaX * deltaX + deltaZ * deltaZ) > MIN_MOVE; }
    public boolean isMovingVertically() { return Math.abs(deltaY) > MIN_MOVE; }
    public boolean isMoving() { return isMovingHorizontally() || isMovingVertically(); }
}
