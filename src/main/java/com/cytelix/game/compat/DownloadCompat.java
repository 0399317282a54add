/*
 * Downloads files over HTTP with OkHttp in two ways. The blocking download writes the whole body
 * to a sibling .tmp file and renames it onto the target when the stream ends. The listener version
 * runs on an AsyncTask. It first makes a full GET request to learn the content length, then
 * resumes from the size of the file already on disk using a Range header, writes through a
 * RandomAccessFile, and posts start, progress, completion or error to the UI thread. The shared
 * instance comes from a nested holder class that is initialised on first access.
 */
package com.cytelix.game.compat;

import android.os.AsyncTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class DownloadCompat {

    public static DownloadCompat downloadManager() {
        return DownloadCompat.Holder.holder;
    }

    /**
     * Used only by the blocking download; the listener path builds a fresh client for each
     * request.
     */
    private final OkHttpClient mOkHttpClient = new OkHttpClient();

    public interface DownloadListener {

        void onStart(long fileSize);

        void onProgressChanged(long fileSize, long downloadSize);

        void onCompleted(long fileSize);

        void onError(Throwable throwable);
    }

    DownloadCompat() {

    }


    /**
     * Blocks on execute(), so it must not run on the main thread. Any existing target and any
     * leftover .tmp file are deleted first, so a failed run leaves no old copy of the target. Any
     * error while copying is rethrown as an IOException with a plain message.
     */
    public void download(File file, final String url) throws IOException {
        final Request request = new Request.Builder().url(url).build();
        final Response response = mOkHttpClient.newCall(request).execute();
        // Responses with a non-2xx status are closed and reported by their code, for example "http
        // code:404".
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("http code:" + response.code());
        }
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        if (file.exists() && file.isFile()) {
            file.delete();
        }
        File temp = new File(file.getAbsolutePath() + ".tmp");
        if (temp.exists() && temp.isFile()) {
            temp.delete();
        }
        try {
            is = response.body().byteStream();
            fos = new FileOutputStream(temp);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            temp.renameTo(file);
        } catch (Exception e) {
            closeIo(fos);
            closeIo(is);
            throw new IOException("error");
        } finally {
            closeIo(fos);
            closeIo(is);
        }
    }

    /**
     * Null-safe close that logs instead of throwing, so cleanup never hides the error that came
     * first.
     */
    final void closeIo(InputStream io) {
        if (io == null) {
            return;
        }
        try {
            io.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    final void closeIo(OutputStream io) {
        if (io == null) {
            return;
        }
        try {
            io.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns at once. Both network calls and the file writes happen on the AsyncTask's background
     * thread, and the listener callbacks are posted through UiThreadCompat.runNow.
     */
    public void download(final File file, final String url, final DownloadListener listener) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                startDownload(file, url, listener, getContentLength(url));
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

            }
        }.execute();
    }

    /**
     * A length of 0 covers both a failed length request and an empty file, and is reported as an
     * error; that error callback is made on the background thread, not through UiThreadCompat.
     * Example: a 10,000-byte file with 4,000 bytes on disk sends "bytes=4000-", and a 206 reply is
     * written from offset 4,000.
     */
    private void startDownload(File file, String url, final DownloadListener listener, final long contentLength) {
        long downloadLength = 0;
        if (file != null && file.exists() && file.isFile()) {
            downloadLength = file.length();
        }
        if (contentLength == 0) {
            listener.onError(new Throwable("don't find download file"));
            return;
        }
        UiThreadCompat.runNow(new Runnable() {
            @Override
            public void run() {
                listener.onStart(contentLength);
            }
        });
        // A file whose size already matches is treated as complete without a request, after
        // onStart has been posted.
        if (contentLength == downloadLength) {
            UiThreadCompat.runNow(new Runnable() {
                @Override
                public void run() {
                    listener.onCompleted(contentLength);
                }
            });
            return;
        }
        OkHttpClient okHttpClient = new OkHttpClient();
        // Resume from the bytes already on disk
        Request request = new Request.Builder()
                .addHeader("RANGE", "bytes=" + downloadLength + "-")
                .url(url).build();
        Response response = null;
        InputStream is = null;
        RandomAccessFile savedFile = null;
        try {
            response = okHttpClient.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                // A server that ignores the range answers 200 with the whole file, written from
                // the start.
                if (response.code() != 206) {
                    downloadLength = 0;
                }
                is = response.body().byteStream();
                savedFile = new RandomAccessFile(file, "rw");
                // setLength cuts off any bytes past the resume point, including all of them when a
                // 200 reply reset downloadLength to 0.
                savedFile.setLength(downloadLength);
                savedFile.seek(downloadLength);
                byte[] b = new byte[1024];
                int total = 0;
                int len;
                while ((len = is.read(b)) != -1) {
                    total += len;
                    savedFile.write(b, 0, len);
                    // Example: with 4,000 bytes on disk and a first read of 1,024, progress
                    // reports 5,024. A new runnable is posted for every chunk read.
                    final long currentTotal = total + downloadLength;
                    UiThreadCompat.runNow(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgressChanged(contentLength, currentTotal);
                        }
                    });
                }
                response.body().close();
                UiThreadCompat.runNow(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCompleted(contentLength);
                    }
                });
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (savedFile != null) {
                    savedFile.close();
                }
                if (response != null) {
                    response.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached after an IOException, a null response or an error status. The file keeps whatever
        // was written, so the next call resumes from there.
        UiThreadCompat.runNow(new Runnable() {
            @Override
            public void run() {
                listener.onError(new IOException("error"));
            }
        });
    }

    /**
     * Makes a full GET and closes the body unread just to get its length. It returns 0 on an error
     * status or an IOException. OkHttp gives -1 when no length is known, which startDownload does
     * not treat as an error.
     */
    private long getContentLength(String downloadUrl) {
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(downloadUrl).build();
        Response response = null;
        try {
            response = okHttpClient.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                long contentLength = response.body().contentLength();
                response.body().close();
                return contentLength;
            }
            if (response != null) {
                response.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Nested so the single instance is built the first time downloadManager is called, with class
     * loading handling thread safety.
     */
    static class Holder {
        private static DownloadCompat holder = new DownloadCompat();
    }
}
