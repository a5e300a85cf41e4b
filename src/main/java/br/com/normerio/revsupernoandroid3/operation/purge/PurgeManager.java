package br.com.normerio.revsupernoandroid3.operation.purge;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Decides when downloaded content that nobody reads any more is removed from storage. One
 * instance serves the whole app.
 */
@Singleton
public class PurgeManager {

    @Inject
    public PurgeManager() {
    }
}
