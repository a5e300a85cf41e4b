package br.com.normerio.revsupernoandroid3.operation;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The one place view code reaches operations through; the collection view controller holds it.
 */
@Singleton
public class OperationManager {

    @Inject
    public OperationManager() {
    }
}
