package br.com.normerio.revsupernoandroid3.content.overlays.binding;

import br.com.normerio.revsupernoandroid3.collectionview.CollectionContext;
import br.com.normerio.revsupernoandroid3.collectionview.CollectionFragment;
import br.com.normerio.revsupernoandroid3.utils.concurrent.BackgroundExecutor;

/**
 * Runs the actions that overlays bind to (open a link, go to another element) for one collection
 * fragment, off the UI thread.
 */
public class OverlayBindingActionService {

    private final BackgroundExecutor _executor;

    private final CollectionFragment _fragment;

    private CollectionContext _collectionContext;

    public OverlayBindingActionService(BackgroundExecutor executor, CollectionFragment fragment) {
        _executor = executor;
        _fragment = fragment;
    }

    /**
     * Called by the context while it is being built; actions run against it from then on.
     */
    public void postConstruct(CollectionContext collectionContext) {
        _collectionContext = collectionContext;
    }
}
