/*
 * Adds server-side player behaviour to the jujutsucraft mod through Forge event handlers, keeping
 * all per-player state in the player's persistent NBT under keys prefixed with MOD_ID. Each server
 * tick at the END phase first counts down a short death lock and then, while the domain expansion
 * effect is active, teleports the player onto a spot above the nearby Malevolent Shrine. When a
 * player wearing the Mahoraga wheel helmet takes a lethal or heavy hit, the damage handler runs a
 * one-time fallback. That fallback reduces a lethal hit, starts the death lock, takes the helmet
 * off and drops it with metal sounds, and summons an owned Mahoraga if none is already nearby. A
 * login handler shows a notice once per player.
 */
package com.taltenor.tenshadowssukuna;

import java.util.List;

import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModItems;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.SummonMahoragaProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod(TenShadowsSukunaMod.MOD_ID)
public class TenShadowsSukunaMod {
	public static final String MOD_ID = "sukunaimprove";
	public static final String AUTH_MARK = "sukuna improve | Author: Mo Lan | Authentic build";

	/**
	 * Keys in the player's persistent data; each holds state that must survive between ticks,
	 * since the handlers themselves are stateless.
	 */
	private static final String LOCK_TICKS = MOD_ID + "_lock_ticks";
	private static final String SHRINE_TICKS = MOD_ID + "_shrine_ticks";
	private static final String SHRINE_ENTITY_ID = MOD_ID + "_shrine_entity_id";
	private static final String MAHORAGA_TRIGGERED = MOD_ID + "_mahoraga_triggered";
	private static final String AUTH_NOTICE_SHOWN = MOD_ID + "_auth_notice_shown";
	private static final String DOMAIN_ACTIVE_LAST_TICK = MOD_ID + "_domain_active_last_tick";
	private static final String DOMAIN_LOOK_X = MOD_ID + "_domain_look_x";
	private static final String DOMAIN_LOOK_Z = MOD_ID + "_domain_look_z";
	private static final String DOMAIN_START_X = MOD_ID + "_domain_start_x";
	private static final String DOMAIN_START_Y = MOD_ID + "_domain_start_y";
	private static final String DOMAIN_START_Z = MOD_ID + "_domain_start_z";
	private static final String STAND_TARGET_X = MOD_ID + "_stand_target_x";
	private static final String STAND_TARGET_Y = MOD_ID + "_stand_target_y";
	private static final String STAND_TARGET_Z = MOD_ID + "_stand_target_z";
	private static final String SHRINE_ANCHORED = MOD_ID + "_shrine_anchored";

	/**
	 * A hit counts as heavy at 35 percent of max health: with 20 max health, any hit of 7 or more
	 * triggers the fallback.
	 */
	private static final double HEAVY_DAMAGE_RATIO = 0.35D;
	/**
	 * Number of server ticks the death lock keeps the player at one health or more after the wheel
	 * falls.
	 */
	private static final int DEATH_LOCK_TICKS = 20;
	/**
	 * The stand countdown is refreshed to 8 each tick a shrine is found, so support lasts 8 ticks
	 * after the shrine stops being found.
	 */
	private static final int SHRINE_STAND_TICKS = 8;
	/**
	 * A negative offset puts the stand point 1.55 blocks behind the facing direction; the
	 * predicted values match the shrine values, so the later re-anchor moves the player only as
	 * far as the shrine is from the domain start point.
	 */
	private static final double SHRINE_ROOF_FRONT_OFFSET = -1.55D;
	private static final double SHRINE_ROOF_HEIGHT = 6.15D;
	private static final double SHRINE_PRE_OFFSET = -1.55D;
	private static final double SHRINE_PRE_HEIGHT = 6.15D;

	public TenShadowsSukunaMod() {
		MinecraftForge.EVENT_BUS.register(this);
	}

	@SubscribeEvent
	public void onPlayerTick(TickEvent.PlayerTickEvent event) {
		// Runs only on the server and only once per tick, at the END phase.
		if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player))
			return;

		CompoundTag data = player.getPersistentData();
		tickDeathLock(player, data);
		tickMalevolentShrineStand(player, data);
	}

	@SubscribeEvent
	public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player))
			return;

		CompoundTag data = player.getPersistentData();
		// The flag is stored on the player, so the notice appears on the first login only.
		if (data.getBoolean(AUTH_NOTICE_SHOWN))
			return;

		data.putBoolean(AUTH_NOTICE_SHOWN, true);
		player.displayClientMessage(Component.literal(AUTH_MARK), false);
	}

	@SubscribeEvent
	public void onLivingDamage(LivingDamageEvent event) {
		// During the death lock the wheel is already gone, so a lethal hit is cut to leave one
		// health point here.
		if (event.getEntity() instanceof ServerPlayer locked && locked.getPersistentData().getInt(LOCK_TICKS) > 0
				&& event.getAmount() >= locked.getHealth())
			event.setAmount(Math.max(0.0F, locked.getHealth() - 1.0F));
		// From here on, the fallback runs only for a player with the Mahoraga wheel helmet on.
		if (!(event.getEntity() instanceof ServerPlayer player) || !isWearingMahoragaWheel(player))
			return;

		CompoundTag data = player.getPersistentData();
		// This class never resets the triggered flag, so the fallback fires at most once per
		// player.
		if (data.getBoolean(MAHORAGA_TRIGGERED))
			return;

		float currentHealth = player.getHealth();
		float maxHealth = player.getMaxHealth();
		float damage = event.getAmount();
		boolean lethal = damage >= currentHealth;
		boolean heavy = damage >= maxHealth * HEAVY_DAMAGE_RATIO;

		// Example: with 5 health and 20 max health, a 3 damage hit is neither lethal nor heavy and
		// passes through unchanged, while an 8 damage hit is lethal and is cut to 4.
		if (!lethal && !heavy)
			return;

		// A lethal hit is reduced so the player is left with one health point
		if (lethal)
			event.setAmount(Math.max(0.0F, currentHealth - 1.0F));
		triggerWheelFallback(player);
	}

	/**
	 * Counts LOCK_TICKS down by one per tick and lifts the player back to one health if something
	 * lowered it below. With DEATH_LOCK_TICKS of 20, this lasts 20 ticks after
	 * triggerWheelFallback sets it.
	 */
	private static void tickDeathLock(ServerPlayer player, CompoundTag data) {
		int lockTicks = data.getInt(LOCK_TICKS);
		if (lockTicks <= 0)
			return;

		data.putInt(LOCK_TICKS, lockTicks - 1);
		if (player.getHealth() < 1.0F)
			player.setHealth(1.0F);
	}

	/**
	 * Without the domain effect, every stand key is cleared and gravity restored, so the next
	 * activation is seen as a fresh start.
	 */
	private static void tickMalevolentShrineStand(ServerPlayer player, CompoundTag data) {
		if (!player.hasEffect(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get())) {
			data.remove(SHRINE_TICKS);
			data.remove(SHRINE_ENTITY_ID);
			data.putBoolean(DOMAIN_ACTIVE_LAST_TICK, false);
			data.putBoolean(SHRINE_ANCHORED, false);
			data.remove(STAND_TARGET_X);
			data.remove(STAND_TARGET_Y);
			data.remove(STAND_TARGET_Z);
			player.setNoGravity(false);
			return;
		}

		// On the first tick of a domain, the player is moved to a predicted stand point computed
		// from where they stood and looked. This happens before any shrine entity has to exist.
		if (!data.getBoolean(DOMAIN_ACTIVE_LAST_TICK)) {
			captureDomainPose(player, data);
			setPredictedStandTarget(data);
			data.putInt(SHRINE_TICKS, SHRINE_STAND_TICKS);
			placePlayer(player, data.getDouble(STAND_TARGET_X), data.getDouble(STAND_TARGET_Y), data.getDouble(STAND_TARGET_Z));
		}
		data.putBoolean(DOMAIN_ACTIVE_LAST_TICK, true);

		Entity shrine = findOwnedShrine(player);
		if (shrine != null) {
			data.putInt(SHRINE_TICKS, SHRINE_STAND_TICKS);
			data.putInt(SHRINE_ENTITY_ID, shrine.getId());
			// The shrine-based target replaces the predicted one only once per domain; afterwards
			// the countdown is just refreshed, so the player is not teleported every tick.
			if (!data.getBoolean(SHRINE_ANCHORED)) {
				setShrineStandTarget(data, shrine);
				data.putBoolean(SHRINE_ANCHORED, true);
				placePlayer(player, data.getDouble(STAND_TARGET_X), data.getDouble(STAND_TARGET_Y), data.getDouble(STAND_TARGET_Z));
			}
		}

		// The countdown reaches zero when no shrine has been found for 8 ticks, for example if it
		// never spawns or leaves the search box.
		int ticks = data.getInt(SHRINE_TICKS);
		if (ticks <= 0) {
			player.setNoGravity(false);
			return;
		}

		data.putInt(SHRINE_TICKS, ticks - 1);
		releaseStandSupport(player);
	}

	/**
	 * Keeps only the horizontal look direction, scaled to unit length. Example: a look of (0.6,
	 * -0.5, 0.8) gives (0.6, 0.8). Looking straight up or down gives a near-zero length, so the
	 * default (0, 1) is used instead of dividing by it.
	 */
	private static void captureDomainPose(ServerPlayer player, CompoundTag data) {
		Vec3 look = player.getLookAngle();
		double length = Math.sqrt(look.x * look.x + look.z * look.z);
		double lookX = length > 0.0001D ? look.x / length : 0.0D;
		double lookZ = length > 0.0001D ? look.z / length : 1.0D;
		data.putDouble(DOMAIN_LOOK_X, lookX);
		data.putDouble(DOMAIN_LOOK_Z, lookZ);
		data.putDouble(DOMAIN_START_X, player.getX());
		data.putDouble(DOMAIN_START_Y, player.getY());
		data.putDouble(DOMAIN_START_Z, player.getZ());
	}

	/**
	 * Example: a start of (10, 64, 20) with look (0, 1) gives the target (10, 70.15, 18.45).
	 */
	private static void setPredictedStandTarget(CompoundTag data) {
		double targetX = data.getDouble(DOMAIN_START_X) + data.getDouble(DOMAIN_LOOK_X) * SHRINE_PRE_OFFSET;
		double targetY = data.getDouble(DOMAIN_START_Y) + SHRINE_PRE_HEIGHT;
		double targetZ = data.getDouble(DOMAIN_START_Z) + data.getDouble(DOMAIN_LOOK_Z) * SHRINE_PRE_OFFSET;
		data.putDouble(STAND_TARGET_X, targetX);
		data.putDouble(STAND_TARGET_Y, targetY);
		data.putDouble(STAND_TARGET_Z, targetZ);
	}

	private static void setShrineStandTarget(CompoundTag data, Entity shrine) {
		double[] forward = readShrineForward(data, shrine);
		double targetX = shrine.getX() + forward[0] * SHRINE_ROOF_FRONT_OFFSET;
		double targetY = shrine.getY() + SHRINE_ROOF_HEIGHT;
		double targetZ = shrine.getZ() + forward[1] * SHRINE_ROOF_FRONT_OFFSET;
		data.putDouble(STAND_TARGET_X, targetX);
		data.putDouble(STAND_TARGET_Y, targetY);
		data.putDouble(STAND_TARGET_Z, targetZ);
	}

	/**
	 * Turns the shrine's yaw into a horizontal unit vector: yaw 0 gives (0, 1) and yaw 90 gives
	 * (-1, 0).
	 */
	private static double[] readShrineForward(CompoundTag data, Entity shrine) {
		double yaw = Math.toRadians(shrine.getYRot());
		double x = -Math.sin(yaw);
		double z = Math.cos(yaw);
		// Flip the shrine's facing so it points the same way the player looked when the domain started
		if (x * data.getDouble(DOMAIN_LOOK_X) + z * data.getDouble(DOMAIN_LOOK_Z) < 0.0D) {
			x = -x;
			z = -z;
		}
		return new double[] { x, z };
	}

	private static void releaseStandSupport(ServerPlayer player) {
		player.setNoGravity(false);
	}

	/**
	 * Zeroing the motion stops momentum from carrying the player off the new spot. Setting
	 * hurtMarked makes the server send the changed velocity to the client.
	 */
	private static void placePlayer(ServerPlayer player, double x, double y, double z) {
		player.teleportTo(x, y, z);
		player.setDeltaMovement(Vec3.ZERO);
		player.setNoGravity(false);
		player.hurtMarked = true;
	}

	/**
	 * Looks for either shrine type or the temple within 48 blocks horizontally and 32 vertically.
	 * It returns the one at the smallest squared distance, or null if there is none.
	 */
	private static Entity findOwnedShrine(ServerPlayer player) {
		EntityType<?> shrine = JujutsucraftModEntities.ENTITY_MALEVOLENT_SHRINE.get();
		EntityType<?> secondShrine = JujutsucraftModEntities.ENTITY_MALEVOLENT_SHRINE_2.get();
		EntityType<?> temple = JujutsucraftModEntities.ENTITY_TEMPLE_MAIN.get();
		AABB box = player.getBoundingBox().inflate(48.0D, 32.0D, 48.0D);
		List<Entity> candidates = player.level().getEntitiesOfClass(Entity.class, box,
				entity -> {
					EntityType<?> type = entity.getType();
					if (type != shrine && type != secondShrine && type != temple)
						return false;
					String owner = entity.getPersistentData().getString("OWNER_UUID");
					// An entity with no OWNER_UUID tag is also accepted, so a shrine with no
					// recorded owner counts as the player's.
					return owner.isEmpty() || owner.equals(player.getStringUUID());
				});

		Entity closest = null;
		double closestDist = Double.MAX_VALUE;
		for (Entity entity : candidates) {
			double dist = entity.distanceToSqr(player);
			if (dist < closestDist) {
				closest = entity;
				closestDist = dist;
			}
		}
		return closest;
	}

	private static boolean isWearingMahoragaWheel(LivingEntity entity) {
		ItemStack helmet = entity.getItemBySlot(EquipmentSlot.HEAD);
		return !helmet.isEmpty() && helmet.getItem() == JujutsucraftModItems.MAHORAGA_WHEEL_HELMET.get();
	}

	/**
	 * Sets the flag and the death lock before anything else, so a second damage event in the same
	 * tick neither repeats the fallback nor kills the player.
	 */
	private static void triggerWheelFallback(ServerPlayer player) {
		CompoundTag data = player.getPersistentData();
		data.putBoolean(MAHORAGA_TRIGGERED, true);
		data.putInt(LOCK_TICKS, DEATH_LOCK_TICKS);
		player.setHealth(Math.max(player.getHealth(), 1.0F));

		// The helmet is copied before the slot is emptied, so the dropped item keeps the original
		// stack and its data.
		ItemStack wheel = player.getItemBySlot(EquipmentSlot.HEAD).copy();
		summonManualMahoraga(player);
		player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
		dropWheel(player, wheel);
		// The message goes to the action bar, because the second argument is true.
		player.displayClientMessage(Component.literal("魔虚罗轮盘坠落，魔虚罗已自动召唤"), true);
	}

	private static void dropWheel(ServerPlayer player, ItemStack wheel) {
		if (wheel.isEmpty())
			return;

		ItemEntity item = new ItemEntity(player.level(), player.getX(), player.getY() + 1.0D, player.getZ(), wheel);
		// Gives the dropped wheel a small random horizontal push of up to 0.125 blocks per tick in
		// each direction and a fixed upward push of 0.25.
		item.setDeltaMovement(new Vec3((player.level().random.nextDouble() - 0.5D) * 0.25D, 0.25D,
				(player.level().random.nextDouble() - 0.5D) * 0.25D));
		player.level().addFreshEntity(item);
		playMetalWheelDropSound(player.level(), player.getX(), player.getY(), player.getZ());
	}

	private static void summonManualMahoraga(ServerPlayer player) {
		// A Mahoraga already owned within range blocks a second summon, though the helmet is still
		// removed and dropped.
		if (!(player.level() instanceof ServerLevel world) || hasOwnedMahoraga(player))
			return;

		prepareManualMahoragaState(player, player.getPersistentData());
		SummonMahoragaProcedure.execute(world, player.getX(), player.getY(), player.getZ(), player);
		sanitizeOwnedMahoraga(player);
	}

	/**
	 * Writes these keys into the player's persistent data just before SummonMahoragaProcedure
	 * runs. The position is 3 blocks ahead along the look vector's x and z, which are not
	 * normalised, so looking steeply up or down puts it closer.
	 */
	private static void prepareManualMahoragaState(ServerPlayer player, CompoundTag data) {
		Vec3 forward = player.getLookAngle();
		double x = player.getX() + forward.x * 3.0D;
		double y = player.getY();
		double z = player.getZ() + forward.z * 3.0D;

		// A friend_num of zero is replaced with a random value in [0.15, 1.0). An existing
		// non-zero value is kept.
		if (data.getDouble("friend_num") == 0.0D)
			data.putDouble("friend_num", 0.15D + player.level().random.nextDouble() * 0.85D);
		data.putDouble("x_pos", x);
		data.putDouble("y_pos", y);
		data.putDouble("z_pos", z);
		data.putDouble("yaw", player.getYRot());
		data.putDouble("cnt1", 70);
		data.putDouble("cnt2", 1);
		data.putDouble("cnt4", 0);
		data.putDouble("TenShadowsTechnique14", 1);
	}

	/**
	 * After the summon, this finds every Mahoraga within 48 blocks whose OWNER_UUID exactly
	 * matches the player. It copies the player's friend_num into it and stops it from targeting
	 * the player.
	 */
	private static void sanitizeOwnedMahoraga(ServerPlayer player) {
		EntityType<?> mahoraga = JujutsucraftModEntities.EIGHT_HANDLED_SWORD_DIVERGENT_SILA_DIVINE_GENERAL_MAHORAGA.get();
		double friendNum = player.getPersistentData().getDouble("friend_num");
		AABB box = player.getBoundingBox().inflate(48.0D, 48.0D, 48.0D);
		for (Entity entity : player.level().getEntitiesOfClass(Entity.class, box,
				target -> target.getType() == mahoraga && player.getStringUUID().equals(target.getPersistentData().getString("OWNER_UUID")))) {
			CompoundTag data = entity.getPersistentData();
			data.putDouble("friend_num", friendNum);
			data.putDouble("friend_num2", friendNum);
			data.putDouble("friend_num_worker", friendNum);
			data.putBoolean("Ambush", true);
			if (player.getStringUUID().equals(data.getString("TARGET_UUID")))
				data.remove("TARGET_UUID");
			if (entity instanceof Mob mob && mob.getTarget() == player)
				mob.setTarget(null);
		}
	}

	/**
	 * Plays three registry sounds at the drop point; none of them depends on the others.
	 */
	private static void playMetalWheelDropSound(Level level, double x, double y, double z) {
		playSound(level, x, y, z, "minecraft:block.chain.place", 1.25F, 1.45F);
		playSound(level, x, y, z, "minecraft:block.anvil.land", 0.38F, 1.75F);
		playSound(level, x, y, z, "minecraft:item.trident.hit_ground", 0.55F, 1.35F);
	}

	private static void playSound(Level level, double x, double y, double z, String sound, float volume, float pitch) {
		SoundEvent event = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation(sound));
		// A sound id missing from the registry is skipped instead of failing. The null player
		// argument means everyone nearby hears it, including the player.
		if (event != null)
			level.playSound(null, BlockPos.containing(x, y, z), event, SoundSource.PLAYERS, volume, pitch);
	}

	/**
	 * Unlike the shrine search, an entity with an empty OWNER_UUID does not count here. The box is
	 * larger, 96 blocks horizontally and 48 vertically.
	 */
	private static boolean hasOwnedMahoraga(ServerPlayer player) {
		EntityType<?> mahoraga = JujutsucraftModEntities.EIGHT_HANDLED_SWORD_DIVERGENT_SILA_DIVINE_GENERAL_MAHORAGA.get();
		AABB box = player.getBoundingBox().inflate(96.0D, 48.0D, 96.0D);
		return !player.level().getEntitiesOfClass(Entity.class, box,
				entity -> entity.getType() == mahoraga && player.getStringUUID().equals(entity.getPersistentData().getString("OWNER_UUID")))
				.isEmpty();
	}
}
