/*
 * Decides whether a shared resource needs an automatic update and records the answer in its
 * reference's try-auto-update flag. A latest version with no last-modified value is flagged at
 * once. A legacy one with no latest link is left alone. Otherwise the latest link is fetched
 * through the entitlement helper as a conditional request keyed on the last-modified value, and
 * the status code sets the flag. The parent collection is passed into that request together with
 * the latest version.
 */
package br.com.normerio.revsupernoandroid3.operation.update;

import br.com.normerio.revsupernoandroid3.ViewerExceptionCode;
import br.com.normerio.revsupernoandroid3.configuration.SettingsService;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.entitlement.EntitlementHelper;
import br.com.normerio.revsupernoandroid3.model.Collection;
import br.com.normerio.revsupernoandroid3.model.SharedResource;
import br.com.normerio.revsupernoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revsupernoandroid3.operation.Operation;
import br.com.normerio.revsupernoandroid3.operation.exceptions.DistributionException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.ResponseBody;

/**
 * An operation to check for an update to a shared resource.
 */
public class SharedResourceUpdateCheckOperation extends Operation {

    //<editor-fold desc="Dependencies">
    @Inject
    SettingsService _settingsService;
    @Inject
    EntitlementHelper _entitlementHelper;
    //</editor-fold>

    private final UnversionedReference<SharedResource> _reference;
    /**
     * The collection the shared resource belongs to. It is kept only so it can be given to the
     * entitlement request.
     */
    private final Collection _parentCollection;

    public SharedResourceUpdateCheckOperation(UnversionedReference<SharedResource> reference,
                                              Collection parentCollection) {
        super(true);

        _reference = reference;
        _parentCollection = parentCollection;
    }

    @Override
    public void doWork() throws IOException, DistributionException, SQLException {
        // Nothing to check if an update is already known to be needed
        if (!_reference.shouldTryAutoUpdate()) {
            // The latest version, not the current one, is compared, so a version that was already
            // downloaded is not reported as new again.
            SharedResource latest = _reference.getLatest();
            String lastModified = latest.getLastModified();

            if (lastModified == null) {
                DpsLog.d(DpsLogCategory.SHARED_RESOURCE,
                        "Shared resource is missing a last modified date. Needs update. %s", _reference.getEntityId());

                // Without a last-modified value no conditional request can be built, so the
                // resource is flagged and the flag is stored right away.
                _reference.setTryAutoUpdate(true);
                _reference.persist();

            } else {
                String latestVersionHref = latest.getLatestVersionHref();

                // Neither the flag nor the reference is changed here, so a legacy resource keeps
                // whatever flag state it already had.
                if (latestVersionHref == null) {
                    DpsLog.v(DpsLogCategory.SHARED_RESOURCE,
                            "Shared resource is a legacy type that is missing a latest link. No update necessary. %s",
                            _reference.getEntityId());
                } else {
                    String url = _settingsService.createDeliveryUrl(latestVersionHref);

                    Map<String, String> additionalHeaders = new HashMap<>();
                    // The server answers 304 when nothing is newer than this value and 200 when a
                    // newer version exists. The branches below map those answers to true and
                    // false.
                    additionalHeaders.put("If-Modified-Since", lastModified);

                    EntitlementHelper.TokenResponse tokenResponse
                            = _entitlementHelper.performBasicHttpRequest(url, latest, _parentCollection,
                            additionalHeaders);

                    try {
                        // For example, 200 sets the flag to true, 304 sets it to false, and any
                        // other code, such as 500, throws before the reference is persisted.
                        int code = tokenResponse.response.code();

                        // We asked if there was a newer version based on the latest version's last modified date.
                        // If the server returns 200, then there's a newer version available.
                        if (code == HttpURLConnection.HTTP_OK) {

                            DpsLog.v(DpsLogCategory.SHARED_RESOURCE,
                                    "Old version's modified date is %s. Update is available for %s",
                                    lastModified, latest.getSelfHref());

                            _reference.setTryAutoUpdate(true);

                        } else if (code == HttpURLConnection.HTTP_NOT_MODIFIED) {
                            // If the server returns 304, then there is no newer version available.

                            DpsLog.v(DpsLogCategory.SHARED_RESOURCE,
                                    "Most recent version's modified date is %s. Update is not available for %s",
                                    lastModified, latest.getSelfHref());

                            // The flag is cleared explicitly, so a false result from an earlier
                            // check is kept until a later 200 changes it.
                            _reference.setTryAutoUpdate(false);

                        } else {
                            throw new DistributionException(ViewerExceptionCode.BAD_RESPONSE, "Invalid response", null,
                                    tokenResponse.requestUrl, code);
                        }

                        // Reached only after 200 or 304. The new flag value is stored only when
                        // the server gave a clear answer.
                        _reference.persist();
                    } finally {
                        // The body is closed whether the code was handled or led to a throw. Its
                        // content is never read.
                        ResponseBody body = tokenResponse.response.body();
                        if (body != null) {
                            body.close();
                        }
                    }
                }
            }
        }
    }
}
