/*
 * Bridges a Flutter method channel to native device checks and actions. Each call name is routed
 * to a handler that answers through its MethodChannel.Result, either at once or later from an
 * activity result, a delayed main-thread check or a coroutine. Settings screens and the Bluetooth
 * prompt go through resultHandler, which calls back with the returned activity result. Lock
 * unlocking and Wi-Fi auto-connect share one job slot and answerCancelled, so starting either, or
 * pausing the activity, first cancels the one in flight and gives its pending call an error.
 * configureFlutterEngine must run before any handler, since it creates the helpers they use.
 */
package com.calnevio.android.st

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import lockstatus.LocationMonitor as LocationHelper
import app.locks.LockManager
import logging.Logger
import result.ResultHandler
import security.RootChecker
import wifi.WifiHelper

class STActivity : FlutterFragmentActivity() {

    /**
     * Created in configureFlutterEngine, and read by every handler that checks location or Wi-Fi
     * state, so no handler may run before the engine is configured.
     */
    private lateinit var locationHelper: LocationHelper
    private lateinit var wifiHelper: WifiHelper

    private lateinit var resultHandler: ResultHandler

    /**
     * Holds whichever coroutine is running, the unlock attempt or the Wi-Fi auto-connect; at most
     * one runs, because each start cancels the previous one.
     */
    private var unlockJob: Job? = null
    // Answers the running job's call with its error when the job is cancelled before answering.
    private var answerCancelled: (() -> Unit)? = null

    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine)

        locationHelper = LocationHelper(this)
        wifiHelper = WifiHelper(this)

        resultHandler = ResultHandler.create(this)

        // The channel name must match the one the Dart side opens. autoWifiConnect and doorUnlock
        // cast their arguments to a map, so any other argument type throws ClassCastException.
        MethodChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            "hotel_template_native_channel"
        ).setMethodCallHandler { call, result ->
            when (call.method) {

                "isRooted" -> checkRooted(result)

                "checkWifiStatus" -> checkWifiStatus(result)

                "autoWifiConnect" -> autoConnectWifi(result, call.arguments as HashMap<*, *>)

                "bluetoothSwitch" -> requestBluetoothEnable(result)

                "locationSwitch" -> requestLocationEnable(result)

                "wifiSwitch" -> switchWifi(result)

                "doorUnlock" -> handleDoorUnlock(result, call.arguments)
            }


        }
    }

    private fun requestLocationEnable(result: MethodChannel.Result): Intent {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        // The callback runs when the settings screen closes, and the call is answered only then.
        resultHandler.launch(intent) { activityResult ->
            // The settings screen sets no result, so location switched on there counts as
            // RESULT_OK; every other code becomes an error.
            when (if (locationHelper.isLocationEnabled()) Activity.RESULT_OK else activityResult.resultCode) {
                Activity.RESULT_OK -> result.success(true)
                else -> result.error("LocationException", "Unable to turn on location service", null)
            }
        }
        return intent
    }

    private fun requestBluetoothEnable(result: MethodChannel.Result): Intent {
        val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        // Here resultCode is used as it stands: the system enable prompt reports RESULT_OK when
        // the user allows Bluetooth.
        resultHandler.launch(intent) { activityResult ->
            when (activityResult.resultCode) {
                Activity.RESULT_OK -> result.success(true)
                else -> result.error("BluetoothException", "Bluetooth service disabled", null)
            }
        }
        return intent
    }

    /**
     * SDK COMPATIBILITY
     */
    private fun switchWifi(result: MethodChannel.Result) {
        // From Android Q (API 29) on, the system Wi-Fi panel is shown and the user switches Wi-Fi
        // there. The panel returns cancelled, so Wi-Fi on afterwards counts as RESULT_OK.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val intent = Intent(Settings.Panel.ACTION_WIFI)
            resultHandler.launch(intent) { activityResult ->
                when (if (wifiHelper.isWifiEnabled()) Activity.RESULT_OK else activityResult.resultCode) {
                    Activity.RESULT_OK -> result.success(true)
                    Activity.RESULT_CANCELED -> result.error(
                        "WifiException",
                        "Operation cancelled by the user or system.",
                        null,
                    )

                    else -> result.error(
                        "WifiException",
                        "Unexpected result: something came up. The operation was cancelled.",
                        null,
                    )
                }
            }
        } else {
            // Before Q, wifiHelper.toggleWifi is called directly. The call is answered 1500 ms
            // later on the main thread from whatever isWifiEnabled reports at that moment.
            wifiHelper.toggleWifi()
            Handler(Looper.getMainLooper()).postDelayed({
                if (wifiHelper.isWifiEnabled()) result.success(true) else result.error(
                    "WifiException",
                    "Unable to turn on Wi-Fi",
                    null,
                )
            }, 1500)
        }
    }

    /**
     * Answers at once: true when Wi-Fi is on, otherwise an error with empty-string details rather
     * than success(false).
     */
    private fun checkWifiStatus(result: MethodChannel.Result) {
        if (wifiHelper.isWifiEnabled()) {
            result.success(true)
        } else {
            result.error("WifiStatusException", "Wifi service disabled", "")
        }
    }

    private fun checkRooted(result: MethodChannel.Result) {
        try {
            val rootChecker = RootChecker(this)
            // Either check returning true marks the device rooted. Any exception from the checker
            // becomes a RootCheckerException carrying its text.
            val isRooted = rootChecker.isRooted() || rootChecker.hasRootIndicators()
            result.success(isRooted)
        } catch (e: Exception) {
            result.error("RootCheckerException", e.toString(), "")
        }
    }

    private fun handleDoorUnlock(result: MethodChannel.Result, args: Any?) {
        // Only TYPE equal to "IGLOO" is handled. For example, {TYPE: IGLOO, lockId: L1, key: K}
        // starts an attempt, while any other TYPE gets notImplemented. A missing lockId or key
        // makes the String cast throw.
        val unlockArgs = args as HashMap<*, *>
        if (unlockArgs["TYPE"] == "IGLOO") {
            val lockId = unlockArgs["lockId"] as String
            val key = unlockArgs["key"] as String
            attemptUnlock(result, lockId, key)
        } else result.notImplemented()
    }


    private fun attemptUnlock(result: MethodChannel.Result, lockId: String, key: String) {
        // Cancelling first answers any earlier call still waiting, so each call is answered once
        // even when a new one replaces it.
        cancelUnlockJob()
        // Set before the launch, so a cancel that arrives straight away still answers this call.
        answerCancelled = { result.error("AttemptUnlockError", "Cancelled before the lock answered", null) }
        unlockJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                // The whole scan and connect must finish within 15000 ms. Past that, the timeout
                // exception is caught below and reported as AttemptUnlockError.
                withTimeout(15000L) {
                    LockManager.observeConnectionState()
                    // A null scan result is skipped, and scanning goes on until a lock connects,
                    // an error is reported or the timeout fires.
                    LockManager.scanForLock(this@STActivity, lockId).catch {
                        Logger.info("Error at scanLocks: $it")
                        reportError(result, "ScanLocksError", it)
                    }.collect {
                        // Each unlock value goes to handleUnlockResult, which cancels the job, so
                        // the first value ends the attempt.
                        if (it != null) LockManager.connectLock(
                            this@STActivity, it, lockId, key
                        ).catch {
                            Logger.info("Error at attemptUnlock: $it")
                            reportError(result, "AttemptUnlockError", it)
                        }.collect { unlockResult ->
                            handleUnlockResult(result, unlockResult)
                        }
                    }
                }
            } catch (e: TimeoutCancellationException) {
                reportError(result, "AttemptUnlockError", e)
            }
        }
    }

    private fun autoConnectWifi(result: MethodChannel.Result, wifiArgs: HashMap<*, *>) {
        cancelUnlockJob()
        answerCancelled = { result.error("AutoWifiException", "Cancelled before the network answered", null) }
        unlockJob = CoroutineScope(Dispatchers.Main).launch {
            // Each failed check answers and then cancels the job itself. A later cancelUnlockJob
            // therefore sees it inactive and does not answer a second time.
            if (!wifiHelper.isWifiEnabled()) {
                result.error("AutoWifiException", "Wifi Adapter not On", null)
                cancel()
                return@launch
            }

            if (!locationHelper.isLocationEnabled()) {
                result.error("AutoWifiException", "Location Service not On", null)
                cancel()
                return@launch
            }

            Logger.warn("START")
            // SCAN
            wifiHelper.scanNetworks().collect {
                it.forEach { s ->
                    Logger.warn("ssid: ${s.SSID}")
                }
                // Matching is exact on SSID. For example, scanned A, B, B with ssid B gives two
                // entries, and results[0] is the one connected to.
                val results = it.filter {
                    it.SSID == wifiArgs["ssid"] as String
                }
                if (results.isEmpty()) {
                    result.error("AutoWifiException", "SSID not in range", null)
                    cancel()
                } else {
                    // CONNECT
                    wifiHelper.connectToNetwork(results[0], wifiArgs["pwd"] as String).collect { b ->
                        Logger.warn("bool: $b")
                        // The first connect value, true or false, answers the call. The job is
                        // then cancelled so that no later value answers again.
                        result.success(b)
                        stopNetworkCallback()
                        cancel()
                    }
                }
            }
        }
    }

    /**
     * Unregisters networkCallback when it is set. An IllegalArgumentException for a callback that
     * is not registered is logged rather than thrown, and a null field is only logged.
     */
    private fun stopNetworkCallback() {
        val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (networkCallback != null) {
            try {
                connectivityManager.unregisterNetworkCallback(networkCallback!!)
                Logger.info("NetworkCallback unregistered successfully")
            } catch (e: IllegalArgumentException) {
                Logger.warn("NetworkCallback was not registered: ${e.message}")
            }
        } else {
            Logger.warn("No NetworkCallback to unregister")
        }
    }

    /**
     * Cancels the job directly instead of through cancelUnlockJob, so answerCancelled does not
     * also fire and the call gets only this error. A null error gives the message "null".
     */
    private fun reportError(result: MethodChannel.Result?, errorCode: String, error: Throwable?) {
        error?.printStackTrace()
        unlockJob?.cancel()
        result?.error(errorCode, error.toString(), null)
    }

    /**
     * Also cancels directly, skipping answerCancelled; a null unlockResult is sent to Dart
     * unchanged.
     */
    private fun handleUnlockResult(result: MethodChannel.Result?, unlockResult: Int?) {
        unlockJob?.cancel()

        result?.success(unlockResult)
    }

    /**
     * Leaving the foreground ends any running unlock or auto-connect and answers its call with the
     * cancellation error.
     */
    override fun onPause() {
        super.onPause()

        // UNLOCK JOB
        cancelUnlockJob()
    }

    /** Every path that answers the job's call ends the job, so a job still active has not answered. */
    private fun cancelUnlockJob() {
        if (unlockJob?.isActive == true) answerCancelled?.invoke()
        // Cancelling a finished or null job does nothing.
        unlockJob?.cancel()
    }


    companion object {
        private const val API_KEY =
            "YOUR_API_KEY"
    }



}
