/*
 * Heuristic root detection made of two independent checks that callers can combine; each check
 * answers true at the first sign it finds.
 */
package security

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import java.io.File

/**
 * Root checks on the device: [isRooted] looks for an `su` binary and a test-keys build,
 * [hasRootIndicators] for installed root-management apps.
 */
class RootChecker(private val context: Context) {

    /**
     * Build.TAGS can be null, and the comparison with true turns that case into false.
     */
    fun isRooted(): Boolean =
        Build.TAGS?.contains("test-keys") == true || SU_PATHS.any { File(it).exists() }

    fun hasRootIndicators(): Boolean = ROOT_PACKAGES.any {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, and
        // that counts as absent; any stops at the first hit.
        try {
            context.packageManager.getPackageInfo(it, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    private companion object {
        /**
         * Fixed absolute paths, each tested with File.exists.
         */
        val SU_PATHS = listOf(
            "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
            "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"
        )
        val ROOT_PACKAGES = listOf(
            "com.topjohnwu.magisk", "eu.chainfire.supersu", "com.koushikdutta.superuser",
            "com.noshufou.android.su", "com.thirdparty.superuser", "com.yellowes.su",
            "com.kingroot.kinguser", "com.kingo.root"
        )
    }
}
