// Stand-in for Minecraft's net.minecraft.world.entity.EntityType (not the real API): only the members this project calls.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace("player"),
            Builder.<Player>of((type, level) -> null, MobCategory.MISC).sized(0.6F, 1.8F).eyeHeight(1.62F).clientTrackingRange(32).build("player"));
    private final Builder<T> b;
    private final String name;

    private EntityType(Builder<T> b, String name) {
        this.b = b;
        this.name = name;
    }

    public static ResourceLocation getKey(EntityType<?> type) { return BuiltInRegistries.ENTITY_TYPE.getKey(type); }

    public T create(Level level) { return b.factory.create(this, level); }
    public MobCategory getCategory() { return b.category; }
    public EntityDimensions getDimensions() { return b.dimensions; }
    public float getWidth() { return b.dimensions.width(); }
    public float getHeight() { return b.dimensions.height(); }
    public int clientTrackingRange() { return b.clientTrackingRange; }
    public boolean canSpawnFarFromPlayer() { return b.canSpawnFarFromPlayer; }

    @Override
    public String toString() { return "EntityType[" + name + "]"; }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private EntityDimensions dimensions = EntityDimensions.scalable(0.6F, 1.8F);
        private int clientTrackingRange = 5;
        private boolean canSpawnFarFromPlayer;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
            this.canSpawnFarFromPlayer = category == MobCategory.CREATURE || category == MobCategory.MISC;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }

        public Builder<T> sized(float width, float height) { dimensions = EntityDimensions.scalable(width, height); return this; }
        public Builder<T> eyeHeight(float eyeHeight) { dimensions = dimensions.withEyeHeight(eyeHeight); return this; }
        public Builder<T> clientTrackingRange(int range) { clientTrackingRange = range; return this; }
        public Builder<T> canSpawnFarFromPlayer() { canSpawnFarFromPlayer = true; return this; }
        /**
         * The scale is dropped here, while Minecraft's builder keeps it on the type.
         */
        public Builder<T> spawnDimensionsScale(float scale) { return this; }

        public EntityType<T> build(String id) { return new EntityType<>(this, id); }
    }
}
