/*
 * Mutable rotation and offset values for one bone. Each field ending in o keeps the value from
 * before the latest update, so the previous and current values can be interpolated.
 */
package travelers.client.render.animation.entity.obj;

public class TravelersBoneState {
    // Rotation computations
    public float angleX = 0f;
    public float angleXo = 0f;
    public float angleY = 0f;
    public float angleYo = 0f;
    public float angleZ = 0f;
    public float angleZo = 0f;

    // Offsets
    public float offsetX = 0f;
    public float offsetXo = 0f;
    public float offsetY = 0f;
    public float offsetYo = 0f;
    public float offsetZ = 0f;
    public float offsetZo = 0f;
}
