package br.com.normerio.revsupernoandroid3.collectionview.controller;

import br.com.normerio.revsupernoandroid3.model.Article;
import br.com.normerio.revsupernoandroid3.model.Collection;
import br.com.normerio.revsupernoandroid3.model.DynamicContent;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Answers what an article needs before it can be shown: which renderer it takes and which
 * refreshes must run first.
 */
@Singleton
public class ArticleViewUtils {

    @Inject
    public ArticleViewUtils() {
    }

    /**
     * Articles are delivered as HTML. Other dynamic content (banners) is not an HTML article.
     */
    public boolean isHtmlArticle(DynamicContent content) {
        return content instanceof Article;
    }

    /**
     * A shell holds only what its parent's element list said about it, so its metadata must be
     * fetched before it is shown.
     */
    public boolean needsRefresh(DynamicContent content) {
        return content.isShell();
    }

    /**
     * Entitlements come with the content visibility the collection refresh fetches; no separate
     * synchronous refresh is asked for before an article opens.
     */
    public boolean needsSynchronousEntitlementRefresh(Collection collection, Article article) {
        return false;
    }

    /**
     * See needsSynchronousEntitlementRefresh: the collection refresh already carries the
     * entitlements.
     */
    public boolean needsEntitlementRefresh(Collection collection) {
        return false;
    }

    public boolean needsEntitlementRefresh(DynamicContent content) {
        return false;
    }
}
