/*
 * Downloads a server-supplied list of files into the local directory held by FileUtils.dir,
 * fetching only files that are missing or whose length differs from the size the server reports. A
 * file-name request goes through ServerRequestProcessor, and its response handler checks each
 * name, drops stale copies and hands each download to a four-thread pool, while files already
 * current are counted at once. Two atomic counters are shared by the loop and the workers to track
 * pending and finished files. The listener hears onStartDownload first, then onDownload for each
 * file fetched or already present, and then onFinishDownload.
 */
package com.talbevan.casinosdk.service;

import android.util.Log;

import com.obvovia.np.client.Request;
import com.obvovia.np.client.ResponseListener;
import com.talbevan.casinosdk.Main;
import com.talbevan.casinosdk.Settings;
import com.talbevan.casinosdk.common.FileUtils;
import com.talbevan.casinosdk.net.ServerRequestProcessor;
import com.talbevan.casinosdk.net.command.ThemeData;
import com.talbevan.casinosdk.net.file.FileNamesRequest;
import com.talbevan.casinosdk.net.file.FileNamesResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

public class FileDownloadService {

    /**
     * Lock shared by the response loop and every worker, so the existence checks, deletions and
     * directory or file creation run one at a time across threads.
     */
    private static final Object DIR_SYNC = new Object();

    /**
     * onStartDownload fires synchronously before the request is queued; everything after that
     * happens in the response callback, on whichever thread delivers it.
     */
    public static void download(final FileDownloadListener fileDownloadListener) {
        Request request = new Request(FileNamesRequest.class, new FileNamesRequest());
        fileDownloadListener.onStartDownload();
        ServerRequestProcessor.get().addRequest(request, FileNamesResponse.class, new ResponseListener<FileNamesResponse>() {
            @Override
            public void onResponse(FileNamesResponse response) {
                Log.i("S2W", "Files:" + response.getFileNames());
                final ThemeData themeData = Main.get().getThemeData();
                String ternalDirStr = FileUtils.dir.toString();
                List<String> filesNames = response.getFileNames();
                List<Long> fileSizes = response.getFileSizes();
                // The listener receives this total as the denominator in every progress call.
                final int filesSize = filesNames.size();
                // downloadCount holds files handed out but not yet settled, and downloadedCount
                // holds files settled (fetched, failed or already present); finishing needs the
                // first at 0 and the second equal to the list size.
                final AtomicInteger downloadCount = new AtomicInteger();
                final AtomicInteger downloadedCount = new AtomicInteger();
                ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(4);
                for (int i = 0; i < filesNames.size(); i ++) {
                    final String fileName = filesNames.get(i);
                    // Sizes are read by the same index as names, so the two lists are taken as
                    // parallel.
                    final long fileSize = fileSizes.get(i);
                    downloadCount.incrementAndGet();
                    String name = fileName;
                    // The name is appended to the directory path, so a leading slash is added when
                    // missing: "img/a.png" becomes "/img/a.png" and the target becomes dir +
                    // "/img/a.png".
                    if (!name.startsWith("/")) {
                        name = "/" + name;
                    }
                    synchronized (DIR_SYNC) {
                        final File file = new File(ternalDirStr + name);
                        // A rejected name is removed from the pending count but not counted as
                        // settled.
                        if (!isInsideDir(new File(ternalDirStr), file)) {
                            Log.e("S2W", "File outside of download directory: " + fileName);
                            downloadCount.decrementAndGet();
                            continue;
                        }
                        // a local file with a different size is stale and gets downloaded again
                        if (file.exists() && file.length() != fileSize) {
                            // After the delete, the existence check below sees the file as missing
                            // and schedules it again.
                            file.delete();
                        }
                        if (!file.exists()) {
                            final String finalName = name;

                            scheduledThreadPoolExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The parent directory is the path up to the last slash,
                                        // e.g. ".../files/img/a.png" gives ".../files/img".
                                        final String directoryName = file.getPath().substring(0, file.getPath().lastIndexOf("/"));
                                        byte[] buffer = new byte[256];

                                        synchronized (DIR_SYNC) {
                                            File dir = new File(directoryName);
                                            if (!dir.exists()) {
                                                dir.mkdirs();
                                            }
                                            // Creates an empty file in that directory, named by
                                            // the last segment of the name; for "/img/a.png" the
                                            // child is "/a.png".
                                            File destFile  = new File(dir, finalName.substring(finalName.lastIndexOf("/"), finalName.length()));
                                            try {
                                                destFile.createNewFile();
                                            } catch (IOException e) {
                                                Log.e("S2W", destFile.getPath(), e);
                                                throw e;
                                            }
                                        }

                                        // The remote address is the base URL, then the theme's
                                        // file prefix, then the slash-led name, e.g. DOWNLOAD_URL
                                        // + prefix + "/img/a.png".
                                        URL url = new URL(Settings.DOWNLOAD_URL + themeData.getFilePrefix() + finalName);
                                        System.out.println("URL: " + url.getPath());
                                        URLConnection connection = url.openConnection();
                                        connection.setDoInput(true);
                                        InputStream inputStream = connection.getInputStream();
                                        try {
                                            FileOutputStream fileOutputStream = new FileOutputStream(file);
                                            try {
                                                int read = 0;
                                                // read returns -1 at end of stream, which ends the
                                                // loop; any non-negative count is written as is, in
                                                // chunks of up to 256 bytes.
                                                while (read >= 0) {
                                                    read = inputStream.read(buffer);
                                                    if (read >=0) {
                                                        fileOutputStream.write(buffer, 0, read);
                                                    }
                                                }
                                            } finally {
                                                fileOutputStream.close();
                                            }
                                        } finally {
                                            inputStream.close();
                                        }
                                        // The settled count is raised before reporting, so the
                                        // listener's figure includes this file, and pending is
                                        // lowered before the finish check, so the last worker to
                                        // finish sees 0.
                                        downloadedCount.incrementAndGet();
                                        fileDownloadListener.onDownload(filesSize, downloadedCount.get());
                                        downloadCount.decrementAndGet();
                                        checkIfFinish(downloadCount, downloadedCount, filesSize, fileDownloadListener);
                                    } catch (Exception e) {
                                        Log.e("S2W", "", e);
                                        // a failed file still ends its download; its size check redoes it next time
                                        downloadedCount.incrementAndGet();
                                        downloadCount.decrementAndGet();
                                        checkIfFinish(downloadCount, downloadedCount, filesSize, fileDownloadListener);
                                    }
                                }
                            });
                        } else {
                            // Already present with the expected length: counted as settled and
                            // reported at once, with no task scheduled.
                            downloadedCount.incrementAndGet();
                            fileDownloadListener.onDownload(filesSize, downloadedCount.get());
                            downloadCount.decrementAndGet();
                        }
                    }
                }
                // Covers the case where no worker ran: an empty list gives 0 pending and 0 settled
                // against a size of 0, and a list of files that are all current also finishes
                // here.
                checkIfFinish(downloadCount, downloadedCount, filesSize, fileDownloadListener);
            }
        });
    }

    /**
     * Compares canonical paths, so ".." segments and links are resolved first; the separator
     * appended to the base keeps "/data/files" from matching "/data/filesOther/a" while still
     * matching "/data/files/a".
     */
    private static boolean isInsideDir(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            Log.e("S2W", file.getPath(), e);
            return false;
        }
    }

    /**
     * Fires only when nothing is pending and every listed file is settled; each worker calls it
     * after updating both counters.
     */
    private static void checkIfFinish(AtomicInteger downloadCount, AtomicInteger downloadedCount, int size, FileDownloadListener fileDownloadListener) {
        if (downloadCount.get() == 0 && downloadedCount.get() == size) {
            fileDownloadListener.onFinishDownload();
        }
    }

}
