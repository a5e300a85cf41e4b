/*
 * Abstract persistent join row that links a DynamicContent to a SharedResource, stored through
 * ORMLite with that pair unique. Rows rebuilt from the database start as persisted, while objects
 * built with the public constructor carry a Resource used once in postConstruct to derive the
 * symbolic-link source file. getSharedResource swaps the stored reference for its full database
 * row on first use. Operation bookkeeping is handed to an OperationOwnerDelegate, and the
 * read/write lock and status flags are shared with subclasses.
 */
package br.com.normerio.revsupernoandroid3.model.joins;

import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.model.DynamicContent;
import br.com.normerio.revsupernoandroid3.model.SharedResource;
import br.com.normerio.revsupernoandroid3.model.vo.Resource;
import br.com.normerio.revsupernoandroid3.operation.Operation;
import br.com.normerio.revsupernoandroid3.operation.OperationOwner;
import br.com.normerio.revsupernoandroid3.operation.OperationOwnerDelegate;
import br.com.normerio.revsupernoandroid3.persistence.Persistent;
import br.com.normerio.revsupernoandroid3.signal.PropertyChange;
import br.com.normerio.revsupernoandroid3.signal.SignalFactory;
import br.com.normerio.revsupernoandroid3.utils.ModificationKey;
import br.com.normerio.revsupernoandroid3.utils.SharedResourceUtils;
import br.com.normerio.revsupernoandroid3.utils.concurrent.BackgroundExecutor;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.File;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.inject.Inject;

/**
 * Relation between the {@link DynamicContent}s and the resources used by them.
 * 
 */
public abstract class DynamicContentSharedResource implements OperationOwner, Persistent {
	/**
	 * Foreign, so only the referenced row's id is stored; the object read back holds just that id
	 * until getSharedResource loads it.
	 */
	@DatabaseField(columnName = "sharedResource", foreign = true, uniqueCombo = true)
	private UnversionedReference<SharedResource> _sharedResource;

	/**
	 * Indexed so that rows can be found by dynamic content; together with the shared resource it
	 * forms the unique pair.
	 */
	@DatabaseField(columnName = "dynamicContent", foreign = true, index = true, uniqueCombo = true)
	protected DynamicContent _dynamicContent;

	@Inject
	SignalFactory _signalFactory;

	@Inject
	BackgroundExecutor _executor;

	@Inject
	SharedResourceUtils _sharedResourceUtils;

	/**
	 * Stored as a serialized File.
	 */
	@DatabaseField(columnName = "symbolicLinkFrom", dataType = DataType.SERIALIZABLE)
	private File _symbolicLinkFrom = null;

	@DatabaseField(generatedId = true)
	private int _id;

	/**
	 * Not a database column, so it is set only by the public constructor.
	 */
	private Resource _resource = null;

	/**
	 * A plain boolean, so postConstruct is expected to be called from one thread at a time.
	 */
	private boolean _hasPostConstructed = false;

	private final ReentrantReadWriteLock _lock = new ReentrantReadWriteLock();

	protected final Lock _readLock = _lock.readLock();
	protected final Lock _writeLock = _lock.writeLock();

	private SignalFactory.SignalImpl<List<PropertyChange<DynamicContentSharedResource>>> _changedSignal;

	private final OperationOwnerDelegate _operationOwnerDelegate = new OperationOwnerDelegate(null);

	/**
	 * Set by the no-arg constructor, so rows read from the database count as already persisted.
	 */
	protected final AtomicBoolean _persisted = new AtomicBoolean(false);

	protected final AtomicBoolean _unpersisted = new AtomicBoolean(false);

	protected final AtomicBoolean _hasLoadedDynamicContent = new AtomicBoolean(false);

	/**
	 * Also serves as the monitor for the one-time load in getSharedResource.
	 */
	private final AtomicBoolean _hasLoadedSharedResource = new AtomicBoolean(false);

	/**
	 * Used when ORMLite rebuilds a row from the database.
	 */
	DynamicContentSharedResource() {
		_persisted.set(true);
	}

	public DynamicContentSharedResource(DynamicContent dynamicContent, Resource resource, UnversionedReference<SharedResource> sharedResourceRef) {
		_dynamicContent = dynamicContent;
		_resource = resource;
		_sharedResource = sharedResourceRef;
	}

	@Override
	public boolean shouldPostConstruct() {
		return !_hasPostConstructed;
	}

	public UnversionedReference<SharedResource> getSharedResource() {
		// Locking on the flag makes concurrent first callers wait until the load finishes. The
		// flag is set before the query, so a failed query is not retried and the id-only reference
		// is kept.
		synchronized (_hasLoadedSharedResource) {
			boolean hadLoaded = _hasLoadedSharedResource.getAndSet(true);

			if (!hadLoaded && _sharedResource != null) {
				// Database access for UnversionedReference goes through this shared monitor.
				synchronized (UnversionedReference.DATABASE_LOCK) {
					try {
						_sharedResource = (UnversionedReference<SharedResource>) UnversionedReference.getDao().queryForId(_sharedResource.getEntityId());
					} catch (SQLException e) {
						DpsLog.e(DpsLogCategory.DATABASE, e);
					}
				}
			}
		}

		_readLock.lock();
		try {
			return _sharedResource;
		} finally {
			_readLock.unlock();
		}
	}

	/**
	 * @return the file from which the symbolic link for this resource
	 *         was created
	 */
	public File getSymbolicLinkFrom() {
		_readLock.lock();
		try {
			return _symbolicLinkFrom;
		} finally {
			_readLock.unlock();
		}
	}

	@Override
	public void postConstruct() {
		// Set first, so shouldPostConstruct returns false from here on.
		_hasPostConstructed = true;

		// Rows read from the database keep their stored file; the file is derived only when none
		// was stored.
		if (_symbolicLinkFrom == null)
			_symbolicLinkFrom = _sharedResourceUtils.createSymbolicLinkFrom(_resource);

		// The signal exists only after postConstruct and is null before it.
		_changedSignal = _signalFactory.createSignal();
	}

	@Override
	public Operation<?> getCurrentStateChangingOperation() {
		return _operationOwnerDelegate.getCurrentStateChangingOperation();
	}

	@Override
	public void registerOperation(Operation<?> operation) {
		_operationOwnerDelegate.registerOperation(operation);
	}

	@Override
	public void operationComplete(Operation<?> operation) {
		_operationOwnerDelegate.operationComplete(operation);
	}

	@Override
	public boolean validateKey(ModificationKey key) {
		return _operationOwnerDelegate.validateKey(key);
	}
}
