// Stand-in for jujutsucraft's entity types that the mod looks for.
package net.mcreator.jujutsucraft.init;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.registries.RegistryObject;

/**
 * These hold their values at once; Forge's RegistryObject.get throws until registration fills it.
 */
public class JujutsucraftModEntities {
	public static final RegistryObject<EntityType<Entity>> ENTITY_MALEVOLENT_SHRINE = new RegistryObject<>(new EntityType<>());
	public static final RegistryObject<EntityType<Entity>> ENTITY_MALEVOLENT_SHRINE_2 = new RegistryObject<>(new EntityType<>());
	public static final RegistryObject<EntityType<Entity>> ENTITY_TEMPLE_MAIN = new RegistryObject<>(new EntityType<>());
	public static final RegistryObject<EntityType<Mob>> EIGHT_HANDLED_SWORD_DIVERGENT_SILA_DIVINE_GENERAL_MAHORAGA = new RegistryObject<>(new EntityType<>());
}
