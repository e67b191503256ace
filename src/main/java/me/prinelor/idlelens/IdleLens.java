/*
 * Entry point that registers the server config and puts an event handler and a command handler on
 * the game bus, both sharing the single CinematicManager held in CINEMATICS. A reload listener on
 * the mod bus reacts only to this mod's config. When a server is running, that listener stops
 * every cinematic so nothing continues with stale settings.
 */
package me.prinelor.idlelens;

import com.mojang.logging.LogUtils;

import me.prinelor.idlelens.cinematic.CinematicManager;
import me.prinelor.idlelens.command.IdleLensCommands;
import me.prinelor.idlelens.config.IdleLensConfig;
import me.prinelor.idlelens.event.IdleLensEvents;

import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.slf4j.Logger;

@Mod(IdleLens.MODID)
public final class IdleLens {
    public static final String MODID = "idlelens";
    public static final Logger LOGGER = LogUtils.getLogger();
    /**
     * One manager instance shared by the events, the commands and the static API, so all of them
     * see the same cinematic and AFK state.
     */
    public static final CinematicManager CINEMATICS = new CinematicManager();

    public IdleLens(IEventBus modBus, ModContainer container) {
        container.registerConfig(ModConfig.Type.SERVER, IdleLensConfig.SPEC);
        modBus.addListener(this::configReloaded);
        NeoForge.EVENT_BUS.register(new IdleLensEvents(CINEMATICS));
        NeoForge.EVENT_BUS.register(new IdleLensCommands(CINEMATICS));
        LOGGER.info("IdleLens initialized (server-only cinematic camera)");
    }

    private void configReloaded(ModConfigEvent.Reloading event) {
        // Reload events can be for other mods' configs, so anything not carrying this mod's id is
        // ignored.
        if (!MODID.equals(event.getConfig().getModId())) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // getCurrentServer is null when no server is running, so the stop is skipped then; execute
        // runs it as a task on the server thread.
        if (server != null) server.execute(() -> CINEMATICS.stopAll(server, "config_reload"));
        LOGGER.info("IdleLens server configuration reloaded");
    }
}
