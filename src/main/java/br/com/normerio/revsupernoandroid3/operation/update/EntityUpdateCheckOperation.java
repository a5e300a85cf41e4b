/*
 * Checks whether the entity held by an UnversionedReference has a newer version on the delivery
 * service. doWork calls getLatestVersion, which finds the entity's latest href, makes an
 * authenticated metadata request, checks the response and parses it into a descriptor carrying
 * edge-auth token data from the headers. That descriptor is compared with the current entity. An
 * identical one only refreshes the stored token. A differing one gets its dependencies prepared,
 * is created or reused through the EntityFactory, is persisted and is set as the reference's
 * latest. Subclasses can override processDependencies to make related entities current first.
 */
package br.com.normerio.revsupernoandroid3.operation.update;

import br.com.normerio.revsupernoandroid3.ViewerExceptionCode;
import br.com.normerio.revsupernoandroid3.configuration.SettingsService;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.entitlement.EdgeAuthToken;
import br.com.normerio.revsupernoandroid3.entitlement.EntitlementHelper;
import br.com.normerio.revsupernoandroid3.model.Entity;
import br.com.normerio.revsupernoandroid3.model.enums.EntityType;
import br.com.normerio.revsupernoandroid3.model.factory.EntityFactory;
import br.com.normerio.revsupernoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revsupernoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revsupernoandroid3.operation.Operation;
import br.com.normerio.revsupernoandroid3.operation.OperationProgress;
import br.com.normerio.revsupernoandroid3.operation.VersionedEntityMimeTypes;
import br.com.normerio.revsupernoandroid3.operation.exceptions.DistributionException;
import br.com.normerio.revsupernoandroid3.utils.EntityDeliveryServiceParser;
import br.com.normerio.revsupernoandroid3.utils.EntityDeliveryServiceParserException;
import br.com.normerio.revsupernoandroid3.utils.HttpUtils;

import com.google.common.base.Strings;

import java.io.IOException;

import javax.inject.Inject;

import okhttp3.ResponseBody;

/**
 * T is the entity type behind the reference, and doWork casts the factory's result back to it.
 */
public class EntityUpdateCheckOperation<T extends  Entity> extends Operation<OperationProgress> {

    //<editor-fold desc="Injected Dependencies">
    @Inject
    HttpUtils _httpUtils;
    @Inject
    SettingsService _settingsService;
    @Inject
    EntityFactory _entityFactory;
    @Inject
    VersionedEntityMimeTypes _versionedMimeTypes;
    @Inject
    EntitlementHelper _entitlementHelper;
    @Inject
    EntityDeliveryServiceParser _entityParser;
    //</editor-fold>

    private UnversionedReference<T> _reference;

    /**
     * This is the constructor.
     *
     * @param entity    The entity to check for update.
     */
    public EntityUpdateCheckOperation(UnversionedReference<T> entity) {
        // The reference is used right away by the log call, so its current entity must be non-null
        // when this is constructed.
        super(true);

        _reference = entity;

        DpsLog.i(DpsLogCategory.CONTENT_UPDATE, "Update Initialized: %s", DpsLog.getName(_reference.getCurrent()));
    }


    @Override
    protected void doWork() throws Throwable {

        // current is read once, so every comparison and log line in this run refers to the same
        // entity, even if the reference changes later.
        T current = _reference.getCurrent();

        DpsLog.i(DpsLogCategory.PERFORMANCE, "Update Requested: %s", DpsLog.getName(current));
        DpsLog.i(DpsLogCategory.CONTENT_UPDATE, "Update Requested: %s", DpsLog.getName(current));

        // Fetch the latest JSON from the server and parse it
        EntityDescriptor desc = getLatestVersion();

        DpsLog.i(DpsLogCategory.PERFORMANCE, "Update Response: %s", DpsLog.getName(current));
        DpsLog.i(DpsLogCategory.CONTENT_UPDATE, "Update Response: %s", DpsLog.getName(current));

        // A null descriptor skips the comparison entirely, but the reference is still marked as
        // checked below. That can happen with an override of getLatestVersion or a parser that
        // returns null.
        if (desc != null) {

            if (current.isSame(desc)) {

                // The timestamp and duration read here exist only because getLatestVersion
                // converted the expiration header into them. When the header was missing, these
                // values come from that conversion with a null expiration.
                current.setEdgeAuthToken(new EdgeAuthToken(desc.edgeAuthToken, desc.edgeAuthTokenTimestamp,
                        desc.edgeAuthTokenDuration, desc.edgeAuthTokenScope));

                // simply update the entitlement state, nothing major changed
                current.backgroundPersist();

            } else if (!current.isSimilar(desc)) {

                // Something was updated on the server, bring it down!
                if (!_entityFactory.hasEntity(desc)) {

                    // Retrieve dependencies of this entity
                    processDependencies(desc);

                }

                // When the factory did not have the entity, this runs only after
                // processDependencies has returned, so anything it depends on is already in place.
                // The cast assumes the factory builds the same entity type as T.
                T entity = (T) _entityFactory.getOrCreateEntity(desc);
                // The new entity is persisted before it becomes the reference's latest, so the
                // reference never points at an entity that has not been stored. If the descriptor
                // was similar but not the same, neither branch runs and the current entity stays.
                entity.persist();

                // Done!
                _reference.setLatest(entity);
            }
        }

        // Finished with the update check
        _reference.setUpdateCompleted();
        // Completion is stored only when everything above finished. Any exception thrown earlier
        // leaves the reference without this update.
        _reference.persist();

        DpsLog.i(DpsLogCategory.PERFORMANCE, "Update Done: %s", DpsLog.getName(current));
        DpsLog.i(DpsLogCategory.CONTENT_UPDATE, "Update Done: %s", DpsLog.getName(current));
    }

    /**
     * Returns the parsed descriptor for the newest version of the current entity, with its
     * edge-auth fields filled in. It throws DistributionException when the response is
     * unsuccessful or has the wrong content type.
     */
    protected EntityDescriptor getLatestVersion() throws IOException, EntityDeliveryServiceParserException, DistributionException {
        String latestVersionHref = _reference.getCurrent().getLatestVersionHref();
        // With no stored latest link, the href is built from the entity's type and name and the
        // configured segment name.
        if (Strings.isNullOrEmpty(latestVersionHref)) {
            latestVersionHref = _httpUtils.createGetEntityHref(EntityType.parse(_reference.getCurrent()),
                    _reference.getCurrent().getName(), _settingsService.getSegmentName());
        }

        // The clock is read before the request, so the expiration conversion below works from the
        // moment the request was sent and not from when the parsing finished.
        long requestTimestampMillis = System.currentTimeMillis();

        String url = _settingsService.createDeliveryUrl(latestVersionHref);

        // The same mime type is used for the request and to check the response's content type. An
        // entity whose versioned type does not match what the server returns fails the check.
        String mimeType = _versionedMimeTypes.getMimeType(_reference.getCurrent());

        EntitlementHelper.TokenResponse tokenResponse
                = _entitlementHelper.performMetadataHttpRequest(url, _reference.getCurrent(), mimeType);

        EntityDescriptor desc;

        // The body is taken before the try, so the finally closes it on every path, including the
        // bad-response throw.
        ResponseBody body = tokenResponse.response.body();
        try {
            if (!tokenResponse.response.isSuccessful()
                    || !_httpUtils.isContentTypeValid(tokenResponse.response, mimeType)) {
                throw new DistributionException(ViewerExceptionCode.BAD_RESPONSE, "Invalid EDS response", null,
                        tokenResponse.requestUrl, tokenResponse.response.code());
            }

            desc = _reference.getCurrent().jsonToDescriptor(body.byteStream());

            // Any of the three edge-auth headers may be absent. In that case the matching
            // descriptor field stays null.
            desc.edgeAuthToken = tokenResponse.response.header("x-dps-edgeauth-token");
            // Content that needs no token comes without an expiration, which stays null.
            String expiresAt = tokenResponse.response.header("x-dps-edgeauth-expires-at");
            desc.edgeAuthTokenExpiration = expiresAt != null ? Long.valueOf(expiresAt) : null;
            desc.edgeAuthTokenScope = tokenResponse.response.header("x-dps-edgeauth-scope");

            // This combines the request time and the millisecond value from the response's Date
            // header to give the token timestamp and duration that doWork later stores on the
            // entity.
            _entityParser.convertEdgeAuthTokenExpirationToTimestampAndDuration(desc, requestTimestampMillis,
                    _httpUtils.getMillisecondsFromDateHeader(tokenResponse.response));
        } finally {
            if (body != null) {
                body.close();
            }
        }

        return desc;
    }

    /**
     * The base implementation does nothing. doWork calls this hook only when the factory does not
     * yet hold the described entity, and before that entity is created.
     */
    protected void processDependencies(EntityDescriptor newDesc) throws Throwable {
        // No dependencies to process by default
    }

    @Override
    public String getThreadDescription() {
        // The reference's toString() identifies the thread running this check.
        return _reference.toString();
    }
}
