package br.com.normerio.revsupernoandroid3.downloadmanager;

import java.io.File;
import java.util.concurrent.CountDownLatch;

/**
 * One file being downloaded by DpsDownloadManager: fetched into a temp file, then moved to its
 * destination when the whole body has arrived. waitForCompletion() returns when it has ended
 * either way.
 */
public class DpsDownloadTask {

    private final String _url;
    private final File _tempFile;
    private final File _destination;
    private final CountDownLatch _done = new CountDownLatch(1);
    private volatile long _bytesDownloaded = 0;
    private volatile long _totalBytes = -1;
    private volatile Throwable _throwable;
    private volatile boolean _successful = false;

    DpsDownloadTask(String url, File tempFile, File destination) {
        _url = url;
        _tempFile = tempFile;
        _destination = destination;
    }

    public String getUrl() {
        return _url;
    }

    public File getTempFile() {
        return _tempFile;
    }

    public File getDestination() {
        return _destination;
    }

    /**
     * The bytes written so far and the body's length (-1 while unknown).
     */
    public long getBytesDownloaded() {
        return _bytesDownloaded;
    }

    public long getTotalBytes() {
        return _totalBytes;
    }

    public boolean isSuccessful() {
        return _successful;
    }

    /**
     * Why the download failed, or null.
     */
    public Throwable getThrowable() {
        return _throwable;
    }

    public void waitForCompletion() throws InterruptedException {
        _done.await();
    }

    void setProgress(long bytesDownloaded, long totalBytes) {
        _bytesDownloaded = bytesDownloaded;
        _totalBytes = totalBytes;
    }

    void succeed() {
        _successful = true;
        _done.countDown();
    }

    void fail(Throwable throwable) {
        _throwable = throwable;
        _done.countDown();
    }
}
