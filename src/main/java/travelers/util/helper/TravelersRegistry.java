/*
 * Binds one registry to one namespace and builds each id from modId plus a name before passing it
 * to PlatformHelper.register. It can optionally keep the returned suppliers by name.
 */
package travelers.util.helper;

import com.google.common.base.Supplier;

import java.util.HashMap;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public class TravelersRegistry<T> {
    private final Registry<T> registry;
    private final String modId;
    private boolean storeValues = false;
    /**
     * Stays null until storeValues is called, so getValues returns null without it.
     */
    private HashMap<String, Supplier<T>> values;

    public TravelersRegistry(Registry<T> registry, String modId) {
        this.registry = registry;
        this.modId = modId;
    }

    /**
     * Call this before register, because earlier names are not recorded. Calling it again replaces
     * the map and drops its entries.
     */
    public TravelersRegistry<T> storeValues() {
        this.storeValues = true;
        this.values = new HashMap<>();
        return this;
    }

    public Supplier<T> register(String name, Supplier<T> supplier) {
        var registeredSupplier = PlatformHelper.register(registry, ResourceLocation.fromNamespaceAndPath(modId, name), supplier);
        if (storeValues) {
            // If a name repeats, the later supplier overwrites the earlier one in this map.
            values.put(name, registeredSupplier);
        }
        return registeredSupplier;
    }

    public HashMap<String, Supplier<T>> getValues() {
        return values;
    }
}
