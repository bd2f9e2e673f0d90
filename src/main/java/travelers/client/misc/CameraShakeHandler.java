package travelers.client.misc;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import net.neoforged.neoforge.client.event.ViewportEvent;

import org.joml.Vector3f;

import travelers.client.TravelersClient;

public class CameraShakeHandler {

    private static final List<ShakeInstance> shakes = new ArrayList<>();

    /**
     * Scales the shake down with the local player's distance from the source.
     */
    public static void startShake(boolean groundCheck, float strength, float maxDistance, int ticks, Vector3f sourcePos) {
        double distance = 0;
        // With no local player the distance is the 0.1 floor: nearly full strength and length.
        if (Minecraft.getInstance().player != null) {
            distance = Minecraft.getInstance().player.position().distanceTo(new Vec3(sourcePos.x, sourcePos.y, sourcePos.z));
        }
        distance = Math.max(0.1f, Math.abs(distance));
        float distanceFraction = (float) (Math.min(maxDistance, distance) / maxDistance);
        // Fraction 0 keeps all ticks and fraction 1 gives none; with 40 ticks, 0.5 gives 20.
        int ticksNew = (int) Mth.lerp(distanceFraction, ticks, 0);
        float strengthNew = Mth.lerp(distanceFraction, strength, 0);
        shakes.add(new ShakeInstance(strengthNew, ticksNew, groundCheck));
    }

    /**
     * Counts every shake down by one client tick and drops the finished ones.
     */
    public static void tick() {
        shakes.removeIf(shake -> --shake.ticks <= 0);
    }

    /**
     * Adds the active shakes to the camera angles, in degrees up to their strength, easing out over
     * their last 10 ticks. A ground-checked shake does nothing while the player is airborne.
     */
    public static void applyShake(ViewportEvent.ComputeCameraAngles event) {
        LocalPlayer player = Minecraft.getInstance().player;
        float amount = 0;
        for (ShakeInstance shake : shakes) {
            if (!shake.checkForGround || player == null || player.onGround())
                amount += shake.strength * Math.min(1f, shake.ticks / 10f);
        }
        if (amount == 0)
            return;
        float time = (float) (TravelersClient.clientTicks + event.getPartialTick());
        event.setYaw(event.getYaw() + Mth.sin(time * 1.7f) * amount);
        event.setPitch(event.getPitch() + Mth.sin(time * 2.3f + 1f) * amount);
        event.setRoll(event.getRoll() + Mth.sin(time * 3.1f + 2f) * amount * 0.5f);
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
