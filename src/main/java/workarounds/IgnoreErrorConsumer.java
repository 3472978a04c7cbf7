/*
 * Shared RxJava consumer that casts each received object to Throwable and then discards it.
 */
package workarounds;

final class IgnoreErrorConsumer implements io.reactivex.functions.Consumer {
    public static final IgnoreErrorConsumer instance = new IgnoreErrorConsumer();

    public final void onError(Throwable error) {}

    @Override
    public void accept(Object error) {
        onError((Throwable) error);
    }
}
