package travelers;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import io.netty.buffer.Unpooled;
import java.util.*;
import java.util.function.Consumer;
import mod.azure.azurelib.rewrite.model.*;
import mod.azure.azurelib.rewrite.render.AzRendererPipelineContext;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.joml.Vector3f;
import org.junit.jupiter.api.*;
import standin.StandInHost;
import travelers.client.TravelersClient;
import travelers.client.render.animation.entity.*;
import travelers.client.render.animation.entity.obj.TravelersClientAnimator;
import travelers.server.animal.*;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.other.IPartHaver;
import travelers.server.animal.entity.pathingsystem.TravelersPath;
import travelers.server.animal.entity.pathingsystem.navigation.*;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersNode;
import travelers.server.animal.obj.TravelersAnimalAttributes;
import travelers.server.animal.obj.attributes.*;
import travelers.server.animal.obj.locator.SingleTextureLocator;
import travelers.server.entity.AnimalEntityPart;
import travelers.server.packet.TravelersPackets;
import travelers.server.packet.obj.*;
import travelers.util.helper.TravelersPacketDistributor;

class PayloadJobsTest {
    static class Hydra extends SmartAnimalBase implements IPartHaver<AnimalEntityPart> {
        Hydra(EntityType<? extends PathfinderMob> t, Level l) { super(t, l); addSubEntity("head", new AnimalEntityPart(this, .5f, .5f)); }
        protected boolean canRunInWater() { return false; }
        protected TravelersPathNavigation createNavigationController(Level l) { return new TravelersGroundNavigation(this, l); }
        public HashMap<String, AnimalEntityPart> subEntityParts() { return getSubEntities(); }
    }

    static final Map<String, Set<TravelersAnimationData>> DATA = new HashMap<>();
    static final TravelersClientAnimator ANIMATOR = new TravelersClientAnimator() {
        public void updateModel(AzRendererPipelineContext<SmartAnimalBase> c, TravelersAnimationData d) {
            DATA.computeIfAbsent(c.animatable().getStringUUID(), k -> new HashSet<>()).add(d);
        }
        public void updateMultipartBoxes(PoseStack ps, SmartAnimalBase a, AzBakedModel m, MultiBufferSource b, VertexConsumer v, boolean r, float pt, int l, int o, int c) {
            updateHitbox(a, "neck", "head", m);
        }
    };
    static TravelersAnimal<Hydra> hydra;

    @BeforeAll
    static void setUp() {
        SingleTextureLocator<Hydra> loc = new SingleTextureLocator<>();
        loc.setModId("paytest");
        hydra = TravelersAnimalRegistry.register(new TravelersAnimal<>(new TravelersAnimalAttributes<>("paytest", "hydra",
                new EntityAttributeProperties<Hydra>(Hydra::new, MobCategory.CREATURE), new EntityBaseProperties(loc))));
        TravelersAnimationMap.register(hydra, ANIMATOR);
        AzBakedModelCache.getInstance().put(ResourceLocation.fromNamespaceAndPath("paytest", "geo/animal/hydra/hydra.geo.json"),
                new AzBakedModel(List.of(new AzBone("neck", new float[]{0, 16, -8}, new float[3], List.of()))));
        StandInHost.load(true);
        StandInHost.startWorld();
        for (int x = -3; x < 4; x++)
            for (int z = -3; z < 4; z++) StandInHost.level.setBlockAndUpdate(new BlockPos(x, 0, z), Blocks.STONE.defaultBlockState());
    }

    static Hydra spawn() {
        StandInHost.movePlayer(3.5, 1, 0.5);
        Hydra a = (Hydra) hydra.getEntityType().get().create(StandInHost.level);
        a.moveTo(0.5, 1, 0.5, 0, 0);
        StandInHost.level.addFreshEntity(a);
        return a;
    }

    // bone position request, client render reports the turned bone's world position, server moves the part and relays it; none when no one is near, and no report from a player out of range
    @Test
    void boneSyncMovesPartsOnBothSides() {
        List<Object> sent = new ArrayList<>();
        Consumer<Packet<?>> sink = StandInHost.player.connection.sink;
        StandInHost.player.connection.sink = p -> {
            if (p instanceof ClientboundCustomPayloadPacket c) sent.add(c.payload());
            sink.accept(p);
        };
        Hydra a = spawn();
        StandInHost.tick();
        StandInHost.tick();
        assertTrue(sent.contains(new TravelersGetBonePos(Level.OVERWORLD.location(), a.getStringUUID())));
        assertTrue(ANIMATOR.shouldTrigger());
        Hydra copy = (Hydra) TravelersClient.getUuidEntityMap().get(a.getUUID());
        copy.yBodyRot = copy.yBodyRotO = 90;
        Minecraft.getInstance().renderFrame(1f);
        assertFalse(ANIMATOR.shouldTrigger());
        for (Hydra h : List.of(a, copy))
            assertEquals(0, h.getSubEntities().get("head").position().distanceTo(new Vec3(0, 2, 0.5)), 1e-4);
        StandInHost.movePlayer(1000, 1, 1000);
        sent.clear();
        StandInHost.tick();
        assertTrue(sent.stream().noneMatch(TravelersGetBonePos.class::isInstance));
        TravelersPacketDistributor.sendToServer(new TravelersRecordEntityBoneSync(Level.OVERWORLD.location(), a.getStringUUID(), new Vector3f(9, 9, 9), "head"));
        assertEquals(0, a.getSubEntities().get("head").position().distanceTo(new Vec3(0, 2, 0.5)), 1e-4);
        StandInHost.player.connection.sink = sink;
    }

    // a tracked multipart animal keeps the same animation data (leg solvers, chain buffer, easing) across bone syncs
    @Test
    void boneSyncKeepsAnimationData() {
        Hydra a = spawn();
        for (int i = 0; i < 5; i++) {
            StandInHost.tick();
            Minecraft.getInstance().renderFrame(1f);
        }
        assertEquals(1, DATA.get(a.getStringUUID()).size());
    }

    // shake scaled by distance moves the camera for its ticks; none beyond reach; ground check holds airborne
    @Test
    void shakeMovesCameraByDistanceAndGround() {
        StandInHost.movePlayer(0.5, 1, 0.5);
        shake(false, 8);
        assertTrue(cameraMoved());
        for (int i = 0; i < 9; i++) StandInHost.tick();
        assertTrue(cameraMoved());
        StandInHost.tick();
        assertFalse(cameraMoved());
        shake(false, 20);
        assertFalse(cameraMoved());
        StandInHost.tick();
        StandInHost.movePlayer(0.5, 30, 0.5);
        StandInHost.localPlayer.setOnGround(false);
        shake(true, 0);
        assertFalse(cameraMoved());
        StandInHost.localPlayer.setOnGround(true);
        assertTrue(cameraMoved());
    }

    static void shake(boolean ground, float away) {
        Vec3 p = StandInHost.player.position();
        TravelersPacketDistributor.sendToPlayer(StandInHost.player,
                new TravelersShakeCamera(ground, 5, 20, 16, new Vector3f((float) p.x + away, (float) p.y, (float) p.z)));
    }

    static boolean cameraMoved() {
        Minecraft.getInstance().renderFrame(0.5f);
        Camera cam = Minecraft.getInstance().gameRenderer.getMainCamera();
        Entity pl = StandInHost.localPlayer;
        return Math.abs(cam.getYRot() - pl.getYRot()) + Math.abs(cam.getXRot() - pl.getXRot()) + Math.abs(cam.getRoll()) > 1e-3;
    }

    // Each payload's registered codec writes and reads back its values
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void payloadsSurviveTheirCodecs() {
        TravelersPath path = new TravelersPath(List.of(new TravelersNode(1, 2, 3), new TravelersNode(4, 5, 6)), new BlockPos(7, 8, 9), true);
        path.setNextNodeIndex(1);
        Vector3f v = new Vector3f(1.5f, -2, 3.25f);
        ResourceLocation dim = ResourceLocation.fromNamespaceAndPath("paytest", "deep");
        for (CustomPacketPayload p : List.of(new TravelersGetBonePos(dim, "a-b"), new TravelersRecordEntityBoneSync(dim, "c", v, "tail"),
                new TravelersShakeCamera(true, 2.5f, 30, 12, v), new TravelersPathFindingDebug(42, path, 3.5f))) {
            StreamCodec codec = TravelersPackets.PACKET_HOLDER.stream().filter(t -> t.type() == p.type()).findFirst().orElseThrow().reader();
            FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
            codec.encode(buf, p);
            Object out = codec.decode(buf);
            assertFalse(buf.isReadable());
            if (out instanceof TravelersPathFindingDebug d) {
                assertEquals(List.of(42, 3.5f, path.getTarget(), true, 1), List.of(d.entityId(), d.maxNodeDistance(), d.path().getTarget(), d.path().isReached(), d.path().getNextNodeIndex()));
                assertTrue(d.path().sameAs(path));
            } else assertEquals(p, out);
        }
    }
}
