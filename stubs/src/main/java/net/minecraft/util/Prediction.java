// Stand-in for Minecraft's Prediction: whether the client applies an action before the server confirms it.
package net.minecraft.util;

public enum Prediction {
    PREDICTED, NOT_PREDICTED
}
