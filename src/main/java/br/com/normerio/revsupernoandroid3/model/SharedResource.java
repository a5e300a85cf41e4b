package br.com.normerio.revsupernoandroid3.model;

import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revsupernoandroid3.persistence.ModelObjectCache;
import br.com.normerio.revsupernoandroid3.persistence.PersistenceManager;
import br.com.normerio.revsupernoandroid3.utils.EntityDeliveryServiceParser;
import br.com.normerio.revsupernoandroid3.utils.EntityDeliveryServiceParserException;
import br.com.normerio.revsupernoandroid3.utils.StorageUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.File;
import java.io.InputStream;
import java.sql.SQLException;

import javax.inject.Inject;

/**
 * Files that several dynamic contents use (fonts, scripts, styles). The contents link the shared
 * resource's root into their own folders instead of holding copies.
 */
@DatabaseTable
public class SharedResource extends Entity<SharedResource> {

	/**
	 * Created on the first getDao() call and then shared by all instances.
	 */
	static Dao<SharedResource, String> _dao = null;

	@Inject
	static PersistenceManager _persistenceManager;

	public static Dao<SharedResource, String> getDao() throws SQLException {
		if (_dao == null) {
			// _persistenceManager is set by static injection, which must have run before the first
			// call.
			_dao = _persistenceManager.createDao(SharedResource.class, "SharedResource");
		}
		return _dao;
	}

	/**
	 * Class-wide lock handed to the base class through getDatabaseLock().
	 */
	public static final Object DATABASE_LOCK = new Object();

	@Override
	protected Dao<SharedResource, String> getInternalDao() throws SQLException {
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
		// Registers this instance in the DAO's object cache under its id; a SQLException is only
		// logged.
		try {
			((ModelObjectCache) getInternalDao().getObjectCache()).silentPut(SharedResource.class, getId(), this);
		} catch (SQLException e) {
			DpsLog.e(DpsLogCategory.DATABASE, e, "Failed to add a SharedResource to the ModelObjectCache");
		}
	}

	@Override
	public String getType() {
		return "SharedResource";
	}

	/**
	 * The Last-Modified value the service sent with the downloaded files, as it was sent. Update
	 * checks send it back as If-Modified-Since.
	 */
	@DatabaseField(columnName = "lastModified")
	private String _lastModified;

	@Inject
	StorageUtils _storageUtils;

	SharedResource() {}

	public SharedResource(EntityDescriptor descriptor) {
		super(descriptor);
	}

	@Override
	public EntityDescriptor jsonToDescriptor(InputStream json) throws EntityDeliveryServiceParserException {
		return _entityParser.parseEntity(json);
	}

	public String getLastModified() {
		_readLock.lock();
		try {
			return _lastModified;
		} finally {
			_readLock.unlock();
		}
	}

	public void setLastModified(String lastModified) {
		_writeLock.lock();
		try {
			if (!equal(lastModified, _lastModified)) {
				_lastModified = lastModified;
				_persisted.set(false);
			}
		} finally {
			_writeLock.unlock();
		}
	}

	/**
	 * The folder that holds the downloaded files of this version.
	 */
	public File getRoot() {
		return new File(new File(_storageUtils.getContentRoot(), getType()), DynamicContent.toFileName(_id));
	}

	/**
	 * Installed once its folder holds files.
	 */
	public boolean isInstalled() {
		String[] files = getRoot().list();
		return files != null && files.length > 0;
	}
}
