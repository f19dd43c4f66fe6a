/*
 * Data-free event whose private constructor leaves INSTANCE as its only instance.
 */
package net.melvilia.event;

public class TickEvent {
    public static final TickEvent INSTANCE = new TickEvent();
    private TickEvent() {}
}
