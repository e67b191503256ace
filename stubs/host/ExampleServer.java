// The example server: does the host's part that a NeoForge dedicated server does (which can't be had here). It loads
// each mod class named on its command line ("spark" loads the Spark stand-in), registers the commands, and runs
// console lines until "stop" or the end of input.
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.CommandSyntaxException;
import com.mojang.brigadier.ParseResults;

import me.prinelor.idlelens.api.IdleLensApi;
import me.prinelor.idlelens.api.event.PlayerAfkStateChangedEvent;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.CommandEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class ExampleServer {
    public final MinecraftServer server = new MinecraftServer();
    private final ServerLevel overworld = server.getLevel("minecraft:overworld");
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    private final CommandSourceStack console = new CommandSourceStack(server, null);
    private final List<ModContainer> mods = new ArrayList<>();

    public ExampleServer(String... modClasses) throws ReflectiveOperationException {
        ServerLifecycleHooks.setCurrentServer(server);
        NeoForge.EVENT_BUS.addListener(PlayerAfkStateChangedEvent.class, event -> System.out.println(
                "[event] " + event.getPlayer().getGameProfile().getName() + (event.isAfk() ? " entered AFK" : " left AFK")));
        for (String name : modClasses) {
            if (name.equals("spark")) {
                ModList.get().add("spark");
                continue;
            }
            Class<?> type = Class.forName(name);
            String modId = type.getAnnotation(Mod.class).value();
            IEventBus modBus = BusBuilder.builder().build();
            ModContainer container = new ModContainer(modId, modBus);
            ModList.get().add(modId);
            // This needs a constructor taking exactly (IEventBus, ModContainer), while NeoForge
            // also accepts other parameter sets, such as ones that include Dist.
            type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
            mods.add(container);
        }
        // No ServerStartingEvent or ServerStartedEvent is posted here, though NeoForge posts both
        // before the server runs.
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
    }

    public static void main(String[] args) throws Exception {
        ExampleServer host = new ExampleServer(String.join(" ", args).strip().split(" +"));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null && !line.strip().equals("stop"); ) {
            if (!line.isBlank()) host.run(line.strip());
        }
        host.stop();
    }

    /** Runs one console line. */
    public void run(String line) {
        String[] words = line.split(" +");
        try {
            switch (words[0]) {
                case "join" -> join(words);
                case "leave" -> {
                    ServerPlayer player = player(words[1]);
                    post(new PlayerEvent.PlayerLoggedOutEvent(player));
                    server.getPlayerList().remove(player);
                }
                case "op" -> server.getPlayerList().op(player(words[1]));
                case "tick" -> {
                    for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) server.tick();
                }
                case "lag" -> server.setLag(Long.parseLong(words[1]));
                case "move" -> player(words[1]).setPos(number(words[2]), number(words[3]), number(words[4]));
                case "look" -> {
                    player(words[1]).setYRot((float) number(words[2]));
                    player(words[1]).setXRot((float) number(words[3]));
                }
                case "chat" -> post(new ServerChatEvent(player(words[1])));
                case "click" -> {
                    player(words[1]).swinging = true;
                    post(new PlayerInteractEvent.LeftClickBlock(player(words[1])));
                }
                case "attack" -> post(new AttackEntityEvent(player(words[1])));
                case "hurt" -> {
                    ServerPlayer player = player(words[1]);
                    post(new LivingIncomingDamageEvent(player));
                    // Health drops even if a listener cancels the damage event, while in NeoForge
                    // cancelling it prevents the damage.
                    player.setHealth(player.getHealth() - (float) number(words[2]));
                    if (!player.isAlive()) post(new LivingDeathEvent(player));
                }
                case "dim" -> {
                    player(words[1]).changeLevel(server.getLevel(words[2]));
                    post(new PlayerEvent.PlayerChangedDimensionEvent(player(words[1])));
                }
                case "block" -> overworld.setBlock(new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]),
                        Integer.parseInt(words[3])), BlockState.valueOf(words[4].toUpperCase()));
                case "mob" -> {
                    Monster mob = new Monster(overworld);
                    mob.setPos(number(words[1]), number(words[2]), number(words[3]));
                    overworld.addFreshEntity(mob);
                }
                case "as" -> command(new CommandSourceStack(server, player(words[1])), rest(words, 2));
                case "suggest" -> System.out.println("[suggest] " + commands.getCompletionSuggestions(line.substring(8), console));
                case "afk" -> {
                    for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                        System.out.println("[afk] " + player.getGameProfile().getName() + ": " + IdleLensApi.getState(player));
                    }
                    System.out.println("[afk] AFK players: " + IdleLensApi.getAfkPlayers(server).stream()
                            .map(player -> player.getGameProfile().getName()).toList());
                }
                case "reload" -> mods.forEach(ModContainer::reloadConfigs);
                default -> command(console, line);
            }
        } catch (CommandSyntaxException | RuntimeException error) {
            System.out.println("[console] " + error.getMessage());
        }
    }

    /** Posts ServerStoppingEvent and ServerStoppedEvent. */
    public void stop() {
        post(new ServerStoppingEvent(server));
        // Players still online get no PlayerLoggedOutEvent here, while a real server disconnects
        // them, firing that event, before ServerStoppedEvent.
        post(new ServerStoppedEvent(server));
        ServerLifecycleHooks.setCurrentServer(null);
    }

    private void join(String[] words) {
        ServerPlayer player = new ServerPlayer(server, overworld, words[1]);
        if (words.length > 4) player.setPos(number(words[2]), number(words[3]), number(words[4]));
        if (words.length > 5) player.setYRot((float) number(words[5]));
        // Joining posts no PlayerLoggedInEvent here, unlike on a NeoForge server.
        server.getPlayerList().add(player);
    }

    /** CommandEvent first, as for every command, then the dispatcher; errors go back to the source. */
    private void command(CommandSourceStack source, String line) {
        ParseResults<CommandSourceStack> parse = commands.parse(line, source);
        post(new CommandEvent(parse));
        try {
            // This runs even if a listener cancels the CommandEvent, while NeoForge then skips the
            // command.
            commands.execute(parse);
        } catch (CommandSyntaxException error) {
            source.sendSystemMessage(Component.literal(error.getMessage()));
        }
    }

    private ServerPlayer player(String name) {
        ServerPlayer player = server.getPlayerList().getPlayerByName(name);
        if (player == null) throw new IllegalArgumentException("No player was found: " + name);
        return player;
    }

    private static void post(Event event) { NeoForge.EVENT_BUS.post(event); }
    private static double number(String word) { return Double.parseDouble(word); }
    private static String rest(String[] words, int from) { return String.join(" ", Arrays.copyOfRange(words, from, words.length)); }
}
