/*
 * Static entry point that passes a set-time Completable for the given lock through a new
 * SetTimeAction. It returns either the same Completable or one that also reads the time back,
 * following SetTimeAction's padlock rule.
 */
package workarounds;

import co.bratezo.ble.lock.IglooLock;

import io.reactivex.Completable;
import kotlin.jvm.internal.Intrinsics;

public abstract class TimeSync {

    public static final Completable queueGetTimeAfterSetTime(Completable setTimeCompletable, IglooLock lock) throws co.bratezo.ble.error.Exception.DecodingException {
        Intrinsics.checkParameterIsNotNull(setTimeCompletable, "$this$queueGetTimeAfterSetTimeIfNeeded");
        Intrinsics.checkParameterIsNotNull(lock, "lock");

        return new SetTimeAction()
                   .perform(
                       new SetTimeAction.SetTimeArgs(
                              lock,
                              setTimeCompletable
                       )
                   ).getCompletable();
    }
}
