// Stand-in for Minecraft's FoodData: a player's hunger and saturation.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;

    public int getFoodLevel() {
        return foodLevel;
    }

    /**
     * Clamped to 0-20 here; the game stores it unchecked.
     */
    public void setFoodLevel(int foodLevel) {
        this.foodLevel = Math.clamp(foodLevel, 0, 20);
    }

    public boolean needsFood() {
        return foodLevel < 20;
    }

    public void eat(FoodProperties food) {
        setFoodLevel(foodLevel + food.nutrition());
        saturationLevel = Math.min(saturationLevel + food.saturation(), foodLevel);
    }
}
