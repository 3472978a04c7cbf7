/*
 * Stateless RxJava Action whose run does nothing, exposed as one shared instance.
 */
package workarounds;

final class NoOpAction implements io.reactivex.functions.Action {
    public static final NoOpAction instance = new NoOpAction();

    @Override
    public final void run() {}
}
