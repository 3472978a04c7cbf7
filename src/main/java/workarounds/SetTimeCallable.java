/*
 * Builds the padlock chain at subscription: it runs the set-time Completable, then reads the time
 * and discards it, turning read errors into completion; a set-time error still fails the chain.
 */
package workarounds;

import java.util.concurrent.Callable;

final class SetTimeCallable implements Callable {
    final SetTimeAction.SetTimeArgs args;

    SetTimeCallable(SetTimeAction.SetTimeArgs args) { this.args = args; }

    @Override
    public final io.reactivex.Completable call() {
        return args.getSetTimeCompletable()
                   .doOnComplete(NoOpAction.instance)
                   .andThen(args.getAccessory().getTime(null)
                   .ignoreElement()
                   .doOnError(IgnoreErrorConsumer.instance)
                   .onErrorComplete()
        );
    }
}
