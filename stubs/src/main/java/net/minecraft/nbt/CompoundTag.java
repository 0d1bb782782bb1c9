// Stand-in for Minecraft's CompoundTag: named values; a missing number reads 0, a missing flag false.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Only putBoolean values read true; Minecraft stores booleans as bytes, so a byte of 1 also reads
 * true there.
 */
public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putInt(String key, int value) { values.put(key, value); }
    public void putByte(String key, byte value) { values.put(key, value); }
    public void putFloat(String key, float value) { values.put(key, value); }
    public void putBoolean(String key, boolean value) { values.put(key, value); }
    public void putString(String key, String value) { values.put(key, value); }
    public void put(String key, Tag value) { values.put(key, value); }

    public int getInt(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }
    public float getFloat(String key) { return values.get(key) instanceof Number n ? n.floatValue() : 0; }
    public boolean getBoolean(String key) { return values.get(key) instanceof Boolean b && b; }
    public String getString(String key) { return values.get(key) instanceof String s ? s : ""; }
    public Tag get(String key) { return values.get(key) instanceof Tag t ? t : null; }

    @Override public String toString() { return values.toString(); }
}
