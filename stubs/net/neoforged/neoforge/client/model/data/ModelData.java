// Stand-in for NeoForge's ModelData (only what this mod calls).
package net.neoforged.neoforge.client.model.data;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public final class ModelData {
    public static final ModelData EMPTY = builder().build();
    private final Map<ModelProperty<?>, Object> properties;

    private ModelData(Map<ModelProperty<?>, Object> properties) {
        this.properties = properties;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T get(ModelProperty<T> property) {
        return (T) properties.get(property);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private final Map<ModelProperty<?>, Object> properties = new HashMap<>();

        private Builder() {
        }

        public <T> Builder with(ModelProperty<T> property, T value) {
            if (!property.test(value)) {
                throw new IllegalArgumentException("Value " + value + " is not valid for this property");
            }
            properties.put(property, value);
            return this;
        }

        public ModelData build() {
            return new ModelData(Map.copyOf(properties));
        }
    }
}
