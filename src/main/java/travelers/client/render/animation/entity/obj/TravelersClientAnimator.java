/*
 * Base for per-animal-type client animators that drive procedural bone motion and hitbox sync.
 * Each entity's TravelersAnimationData is created lazily by UUID string. update stores the
 * renderer's animator there and passes it to the subclass's updateModel. The chain and faceTarget
 * helpers write angles into named bone states, which updateAnimationOnBone later returns by bone
 * name. A separate trigger map, filled by setTrigger, drives shouldTrigger and is cleared per
 * entity by updateAll. remove drops both the trigger and the cached data.
 */
package travelers.client.render.animation.entity.obj;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import mod.azure.azurelib.core.animatable.model.CoreGeoBone;
import mod.azure.azurelib.rewrite.animation.AzAnimationContext;
import mod.azure.azurelib.rewrite.model.AzBakedModel;
import mod.azure.azurelib.rewrite.model.AzBone;
import mod.azure.azurelib.rewrite.render.AzRendererPipelineContext;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3d;
import org.joml.Vector3f;

import travelers.client.render.animal.TravelersAnimalPipeline;
import travelers.client.render.animation.TravelersAnimalAnimator;
import travelers.client.render.animation.entity.TravelersAnimationData;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.packet.obj.TravelersRecordEntityBoneSync;
import travelers.util.helper.TravelersPacketDistributor;

public abstract class TravelersClientAnimator {

    /**
     * Keyed by getStringUUID; within this class only remove drops entries.
     */
    protected final Map<String, TravelersAnimationData> boneOffsetCache = new HashMap<>();
    /**
     * Holds entities marked by setTrigger until updateAll runs for them.
     */
    private final HashMap<String, SmartAnimalBase> triggeredEntities = new HashMap<>();

    public final void update(TravelersAnimalPipeline entityRendererPipeline, AzRendererPipelineContext<SmartAnimalBase> context) {
        TravelersAnimationData animData = boneOffsetCache.computeIfAbsent(context.animatable().getStringUUID(), (id) -> createData());

        animData.animator = entityRendererPipeline.getRenderer().getAnimator();

        updateModel(context, animData);
    }

    protected TravelersAnimationData createData() {
        return new TravelersAnimationData();
    }

    /**
     * Creates any missing state, giving one entry per name; a repeated name yields the same object
     * twice.
     */
    protected List<TravelersBoneState> getBones(TravelersAnimationData animData, String... bones) {
        List<TravelersBoneState> states = new ArrayList<>();
        for (String bone : bones) {
            states.add(bone(animData, bone));
        }
        return states;
    }

    protected TravelersBoneState bone(TravelersAnimationData animData, String name) {
        return animData.boneMap.computeIfAbsent(name, string -> new TravelersBoneState());
    }

    public abstract void updateModel(AzRendererPipelineContext<SmartAnimalBase> context, TravelersAnimationData animData);

    /**
     * Spreads head yaw relative to body, and pitch, over the bones: a 30 degree head turn with
     * divisor 1 and three bones targets -10 degrees (in radians) each. wrapDegrees keeps the delta
     * within -180..180. With lerp factor 0.001, bones move 0.1% of the way per call, toward zero
     * when canFace is false.
     */
    public void faceTarget(SmartAnimalBase animatable, float partialTick, float rotationDivisor, List<TravelersBoneState> bones) {
        TravelersAnimationData data = boneOffsetCache.computeIfAbsent(animatable.getStringUUID(), (id) -> createData());

        float yawAmount = 0f;
        float pitchAmount = 0f;

        if (data.canFace) {
            float bodyYaw = Mth.lerp(partialTick, animatable.yBodyRotO, animatable.yBodyRot);
            float headYaw = Mth.lerp(partialTick, animatable.yHeadRotO, animatable.getYHeadRot());
            float pitch = Mth.lerp(partialTick, animatable.xRotO, animatable.getXRot());

            float yawDelta = Mth.wrapDegrees(headYaw - bodyYaw);
            float actualRotationDivisor = rotationDivisor * bones.size();

            yawAmount = -(yawDelta * Mth.DEG_TO_RAD) / actualRotationDivisor;
            pitchAmount = -(pitch * Mth.DEG_TO_RAD) / actualRotationDivisor;
        }

        for (TravelersBoneState state : bones) {
            if (data.canFace) {
                state.angleYo = state.angleY;
                state.angleY = Mth.lerp(0.001f, state.angleY, yawAmount);
                state.angleXo = state.angleX;
                state.angleX = Mth.lerp(0.001f, state.angleX, pitchAmount);
            } else {
                state.angleYo = state.angleY;
                state.angleY = Mth.lerp(0.001f, state.angleY, 0f);
                state.angleXo = state.angleX;
                state.angleX = Mth.lerp(0.001f, state.angleX, 0f);
            }
        }
    }

    /**
     * Writes a cosine straight into each bone's X angle, replacing any eased value; phase advances
     * per index so the wave travels along the chain.
     */
    public void chainWave(SmartAnimalBase animatable, List<String> boneNames, float speed, float degree, float rootOffset, float deltaTime, float waveAmount) {
        float offset = calculateChainOffset(rootOffset, boneNames);
        TravelersAnimationData data = boneOffsetCache.computeIfAbsent(animatable.getStringUUID(), (id) -> createData());

        for (int i = 0; i < boneNames.size(); i++) {
            String boneName = boneNames.get(i);
            TravelersBoneState state = data.boneMap.computeIfAbsent(boneName, (name) -> new TravelersBoneState());
            float rotation = calculateChainRotation(speed, degree, animatable.tickCount + deltaTime, waveAmount, offset, i);
            state.angleXo = state.angleX;
            state.angleX = rotation;
        }
    }


    /**
     * Same as chainWave but on the Y angle.
     */
    public void chainSwing(SmartAnimalBase animatable, List<String> boneNames, float speed, float degree, float rootOffset, float deltaTime, float swingAmount) {
        float offset = calculateChainOffset(rootOffset, boneNames);
        TravelersAnimationData data = boneOffsetCache.computeIfAbsent(animatable.getStringUUID(), (id) -> createData());

        for (int i = 0; i < boneNames.size(); i++) {
            String boneName = boneNames.get(i);
            TravelersBoneState state = data.boneMap.computeIfAbsent(boneName, (name) -> new TravelersBoneState());
            float rotation = calculateChainRotation(speed, degree, animatable.tickCount + deltaTime, swingAmount, offset, i);
            state.angleYo = state.angleY;
            state.angleY = rotation;
        }
    }


    /**
     * Same as chainWave but on the Z angle.
     */
    public void chainFlap(SmartAnimalBase animatable, List<String> boneNames, float speed, float degree, float rootOffset, float deltaTime, float flapAmount) {
        float offset = calculateChainOffset(rootOffset, boneNames);
        TravelersAnimationData data = boneOffsetCache.computeIfAbsent(animatable.getStringUUID(), (id) -> createData());

        for (int i = 0; i < boneNames.size(); i++) {
            String boneName = boneNames.get(i);
            TravelersBoneState state = data.boneMap.computeIfAbsent(boneName, (name) -> new TravelersBoneState());
            float rotation = calculateChainRotation(speed, degree, animatable.tickCount + deltaTime, flapAmount, offset, i);
            state.angleZo = state.angleZ;
            state.angleZ = rotation;
        }
    }

    /**
     * No degree conversion happens here, so units follow amplitude × maxDegree; at phase 0,
     * amplitude 1 and maxDegree 0.5 give 0.5.
     */
    private float calculateChainRotation(float animationSpeed, float maxDegree, float animationProgress, float amplitude, float phaseOffset, int segmentIndex) {
        final float phase = animationProgress * animationSpeed + phaseOffset * segmentIndex;
        return Mth.cos(phase) * amplitude * maxDegree;
    }

    /**
     * For four bones and rootOffset 1 the step is π/8, giving phases 0, π/8, π/4 and 3π/8 along
     * the chain.
     */
    private float calculateChainOffset(double rootOffset, List<String> boneNames) {
        return (float) (rootOffset * Math.PI / (2 * boneNames.size()));
    }

    /**
     * Called by updateAll before that entity's trigger is cleared.
     */
    public void updateMultipartBoxes(PoseStack poseStack, SmartAnimalBase animatable, AzBakedModel model, MultiBufferSource bufferSource, @Nullable VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, int colour) {
        //Override Me
    }

    public void updateHitbox(SmartAnimalBase animatable, String boneHook, String hitboxHook, AzBakedModel model) {
        updateHitbox(animatable, boneHook, hitboxHook, model, 0, 0, 0);
    }

    /**
     * Sends nothing if the model lacks the bone. X and Z offsets multiply the entity's forward
     * vector component-wise, so they scale along facing rather than sideways; offsetY is added
     * straight to height.
     */
    public void updateHitbox(SmartAnimalBase animatable, String boneHook, String hitboxHook, AzBakedModel model, float offsetX, float offsetY, float offsetZ) {
        ResourceKey<Level> dimension = animatable.level().dimension();
        Optional<AzBone> bone = model.getBone(boneHook);
        if (bone.isPresent()) {
            AzBone hookBone = bone.get();
            Vector3d worldPos = hookBone.getWorldPosition();
            if (offsetX != 0 || offsetY != 0 || offsetZ != 0) {
                Vec3 offset = animatable.getForward().multiply(offsetX, 0, offsetZ);
                worldPos.add(offset.x, offsetY, offset.z);
            }
            TravelersRecordEntityBoneSync packet = new TravelersRecordEntityBoneSync(
                    dimension.location(),
                    animatable.getStringUUID(),
                    new Vector3f((float) worldPos.x, (float) worldPos.y, (float) worldPos.z), hitboxHook);
            TravelersPacketDistributor.sendToServer(packet);
        }

    }

    public void setCustomAnimations(float partialTicks, AzAnimationContext<SmartAnimalBase> context, SmartAnimalBase animatable, TravelersAnimalAnimator animalAnimator) {
        //Override Me
    }

    /**
     * Keyed by UUID string, so repeat triggers keep one entry holding the latest instance.
     */
    public void setTrigger(SmartAnimalBase entity) {
        this.triggeredEntities.put(entity.getUUID().toString(), entity);
    }

    /**
     * True when any entity of this animal type is triggered, not only the one being rendered.
     */
    public boolean shouldTrigger() {
        return !this.triggeredEntities.isEmpty();
    }

    /**
     * Any later getData, update or chain helper call recreates fresh data.
     */
    public void remove(SmartAnimalBase entity) {
        this.triggeredEntities.remove(entity.getUUID().toString());
        this.boneOffsetCache.remove(entity.getStringUUID());
    }

    /**
     * Boxes update while the trigger is still set; only this entity's trigger is cleared afterwards,
     * its animation state is kept.
     */
    public void updateAll(PoseStack poseStack, SmartAnimalBase animatable, AzBakedModel model, MultiBufferSource bufferSource, @Nullable VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, int colour) {
        this.updateMultipartBoxes(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, colour);
        this.triggeredEntities.remove(animatable.getUUID().toString());
    }

    /**
     * Uses get, not computeIfAbsent, so it returns null before the entity has data or if that bone
     * was never written.
     */
    public TravelersBoneState updateAnimationOnBone(AzRendererPipelineContext<SmartAnimalBase> context, CoreGeoBone bone) {
        var data = boneOffsetCache.get(context.animatable().getStringUUID());
        if (data != null) {
            return data.boneMap.get(bone.getName());
        }
        return null;
    }

    /**
     * Creates the data on first tick when no render has yet, so the leg solver can run before
     * drawing.
     */
    public void clientTick(SmartAnimalBase base) {
        getData(base).tick(base);
    }

    protected TravelersAnimationData getData(SmartAnimalBase base) {
        return this.boneOffsetCache.computeIfAbsent(base.getStringUUID(), (id) -> this.createData());
    }
}
