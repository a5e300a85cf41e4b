/*
 * Stores a dynamic banner with ORMLite and keeps it in step with descriptors parsed from
 * delivery-service JSON. A lazily created DAO shared by all instances backs storage, and
 * postConstruct registers each instance in the DAO's object cache. updateWith applies a
 * DynamicBannerDescriptor under the write lock, records changes such as the folio link's href as
 * manifestHref, marks the banner unsaved on any change and dispatches the changes unless batched.
 * getSharedResources loads the banner's shared resources from the database once per instance.
 */
package br.com.normerio.revsupernoandroid3.model;

import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.model.enums.AccessState;
import br.com.normerio.revsupernoandroid3.model.joins.DynamicBannerSharedResource;
import br.com.normerio.revsupernoandroid3.model.joins.DynamicContentSharedResource;
import br.com.normerio.revsupernoandroid3.model.vo.DynamicBannerDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.LinkDescriptor;
import br.com.normerio.revsupernoandroid3.persistence.ModelObjectCache;
import br.com.normerio.revsupernoandroid3.persistence.PersistenceManager;
import br.com.normerio.revsupernoandroid3.signal.PropertyChange;
import br.com.normerio.revsupernoandroid3.utils.EntityDeliveryServiceParser;
import br.com.normerio.revsupernoandroid3.utils.EntityDeliveryServiceParserException;
import br.com.normerio.revsupernoandroid3.utils.ModificationKey;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.DatabaseTable;

import java.io.InputStream;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import javax.inject.Inject;

@DatabaseTable
public class DynamicBanner extends DynamicContent<DynamicBanner> {

	/**
	 * Shared by every DynamicBanner and stays null until the first getDao call.
	 */
	static Dao<DynamicBanner, String> _dao = null;
	
	@Inject
	static PersistenceManager _persistenceManager;
	
	/**
	 * Needs _persistenceManager to have been statically injected. The DAO is created once for the
	 * table DynamicBanner and then reused.
	 */
	public static Dao<DynamicBanner, String> getDao() throws SQLException {
		if (_dao == null) {
			_dao = _persistenceManager.createDao(DynamicBanner.class, "DynamicBanner");
		}
		return _dao;
	}
	
	/**
	 * A class-wide lock shared by all instances and returned by getDatabaseLock.
	 */
	public static final Object DATABASE_LOCK = new Object();

	@Override
	protected Dao<DynamicBanner, String> getInternalDao() throws SQLException {
		return getDao();
	}

	@Override
	protected Object getDatabaseLock() {
		return DATABASE_LOCK;
	}
	
	@Inject
	EntityDeliveryServiceParser _entityParser;
	
	/**
	 * ORMLite needs a no-argument constructor to build rows read from the database, and the
	 * injection adapter's get() also calls it. Fields stay at their defaults.
	 */
	DynamicBanner() {}
	
	public DynamicBanner(DynamicBannerDescriptor dynamicBannerDescriptor) {
		super(dynamicBannerDescriptor);

		// A banner built from a descriptor is always marked FREE.
		_accessState = AccessState.FREE;
		if (dynamicBannerDescriptor.links != null) {
			Map<String, LinkDescriptor> incomingLinks = dynamicBannerDescriptor.links;
			// Only a link keyed folio sets the manifest href; other links are ignored.
			if (incomingLinks.containsKey("folio")) {
                _manifestHref = incomingLinks.get("folio").href;
            }
		}
	}
	
	/**
	 * Puts this instance into the DAO's object cache under its id. A SQLException is logged and
	 * not rethrown.
	 */
	@Override
	public void postConstruct() {
		super.postConstruct();
		try {
			((ModelObjectCache) getInternalDao().getObjectCache()).silentPut(DynamicBanner.class, getId(), this);
		} catch (SQLException e) {
			DpsLog.e(DpsLogCategory.DATABASE, e, "Failed to add a DynamicContent to the ModelObjectCache");
		}
	}
	
	@Override
	public String getType() {
		return "DynamicBanner";
	}
	
	@Override
	public EntityDescriptor jsonToDescriptor(InputStream json) throws EntityDeliveryServiceParserException {
		return _entityParser.parseDynamicBanner(json);
	}

	@Override
	public List<PropertyChange<DynamicBanner>> updateWith(ModificationKey key, Object caller, EntityDescriptor entityDescriptor, boolean batch) {
		// Also rejects null, because instanceof is false for null.
		if (!(entityDescriptor instanceof DynamicBannerDescriptor)) {
			throw new IllegalArgumentException("You must provide a DynamicBannerDescriptor to update a DynamicBanner");
		}
		
		DynamicBannerDescriptor dynamicBannerDescriptor = (DynamicBannerDescriptor) entityDescriptor;
		// The superclass update runs under the same write lock with batch forced to true. This
		// method decides whether to dispatch, based on the caller's batch flag.
		_writeLock.lock();
		List<PropertyChange<DynamicBanner>> rc = super.updateWith(key, caller, entityDescriptor, true);
		try {
			// Taken before this method's own edits and handed to getCalculatedChanges at the end.
			Queue<Object> pValues = getCalculatedPropertyValues();
			
			// Properties specific to DynamicBanner 
			if (dynamicBannerDescriptor.links != null) {
				Map<String, LinkDescriptor> linkDescriptors = dynamicBannerDescriptor.links;
				if (linkDescriptors.containsKey("folio")) {
					String manifestHref = linkDescriptors.get("folio").href;
					
					// For example, a stored href a and an incoming href b add a change from a to
					// b, while an identical href adds nothing. A null incoming href throws a
					// NullPointerException here.
					if (!manifestHref.equals(_manifestHref)) {
						rc.add(new PropertyChange<DynamicBanner>(this, "manifestHref", _manifestHref, manifestHref, caller));
						_manifestHref = manifestHref;
					}
				}
			}
			
			rc.addAll(getCalculatedChanges(pValues, caller));

			if (!rc.isEmpty()) 
				_persisted.set(false);
		} 
		finally {
			// The lock is released before dispatch, so listeners run without holding it. When
			// batch is true, no signal is sent here.
			_writeLock.unlock();
			if (!rc.isEmpty() && !batch) {
				_changedSignal.dispatch(rc);
			}
		}
		
		return rc;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		sb.append("DynamicBanner ");
		sb.append(getId());
		sb.append(" -- ");
		sb.append(hashCode());
		sb.append("]");
		return sb.toString();
	}
	
	@Override
	public List<DynamicContentSharedResource> getSharedResources() {
		// Synchronizing on the flag together with getAndSet means the query runs at most once per
		// instance. A failed query still leaves the flag set, so the load is not retried.
		synchronized (_haveLoadedSharedResources) {
			if (!_haveLoadedSharedResources.getAndSet(true)) {
				try {
					synchronized (DynamicBannerSharedResource.DATABASE_LOCK) {
						_sharedResources.addAll(DynamicBannerSharedResource.getDao().queryBuilder().where()
							.eq("dynamicContent", this)
							.query());
					}
				} catch (SQLException e) {
					DpsLog.e(DpsLogCategory.DATABASE, e, "Failed to load DynamicBannerSharedResource from Database");
				}
			}
		}
		
		// Returns the live list itself, not a copy.
		_readLock.lock();
		try {
			return _sharedResources;
		} finally {
			_readLock.unlock();
		}
	}
	
}
