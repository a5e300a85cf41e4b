/*
 * Keeps the link between a dynamic banner and a shared resource in its own ORMLite table, using
 * the fields, locks and flags of DynamicContentSharedResource. A row read from the database holds
 * only the banner's id until getDynamicBanner() loads the full banner once; a built instance
 * starts out loaded.
 */
package br.com.normerio.revsupernoandroid3.model.joins;

import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.model.DynamicBanner;
import br.com.normerio.revsupernoandroid3.model.SharedResource;
import br.com.normerio.revsupernoandroid3.model.vo.Resource;
import br.com.normerio.revsupernoandroid3.persistence.PersistenceManager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

import javax.inject.Inject;

/**
 * Relation between an {@link DynamicBanner} and a shared resource it uses.
 */
@DatabaseTable
public class DynamicBannerSharedResource extends DynamicContentSharedResource {

	static Dao<DynamicBannerSharedResource, Integer> _dao = null;

	public static final Object DATABASE_LOCK = new Object();

	/**
	 * Needs the static injection of _persistenceManager to have run first.
	 */
	public static Dao<DynamicBannerSharedResource, Integer> getDao() throws SQLException {
		if (_dao == null)
			_dao = _persistenceManager.createDao(DynamicBannerSharedResource.class, Integer.class);

		return _dao;
	}

	@Inject
	static PersistenceManager _persistenceManager;

	/**
	 * Used by ORMLite when it reads a row; the loaded flag stays unset, so getDynamicBanner()
	 * queries the banner.
	 */
	DynamicBannerSharedResource() {
	}

	public DynamicBannerSharedResource(DynamicBanner dynamicContent, Resource resource, UnversionedReference<SharedResource> sharedResourceRef) {
		super(dynamicContent, resource, sharedResourceRef);
		// The given banner is complete already, so getDynamicBanner() never queries it.
		_hasLoadedDynamicContent.set(true);
	}

	/**
	 * Replaces the id-only object ORMLite read with the stored DynamicBanner on the first call. If the
	 * query fails, the id-only object is kept.
	 */
	public DynamicBanner getDynamicBanner() {
		synchronized (_hasLoadedDynamicContent) {
			// getAndSet lets only the first call query, even when that query fails.
			if (!_hasLoadedDynamicContent.getAndSet(true) && _dynamicContent != null) {
				synchronized (DynamicBanner.DATABASE_LOCK) {
					try {
						// Queries under DynamicBanner's own lock, since its DAO is used.
						_dynamicContent = DynamicBanner.getDao().queryForId(_dynamicContent.getId());
					} catch (SQLException e) {
						DpsLog.e(DpsLogCategory.DATABASE, e, "Failed to load DynamicBanner from Database");
					}
				}
			}
		}

		_readLock.lock();
		try {
			return (DynamicBanner) _dynamicContent;
		} finally {
			_readLock.unlock();
		}
	}

	@Override
	public void persist() throws SQLException {
		_readLock.lock();

		try {
			// Only the first call writes; after unpersisting nothing is written.
			if (_persisted.getAndSet(true) || _unpersisted.get())
				return;

			synchronized (DATABASE_LOCK) {
				// Inserts the row, or updates it when the id exists.
				getDao().createOrUpdate(this);
			}
		} finally {
			_readLock.unlock();
		}
	}
}
