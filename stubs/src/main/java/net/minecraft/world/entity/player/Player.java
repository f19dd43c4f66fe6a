// Stand-in for Minecraft's Player: a living entity with an account, inventory, menus, experience, food,
// a fishing hook and the place it last died.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.Optional;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory();
    private final PlayerEnderChestContainer enderChestInventory = new PlayerEnderChestContainer();
    private final FoodData foodData = new FoodData();
    private Optional<GlobalPos> lastDeathLocation = Optional.empty();
    public final InventoryMenu inventoryMenu = new InventoryMenu(inventory);
    public AbstractContainerMenu containerMenu = inventoryMenu;
    public int experienceLevel;
    public float experienceProgress;
    public int totalExperience;
    public FishingHook fishing;

    public Player(Level level, GameProfile gameProfile) {
        super("player", level);
        this.gameProfile = gameProfile;
        this.uuid = gameProfile.id();
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    @Override
    public Component getName() {
        return Component.literal(gameProfile.name());
    }

    @Override
    public SoundSource getSoundSource() {
        return SoundSource.PLAYERS;
    }

    /** A player's own sounds have it as their source, so the side that runs it hears them. */
    @Override
    public void playSound(SoundEvent sound, float volume, float pitch) {
        level().playSound(this, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public PlayerEnderChestContainer getEnderChestInventory() {
        return enderChestInventory;
    }

    public FoodData getFoodData() {
        return foodData;
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return inventory.getItem(slotIndex(slot));
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        inventory.setItem(slotIndex(slot), stack);
    }

    private int slotIndex(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelectedSlot();
            case OFFHAND -> Inventory.SLOT_OFFHAND;
            default -> 36 + slot.ordinal() - EquipmentSlot.FEET.ordinal();
        };
    }

    /** Eaten food fills the hunger bar and is used up, with a burp. */
    @Override
    protected void completeUsingItem() {
        ItemStack food = getItemInHand(getUsedItemHand());
        FoodProperties properties = food.get(DataComponents.FOOD);
        if (properties != null) {
            foodData.eat(properties);
            food.shrink(1);
            playSound(SoundEvents.PLAYER_BURP, 0.5F, 1.0F);
        }
        super.completeUsingItem();
    }

    public Optional<GlobalPos> getLastDeathLocation() {
        return lastDeathLocation;
    }

    @Override
    protected void die() {
        // Only the death position is recorded; in Minecraft, dying also drops loot and runs the
        // living entity's death handling.
        lastDeathLocation = Optional.of(new GlobalPos(level.dimension(), blockPosition()));
    }

    /** Points needed from this level to the next: 7 + 2n below 15, 37 + 5(n-15) below 30, 112 + 9(n-30) above. */
    public int getXpNeededForNextLevel() {
        return experienceLevel >= 30 ? 112 + (experienceLevel - 30) * 9
                : experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2;
    }

    public void giveExperiencePoints(int points) {
        totalExperience += points;
        float gained = experienceProgress * getXpNeededForNextLevel() + points;
        while (gained >= getXpNeededForNextLevel()) {
            gained -= getXpNeededForNextLevel();
            experienceLevel++;
        }
        experienceProgress = gained / getXpNeededForNextLevel();
    }

    public void giveExperienceLevels(int levels) {
        // Clamping at zero keeps the progress and total experience, which Minecraft resets to zero
        // in that case.
        experienceLevel = Math.max(0, experienceLevel + levels);
    }
}
