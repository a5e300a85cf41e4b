package br.com.normerio.revsupernoandroid3.operation.download;

import br.com.normerio.revsupernoandroid3.configuration.SettingsService;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.downloadmanager.DpsDownloadManager;
import br.com.normerio.revsupernoandroid3.downloadmanager.DpsDownloadTask;
import br.com.normerio.revsupernoandroid3.model.Collection;
import br.com.normerio.revsupernoandroid3.model.DynamicContent;
import br.com.normerio.revsupernoandroid3.model.joins.CollectionElement;
import br.com.normerio.revsupernoandroid3.operation.Operation;
import br.com.normerio.revsupernoandroid3.operation.OperationProgress;
import br.com.normerio.revsupernoandroid3.utils.concurrent.ThreadUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Downloads files of one dynamic content item. A subclass starts its downloads in
 * startDownloads() through prepareAndStartDownload(); doWork() then waits for all of them. When
 * every required download arrived, onOperationSuccess() runs; otherwise onOperationFailure() runs
 * and the operation fails with the first download's error.
 */
public abstract class AbstractDynamicContentDownloadOperation extends Operation<OperationProgress> {

    protected final DynamicContent _dynamicContent;
    protected final String _dynamicContentId;
    protected final Class<? extends DynamicContent> _dynamicContentClass;
    protected final Collection _parentCollection;
    protected final CollectionElement _collectionElement;
    protected final DpsDownloadManager _downloadManager;
    protected final ThreadUtils _threadUtils;
    protected final SettingsService _settingsService;

    /** Headers sent with every download of this operation; null for none. */
    private final Map<String, String> _requestHeaders;

    /** The downloads started, by destination file, and whether each is required. */
    private final HashMap<File, DpsDownloadTask> _pendingDownloads = new LinkedHashMap<>();
    private final Map<File, Boolean> _required = new HashMap<>();

    /**
     * The content's temp root is created here, so a content that cannot store files fails at once.
     */
    public AbstractDynamicContentDownloadOperation(DynamicContent dynamicContent, Collection parentCollection,
                                                   CollectionElement collectionElement, DpsDownloadManager downloadManager,
                                                   ThreadUtils threadUtils, Map<String, String> requestHeaders,
                                                   SettingsService settingsService, boolean isPausable) throws IOException {
        super(true);
        _dynamicContent = dynamicContent;
        _dynamicContentId = dynamicContent.getId();
        _dynamicContentClass = dynamicContent.getClass();
        _parentCollection = parentCollection;
        _collectionElement = collectionElement;
        _downloadManager = downloadManager;
        _threadUtils = threadUtils;
        _requestHeaders = requestHeaders;
        _settingsService = settingsService;
        _isPausable = isPausable;
        _isCancelable = true;

        File tempRoot = dynamicContent.getTempRoot();
        if (tempRoot != null && !tempRoot.isDirectory() && !tempRoot.mkdirs()) {
            throw new IOException("Cannot create " + tempRoot);
        }
    }

    /**
     * The progress to report for the downloads so far, or null for none.
     */
    protected abstract OperationProgress getOperationProgress(HashMap<File, DpsDownloadTask> pendingDownloads);

    protected abstract void startDownloads() throws Exception;

    protected abstract void onOperationSuccess();

    protected abstract void onOperationFailure();

    @Override
    public void doWork() throws Throwable {
        startDownloads();

        Throwable failure = null;
        for (Map.Entry<File, DpsDownloadTask> entry : _pendingDownloads.entrySet()) {
            checkForInterruption();
            DpsDownloadTask task = entry.getValue();
            task.waitForCompletion();
            if (!task.isSuccessful() && _required.get(entry.getKey()) && failure == null) {
                failure = task.getThrowable();
            }
            OperationProgress progress = getOperationProgress(_pendingDownloads);
            if (progress != null) {
                DpsLog.v(DpsLogCategory.SHARED_RESOURCE, "%s: %.0f%%", _dynamicContentId, progress.getProgressPercent());
            }
        }

        if (failure == null) {
            onOperationSuccess();
        } else {
            onOperationFailure();
            throw failure;
        }
    }

    /**
     * Starts downloading url to tempRoot/fileName, to be moved to root/fileName once complete. An
     * edge-auth token, when given, is sent as the x-dps-edgeauth-token header. A download that is
     * not required may fail without failing the operation; a failed download's partial file is
     * deleted unless keepPartialOnFailure.
     */
    protected DpsDownloadTask prepareAndStartDownload(String url, File tempRoot, File root, String fileName,
                                                      String edgeAuthToken, boolean isRequired,
                                                      DynamicContent dynamicContent, Collection collection,
                                                      boolean keepPartialOnFailure) {
        Map<String, String> headers = new HashMap<>();
        if (_requestHeaders != null) {
            headers.putAll(_requestHeaders);
        }
        if (edgeAuthToken != null) {
            headers.put("x-dps-edgeauth-token", edgeAuthToken);
        }
        File destination = new File(root, fileName);
        DpsLog.d(DpsLogCategory.SHARED_RESOURCE, "Downloading %s for %s of %s", url,
                DpsLog.getName(dynamicContent), DpsLog.getName(collection));
        DpsDownloadTask task = _downloadManager.download(url, new File(tempRoot, fileName), destination, headers,
                keepPartialOnFailure);
        _pendingDownloads.put(destination, task);
        _required.put(destination, isRequired);
        return task;
    }

    @Override
    public String getThreadDescription() {
        return String.valueOf(_dynamicContentId);
    }
}
