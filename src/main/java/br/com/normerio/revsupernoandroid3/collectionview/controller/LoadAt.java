package br.com.normerio.revsupernoandroid3.collectionview.controller;

/**
 * Where a collection view opens: at the position kept on its collection element, or at its first
 * element.
 */
public enum LoadAt {
    SAVED_POSITION,
    BEGINNING
}
