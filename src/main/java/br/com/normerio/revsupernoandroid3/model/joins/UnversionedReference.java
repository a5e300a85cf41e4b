package br.com.normerio.revsupernoandroid3.model.joins;

import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.model.Collection;
import br.com.normerio.revsupernoandroid3.model.Entity;
import br.com.normerio.revsupernoandroid3.model.Publication;
import br.com.normerio.revsupernoandroid3.model.factory.EntityFactory;
import br.com.normerio.revsupernoandroid3.operation.Operation;
import br.com.normerio.revsupernoandroid3.operation.OperationProgress;
import br.com.normerio.revsupernoandroid3.operation.update.CollectionUpdateCheckOperation;
import br.com.normerio.revsupernoandroid3.operation.update.EntityUpdateCheckOperation;
import br.com.normerio.revsupernoandroid3.operation.update.PublicationUpdateCheckOperation;
import br.com.normerio.revsupernoandroid3.persistence.PersistenceManager;
import br.com.normerio.revsupernoandroid3.persistence.Persistent;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.inject.Inject;

/**
 * Names an entity whatever its version: keyed by the entity id, it points at the current version
 * (the one shown) and the latest version known (the newest one fetched). The two are the same until
 * an update brings a new version down.
 */
@DatabaseTable
public class UnversionedReference<T extends Entity> implements Persistent {

	static Dao<UnversionedReference, String> _dao = null;

	public static final Object DATABASE_LOCK = new Object();

	/**
	 * Needs the static injection of _persistenceManager to have run first. The DAO is created once
	 * and cached for all instances.
	 */
	public static Dao<UnversionedReference, String> getDao() throws SQLException {
		if (_dao == null)
			_dao = _persistenceManager.createDao(UnversionedReference.class);

		return _dao;
	}

	@Inject
	static PersistenceManager _persistenceManager;

	@DatabaseField(columnName = "entityId", id = true)
	private String _entityId;

	/**
	 * The type name of the entity (Entity.getType()), which says where its versions are stored.
	 */
	@DatabaseField(columnName = "entityType")
	private String _entityType;

	@DatabaseField(columnName = "currentId")
	private String _currentId;

	@DatabaseField(columnName = "latestId")
	private String _latestId;

	/**
	 * Set when a newer version of a shared resource is known to exist, so it is fetched on its
	 * next use.
	 */
	@DatabaseField(columnName = "tryAutoUpdate")
	private boolean _tryAutoUpdate;

	/**
	 * When the last update check ended, in milliseconds since the epoch; 0 before the first.
	 */
	@DatabaseField(columnName = "updateCompleted")
	private long _updateCompleted;

	private T _current;
	private T _latest;

	private Operation<OperationProgress> _updateCheckOperation;

	private boolean _hasPostConstructed = false;

	protected final ReentrantReadWriteLock _lock = new ReentrantReadWriteLock();
	protected final Lock _readLock = _lock.readLock();
	protected final Lock _writeLock = _lock.writeLock();

	private final AtomicBoolean _persisted = new AtomicBoolean(false);

	UnversionedReference() {
		_persisted.set(true);
	}

	/**
	 * A new reference points at the given entity as both its current and latest version.
	 */
	public UnversionedReference(String entityId, T entity) {
		_entityId = entityId;
		_entityType = entity.getType();
		_current = entity;
		_currentId = entity.getId();
		_latest = entity;
		_latestId = entity.getId();
	}

	@Override
	public boolean shouldPostConstruct() {
		return !_hasPostConstructed;
	}

	@Override
	public void postConstruct() {
		_hasPostConstructed = true;
	}

	public String getEntityId() {
		return _entityId;
	}

	/**
	 * The version shown, loaded on the first call.
	 */
	@SuppressWarnings("unchecked")
	public T getCurrent() {
		synchronized (this) {
			if (_current == null && _currentId != null) {
				_current = (T) EntityFactory.findEntity(_entityType, _currentId);
			}
			return _current;
		}
	}

	/**
	 * The newest version known, loaded on the first call.
	 */
	@SuppressWarnings("unchecked")
	public T getLatest() {
		synchronized (this) {
			if (_latest == null && _latestId != null) {
				_latest = (T) EntityFactory.findEntity(_entityType, _latestId);
			}
			return _latest;
		}
	}

	/**
	 * Points the reference at a newer version, which must be stored already, and stores the
	 * reference (a failure is only logged). While the current version is a shell (nothing of it
	 * was shown yet) it moves to the new version too. Call off the UI thread.
	 */
	public void setLatest(T entity) {
		synchronized (this) {
			_latest = entity;
			_latestId = entity.getId();
			_entityType = entity.getType();
			T current = getCurrent();
			if (current == null || current.isShell()) {
				_current = entity;
				_currentId = entity.getId();
			}
			_persisted.set(false);
		}
		try {
			persist();
		} catch (SQLException e) {
			DpsLog.e(DpsLogCategory.DATABASE, e, "Failed to persist %s", this);
		}
	}

	public boolean shouldTryAutoUpdate() {
		_readLock.lock();
		try {
			return _tryAutoUpdate;
		} finally {
			_readLock.unlock();
		}
	}

	public void setTryAutoUpdate(boolean tryAutoUpdate) {
		_writeLock.lock();
		try {
			if (tryAutoUpdate != _tryAutoUpdate) {
				_tryAutoUpdate = tryAutoUpdate;
				_persisted.set(false);
			}
		} finally {
			_writeLock.unlock();
		}
	}

	/**
	 * Records that an update check just ended.
	 */
	public void setUpdateCompleted() {
		_writeLock.lock();
		try {
			_updateCompleted = System.currentTimeMillis();
			_persisted.set(false);
		} finally {
			_writeLock.unlock();
		}
	}

	public long getUpdateCompleted() {
		_readLock.lock();
		try {
			return _updateCompleted;
		} finally {
			_readLock.unlock();
		}
	}

	/**
	 * Returns the update check of this reference: a publication checks its top-level collection
	 * first, a collection fetches the elements and layout of a new version. Unless force is set, a check that is still running is handed back instead of a new
	 * one. When start is set the check is started.
	 */
	@SuppressWarnings("unchecked")
	public synchronized Operation<OperationProgress> checkForUpdate(boolean start, boolean force) {
		if (force || _updateCheckOperation == null || _updateCheckOperation.getState().isDone()) {
			if (getCurrent() instanceof Publication) {
				_updateCheckOperation = new PublicationUpdateCheckOperation((UnversionedReference<Publication>) this);
			} else if (getCurrent() instanceof Collection) {
				_updateCheckOperation = new CollectionUpdateCheckOperation((UnversionedReference<Collection>) this);
			} else {
				_updateCheckOperation = new EntityUpdateCheckOperation<T>(this);
			}
		}
		if (start) {
			_updateCheckOperation.resume();
		}
		return _updateCheckOperation;
	}

	@Override
	public void persist() throws SQLException {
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

	@Override
	public String toString() {
		return "[UnversionedReference " + _entityId + " -> " + _currentId + " / " + _latestId + "]";
	}
}
