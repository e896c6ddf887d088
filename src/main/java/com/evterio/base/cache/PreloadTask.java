/*
 * Warms the video proxy cache for one URL by streaming its proxy URL from HttpProxyCacheServer on
 * an executor thread and throwing the bytes away. executeOn submits the task only while it is not
 * already executed. cancel raises a flag that run checks before starting and the read loop checks
 * after each chunk. run clears both flags at the end, so the same object can be submitted again.
 */
package com.evterio.base.cache;

import com.danikula.videocache2.HttpProxyCacheServer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;

public class PreloadTask implements Runnable {

    public String mRawUrl;
    public int mPosition;
    private volatile boolean mIsExecuted;
    private volatile boolean mIsCanceled;
    public HttpProxyCacheServer mCacheServer;

    @Override
    public void run() {
        if (!mIsCanceled) {
            start();
        }
        mIsExecuted = false;
        mIsCanceled = false;
    }

    private void start() {
        HttpURLConnection connection = null;
        try {
            String url = mCacheServer.getProxyUrl(mRawUrl);
            URL realUrl = new URL(url);
            connection = (HttpURLConnection) realUrl.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            InputStream inputStream = new BufferedInputStream(connection.getInputStream());
            byte[] buffer = new byte[8 * 1024];
            int read;
            // Starting at -1 keeps the sum one below the bytes read, so the loop stops once more
            // than 524288 bytes (512 KiB) have arrived. The sum stays -1 only when the first read
            // hits end of stream, and then the cached file for the raw URL is deleted.
            int downloadedSize = -1;

            // read through the proxy until the preload limit is reached or the task is canceled
            while ((read = inputStream.read(buffer)) != -1 &&
                    ((downloadedSize += read) < 512 * 1024) && !mIsCanceled) {
            }

            if (downloadedSize == -1) {
                File file = mCacheServer.getCacheFile(mRawUrl);
                if (file.exists()) {
                    file.delete();
                }
            }

        } catch (Exception e) {
            // ignore
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public void executeOn(ExecutorService executorService) {
        if (mIsExecuted) {
            return;
        }
        mIsExecuted = true;
        executorService.submit(this);
    }

    public void cancel() {
        // A cancel before executeOn is ignored, so a later executeOn still runs the task in full.
        if (mIsExecuted) {
            mIsCanceled = true;
        }
    }
}
