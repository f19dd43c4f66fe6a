/*
 * Checks EventBus dispatch: a higher priority runs first, equal priorities run in subscription
 * order, only handlers for the posted class run, and the Runnable that subscribe returns removes
 * just its own handler.
 */
package net.melvilia.event;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class EventBusTest {
    @Test
    void higherPriorityFirstThenRegistrationOrderUntilUnsubscribed() {
        EventBus bus = new EventBus();
        List<String> calls = new ArrayList<>();
        bus.subscribe(KeyEvent.class, e -> calls.add("first"));
        Runnable unsubscribe = bus.subscribe(KeyEvent.class, e -> calls.add("second"));
        // Subscribed last but runs first, so the two-argument subscribe must use a priority below
        // 5.
        bus.subscribe(KeyEvent.class, e -> calls.add("urgent"), 5);
        // Never called here, because only KeyEvent is posted.
        bus.subscribe(MouseButtonEvent.class, e -> calls.add("mouse"));
        bus.post(new KeyEvent(65, 1));
        assertEquals(List.of("urgent", "first", "second"), calls);

        calls.clear();
        unsubscribe.run();
        bus.post(new KeyEvent(65, 1));
        assertEquals(List.of("urgent", "first"), calls);
    }
}
