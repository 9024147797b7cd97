package reactive.flow;

/**
 * A producer of items received by {@link Subscriber}s.
 */
public interface Publisher<T> {

    /**
     * Adds the given Subscriber.
     *
     * @param subscriber the subscriber
     */
    void subscribe(Subscriber<? super T> subscriber);
}
