/*
 * Drives one player's idle cinematic: it captures the player's position, yaw and dimension at
 * start, picks scenes from a seeded SceneSelector, and moves an invisible TextDisplay anchor that
 * the client camera is attached to. Each tick validates the player, advances scene progress, cuts
 * to a new scene when the duration runs out, and computes a camera position that backs in toward
 * the focus on collision and eases back out once clear. A hard cut spawns a fresh anchor instead
 * of moving the old one. restore() or discardAnchor() must run at the end so the anchor is removed
 * and the state becomes ENDED.
 */
package me.prinelor.idlelens.cinematic;

import java.util.Locale;
import java.util.UUID;

import me.prinelor.idlelens.camera.CameraMath;
import me.prinelor.idlelens.camera.CameraSafety;
import me.prinelor.idlelens.config.IdleLensConfig;
import me.prinelor.idlelens.scene.Scene;
import me.prinelor.idlelens.scene.SceneRegistry;
import me.prinelor.idlelens.scene.SceneSelector;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetCameraPacket;
import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Display.TextDisplay;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

public final class CinematicSession {
    /**
     * One step of 1/256 of a turn, 1.40625 degrees, the precision of byte-encoded angles in entity
     * packets.
     */
    private static final double ANGLE_STEP = 360D / 256D;
    /**
     * Consecutive unobstructed ticks needed before a collision-shortened radius starts growing
     * again.
     */
    private static final int CLEAR_HYSTERESIS_TICKS = 5;
    /**
     * Blocks added to the radius per tick while recovering; from 2.0 to a desired 3.0 takes 14
     * growth ticks after the 5-tick wait.
     */
    private static final double RADIUS_RECOVERY_PER_TICK = 0.075D;

    private final UUID playerId;
    private final Vec3 origin;
    private final String dimension;
    private final float baseYaw;
    private final long seed;
    private final SceneSelector selector;
    private TextDisplay anchor;
    private Scene scene;
    private int sceneTick;
    private long afkTicks;
    /**
     * NaN means no radius has been measured yet for the current scene; resolve() seeds it on first
     * use.
     */
    private double constrainedDistance = Double.NaN;
    private int clearTicks;
    private boolean collisionLimited;
    /**
     * While false, the next moveAnchor recomputes and locks the anchor's yaw and pitch.
     */
    private boolean rotationInitialized;
    /**
     * Yaw and pitch stay fixed for a whole scene, so the camera slides without turning.
     */
    private float stableYaw;
    private float stablePitch;
    private Vec3 cameraPosition = Vec3.ZERO;
    /**
     * Point on the unswayed scene direction at the camera's real distance; rotation is aimed from
     * here so sway does not tilt the view.
     */
    private Vec3 lookReferencePosition = Vec3.ZERO;
    private SessionState state = SessionState.STARTING;

    public CinematicSession(ServerPlayer player, Scene forcedScene, long initialAfkTicks) {
        this.playerId = player.getUUID();
        this.origin = player.position();
        this.dimension = player.level().dimension().location().toString();
        this.baseYaw = player.getYRot();
        // The seed mixes the player's UUID with world game time, so the same player gets different
        // scene orders at different times.
        this.seed = player.getUUID().getMostSignificantBits() ^ player.level().getGameTime();
        this.selector = new SceneSelector(seed);
        this.scene = forcedScene != null ? forcedScene : selector.next(64.0D);
        // Negative starting values are clamped to zero.
        this.afkTicks = Math.max(0L, initialAfkTicks);
    }

    /**
     * Returns false instead of throwing on any runtime error, and shows the timer only after an
     * anchor is placed.
     */
    public boolean start(ServerPlayer player) {
        try {
            Vec3 first = findSceneStart(player);
            if (first == null) return false;
            boolean started = replaceAnchor(player, first);
            if (started) {
                sendAfkTimer(player);
            }
            return started;
        } catch (RuntimeException error) {
            return false;
        }
    }

    /**
     * Returns null to keep running or a reason string that makes the manager stop the session.
     */
    public String tick(ServerPlayer player) {
        // A session whose start failed is still STARTING and is rejected here.
        if (state != SessionState.ACTIVE && state != SessionState.CUTTING) return "invalid_state";
        if (!player.isAlive()) return "death";
        if (!dimension.equals(player.level().dimension().location().toString())) return "dimension_change";
        if (anchor == null || anchor.isRemoved() || anchor.level() != player.level()) return "anchor_invalid";
        if (IdleLensConfig.CANCEL_VEHICLE.get() && player.isPassenger()) return "vehicle";
        if (IdleLensConfig.CANCEL_SLEEP.get() && player.isSleeping()) return "sleep";
        if (player.portalProcess != null) return "portal";
        if (outsideMovementBoundary(player)) return "movement_boundary";

        sceneTick++;
        afkTicks++;
        int duration = sceneDuration();
        // For example, a 200-tick scene at SCENE_SPEED 2.0 lasts 100 ticks, so the cut happens
        // when sceneTick reaches 100.
        boolean hardCut = sceneTick >= duration;
        if (hardCut) {
            state = SessionState.CUTTING;
            scene = selector.next(64.0D);
            sceneTick = 0;
            resetPoseState();
        }
        // Duration is recomputed because a cut may have changed the scene; progress runs from 0 up
        // to just under 1.
        Vec3 position = resolve(player, (double) sceneTick / sceneDuration());
        // If the current path has no safe position, another scene is searched from its start and
        // treated as a cut.
        if (position == null) {
            scene = selector.next(64.0D);
            sceneTick = 0;
            resetPoseState();
            position = findSceneStart(player);
            hardCut = true;
        }
        if (position == null) return "no_safe_camera_position";
        if (hardCut) {
            // A cut spawns a new anchor so the camera jumps rather than interpolating across the
            // scene change.
            if (!replaceAnchor(player, position)) return "anchor_replacement_failed";
        } else {
            moveAnchor(anchor, position, player, true);
        }
        // Refreshes the action bar once every 20 ticks.
        if (afkTicks % 20L == 0L) {
            sendAfkTimer(player);
        }
        state = SessionState.ACTIVE;
        return null;
    }

    private Vec3 findSceneStart(ServerPlayer player) {
        // Tries at most as many scene picks as the registry holds, resetting pose state between
        // attempts; null means none gave a safe start.
        for (int attempt = 0; attempt < SceneRegistry.ALL.size(); attempt++) {
            Vec3 position = resolve(player, 0D);
            if (position != null) return position;
            scene = selector.next(64.0D);
            sceneTick = 0;
            resetPoseState();
        }
        return null;
    }

    private boolean outsideMovementBoundary(ServerPlayer player) {
        Vec3 current = player.position();
        // A non-finite position always counts as leaving the boundary.
        if (!Double.isFinite(current.x) || !Double.isFinite(current.y) || !Double.isFinite(current.z)) return true;
        double tolerance = IdleLensConfig.MOVE_TOLERANCE.get();
        // Squared comparison; with tolerance 0.5 the player may drift 0.5 blocks, that is 0.25
        // squared.
        return current.distanceToSqr(origin) > tolerance * tolerance;
    }

    /**
     * Builds the scene's target position with sway, clamps it through CameraSafety against the
     * focus, applies collision smoothing and verifies the result again; null means no safe
     * position.
     */
    private Vec3 resolve(ServerPlayer player, double progress) {
        Vec3 focus = focusPoint();
        Vec3 baseDesired = CameraMath.basePosition(origin, baseYaw, scene, progress);
        Vec3 desired = baseDesired.add(CameraMath.swayOffset(baseYaw, scene, progress, seed));
        CameraSafety.Constraint constraint = CameraSafety.constrain(player.serverLevel(), focus, desired);
        if (constraint == null) return null;

        Vec3 desiredDelta = desired.subtract(focus);
        double desiredDistance = desiredDelta.length();
        double allowedDistance = constraint.position().distanceTo(focus);
        if (Double.isNaN(constrainedDistance)) {
            constrainedDistance = allowedDistance;
        }

        // A shrink of more than 1e-4 is treated like an obstruction so tiny float noise does not
        // trigger it.
        if (constraint.obstructed() || allowedDistance + 1.0E-4D < constrainedDistance) {
            // Скъсява радиуса веднага при препятствие.
            constrainedDistance = allowedDistance;
            collisionLimited = true;
            clearTicks = 0;
        } else if (collisionLimited) {
            // Връща само след няколко безколизионни тика, за да не дрънка от края на блок.
            if (++clearTicks >= CLEAR_HYSTERESIS_TICKS) {
                // Growth never passes the desired distance, and the limit is cleared once within
                // 0.001 of it.
                constrainedDistance = Math.min(desiredDistance, constrainedDistance + RADIUS_RECOVERY_PER_TICK);
                if (constrainedDistance >= desiredDistance - 1.0E-3D) collisionLimited = false;
            }
        } else {
            constrainedDistance = desiredDistance;
        }

        double finalDistance = Math.min(desiredDistance, constrainedDistance);
        Vec3 candidate = focus.add(desiredDelta.normalize().scale(finalDistance));
        // The smoothed distance may still hit blocks, so it is checked again and the radius
        // shrinks further if needed.
        CameraSafety.Constraint verified = CameraSafety.constrain(player.serverLevel(), focus, candidate);
        if (verified == null) return null;
        if (verified.position().distanceTo(focus) + 1.0E-4D < finalDistance) {
            constrainedDistance = verified.position().distanceTo(focus);
            collisionLimited = true;
            clearTicks = 0;
        }
        cameraPosition = verified.position();
        Vec3 baseDirection = baseDesired.subtract(focus).normalize();
        lookReferencePosition = focus.add(baseDirection.scale(cameraPosition.distanceTo(focus)));
        return cameraPosition;
    }

    /**
     * The new anchor is placed and spawned before the camera switches to it, and the old one is
     * discarded only after, so the client never watches a removed entity; on a failed spawn the
     * old anchor stays.
     */
    private boolean replaceAnchor(ServerPlayer player, Vec3 position) {
        TextDisplay previous = anchor;
        TextDisplay replacement = createAnchor(player);
        rotationInitialized = false;
        // No packet is needed because the entity is spawned already at its position.
        moveAnchor(replacement, position, player, false);
        if (!player.serverLevel().addFreshEntity(replacement)) return false;
        anchor = replacement;
        player.connection.send(new ClientboundSetCameraPacket(replacement));
        if (previous != null && !previous.isRemoved()) previous.discard();
        state = SessionState.ACTIVE;
        return true;
    }

    private TextDisplay createAnchor(ServerPlayer player) {
        TextDisplay result = new TextDisplay(EntityType.TEXT_DISPLAY, player.serverLevel());
        result.setInvisible(true);
        result.setInvulnerable(true);
        result.setNoGravity(true);
        result.setSilent(true);
        result.noPhysics = true;
        CompoundTag data = new CompoundTag();
        result.saveWithoutId(data);
        // Sets the display's teleport duration to one tick through an NBT save and load round
        // trip.
        data.putInt("teleport_duration", 1);
        result.load(data);
        return result;
    }

    private void moveAnchor(TextDisplay target, Vec3 position, ServerPlayer player, boolean sendPacket) {
        boolean initializingRotation = !rotationInitialized;
        if (!rotationInitialized) {
            float[] look = CameraMath.lookAt(lookReferencePosition, focusPoint());
            stableYaw = quantize(look[0]);
            stablePitch = quantize(Mth.clamp(look[1], -89F, 89F));
            rotationInitialized = true;
        }
        // Изважда височината на очите, за да са очите на entity-то точно в позицията.
        target.moveTo(position.x, position.y - target.getEyeHeight(), position.z, stableYaw, stablePitch);
        // On a fresh rotation the previous position and rotation are set equal to the new ones, so
        // nothing interpolates from the entity's default pose.
        if (initializingRotation) target.setOldPosAndRot();
        if (sendPacket) player.connection.send(new ClientboundTeleportEntityPacket(target));
    }

    /**
     * Показва AFK таймера и подсказката за изход в action bar-а.
     */
    private void sendAfkTimer(ServerPlayer player) {
        // For example, 7530 ticks is 376 seconds and shows as 06:16; minutes are not capped, so an
        // hour shows 60:00.
        long totalSeconds = afkTicks / 20L;
        long minutes = totalSeconds / 60L;
        long seconds = totalSeconds % 60L;
        String elapsed = String.format(Locale.ROOT, "%02d:%02d", minutes, seconds);
        String hint = IdleLensConfig.EXIT_HINT.get().strip();
        String message = hint.isEmpty() ? "AFK " + elapsed : "AFK " + elapsed + "  •  " + hint;
        player.displayClientMessage(Component.literal(message), true);
    }

    /**
     * Rounds to the nearest byte angle step: 10 degrees gives 7 steps, 9.84375 degrees.
     */
    private static float quantize(float angle) {
        return (float) (Math.round(angle / ANGLE_STEP) * ANGLE_STEP);
    }

    private void resetPoseState() {
        constrainedDistance = Double.NaN;
        clearTicks = 0;
        collisionLimited = false;
        rotationInitialized = false;
    }

    /**
     * Higher SCENE_SPEED shortens a scene, with a floor of one tick.
     */
    private int sceneDuration() {
        return Math.max(1, (int) (scene.durationTicks() / IdleLensConfig.SCENE_SPEED.get()));
    }

    private Vec3 focusPoint() {
        Vec3 head = origin.add(0D,
                scene.focusHeight() + IdleLensConfig.FOCUS_HEIGHT.get() - 1.35D, 0D);
        // The focus sits above origin at scene focusHeight plus FOCUS_HEIGHT minus 1.35, shifted
        // sideways only when the scene has a side offset.
        if (Math.abs(scene.focusSideOffset()) < 1.0E-6D) return head;
        // At yaw plus start angle 0 the side axis is +x; at 90 degrees it is +z.
        double angle = -Math.toRadians(baseYaw + scene.startAngle());
        Vec3 frameSide = new Vec3(Math.cos(angle), 0D, -Math.sin(angle));
        return head.add(frameSide.scale(scene.focusSideOffset()));
    }

    /**
     * Calling again after it has ended does nothing.
     */
    public void restore(ServerPlayer player) {
        if (state == SessionState.ENDED) return;
        state = SessionState.RESTORING;
        try {
            player.connection.send(new ClientboundSetCameraPacket(player));
        } finally {
            // The finally block clears the action bar and discards the anchor even if sending the
            // camera packet throws.
            player.displayClientMessage(Component.empty(), true);
            if (anchor != null && !anchor.isRemoved()) anchor.discard();
            anchor = null;
            state = SessionState.ENDED;
        }
    }

    /**
     * Ends the session without sending the player's camera back.
     */
    public void discardAnchor() {
        if (anchor != null && !anchor.isRemoved()) anchor.discard();
        anchor = null;
        state = SessionState.ENDED;
    }

    public UUID playerId() { return playerId; }
    public Vec3 origin() { return origin; }
    public Scene scene() { return scene; }
    public int sceneTick() { return sceneTick; }
    public Vec3 cameraPosition() { return cameraPosition; }
    public SessionState state() { return state; }
}
