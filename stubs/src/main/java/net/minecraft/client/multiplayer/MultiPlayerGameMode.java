// Stand-in for Minecraft's MultiPlayerGameMode: the local player's actions (clicks in menus, using items, mining);
// clicks in menus and on blocks are printed.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.AbstractSignEditScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;
    private GameType localPlayerMode;
    private boolean isDestroying;
    private BlockPos destroyBlockPos;
    private float destroyProgress;
    private int containerCounter;

    public MultiPlayerGameMode(Minecraft minecraft, ClientPacketListener connection, GameType mode) {
        this.minecraft = minecraft;
        this.localPlayerMode = mode;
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

    /**
     * Breaking the block goes on while attack is held: each tick adds the held item's speed over the stand-in's one
     * hardness (1.5), divided by 30 with the right tool and by 100 without; at 1 the block breaks.
     */
    public boolean continueDestroyBlock(BlockPos pos, Direction face) {
        if (!isDestroying || !pos.equals(destroyBlockPos)) {
            isDestroying = true;
            destroyBlockPos = pos;
            destroyProgress = 0.0F;
        }
        BlockState state = minecraft.level.getBlockState(pos);
        ItemStack tool = minecraft.player.getMainHandItem();
        // The game mode is never checked here, so creative builds up progress like survival. In
        // Minecraft's creative mode the block breaks without building up progress.
        destroyProgress += tool.getDestroySpeed(state) / 1.5F / (tool.isCorrectToolForDrops(state) ? 30 : 100);
        if (destroyProgress >= 1.0F) {
            minecraft.level.setBlock(pos, Blocks.AIR.defaultBlockState());
            System.out.println("[block broken] " + state + " at " + pos.getX() + "," + pos.getY() + "," + pos.getZ());
            isDestroying = false;
        }
        return true;
    }

    public void stopDestroyBlock() {
        isDestroying = false;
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
        openBlockScreen(player, player.level().getBlockState(hit.getBlockPos()), hit.getBlockPos());
        return player.level().getBlockState(hit.getBlockPos()).isAir() ? InteractionResult.PASS : InteractionResult.SUCCESS;
    }

    /** A chest or ender chest opens its menu (27 slots over the player's), a sign its editor. */
    private void openBlockScreen(LocalPlayer player, BlockState state, BlockPos pos) {
        if (state.is(Blocks.OAK_SIGN)) {
            minecraft.setScreen(new AbstractSignEditScreen());
        } else if (state.is(Blocks.CHEST) || state.is(Blocks.ENDER_CHEST)) {
            // The menu opens on the client at once, with an id counted locally. In Minecraft the
            // server opens the menu and sends its id to the client.
            ChestMenu menu = new ChestMenu(++containerCounter, player.getInventory(),
                    state.is(Blocks.CHEST) ? player.level().getChestContainer(pos) : player.getEnderChestInventory(), 3);
            player.containerMenu = menu;
            minecraft.setScreen(new AbstractContainerScreen<>(menu, Component.translatable(state.getBlock().getDescriptionId())));
        }
    }

    public InteractionResult useItem(Player player, InteractionHand hand) {
        if (player.getItemInHand(hand).getItem() instanceof FishingRodItem rod) {
            return rod.use(player.level(), player, hand);
        }
        // Only food is used over time here: eating starts.
        if (player.getItemInHand(hand).get(DataComponents.FOOD) == null) {
            return InteractionResult.PASS;
        }
        player.startUsingItem(hand);
        return InteractionResult.SUCCESS;
    }
}
