/*
 * Dagger static injection that sets LayoutCardTemplate's static PersistenceManager, which getDao
 * needs to create its DAO. attach must run before inject, and inject must run before the first
 * getDao call.
 */
package br.com.normerio.revsupernoandroid3.model.joins;

import br.com.normerio.revsupernoandroid3.persistence.PersistenceManager;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.StaticInjection;

public final class LayoutCardTemplate$$StaticInjection extends StaticInjection {
    private Binding<PersistenceManager> _persistenceManager;

    @Override
    public void attach(Linker linker) {
        this._persistenceManager = (Binding<PersistenceManager>) linker.requestBinding("br.com.normerio.revsupernoandroid3.persistence.PersistenceManager", LayoutCardTemplate.class, getClass().getClassLoader());
    }

    @Override
    public void inject() {
        LayoutCardTemplate._persistenceManager = this._persistenceManager.get();
    }
}
