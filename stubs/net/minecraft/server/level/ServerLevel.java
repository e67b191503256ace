// Stand-in for Minecraft's ServerLevel (the host can't be had here): a map of placed blocks (stone ground below
// y = 0, air elsewhere) and a list of entities.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class ServerLevel {
    /** Blocks per step of the ray walk in clip. */
    private static final double CLIP_STEP = 0.01D;
    private final MinecraftServer server;
    private final ResourceKey<ServerLevel> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final WorldBorder worldBorder = new WorldBorder();

    public ServerLevel(MinecraftServer server, ResourceLocation dimension) {
        this.server = server;
        this.dimension = new ResourceKey<>(dimension);
    }

    public ResourceKey<ServerLevel> dimension() { return dimension; }
    /**
     * This uses the server's tick count, while Minecraft keeps a separate game time for each
     * level.
     */
    public long getGameTime() { return server.getTickCount(); }
    public WorldBorder getWorldBorder() { return worldBorder; }
    public void setBlock(BlockPos pos, BlockState state) { blocks.put(pos, state); }
    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, pos.y() < 0 ? BlockState.STONE : BlockState.AIR); }
    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

    /** Walks the ray in small steps and stops at the first point inside a solid block, or a fluid for Fluid.ANY. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 delta = context.to().subtract(context.from());
        int steps = (int) Math.ceil(delta.length() / CLIP_STEP);
        for (int i = 0; i <= steps; i++) {
            Vec3 point = context.from().add(delta.scale(steps == 0 ? 0D : (double) i / steps));
            BlockState state = getBlockState(BlockPos.containing(point));
            // Only stone, and water under Fluid.ANY, stop the ray, while Minecraft tests each
            // block's collision shape.
            if (state == BlockState.STONE || (context.fluid() == ClipContext.Fluid.ANY && state == BlockState.WATER)) {
                return new BlockHitResult(point, false);
            }
        }
        return new BlockHitResult(context.to(), true);
    }

    public boolean addFreshEntity(Entity entity) {
        // This rejects only the same object added again, while Minecraft rejects any entity whose
        // UUID is already present.
        if (entities.contains(entity)) return false;
        return entities.add(entity);
    }

    public void removeEntity(Entity entity) { entities.remove(entity); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        return entities.stream().filter(type::isInstance).map(type::cast)
                .filter(entity -> entity.getBoundingBox().intersects(box) && filter.test(entity)).toList();
    }
}
