/*
 * Loads the platform's IGenericProperties implementation once through ServiceLoader when the class
 * initializes. It also records each registration request as a TravelerRegistryObject in a shared
 * static set.
 */
package travelers.util.helper;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

import java.util.HashSet;
import java.util.ServiceLoader;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

import travelers.TravelersConstants;
import travelers.util.helper.obj.IGenericProperties;
import travelers.util.helper.obj.TravelerRegistryObject;

public class PlatformHelper {
    /**
     * Filled only by register. Each entry holds a registry, an id and a memoized supplier.
     */
    public static final HashSet<TravelerRegistryObject<?>> registryMap = new HashSet<>();
    public static final IGenericProperties properties = load(IGenericProperties.class);

    /**
     * Takes the first provider that ServiceLoader finds. If there is none, it throws, and because
     * the properties field is initialized this way, that failure stops this class from loading.
     */
    public static <T> T load(Class<T> clazz) {
        T loadedService = ServiceLoader.load(clazz)
            .findFirst()
            .orElseThrow(() -> new NullPointerException("Failed to load service for " + clazz.getName()));
        TravelersConstants.LOGGER.debug("Loaded {} for service {}", loadedService, clazz);
        return loadedService;
    }

    public static <T> Supplier<T> register(Registry<T> registry, ResourceLocation location, Supplier<T> supplier) {
        // Memoizing means the stored supplier and the returned one are the same object, so the
        // wrapped factory runs at most once and every caller gets the same instance.
        supplier = Suppliers.memoize(supplier);
        registryMap.add(new TravelerRegistryObject<>(registry, location, supplier));
        return supplier;
    }
}
