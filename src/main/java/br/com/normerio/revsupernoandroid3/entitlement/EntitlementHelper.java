package br.com.normerio.revsupernoandroid3.entitlement;

import br.com.normerio.revsupernoandroid3.ViewerExceptionCode;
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
 * was asked from; the caller checks the status and closes the body. Two answers are errors
 * whatever was asked: 404 (the content does not exist) and 401 or 403 (the token or ticket is not
 * accepted) throw a DistributionException with NOT_FOUND or INVALID_TICKET.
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

    private TokenResponse execute(Request request) throws IOException, DistributionException {
        Response response = _httpUtils.getHttpClient().newCall(request).execute();
        String url = request.url().toString();
        int code = response.code();
        if (code == 404 || code == 401 || code == 403) {
            response.close();
            throw new DistributionException(code == 404 ? ViewerExceptionCode.NOT_FOUND : ViewerExceptionCode.INVALID_TICKET,
                    "Request refused ", null, url, code);
        }
        return new TokenResponse(response, url);
    }
}
