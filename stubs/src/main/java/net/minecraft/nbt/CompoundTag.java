// Stand-in for Minecraft's CompoundTag: named values, where a missing key reads false, 0 or "".
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
	private final Map<String, Object> tags = new HashMap<>();

	public boolean contains(String key) {
		return tags.containsKey(key);
	}

	public void remove(String key) {
		tags.remove(key);
	}

	/**
	 * A key stored as another type throws ClassCastException here; Minecraft converts numbers or
	 * gives the default.
	 */
	public boolean getBoolean(String key) {
		return (Boolean) tags.getOrDefault(key, false);
	}

	public int getInt(String key) {
		return (Integer) tags.getOrDefault(key, 0);
	}

	public double getDouble(String key) {
		return (Double) tags.getOrDefault(key, 0.0D);
	}

	public String getString(String key) {
		return (String) tags.getOrDefault(key, "");
	}

	public void putBoolean(String key, boolean value) {
		tags.put(key, value);
	}

	public void putInt(String key, int value) {
		tags.put(key, value);
	}

	public void putDouble(String key, double value) {
		tags.put(key, value);
	}

	public void putString(String key, String value) {
		tags.put(key, value);
	}
}
