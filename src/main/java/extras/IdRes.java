package extras;

/**
 * Public and non-final, so any code can reassign this default id.
 */
public abstract class IdRes {

    // Android resource id
    public static int defaultLayoutRes = 2131230931;
}
