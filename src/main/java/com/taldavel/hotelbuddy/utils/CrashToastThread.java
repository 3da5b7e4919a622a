/*
 * Shows a crash message as a long toast on its own thread, using the context held by the
 * CrashHandler it was given. It prepares a Looper first, because the toast needs one on the
 * showing thread, and then loops to keep that thread running.
 */
package com.taldavel.hotelbuddy.utils;

import android.os.Looper;
import android.widget.Toast;

final class CrashToastThread extends Thread {
    private final String message;

    CrashToastThread(final CrashHandler crashHandler, final String message) {
        super();
        this.crashHandler = crashHandler;
        this.message = message;
    }

    @Override
    public final void run() {
        Looper.prepare();
        Toast.makeText(crashHandler.context, "Error: " + message, Toast.LENGTH_LONG).show();
        Looper.loop();
    }

    final CrashHandler crashHandler;

}
