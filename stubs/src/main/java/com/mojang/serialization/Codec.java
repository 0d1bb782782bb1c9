// Stand-in for DataFixerUpper's Codec: decodes a value from JSON.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public interface Codec<A> {
    A decode(JsonElement json);

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(object -> {
            JsonElement field = object.get(name);
            if (field == null) throw new IllegalArgumentException("No key " + name + " in " + object);
            return decode(field);
        });
    }
}
