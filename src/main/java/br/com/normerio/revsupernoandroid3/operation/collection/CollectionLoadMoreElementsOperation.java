package br.com.normerio.revsupernoandroid3.operation.collection;

import br.com.normerio.revsupernoandroid3.ViewerExceptionCode;
import br.com.normerio.revsupernoandroid3.configuration.SettingsService;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.entitlement.EntitlementHelper;
import br.com.normerio.revsupernoandroid3.model.Collection;
import br.com.normerio.revsupernoandroid3.model.vo.ElementsDescriptor;
import br.com.normerio.revsupernoandroid3.operation.Operation;
import br.com.normerio.revsupernoandroid3.operation.OperationProgress;
import br.com.normerio.revsupernoandroid3.operation.VersionedEntityMimeTypes;
import br.com.normerio.revsupernoandroid3.operation.exceptions.DistributionException;
import br.com.normerio.revsupernoandroid3.signal.collection.ISignalingPagedChunk;
import br.com.normerio.revsupernoandroid3.utils.EntityDeliveryServiceParser;
import br.com.normerio.revsupernoandroid3.utils.HttpUtils;

import javax.inject.Inject;

import okhttp3.ResponseBody;

/**
 * Fetches the next page of a collection's elements from the delivery service and appends it to
 * the chunk, which then signals the addition. A chunk with no next page is left as it is.
 */
public class CollectionLoadMoreElementsOperation extends Operation<OperationProgress> {

    @Inject SettingsService _settingsService;
    @Inject EntitlementHelper _entitlementHelper;
    @Inject HttpUtils _httpUtils;
    @Inject EntityDeliveryServiceParser _entityParser;

    private final Collection _collection;

    private final ISignalingPagedChunk _chunk;

    private final ISignalingPagedChunk.LoadMoreOption _option;

    public CollectionLoadMoreElementsOperation(Collection collection, ISignalingPagedChunk chunk, ISignalingPagedChunk.LoadMoreOption option) {
        super(false);
        _isCancelable = true;
        _collection = collection;
        _chunk = chunk;
        _option = option;
    }

    @Override
    protected void doWork() throws Throwable {
        // NEXT is the only option: the page after the ones already in the chunk.
        String href = _chunk.getNextPageHref();
        if (href == null) {
            DpsLog.d(DpsLogCategory.CONTENT_UPDATE, "No %s page of elements left for collection %s", _option, _collection.getId());
            return;
        }

        String url = _settingsService.createDeliveryUrl(href);
        String mimeType = VersionedEntityMimeTypes.VIEW_ELEMENTS;
        EntitlementHelper.TokenResponse tokenResponse = _entitlementHelper.performMetadataHttpRequest(url, _collection, mimeType);
        ResponseBody body = tokenResponse.response.body();
        try {
            if (!tokenResponse.response.isSuccessful() || !_httpUtils.isContentTypeValid(tokenResponse.response, mimeType)) {
                throw new DistributionException(ViewerExceptionCode.BAD_RESPONSE,
                        "Invalid EDS response: " + tokenResponse.response.toString(), null,
                        tokenResponse.requestUrl, tokenResponse.response.code());
            }
            ElementsDescriptor page = _entityParser.parseElements(body.byteStream());
            // The chunk appends and persists the new elements, then dispatches its elements-added
            // signal, which moves listening scroll positions onto the longer list.
            _chunk.addPage(page);
            DpsLog.d(DpsLogCategory.CONTENT_UPDATE, "Loaded elements %d/%d of collection %s",
                    _chunk.currentSize(), _chunk.totalSize(), _collection.getId());
        } finally {
            if (body != null) {
                body.close();
            }
        }
    }

    @Override
    public String getThreadDescription() {
        return _collection.getId();
    }
}
