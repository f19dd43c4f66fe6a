/*
 * Carries no data; the private constructor leaves INSTANCE as the only instance to post.
 */
package net.melvilia.event;

public class DisconnectEvent {
    public static final DisconnectEvent INSTANCE = new DisconnectEvent();
    private DisconnectEvent() {}
}
