// Stand-in for Minecraft's MobEffect: an effect an entity can have.
package net.minecraft.world.effect;

public class MobEffect {
}
