/*
 * A PartEntity tied to a SmartAnimalBase parent. It is colored dark gray instead of the inherited
 * green, and any damage it takes is passed straight to the parent, whose result it returns.
 */
package travelers.server.entity;

import mod.azure.azurelib.core.object.Color;

import net.minecraft.world.damagesource.DamageSource;

import org.jetbrains.annotations.NotNull;

import travelers.server.animal.entity.SmartAnimalBase;

public class AnimalEntityPart extends PartEntity<SmartAnimalBase> {

    public AnimalEntityPart(SmartAnimalBase parentMob, float width, float height) {
        super(parentMob, width, height);
        this.color = Color.DARK_GRAY;
    }

    public boolean hurt(@NotNull DamageSource source, float amount) {
        return this.entity.hurt(source, amount);
    }

}
