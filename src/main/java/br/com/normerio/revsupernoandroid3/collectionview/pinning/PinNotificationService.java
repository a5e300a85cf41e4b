package br.com.normerio.revsupernoandroid3.collectionview.pinning;

import android.content.Context;

import javax.inject.Inject;

/**
 * Listed among the module's static injections. Dagger refuses a static injection without an
 * injected static field, so it gets the application context that notifications are posted with.
 */
public class PinNotificationService {

    @Inject
    static Context _context;
}
