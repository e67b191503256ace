// Stand-in for Minecraft's Component (the host can't be had here): a chat text.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static Component literal(String text) { return () -> text; }
    static Component empty() { return literal(""); }
}
