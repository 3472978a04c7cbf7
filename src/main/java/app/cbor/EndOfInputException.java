/*
 * Checked and message-less; callers catch it to tell a short read from other decoding errors.
 */
package app.cbor;

/** The input ended before the item being read was complete. */
public final class EndOfInputException extends Exception
{
    public EndOfInputException()
    {
        super();
    }
}
