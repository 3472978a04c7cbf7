/*
 * Checked and carries no message or cause, so callers tell failures apart by type alone.
 */
package app.cbor;

/** A message map held no entries, so it had no type. */
public final class EmptyItemException extends Exception
{
    public EmptyItemException()
    {
        super();
    }
}
