/*
 * Declares two ways to obtain a Result, one of them taking a boolean argument.
 */
package app.sequence;

import result.Result;

public interface ResultSource {
    Result fetch();

    Result fetchConditionally(boolean bool);
}
