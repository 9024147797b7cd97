package reactive.flow;

/**
 * Message control linking a Publisher and Subscriber.
 */
public interface Subscription {
    /**
     * Requests {@code n} more items for this subscription.
     *
     * @param n the increment of demand
     */
    void request(long n);

    /**
     * Causes the Subscriber to stop receiving items.
     */
    void cancel();
}
