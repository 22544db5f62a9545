/*
 * Drives the mod through the shared Forge bus with login, damage and player-tick events for one
 * server player, checking chat, health, the head slot, spawned entities, sounds, position and
 * stored data. JUnit makes a new instance per test, so each test gets a fresh level and player
 * while the mod and the bus stay shared.
 */
package com.taltenor.tenshadowssukuna;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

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

class TenShadowsSukunaModTest {
	static {
		// As Forge does, once per game: the constructor registers the mod on the bus.
		new TenShadowsSukunaMod();
	}

	private final ServerLevel level = new ServerLevel();
	private final ServerPlayer player = new ServerPlayer(level);

	TenShadowsSukunaModTest() {
		level.addFreshEntity(player);
	}

	@Test
	void loginNoticeShowsOncePerPlayerData() {
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
		assertEquals("[" + TenShadowsSukunaMod.AUTH_MARK + "]", player.chat.toString());
	}

	@Test
	void lethalHitDropsWheelAndSummonsCalmMahoragaOnce() {
		wearWheel();
		player.setHealth(5.0F);
		player.hurt(8.0F);
		// Health 5 minus 8 would reach 0; ending at 1 means the listeners cut the amount to 4,
		// since hurt subtracts whatever amount the event is left with.
		assertEquals(1.0F, player.getHealth());
		assertTrue(player.getItemBySlot(EquipmentSlot.HEAD).isEmpty());
		assertSame(JujutsucraftModItems.MAHORAGA_WHEEL_HELMET.get(), the(ItemEntity.class).getItem().getItem());
		Mob mahoraga = the(Mob.class);
		// The player stands at the origin with yaw 0, which looks toward +Z, so (0, 0, 3) lies
		// three blocks straight ahead.
		assertAt(mahoraga, 0.0D, 0.0D, 3.0D);
		assertEquals(player.getStringUUID(), mahoraga.getPersistentData().getString("OWNER_UUID"));
		assertEquals(player.getPersistentData().getDouble("friend_num"), mahoraga.getPersistentData().getDouble("friend_num"));
		// The summon procedure aims Mahoraga at its summoner, so these require the target and
		// TARGET_UUID to be cleared afterward.
		assertNull(mahoraga.getTarget());
		assertEquals("", mahoraga.getPersistentData().getString("TARGET_UUID"));
		assertEquals(1, player.actionBar.size());
		assertEquals("[minecraft:block.chain.place, minecraft:block.anvil.land, minecraft:item.trident.hit_ground]", level.sounds.toString());

		wearWheel();
		player.setHealth(20.0F);
		// With that Mahoraga owned and nearby, a heavy 10 from 20 is taken in full, the wheel
		// stays on and no second Mob spawns.
		player.hurt(10.0F);
		assertEquals(10.0F, player.getHealth());
		assertFalse(player.getItemBySlot(EquipmentSlot.HEAD).isEmpty());
		the(Mob.class);
	}

	@Test
	void deathLockRaisesHealthToOneForTwentyEndTicks() {
		wearWheel();
		player.hurt(25.0F);
		player.hurt(25.0F);
		assertEquals(1.0F, player.getHealth());
		player.setHealth(0.5F);
		// A START tick leaves 0.5, so only END ticks enforce the lock.
		tick(TickEvent.Phase.START);
		assertEquals(0.5F, player.getHealth());
		for (int tick = 0; tick < 20; tick++) {
			player.setHealth(0.5F);
			tick(TickEvent.Phase.END);
			assertEquals(1.0F, player.getHealth());
		}
		// The 21st END tick leaves 0.5, so the lock lasts exactly 20 END ticks.
		player.setHealth(0.5F);
		tick(TickEvent.Phase.END);
		assertEquals(0.5F, player.getHealth());
	}

	@Test
	void domainStandsPlayerOnPredictedPointThenShrineRoof() {
		player.teleportTo(100.0D, 64.0D, 200.0D);
		// A yaw of -atan2(0.6, 0.8) in degrees, about -36.87, makes getLookAngle's (-sin, 0, cos)
		// equal (0.6, 0, 0.8).
		player.setYRot((float) -Math.toDegrees(Math.atan2(0.6D, 0.8D)));
		player.addEffect(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get());
		tick(TickEvent.Phase.END);
		// The point is 1.55 blocks against the look from (100, 200): 100 - 1.55·0.6 = 99.07 and
		// 200 - 1.55·0.8 = 198.76, at height 64 + 6.15.
		assertAt(player, 99.07D, 70.15D, 198.76D);

		// Facing away from the look, the shrine's forward is flipped back toward it.
		shrine(player.getStringUUID(), 199.0D).setYRot(180.0F);
		// Shrine yaw 180 looks along -Z, so its forward flips to +Z and the stand sits 1.55 behind
		// it: 199 - 1.55 = 197.45, at x 99.
		tick(TickEvent.Phase.END);
		assertAt(player, 99.0D, 70.15D, 197.45D);

		player.removeEffect(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get());
		tick(TickEvent.Phase.END);
		// Once the effect is gone, a single END tick must clear both the stored stand target and
		// the shrine counter.
		assertFalse(player.getPersistentData().contains(TenShadowsSukunaMod.MOD_ID + "_stand_target_x"));
		assertFalse(player.getPersistentData().contains(TenShadowsSukunaMod.MOD_ID + "_shrine_ticks"));
	}

	@Test
	void onlyHeavyOrLethalHitsOnWearersTrigger() {
		player.hurt(7.0F);
		assertEquals(13.0F, player.getHealth());
		wearWheel();
		player.setHealth(20.0F);
		// A 6.5 hit from full health on a wearer changes nothing, while 7 below does trigger, so
		// the threshold lies between the two.
		player.hurt(6.5F);
		assertFalse(player.getItemBySlot(EquipmentSlot.HEAD).isEmpty());
		assertEquals(List.of(player), level.entities);

		player.setHealth(20.0F);
		player.hurt(7.0F);
		assertEquals(13.0F, player.getHealth());
		assertTrue(player.getItemBySlot(EquipmentSlot.HEAD).isEmpty());
		the(Mob.class);
	}

	@Test
	void standSkipsOtherPlayersShrineAndTakesNearestOwned() {
		player.teleportTo(99.0D, 64.0D, 180.0D);
		shrine("someone else", 182.0D);
		shrine(player.getStringUUID(), 199.0D);
		shrine(player.getStringUUID(), 190.0D);
		player.addEffect(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get());
		tick(TickEvent.Phase.END);
		// The other player's shrine at z 182 is skipped and the nearer owned one at 190 beats 199;
		// it shares the player's +Z look, so z = 190 - 1.55 = 188.45.
		assertAt(player, 99.0D, 70.15D, 188.45D);
	}

	@Test
	void ownedMahoragaWithin96BlocksStopsNewSummon() {
		Mob mahoraga = new Mob(JujutsucraftModEntities.EIGHT_HANDLED_SWORD_DIVERGENT_SILA_DIVINE_GENERAL_MAHORAGA.get(), level);
		mahoraga.teleportTo(90.0D, 0.0D, 0.0D);
		mahoraga.getPersistentData().putString("OWNER_UUID", player.getStringUUID());
		level.addFreshEntity(mahoraga);
		wearWheel();
		player.hurt(25.0F);
		assertEquals(1.0F, player.getHealth());
		assertSame(mahoraga, the(Mob.class));
	}

	private void wearWheel() {
		player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(JujutsucraftModItems.MAHORAGA_WHEEL_HELMET.get()));
	}

	private void tick(TickEvent.Phase phase) {
		MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(phase, player));
	}

	private Entity shrine(String owner, double z) {
		Entity shrine = new Entity(JujutsucraftModEntities.ENTITY_MALEVOLENT_SHRINE.get(), level);
		shrine.teleportTo(99.0D, 64.0D, z);
		shrine.getPersistentData().putString("OWNER_UUID", owner);
		level.addFreshEntity(shrine);
		return shrine;
	}

	private <T extends Entity> T the(Class<T> type) {
		// isInstance also matches subclasses; the player is a LivingEntity but not a Mob, so only
		// Mahoragas count for the(Mob.class).
		List<Entity> found = level.entities.stream().filter(type::isInstance).toList();
		assertEquals(1, found.size());
		return type.cast(found.get(0));
	}

	private static void assertAt(Entity entity, double x, double y, double z) {
		assertEquals(x, entity.getX(), 1.0E-3D);
		assertEquals(y, entity.getY(), 1.0E-3D);
		assertEquals(z, entity.getZ(), 1.0E-3D);
	}
}
