/*
 * Keeps the downloaded game resources in the app's external "resources" folder matched to what the
 * server publishes, on one background control thread. Each pass fetches the resource host and
 * prefix, compares a combined hash of the local files with the server's hash and, on a mismatch,
 * fetches the server file list, deletes stale local files and queues the rest for a fixed pool of
 * download tasks. Web replies arrive on callbacks, so the control thread parks on small lock
 * objects through notifyLock and waitLock. Any error reported through handleException marks the
 * pass failed, interrupts the tasks, and makes the loop start a new pass until stop is called.
 */
package com.talbevan.tank.client.resources;

import android.app.Activity;

import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.WebClient;
import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.client.TechnicalWorkRequest;
import com.talbevan.piratesfight.client.bean.client.TechnicalWorkResponse;
import com.talbevan.piratesfight.client.bean.resource.FileUtils;
import com.talbevan.piratesfight.client.bean.resource.ResourceFile;
import com.talbevan.piratesfight.client.bean.resource.ResourceHashRequest;
import com.talbevan.piratesfight.client.bean.resource.ResourceHashResponse;
import com.talbevan.piratesfight.client.bean.resource.ResourceRequest;
import com.talbevan.piratesfight.client.bean.resource.ResourceResponse;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.piratesfight.client.service.BufferedDBWriter;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.piratesfight.client.service.SharedPreference;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.TankStartActivityGL;
import com.talbevan.tank.common.util.ResourceHashMaker;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class ResourceDownloadManager implements DownloadExceptionHandler {
    /**
     * Read by the control thread's retry loop and cleared by stop, so it is volatile to make the
     * change visible across threads.
     */
    private volatile boolean alive = true;

    private DownloadExceptionHandler exceptionHandler;

    private Thread downloadControlThread;

    private int downloadThreadCount;

    private ServerFileListGetter serverFileListGetter;
    private DownloadProcessListener processListener;
    private DownloadStateListener stateListener;
    private LocalStorageStateListener storageStateListener;
    private Activity context;
    private WebClient webClient;

    /**
     * Written by the control thread for each pass; handleException and stop copy it to a local
     * first, since it may be replaced while they iterate.
     */
    private List<DownloadTask> tasks;

    /**
     * Starts with no permits; the control thread acquires one per download thread, so each task is
     * expected to release one permit when it ends.
     */
    private Semaphore allTaskFinished;

    /**
     * Set by the first error of a pass and cleared at the start of the next pass; it both drives
     * the retry loop and stops later errors from being reported twice.
     */
    private AtomicBoolean wasError = new AtomicBoolean();

    private SimpleFileSystem fileSystem;

    private final Object storageStateListenerLock = new Object();
    /**
     * Holds locks that were notified before anyone waited on them, so a fast callback is not lost.
     */
    private final Set<Object> notifiedLocks = Collections.synchronizedSet(new HashSet<Object>());

    private int screenWidth;

    private int screenHeight;

    private String resourcePrefix;
    private String resourceHost;

    private Integer supportedTextureFormats;
    private Integer clientVersion;

    private ThreadPoolExecutor executor;

    public ResourceDownloadManager(Activity context, WebClient webClient, int downloadThreadCount) {
        this.context = context;
        this.webClient = webClient;
        this.downloadThreadCount = downloadThreadCount;

        fileSystem = new SimpleFileSystem(context);
        serverFileListGetter = new ServerFileListGetter(webClient);
        allTaskFinished = new Semaphore(0);
        // Fixed-size pool with an unbounded queue; any submission the pool rejects, such as after
        // shutdown, is discarded without error.
        executor = new ThreadPoolExecutor(downloadThreadCount, downloadThreadCount,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new DownloadThreadFactory(),
                new RejectedExecutionHandler() {
                    @Override
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                    }
                });
        // Allows one more pooled HTTP connection than there are download threads.
        System.setProperty("http.maxConnections", String.valueOf(downloadThreadCount + 1));
    }

    /**
     * Blocks for up to timeoutMillis, then returns true only if the server's hash for this prefix,
     * texture formats and version equals the hash of the local list. An error reply counts as a
     * mismatch, which leads to a full list comparison.
     */
    private boolean checkHash(List<ResourceFile> clientFilesList, long timeoutMillis) {
        final String localHash = getCommonHash(clientFilesList);
        final MutableBoolean result = new MutableBoolean();
        ResourceHashRequest hashRequest = new ResourceHashRequest();
        hashRequest.setResource(resourcePrefix);
        hashRequest.setTextureFormats(supportedTextureFormats);
        hashRequest.setVersion(clientVersion);
        WebRequest<ResourceHashRequest, ResourceHashResponse> request =
                new WebRequest<ResourceHashRequest, ResourceHashResponse>("/service/resource-hash", hashRequest,
                        ResourceHashResponse.class,
                        new WebListener<ResourceHashResponse>() {

                            @Override
                            public void onError(ErrorResponse errorResponse) {
                                result.setValue(false);
                                notifyLock(result);
                            }

                            @Override
                            public void onResponse(ResourceHashResponse response) {
                                result.setValue(localHash.equals(response.getHash()));
                                notifyLock(result);
                            }
                        });
        webClient.request(request);
        waitLock(result, timeoutMillis);
        Logger.trace("Hash match = " + result.getValue());
        return result.getValue();
    }

    private void checkTechnicalWork() {
        Locale locale = Locale.getDefault();
        // Sends a null language when no default locale is available.
        String language = locale != null ? locale.getLanguage() : null;

        // Fire-and-forget: the reply only shows or hides the technical-work notice on the
        // activity, and an error hides it, so context must be a TankStartActivityGL.
        webClient.request(new WebRequest<TechnicalWorkRequest, TechnicalWorkResponse>(
                WebClient.getTechnicalWorkServiceUrl(), new TechnicalWorkRequest(language),
                TechnicalWorkResponse.class, new WebListener<TechnicalWorkResponse>() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                ((TankStartActivityGL) context).hideTechnicalWork();
            }

            @Override
            public void onResponse(TechnicalWorkResponse response) {
                if (response.isActive()) {
                    ((TankStartActivityGL) context).showTechnicalWork(response.getMessage());
                } else {
                    ((TankStartActivityGL) context).hideTechnicalWork();
                }
            }
        }));
    }

    /**
     * Flattens the server list: each file is kept, and each archive is also followed by its
     * entries. Entries of an archive inside a folder are copied with that folder as a prefix, so
     * "tex/pack.zip" holding "a.png" yields "tex/a.png" with the archive as parent. Entries of a
     * top-level archive are reused as they are, with only the parent set.
     */
    private List<ResourceFile> convertServerResourcesToFullList(List<ResourceFile> serverResources) {
        List<ResourceFile> resourceFileList = new ArrayList<ResourceFile>();
        for(ResourceFile file : serverResources) {
            file.clear();
            resourceFileList.add(file);
            if(file.getEntries() != null) {
                file.setArchive(true);
                String dir = FileUtils.pathDir(file.getName());
                String prefix = null;
                if(dir.length() > 0) {
                    prefix = dir + "/";
                }
                for(ResourceFile sub : file.getEntries()) {
                    if(prefix != null) {
                        resourceFileList.add(new ResourceFile(file, prefix + sub.getName(), sub.getSize(),
                                sub.getMd5()));
                    } else {
                        sub.setParent(file);
                        resourceFileList.add(sub);
                    }
                }
            }
        }
        return resourceFileList;
    }

    /**
     * Deletes every local file whose name ends in ".zip" from the resources folder and drops it
     * from the list, so leftover archives neither join the hash nor get matched against server
     * files.
     */
    private void deleteZip(List<ResourceFile> clientFiles) {
        for(Iterator<ResourceFile> iter = clientFiles.iterator(); iter.hasNext(); ) {
            ResourceFile file = iter.next();
            if(file.getName().endsWith(".zip")) {
                File zipFile = FileUtils.createExternalDir(context, "resources");
                // Only the base name is kept, so the path is built directly under the resources
                // folder.
                zipFile = new File(zipFile.getAbsolutePath() + FileUtils.SEPARATOR + fileSystem.getName(file.getName()));
                FileUtils.delete(zipFile);
                iter.remove();
            }
        }
    }

    /**
     * Returns the top-level file whose own name or any nested entry name contains name as a
     * substring, or null when none does.
     */
    private ResourceFile findFile(List<ResourceFile> files, String name) {
        for(ResourceFile f : files) {
            if(findFile(f, name) != null) {
                return f;
            }
        }
        return null;
    }

    /**
     * Merges the server and local lists in one name-sorted list, deletes local files that have no
     * server match, and returns the unmatched server files that still report needToDownload.
     * Server archives are always kept as candidates, whether or not they match.
     */
    private List<ResourceFile> findFilesForDownload(List<ResourceFile> clientFiles,
                                                    List<ResourceFile> serverFiles) {
        String resourceDirPath = FileUtils.createExternalDir(context, "resources").toString() + "/";
        List<ResourceFile> filesForDownload = new ArrayList<ResourceFile>();
        List<ResourceFile> mainFiles = new ArrayList<ResourceFile>();

        List<ResourceFile> allFiles = convertServerResourcesToFullList(serverFiles);
        allFiles.addAll(clientFiles);
        Collections.sort(allFiles, new Comparator<ResourceFile>() {

            @Override
            public int compare(ResourceFile o1, ResourceFile o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });

        // After sorting, equal neighbours mean the file exists both locally and on the server;
        // unmatched server files are candidates for download, unmatched local files are deleted.
        int size = allFiles.size() - 1;
        for (int i = 0; i < size; i++) {
            ResourceFile cf = allFiles.get(i);
            // A non-local archive is taken even when its neighbour matches; entries with a parent
            // add their size to that parent so the archive knows its unpacked total.
            if ((cf.isArchive() && !cf.isLocal()) || !cf.equals(allFiles.get(i + 1))) {
                if(!cf.isLocal()) {
                    mainFiles.add(cf);
                    if(!cf.isArchive() && cf.getParent() != null) {
                        cf.getParent().addEntrySize(cf.getSize());
                    }
                } else {
                    String fileName = FileUtils.nameFile(cf.getName());
                    // ".nomedia" files are never deleted, even though the server does not list
                    // them.
                    if(!fileName.equals(".nomedia"))
                        FileUtils.delete(new File(resourceDirPath + cf.getName()));
                }
            } else {
                // Skips the matching partner. For example, in sorted [a local, a server, b server,
                // c local], the a pair is skipped, b is queued and c is deleted.
                i++;
            }
        }

        // The loop stops before the last element, so it is checked here against its left neighbour
        // only, with the same rules.
        ResourceFile cf = allFiles.get(size);
        if ((cf.isArchive() && !cf.isLocal()) || !cf.equals(allFiles.get(size - 1))) {
            if(!cf.isLocal()) {
                mainFiles.add(cf);
                if(!cf.isArchive() && cf.getParent() != null) {
                    cf.getParent().addEntrySize(cf.getSize());
                }
            } else {
                String fileName = FileUtils.nameFile(cf.getName());
                if(!fileName.equals(".nomedia"))
                    FileUtils.delete(new File(resourceDirPath + cf.getName()));
            }
        }

        for(ResourceFile f : mainFiles) {
            if(f.needToDownload()) {
                filesForDownload.add(f);
            }
        }

        return filesForDownload;
    }

    /**
     * Returns an empty list when the resources folder cannot be created; otherwise it returns the
     * files FileUtils finds there.
     */
    private List<ResourceFile> getClientFileList() {
        File resourcesPath = FileUtils.createExternalDir(context, "resources");
        if(resourcesPath == null) {
            return Collections.emptyList();
        }
        List<ResourceFile> result = FileUtils.listArray(resourcesPath.toString());
        return result;
    }

    /**
     * Sorts files by name in place, which also reorders the caller's list, so the digest does not
     * depend on listing order; each file adds its name, size and MD5. If the hash algorithm or
     * encoding is missing, it returns the fixed text "undefined-client".
     */
    private String getCommonHash(List<ResourceFile> files) {
        try {
            ResourceHashMaker resourceHashMaker = new ResourceHashMaker();
            resourceHashMaker.init();
            Collections.sort(files, new Comparator<ResourceFile>() {
                @Override
                public int compare(ResourceFile lhs, ResourceFile rhs) {
                    return lhs.getName().compareTo(rhs.getName());
                }
            });
            for (ResourceFile rf : files) {
                resourceHashMaker.update(rf.getName(), rf.getSize(), rf.getMd5());
            }
            String hash = resourceHashMaker.digest();
            Logger.trace("``` Resource hash = " + hash);
            return hash;
        } catch (NoSuchAlgorithmException e) {
            Logger.error("Resource hash problem. MD5 is not supported", e);
        } catch (UnsupportedEncodingException e) {
            Logger.error("Resource hash problem. UTF-8 is not supported", e);
        }
        return "undefined-client";
    }

    /**
     * Returns null when the request fails or no reply arrives within timeoutMillis. A failure also
     * triggers the technical-work check, and a success hides that notice.
     */
    private ResourceResponse getInitialConfig(long timeoutMillis) {
        final MutableReference<ResourceResponse> result = new MutableReference<ResourceResponse>();
        ResourceRequest request = new ResourceRequest();
        request.setVersion(context.getResources().getInteger(R.integer.version));
        request.setWidth(screenWidth);
        request.setHeight(screenHeight);
        webClient.request(new WebRequest<ResourceRequest, ResourceResponse>("/service/resource", request,
                ResourceResponse.class, new WebListener<ResourceResponse>() {
                    @Override
                    public void onError(ErrorResponse errorResponse) {
                        notifyLock(result);
                        checkTechnicalWork();
                    }

                    @Override
                    public void onResponse(ResourceResponse resourceResponse) {
                        result.setValue(resourceResponse);
                        notifyLock(result);
                        ((TankStartActivityGL) context).hideTechnicalWork();
                    }
                }));
        waitLock(result, timeoutMillis);
        return result.getValue();
    }

    /**
     * Builds one task per thread, each with its own downloader and database writer, all pulling
     * from the same concurrent queue. The host is always switched to https by replacing its
     * "http:" scheme, and every downloader reports errors back to this manager.
     */
    private List<DownloadTask> initTasks(int downloadThreadCount, Queue<ResourceFile> downloadQueue) {
        List<DownloadTask> tasks = new ArrayList<DownloadTask>();
        for (int i = 0; i < downloadThreadCount; i++) {
            DownloadTask task = new DownloadTask();
            Downloader downloader = new UrlZipDownloader(fileSystem, new BufferedDBWriter(
                    Services.getInstance().getGoodsService(), 30));
            downloader.setExceptionHandler(this);
            downloader.setProcessListener(processListener);
            task.setDownloader(downloader);
            task.setDownloadHost(resourceHost.replace("http:", "https:"));
            task.setResourcePrefix(resourcePrefix);
            task.setDownloadQueue(downloadQueue);
            task.setAllTaskFinished(allTaskFinished);
            tasks.add(task);
        }
        return tasks;
    }

    /**
     * Marks the lock as notified, so a response that arrives before waitLock starts waiting is
     * still seen.
     */
    private void notifyLock(Object lock) {
        // Adding to the set while holding the monitor keeps it in step with waitLock's check.
        synchronized (lock) {
            notifiedLocks.add(lock);
            lock.notify();
        }
    }

    /**
     * Sums the declared sizes; the total becomes the progress bar's maximum.
     */
    private long totalBytes(List<ResourceFile> files) {
        long total = 0;
        for (ResourceFile f : files) {
            total += f.getSize();
        }
        return total;
    }

    /**
     * Returns at once if the lock was already notified; otherwise it waits, with 0 meaning no time
     * limit. A timeout, a wake-up or an interrupt all return the same way, so callers read the
     * shared value to see whether a reply came. The flag is cleared afterwards so the next use
     * starts fresh.
     */
    private void waitLock(Object lock, long timeoutMillis) {
        synchronized (lock) {
            try {
                if (notifiedLocks.remove(lock)) {
                    return;
                }
                if (timeoutMillis == 0) {
                    lock.wait();
                } else {
                    lock.wait(timeoutMillis);
                }
            } catch (InterruptedException e) {
            }
            notifiedLocks.remove(lock);
        }
    }

    /**
     * Starts the control thread and returns at once. The listeners and the exception handler must
     * be set first, because the thread calls them without null checks.
     */
    public void checkAndDownload() {
        downloadControlThread = new Thread("DownloadControlThread") {
            @Override
            public void run() {
                do {
                    wasError.set(false);
                    stateListener.started();
                    processListener.started();
                    List<ResourceFile> clientFilesList;
                    List<ResourceFile> serverFilesList;

                    long elapsed = System.currentTimeMillis();
                    // Waits up to 40 seconds for the host and prefix; the elapsed milliseconds go
                    // into the error message.
                    final ResourceResponse resourceResponse = getInitialConfig(40000);
                    long initialConfig = System.currentTimeMillis() - elapsed;
                    if (resourceResponse == null) {
                        handleException(new ResourceConnectionException("Can't get resource prefix at " +
                                initialConfig));
                    } else {
                        resourceHost = resourceResponse.getResourceHost();
                        resourcePrefix = resourceResponse.getResource();
                        // A stored quality of -1 means none was chosen; 0 forces "normal" and any
                        // other value forces "hi", whatever the server proposed.
                        int resQuality = PiratesFightApp.getInstance().getSharedPreference()
                                .getInt("resourceQuality", -1);

                        if (resQuality != -1) {
                            resourcePrefix = resQuality == 0 ? "normal" : "hi";
                        }

                        if (resourcePrefix != null && resourceHost != null) {
                            webClient.setNodeHost(resourceResponse.getWebHost());
                            clientFilesList = getClientFileList();
                            deleteZip(clientFilesList);
                            // When the hashes match, nothing is listed or downloaded and the pass
                            // ends without error.
                            if (!checkHash(clientFilesList, 60000)) {
                                long elapseLists = System.currentTimeMillis();
                                serverFilesList = serverFileListGetter.getServerFileList(resourcePrefix,
                                        supportedTextureFormats, clientVersion, 80000);
                                long downoadLoads = System.currentTimeMillis() - elapseLists;
                                if (serverFilesList == null) {
                                    handleException(new ResourceConnectionException("Can't get resource list at " +
                                            downoadLoads));
                                } else {
                                    List<ResourceFile> filesForDownload =
                                            findFilesForDownload(clientFilesList, serverFilesList);

                                    long totalBytes = totalBytes(filesForDownload);
                                    processListener.setTotalBytes(totalBytes);
                                    processListener.resetDownloadedBytes();
                                    // An empty local folder means a first install; if the listener
                                    // returns true, the thread waits with no time limit until the
                                    // listener wakes it through storageStateListenerLock.
                                    if (clientFilesList.isEmpty()) {
                                        if (storageStateListener.onEmpty(storageStateListenerLock, totalBytes)) {
                                            waitLock(storageStateListenerLock, 0);
                                        }
                                    }

                                    ConcurrentLinkedQueue<ResourceFile> downloadQueue =
                                            new ConcurrentLinkedQueue<ResourceFile>(filesForDownload);

                                    if (!downloadQueue.isEmpty()) {
                                        tasks = initTasks(downloadThreadCount, downloadQueue);
                                        for (DownloadTask task : tasks) {
                                            task.setFuture(executor.submit(task));
                                        }
                                        try {
                                            // Blocks until every task has released its permit, or
                                            // until the thread is interrupted, for example by
                                            // stop.
                                            allTaskFinished.acquire(downloadThreadCount);
                                        } catch (InterruptedException e) {
                                        }
                                    }
                                }
                            }
                        } else {
                            handleException(new ResourceConnectionException("No valid resource host or prefix " +
                                    resourceHost + " | " + resourcePrefix));
                        }
                    }
                } while (alive && wasError.get());

                if(alive) {
                    // Only a pass that was not stopped records that files need no recheck and
                    // reports completion.
                    SharedPreference.savePreferences("recheckFiles", Boolean.FALSE);
                    stateListener.complete();
                }
            }
        };
        downloadControlThread.start();
    }

    @Override
    public void handleException(Exception e) {
        // Only the first error of a pass is printed, stops the tasks and reaches the outer
        // handler; later ones only find the flag already set.
        if (!wasError.getAndSet(true)) {
            e.printStackTrace();
            List<DownloadTask> tasks = this.tasks;
            if (tasks != null) {
                for (DownloadTask t : tasks) {
                    t.interrupt();
                }
            }
            exceptionHandler.handleException(e);
        }
    }

    public void setClientVersion(Integer clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setExceptionHandler(DownloadExceptionHandler exceptionHandler) {
        this.exceptionHandler = exceptionHandler;
    }

    public void setProcessListener(DownloadProcessListener processListener) {
        this.processListener = processListener;
    }

    public void setScreenSize(int width, int height) {
        this.screenWidth = width;
        this.screenHeight = height;
    }

    public void setStateListener(DownloadStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setStorageStateListener(LocalStorageStateListener storageStateListener) {
        this.storageStateListener = storageStateListener;
    }

    public void setSupportedTextureFormats(Integer supportedTextureFormats) {
        this.supportedTextureFormats = supportedTextureFormats;
    }

    /**
     * Ends the retry loop, interrupts the tasks and the control thread, then waits up to 10
     * seconds for the pool to finish. It expects checkAndDownload to have started the control
     * thread.
     */
    public void stop() {
        alive = false;
        List<DownloadTask> tasks = this.tasks;
        if (tasks != null) {
            for (DownloadTask task : tasks) {
                task.interrupt();
            }
        }
        downloadControlThread.interrupt();
        executor.shutdown();
        try {
            executor.awaitTermination(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Matches by substring on the name; when a nested entry matches, it returns the direct child
     * that contains it, not the deepest match.
     */
    private ResourceFile findFile(ResourceFile rf, String name) {
        if(rf.getName().contains(name)) {
            return rf;
        } else if(rf.getEntries() != null) {
            for(ResourceFile sub : rf.getEntries()) {
                if(findFile(sub, name) != null) {
                    return sub;
                }
            }
        }
        return null;
    }
}
