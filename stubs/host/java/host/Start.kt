// Start example: plays the Flutter host's part for STActivity under Robolectric and no more. It sends
// the channel calls named in -Dcalls, answers the system screens (-Dscreens=ok|cancel), puts the Wi-Fi
// networks of -Dwifi in range, sets -Dwifi.on / -Dlocation.on, puts the lock stand-in named -Dlock in
// range and prints its name and key (LOCK_KEY in a call's arguments stands for that key), and prints
// each reply.
package host

import android.app.Activity
import android.bluetooth.BluetoothManager
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.Looper
import com.calnevio.android.st.STActivity
import io.flutter.plugin.common.MethodCall
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import lockdevice.LockDevice

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WifiAccessPoints::class])
class Start {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        app.getSystemService(WifiManager::class.java)!!.isWifiEnabled = System.getProperty("wifi.on", "true").toBoolean()
        shadowOf(app.getSystemService(LocationManager::class.java)!!)
            .setLocationEnabled(System.getProperty("location.on", "true").toBoolean())
        // -Dwifi="Hotel Guest:secret123,Lobby:lobby5678" (SSID:password, comma-separated)
        WifiAccessPoints.setInRange(app, System.getProperty("wifi", "").split(",").filter { ":" in it }
            .associate { it.substringBeforeLast(":") to it.substringAfterLast(":") })
        val screenAnswer = if (System.getProperty("screens", "ok") == "ok") Activity.RESULT_OK else Activity.RESULT_CANCELED

        shadowOf(app.getSystemService(BluetoothManager::class.java)!!.adapter).setEnabled(true)
        val lock = System.getProperty("lock")?.let { LockDevice(app, it, "AA:BB:CC:DD:EE:01") }
        val lockKey = lock?.key?.also { println("lock in range: ${lock.name} key=$it") }

        val activity = Robolectric.buildActivity(STActivity::class.java).setup().get()
        val messenger = activity.flutterEngine.dartExecutor.binaryMessenger
        // -Dcalls="isRooted; autoWifiConnect ssid=Hotel Guest pwd=secret123" (arguments as key=value)
        for (call in System.getProperty("calls", "").split(";").map { it.trim() }.filter { it.isNotEmpty() }) {
            val method = call.substringBefore(" ")
            val arguments = HashMap<String, String>()
            Regex("""(\w+)=(.*?)(?=\s+\w+=|$)""").findAll(call.substringAfter(" ", "")).forEach {
                arguments[it.groupValues[1]] = if (it.groupValues[2] == "LOCK_KEY") lockKey!! else it.groupValues[2]
            }
            var reply: Any? = "no reply"
            messenger.send("hotel_template_native_channel", MethodCall(method, arguments)) { reply = it }
            // Run the app's posted work for up to 20 s, answering each system screen it opens.
            for (step in 1..2000) {
                if (reply != "no reply") break
                shadowOf(activity).nextStartedActivityForResult?.let {
                    shadowOf(activity).receiveResult(it.intent, screenAnswer, null)
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
                Thread.sleep(10)
            }
            println("$call -> " + when (val r = reply) {
                null -> "not implemented"
                is List<*> -> if (r.size == 1) "success: ${r[0]}" else "error: ${r[0]}: ${r[1]}"
                else -> r
            })
        }
    }
}
