package br.com.normerio.revsupernoandroid3.articlemodel.parser;

/**
 * Kinds of rich content (overlays) an article can hold, as sent under "dps.rich.type". APPLICATION
 * marks a link tapped outside any overlay.
 */
public enum OverlayType {
    APPLICATION,
    VIDEO
}
