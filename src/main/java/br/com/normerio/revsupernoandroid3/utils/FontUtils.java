package br.com.normerio.revsupernoandroid3.utils;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Hands out typefaces by font family name, creating each one once.
 */
@Singleton
public class FontUtils {

    private final Map<String, Typeface> _typefaces = new HashMap<>();

    @Inject
    public FontUtils() {
    }

    /**
     * A family the system does not know gives the default typeface.
     */
    public synchronized Typeface getTypeface(String fontName) {
        Typeface typeface = _typefaces.get(fontName);
        if (typeface == null) {
            typeface = Typeface.create(fontName, Typeface.NORMAL);
            _typefaces.put(fontName, typeface);
        }
        return typeface;
    }
}
