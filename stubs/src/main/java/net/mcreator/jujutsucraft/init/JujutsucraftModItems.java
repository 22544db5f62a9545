// Stand-in for jujutsucraft's items that the mod uses.
package net.mcreator.jujutsucraft.init;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.RegistryObject;

public class JujutsucraftModItems {
	public static final RegistryObject<Item> MAHORAGA_WHEEL_HELMET = new RegistryObject<>(new Item());
}
