package br.com.normerio.revsupernoandroid3.chrome;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.utils.FontUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;
import java.util.Properties;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Holds the chrome styles of the app, read once from the style file that ships in the assets.
 * Each line of that file is "VIEW_TYPE.attribute=value", where VIEW_TYPE is a ChromeViewType name
 * and attribute is backgroundColor, primaryColor (colours as #RRGGBB or #AARRGGBB) or font. A view
 * type with no line has no style, and a file with no lines is valid: every screen then keeps its
 * plain look.
 */
@Singleton
public class ChromeCustomization {

    /**
     * Name of the style file in src/main/assets.
     */
    public static final String STYLE_FILE = "chrome.properties";

    @Inject Context _context;
    @Inject FontUtils _fontUtils;

    private Map<ChromeViewType, ChromeStyleDescriptor> _styles = null;

    @Inject
    public ChromeCustomization() {
    }

    /**
     * Returns null when the style file defines nothing for this view type.
     */
    public ChromeStyleDescriptor getStyleDescriptorFor(ChromeViewType viewType) {
        return getStyles().get(viewType);
    }

    /**
     * Returns a copy of the drawable tinted with the style's primary colour, or with its
     * background colour when useBackgroundColor is true. Returns null when there is no style for
     * the view type or the style has no such colour, so the caller keeps its own drawable.
     */
    public Drawable getCustomDrawable(ChromeViewType viewType, int drawableId, boolean useBackgroundColor) {
        ChromeStyleDescriptor styleDescriptor = getStyleDescriptorFor(viewType);
        if (styleDescriptor == null) {
            return null;
        }
        Integer color = useBackgroundColor ? styleDescriptor.backgroundColor : styleDescriptor.primaryColor;
        if (color == null) {
            return null;
        }
        // mutate() keeps the tint off the shared drawable state other users of the resource see.
        Drawable drawable = ContextCompat.getDrawable(_context, drawableId).mutate();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    /**
     * Applies the view type's style to the views: the background colour to each view, and the
     * primary colour (and font, for a ChromeTextView) to text views. Views are left as they are
     * when the view type has no style.
     */
    public void registerViews(ChromeViewType viewType, View... views) {
        ChromeStyleDescriptor styleDescriptor = getStyleDescriptorFor(viewType);
        if (styleDescriptor == null) {
            return;
        }
        for (View view : views) {
            if (styleDescriptor.backgroundColor != null) {
                view.setBackgroundColor(styleDescriptor.backgroundColor);
            }
            if (view instanceof ChromeTextView) {
                ((ChromeTextView) view).setCustomStyle(styleDescriptor, _fontUtils);
            } else if (view instanceof TextView && styleDescriptor.primaryColor != null) {
                ((TextView) view).setTextColor(styleDescriptor.primaryColor);
            }
        }
    }

    /**
     * Replaces the styles with the ones read from the stream, in the style file's format. A line
     * with an unknown view type, attribute or colour is logged and skipped.
     */
    public synchronized void loadStyles(InputStream inputStream) throws IOException {
        Properties properties = new Properties();
        properties.load(inputStream);

        Map<ChromeViewType, ChromeStyleDescriptor> styles = new EnumMap<>(ChromeViewType.class);
        for (String key : properties.stringPropertyNames()) {
            String value = properties.getProperty(key).trim();
            int dot = key.lastIndexOf('.');
            try {
                ChromeViewType viewType = ChromeViewType.valueOf(key.substring(0, Math.max(dot, 0)));
                ChromeStyleDescriptor styleDescriptor = styles.get(viewType);
                if (styleDescriptor == null) {
                    styleDescriptor = new ChromeStyleDescriptor();
                }
                String attribute = key.substring(dot + 1);
                if ("backgroundColor".equals(attribute)) {
                    styleDescriptor.backgroundColor = Color.parseColor(value);
                } else if ("primaryColor".equals(attribute)) {
                    styleDescriptor.primaryColor = Color.parseColor(value);
                } else if ("font".equals(attribute)) {
                    styleDescriptor.font = value;
                } else {
                    throw new IllegalArgumentException("unknown attribute " + attribute);
                }
                styles.put(viewType, styleDescriptor);
            } catch (IllegalArgumentException e) {
                DpsLog.w(DpsLogCategory.CONFIGURATION, "Skipping chrome style %s=%s: %s", key, value, e.getMessage());
            }
        }
        _styles = styles;
    }

    /**
     * Reads the style file on first use. A file that cannot be read counts as one with no styles.
     */
    private synchronized Map<ChromeViewType, ChromeStyleDescriptor> getStyles() {
        if (_styles == null) {
            try (InputStream inputStream = _context.getAssets().open(STYLE_FILE)) {
                loadStyles(inputStream);
            } catch (IOException e) {
                DpsLog.w(DpsLogCategory.CONFIGURATION, "No chrome styles read from %s: %s", STYLE_FILE, e.getMessage());
                _styles = new EnumMap<>(ChromeViewType.class);
            }
        }
        return _styles;
    }
}
