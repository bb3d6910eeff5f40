/*
 * Downloads one resource archive over HTTP and passes the body to ZipDownloader's onResponse.
 * setUrl must be called before download(), which runs on the calling thread. A failure goes to the
 * exception handler, if there is one, and is otherwise dropped.
 */
package com.talbevan.tank.client.resources;

import com.talbevan.piratesfight.client.service.BufferedDBWriter;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A ZipDownloader that fetches each file itself from its URL, on the calling download thread.
 */
public class UrlZipDownloader extends ZipDownloader implements Downloader {

    /**
     * Set through setUrl; download() reads it.
     */
    private String url;

    public UrlZipDownloader(SimpleFileSystem fileSystem, BufferedDBWriter bufferedDBWriter) {
        super(fileSystem, bufferedDBWriter);
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * A connection failure or a reply other than 200 goes to the exception handler.
     */
    @Override
    public void download() {
        HttpURLConnection connection = null;
        try {
            // The response code is read before the body, so an error reply is never handed to
            // onResponse.
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new ResourceConnectionException("HTTP " + connection.getResponseCode() + " at " + url);
            }
            InputStream is = connection.getInputStream();
            try {
                onResponse(is);
            } finally {
                // The stream is closed even when onResponse throws.
                is.close();
            }
        } catch (IOException e) {
            // With no handler set, the failure ends the download silently.
            if (exceptionHandler != null) {
                exceptionHandler.handleException(e);
            }
        } finally {
            if (connection != null) {
                // The connection is always released, on success and on failure.
                connection.disconnect();
            }
        }
    }
}
