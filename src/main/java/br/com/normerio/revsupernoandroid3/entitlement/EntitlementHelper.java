package br.com.normerio.revsupernoandroid3.entitlement;

import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.model.Collection;
import br.com.normerio.revsupernoandroid3.model.Entity;
import br.com.normerio.revsupernoandroid3.model.SharedResource;
import br.com.normerio.revsupernoandroid3.operation.exceptions.DistributionException;
import br.com.normerio.revsupernoandroid3.utils.HttpUtils;

import java.io.IOException;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the requests of the delivery service. The response is handed back unread with the URL it
 * was asked from; the caller checks the status and closes the body.
 */
@Singleton
public class EntitlementHelper {

    @Inject HttpUtils _httpUtils;

    @Inject
    public EntitlementHelper() {
    }

    /**
     * A response together with the URL of the request that produced it.
     */
    public static class TokenResponse {
        public final Response response;
        public final String requestUrl;

        public TokenResponse(Response response, String requestUrl) {
            this.response = response;
            this.requestUrl = requestUrl;
        }
    }

    /**
     * Asks for an entity's JSON, accepting only the given mime type.
     */
    public TokenResponse performMetadataHttpRequest(String url, Entity entity, String mimeType) throws IOException, DistributionException {
        DpsLog.d(DpsLogCategory.CONTENT_UPDATE, "Metadata request for %s: %s", DpsLog.getName(entity), url);
        Request request = _httpUtils.createRequestBuilder()
                .url(url)
                .header("Accept", mimeType)
                .build();
        return execute(request);
    }

    /**
     * Asks for a shared resource of a collection with the additional headers given (such as
     * If-Modified-Since).
     */
    public TokenResponse performBasicHttpRequest(String url, SharedResource resource, Collection parentCollection,
                                                 Map<String, String> additionalHeaders) throws IOException, DistributionException {
        DpsLog.d(DpsLogCategory.SHARED_RESOURCE, "Request for %s of %s: %s", DpsLog.getName(resource),
                DpsLog.getName(parentCollection), url);
        Request.Builder builder = _httpUtils.createRequestBuilder().url(url);
        if (additionalHeaders != null) {
            for (Map.Entry<String, String> header : additionalHeaders.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        return execute(builder.build());
    }

    private TokenResponse execute(Request request) throws IOException {
        Response response = _httpUtils.getHttpClient().newCall(request).execute();
        return new TokenResponse(response, request.url().toString());
    }
}
