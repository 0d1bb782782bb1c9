// Stand-in for Minecraft's AttributeSupplier: the attributes an entity type has, with base values.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeSupplier {
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

    public static Builder builder() { return new Builder(); }

    public AttributeInstance getInstance(Attribute attribute) { return instances.get(attribute); }

    public double getValue(Attribute attribute) {
        AttributeInstance instance = instances.get(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return instance.getValue();
    }

    /** A fresh set of instances for one entity. */
    public AttributeSupplier copy() {
        AttributeSupplier copy = new AttributeSupplier();
        instances.forEach((attribute, instance) -> copy.instances.put(attribute, new AttributeInstance(instance.getBaseValue())));
        return copy;
    }

    public static class Builder {
        private final AttributeSupplier supplier = new AttributeSupplier();

        public Builder add(Attribute attribute) { return add(attribute, attribute.getDefaultValue()); }

        public Builder add(Attribute attribute, double value) {
            supplier.instances.put(attribute, new AttributeInstance(value));
            return this;
        }

        /**
         * Returns the builder's own supplier, so later adds still change it; Minecraft's builder
         * refuses changes once built.
         */
        public AttributeSupplier build() { return supplier; }
    }
}
