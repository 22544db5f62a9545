// Stand-in for Minecraft's chat Component: plain text only.
package net.minecraft.network.chat;

public record Component(String text) {
	public static Component literal(String text) {
		return new Component(text);
	}

	@Override
	public String toString() {
		return text;
	}
}
