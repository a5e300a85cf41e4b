package br.com.normerio.revsupernoandroid3.proofing;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Place of the proofing (preview on device) service. It is listed in the graph's entry points and
 * static injections, but nothing in the app calls it: preview mode runs through
 * preflightview.PreflightModel instead.
 */
@Singleton
public class ProofingService {

    @Inject
    public ProofingService() {
    }
}
