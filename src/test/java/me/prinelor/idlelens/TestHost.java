package me.prinelor.idlelens;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import host.ExampleServer;

import me.prinelor.idlelens.cinematic.CinematicManager;

import net.minecraft.server.level.ServerPlayer;

/**
 * The example server with IdleLens loaded, once per test JVM as the host loads it, and its console output captured.
 */
public final class TestHost {
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    public static final ExampleServer HOST;
    public static final String LOADED;
    /** Read by the test classes when they load, so the host loads the mod and its config before any test. */
    public static final CinematicManager MANAGER;

    static {
        System.setOut(new PrintStream(OUT, true));
        try {
            HOST = new ExampleServer(IdleLens.class.getName());
        } catch (ReflectiveOperationException error) {
            throw new ExceptionInInitializerError(error);
        }
        LOADED = OUT.toString();
        MANAGER = IdleLens.CINEMATICS;
    }

    /** Runs console lines and returns what they printed. */
    public static String run(String... lines) {
        OUT.reset();
        for (String line : lines) HOST.run(line);
        return OUT.toString();
    }

    public static ServerPlayer player(String name) {
        return HOST.server.getPlayerList().getPlayerByName(name);
    }

    private TestHost() {
    }
}
