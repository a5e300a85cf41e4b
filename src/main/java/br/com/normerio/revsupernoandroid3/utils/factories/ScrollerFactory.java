/*
 * Makes OverScroller instances for a given Context, from an injected singleton.
 */
package br.com.normerio.revsupernoandroid3.utils.factories;

import android.content.Context;
import android.widget.OverScroller;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ScrollerFactory {

	@SuppressWarnings("static-method")
	public OverScroller createOverScroller(final Context context) {
        return new OverScroller(context);
    }

	@Inject
	public ScrollerFactory() {}
}
