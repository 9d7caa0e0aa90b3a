package com.welsalia.cesu.util;

import android.content.Context;

import com.welsalia.cesu.model.AppOss;
import com.welsalia.cesu.myinterface.SpeedInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the control info's file into the external cache, then uploads it, on a worker
 * thread. Speeds go to the SpeedInterface on that thread, as the average so far in KB/s.
 */
public class TransferUploadObject {
    private final SpeedInterface speedInterface;
    private AppOss appOss;
    private File file;

    public TransferUploadObject(SpeedInterface speedInterface) {
        this.speedInterface = speedInterface;
    }

    public void initService(Context context, AppOss appOss) {
        this.appOss = appOss;
        file = new File(context.getExternalCacheDir(), "speed_test_file");
    }

    public void downloadFile() {
        new Thread() {
            @Override
            public void run() {
                try {
                    if (appOss == null) {
                        throw new IOException("no control info");
                    }
                    HttpURLConnection download = (HttpURLConnection) new URL(appOss.getDownloadUrl()).openConnection();
                    transfer(download, download.getInputStream(), new FileOutputStream(file), false);
                    HttpURLConnection upload = (HttpURLConnection) new URL(appOss.getUploadUrl()).openConnection();
                    upload.setDoOutput(true);
                    upload.setFixedLengthStreamingMode(file.length());
                    transfer(upload, new FileInputStream(file), upload.getOutputStream(), true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Copies in to out, reporting the speed at most every 100 ms. The last speed counts until the
     * server has answered, so bytes still in buffers don't make an upload look faster.
     */
    private void transfer(HttpURLConnection connection, InputStream in, OutputStream out, boolean upload) throws IOException {
        long start = System.nanoTime();
        long reported = start;
        long total = 0;
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
            total += n;
            if (System.nanoTime() - reported > 100_000_000L) {
                reported = System.nanoTime();
                report(upload, total, start);
            }
        }
        in.close();
        out.close();
        if (connection.getResponseCode() / 100 != 2) {
            throw new IOException("HTTP " + connection.getResponseCode());
        }
        connection.disconnect();
        report(upload, total, start);
        if (upload) {
            speedInterface.onUploadFinish();
        } else {
            speedInterface.onDownloadFinish();
        }
    }

    private void report(boolean upload, long total, long start) {
        long speed = total * 1_000_000_000L / 1024 / Math.max(1, System.nanoTime() - start);
        if (upload) {
            speedInterface.onUploadSpeed(speed);
        } else {
            speedInterface.onDownloadSpeed(speed);
        }
    }
}
