/*
 * Sends a slice of a file as an OkHttp request body, copying from offset up to length bytes
 * through an 8 KiB buffer and posting progress to the main thread each time the whole-number
 * percent changes. contentLength reports length, so the file must hold at least offset plus length
 * bytes; if it ends sooner, the loop stops and fewer bytes go out than announced.
 */
package com.evterio.base.http.retrofit.requestbody;

import android.os.Handler;
import android.os.Looper;

import com.evterio.base.http.retrofit.defaultimp.ProgressCallback;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * 文件请求体：从 offset 起发送文件的 length 个字节，并把发送进度（每变化 1% 一次）交给
 * ProgressCallback，在主线程回调。
 */
public class CustomRequestBody extends RequestBody {

    private static final int BUFFER_SIZE = 8 * 1024;

    private final File file;
    private final MediaType contentType;
    private final long offset;
    private final long length;
    private final ProgressCallback progressCallback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * offset arrives as an int, so a slice can start no later than byte 2,147,483,647.
     */
    public CustomRequestBody(String filePath, MediaType contentType, int offset, long length, ProgressCallback progressCallback) {
        this.file = new File(filePath);
        this.contentType = contentType;
        this.offset = offset;
        this.length = length;
        this.progressCallback = progressCallback;
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        return length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Each writeTo call reopens and seeks, so writing the body again starts from offset again.
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            raf.seek(offset);
            byte[] buffer = new byte[BUFFER_SIZE];
            long written = 0;
            int lastPercent = -1;
            while (written < length) {
                // The min keeps the last read inside the slice: for length 20000 the reads are
                // 8192, 8192 and 3616 bytes.
                int read = raf.read(buffer, 0, (int) Math.min(BUFFER_SIZE, length - written));
                if (read == -1) {
                    break;
                }
                sink.write(buffer, 0, read);
                written += read;
                // With length 20000 those steps give 40, 81 and 100 percent; lastPercent starting
                // at -1 makes the first chunk always report.
                int percent = length > 0 ? (int) (written * 100 / length) : 100;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    notifyProgress(written, length);
                }
            }
        } finally {
            raf.close();
        }
    }

    private void notifyProgress(final long current, final long total) {
        if (progressCallback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                progressCallback.transferred(current, total);
            }
        });
    }
}
