// Stand-in for Minecraft's LocalPlayer: the client's own player, with its connection; messages to it go to the chat.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Prediction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class LocalPlayer extends AbstractClientPlayer {
    public final ClientPacketListener connection;
    private final Minecraft minecraft;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, ClientPacketListener connection, GameProfile profile) {
        super(level, profile);
        this.minecraft = minecraft;
        this.connection = connection;
    }

    public boolean isControlledCamera() {
        return minecraft.getCameraEntity() == this;
    }

    /**
     * The movement keys walk the player (or move what it rides) 0.2 blocks a tick and the sneak key
     * crouches it, while it is the controlled camera; otherwise its input is left alone.
     */
    @Override
    public void tick() {
        super.tick();
        if (!isControlledCamera()) {
            setDeltaMovement(Vec3.ZERO);
            return;
        }
        Options options = minecraft.options;
        setShiftKeyDown(options.keyShift.isDown());
        int forward = (options.keyUp.isDown() ? 1 : 0) - (options.keyDown.isDown() ? 1 : 0);
        int left = (options.keyLeft.isDown() ? 1 : 0) - (options.keyRight.isDown() ? 1 : 0);
        double yaw = Math.toRadians(getYRot());
        // The keys move the player directly in this stub, with no physics or collision.
        // Minecraft's LocalPlayer feeds them as input to its movement code.
        double dx = (Math.cos(yaw) * left - Math.sin(yaw) * forward) * 0.2;
        double dz = (Math.sin(yaw) * left + Math.cos(yaw) * forward) * 0.2;
        setDeltaMovement(new Vec3(dx, 0, dz));
        Entity vehicle = getVehicle();
        if (vehicle != null) {
            vehicle.setPos(vehicle.getX() + dx, vehicle.getY(), vehicle.getZ() + dz);
        }
        setPos(getX() + dx, getY(), getZ() + dz);
    }

    public void displayClientMessage(Component message, boolean overlay) {
        if (overlay) {
            minecraft.gui.setOverlayMessage(message);
        } else {
            minecraft.gui.getChat().addClientSystemMessage(message);
        }
    }

    public boolean drop(ItemStack stack, boolean throwRandomly, Prediction prediction) {
        if (stack.isEmpty()) {
            return false;
        }
        System.out.println("[drop] " + stack.getCount() + " " + stack.getHoverName().getString());
        return true;
    }
}
