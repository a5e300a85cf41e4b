/*
 * Dagger binding that builds LayoutCardTemplate through its package-private no-arg constructor, so
 * each get() returns a new instance already marked as persisted; the false flag means no
 * singleton.
 */
package br.com.normerio.revsupernoandroid3.model.joins;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class LayoutCardTemplate$$InjectAdapter extends Binding<LayoutCardTemplate> implements Provider<LayoutCardTemplate> {
    public LayoutCardTemplate$$InjectAdapter() {
        super("br.com.normerio.revsupernoandroid3.model.joins.LayoutCardTemplate", "members/br.com.normerio.revsupernoandroid3.model.joins.LayoutCardTemplate", false, LayoutCardTemplate.class);
    }

    @Override
    public LayoutCardTemplate get() {
        LayoutCardTemplate result = new LayoutCardTemplate();
        return result;
    }
}
