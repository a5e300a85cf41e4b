package br.com.normerio.revsupernoandroid3.model;

import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.entitlement.EdgeAuthToken;
import br.com.normerio.revsupernoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revsupernoandroid3.operation.refresh.EntityRefreshOperation;
import br.com.normerio.revsupernoandroid3.persistence.Persistent;
import br.com.normerio.revsupernoandroid3.signal.PropertyChange;
import br.com.normerio.revsupernoandroid3.signal.Signal;
import br.com.normerio.revsupernoandroid3.signal.SignalFactory;
import br.com.normerio.revsupernoandroid3.utils.EntityDeliveryServiceParserException;
import br.com.normerio.revsupernoandroid3.utils.ModificationKey;
import br.com.normerio.revsupernoandroid3.utils.concurrent.BackgroundExecutor;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;

import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.inject.Inject;

/**
 * One version of something the delivery service describes. The id names the version (entity id
 * and version), the entity id names every version of the same thing; an
 * {@link br.com.normerio.revsupernoandroid3.model.joins.UnversionedReference} keyed by the entity
 * id points at the current and the latest version.
 *
 * Objects made from a descriptor start unpersisted; objects read by ORMLite start persisted. Both
 * are injected and post-constructed before use (the factory does it for new ones, the
 * ModelObjectCache for rows read from the database).
 */
public abstract class Entity<T extends Entity<T>> implements Persistent {

	@DatabaseField(columnName = "id", id = true)
	protected String _id;

	@DatabaseField(columnName = "entityId", index = true)
	protected String _entityId;

	@DatabaseField(columnName = "name")
	protected String _name;

	@DatabaseField(columnName = "version")
	protected String _version;

	@DatabaseField(columnName = "selfHref")
	protected String _selfHref;

	@DatabaseField(columnName = "latestVersionHref")
	protected String _latestVersionHref;

	@DatabaseField(columnName = "isShell")
	protected boolean _isShell;

	@DatabaseField(columnName = "edgeAuthToken")
	protected String _edgeAuthToken;

	@DatabaseField(columnName = "edgeAuthTokenTimestamp")
	protected long _edgeAuthTokenTimestamp;

	@DatabaseField(columnName = "edgeAuthTokenDuration")
	protected long _edgeAuthTokenDuration;

	@DatabaseField(columnName = "edgeAuthTokenScope")
	protected String _edgeAuthTokenScope;

	@Inject
	SignalFactory _signalFactory;

	@Inject
	BackgroundExecutor _executor;

	protected final ReentrantReadWriteLock _lock = new ReentrantReadWriteLock();
	protected final Lock _readLock = _lock.readLock();
	protected final Lock _writeLock = _lock.writeLock();

	/**
	 * True while the object matches its row. Any change made by updateWith sets it back to false.
	 */
	protected final AtomicBoolean _persisted = new AtomicBoolean(false);

	protected final AtomicBoolean _unpersisted = new AtomicBoolean(false);

	private boolean _hasPostConstructed = false;

	/**
	 * Created by postConstruct, so it is null on an object that was neither injected nor
	 * post-constructed (such as the id-only objects ORMLite makes for foreign fields).
	 */
	protected SignalFactory.SignalImpl<List<PropertyChange<T>>> _changedSignal;

	/**
	 * For ORMLite, which reads the fields of a stored row into the object afterwards.
	 */
	protected Entity() {
		_persisted.set(true);
	}

	protected Entity(EntityDescriptor descriptor) {
		_id = createId(descriptor);
		_entityId = descriptor.entityId;
		_name = descriptor.name;
		_version = descriptor.version;
		_selfHref = descriptor.selfHref;
		_latestVersionHref = descriptor.latestVersionHref;
		_isShell = descriptor.isShell;
		_edgeAuthToken = descriptor.edgeAuthToken;
		_edgeAuthTokenTimestamp = descriptor.edgeAuthTokenTimestamp;
		_edgeAuthTokenDuration = descriptor.edgeAuthTokenDuration;
		_edgeAuthTokenScope = descriptor.edgeAuthTokenScope;
	}

	/**
	 * The id of the entity version a descriptor describes: the entity id, followed by the version
	 * when there is one. Two descriptors of the same version give the same id.
	 */
	public static String createId(EntityDescriptor descriptor) {
		if (descriptor.version == null) {
			return descriptor.entityId;
		}
		return descriptor.entityId + ";version=" + descriptor.version;
	}

	protected abstract Dao<T, String> getInternalDao() throws SQLException;

	protected abstract Object getDatabaseLock();

	/**
	 * The type name used in logs and in the object's string form.
	 */
	public abstract String getType();

	/**
	 * Parses a response of the delivery service for this kind of entity.
	 */
	public abstract EntityDescriptor jsonToDescriptor(InputStream json) throws EntityDeliveryServiceParserException;

	@Override
	public boolean shouldPostConstruct() {
		return !_hasPostConstructed;
	}

	@Override
	public void postConstruct() {
		_hasPostConstructed = true;
		if (_changedSignal == null) {
			_changedSignal = _signalFactory.createSignal();
		}
	}

	public String getId() {
		return _id;
	}

	public String getEntityId() {
		_readLock.lock();
		try {
			return _entityId;
		} finally {
			_readLock.unlock();
		}
	}

	public String getName() {
		_readLock.lock();
		try {
			return _name;
		} finally {
			_readLock.unlock();
		}
	}

	public String getVersion() {
		_readLock.lock();
		try {
			return _version;
		} finally {
			_readLock.unlock();
		}
	}

	public String getSelfHref() {
		_readLock.lock();
		try {
			return _selfHref;
		} finally {
			_readLock.unlock();
		}
	}

	public String getLatestVersionHref() {
		_readLock.lock();
		try {
			return _latestVersionHref;
		} finally {
			_readLock.unlock();
		}
	}

	/**
	 * A shell was made from a link alone (or is a listed collection without its elements) and has
	 * to be refreshed before its content is known.
	 */
	public boolean isShell() {
		_readLock.lock();
		try {
			return _isShell;
		} finally {
			_readLock.unlock();
		}
	}

	/**
	 * Versioned entities get a new object (and row) for every version the service hands out;
	 * unversioned ones are the only version of themselves.
	 */
	public boolean isVersioned() {
		_readLock.lock();
		try {
			return _version != null;
		} finally {
			_readLock.unlock();
		}
	}

	public EdgeAuthToken getEdgeAuthToken() {
		_readLock.lock();
		try {
			if (_edgeAuthToken == null) {
				return null;
			}
			return new EdgeAuthToken(_edgeAuthToken, _edgeAuthTokenTimestamp, _edgeAuthTokenDuration, _edgeAuthTokenScope);
		} finally {
			_readLock.unlock();
		}
	}

	/**
	 * Replaces the token (a renewal leaves everything else as it is). The object then needs to be
	 * persisted again.
	 */
	public void setEdgeAuthToken(EdgeAuthToken token) {
		_writeLock.lock();
		try {
			_edgeAuthToken = token == null ? null : token.token;
			_edgeAuthTokenTimestamp = token == null ? 0 : token.timestamp;
			_edgeAuthTokenDuration = token == null ? 0 : token.duration;
			_edgeAuthTokenScope = token == null ? null : token.scope;
			_persisted.set(false);
		} finally {
			_writeLock.unlock();
		}
	}

	public Signal<List<PropertyChange<T>>> getChangedSignal() {
		return _changedSignal;
	}

	/**
	 * True when the descriptor describes this very version (same entity id and version). A shell
	 * is the same as the full descriptor of its version: refreshing it fills it in place.
	 */
	public boolean isSame(EntityDescriptor descriptor) {
		if (descriptor == null) {
			return false;
		}
		_readLock.lock();
		try {
			return _id != null && _id.equals(createId(descriptor));
		} finally {
			_readLock.unlock();
		}
	}

	/**
	 * True when the descriptor describes the same entity and the versions do not tell them apart:
	 * they are equal, or one side states none (a shell made from an unversioned link).
	 */
	public boolean isSimilar(EntityDescriptor descriptor) {
		if (descriptor == null) {
			return false;
		}
		_readLock.lock();
		try {
			return equal(_entityId, descriptor.entityId)
					&& (_version == null || descriptor.version == null || _version.equals(descriptor.version));
		} finally {
			_readLock.unlock();
		}
	}

	/**
	 * Copies what the descriptor says into this object and returns one PropertyChange per changed
	 * property. Unless batch is true, a non-empty list is dispatched on the changed signal after the
	 * lock is released. Subclasses call this with batch set to true and dispatch once themselves.
	 */
	public List<PropertyChange<T>> updateWith(ModificationKey key, Object caller, EntityDescriptor descriptor, boolean batch) {
		List<PropertyChange<T>> rc = new ArrayList<PropertyChange<T>>();
		_writeLock.lock();
		try {
			T self = self();
			if (descriptor.name != null && !descriptor.name.equals(_name)) {
				rc.add(new PropertyChange<T>(self, "name", _name, descriptor.name, caller));
				_name = descriptor.name;
			}
			if (descriptor.selfHref != null && !descriptor.selfHref.equals(_selfHref)) {
				rc.add(new PropertyChange<T>(self, "selfHref", _selfHref, descriptor.selfHref, caller));
				_selfHref = descriptor.selfHref;
			}
			if (descriptor.latestVersionHref != null && !descriptor.latestVersionHref.equals(_latestVersionHref)) {
				rc.add(new PropertyChange<T>(self, "latestVersionHref", _latestVersionHref, descriptor.latestVersionHref, caller));
				_latestVersionHref = descriptor.latestVersionHref;
			}
			// A shell descriptor never turns a full entity back into a shell.
			if (_isShell && !descriptor.isShell) {
				rc.add(new PropertyChange<T>(self, "isShell", true, false, caller));
				_isShell = false;
			}
			if (descriptor.edgeAuthToken != null && !descriptor.edgeAuthToken.equals(_edgeAuthToken)) {
				rc.add(new PropertyChange<T>(self, "edgeAuthToken", _edgeAuthToken, descriptor.edgeAuthToken, caller));
				_edgeAuthToken = descriptor.edgeAuthToken;
				_edgeAuthTokenTimestamp = descriptor.edgeAuthTokenTimestamp;
				_edgeAuthTokenDuration = descriptor.edgeAuthTokenDuration;
				_edgeAuthTokenScope = descriptor.edgeAuthTokenScope;
			}
			if (!rc.isEmpty()) {
				_persisted.set(false);
			}
		} finally {
			_writeLock.unlock();
			if (!rc.isEmpty() && !batch && _changedSignal != null) {
				_changedSignal.dispatch(rc);
			}
		}
		return rc;
	}

	/**
	 * The names of the properties derived from others, whose changes updateWith reports through
	 * getCalculatedChanges. None by default.
	 */
	protected String[] getCalculatedPropertyNames() {
		return new String[0];
	}

	protected Object getCalculatedPropertyValue(String propertyName) {
		return null;
	}

	/**
	 * The current values of the calculated properties, in the order of their names.
	 */
	protected Queue<Object> getCalculatedPropertyValues() {
		Queue<Object> values = new LinkedList<Object>();
		for (String name : getCalculatedPropertyNames()) {
			values.add(getCalculatedPropertyValue(name));
		}
		return values;
	}

	/**
	 * Compares the calculated properties with the values taken earlier by
	 * getCalculatedPropertyValues and returns a change for each one that differs.
	 */
	protected List<PropertyChange<T>> getCalculatedChanges(Queue<Object> previousValues, Object caller) {
		List<PropertyChange<T>> changes = new ArrayList<PropertyChange<T>>();
		for (String name : getCalculatedPropertyNames()) {
			Object oldValue = previousValues.poll();
			Object newValue = getCalculatedPropertyValue(name);
			if (!equal(oldValue, newValue)) {
				changes.add(new PropertyChange<T>(self(), name, oldValue, newValue, caller));
			}
		}
		return changes;
	}

	/**
	 * Writes the object when it changed since it was last written. Only the first call after a
	 * change writes; a failed write leaves the object marked unpersisted.
	 */
	@Override
	public void persist() throws SQLException {
		_readLock.lock();
		try {
			if (_persisted.getAndSet(true) || _unpersisted.get()) {
				return;
			}
			try {
				synchronized (getDatabaseLock()) {
					getInternalDao().createOrUpdate(self());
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
	 * Persists on the background executor, so it may be called from the UI thread. A failure is
	 * only logged.
	 */
	public void backgroundPersist() {
		_executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					persist();
				} catch (SQLException e) {
					DpsLog.e(DpsLogCategory.DATABASE, e, "Failed to persist %s", Entity.this);
				}
			}
		});
	}

	/**
	 * Starts a refresh of this entity from the delivery service and returns the running
	 * operation.
	 */
	public EntityRefreshOperation refresh() {
		EntityRefreshOperation operation = createRefreshOperation();
		operation.resume();
		return operation;
	}

	/**
	 * The refresh operation for this kind of entity.
	 */
	protected EntityRefreshOperation createRefreshOperation() {
		return new EntityRefreshOperation(this);
	}

	@SuppressWarnings("unchecked")
	protected T self() {
		return (T) this;
	}

	protected static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public String toString() {
		return "[" + getType() + " " + _id + " -- " + hashCode() + "]";
	}
}
