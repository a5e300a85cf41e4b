package br.com.normerio.revsupernoandroid3.collectionview.pinning;

import br.com.normerio.revsupernoandroid3.operation.exceptions.DistributionException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Rules the pin flow uses to judge its failures.
 */
@Singleton
public class PinUtils {

    @Inject
    public PinUtils() {
    }

    /**
     * True when trying again later may succeed: the request got no answer at all (response code 0
     * or less), the server timed out or asked to slow down (408, 429), or it failed on its side
     * (5xx). Any other answer, such as a missing entity or a refused ticket, will be the same next
     * time, so the pin ends in PINNED_WITH_ERROR instead of staying in progress.
     */
    public boolean isRecoverableException(DistributionException exception) {
        int responseCode = exception.getResponseCode();
        return responseCode <= 0 || responseCode == 408 || responseCode == 429 || responseCode >= 500;
    }
}
