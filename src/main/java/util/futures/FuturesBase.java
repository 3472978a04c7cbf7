package util.futures;

/** Superclass of Futures; none of its members is called. */
public abstract class FuturesBase {
}
