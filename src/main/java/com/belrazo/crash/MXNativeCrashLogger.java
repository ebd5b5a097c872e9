/*
 * Loads the mxcrash native library once and keeps at most one logger, which is kept only when the
 * native init call for its log directory returns zero; getInstance reports whether such a logger
 * exists.
 */
package com.belrazo.crash;

import android.content.Context;
import android.util.Log;

public class MXNativeCrashLogger {

    private final static String TAG = MXNativeCrashLogger.class.getSimpleName();

    private static MXNativeCrashLogger g_inst = null;
    /**
     * Set only after loadLibrary returns, so a load that throws is tried again on the next call.
     */
    private static boolean gIsLibraryLoaded = false;

    private String mLogDir = null;

    private native int NInitCrashLog(String logDir);

    public static void loadSharedLibrary() {
        if (gIsLibraryLoaded)
            return;

        Log.w(TAG, "System.loadLibrary");
        System.loadLibrary("mxcrash");
        gIsLibraryLoaded = true;
    }

    public static boolean getInstance(Context mxcontext, String logDir) {
        loadSharedLibrary();

        // Only the first successful call keeps the instance; later calls ignore their logDir.
        if (g_inst == null) {
            g_inst = new MXNativeCrashLogger(mxcontext, logDir);
            if (g_inst.mLogDir == null)
                g_inst = null;
        }

        return (g_inst != null);
    }

    private MXNativeCrashLogger(Context mxcontext, String logDir) {
        Log.d(TAG, "logDir=" + logDir);
        mLogDir = logDir;
        // A nonzero native result clears mLogDir, which getInstance reads as failure and then
        // drops the instance.
        if (NInitCrashLog(logDir) != 0)
            mLogDir = null;
    }
}
