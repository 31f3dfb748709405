/*
 * Tells whether the current process is the app's restart process. It finds its own pid among the
 * running app processes and checks that process's name suffix.
 */
package com.mingle.twine.activities;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/**
 * The app is restarted from a short-lived process named "<package>:phoenix"; the application
 * skips its set-up there.
 */
public final class ProcessPhoenix {
    private ProcessPhoenix() {
    }

    public static boolean isRestartProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without the service or a process list, the process is treated as a normal one.
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return false;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            // Only this process's entry decides; a null name counts as not being the restart
            // process.
            if (info.pid == pid) {
                return info.processName != null && info.processName.endsWith(":phoenix");
            }
        }
        // Reached when the own pid is not in the list.
        return false;
    }
}
