/*
 * Fetches the latest metadata for one model entity from the delivery service and writes it back to
 * the local store. doWork builds the URL, sends an entitled metadata request with the entity's
 * versioned MIME type, validates the reply and parses it into a descriptor. It then copies the
 * edge-auth headers into the descriptor and runs the processDependencies hook that subclasses
 * override. Finally it either updates the entity in place or persists a new entity and repoints
 * its unversioned reference. Bad responses are reported to the logging service and thrown as
 * DistributionException.
 */
package br.com.normerio.revsupernoandroid3.operation.refresh;

import br.com.normerio.revsupernoandroid3.MainApplication;
import br.com.normerio.revsupernoandroid3.ViewerExceptionCode;
import br.com.normerio.revsupernoandroid3.configuration.SettingsService;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.entitlement.EntitlementHelper;
import br.com.normerio.revsupernoandroid3.logging.LoggingService;
import br.com.normerio.revsupernoandroid3.model.Collection;
import br.com.normerio.revsupernoandroid3.model.Entity;
import br.com.normerio.revsupernoandroid3.model.Publication;
import br.com.normerio.revsupernoandroid3.model.factory.EntityFactory;
import br.com.normerio.revsupernoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revsupernoandroid3.model.vo.DynamicContentDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revsupernoandroid3.operation.Operation;
import br.com.normerio.revsupernoandroid3.operation.OperationProgress;
import br.com.normerio.revsupernoandroid3.operation.VersionedEntityMimeTypes;
import br.com.normerio.revsupernoandroid3.operation.exceptions.DistributionException;
import br.com.normerio.revsupernoandroid3.utils.EntityDeliveryServiceParser;
import br.com.normerio.revsupernoandroid3.utils.HttpUtils;
import br.com.normerio.revsupernoandroid3.utils.PerformanceLogger;

import javax.inject.Inject;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class EntityRefreshOperation extends Operation<OperationProgress> {

    @Inject HttpUtils _httpUtils;
    @Inject SettingsService _settingsService;
    @Inject EntityFactory _entityFactory;
    @Inject LoggingService _loggingService;
    @Inject VersionedEntityMimeTypes _versionedMimeTypes;
    @Inject EntitlementHelper _entitlementHelper;
    @Inject EntityDeliveryServiceParser _entityParser;

    private final Entity _entity;

    public EntityRefreshOperation(Entity entity) {
        super(true);
        _entity = entity;
    }

    @Override
    protected void doWork() throws Throwable {
        DpsLog.i(DpsLogCategory.PERFORMANCE, "Refresh Started: %s", DpsLog.getName(_entity));
        DpsLog.i(DpsLogCategory.CONTENT_UPDATE, "Refresh Started: %s", DpsLog.getName(_entity));

        // The start and end stamps use the same key string so the logger can pair them, and
        // publications are timed under a separate category from other entities.
        if(MainApplication.isPerformance()) {
            if(_entity instanceof Publication) {
                PerformanceLogger.startTimeStamp("PUBLICATION", "Publication Request" + PerformanceLogger.ENTITY_ID + _entity.getEntityId() + _entity.getId() );
            } else {
                PerformanceLogger.startTimeStamp("ENTITY_REQUEST", "Entity Request" + PerformanceLogger.ENTITY_ID + _entity.getEntityId() + _entity.getId());
            }
        }

        String href = _entity.getSelfHref();
        String latestHref = _entity.getLatestVersionHref();

        // Collections with a latest-version link are fetched from that link instead of the self
        // link, while other entity types use the self link.
        if(_entity instanceof Collection && latestHref != null) {
            href = latestHref;
        }

        // Captured before the request is sent and later passed to the token expiry conversion
        // together with the server's Date header.
        long requestTimestampMillis = System.currentTimeMillis();

        String url = _settingsService.createDeliveryUrl(href);

        String mimeType = _versionedMimeTypes.getMimeType(_entity);
        EntitlementHelper.TokenResponse tokenResponse = _entitlementHelper.performMetadataHttpRequest(url, _entity, mimeType);

        DpsLog.i(DpsLogCategory.PERFORMANCE, "Refresh Response: %s", DpsLog.getName(_entity));
        DpsLog.i(DpsLogCategory.CONTENT_UPDATE, "Refresh Response: %s", DpsLog.getName(_entity));

        if(MainApplication.isPerformance()) {
            if (_entity instanceof Publication) {
                PerformanceLogger.endTimeStamp("PUBLICATION", "Publication Request" + PerformanceLogger.ENTITY_ID + _entity.getEntityId() + _entity.getId());
            } else {
                PerformanceLogger.endTimeStamp("ENTITY_REQUEST", "Entity Request" + PerformanceLogger.ENTITY_ID + _entity.getEntityId() + _entity.getId());
            }
        }

        // The body is taken before validation so that the finally block closes it on every path,
        // including the thrown distribution errors.
        ResponseBody body = tokenResponse.response.body();
        try {
            // A non-success status, or a content type that does not match the requested MIME type,
            // is treated as a bad response.
            if (! tokenResponse.response.isSuccessful() || !_httpUtils.isContentTypeValid(tokenResponse.response, mimeType))
            {
                throw createDistributionException(tokenResponse.requestUrl, tokenResponse.response);
            }

            EntityDescriptor desc = _entity.jsonToDescriptor(body.byteStream());
            DpsLog.i(DpsLogCategory.PERFORMANCE, "Refresh Done Parsing: %s", DpsLog.getName(_entity));
            DpsLog.i(DpsLogCategory.CONTENT_UPDATE, "Refresh Parsed: %s", DpsLog.getName(_entity));

            // A null descriptor skips all persistence, and the refresh still finishes normally.
            if (desc != null) {
                desc.edgeAuthToken = tokenResponse.response.header("x-dps-edgeauth-token");
                // Content that needs no token comes without an expiration, which stays null.
                String expiresAt = tokenResponse.response.header("x-dps-edgeauth-expires-at");
                // A non-numeric expiry header makes Long.valueOf throw NumberFormatException,
                // which ends the refresh after the body is closed.
                desc.edgeAuthTokenExpiration = expiresAt != null ? Long.valueOf(expiresAt) : null;
                desc.edgeAuthTokenScope = tokenResponse.response.header("x-dps-edgeauth-scope");

                // Runs after the three header fields are set, passing the request time and the
                // response Date header in milliseconds alongside the descriptor.
                _entityParser.convertEdgeAuthTokenExpirationToTimestampAndDuration(desc, requestTimestampMillis, _httpUtils.getMillisecondsFromDateHeader(tokenResponse.response));

                // Subclass work runs before either persistence branch, so an exception thrown
                // there skips both branches below.
                processDependencies(desc);
                // A descriptor that differs from the held entity leads to a new stored entity, but
                // search collections always take the in-place branch. Example: a plain collection
                // whose new version differs takes the first branch, while a search collection
                // takes the else branch either way.
                if (!_entity.isSame(desc) && (!(_entity instanceof Collection) || !((Collection) _entity).isSearch())) {
                    // A differing dynamic-content descriptor is rejected as a bad response instead
                    // of producing a new entity.
                    if (desc instanceof DynamicContentDescriptor) {
                        throw createDistributionException(tokenResponse.requestUrl, tokenResponse.response);
                    }

                    Entity entity = _entityFactory.getOrCreateEntity(desc);
                    entity.persist();

                    // Point the unversioned reference at the new entity, creating it if the new entity is unversioned

                    UnversionedReference<Entity> reference = UnversionedReference.getDao().queryForId(_entity.getEntityId());

                    // A missing reference is created only when the new entity is unversioned, so a
                    // versioned entity without a reference has nothing repointed.
                    if (reference == null) {
                        if (! entity.isVersioned()) {
                            reference = _entityFactory.getOrCreateUnversionedReference(_entity.getEntityId(),_entity);
                        }
                    }
                    if (reference != null) {
                        reference.setLatest(entity);
                    }
                } else {
                    // Same entity, or a search collection: the existing object absorbs the
                    // descriptor and is saved.
                    _entity.updateWith(_key, this, desc, false);
                    _entity.persist();
                }
            }

        } finally {
            if (body != null)
            {
                body.close();
            }
        }
        DpsLog.i(DpsLogCategory.PERFORMANCE, "Refresh Done: %s", DpsLog.getName(_entity));
        DpsLog.i(DpsLogCategory.CONTENT_UPDATE, "Refresh Done: %s", DpsLog.getName(_entity));
    }

    /**
     * Sends an UpdateError client event carrying the HTTP status as text before building the
     * exception, so each bad response is logged before the caller throws it.
     */
    private DistributionException createDistributionException(String requestUrl, Response response) {
        final String errorMessage = "Invalid EDS response: " + response.toString();

        LoggingService.ClientEventPayload clientEventPayload = new LoggingService.ClientEventPayload();
        clientEventPayload.httpStatusCode = Integer.toString(response.code());
        clientEventPayload.message = errorMessage;
        _loggingService.createLogBuilder()
            .setEntityId(_entity.getId())
            .setClientEvent(LoggingService.ClientEvent.UpdateError)
            .setClientEventErrorType(LoggingService.ClientEventErrorType.unexpectedResponse)
            .setPayload(clientEventPayload)
            .send();

        return new DistributionException(ViewerExceptionCode.BAD_RESPONSE, errorMessage,  null, requestUrl, response.code());
    }

    /**
     * Receives the parsed descriptor, which is never null here, before any persistence; overriding
     * classes cast it to their own descriptor type.
     */
    protected void processDependencies(EntityDescriptor newDesc) throws Throwable
    {
        // Hook for subclasses; does nothing by default.
    }

    @Override
    public String getThreadDescription() {
        return _entity.toString();
    }
}
