/*
 * Describes an article for analytics under the "dps.article" prefix. The element's name is kept as
 * "dps.article.name" and also forms the page name, so getPageName gives just "Article" until a
 * named element is set.
 */
package br.com.normerio.revsupernoandroid3.analytics.metrics;

import br.com.normerio.revsupernoandroid3.model.Article;
import br.com.normerio.revsupernoandroid3.model.ContentElement;

/**
 * The article an event is about.
 */
public class ArticleMetrics extends BaseMetrics {

    public ArticleMetrics() {
        super("dps.article");
    }

    public ArticleMetrics(Article article) {
        this();
        setMetrics(article);
    }

    public void setMetrics(ContentElement<?> contentElement) {
        if (contentElement != null) {
            // A null name removes any earlier name, since BaseMetrics keeps no null values.
            setData("name", contentElement.getName());
        }
    }

    /**
     * "Article:name", the state id of an article view.
     */
    public String getPageName() {
        return pageName("Article", getData("name"));
    }
}
