package br.com.normerio.revsupernoandroid3.articlemodel;

/**
 * A width and height in pixels, such as the size content is laid out for.
 */
public class Dimension {

    public final int width;

    public final int height;

    public Dimension(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
