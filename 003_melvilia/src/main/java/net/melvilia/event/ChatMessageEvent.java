/*
 * Carries one outgoing chat line and a flag that handlers raise to stop it.
 */
package net.melvilia.event;

/** An outgoing chat message; a cancelled one is not sent. */
public class ChatMessageEvent {
    private final String message;
    /**
     * Starts false; cancel only ever raises it, and nothing here lowers it.
     */
    private boolean cancelled;

    public ChatMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() { return message; }

    public void cancel() { cancelled = true; }

    public boolean isCancelled() { return cancelled; }
}
