package br.com.normerio.revsupernoandroid3.collectionview.controller;

import br.com.normerio.revsupernoandroid3.analytics.ArticleEvents;
import br.com.normerio.revsupernoandroid3.analytics.CollectionEvents;
import br.com.normerio.revsupernoandroid3.collectionview.CollectionContext;
import br.com.normerio.revsupernoandroid3.collectionview.DynamicContentContext;
import br.com.normerio.revsupernoandroid3.signal.SignalFactory;

/**
 * Stand-in for the renderer controller of HTML articles, drawn by a web view. This build has no
 * renderer: the controller only follows the lifecycle its article controller gives it.
 */
public class HtmlArticleContentViewController extends AbstractArticleContentViewController {

    public HtmlArticleContentViewController(CollectionContext collectionContext,
                                            DynamicContentContext contentContext,
                                            int distanceFromFocusElement,
                                            SignalFactory signalFactory,
                                            CollectionEvents collectionEvents,
                                            ArticleEvents articleEvents) {
        super(collectionContext, contentContext, distanceFromFocusElement, signalFactory, collectionEvents, articleEvents);
    }
}
