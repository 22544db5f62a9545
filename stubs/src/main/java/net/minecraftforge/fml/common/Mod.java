// Stand-in for Forge's Mod: marks the class Forge builds, with its mod id.
package net.minecraftforge.fml.common;

public @interface Mod {
	String value();
}
