/*
 * Pulls a desired camera position back toward the focus so it stays inside the world border, out
 * of blocks and fluids, and no closer than the configured minimum distance. A ray from the focus
 * finds the first solid or fluid hit and stops just short of it. Small extra steps back follow
 * while the resulting cell is still occupied. A null result means no usable spot exists; a
 * Constraint carries the final position and whether it was moved.
 */
package me.prinelor.idlelens.camera;

import me.prinelor.idlelens.config.IdleLensConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class CameraSafety {
    private static final double SURFACE_MARGIN = 0.22;

    public record Constraint(Vec3 position, boolean obstructed) {
    }

    public static Constraint constrain(ServerLevel level, Vec3 focus, Vec3 desired) {
        // With collision checks off, the desired point is returned as is and the border and
        // distance checks are skipped as well.
        if (!IdleLensConfig.COLLISION_CHECK.get()) return new Constraint(desired, false);
        if (!level.getWorldBorder().isWithinBounds(BlockPos.containing(desired))) return null;
        Vec3 delta = desired.subtract(focus);
        double desiredDistance = delta.length();
        // When the minimum is positive, this also rules out a zero-length delta before it is
        // divided by in the next step.
        if (desiredDistance < IdleLensConfig.MIN_PLAYER_DISTANCE.get()) return null;
        Vec3 direction = delta.scale(1.0D / desiredDistance);
        BlockHitResult hit = level.clip(new ClipContext(focus, desired, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.ANY, (Entity) null));
        // Ray trace against block collision shapes and fluids; entities are not considered.
        boolean blocked = hit.getType() != HitResult.Type.MISS;
        double distance = desiredDistance;
        // Stops 0.22 blocks short of the hit: a hit 4.0 blocks from the focus gives a distance of
        // 3.78.
        if (blocked) distance = Math.max(0.0D, focus.distanceTo(hit.getLocation()) - SURFACE_MARGIN);
        if (distance < IdleLensConfig.MIN_PLAYER_DISTANCE.get()) return null;
        Vec3 result = focus.add(direction.scale(distance));
        // Up to six steps of 0.08 blocks (0.48 in total) while the point's cell has a collision
        // shape or fluid; any step marks the result as obstructed.
        for (int i = 0; i < 6 && occupied(level, result); i++) {
            distance -= 0.08D;
            if (distance < IdleLensConfig.MIN_PLAYER_DISTANCE.get()) return null;
            result = focus.add(direction.scale(distance));
            blocked = true;
        }
        // This recheck catches the case where all six steps ran and the cell is still occupied.
        return occupied(level, result) ? null : new Constraint(result, blocked);
    }

    /**
     * Tests only the single block cell that contains the point; any non-empty collision shape
     * counts, even a partial one.
     */
    private static boolean occupied(ServerLevel level, Vec3 position) {
        BlockPos pos = BlockPos.containing(position);
        return !level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()
                || !level.getFluidState(pos).isEmpty();
    }

    private CameraSafety() {
    }
}
