/*
 * Triggers an uncaught exception on a worker thread and checks the crash report that the app's
 * default handler writes, along with the toast and the process kill. With external storage
 * mounted, the report goes there under a 17-digit name ending .hbe. Otherwise it goes to the app's
 * files folder as crash-<digits>.cr. crash() briefly installs a SecurityManager that refuses
 * System.exit, so that the handler's exit cannot end the test JVM, and it restores the previous
 * manager afterwards.
 */
package com.taldavel.hotelbuddy.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    @Test
    public void anUncaughtExceptionWritesAReportToExternalStorageAndShowsTheErrorToast() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File storage = Environment.getExternalStorageDirectory();
        crash();

        // Only files that match the report name pattern are counted, so other files in the folder
        // do not affect the count of one.
        File[] reports = storage.listFiles((dir, name) -> name.matches("\\d{17}\\.hbe"));
        assertEquals(1, reports.length);
        String report = new String(Files.readAllBytes(reports[0].toPath()), StandardCharsets.UTF_8);
        // The report holds the exception and its cause, plus version and device lines.
        assertTrue(report, report.contains("IllegalStateException: boom"));
        assertTrue(report, report.contains("IOException: disk full"));
        assertTrue(report, report.contains("HotelBuddy=1.0"));
        assertTrue(report, report.contains("MODEL=robolectric"));
        assertEquals("Error: boom", ShadowToast.getTextOfLatestToast());
        // The handler kills its own process, which the shadow records instead of doing.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void withoutExternalStorageTheReportGoesToTheFilesFolder() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        crash();

        // The files folder is searched only for the crash-<digits>.cr pattern.
        File[] reports = files.listFiles((dir, name) -> name.matches("crash-\\d+\\.cr"));
        assertEquals(1, reports.length);
        String report = new String(Files.readAllBytes(reports[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(report, report.contains("IllegalStateException: boom"));
    }

    private static void crash() throws InterruptedException {
        SecurityManager previous = System.getSecurityManager();
        // the handler ends the process at the end; the test JVM must outlive it
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The exception escapes run(), so the thread's default uncaught-exception handler gets
            // it, with the IOException as its cause.
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("boom", new IOException("disk full"));
            });
            worker.start();
            // The join is capped at 10 s so that a handler that never returns cannot hang the
            // test.
            worker.join(10000);
        } finally {
            // Restored in finally, so that later tests run under the previous manager even if the
            // crash path throws.
            System.setSecurityManager(previous);
        }
    }
}
