// Stand-in for Minecraft's LivingEntity: an entity with health, effects, equipment and item use.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float maxHealth = 20.0F;
    private float health = maxHealth;
    private InteractionHand usingHand;
    private int useItemRemaining;
    public int hurtTime;
    public int hurtDuration = 10;
    public float hurtDir;

    public LivingEntity(String type, Level level) {
        super(type, level);
        eyeHeight = 1.62F;
    }

    /** Counts down the hurt animation, the item in use (32 ticks) and the effects, dropping those that ran out. */
    @Override
    public void tick() {
        super.tick();
        if (hurtTime > 0) {
            hurtTime--;
        }
        if (usingHand != null && --useItemRemaining <= 0) {
            completeUsingItem();
        }
        effects.values().removeIf(effect -> !effect.tick());
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.clamp(health, 0.0F, maxHealth);
    }

    public float getMaxHealth() {
        return maxHealth;
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    /** Takes the damage, starts the hurt animation, and dies at zero health. */
    public void hurt(float amount) {
        setHealth(health - amount);
        hurtTime = hurtDuration;
        if (isDeadOrDying()) {
            die();
        }
    }

    protected void die() {
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : getOffhandItem();
    }

    /** The armour points of the worn items. */
    public int getArmorValue() {
        int armor = 0;
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            armor += getItemBySlot(slot).getOrDefault(DataComponents.ARMOR, 0);
        }
        return armor;
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return effects.values();
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return effects.get(effect);
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return effects.containsKey(effect);
    }

    public boolean addEffect(MobEffectInstance instance) {
        // The new instance always replaces any existing one and true is returned, unlike
        // Minecraft, which can refuse the effect or merge it with the current one.
        effects.put(instance.getEffect(), instance);
        return true;
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        return effects.remove(effect) != null;
    }

    /** How far an effect's screen overlay has faded in: fully while the effect lasts. */
    public float getEffectBlendFactor(Holder<MobEffect> effect, float partialTick) {
        return hasEffect(effect) ? 1.0F : 0.0F;
    }

    public boolean isUsingItem() {
        return usingHand != null;
    }

    public InteractionHand getUsedItemHand() {
        return usingHand;
    }

    public void startUsingItem(InteractionHand hand) {
        usingHand = hand;
        // Every item takes 32 ticks here, where Minecraft asks the item for its use duration.
        useItemRemaining = 32;
    }

    protected void completeUsingItem() {
        stopUsingItem();
    }

    public void stopUsingItem() {
        usingHand = null;
    }
}
