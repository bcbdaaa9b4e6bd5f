/*
 * Wraps one HttpURLConnection for a single GET download. The static get opens the connection,
 * progress attaches an optional listener, and ok or receive then send the request. receive streams
 * the body into a file, reports progress while the size is known, checks the byte count against
 * Content-Length, and always disconnects. The connection is then finished, so each instance serves
 * one download.
 */
package com.alvovo.tools.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 简单的 GET 下载：在调用者的子线程中执行，边下载边回报进度
 */
public class HttpRequest {

    /**
     * A single connection per instance, so the object cannot be reused after receive disconnects
     * it.
     */
    private final HttpURLConnection connection;

    private ProgressListener progress;

    /**
     * 下载进度回调，下载完成时 transferred == total
     */
    public interface ProgressListener {
        void transferred(long transferred, long total);
    }

    private HttpRequest(String url) throws IOException {
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("GET");
        // Both timeouts are in milliseconds: 15 s to connect and 30 s between reads.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
    }

    public static HttpRequest get(String url) throws IOException {
        return new HttpRequest(url);
    }

    public HttpRequest progress(ProgressListener listener) {
        this.progress = listener;
        return this;
    }

    /**
     * 响应码是否为 200
     */
    public boolean ok() throws IOException {
        // getResponseCode sends the request if it has not been sent yet, so calling ok before
        // receive does not send it twice.
        return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
    }

    /**
     * 把响应内容写入 file；没有 Content-Length 时以实际下载的字节数作为总数；
     * 下载的字节数与 Content-Length 不符时抛出 IOException
     */
    public HttpRequest receive(File file) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = connection.getInputStream();
            out = new FileOutputStream(file);
            // getContentLength returns -1 when the header is missing, which turns off the
            // per-chunk reports below.
            long total = connection.getContentLength();
            long transferred = 0;
            byte[] buffer = new byte[8192];
            int read;
            // Reads at most 8 KB per pass until the stream returns -1 at its end.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                transferred += read;
                // 总数未知或已到总数时，留到最后统一回报
                if (progress != null && total > 0 && transferred < total) {
                    progress.transferred(transferred, total);
                }
            }
            out.flush();
            // For example, a 10,000-byte Content-Length with a stream that ends after 8,192 bytes
            // throws here, after the partial file has been written, and the listener never gets a
            // final report.
            if (total > 0 && transferred != total) {
                throw new IOException("download incomplete: " + transferred + "/" + total);
            }
            if (progress != null) {
                // The final report always uses transferred for both values. It is the only report
                // when the length is unknown, and it is also made for an empty body (0, 0).
                progress.transferred(transferred, transferred);
            }
        } finally {
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
            // Runs on both success and failure, so the connection is released whether receive
            // returns or throws.
            connection.disconnect();
        }
        return this;
    }
}
