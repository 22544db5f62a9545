// Stand-in for Minecraft's Entity: position, yaw and persistent data. With no physics, motion and gravity go unused.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
	private static int nextId;

	private final int id = nextId++;
	private final String uuid = UUID.randomUUID().toString();
	private final CompoundTag persistentData = new CompoundTag();
	private final EntityType<?> type;
	private final Level level;
	private double x, y, z;
	private float yRot;
	public boolean hurtMarked;

	public Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
	}

	public int getId() {
		return id;
	}

	public String getStringUUID() {
		return uuid;
	}

	public EntityType<?> getType() {
		return type;
	}

	public Level level() {
		return level;
	}

	public CompoundTag getPersistentData() {
		return persistentData;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public float getYRot() {
		return yRot;
	}

	public void setYRot(float yRot) {
		this.yRot = yRot;
	}

	/** Level with the horizon: yaw 0 looks toward +Z and yaw 90 toward -X. */
	public Vec3 getLookAngle() {
		double yaw = Math.toRadians(yRot);
		return new Vec3(-Math.sin(yaw), 0.0D, Math.cos(yaw));
	}

	/**
	 * Every entity gets the same 0.6 by 1.8 box here, whereas Minecraft sizes it from the entity
	 * type's dimensions.
	 */
	public AABB getBoundingBox() {
		return new AABB(x - 0.3D, y, z - 0.3D, x + 0.3D, y + 1.8D, z + 0.3D);
	}

	public double distanceToSqr(Entity other) {
		double dx = x - other.x, dy = y - other.y, dz = z - other.z;
		return dx * dx + dy * dy + dz * dz;
	}

	public void setDeltaMovement(Vec3 deltaMovement) {
	}

	public void setNoGravity(boolean noGravity) {
	}

	public void teleportTo(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
