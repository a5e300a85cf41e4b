/*
 * Both public methods pass report one Article event and one DynamicBanner event of the same stage,
 * started or success, and report picks between them by the content's class. It builds a log entry
 * with the content id, the chosen event and a delivery URL, then sends it. The static settings
 * field is shared by every instance and must be injected before a report for Article or
 * DynamicBanner content gets past the class check.
 */
package br.com.normerio.revsupernoandroid3.utils;

import br.com.normerio.revsupernoandroid3.configuration.SettingsService;
import br.com.normerio.revsupernoandroid3.logging.LoggingService;
import br.com.normerio.revsupernoandroid3.model.Article;
import br.com.normerio.revsupernoandroid3.model.DynamicBanner;
import br.com.normerio.revsupernoandroid3.model.DynamicContent;

import javax.inject.Inject;

/**
 * Reports of the downloads of a dynamic content's files, sent as client events that name the
 * content and the URL of its files. Articles and dynamic banners have events of their own; other
 * content is not reported.
 */
public class UriUtils {

    @Inject
    static SettingsService _settingsService;

    public void finishStartedReport(Class<?> dynamicContentClass, String dynamicContentId, LoggingService loggingService,
                                    DynamicContent dynamicContent) {
        report(dynamicContentClass, LoggingService.ClientEvent.ArticleDownloadStarted,
                LoggingService.ClientEvent.DynamicBannerDownloadStarted, dynamicContentId, loggingService, dynamicContent);
    }

    public void finishSuccessReport(Class<?> dynamicContentClass, String dynamicContentId, LoggingService loggingService,
                                    DynamicContent dynamicContent) {
        report(dynamicContentClass, LoggingService.ClientEvent.ArticleDownloadSuccess,
                LoggingService.ClientEvent.DynamicBannerDownloadSuccess, dynamicContentId, loggingService, dynamicContent);
    }

    private void report(Class<?> dynamicContentClass, LoggingService.ClientEvent articleEvent,
                        LoggingService.ClientEvent bannerEvent, String dynamicContentId, LoggingService loggingService,
                        DynamicContent dynamicContent) {
        LoggingService.ClientEvent event;
        // isAssignableFrom also matches subclasses, and the Article test runs first, so any
        // subclass of Article gets the article event.
        if (Article.class.isAssignableFrom(dynamicContentClass)) {
            event = articleEvent;
        } else if (DynamicBanner.class.isAssignableFrom(dynamicContentClass)) {
            event = bannerEvent;
        } else {
            // Other classes return before dynamicContent or the settings field is read.
            return;
        }
        // The message is the full delivery URL built from the content's href, not the bare href.
        loggingService.createLogBuilder()
                .setEntityId(dynamicContentId)
                .setClientEvent(event)
                .setMessage(_settingsService.createDeliveryUrl(dynamicContent.getContentHref()))
                .send();
    }
}
