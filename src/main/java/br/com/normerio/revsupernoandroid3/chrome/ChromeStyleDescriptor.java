package br.com.normerio.revsupernoandroid3.chrome;

/**
 * One style from the chrome style file. A null field means the file does not set it, and the view
 * keeps its own value for it.
 */
public class ChromeStyleDescriptor {

    /**
     * Colour behind the view, as an ARGB int.
     */
    public Integer backgroundColor;

    /**
     * Colour of the view's text and icons, as an ARGB int.
     */
    public Integer primaryColor;

    /**
     * Font family name handed to FontUtils, e.g. "sans-serif-medium".
     */
    public String font;
}
