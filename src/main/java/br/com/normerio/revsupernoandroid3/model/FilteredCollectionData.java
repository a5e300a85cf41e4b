package br.com.normerio.revsupernoandroid3.model;

import br.com.normerio.revsupernoandroid3.persistence.PersistenceManager;

import javax.inject.Inject;

/**
 * Listed for static injection with the other model classes; the data of a filtered collection is
 * kept on its own row (see FilteredCollection), so this class holds no rows.
 */
public class FilteredCollectionData {

	@Inject
	static PersistenceManager _persistenceManager;
}
