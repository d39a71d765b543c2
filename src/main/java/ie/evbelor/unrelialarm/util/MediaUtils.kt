/*
 * Lists the installed receivers that handle media-button broadcasts and finds the one matching a
 * stored app choice. It starts playback in that app by sending it an explicit play key press. If
 * the target app's process is not running, the app is launched first. A background thread then
 * waits a few seconds before sending the press. A 10-second partial wake lock keeps the CPU awake
 * while this happens.
 */
package ie.evbelor.unrelialarm.util

import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.PowerManager
import android.os.SystemClock
import android.view.KeyEvent

object MediaUtils {
    @JvmStatic
    fun getLaunchIntent(context: Context, resolveInfo: ResolveInfo): Intent? {
        val componentName = ComponentName(
                resolveInfo.activityInfo.packageName,
                resolveInfo.activityInfo.name)

        // The result depends only on the package. It is null when that package has no launchable
        // activity.
        return context.packageManager.getLaunchIntentForPackage(componentName.packageName)
    }

    @JvmStatic
    fun getMatchingResolveInfo(packageManager: PackageManager, applicationName: String, packageName: String, activityName: String): ResolveInfo? {
        val resolveInfos = getMediaReceivers(packageManager)
        // The label, package and class name must all match. The first match in label order is
        // returned.
        return resolveInfos.firstOrNull {
            it.loadLabel(packageManager).toString() == applicationName &&
                    it.activityInfo.packageName == packageName &&
                    it.activityInfo.name == activityName
        }
    }

    @JvmStatic
    fun getResolveName(resolveInfo: ResolveInfo): String {
        // For example, package "pkg" with receiver "pkg.Receiver" gives "pkg-pkg.Receiver".
        return resolveInfo.activityInfo.packageName + "-" + resolveInfo.activityInfo.name
    }

    @JvmStatic
    fun getMediaReceivers(packageManager: PackageManager): ArrayList<ResolveInfo> {
        val mediaButtonIntent = Intent(Intent.ACTION_MEDIA_BUTTON)
        val mediaResolveInfo = ArrayList<ResolveInfo>()
        val flags = PackageManager.GET_INTENT_FILTERS or PackageManager.GET_RESOLVED_FILTER

        mediaResolveInfo.addAll(packageManager.queryBroadcastReceivers(mediaButtonIntent, flags))
        // Sorts by display label with case-sensitive String comparison. Labels are loaded again on
        // each comparison.
        mediaResolveInfo.sortWith(Comparator { resolveA, resolveB ->
            resolveA.loadLabel(packageManager).toString().compareTo(resolveB.loadLabel(packageManager).toString())
        })

        return mediaResolveInfo
    }

    @JvmStatic
    fun playFrom(context: Context, selectedReceiver: ComponentName) {
        forwardKeyCodeToComponent(context, selectedReceiver, KeyEvent.KEYCODE_MEDIA_PLAY)
    }

    private fun forwardKeyCodeToComponent(context: Context, selectedReceiver: ComponentName, keyCode: Int) {
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        val wl: PowerManager.WakeLock
                = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "UnreliAlarm:WakeLock")
        // The 10-second timeout releases the lock on paths that never call release, including the
        // branch for an already-running app.
        wl.acquire(10000)

        val keyDownEvent = Intent(Intent.ACTION_MEDIA_BUTTON)
        keyDownEvent.putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), KeyEvent.ACTION_DOWN, keyCode, 0))
        val keyUpEvent = Intent(Intent.ACTION_MEDIA_BUTTON)
        keyUpEvent.putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, keyCode, 0))

        // Setting the component makes the broadcasts explicit, so only the chosen receiver gets
        // them.
        keyDownEvent.component = selectedReceiver
        keyUpEvent.component = selectedReceiver

        val packageName = selectedReceiver.packageName
        if (isRunning(context, packageName)) {
            // A key-down followed by a key-up imitates a single press of the play button.
            context.sendOrderedBroadcast(keyDownEvent, null, null, null, Activity.RESULT_OK, null, null)
            context.sendOrderedBroadcast(keyUpEvent, null, null, null, Activity.RESULT_OK, null, null)
        } else {
            val launchIntent = context.packageManager.getLaunchIntentForPackage(selectedReceiver.packageName)
            // Without a launch intent, the app is not started, but the key events are still sent
            // after the delay.
            if (launchIntent != null) context.startActivity(launchIntent)
            // Sleeping on a separate thread keeps the caller from blocking during the wait.
            Thread(object : Runnable {
                override fun run() {
                    synchronized(this) {
                        try {
                            // Give the launched player time to start before sending the key events
                            if (selectedReceiver.packageName.contains("spotify")) {
                                // Every delay is shorter than the 10-second wake-lock timeout, so
                                // the CPU stays awake until the events are sent.
                                Thread.sleep(6000)
                            } else if (selectedReceiver.packageName.contains("deezer")) {
                                Thread.sleep(6000)
                            } else {
                                Thread.sleep(3000)
                            }
                            context.sendOrderedBroadcast(keyDownEvent, null, null, null, Activity.RESULT_OK, null, null)
                            context.sendOrderedBroadcast(keyUpEvent, null, null, null, Activity.RESULT_OK, null, null)
                            wl.release()
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }
                    }
                }
            }).start()
        }
    }

    private fun isRunning(context: Context, packageName: String): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // A null process list counts as not running. The match is on process name, so an app whose
        // process is named after its package is found.
        val procInfo = manager.runningAppProcesses ?: return false
        for (process in procInfo) {
            if (process.processName == packageName) return true
        }
        return false
    }

    @JvmStatic
    fun playFrom(context: Context, selectedReceiver: ResolveInfo) {
        // Turns the ResolveInfo into a ComponentName and goes through the same play path.
        playFrom(context, ComponentName(
                selectedReceiver.activityInfo.packageName,
                selectedReceiver.activityInfo.name
        ))
    }
}
