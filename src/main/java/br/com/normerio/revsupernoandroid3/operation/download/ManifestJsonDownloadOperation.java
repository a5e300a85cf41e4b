/*
 * Downloads the manifest.json file of a single DynamicContent item using the download machinery of
 * AbstractDynamicContentDownloadOperation. doWork builds the manifest URL from the content's href
 * and stores it in _manifestJsonUrl before calling the superclass. startDownloads reads that field
 * to queue the one download, passing the content's temp root and root. Both outcome hooks log
 * through DpsLog. Success is also reported through UriUtils when a logging service and an id
 * exist, and failures for Articles and DynamicBanners are sent to LoggingService as client events.
 */
package br.com.normerio.revsupernoandroid3.operation.download;

import br.com.normerio.revsupernoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revsupernoandroid3.configuration.SettingsService;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.downloadmanager.DpsDownloadManager;
import br.com.normerio.revsupernoandroid3.downloadmanager.DpsDownloadTask;
import br.com.normerio.revsupernoandroid3.logging.LoggingService;
import br.com.normerio.revsupernoandroid3.model.Article;
import br.com.normerio.revsupernoandroid3.model.Collection;
import br.com.normerio.revsupernoandroid3.model.DynamicBanner;
import br.com.normerio.revsupernoandroid3.model.DynamicContent;
import br.com.normerio.revsupernoandroid3.operation.OperationProgress;
import br.com.normerio.revsupernoandroid3.utils.UriUtils;
import br.com.normerio.revsupernoandroid3.utils.concurrent.ThreadUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import javax.inject.Inject;

public class ManifestJsonDownloadOperation extends AbstractDynamicContentDownloadOperation {

    @Inject LoggingService _loggingService;
    @Inject ChromeCustomization _chromeCustomization;

    /**
     * Null until doWork runs; startDownloads passes it as the download URL, so it must be set
     * before that method is used.
     */
    private String _manifestJsonUrl = null;

    public ManifestJsonDownloadOperation(DynamicContent dynamicContent, Collection collection, DpsDownloadManager downloadManager, ThreadUtils threadUtils, SettingsService settingsService) throws IOException {
        super(dynamicContent, collection, null, downloadManager, threadUtils, null, settingsService, false);
    }

    @Override
    protected OperationProgress getOperationProgress(HashMap<File, DpsDownloadTask> pendingDownloads) {
        return null;
    }

    @Override
    public void doWork() throws Throwable {
        checkForInterruption();

        _manifestJsonUrl = _settingsService.createDeliveryUrl(_dynamicContent.getContentHref());

        // createDeliveryUrl can return null; the method then throws before reaching the
        // superclass, so no download is attempted.
        if (_manifestJsonUrl == null) {
            throw new IllegalStateException("Missing manifest json url. Was a content refresh operation performed?");
        }

        // For a delivery URL U the request goes to U followed by /manifest.json, and the file is
        // saved under the same name in startDownloads.
        _manifestJsonUrl += "/manifest.json";


        super.doWork();

    }

    @Override
    protected void startDownloads() throws Exception {
        DpsLog.d(DpsLogCategory.SHARED_RESOURCE, "Beginning manifest json download for %s", _dynamicContentId);

        // The started report is skipped when no logging service was injected or the content has no
        // id; onOperationSuccess applies the same two checks.
        if (_loggingService != null && _dynamicContentId != null) {
            new UriUtils().finishStartedReport(_dynamicContentClass, _dynamicContentId, _loggingService, _dynamicContent);
        }

        // Passes the built URL, the content's temp root and root, the file name manifest.json, the
        // content and its parent collection in one call.
        prepareAndStartDownload(_manifestJsonUrl, _dynamicContent.getTempRoot(), _dynamicContent.getRoot(), "manifest.json", null, true, _dynamicContent, _parentCollection, false);
    }

    @Override
    protected void onOperationSuccess() {
        DpsLog.d(DpsLogCategory.SHARED_RESOURCE, "Successful manifest json download for %s", _dynamicContentId);

        if (_loggingService != null && _dynamicContentId != null) {
            new UriUtils().finishSuccessReport(_dynamicContentClass, _dynamicContentId, _loggingService, _dynamicContent);
        }
    }

    @Override
    protected void onOperationFailure() {
        String errorMessage = "Failed manifest json download for " + _dynamicContentId;
        DpsLog.w(DpsLogCategory.SHARED_RESOURCE, errorMessage);

        // Only Articles and DynamicBanners have a matching client event; any other type is logged
        // locally as an error and nothing is sent to LoggingService.
        if (_dynamicContent instanceof Article) {
            _loggingService.createLogBuilder()
                .setEntityId(_dynamicContentId)
                .setClientEvent(LoggingService.ClientEvent.ArticleDownloadError)
                .setMessage(errorMessage)
                .send();

        } else if (_dynamicContent instanceof DynamicBanner) {
            _loggingService.createLogBuilder()
                .setEntityId(_dynamicContentId)
                .setClientEvent(LoggingService.ClientEvent.DynamicBannerDownloadError)
                .setMessage(errorMessage)
                .send();
        } else {
            DpsLog.e(DpsLogCategory.SHARED_RESOURCE, "Unexpected DynamicContent type: %s for: %s",
                _dynamicContent.getClass().getSimpleName(),
                DpsLog.getName(_dynamicContent)
            );
        }
    }
}
