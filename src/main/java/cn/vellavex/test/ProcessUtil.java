/*
 * Inspects the processes the ActivityManager reports for this app: isAppMainProcess tells whether
 * the calling process is the one named by the package plus ":unimp0", and getCurProgress only logs
 * each process, flagging the caller's at error level. Both find the current process by comparing
 * pids with Process.myPid().
 */
package cn.vellavex.test;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import cn.vellavex.util.Lg;

import java.util.List;

public class ProcessUtil {
    private static final String TAG = "ProgressUtil";

    private static final String mainProcessFalg = "unimp0";


    public static boolean isAppMainProcess(Context context) {
        // For package com.example this yields "com.example:unimp0".
        String mainProcessName = String.format("%s:%s", context.getPackageName(), mainProcessFalg);
        Lg.e(TAG, "CurrentProcess -----Process mainProcessName: " + mainProcessName);
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        // Returns true only when the calling process (found by pid) is that named process.
        int currentPid = Process.myPid();
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            String processName = info.processName;
            Lg.d(TAG, "CurrentProcess -----Process processName: " + processName + ", pid: " + info.pid);
            // Both pid and name must match; the name comparison ignores case, and any other
            // process, including the default one named after the package alone, yields false.
            if (info.pid == currentPid && processName.equalsIgnoreCase(mainProcessName)) {
                Lg.d("Current Process", "Process Name: " + info.processName + ", Pid: " + info.pid);
                return true;
            }
        }
        return false;
    }


    /**
     * Returns nothing; the caller's tag is used for every log line so output can be filtered per
     * call site.
     */
    public static void getCurProgress(Context context, String tag) {
        int currentPid = Process.myPid();
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            String processName = info.processName;
            int pid = info.pid;
            Lg.d(tag, "CurrentProcess -----Process processName: " + processName + ", pid: " + pid);
            if (pid == currentPid) {
                Lg.e(tag, "CurrentProcess -----Process currentProcessName: " + processName + ", currentPid: " + currentPid);
            }
        }


    }

}
