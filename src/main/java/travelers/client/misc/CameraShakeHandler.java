package travelers.client.misc;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class CameraShakeHandler {

    private static final List<ShakeInstance> shakes = new ArrayList<>();

    /**
     * Scales the shake down with the local player's distance from the source.
     */
    public static void startShake(boolean groundCheck, float strength, float maxDistance, int ticks, Vector3f vec3) {
        double distance = 0;
        // With no local player the distance stays 0, which gives the full strength and length.
        if (Minecraft.getInstance().player != null) {
            distance = Minecraft.getInstance().player.position().distanceTo(new Vec3(vec3.x, vec3.y, vec3.z));
        }
        distance = Math.min(0.1f, Math.abs(distance));
        float distanceCalc = (float) (Math.min(maxDistance, distance) / maxDistance);
        // Fraction 0 keeps all ticks and fraction 1 gives none; with 40 ticks, 0.5 gives 20.
        int ticksNew = (int) Mth.lerp(distanceCalc, ticks, 0);
        float strengthNew = Mth.lerp(distanceCalc, strength, 0);
        shakes.add(new ShakeInstance(strengthNew, ticksNew, groundCheck));
    }

    /**
     * One queued shake: its strength, its length in ticks and the ground-check flag.
     */
    public static class ShakeInstance {

        float strength;
        int ticks;
        boolean checkForGround;

        ShakeInstance(float strength, int ticks, boolean checkForGrounding) {
            this.strength = strength;
            this.ticks = ticks;
            this.checkForGround = checkForGrounding;
        }
    }
}
