// Stand-in for Forge's ForgeRegistries: the game's sounds that the mod plays.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class ForgeRegistries {
	public static final ForgeRegistry<SoundEvent> SOUND_EVENTS = new ForgeRegistry<>();

	static {
		for (String id : new String[] { "minecraft:block.chain.place", "minecraft:block.anvil.land", "minecraft:item.trident.hit_ground" })
			SOUND_EVENTS.register(new ResourceLocation(id), new SoundEvent(new ResourceLocation(id)));
	}
}
