// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeSupplier (not the real API): only the members this project calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;

public class AttributeSupplier {
    private final Map<Holder<Attribute>, Double> values;

    private AttributeSupplier(Map<Holder<Attribute>, Double> values) { this.values = Map.copyOf(values); }

    public boolean hasAttribute(Holder<Attribute> attribute) { return values.containsKey(attribute); }

    public double getValue(Holder<Attribute> attribute) {
        Double v = values.get(attribute);
        if (v == null) throw new IllegalArgumentException("Can't find attribute " + attribute.value().getDescriptionId());
        return attribute.value().sanitizeValue(v);
    }

    public static Builder builder() { return new Builder(); }

    public static class Builder {
        private final Map<Holder<Attribute>, Double> values = new LinkedHashMap<>();

        public Builder add(Holder<Attribute> attribute) { return add(attribute, attribute.value().getDefaultValue()); }

        /**
         * Minecraft throws UnsupportedOperationException when a value is added after build; this
         * stub allows it, and build copies the map.
         */
        public Builder add(Holder<Attribute> attribute, double value) {
            values.put(attribute, value);
            return this;
        }

        public AttributeSupplier build() { return new AttributeSupplier(values); }
    }
}
