/*
 * Registers a single ground-walking animal from the mod's constructor. This gives the loading test
 * an animal whose registration happens after the framework's client mod was built.
 */
package latemod;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
import net.neoforged.fml.common.Mod;
import travelers.server.animal.*;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.navigation.*;
import travelers.server.animal.obj.TravelersAnimalAttributes;
import travelers.server.animal.obj.attributes.*;
import travelers.server.animal.obj.locator.SingleTextureLocator;

/** A mod built on this one, constructed after it (ordering AFTER), that registers its animal in its constructor. */
@Mod("latemod")
public class LateMod {
    public static class Straggler extends SmartAnimalBase {
        Straggler(EntityType<? extends PathfinderMob> t, Level l) { super(t, l); }
        protected boolean canRunInWater() { return false; }
        /**
         * Uses ground navigation and returns false from canRunInWater.
         */
        protected TravelersPathNavigation createNavigationController(Level l) { return new TravelersGroundNavigation(this, l); }
    }

    public static TravelersAnimal<Straggler> straggler;

    public LateMod() {
        // Keeps the animal that register hands back, so the test can reach its entity type through
        // LateMod.straggler.
        straggler = TravelersAnimalRegistry.register(new TravelersAnimal<>(new TravelersAnimalAttributes<>("latemod", "straggler",
                new EntityAttributeProperties<Straggler>(Straggler::new, MobCategory.CREATURE), new EntityBaseProperties(new SingleTextureLocator<>()))));
    }
}
