/*
 * Downloads a URL into a file asynchronously with OkHttp and reports the outcome through
 * DownloadListener. download enqueues the request, and the work then runs on OkHttp's callback
 * thread. A failed call or a non-2xx response gives onError; otherwise the body is copied in
 * 2048-byte chunks, with onProgress after each chunk and onComplete at the end. A single lazily
 * created instance holds the one OkHttpClient used for every download.
 */
package com.zenronex.days.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Android文件下载
 */
public class FileDownloader {
    /**
     * These methods are invoked from OkHttp's callback thread, not the main thread, so
     * implementations that touch views must post back to it.
     */
    public interface DownloadListener {
        void onComplete();
        void onError();
        void onProgress(int progress);
    }
    private static FileDownloader INSTANCE;
    private final OkHttpClient client;

    /**
     * Creates the instance on the first call; later calls return the same one.
     */
    public static FileDownloader getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FileDownloader();
        }
        return INSTANCE;
    }

    private FileDownloader() {
        client = new OkHttpClient();
    }
    public void download(String url, final File destFile, final DownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        Call call = this.client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError();
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    if (!response.isSuccessful()) {
                        response.close();
                        listener.onError();
                        return;
                    }
                    byte[] buffer = new byte[2048];
                    int len;
                    long current = 0;
                    inputStream = response.body().byteStream();
                    long total = response.body().contentLength();
                    fileOutputStream = new FileOutputStream(destFile);
                    while ((len = inputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, len);
                        // current counts the bytes written so far; with 1024 of 4096 bytes, the
                        // progress below is 0.25 times 100, giving 25.
                        current += len;
                        // Progress is reported only when the server sends a length.
                        if (total > 0) listener.onProgress((int) ((current * 1.0f / total) * 100));
                    }
                    fileOutputStream.flush();
                    listener.onComplete();
                } catch (Exception e) {
                    listener.onError();
                } finally {
                    // Each close has its own try, so a failure closing the input does not stop the
                    // output file from being closed.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                        }
                    }
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        });
    }
}
