/*
 * Abstract base that adds nothing to Toggled; ScanIntervalFilter extends it.
 */
package workarounds;

public abstract class BaseAction implements Toggled {
}
