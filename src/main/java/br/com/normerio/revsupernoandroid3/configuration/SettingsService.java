package br.com.normerio.revsupernoandroid3.configuration;

import android.content.Context;

import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app's settings, read once from the properties file shipped in the assets. Keys are paths
 * such as "Analytics/ShowOptInDialog". A Java system property named "settings." followed by the
 * key takes the place of the file's value, so a run or a test can point the endpoints at the
 * local stand-in server's actual port without changing the file.
 */
@Singleton
public class SettingsService {

    static final String SETTINGS_FILE = "settings.properties";
    static final String OVERRIDE_PREFIX = "settings.";

    private final Properties _settings = new Properties();
    private String _projectId = null;

    @Inject
    public SettingsService(Context context) {
        try (InputStream in = context.getAssets().open(SETTINGS_FILE)) {
            _settings.load(in);
        } catch (IOException e) {
            // Without the file every setting is missing: endpoints are null and flags are off.
            DpsLog.e(DpsLogCategory.CONTENT_UPDATE, e, "Could not read %s", SETTINGS_FILE);
        }
    }

    /**
     * Returns the value of the setting at the path, or null when it is not set.
     */
    public String get(String path) {
        String value = System.getProperty(OVERRIDE_PREFIX + path);
        return value != null ? value : _settings.getProperty(path);
    }

    /**
     * Returns the boolean setting at the path, or null when it is not set.
     */
    public Boolean getBoolean(String path) {
        String value = get(path);
        return value == null ? null : Boolean.valueOf(value.trim());
    }

    public String getDeliveryEndpoint() {
        return get("Delivery/Endpoint");
    }

    public String getAuthEndpoint() {
        return get("Auth/Endpoint");
    }

    public String getSegmentName() {
        return get("Delivery/SegmentName");
    }

    /**
     * The project chosen in preview mode, or else the project the settings name.
     */
    public String getProjectId() {
        return _projectId != null ? _projectId : get("Delivery/ProjectId");
    }

    public void setProjectId(String projectId) {
        _projectId = projectId;
    }

    /**
     * True for a preview build (preflight), where a signed-in producer picks the project.
     */
    public boolean isPreview() {
        return Boolean.TRUE.equals(getBoolean("Preview"));
    }

    /**
     * Joins the delivery endpoint and an href with exactly one slash between them. A null href
     * gives null, as there is nothing to fetch.
     */
    public String createDeliveryUrl(String href) {
        if (href == null) {
            return null;
        }
        String endpoint = getDeliveryEndpoint();
        if (endpoint.endsWith("/")) {
            endpoint = endpoint.substring(0, endpoint.length() - 1);
        }
        return href.startsWith("/") ? endpoint + href : endpoint + "/" + href;
    }
}
