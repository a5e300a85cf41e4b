package br.com.normerio.revsupernoandroid3.chrome;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import br.com.normerio.revsupernoandroid3.utils.FontUtils;

/**
 * A text view that takes its text colour and font from a chrome style.
 */
public class ChromeTextView extends AppCompatTextView {

    public ChromeTextView(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from a layout.
     */
    public ChromeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Applies the style's primary colour and font; whatever the style leaves null stays as it is.
     */
    public void setCustomStyle(ChromeStyleDescriptor styleDescriptor, FontUtils fontUtils) {
        if (styleDescriptor.primaryColor != null) {
            setTextColor(styleDescriptor.primaryColor);
        }
        if (styleDescriptor.font != null) {
            setTypeface(fontUtils.getTypeface(styleDescriptor.font));
        }
    }
}
