package br.com.normerio.revsupernoandroid3.content;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Stand-in for the bitmap and renderer memory budget shared by the content views. This build
 * renders no content, so there is nothing to budget.
 */
@Singleton
public class MemoryManager {

    @Inject
    public MemoryManager() {
    }
}
