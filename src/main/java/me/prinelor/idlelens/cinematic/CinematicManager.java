/*
 * Tracks every online player's activity each server tick, marks players AFK, and runs at most one
 * idle camera cinematic per player. tick() samples each player's ActivityState, updates the AFK
 * flag, then either advances and checks an existing CinematicSession or starts one once eligible()
 * passes. Sessions end through stop(), which restores the camera and puts a cooldown on the
 * tracker, so start() and stop() must stay paired through the sessions map. The activity and
 * sessions maps are shared by all methods and keyed by player UUID.
 */
package me.prinelor.idlelens.cinematic;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.UUID;

import me.prinelor.idlelens.IdleLens;
import me.prinelor.idlelens.activity.ActivityState;
import me.prinelor.idlelens.api.AfkState;
import me.prinelor.idlelens.api.event.PlayerAfkStateChangedEvent;
import me.prinelor.idlelens.config.IdleLensConfig;
import me.prinelor.idlelens.integration.SparkTpsBridge;
import me.prinelor.idlelens.scene.Scene;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Monster;
import net.neoforged.neoforge.common.NeoForge;

public final class CinematicManager {
    /**
     * Activity trackers by player UUID; entries live until remove() or resetAll(), so cooldowns
     * and idle time survive between sessions.
     */
    private final Map<UUID, ActivityState> activity = new HashMap<>();
    /**
     * Running cinematics by player UUID; a key here means the player's camera is attached to a
     * session anchor.
     */
    private final Map<UUID, CinematicSession> sessions = new HashMap<>();
    private final SparkTpsBridge sparkTps = new SparkTpsBridge();

    /**
     * Runs once per server tick, so idle thresholds below are counted in ticks (seconds times 20).
     */
    public void tick(MinecraftServer server) {
        long tick = server.getTickCount();
        // The TPS guard is skipped for the first 200 server ticks and when MIN_TPS is zero or
        // less; otherwise low TPS ends every session and skips sampling for this tick.
        if (!sessions.isEmpty() && tick > 200L
                && IdleLensConfig.MIN_TPS.get() > 0D && currentTps(server) < IdleLensConfig.MIN_TPS.get()) {
            stopAll(server, "low_tps");
            return;
        }
        for (var player : server.getPlayerList().getPlayers()) {
            // Players seen for the first time get a tracker seeded at the current tick, so their
            // idle time starts from zero.
            ActivityState tracker = activity.computeIfAbsent(player.getUUID(), id -> new ActivityState(player, tick));
            tracker.sample(player, tick, IdleLensConfig.MOVE_TOLERANCE.get(), IdleLensConfig.ROTATION_TOLERANCE.get());
            updateAfkState(player, tracker, tick);
            CinematicSession session = sessions.get(player.getUUID());
            if (session != null) {
                // Movement and other input always end the cinematic, while rotation does so only
                // when CANCEL_ROTATE is on.
                if (tracker.movementChanged() || (tracker.rotationChanged() && IdleLensConfig.CANCEL_ROTATE.get())
                        || tracker.otherChanged()) {
                    stop(player, "activity");
                    continue;
                }
                // A non-null result is the stop reason the session chose, such as "death" or
                // "portal".
                String reason = session.tick(player);
                if (reason != null) stop(player, reason);
                else if (IdleLensConfig.DEBUG.get() && session.sceneTick() % 20 == 0) {
                    IdleLens.LOGGER.info("Debug {} scene={} tick={} camera={}", player.getGameProfile().getName(),
                            session.scene().name(), session.sceneTick(), session.cameraPosition());
                }
            } else if (eligible(player, tracker, tick)) {
                // No forced scene, so the session picks one itself.
                start(player, null);
            }
        }
    }

    /**
     * Prefers spark's five-second TPS; otherwise derives TPS from the average tick time.
     */
    private double currentTps(MinecraftServer server) {
        OptionalDouble sparkValue = sparkTps.getTps5s();
        if (sparkValue.isPresent()) return sparkValue.getAsDouble();
        double milliseconds = server.getAverageTickTimeNanos() / 1_000_000D;
        // 50 ms per tick gives 20 TPS, 100 ms gives 10 TPS, and 25 ms would give 40 but is capped
        // at 20; a zero or negative average counts as 20.
        return milliseconds <= 0D ? 20D : Math.min(20D, 1000D / milliseconds);
    }

    /**
     * Every condition must hold: under the session cap, past the cooldown, idle at least
     * IDLE_SECONDS (for example 60 s needs 1200 ticks), standing still on ground with squared
     * velocity under 0.01, in an allowed dimension when a list is set, and with no living monster
     * within HOSTILE_RADIUS of the bounding box when AVOID_HOSTILES is on.
     */
    private boolean eligible(ServerPlayer p, ActivityState tracker, long tick) {
        return IdleLensConfig.ENABLED.get() && sessions.size() < IdleLensConfig.MAX_SESSIONS.get()
                && tick >= tracker.cooldownUntilTick()
                && tick - tracker.lastActivityTick() >= IdleLensConfig.IDLE_SECONDS.get() * 20L
                && p.isAlive() && !p.isSpectator() && !p.isSleeping() && !p.isPassenger()
                && p.portalProcess == null && p.onGround() && !p.isFallFlying()
                && !p.isInWaterOrBubble() && !p.isInLava() && p.getDeltaMovement().lengthSqr() < 0.01D
                && (IdleLensConfig.ALLOWED_DIMENSIONS.get().isEmpty()
                || IdleLensConfig.ALLOWED_DIMENSIONS.get().contains(p.level().dimension().location().toString()))
                && (!IdleLensConfig.AVOID_HOSTILES.get() || p.serverLevel()
                .getEntitiesOfClass(Monster.class, p.getBoundingBox().inflate(IdleLensConfig.HOSTILE_RADIUS.get()),
                        entity -> entity.isAlive()).isEmpty());
    }

    /**
     * Returns false if a session already exists or no safe starting camera position is found; a
     * forced scene bypasses the random choice but not eligibility-free of those checks.
     */
    public boolean start(ServerPlayer player, Scene forced) {
        if (sessions.containsKey(player.getUUID())) return false;
        long tick = player.server.getTickCount();
        ActivityState tracker = activity.get(player.getUUID());
        long measuredIdleTicks = tracker == null ? 0L : tick - tracker.lastActivityTick();
        // The timer starts at the idle threshold at least, so with IDLE_SECONDS 60 and 300
        // measured idle ticks it shows 1200 ticks.
        long initialAfkTicks = Math.max(IdleLensConfig.IDLE_SECONDS.get() * 20L, measuredIdleTicks);
        CinematicSession session = new CinematicSession(player, forced, initialAfkTicks);
        // A failed start still gets the normal cooldown, so the player is not retried every tick.
        if (!session.start(player)) {
            session.discardAnchor();
            ActivityState failed = activity.computeIfAbsent(player.getUUID(), id -> new ActivityState(player, tick));
            failed.stopped(player, tick, IdleLensConfig.COOLDOWN_SECONDS.get() * 20L,
                    "anchor_or_position_failed");
            return false;
        }
        sessions.put(player.getUUID(), session);
        IdleLens.LOGGER.info("Cinematic started for {} with scene {}", player.getGameProfile().getName(), session.scene().name());
        return true;
    }

    public void stop(ServerPlayer player, String reason) {
        // Removing first keeps the map free of a half-restored session even if restore throws.
        CinematicSession session = sessions.remove(player.getUUID());
        if (session == null) return;
        // If restoring fails, the anchor is still discarded so no orphan entity stays in the
        // world.
        try {
            session.restore(player);
        } catch (RuntimeException error) {
            session.discardAnchor();
            IdleLens.LOGGER.error("Failed to restore camera for {}", player.getGameProfile().getName(), error);
        }
        ActivityState tracker = activity.computeIfAbsent(player.getUUID(), id -> new ActivityState(player, player.server.getTickCount()));
        // Sets the cooldown that eligible() checks before a new start.
        tracker.stopped(player, player.server.getTickCount(), IdleLensConfig.COOLDOWN_SECONDS.get() * 20L, reason);
        IdleLens.LOGGER.info("Cinematic stopped for {}: {}", player.getGameProfile().getName(), reason);
    }

    public void markActivity(ServerPlayer player, String reason) {
        // Ends any cinematic before recording activity, so the AFK update sees the player as
        // active.
        if (sessions.containsKey(player.getUUID())) stop(player, reason);
        long tick = player.server.getTickCount();
        ActivityState tracker = activity.computeIfAbsent(player.getUUID(), id -> new ActivityState(player, tick));
        tracker.mark(player, tick);
        updateAfkState(player, tracker, tick);
    }

    /**
     * Used when a player's state should be dropped entirely; unlike stop() it sets no cooldown and
     * swallows restore errors.
     */
    public void remove(ServerPlayer player, String reason) {
        CinematicSession session = sessions.remove(player.getUUID());
        if (session != null) {
            try {
                session.restore(player);
            } catch (RuntimeException ignored) {
                session.discardAnchor();
            }
        }
        ActivityState tracker = activity.get(player.getUUID());
        // A player who was AFK is marked active first, giving updateAfkState a chance to post the
        // change event before the tracker is dropped.
        if (tracker != null && tracker.afk()) {
            tracker.mark(player, player.server.getTickCount());
            updateAfkState(player, tracker, player.server.getTickCount());
        }
        activity.remove(player.getUUID());
        IdleLens.LOGGER.debug("Player state removed for {}: {}", player.getGameProfile().getName(), reason);
    }

    public void stopAll(MinecraftServer server, String reason) {
        // Stops online players through a copied array, then discards anchors of any sessions left
        // for players no longer online.
        for (var player : server.getPlayerList().getPlayers().toArray(ServerPlayer[]::new))
            stop(player, reason);
        for (CinematicSession session : sessions.values()) session.discardAnchor();
        sessions.clear();
    }

    public void resetAll(MinecraftServer server, String reason) {
        stopAll(server, reason);
        // Also drops trackers, so idle time and cooldowns start over for everyone.
        activity.clear();
    }

    public boolean active(ServerPlayer player) {
        return sessions.containsKey(player.getUUID());
    }

    public boolean isAfk(UUID playerId) {
        ActivityState state = activity.get(playerId);
        return state != null && state.afk();
    }

    /**
     * Empty for players without a tracker; otherwise an immutable snapshot built from the tracker.
     */
    public Optional<AfkState> afkState(UUID playerId) {
        ActivityState state = activity.get(playerId);
        return state == null ? Optional.empty() : Optional.of(snapshot(playerId, state));
    }

    public CinematicSession session(ServerPlayer player) {
        return sessions.get(player.getUUID());
    }

    public ActivityState activity(ServerPlayer player) {
        return activity.get(player.getUUID());
    }

    public int activeCount() {
        return sessions.size();
    }

    /**
     * Posts PlayerAfkStateChangedEvent on the NeoForge bus only when the tracker reports its AFK
     * flag changed.
     */
    private void updateAfkState(ServerPlayer player, ActivityState tracker, long tick) {
        boolean changed = tracker.updateAfk(tick, IdleLensConfig.IDLE_SECONDS.get() * 20L,
                IdleLensConfig.AFK_STATE_API_ENABLED.get());
        if (changed) {
            NeoForge.EVENT_BUS.post(new PlayerAfkStateChangedEvent(player, snapshot(player.getUUID(), tracker)));
        }
    }

    private static AfkState snapshot(UUID playerId, ActivityState tracker) {
        return new AfkState(playerId, tracker.afk(), tracker.idleTicks(),
                tracker.afkSinceTick(), tracker.lastActivityTick());
    }
}
