/*
 * Downloads a URL to a file on an AsyncTask, resuming from the bytes already on disk. A first GET
 * reads the remote length, and the local file length then picks a fresh start or a resume, which
 * is reported through onStart. A file that is already complete ends at once with onSucc(false).
 * Otherwise a ranged GET writes the body through RandomAccessFile and ends with onSucc(true). A
 * missing length, an error response or an IOException ends with onFail(true). All three callbacks
 * must be set through the chaining setters before download(), since each is invoked without a null
 * check.
 */
package com.cytelix.game.plugin.channel.selfgame.update;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import com.cytelix.game.compat.UiThreadCompat;
import com.cytelix.game.function.Consumer;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class Update {

    private File file;
    private String url;

    /**
     * Each Boolean marks which of two cases occurred: onStart true means a fresh start and false a
     * resume; onSucc true means downloaded now and false means already complete.
     */
    private Consumer<Boolean> onStart;
    private Consumer<Boolean> onSucc;
    private Consumer<Boolean> onFail;

    public Update(File file, String url) {
        this.file = file;
        this.url = url;
    }

    public Update onStart(Consumer<Boolean> b) {
        onStart = b;
        return this;
    }

    public Update onSucc(Consumer<Boolean> b) {
        onSucc = b;
        return this;
    }

    public Update onFail(Consumer<Boolean> b) {
        onFail = b;
        return this;
    }

    @SuppressLint("StaticFieldLeak")
    public void download() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // A length of zero or below ends the download as failed before the file is
                // touched. That covers the -1 OkHttp reports when no length is sent and the 0
                // returned on any error.
                long contentLength = getContentLength(url);
                if (contentLength <= 0) {
                    UiThreadCompat.runNow(new Runnable() {
                        @Override
                        public void run() {
                            onFail.accept(true);
                        }
                    });
                    return null;
                }
                long localFileLength = 0;
                // A null or missing file, or one longer than the remote file, counts as zero local
                // bytes, so it is a fresh start.
                if (file != null && file.exists() && file.isFile() && file.length() <= contentLength) {
                    localFileLength = file.length();
                }
                final long finalLocalFileLength = localFileLength;
                if (localFileLength == 0) {
                    UiThreadCompat.runNow(new Runnable() {
                        @Override
                        public void run() {
                            onStart.accept(true);
                        }
                    });
                } else {
                    UiThreadCompat.runNow(new Runnable() {
                        @Override
                        public void run() {
                            onStart.accept(false);
                        }
                    });
                }
                // onStart has already fired by this point, so a complete file, such as 1000 local
                // bytes of 1000 remote, yields onStart(false) and then onSucc(false).
                if (localFileLength == contentLength && localFileLength > 0) {
                    UiThreadCompat.runNow(new Runnable() {
                        @Override
                        public void run() {
                            onSucc.accept(false);
                        }
                    });
                    // already fully downloaded
                    return null;
                }
                OkHttpClient client = new OkHttpClient();
                // resume from the bytes already on disk
                Request.Builder builder = new Request.Builder()
                        .addHeader("RANGE", "bytes=" + localFileLength + "-")
                        .url(url);
                Request request = builder.build();
                InputStream is = null;
                RandomAccessFile savedFile = null;
                try {
                    int total = 0;
                    Response response = client.newCall(request).execute();
                    if (response != null && response.isSuccessful()) {
                        is = response.body().byteStream();
                        // "rw" keeps the existing bytes. A 206 answer holds the rest, so the new data
                        // follows the old length; any other success holds the whole file, written
                        // over it from zero.
                        long start = response.code() == 206 ? localFileLength : 0;
                        savedFile = new RandomAccessFile(file, "rw");
                        // setLength trims any old tail past start, so a whole-file reply written
                        // over a longer stale file leaves no leftover bytes.
                        savedFile.setLength(start);
                        savedFile.seek(start);
                        byte[] b = new byte[1024];
                        int len;
                        while ((len = is.read(b)) != -1) {
                            total += len;
                            savedFile.write(b, 0, len);
                            // Progress adds the bytes already on disk: 100 new bytes on top of
                            // 400, out of 1000, logs 0.5.
                            Log.e("TAG", "download" + ((float) total + finalLocalFileLength) / contentLength);
                        }
                        response.body().close();

                        UiThreadCompat.runNow(new Runnable() {
                            @Override
                            public void run() {
                                onSucc.accept(true);
                            }
                        });
                        // Returning here skips the failure callback below. An IOException or a
                        // null or unsuccessful response falls through to it.
                        return null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Both streams are closed on every path, including the early success return,
                    // and a failure to close is only printed.
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (savedFile != null) {
                            savedFile.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                UiThreadCompat.runNow(new Runnable() {
                    @Override
                    public void run() {
                        onFail.accept(true);
                    }
                });
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }
        }.execute();
    }

    /**
     * Issues a plain GET and takes Content-Length from the response body, closing it without
     * reading the data. A null or unsuccessful response, or an IOException, yields 0, which
     * download() treats as failure.
     */
    private long getContentLength(String downloadUrl) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(downloadUrl)
                .build();
        try {
            Response response = client.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                long contentLength = response.body().contentLength();
                response.body().close();
                return contentLength;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

}
