/*
 * Gives WebView a separate data directory in each secondary process of the app on Android 9 and
 * later, where processes may not share one.
 */
package com.mingle.twine.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Process
import android.webkit.WebView

object WebViewDataDirHelper {

    private fun getCurrentProcessName(context: Context?): String? {
        if (context == null) return null
        try {
            val manager =
                context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            if (manager.runningAppProcesses.isNullOrEmpty()) {
                return null
            }
            // The process is found by matching its pid. A null context, an empty list, no match or
            // any exception all give null, and WebView is then left unchanged.
            for (processInfo in manager.runningAppProcesses) {
                if (processInfo.pid == Process.myPid()) {
                    return processInfo.processName
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    @JvmStatic
    fun configureWebViewDataDir(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val appContext = context.packageName
            val processName = getCurrentProcessName(context)
            // The main process is named after the package, so only other processes get their own
            // name as a suffix.
            if (processName != null && appContext != processName) {
                WebView.setDataDirectorySuffix(processName)
            }
        }
    }
}
