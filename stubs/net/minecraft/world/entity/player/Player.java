// Stand-in for Minecraft's Player (the host can't be had here).
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory();
    public boolean spectator;

    protected Player(ServerLevel level, GameProfile gameProfile) { super(null, level); this.gameProfile = gameProfile; }

    public GameProfile getGameProfile() { return gameProfile; }
    public Inventory getInventory() { return inventory; }
    public boolean isSpectator() { return spectator; }
    /**
     * Fixed at standing height here; Minecraft lowers it when crouching or swimming.
     */
    @Override public float getEyeHeight() { return 1.62F; }
}
