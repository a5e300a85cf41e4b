/*
 * Extends ORMLite's reference-based object cache so that storing a new Persistent object that asks
 * for it injects and post-constructs it. silentPut stores without that step.
 */
package br.com.normerio.revsupernoandroid3.persistence;

import com.j256.ormlite.dao.ReferenceObjectCache;

import dagger.ObjectGraph;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ModelObjectCache extends ReferenceObjectCache {

    @Inject ObjectGraph applicationGraph;

	@Inject
	public ModelObjectCache() {
		// In ORMLite, true selects weak references for cached objects.
		super(true);
	}

	@Override
	public <T, ID> void put(Class<T> clazz, ID id, T data) {
		T obj = get(clazz, id);
		// Identity check: putting the object that is already cached under this id skips
		// postConstruct, so it does not run twice.
		if (obj != data) {
			super.put(clazz, id, data);
            if (data instanceof Persistent) {
                if (((Persistent) data).shouldPostConstruct()) {
                    applicationGraph.inject(data);
                    ((Persistent) data).postConstruct();
                }
            }
		}
	}

	public <T, ID> void silentPut(Class<T> clazz, ID id, T data) {
		T obj = get(clazz, id);
		if (obj != data) {
			super.put(clazz, id, data);
		}
	}
}
