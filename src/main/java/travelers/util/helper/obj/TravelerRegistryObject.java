/*
 * Pairs a registry and an id with the memoized supplier that produces the value to register.
 */
package travelers.util.helper.obj;

import com.google.common.base.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public record TravelerRegistryObject<T>(Registry<? extends T> registry, ResourceLocation location, Supplier<T> supplier) {}
