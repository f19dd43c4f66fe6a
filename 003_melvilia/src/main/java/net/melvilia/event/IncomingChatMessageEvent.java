package net.melvilia.event;

/**
 * An incoming chat message, carrying its plain text.
 */
public final class IncomingChatMessageEvent {

    /**
     * Stored as given; only listeners subscribed to exactly this class receive it.
     */
    private final String message;

    public IncomingChatMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
