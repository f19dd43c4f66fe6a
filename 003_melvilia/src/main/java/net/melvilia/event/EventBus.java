package net.melvilia.event;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

/**
 * A small priority-ordered publish/subscribe bus.
 *
 * <p>Events are dispatched by their runtime class. Listeners with a higher
 * {@code priority} run first; ties are broken by registration order.
 *
 * <p>Subscriptions return a {@link Runnable} that removes the listener.
 *
 * <p>Listener lists use {@link CopyOnWriteArrayList}, so dispatch iterates a
 * stable snapshot while subscriptions change.
 */
public class EventBus {

    /**
     * The sequence comes from one shared counter, so it is unique and breaks every priority tie;
     * compareTo never returns 0 for two distinct subscriptions.
     */
    private record Subscription(int priority, long sequence, Consumer<?> listener)
            implements Comparable<Subscription> {
        @Override
        public int compareTo(Subscription o) {
            // Higher priority first; then lower sequence (earlier registration) first.
            int byPriority = Integer.compare(o.priority, this.priority);
            if (byPriority != 0) return byPriority;
            return Long.compare(this.sequence, o.sequence);
        }
    }

    private final Map<Class<?>, List<Subscription>> listeners = new ConcurrentHashMap<>();
    private final AtomicLong sequencer = new AtomicLong();

    /** Subscribe with default (0) priority. */
    public <T> Runnable subscribe(Class<T> type, Consumer<T> listener) {
        return subscribe(type, listener, 0);
    }

    /**
     * Subscribe a listener for a given event type.
     *
     * @return a runnable that, when invoked, removes this subscription
     */
    public <T> Runnable subscribe(Class<T> type, Consumer<T> listener, int priority) {
        // Priorities [5, 0, 0] plus a new 0 make the scan find no later-sorting entry, so the new
        // one is appended at index 3.
        Subscription sub = new Subscription(priority, sequencer.incrementAndGet(), listener);
        List<Subscription> list = listeners.computeIfAbsent(type, k -> new CopyOnWriteArrayList<>());

        // Insert before the first subscription that sorts after this one, keeping the list ordered.
        int idx = list.size();
        for (int i = 0; i < list.size(); i++) {
            if (sub.compareTo(list.get(i)) < 0) {
                idx = i;
                break;
            }
        }
        list.add(idx, sub);

        // Removes the first entry in list order holding this listener, which is not necessarily
        // this subscription if the same consumer was subscribed twice.
        return () -> unsubscribe(type, listener);
    }

    public <T> void unsubscribe(Class<T> type, Consumer<T> listener) {
        List<Subscription> list = listeners.get(type);
        if (list == null) return;
        for (int i = 0; i < list.size(); i++) {
            // Reference comparison: an equal but separately created lambda does not match.
            if (list.get(i).listener() == listener) {
                list.remove(i);
                return;
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T> void post(T event) {
        // Dispatch matches the exact runtime class only; listeners for supertypes or interfaces
        // are not called. A null event throws from getClass.
        List<Subscription> list = listeners.get(event.getClass());
        if (list == null) return;
        for (Subscription sub : list) {
            ((Consumer<T>) sub.listener()).accept(event);
        }
    }
}
