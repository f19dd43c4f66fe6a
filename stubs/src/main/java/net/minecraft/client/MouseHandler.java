// Stand-in for Minecraft's MouseHandler: the pointer position, buttons, scrolling and turning the player.
package net.minecraft.client;

import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;

public class MouseHandler {
    private final Minecraft minecraft;
    private double xpos;
    private double ypos;
    private double accumulatedDX;
    private double accumulatedDY;
    /** The button held down over the open screen, which a move drags; null when none. */
    private MouseButtonInfo heldButton;

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public double xpos() {
        return xpos;
    }

    public double ypos() {
        return ypos;
    }

    /** The pointer in GUI-scaled coordinates. */
    public double guiX() {
        return xpos * minecraft.getWindow().getGuiScaledWidth() / minecraft.getWindow().getWidth();
    }

    public double guiY() {
        return ypos * minecraft.getWindow().getGuiScaledHeight() / minecraft.getWindow().getHeight();
    }

    public void onMove(long window, double x, double y) {
        if (window != minecraft.getWindow().handle()) {
            return;
        }
        if (minecraft.screen != null) {
            double fromX = guiX();
            double fromY = guiY();
            xpos = x;
            ypos = y;
            minecraft.screen.mouseMoved(guiX(), guiY());
            if (heldButton != null) {
                minecraft.screen.mouseDragged(new MouseButtonEvent(guiX(), guiY(), heldButton), guiX() - fromX, guiY() - fromY);
            }
        } else {
            accumulatedDX += x - xpos;
            accumulatedDY += y - ypos;
            xpos = x;
            ypos = y;
        }
    }

    /** action: 1 press, 0 release (GLFW). */
    public void onButton(long window, MouseButtonInfo info, int action) {
        if (window != minecraft.getWindow().handle()) {
            return;
        }
        if (minecraft.screen != null) {
            MouseButtonEvent event = new MouseButtonEvent(guiX(), guiY(), info);
            heldButton = action == 1 ? info : null;
            if (action == 1) {
                minecraft.screen.mouseClicked(event, false);
            } else {
                minecraft.screen.mouseReleased(event);
            }
            return;
        }
        for (KeyMapping mapping : minecraft.options.keyMappings) {
            // Mouse bindings are matched here as key -1 - button, so button 0 is key -1; Minecraft
            // keeps mouse keys as a separate input type.
            if (mapping.getKey() == -1 - info.button()) {
                mapping.setDown(action == 1);
                if (action == 1) {
                    mapping.click();
                }
            }
        }
    }

    public void onScroll(long window, double xOffset, double yOffset) {
        if (window != minecraft.getWindow().handle()) {
            return;
        }
        if (minecraft.screen != null) {
            minecraft.screen.mouseScrolled(guiX(), guiY(), xOffset, yOffset);
        } else if (minecraft.player != null && yOffset != 0) {
            int slot = minecraft.player.getInventory().getSelectedSlot() - (int) Math.signum(yOffset);
            minecraft.player.getInventory().setSelectedSlot(Math.floorMod(slot, 9));
        }
    }

    /** Applies the pointer movement since the last frame to the player's rotation. */
    public void turnPlayer(double movementTime) {
        LocalPlayer player = minecraft.player;
        if (player != null && minecraft.screen == null) {
            // The sensitivity option and movementTime are ignored here; Minecraft scales the
            // movement by the sensitivity setting, whose default of 0.5 gives a factor of 1, and
            // then turns the player by 0.15 degrees per pixel, as here.
            player.setYRot(player.getYRot() + (float) (accumulatedDX * 0.15));
            player.setXRot(Mth.clamp(player.getXRot() + (float) (accumulatedDY * 0.15), -90.0F, 90.0F));
        }
        accumulatedDX = 0;
        accumulatedDY = 0;
    }
}
