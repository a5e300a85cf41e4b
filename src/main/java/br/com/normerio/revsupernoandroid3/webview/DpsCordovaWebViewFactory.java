package br.com.normerio.revsupernoandroid3.webview;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Stand-in for the factory of the web views that render HTML articles and cards. This build has
 * no web renderer, so it only exists to be injected.
 */
@Singleton
public class DpsCordovaWebViewFactory {

    @Inject
    public DpsCordovaWebViewFactory() {
    }
}
