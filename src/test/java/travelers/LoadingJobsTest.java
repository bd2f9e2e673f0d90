/*
 * Loads the framework once in a test host with two test animals, a block entity renderer, a
 * registry entry and a late-constructed mod, then checks the results job by job. load must
 * register all of these before StandInHost.load, so the loading pass picks them up. The tests then
 * inspect the built entity types, attributes, renderer maps, packets, the debug command, client
 * ticking and registry helpers. The tests share static state, and j3 restores each flag and
 * setting it changes.
 */
package travelers;

import static org.junit.jupiter.api.Assertions.*;

import com.google.common.base.Supplier;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.lang.reflect.Field;
import java.util.HashMap;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.blockentity.*;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;
import org.joml.Vector3f;
import org.junit.jupiter.api.*;
import standin.StandInHost;
import travelers.client.TravelersClient;
import travelers.client.render.animal.TravelersAnimalRenderer;
import travelers.server.animal.*;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.other.IPartHaver;
import travelers.server.animal.entity.pathingsystem.navigation.*;
import travelers.server.animal.obj.TravelersAnimalAttributes;
import travelers.server.animal.obj.attributes.*;
import travelers.server.animal.obj.locator.SingleTextureLocator;
import travelers.server.entity.AnimalEntityPart;
import travelers.server.packet.obj.*;
import travelers.util.helper.*;

class LoadingJobsTest {
    static class Critter extends SmartAnimalBase implements IPartHaver<AnimalEntityPart> {
        /**
         * The head part is added in the constructor so that bone-sync packets can find it by the
         * name "head".
         */
        Critter(EntityType<? extends PathfinderMob> t, Level l) { super(t, l); addSubEntity("head", new AnimalEntityPart(this, .3f, .3f)); }
        protected boolean canRunInWater() { return false; }
        protected TravelersPathNavigation createNavigationController(Level l) { return new TravelersGroundNavigation(this, l); }
        public HashMap<String, AnimalEntityPart> subEntityParts() { return getSubEntities(); }
    }

    static TravelersAnimal<Critter> critter, mole;
    static final BlockEntityType<?> BE = new BlockEntityType<>();
    /**
     * This provider returns no renderer; j2 only checks that this exact provider object is the one
     * stored.
     */
    static final BlockEntityRendererProvider<?> BE_PROVIDER = c -> null;
    static TravelersRegistry<EntityType<?>> reg;
    static Supplier<EntityType<?>> thing;

    /**
     * Each value differs from its default (size .5 by .8 vs 1 by 1, eye .6 vs unset -1, range 7 vs
     * 10, health 12 vs 10, speed .3 vs .25, flying .5 vs .4), so j1 can tell that the setters'
     * values were applied.
     */
    static TravelersAnimal<Critter> animal(String name) {
        return TravelersAnimalRegistry.register(new TravelersAnimal<>(new TravelersAnimalAttributes<>("loadtest", name,
                new EntityAttributeProperties<Critter>(Critter::new, MobCategory.CREATURE).setDimensions(.5, .8).setEyeHeight(.6)
                        .setTrackingRange(7).setMaxHealth(12).setMovementSpeed(.3).setFlyingSpeed(.5),
                new EntityBaseProperties(new SingleTextureLocator<>()))));
    }

    static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath("loadtest", path); }

    @BeforeAll
    static void load() {
        critter = animal("critter");
        mole = animal("mole");
        ClientPlatformHelper.registerBlockEntityRenders(() -> BE, BE_PROVIDER);
        reg = new TravelersRegistry<>(BuiltInRegistries.ENTITY_TYPE, "loadtest").storeValues();
        // The factory yields null; the type is only looked up by id and never used to create an
        // entity.
        thing = reg.register("thing", () -> EntityType.Builder.of((t, l) -> null, MobCategory.MISC).build("loadtest:thing"));
        // Everything above is already queued when loading starts; j1 checks that the pending
        // registrations were consumed.
        StandInHost.load(true);
        StandInHost.startWorld();
    }

    @Test // entity type, attributes, both payload directions, cleared pending registrations, NeoForge properties
    void j1ModLoading() {
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(id("critter"));
        assertSame(critter.getEntityType().get(), type);
        assertEquals(.5f, type.getWidth());
        assertEquals(.8f, type.getHeight());
        assertEquals(.6f, type.getDimensions().eyeHeight());
        assertEquals(7, type.clientTrackingRange());
        // The cast is needed because the registry lookup yields EntityType<?>, while the attribute
        // lookup takes a living-entity type.
        @SuppressWarnings("unchecked") AttributeSupplier attrs = DefaultAttributes.getSupplier((EntityType<? extends LivingEntity>) type);
        assertEquals(12, attrs.getValue(Attributes.MAX_HEALTH), 1e-6);
        assertEquals(.3, attrs.getValue(Attributes.MOVEMENT_SPEED), 1e-6);
        assertEquals(.5, attrs.getValue(Attributes.FLYING_SPEED), 1e-6);
        assertTrue(PlatformHelper.registryMap.isEmpty());
        assertInstanceOf(NeoGenericProperties.class, PlatformHelper.properties);

        // The entity has to be in the level before the sync packet is sent, because the packet
        // names it by level and UUID.
        Critter c = (Critter) type.create(StandInHost.level);
        c.setPos(0, 1, 0);
        StandInHost.level.addFreshEntity(c);
        PacketDistributor.sendToServer(new TravelersRecordEntityBoneSync(Level.OVERWORLD.location(), c.getStringUUID(), new Vector3f(1, 2, 3), "head"));
        // The vector 1, 2, 3 sent for "head" is now that part's position.
        assertArrayEquals(new float[]{1, 2, 3}, c.getSubEntities().get("head").getPosition());
        PacketDistributor.sendToPlayer(StandInHost.player, new TravelersShakeCamera(false, 5, 40, 16, new Vector3f()));
        var e = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(null, null, 0, 0, 0, 0));
        // Any nonzero yaw, pitch or roll makes the sum of absolute values nonzero, which shows
        // that the camera shake changed the angles.
        assertNotEquals(0, Math.abs(e.getYaw()) + Math.abs(e.getPitch()) + Math.abs(e.getRoll()));
    }

    @Test // one renderer provider per animal and per block entity, also for a mod constructed after this one; the provider builds a TravelersAnimalRenderer
    void j2ClientLoading() {
        var mods = StandInHost.MODS.stream().map(m -> m.getClass().getSimpleName()).toList();
        // Mods are listed in construction order by simple class name, and LateMod must come after
        // the client mod.
        assertTrue(mods.indexOf("LateMod") > mods.indexOf("NeoTravelersClient"), mods.toString());
        var ctx = new EntityRendererProvider.Context(Minecraft.getInstance().getEntityRenderDispatcher());
        for (TravelersAnimal<?> a : new TravelersAnimal<?>[]{critter, mole, latemod.LateMod.straggler})
            assertInstanceOf(TravelersAnimalRenderer.class, EntityRenderers.PROVIDERS.get(a.getEntityType().get()).create(ctx));
        assertSame(BE_PROVIDER, BlockEntityRenderers.PROVIDERS.get(BE));
    }

    static String flags() throws Exception {
        StringBuilder s = new StringBuilder();
        // Appends one 0 or 1 per public boolean field, so comparing two calls checks every flag at
        // once.
        for (Field f : TravelersDebug.class.getFields()) if (f.getType() == boolean.class) s.append(f.getBoolean(null) ? 1 : 0);
        return s.toString();
    }

    static String lastMessage() {
        var m = StandInHost.player.receivedMessages;
        // Assumes that at least one message has arrived.
        return m.get(m.size() - 1).getString();
    }

    @Test // /travelers rendering flips a flag, rejects unknown names, needs level 2, suggests 14 names, absent when not debugging
    void j3DebugCommand() throws Exception {
        // The value is saved so the test can check that toggling twice lands back on it.
        boolean water = TravelersDebug.debugWater;
        StandInHost.runCommand("travelers rendering water");
        assertEquals(!water, TravelersDebug.debugWater);
        assertTrue(lastMessage().contains("command.newworld.debug.update"));
        StandInHost.runCommand("travelers rendering water");
        assertEquals(water, TravelersDebug.debugWater);
        String before = flags();
        StandInHost.runCommand("travelers rendering nonsense");
        assertEquals(before, flags());
        assertTrue(lastMessage().contains("command.newworld.debug.unknown"));
        var dispatcher = StandInHost.server.getCommands().getDispatcher();
        // Permission 1 is below the required level 2, so parsing fails and the flag stays as it
        // was.
        assertThrows(CommandSyntaxException.class, () -> dispatcher.execute("travelers rendering water", StandInHost.source().withPermission(1)));
        assertEquals(water, TravelersDebug.debugWater);
        assertEquals(14, StandInHost.suggest("travelers rendering ").getList().size());
        TravelersMain.isDebugging = false;
        // A fresh dispatcher built with debugging off must lack the command; the finally block
        // restores the setting for later tests.
        try {
            assertThrows(CommandSyntaxException.class, () -> new Commands().getDispatcher().execute("travelers rendering water", StandInHost.source()));
        } finally {
            TravelersMain.isDebugging = true;
        }
    }

    @Test // each client tick raises clientTicks by one
    void j4ClientTicks() {
        int before = TravelersClient.clientTicks;
        StandInHost.tick();
        StandInHost.tick();
        // The test runs two ticks, so the counter must rise by exactly two.
        assertEquals(before + 2, TravelersClient.clientTicks);
    }

    @Test // TravelersRegistry, registerMod, createId, getCache
    void j17RegistryHelpers() {
        assertSame(thing.get(), BuiltInRegistries.ENTITY_TYPE.get(id("thing")));
        // storeValues keeps each registered supplier under its name, so the same supplier comes
        // back.
        assertSame(thing, reg.getValues().get("thing"));
        TravelersMain.registerMod("loadtest");
        TravelersMain.registerMod("loadtest");
        // Registering the same mod twice leaves one entry.
        assertEquals(1, TravelersMain.registeredLocations.stream().filter("loadtest"::equals).count());
        assertEquals(ResourceLocation.fromNamespaceAndPath(TravelersConstants.MOD_ID, "x"), TravelersMain.createId("x"));
        assertSame(TravelersMain.getCache(StandInHost.level), TravelersMain.getCache(StandInHost.level));
        // There is one cache per level: the same server level gives the same cache, and the client
        // level gives a different one.
        assertNotSame(TravelersMain.getCache(StandInHost.level), TravelersMain.getCache(StandInHost.clientLevel));
    }
}
