// Stand-in for jujutsucraft's effects that the mod uses.
package net.mcreator.jujutsucraft.init;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.RegistryObject;

public class JujutsucraftModMobEffects {
	public static final RegistryObject<MobEffect> DOMAIN_EXPANSION = new RegistryObject<>(new MobEffect());
}
