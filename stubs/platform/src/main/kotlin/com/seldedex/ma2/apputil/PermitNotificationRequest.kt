// Stand-in for the in-house platform SDK (apputil module): written from the app's calls, not the real SDK.
package com.seldedex.ma2.apputil

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Asks for the notification permission (Android 13 and later) and runs [onPermitted] or [onDenied]. Construct it in
 * the activity's onCreate (it registers for the permission result) and add it as a lifecycle observer.
 */
class PermitNotificationRequest(
    private val activity: AppCompatActivity,
    private val onPermitted: Runnable,
    private val onDenied: Runnable
) : DefaultLifecycleObserver {
    private var pending: CancellableContinuation<Boolean>? = null
    private val launcher: ActivityResultLauncher<String> =
        activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            pending?.resume(granted)
            pending = null
        }

    /** Returns once the permission is answered (at once when it is not needed or already granted). */
    suspend fun execute() {
        val granted = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        ) {
            true
        } else {
            suspendCancellableCoroutine { continuation ->
                pending = continuation
                launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
        (if (granted) onPermitted else onDenied).run()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        pending?.cancel()
        pending = null
    }
}
