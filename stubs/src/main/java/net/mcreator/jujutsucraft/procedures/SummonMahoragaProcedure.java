// Stand-in for jujutsucraft's Mahoraga summon: spawns one Mahoraga at the summoner's stored x_pos,
// y_pos, z_pos and yaw, owned by the summoner and turned on it.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class SummonMahoragaProcedure {
	public static void execute(Level world, double x, double y, double z, Entity entity) {
		CompoundTag data = entity.getPersistentData();
		Mob mahoraga = new Mob(JujutsucraftModEntities.EIGHT_HANDLED_SWORD_DIVERGENT_SILA_DIVINE_GENERAL_MAHORAGA.get(), world);
		mahoraga.teleportTo(data.getDouble("x_pos"), data.getDouble("y_pos"), data.getDouble("z_pos"));
		mahoraga.setYRot((float) data.getDouble("yaw"));
		mahoraga.getPersistentData().putString("OWNER_UUID", entity.getStringUUID());
		mahoraga.getPersistentData().putString("TARGET_UUID", entity.getStringUUID());
		if (entity instanceof LivingEntity target)
			mahoraga.setTarget(target);
		world.addFreshEntity(mahoraga);
	}
}
