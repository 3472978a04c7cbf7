/*
 * Routes activity results to lambdas. create attaches a tagged headless fragment, or reuses one
 * already there. launch hands out a fresh request code and stores the callback, and
 * onActivityResult removes the callback and calls it.
 */
package result

import android.app.Activity
import android.app.Fragment
import android.content.Intent

/**
 * Starts activities for a result on behalf of [Activity] and calls back with each one's [Result],
 * through a headless fragment added to the activity (so the activity itself needs no
 * `onActivityResult`).
 */
class ResultHandler private constructor(private val fragment: ResultFragment) {

    fun launch(intent: Intent, callback: (Result) -> Unit) = fragment.launch(intent, callback)

    class ResultFragment : Fragment() {
        private val callbacks = HashMap<Int, (Result) -> Unit>()
        private var nextRequestCode = 1

        fun launch(intent: Intent, callback: (Result) -> Unit) {
            // Codes start at 1 and grow with each launch, so two launches never share a callback
            // slot.
            val requestCode = nextRequestCode++
            callbacks[requestCode] = callback
            startActivityForResult(intent, requestCode)
        }

        @Deprecated("Deprecated in Java")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            // remove makes each callback fire at most once; an unknown code is ignored, and the
            // returned data is not passed on.
            callbacks.remove(requestCode)?.invoke(Result(resultCode))
        }
    }

    companion object {
        private const val TAG = "result.ResultHandler"

        fun create(activity: Activity): ResultHandler {
            val manager = activity.fragmentManager
            val fragment = manager.findFragmentByTag(TAG) as? ResultFragment
                ?: ResultFragment().also {
                    manager.beginTransaction().add(it, TAG).commit()
                    // Runs the add at once, so the fragment is attached before the first launch
                    // calls startActivityForResult.
                    manager.executePendingTransactions()
                }
            return ResultHandler(fragment)
        }
    }
}
