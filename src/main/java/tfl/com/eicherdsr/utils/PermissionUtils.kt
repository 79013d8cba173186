/*
 * Checks and asks for the runtime permissions the app needs. The companion's isPermissionGranted
 * is the shared check that GPSTracker and FileUtils call. An instance wraps a context and asks, in
 * one system dialog, for those mandatory permissions still missing.
 */
package tfl.com.eicherdsr.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class PermissionUtils(private val context: Context) {

    companion object {
        /**
         * Distinct request codes let the permission result tell the camera-only request made from
         * FileUtils apart from the all-permissions request (100).
         */
        const val REQUEST_CAMERA_PERMISSION = 101
        private const val REQUEST_ALL_PERMISSIONS = 100

        /**
         * Location for the visit's geo address, camera and storage for the photos.
         */
        private val MANDATORY_PERMISSIONS = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        fun isPermissionGranted(context: Context, permission: String): Boolean {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Asks for every mandatory permission not granted yet. Only an Activity can ask.
     */
    fun requestForAllMandatoryPermissions() {
        val notGranted = MANDATORY_PERMISSIONS.filter { !isPermissionGranted(context, it) }
        // When nothing is missing, or the context is not an Activity, no request is made and no
        // result callback follows.
        if (context is Activity && notGranted.isNotEmpty()) {
            ActivityCompat.requestPermissions(context, notGranted.toTypedArray(), REQUEST_ALL_PERMISSIONS)
        }
    }
}
