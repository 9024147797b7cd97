package reactive.flow;

/**
 * A receiver of items from a {@link Publisher}.
 */
public interface Subscriber<T> {
    /**
     * Method invoked with the Subscription linking this Subscriber to its Publisher.
     *
     * @param subscription a new subscription
     */
    void onSubscribe(Subscription subscription);

    /**
     * Method invoked with a Subscription's next item.
     *
     * @param item the item
     */
    void onNext(T item);

    /**
     * Method invoked when the Publisher has failed.
     *
     * @param throwable the exception
     */
    void onError(Throwable throwable);

    /**
     * Method invoked when the Publisher has no more items.
     */
    void onComplete();
}
