/*
 * Keeps a publication's title and the id of its top-level collection, stored through a lazily made
 * ORMLite DAO and guarded by the base entity's read/write locks. A descriptor sets both fields at
 * construction and again in updateWith, which gathers each change as a PropertyChange, marks the
 * object unpersisted and dispatches the list once, after releasing the write lock.
 * getTopLevelContent turns the id into a top-level CollectionElement on its first call, loading
 * the collection or building it from the descriptor kept in this run. updateWith drops that cached
 * element when the id changes.
 */
package br.com.normerio.revsupernoandroid3.model;

import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.model.factory.EntityFactory;
import br.com.normerio.revsupernoandroid3.model.joins.CollectionElement;
import br.com.normerio.revsupernoandroid3.model.vo.CollectionDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.PublicationDescriptor;
import br.com.normerio.revsupernoandroid3.persistence.ModelObjectCache;
import br.com.normerio.revsupernoandroid3.persistence.PersistenceManager;
import br.com.normerio.revsupernoandroid3.signal.PropertyChange;
import br.com.normerio.revsupernoandroid3.utils.EntityDeliveryServiceParser;
import br.com.normerio.revsupernoandroid3.utils.EntityDeliveryServiceParserException;
import br.com.normerio.revsupernoandroid3.utils.ModificationKey;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.InputStream;
import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;

/**
 * A publication: a title and the top-level collection a reader starts from.
 */
@DatabaseTable
public class Publication extends Entity<Publication> {

	static Dao<Publication, String> _dao = null;

	@Inject
	static PersistenceManager _persistenceManager;

	/**
	 * Made on the first call through the injected persistence manager and reused after that.
	 */
	public static Dao<Publication, String> getDao() throws SQLException {
		if (_dao == null) {
			_dao = _persistenceManager.createDao(Publication.class, "Publication");
		}
		return _dao;
	}

	/**
	 * Callers synchronize their Publication DAO queries on this object, as EntityFactory does.
	 */
	public static final Object DATABASE_LOCK = new Object();

	@Override
	protected Dao<Publication, String> getInternalDao() throws SQLException {
		return getDao();
	}

	@Override
	protected Object getDatabaseLock() {
		return DATABASE_LOCK;
	}

	@Inject
	EntityDeliveryServiceParser _entityParser;

	@Override
	public void postConstruct() {
		super.postConstruct();
		try {
			((ModelObjectCache) getInternalDao().getObjectCache()).silentPut(Publication.class, getId(), this);
		} catch (SQLException e) {
			DpsLog.e(DpsLogCategory.DATABASE, e, "Failed to add a Publication to the ModelObjectCache");
		}
	}

	@Override
	public String getType() {
		return "Publication";
	}

	@DatabaseField(columnName = "title")
	private String _title;

	/**
	 * The id of the top-level collection version this publication version names.
	 */
	@DatabaseField(columnName = "topLevelContentId")
	private String _topLevelContentId;

	/**
	 * The top-level collection's descriptor of a publication made or updated in this run, used
	 * to make the collection when it is not stored yet.
	 */
	private CollectionDescriptor _topLevelContentDescriptor = null;

	/**
	 * Built lazily by getTopLevelContent and guarded by this object's monitor.
	 */
	private CollectionElement _topLevelContent = null;

	@Inject
	EntityFactory _entityFactory;

	Publication() {}

	public Publication(PublicationDescriptor descriptor) {
		super(descriptor);
		_title = descriptor.title;
		// With no collection named, the id and descriptor stay null and getTopLevelContent returns
		// null.
		CollectionDescriptor topLevelContentDescriptor = getTopLevelContentDescriptor(descriptor);
		if (topLevelContentDescriptor != null) {
			_topLevelContentId = createId(topLevelContentDescriptor);
			_topLevelContentDescriptor = topLevelContentDescriptor;
		}
	}

	/**
	 * The descriptor of the publication's top-level collection, or null when it names none.
	 */
	public static CollectionDescriptor getTopLevelContentDescriptor(PublicationDescriptor descriptor) {
		return descriptor == null ? null : descriptor.topLevelContent;
	}

	@Override
	public EntityDescriptor jsonToDescriptor(InputStream json) throws EntityDeliveryServiceParserException {
		return _entityParser.parsePublication(json);
	}

	public String getTitle() {
		_readLock.lock();
		try {
			return _title;
		} finally {
			_readLock.unlock();
		}
	}

	/**
	 * The element that holds the top-level collection: it has no parent collection. Made on the
	 * first call, together with the (shell) collection when that is not stored yet; null when the
	 * publication names no collection (a shell publication) or it cannot be stored.
	 */
	public CollectionElement getTopLevelContent() {
		synchronized (this) {
			if (_topLevelContent == null && _topLevelContentId != null) {
				try {
					Collection collection;
					// Collection reads take the Collection lock, as other Collection DAO reads do.
					synchronized (Collection.DATABASE_LOCK) {
						collection = Collection.getDao().queryForId(_topLevelContentId);
					}
					// The descriptor field is not a database column, so a publication read from
					// the database cannot build a missing collection; it returns null and tries
					// again on the next call.
					if (collection == null && _topLevelContentDescriptor != null) {
						collection = _entityFactory.getOrCreateFilteredCollection(_topLevelContentDescriptor);
						// The new collection is stored before an element refers to it.
						collection.persist();
					}
					if (collection != null) {
						_topLevelContent = CollectionElement.getOrCreateTopLevelElement(collection);
					}
				} catch (SQLException e) {
					// The cached element stays null, so the next call retries.
					DpsLog.e(DpsLogCategory.DATABASE, e, "Failed to load the top level content of %s", this);
				}
			}
			return _topLevelContent;
		}
	}

	/**
	 * The same as getTopLevelContent.
	 */
	public CollectionElement getTopLevelCollectionElement() {
		return getTopLevelContent();
	}

	@Override
	public List<PropertyChange<Publication>> updateWith(ModificationKey key, Object caller, EntityDescriptor entityDescriptor, boolean batch) {
		if (!(entityDescriptor instanceof PublicationDescriptor)) {
			throw new IllegalArgumentException("You must provide a PublicationDescriptor to update a Publication");
		}
		PublicationDescriptor descriptor = (PublicationDescriptor) entityDescriptor;
		_writeLock.lock();
		// Passes true as batch; the single dispatch below sends the base's changes and this
		// class's changes in one list.
		List<PropertyChange<Publication>> rc = super.updateWith(key, caller, entityDescriptor, true);
		try {
			// A null title in the descriptor leaves the current title as it is.
			if (descriptor.title != null && !descriptor.title.equals(_title)) {
				rc.add(new PropertyChange<Publication>(this, "title", _title, descriptor.title, caller));
				_title = descriptor.title;
			}
			CollectionDescriptor topLevelContentDescriptor = getTopLevelContentDescriptor(descriptor);
			if (topLevelContentDescriptor != null) {
				String topLevelContentId = createId(topLevelContentDescriptor);
				// The same collection version gives the same id, so no change is recorded and the
				// cached element is kept.
				if (!topLevelContentId.equals(_topLevelContentId)) {
					rc.add(new PropertyChange<Publication>(this, "topLevelContent", _topLevelContentId, topLevelContentId, caller));
					_topLevelContentId = topLevelContentId;
					// Takes the monitor getTopLevelContent uses, so a reader never sees the new
					// descriptor paired with the old element.
					synchronized (this) {
						_topLevelContent = null;
						_topLevelContentDescriptor = topLevelContentDescriptor;
					}
				}
			}
			if (!rc.isEmpty()) {
				// Marks the object unpersisted so that the next persist writes the changes.
				_persisted.set(false);
			}
		} finally {
			// Unlocked before dispatch, so listeners can call the read-locked getters.
			_writeLock.unlock();
			// With batch true, sending the returned list is left to the caller.
			if (!rc.isEmpty() && !batch) {
				_changedSignal.dispatch(rc);
			}
		}
		return rc;
	}
}
