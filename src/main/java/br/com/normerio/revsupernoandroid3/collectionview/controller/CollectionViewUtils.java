package br.com.normerio.revsupernoandroid3.collectionview.controller;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Helpers shared by the collection fragment and its controllers. It is on the graph's static
 * injection list, so it carries the application context statically.
 */
@Singleton
public class CollectionViewUtils {

    @Inject
    static Context _context;

    @Inject
    public CollectionViewUtils() {
    }
}
