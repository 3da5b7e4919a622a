/*
 * Downloads an APK over HTTP on a background thread, writes it under external storage using the
 * name from serverInfo.apkName, then asks the activity to install it. The file name is resolved
 * against the storage root and must stay inside it before any bytes are written. Protocol and I/O
 * errors are logged and end the thread without calling installApk.
 */
package com.taldavel.hotelbuddy;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class HotelQueryDownloadThread extends Thread {

	private final String url;
	final HotelQueryActivity activity;
	HotelQueryDownloadThread(HotelQueryActivity activity, String url)
    {
		super();
		this.activity = activity;
        this.url = url;
    }

    public final void run()
    {
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);
        try
        {
            // Blocks until the response arrives; any failure here skips straight to the catch
            // blocks, so installApk is not reached.
            InputStream inputStream = httpClient.execute(httpGet).getEntity().getContent();
            FileOutputStream fileOutputStream = null;
            if(inputStream != null)
            {
                File baseDir = Environment.getExternalStorageDirectory();
                File file = new File(baseDir, activity.serverInfo.apkName);
                // Rejects names such as "../app.apk" that would resolve outside the storage root;
                // the thrown IOException is logged below.
                if(!isInsideDirectory(baseDir, file))
                    throw new IOException((new StringBuilder("Invalid apk file name: ")).append(activity.serverInfo.apkName).toString());
                fileOutputStream = new FileOutputStream(file);
                byte buffer[] = new byte[1024];
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                do
                {
                    int read = inputStream.read(buffer);
                    if(read == -1)
                        break;
                    fileOutputStream.write(buffer, 0, read);
                } while(true);
            }
            // Stays null when the response has no content, in which case nothing is written but
            // installApk is still called.
            if(fileOutputStream != null)
            {
                fileOutputStream.flush();
                fileOutputStream.close();
            }
            activity.installApk();
        }
        catch(ClientProtocolException clientProtocolException)
        {
            Log.w("HotelQueryActivity", (new StringBuilder("ClientProtocolException")).append(clientProtocolException.getMessage()).toString());
            clientProtocolException.printStackTrace();
        }
        catch(IOException ioException)
        {
            Log.w("HotelQueryActivity", (new StringBuilder("IOException")).append(ioException.getMessage()).toString());
            ioException.printStackTrace();
        }
    }

    /**
     * Canonical paths resolve "." and ".." segments, so the comparison is made on the real
     * locations.
     */
    private static boolean isInsideDirectory(File baseDir, File file) throws IOException
    {
        String basePath = baseDir.getCanonicalPath();
        // The trailing separator keeps a sibling such as "/mnt/sdcard2/x.apk" from matching the
        // base "/mnt/sdcard".
        if(!basePath.endsWith(File.separator))
            basePath = basePath + File.separator;
        return file.getCanonicalPath().startsWith(basePath);
    }
}
