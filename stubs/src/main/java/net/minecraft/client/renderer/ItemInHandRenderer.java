// Stand-in for Minecraft's ItemInHandRenderer: places the held items in the first-person view (records where, draws nothing).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import java.util.Locale;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix4f;

public class ItemInHandRenderer {
    private final List<String> frame;

    public ItemInHandRenderer(List<String> frame) {
        this.frame = frame;
    }

    public void renderHandsWithItems(float partialTick, PoseStack poseStack, AbstractClientPlayer player) {
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.getItemInHand(hand);
            if (!stack.isEmpty()) {
                renderArmWithItem(player, hand, stack, poseStack);
            }
        }
    }

    private void renderArmWithItem(AbstractClientPlayer player, InteractionHand hand, ItemStack stack, PoseStack poseStack) {
        poseStack.pushPose();
        // Fixed offset: no equip or swing motion and partialTick unused, unlike Minecraft, which
        // moves the arm by both and mirrors it for a left-handed main arm.
        poseStack.translate(hand == InteractionHand.MAIN_HAND ? 0.56F : -0.56F, -0.52F, -0.72F);
        renderItem(player, stack, poseStack);
        poseStack.popPose();
    }

    /** Records the item with the translation and scale of the pose it is drawn in. */
    public void renderItem(LivingEntity entity, ItemStack stack, PoseStack poseStack) {
        Matrix4f pose = poseStack.last();
        frame.add(String.format(Locale.ROOT, "hand %s at %.2f,%.2f,%.2f scale %.2f", stack.getHoverName().getString(),
                pose.m30(), pose.m31(), pose.m32(), pose.m00()));
    }
}
