package br.com.normerio.revsupernoandroid3.entitlement;

import br.com.normerio.revsupernoandroid3.configuration.SettingsService;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * What the reader is entitled to. There is no entitlement server and no store: the reader owns
 * nothing, so every restricted item is answered as not visible.
 */
@Singleton
public class EntitlementService {

    @Inject
    static SettingsService _settingsService;

    @Inject
    public EntitlementService() {
    }

    /**
     * Answers, for each restricted entity name of the map, whether the reader may see it. No
     * entitlement is held, so each one is hidden.
     */
    public ContentVisibilityResponse getContentVisibility(Map<String, String> restrictedCollectionMap) throws IOException {
        Map<String, Boolean> visibility = new HashMap<>();
        for (String name : restrictedCollectionMap.keySet()) {
            visibility.put(name, false);
        }
        DpsLog.d(DpsLogCategory.CONTENT_UPDATE, "Content visibility: %s", visibility);
        return new ContentVisibilityResponse(visibility);
    }

    /**
     * Makes the project chosen in preview mode the one whose content is requested.
     */
    public void setProjectId(String projectId) {
        _settingsService.setProjectId(projectId);
    }
}
