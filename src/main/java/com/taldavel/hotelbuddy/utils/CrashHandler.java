package com.taldavel.hotelbuddy.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.taldavel.hotelbuddy.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * Handler of exceptions.
 *
 */
public final class CrashHandler implements UncaughtExceptionHandler {

    /** Crash information. */
    private Properties crashInfo = new Properties();

    /** Context information. */
    Context context;

    private UncaughtExceptionHandler defaultHandler;

    private static CrashHandler instance;

    /**
     * Default constructor.
     */
    private CrashHandler() {
    }

    /**
     * Get the singleton instance.
     *
     * @return Singleton instance of this class.
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }

        return instance;
    }

    /**
     * Write crash information to report file.
     *
     * @return Path of the report file, or null if it could not be written.
     */
    private String saveCrashInfo(Throwable ex) {
        // The trace of the exception and of each cause in turn is written into one string.
        Writer w = new StringWriter();
        PrintWriter pw = new PrintWriter(w);
        do {
            ex.printStackTrace(pw);
            ex = ex.getCause();
        } while (ex != null);
        String stacktraceString = w.toString();
        pw.close();
        crashInfo.put("STACK_TRACE", stacktraceString);
        String fileNameString = null;
        try {
            long timestamp = System.currentTimeMillis();
            // Without external storage the report is "crash-" plus the current milliseconds with a
            // .cr suffix, in the app's files folder. With external storage mounted it goes to
            // the storage root, named by a 17-digit local timestamp with a .hbe suffix.
            fileNameString = context.getFilesDir() + "/crash-" + timestamp + ".cr";
            if (CommonUtils.isSdCardMounted()) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                fileNameString = Environment.getExternalStorageDirectory() + "/" + dateFormat.format(new Date()) + ".hbe";
            }

            FileOutputStream fos = new FileOutputStream(new File(fileNameString));;
            fos.write(crashInfo.toString().getBytes());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            // Any write failure yields null, which the caller then logs as the report name.
            Log.e("CrashHandler", "an error occured while writing report file...", e);
            fileNameString = null;
        }

        return fileNameString;
    }

    /**
     * Must run before any crash. The handler calls this.context, which stays null until init is
     * called. The previous default handler is kept in defaultHandler.
     */
    public final void init(Context ctx) {
        this.context = ctx;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        if (ex != null) {
            final String msg = ex.getLocalizedMessage();

            // Show the message in Toast.
            new CrashToastThread(this, msg).start();

            // Collect the crash device information.
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
                if (info != null) {
                    crashInfo.put(context.getString(R.string.app_name), info.versionName == null ? "not set" : info.versionName);
                    crashInfo.put(R.string.app_version_code, info.versionCode);
                }
            } catch (NameNotFoundException e) {
                Log.e("CrashHandler", "Error while collect package info", e);
            }

            // Each declared field of Build is read through reflection with a null receiver. A
            // field that cannot be read this way is logged and skipped.
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                try {
                    field.setAccessible(true);
                    crashInfo.put(field.getName(), field.get(null));
                    Log.d("CrashHandler", field.getName() + " : " + field.get(null));
                } catch (Exception e) {
                    Log.e("CrashHandler", "Error while collect crash info", e);
                }
            }

            // Save the information.
            String reportName = saveCrashInfo(ex);

            Log.w("CrashHandler", "Crash report: " + reportName);
        }

        try {
            // The pause gives the toast thread time to show its message before the process is
            // ended.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            Log.e("CrashHandler", "Error : ", e);
        }

        // Ends the process. System.exit runs only if killProcess returns.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }
}
