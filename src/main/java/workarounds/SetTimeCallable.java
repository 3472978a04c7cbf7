package workarounds;

import java.util.concurrent.Callable;

final class SetTimeCallable implements Callable {
    final SetTimeAction.SetTimeArgs args;

    SetTimeCallable(SetTimeAction.SetTimeArgs $args) { this.args = $args; }

    @Override
    public final J4.a_2 call() {
        // Starts from the caller's set-time completable and appends the time read. Errors handed
        // to IgnoreErrorConsumer are dropped.
        return args.getSetTimeCompletable()
                   .j(NoOpAction.instance)
                   .b(args.getAccessory().getTime(null)
                   .k()
                   .k(IgnoreErrorConsumer.instance)
                   .q()
        );
    }
}
