// Stand-in for NeoForge's ModConfig (NeoForge can't be had here): a mod's config spec and the file it is read from.
package net.neoforged.fml.config;

import java.nio.file.Path;
import java.util.Locale;

import net.neoforged.neoforge.common.ModConfigSpec;

public class ModConfig {
    public enum Type { SERVER }

    private final Type type;
    private final ModConfigSpec spec;
    private final String modId;

    public ModConfig(Type type, ModConfigSpec spec, String modId) { this.type = type; this.spec = spec; this.modId = modId; }

    public String getModId() { return modId; }

    /** Reads <type>config/<modid>-<type>.toml in the working folder, such as serverconfig/idlelens-server.toml. */
    public void load() {
        String name = type.name().toLowerCase(Locale.ROOT);
        spec.load(Path.of(name + "config", modId + "-" + name + ".toml"));
    }
}
