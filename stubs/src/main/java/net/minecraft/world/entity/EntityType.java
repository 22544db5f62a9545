// Stand-in for Minecraft's EntityType: a kind of entity, compared by identity.
package net.minecraft.world.entity;

public class EntityType<T extends Entity> {
	public static final EntityType<?> PLAYER = new EntityType<>();
	public static final EntityType<?> ITEM = new EntityType<>();
}
