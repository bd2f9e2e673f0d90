// Stand-in for Minecraft's net.minecraft.client.Minecraft (not the real API): only the members this project calls, and a windowless tick/frame.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.debug.DebugRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final int FULL_BRIGHT = 0xF000F0; // LightTexture.FULL_BRIGHT
    private static Minecraft instance;
    public LocalPlayer player;
    public ClientLevel level;
    public final DebugRenderer debugRenderer = new DebugRenderer();
    public final GameRenderer gameRenderer = new GameRenderer();
    /** Stand-in only: everything the last frame drew, by render type. */
    public MultiBufferSource.BufferSource lastFrame = new MultiBufferSource.BufferSource();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final DeltaTracker.Timer timer = new DeltaTracker.Timer();
    private final ClientPacketListener connection = new ClientPacketListener(this);
    private long ticks;
    /**
     * The frame rate here is a settable field starting at 60, unlike Minecraft, which counts the
     * frames it renders each second and has no setter.
     */
    private int fps = 60;

    /** The newest instance is the one getInstance returns. */
    public Minecraft() {
        instance = this;
    }

    /**
     * When no instance exists, this stub builds one on the fly, whereas Minecraft's getInstance
     * just returns the instance set by its single constructed client.
     */
    public static Minecraft getInstance() { return instance != null ? instance : new Minecraft(); }
    public int getFps() { return fps; }
    public void setFps(int fps) { this.fps = fps; }
    public DeltaTracker getTimer() { return timer; }
    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
    public ClientPacketListener getConnection() { return connection; }

    /** One client tick: every entity of the client level. */
    public void tick() {
        ticks++;
        if (level != null)
            level.tickEntities();
    }

    /** One frame into lastFrame: camera at the player (angles via ComputeCameraAngles), every other entity, the debug overlays. */
    public void renderFrame(float partialTick) {
        timer.advanceFrame(ticks, partialTick);
        lastFrame = new MultiBufferSource.BufferSource();
        if (level == null || player == null)
            return;
        Camera camera = gameRenderer.getMainCamera();
        camera.setup(player, partialTick);
        ViewportEvent.ComputeCameraAngles angles = NeoForge.EVENT_BUS.post(
                new ViewportEvent.ComputeCameraAngles(gameRenderer, camera, partialTick, camera.getYRot(), camera.getXRot(), camera.getRoll()));
        camera.setRotation(angles.getYaw(), angles.getPitch(), angles.getRoll());
        PoseStack poseStack = new PoseStack();
        Vec3 cam = camera.getPosition();
        for (Entity entity : level.entitiesForRendering()) {
            if (entity == player)
                continue;
            // Every entity is lit at full brightness and given its current yaw, where Minecraft
            // uses the light at the entity's position and its yaw interpolated by the partial
            // tick.
            entityRenderDispatcher.render(entity, Mth.lerp(partialTick, entity.xOld, entity.getX()) - cam.x,
                    Mth.lerp(partialTick, entity.yOld, entity.getY()) - cam.y, Mth.lerp(partialTick, entity.zOld, entity.getZ()) - cam.z,
                    entity.getYRot(), partialTick, poseStack, lastFrame, FULL_BRIGHT);
        }
        debugRenderer.render(poseStack, lastFrame, cam.x, cam.y, cam.z);
    }
}
