package br.com.normerio.revsupernoandroid3.articlemodel;

/**
 * An interactive element placed on an article page, identified by its id within the article.
 */
public class Overlay {

    private final String _id;

    public Overlay(String id) {
        _id = id;
    }

    public String getId() {
        return _id;
    }
}
