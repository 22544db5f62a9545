// Stand-in for Minecraft's EquipmentSlot: the slots the mod uses.
package net.minecraft.world.entity;

public enum EquipmentSlot {
	HEAD
}
