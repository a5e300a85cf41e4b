/*
 * Builds a two-step operation list for one dynamic content item. The first step is an update
 * operation list, which is always performed. The second step is a manifest.json download, which is
 * performed only when the shared-resource check says the manifest needs updating. The collection
 * and content given to the constructor are handed to both steps, and the injected services are
 * read only by the download step.
 */
package br.com.normerio.revsupernoandroid3.operation.download;

import br.com.normerio.revsupernoandroid3.configuration.SettingsService;
import br.com.normerio.revsupernoandroid3.downloadmanager.DpsDownloadManager;
import br.com.normerio.revsupernoandroid3.model.Collection;
import br.com.normerio.revsupernoandroid3.model.DynamicContent;
import br.com.normerio.revsupernoandroid3.operation.Operation;
import br.com.normerio.revsupernoandroid3.operation.OperationList;
import br.com.normerio.revsupernoandroid3.operation.OperationProgress;
import br.com.normerio.revsupernoandroid3.utils.SharedResourceUtils;
import br.com.normerio.revsupernoandroid3.utils.concurrent.ThreadUtils;

import javax.inject.Inject;

/**
 * Brings one dynamic content item up to date and onto the device: first its metadata and
 * entitlements are refreshed, then its manifest.json is downloaded into its root unless it is
 * there already, which makes the content installed.
 */
public class DynamicContentUpdateAndDownloadOperationList extends OperationList {

    /**
     * These are read only inside the items that getItems returns, so they must be set before
     * getItems is called.
     */
    @Inject SharedResourceUtils _sharedResourceUtils;
    @Inject DpsDownloadManager _downloadManager;
    @Inject ThreadUtils _threadUtils;
    @Inject SettingsService _settingsService;

    private final Collection _collection;
    private final DynamicContent _dynamicContent;

    public DynamicContentUpdateAndDownloadOperationList(Collection collection, DynamicContent dynamicContent) {
        _collection = collection;
        _dynamicContent = dynamicContent;
    }

    /**
     * The array holds the update item ahead of the download item, which keeps the update first.
     */
    @Override
    protected OperationListItem[] getItems() {
        OperationListItem update = new OperationListItem() {
            @Override
            public boolean needsToPerformOperation() {
                // Always true, so the metadata and entitlement refresh runs even when the content
                // already looks current.
                return true;
            }

            @Override
            public Operation<OperationProgress> submitOperation() throws Exception {
                return new DynamicContentUpdateOperationList(_dynamicContent, _collection);
            }
        };

        OperationListItem download = new OperationListItem() {
            @Override
            public boolean needsToPerformOperation() {
                // When shouldUpdateManifestJson returns false for this content, no download
                // operation is created.
                return _sharedResourceUtils.shouldUpdateManifestJson(_dynamicContent);
            }

            @Override
            public Operation<OperationProgress> submitOperation() throws Exception {
                // The injected download manager, thread utilities and settings are passed in here
                // rather than kept by the download operation's creator.
                return new ManifestJsonDownloadOperation(_dynamicContent, _collection, _downloadManager, _threadUtils,
                        _settingsService);
            }
        };

        return new OperationListItem[] { update, download };
    }

    @Override
    public String getThreadDescription() {
        // Returns the content id, so each running list can be told apart by the item it serves.
        return _dynamicContent.getId();
    }
}
