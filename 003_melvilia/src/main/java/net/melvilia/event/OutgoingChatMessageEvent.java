package net.melvilia.event;

/**
 * An outgoing chat message typed by the local player, carrying its plain text.
 */
public final class OutgoingChatMessageEvent {

    /**
     * Stored as given; only listeners subscribed to exactly this class receive it.
     */
    private final String message;

    public OutgoingChatMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
