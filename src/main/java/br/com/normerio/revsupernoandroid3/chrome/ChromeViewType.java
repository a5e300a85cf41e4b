package br.com.normerio.revsupernoandroid3.chrome;

/**
 * The parts of the app's chrome that can carry a style. The constant's name is the key prefix of
 * its entries in the chrome style file.
 */
public enum ChromeViewType {
    NAVIGATION_BAR_STYLE,
    STATUS_BAR_STYLE,
    SETTINGS,
    UPDATE_PILL_STYLE
}
