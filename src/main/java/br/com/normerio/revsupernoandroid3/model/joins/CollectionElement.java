package br.com.normerio.revsupernoandroid3.model.joins;

import br.com.normerio.revsupernoandroid3.MainApplication;
import br.com.normerio.revsupernoandroid3.collectionview.controller.NavigationController;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.model.Collection;
import br.com.normerio.revsupernoandroid3.model.CollectionScrollPosition;
import br.com.normerio.revsupernoandroid3.model.ContentElement;
import br.com.normerio.revsupernoandroid3.model.Entity;
import br.com.normerio.revsupernoandroid3.model.factory.EntityFactory;
import br.com.normerio.revsupernoandroid3.persistence.PersistenceManager;
import br.com.normerio.revsupernoandroid3.persistence.Persistent;
import br.com.normerio.revsupernoandroid3.signal.PropertyChange;
import br.com.normerio.revsupernoandroid3.signal.Signal;
import br.com.normerio.revsupernoandroid3.signal.SignalFactory;
import br.com.normerio.revsupernoandroid3.utils.concurrent.BackgroundExecutor;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.inject.Inject;

/**
 * Relation between a {@link Collection} and one of its elements, at a position. The element of
 * a publication's top-level collection has no parent collection.
 *
 * The element also keeps the reader's scroll position inside a collection element: the position
 * itself lives in memory, only its focus entity name is stored.
 */
@DatabaseTable
public class CollectionElement implements Persistent {

	static Dao<CollectionElement, Integer> _dao = null;

	public static final Object DATABASE_LOCK = new Object();

	/**
	 * Needs the static injection of _persistenceManager to have run first. The DAO is created once
	 * and cached for all instances.
	 */
	public static Dao<CollectionElement, Integer> getDao() throws SQLException {
		if (_dao == null)
			_dao = _persistenceManager.createDao(CollectionElement.class, Integer.class);

		return _dao;
	}

	@Inject
	static PersistenceManager _persistenceManager;

	@DatabaseField(generatedId = true)
	private int _id;

	/**
	 * The id of the parent collection version, null for a top-level element. Together with the
	 * index it names the element's place.
	 */
	@DatabaseField(columnName = "collection", index = true)
	private String _collectionId;

	@DatabaseField(columnName = "elementIndex")
	private int _index;

	@DatabaseField(columnName = "contentElementType")
	private String _contentElementType;

	@DatabaseField(columnName = "contentElementId")
	private String _contentElementId;

	/**
	 * The name of the element in focus when the reader last left this collection element.
	 */
	@DatabaseField(columnName = "focusEntityName")
	private String _focusEntityName;

	@Inject
	SignalFactory _signalFactory;

	@Inject
	BackgroundExecutor _executor;

	private Collection _collection;
	private ContentElement<?> _contentElement;
	private CollectionScrollPosition _scrollPosition;

	private boolean _hasPostConstructed = false;

	protected final ReentrantReadWriteLock _lock = new ReentrantReadWriteLock();
	protected final Lock _readLock = _lock.readLock();
	protected final Lock _writeLock = _lock.writeLock();

	private final AtomicBoolean _persisted = new AtomicBoolean(false);

	private SignalFactory.SignalImpl<List<PropertyChange<CollectionElement>>> _changedSignal;

	CollectionElement() {
		_persisted.set(true);
	}

	/**
	 * Built with full objects, so nothing has to be loaded. A null collection makes a top-level
	 * element.
	 */
	public CollectionElement(Collection collection, ContentElement<?> contentElement, int index) {
		_collection = collection;
		_collectionId = collection == null ? null : collection.getId();
		_contentElement = contentElement;
		_contentElementType = contentElement.getType();
		_contentElementId = contentElement.getId();
		_index = index;
	}

	/**
	 * The stored elements of a collection, in order.
	 */
	public static List<CollectionElement> queryElements(Collection collection) throws SQLException {
		synchronized (DATABASE_LOCK) {
			return getDao().queryBuilder().orderBy("elementIndex", true).where().eq("collection", new SelectArg(collection.getId())).query();
		}
	}

	/**
	 * Deletes the stored elements of the collection other than the given (stored) ones.
	 */
	public static void deleteOtherElements(Collection collection, List<CollectionElement> keep) throws SQLException {
		List<Integer> keepIds = new ArrayList<Integer>();
		for (CollectionElement element : keep) {
			keepIds.add(element.getId());
		}
		synchronized (DATABASE_LOCK) {
			DeleteBuilder<CollectionElement, Integer> deleteBuilder = getDao().deleteBuilder();
			if (keepIds.isEmpty()) {
				deleteBuilder.where().eq("collection", new SelectArg(collection.getId()));
			} else {
				deleteBuilder.where().eq("collection", new SelectArg(collection.getId())).and().notIn("_id", keepIds);
			}
			deleteBuilder.delete();
		}
	}

	/**
	 * The element that holds a publication's top-level collection: the stored one, or a new one
	 * (injected and post-constructed) that is persisted at once.
	 */
	public static CollectionElement getOrCreateTopLevelElement(Collection collection) throws SQLException {
		synchronized (DATABASE_LOCK) {
			CollectionElement element = getDao().queryBuilder().where().isNull("collection").and()
					.eq("contentElementId", new SelectArg(collection.getId())).queryForFirst();
			if (element == null) {
				element = new CollectionElement(null, collection, 0);
				MainApplication.getApplication().getApplicationGraph().inject(element);
				element.postConstruct();
				getDao().create(element);
				element._persisted.set(true);
			}
			return element;
		}
	}

	@Override
	public boolean shouldPostConstruct() {
		return !_hasPostConstructed;
	}

	@Override
	public void postConstruct() {
		_hasPostConstructed = true;
		_changedSignal = _signalFactory.createSignal();
	}

	public int getId() {
		return _id;
	}

	public int getIndex() {
		return _index;
	}

	/**
	 * The parent collection, loaded on the first call; null for a top-level element.
	 */
	public Collection getCollection() {
		synchronized (this) {
			if (_collection == null && _collectionId != null) {
				_collection = (Collection) EntityFactory.findEntity("Collection", _collectionId);
			}
			return _collection;
		}
	}

	public boolean isTopLevelCollection() {
		return _collectionId == null;
	}

	/**
	 * The content of the element, loaded on the first call.
	 */
	public ContentElement<?> getContentElement() {
		synchronized (this) {
			if (_contentElement == null && _contentElementId != null) {
				Entity<?> entity = EntityFactory.findEntity(_contentElementType, _contentElementId);
				if (entity instanceof ContentElement) {
					_contentElement = (ContentElement<?>) entity;
				} else {
					DpsLog.e(DpsLogCategory.DATABASE, "Content %s %s of element %d not found", _contentElementType, _contentElementId, _id);
				}
			}
			return _contentElement;
		}
	}

	public Signal<List<PropertyChange<CollectionElement>>> getChangedSignal() {
		return _changedSignal;
	}

	/**
	 * The last position set in this run, or, after a restart, a position that names only the stored
	 * focus element. Null when none was set or it was reset.
	 */
	public Object getScrollPosition() {
		_readLock.lock();
		try {
			if (_scrollPosition == null && _focusEntityName != null) {
				return new CollectionScrollPosition(0, 0, 0, _focusEntityName, null, null);
			}
			return _scrollPosition;
		} finally {
			_readLock.unlock();
		}
	}

	/**
	 * Stores the position. When it changed, or forceSignalDispatch is set, a "scrollPosition"
	 * change carrying the descriptor as its caller is dispatched. The caller persists.
	 */
	public void setScrollPosition(CollectionScrollPosition scrollPosition, NavigationController.ScrollDescriptor descriptor, boolean forceSignalDispatch) {
		CollectionScrollPosition oldPosition;
		boolean changed;
		_writeLock.lock();
		try {
			oldPosition = _scrollPosition;
			changed = scrollPosition == null ? oldPosition != null : !scrollPosition.equals(oldPosition);
			_scrollPosition = scrollPosition;
			String focusEntityName = scrollPosition == null ? null : scrollPosition.getFocusEntityName();
			if (!equal(focusEntityName, _focusEntityName)) {
				_focusEntityName = focusEntityName;
				_persisted.set(false);
			}
		} finally {
			_writeLock.unlock();
		}
		if ((changed || forceSignalDispatch) && _changedSignal != null) {
			List<PropertyChange<CollectionElement>> changes = new ArrayList<PropertyChange<CollectionElement>>();
			changes.add(new PropertyChange<CollectionElement>(this, "scrollPosition", oldPosition, scrollPosition, descriptor));
			_changedSignal.dispatch(changes);
		}
	}

	/**
	 * Forgets the position, so the collection element opens at its start next time.
	 */
	public void resetScrollPosition() {
		_writeLock.lock();
		try {
			_scrollPosition = null;
			if (_focusEntityName != null) {
				_focusEntityName = null;
				_persisted.set(false);
			}
		} finally {
			_writeLock.unlock();
		}
	}

	/**
	 * Writes the element when it changed, after its content (the row refers to the content's
	 * row).
	 */
	@Override
	public void persist() throws SQLException {
		ContentElement<?> content = _contentElement;
		if (content != null) {
			content.persist();
		}
		_readLock.lock();
		try {
			if (_persisted.getAndSet(true))
				return;
			try {
				synchronized (DATABASE_LOCK) {
					getDao().createOrUpdate(this);
				}
			} catch (SQLException e) {
				_persisted.set(false);
				throw e;
			}
		} finally {
			_readLock.unlock();
		}
	}

	/**
	 * Persists on the background executor; a failure is only logged.
	 */
	public void backgroundPersist() {
		_executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					persist();
				} catch (SQLException e) {
					DpsLog.e(DpsLogCategory.DATABASE, e, "Failed to persist CollectionElement %d", _id);
				}
			}
		});
	}

	private static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public String toString() {
		return "[CollectionElement " + _id + " " + _collectionId + "#" + _index + " " + _contentElementId + "]";
	}
}
