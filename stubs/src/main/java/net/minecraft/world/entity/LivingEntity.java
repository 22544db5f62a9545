// Stand-in for Minecraft's LivingEntity: health, equipment, effects and taking damage.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;

public class LivingEntity extends Entity {
	private final Map<EquipmentSlot, ItemStack> slots = new EnumMap<>(EquipmentSlot.class);
	private final Set<MobEffect> effects = new HashSet<>();
	private float health = getMaxHealth();

	public LivingEntity(EntityType<?> type, Level level) {
		super(type, level);
	}

	public float getHealth() {
		return health;
	}

	public void setHealth(float health) {
		this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
	}

	/**
	 * Fixed at 20, where Minecraft reads the max-health attribute.
	 */
	public float getMaxHealth() {
		return 20.0F;
	}

	public ItemStack getItemBySlot(EquipmentSlot slot) {
		return slots.getOrDefault(slot, ItemStack.EMPTY);
	}

	public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
		slots.put(slot, stack);
	}

	public boolean hasEffect(MobEffect effect) {
		return effects.contains(effect);
	}

	public void addEffect(MobEffect effect) {
		effects.add(effect);
	}

	public void removeEffect(MobEffect effect) {
		effects.remove(effect);
	}

	/** As the game does: the listeners of LivingDamageEvent may change the amount before it is taken. */
	public void hurt(float amount) {
		// No damage source, invulnerability, armor or absorption applies before the event here,
		// unlike Minecraft's hurt.
		LivingDamageEvent event = new LivingDamageEvent(this, amount);
		MinecraftForge.EVENT_BUS.post(event);
		setHealth(health - event.getAmount());
	}
}
