/*
 * Decides whether a lock's set-time Completable should be followed by a time read. perform checks
 * the shared toggle and the accessory's protocol and lock type. A match gets a deferred
 * SetTimeCallable chain, and anything else gets the caller's Completable back untouched inside a
 * SetTimeResult. SetTimeArgs and SetTimeResult are immutable value holders with field-wise
 * equality.
 */
package workarounds;

import co.bratezo.ble.lock.IglooLock;
import co.bratezo.ble.lock.LockType;

import io.reactivex.Completable;
import kotlin.jvm.internal.Intrinsics;

public final class SetTimeAction implements Toggled {

    public SetTimeResult perform(SetTimeArgs args) throws co.bratezo.ble.error.Exception.DecodingException {
        Intrinsics.checkParameterIsNotNull(args, "args");
        // padlocks on protocol 1.0 to 1.2 read the time back after it has been set
        if (isEnabled()
                && args.getAccessory().getProtocolMajorVersion() == 1
                && args.getAccessory().getProtocolMinorVersion() <= 2
                && args.getAccessory().getLockType() == LockType.PADLOCK)
        {
            // defer builds the chain afresh for each subscriber, so perform itself sends nothing
            // to the lock.
            Completable completable = Completable.defer(new SetTimeCallable(args));
            // Throws if defer returned null; the long string is only the message label.
            Intrinsics.checkExpressionValueIsNotNull(completable, "Completable\n            \u2026  )\n                    }");
            return new SetTimeResult(completable);
        }

        // Not applicable, return the default Completable
        return new SetTimeResult(args.getSetTimeCompletable());
    }

    /**
     * Immutable pair of the lock and its set-time Completable; the constructor rejects null for
     * both.
     */
    public static final class SetTimeArgs {
        private final IglooLock accessory;
        private final Completable setTimeCompletable;

        public SetTimeArgs(IglooLock accessory, Completable setTimeCompletable) {
            Intrinsics.checkParameterIsNotNull(accessory, "accessory");
            Intrinsics.checkParameterIsNotNull(setTimeCompletable, "setTimeCompletable");

            this.accessory           = accessory;
            this.setTimeCompletable  = setTimeCompletable;
        }

        public IglooLock getAccessory() { return accessory; }
        public Completable getSetTimeCompletable() { return setTimeCompletable; }

        /**
         * Identity short-cuts to true; otherwise both fields must match under Intrinsics.areEqual.
         */
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof SetTimeArgs) {
                    SetTimeArgs otherArgs = (SetTimeArgs)other;
                    if (    Intrinsics.areEqual(this.accessory, otherArgs.accessory)
                            && Intrinsics.areEqual(this.setTimeCompletable, otherArgs.setTimeCompletable)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        /**
         * Computes 31 * hash(accessory) + hash(completable), which agrees with equals.
         */
        public int hashCode() {
            IglooLock lock = this.accessory;
            int result = (lock != null ? lock.hashCode() : 0) * 31;
            Completable completable = this.setTimeCompletable;
            return result + (completable != null ? completable.hashCode() : 0);
        }

        public String toString() { return "Args(accessory=" + this.accessory + ", setTimeCompletable=" + this.setTimeCompletable + ")"; }
    }

    /**
     * Wraps the Completable the caller should subscribe to; the constructor rejects null.
     */
    public static final class SetTimeResult {
        private final Completable completable;

        public SetTimeResult(Completable fixedCompletable) {
            Intrinsics.checkParameterIsNotNull(fixedCompletable, "fixedCompletable");
            completable = fixedCompletable;
        }

        public Completable getCompletable() { return completable; }

        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof SetTimeResult) {
                    SetTimeResult otherResult = (SetTimeResult)other;
                    if (Intrinsics.areEqual(this.completable, otherResult.completable)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        public int hashCode() {
            Completable value = this.completable;
            return value != null ? value.hashCode() : 0;
        }

        public String toString() {
            return "ReturnVals(fixedCompletable=" + this.completable + ")";
        }
    }

    /**
     * Reads the one static flag shared by every Toggled class.
     */
    public boolean isEnabled() {
        return Toggled.ToggledHelper.isEnabled(this);
    }
}
