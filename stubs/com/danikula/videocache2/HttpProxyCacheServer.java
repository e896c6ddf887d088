/*
 * Stand-in for videocache (not served; the app uses a fork under com.danikula.videocache2): a small
 * HTTP proxy on this device (127.0.0.1). getProxyUrl(url) gives the address to play / fetch a media
 * URL through it; the proxy answers from its cache file when the whole file is there, otherwise it
 * fetches the URL, passes it on and keeps a copy, which becomes the cache file once complete.
 */
package com.danikula.videocache2;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpProxyCacheServer {

    private static final String PROXY_HOST = "127.0.0.1";

    private final File mCacheRoot;
    private final ServerSocket mServerSocket;
    private final int mPort;
    private final ExecutorService mClients = Executors.newCachedThreadPool();

    public HttpProxyCacheServer(Context context) {
        // Files here are never trimmed. videocache by default limits its cache to 512 MB and drops
        // the least recently used files.
        mCacheRoot = new File(context.getCacheDir(), "video-cache");
        mCacheRoot.mkdirs();
        try {
            mServerSocket = new ServerSocket(0, 8, InetAddress.getByName(PROXY_HOST));
        } catch (IOException e) {
            throw new IllegalStateException("cannot open the proxy socket", e);
        }
        mPort = mServerSocket.getLocalPort();
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptClients();
            }
        }, "video-cache-proxy");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** The proxy address that serves this URL (from the cache when it is complete). */
    public String getProxyUrl(String url) {
        // This always gives the proxy address, even for a fully cached URL. videocache's
        // getProxyUrl gives a file URI when the cache file is complete, and the original URL when
        // its proxy is not running.
        try {
            return "http://" + PROXY_HOST + ":" + mPort + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Where the complete copy of this URL is (or will be) kept. */
    public File getCacheFile(String url) {
        // The name is the bare MD5 hex of the URL. videocache's default name generator also
        // appends the URL's file extension.
        return new File(mCacheRoot, md5(url));
    }

    private void acceptClients() {
        while (!mServerSocket.isClosed()) {
            try {
                final Socket socket = mServerSocket.accept();
                mClients.submit(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                });
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            String requestLine = readLine(in);
            // skip the request headers
            String header;
            // A Range header is dropped with the rest, so each answer is the whole body from byte
            // 0 with status 200. videocache answers a Range request with 206 from the asked
            // offset.
            do {
                header = readLine(in);
            } while (header != null && !header.isEmpty());
            OutputStream out = new BufferedOutputStream(socket.getOutputStream());
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            if (parts.length < 2 || parts[1].length() < 2) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes("UTF-8"));
                out.flush();
                return;
            }
            String url = URLDecoder.decode(parts[1].substring(1), "UTF-8");
            File cached = getCacheFile(url);
            if (cached.isFile()) {
                serveFile(cached, out);
            } else {
                fetchAndCache(url, cached, out);
            }
        } catch (IOException e) {
            // client went away or the origin failed: nothing more to send
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }
    }

    private static void serveFile(File file, OutputStream out) throws IOException {
        out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + file.length()
                + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
        try (InputStream in = new FileInputStream(file)) {
            copy(in, out, null);
        }
        out.flush();
    }

    private void fetchAndCache(String url, File cached, OutputStream out) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        File partial = File.createTempFile(cached.getName(), ".download", mCacheRoot);
        boolean complete = false;
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                out.write(("HTTP/1.1 " + code + " " + connection.getResponseMessage()
                        + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
                out.flush();
                return;
            }
            long length = connection.getContentLengthLong();
            StringBuilder head = new StringBuilder("HTTP/1.1 200 OK\r\n");
            if (connection.getContentType() != null) {
                head.append("Content-Type: ").append(connection.getContentType()).append("\r\n");
            }
            if (length >= 0) {
                head.append("Content-Length: ").append(length).append("\r\n");
            }
            head.append("Connection: close\r\n\r\n");
            out.write(head.toString().getBytes("UTF-8"));
            long copied;
            try (InputStream in = connection.getInputStream();
                 OutputStream copyOut = new FileOutputStream(partial)) {
                copied = copy(in, out, copyOut);
            }
            out.flush();
            complete = length < 0 || copied == length;
        } finally {
            connection.disconnect();
            if (complete && !cached.isFile()) {
                partial.renameTo(cached);
            }
            // an incomplete copy is dropped (after a rename there is nothing left to delete)
            partial.delete();
        }
    }

    private static long copy(InputStream in, OutputStream out, OutputStream copyOut) throws IOException {
        byte[] buffer = new byte[8 * 1024];
        long total = 0;
        int read;
        while ((read = in.read(buffer)) != -1) {
            if (copyOut != null) {
                copyOut.write(buffer, 0, read);
            }
            out.write(buffer, 0, read);
            total += read;
        }
        return total;
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return c == -1 && line.length() == 0 ? null : line.toString();
    }

    private static String md5(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
