// Stand-in for Minecraft's MultiPlayerGameMode: the local player's actions (clicks in menus, using items, mining);
// clicks in menus and on blocks are printed.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.BlockHitResult;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;
    private final ClientPacketListener connection;
    private GameType localPlayerMode;
    private boolean isDestroying;

    public MultiPlayerGameMode(Minecraft minecraft, ClientPacketListener connection, GameType mode) {
        this.minecraft = minecraft;
        this.connection = connection;
        this.localPlayerMode = mode;
    }

    public GameType getPlayerMode() {
        return localPlayerMode;
    }

    public void setLocalMode(GameType mode) {
        localPlayerMode = mode;
    }

    public boolean isDestroying() {
        return isDestroying;
    }

    public void setDestroying(boolean destroying) {
        isDestroying = destroying;
    }

    public void handleContainerInput(int containerId, int slot, int button, ContainerInput input, Player player) {
        System.out.println("[container click] menu " + containerId + " slot " + slot + " button " + button + " " + input);
        if (player.containerMenu.containerId == containerId) {
            player.containerMenu.clicked(slot, button, input, player);
        }
    }

    public InteractionResult useItemOn(LocalPlayer player, InteractionHand hand, BlockHitResult hit) {
        BlockPos pos = hit.getBlockPos();
        System.out.println("[use item on] " + pos.getX() + " " + pos.getY() + " " + pos.getZ() + " "
                + player.level().getBlockState(pos).getBlock());
        return player.level().getBlockState(hit.getBlockPos()).isAir() ? InteractionResult.PASS : InteractionResult.SUCCESS;
    }

    public InteractionResult useItem(Player player, InteractionHand hand) {
        // Only food is used over time here: eating starts.
        if (player.getItemInHand(hand).get(DataComponents.FOOD) == null) {
            return InteractionResult.PASS;
        }
        player.startUsingItem(hand);
        return InteractionResult.SUCCESS;
    }
}
