/*
 * Checked, message-less exception; its type alone is the whole report to the caller.
 */
package app.cbor;

/** A message map did not start with its integer type key. */
public final class ExtraDataException extends Exception
{
    public ExtraDataException()
    {
        super();
    }
}
