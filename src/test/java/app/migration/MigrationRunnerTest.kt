/*
 * Checks that MigrationRunner.toSuspendBlock turns a list of migrations into one suspend block
 * over a MigrationScope. Each step is asked about the data the earlier steps left, and applied
 * steps change the stored value in order. The cleanUp of every applied step runs even after an
 * earlier one throws; the first failure is rethrown and later ones are attached to it as
 * suppressed.
 */
package app.migration

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Kotlin's addSuppressed reads android.os.Build when it is on the class path: outside Robolectric
// that fails and leaves Build unusable for the Robolectric tests run after it in the same JVM.
@RunWith(RobolectricTestRunner::class)
class MigrationRunnerTest {
    private val cleaned = mutableListOf<String>()

    private inner class Step(val name: String, val applies: (String) -> Boolean, val failure: Throwable?) :
        Migration<String> {
        override suspend fun shouldMigrate(currentData: String) = applies(currentData)
        override suspend fun migrate(currentData: String) = currentData + name
        override suspend fun cleanUp() {
            cleaned += name
            failure?.let { throw it }
        }
    }

    @Test
    fun appliesMigrationsInOrderThenRunsEveryCleanUp() {
        var stored = "x"
        val scope = object : MigrationScope<String> {
            override suspend fun updateData(transform: suspend (String) -> String) =
                transform(stored).also { stored = it }
        }
        val first = Exception("first")
        val second = Exception("second")
        // Trace: step 1 sees "x" and applies, giving "x1". Step 2 never applies. Step 3 applies
        // only because it sees "x1", giving "x13". Step 3 being applied therefore shows that each
        // check gets the data already migrated by the steps before it.
        val block = MigrationRunner.toSuspendBlock(
            listOf(Step("1", { true }, first), Step("2", { false }, null), Step("3", { it == "x1" }, second)),
        )
        var thrown: Throwable? = null
        // Nothing here suspends, so the block completes before startCoroutine returns.
        block.startCoroutine(scope, Continuation(EmptyCoroutineContext) { thrown = it.exceptionOrNull() })
        assertEquals("x13", stored)
        assertEquals(listOf("1", "3"), cleaned)
        // Step 1's cleanUp threw first, yet step 3's still ran; step 1's exception is the one the
        // block fails with.
        assertSame(first, thrown)
        assertEquals(listOf(second), thrown!!.suppressed.toList())
    }
}
