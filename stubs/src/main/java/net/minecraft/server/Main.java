// Stand-in for the game's server: builds the mod as Forge does, then posts the game's events for
// one player in one world and prints what each step did.
package net.minecraft.server;

import com.taltenor.tenshadowssukuna.TenShadowsSukunaMod;

import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModItems;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class Main {
	public static void main(String[] args) {
		new TenShadowsSukunaMod();
		ServerLevel level = new ServerLevel();
		ServerPlayer player = new ServerPlayer(level);
		level.addFreshEntity(player);

		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
		System.out.println("Two logins, chat: " + player.chat);

		player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(JujutsucraftModItems.MAHORAGA_WHEEL_HELMET.get()));
		player.setHealth(5.0F);
		player.hurt(8.0F);
		System.out.println("Wheel wearer hit for 8 at 5 health: health " + player.getHealth() + ", head empty "
				+ player.getItemBySlot(EquipmentSlot.HEAD).isEmpty() + ", action bar " + player.actionBar + ", sounds " + level.sounds);
		for (Entity entity : level.entities)
			if (entity instanceof ItemEntity item)
				System.out.println("Lying at " + position(item) + ": wheel " + (item.getItem().getItem() == JujutsucraftModItems.MAHORAGA_WHEEL_HELMET.get()));
			else if (entity instanceof Mob mob)
				System.out.println("Mahoraga at " + position(mob) + ", owner is the player "
						+ player.getStringUUID().equals(mob.getPersistentData().getString("OWNER_UUID")) + ", target " + mob.getTarget());

		System.out.print("Health set to 0.5 before each of 21 ticks, after:");
		for (int tick = 0; tick < 21; tick++) {
			player.setHealth(0.5F);
			tick(player);
			System.out.print(" " + player.getHealth());
		}

		player.teleportTo(100.0D, 64.0D, 200.0D);
		player.setYRot((float) -Math.toDegrees(Math.atan2(0.6D, 0.8D)));
		player.addEffect(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get());
		tick(player);
		System.out.println("\nDomain from (100, 64, 200) looking along (0.6, 0.8): player at " + position(player));
		Entity shrine = new Entity(JujutsucraftModEntities.ENTITY_MALEVOLENT_SHRINE.get(), level);
		shrine.teleportTo(99.0D, 64.0D, 199.0D);
		shrine.getPersistentData().putString("OWNER_UUID", player.getStringUUID());
		level.addFreshEntity(shrine);
		tick(player);
		System.out.println("Owned shrine at " + position(shrine) + ": player at " + position(player));
		player.removeEffect(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get());
		tick(player);
		System.out.println("Effect ends: stand target kept " + player.getPersistentData().contains(TenShadowsSukunaMod.MOD_ID + "_stand_target_x"));
	}

	/**
	 * Posts only END, while the game posts a START and an END PlayerTickEvent each tick, so START
	 * listeners never run here.
	 */
	private static void tick(ServerPlayer player) {
		MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
	}

	private static String position(Entity entity) {
		return String.format("(%.2f, %.2f, %.2f)", entity.getX(), entity.getY(), entity.getZ());
	}
}
