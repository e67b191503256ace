// Stand-in for Minecraft's ResourceLocation (the host can't be had here): a namespace:path id.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
    /** Null unless the text is namespace:path of legal characters. */
    public static ResourceLocation tryParse(String text) {
        int colon = text.indexOf(':');
        if (colon < 0 || !text.substring(0, colon).matches("[a-z0-9_.-]+") || !text.substring(colon + 1).matches("[a-z0-9_./-]+")) return null;
        return new ResourceLocation(text.substring(0, colon), text.substring(colon + 1));
    }

    @Override public String toString() { return namespace + ":" + path; }
}
