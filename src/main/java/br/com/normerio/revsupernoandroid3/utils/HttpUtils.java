package br.com.normerio.revsupernoandroid3.utils;

import br.com.normerio.revsupernoandroid3.configuration.SettingsService;
import br.com.normerio.revsupernoandroid3.model.enums.EntityType;

import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Helpers for the requests to the delivery service and the auth endpoint.
 */
@Singleton
public class HttpUtils {

    @Inject OkHttpClient _httpClient;
    @Inject SettingsService _settingsService;

    @Inject
    public HttpUtils() {
    }

    public OkHttpClient getHttpClient() {
        return _httpClient;
    }

    public Request.Builder createRequestBuilder() {
        return new Request.Builder();
    }

    /**
     * True when the response's content type is the expected mime type. Parameters such as a
     * charset are ignored; a missing or unparseable content type is not valid.
     */
    public boolean isContentTypeValid(Response response, String mimeType) {
        String header = response.header("Content-Type");
        MediaType actual = header == null ? null : MediaType.parse(header);
        MediaType expected = MediaType.parse(mimeType);
        return actual != null && expected != null
                && actual.type().equalsIgnoreCase(expected.type())
                && actual.subtype().equalsIgnoreCase(expected.subtype());
    }

    /**
     * The server's Date header in milliseconds since the epoch, or 0 when it is missing or cannot
     * be read.
     */
    public long getMillisecondsFromDateHeader(Response response) {
        Date date = response.headers().getDate("Date");
        return date == null ? 0 : date.getTime();
    }

    /**
     * The href that answers the newest version of the entity of this type and name:
     * publication/{project}/{type}/{name}, with the segment as a query when one is set.
     */
    public String createGetEntityHref(EntityType type, String name, String segmentName) {
        String href = "publication/" + _settingsService.getProjectId() + "/" + getTypeName(type) + "/" + name;
        if (segmentName != null && !segmentName.isEmpty()) {
            href += "?segment=" + segmentName;
        }
        return href;
    }

    /**
     * The type as the delivery service writes it: CARD_TEMPLATE becomes cardTemplate.
     */
    static String getTypeName(EntityType type) {
        StringBuilder sb = new StringBuilder();
        boolean upper = false;
        for (char c : type.name().toLowerCase(Locale.US).toCharArray()) {
            if (c == '_') {
                upper = true;
            } else {
                sb.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return sb.toString();
    }
}
