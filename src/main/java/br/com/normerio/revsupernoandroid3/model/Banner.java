package br.com.normerio.revsupernoandroid3.model;

import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revsupernoandroid3.persistence.ModelObjectCache;
import br.com.normerio.revsupernoandroid3.persistence.PersistenceManager;
import br.com.normerio.revsupernoandroid3.utils.EntityDeliveryServiceParser;
import br.com.normerio.revsupernoandroid3.utils.EntityDeliveryServiceParserException;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.DatabaseTable;

import java.io.InputStream;
import java.sql.SQLException;

import javax.inject.Inject;

/**
 * A static banner element of a collection: a card that is shown but has no content to open.
 */
@DatabaseTable
public class Banner extends ContentElement<Banner> {

	/**
	 * Created on the first getDao() call and then shared by all instances.
	 */
	static Dao<Banner, String> _dao = null;

	@Inject
	static PersistenceManager _persistenceManager;

	public static Dao<Banner, String> getDao() throws SQLException {
		if (_dao == null) {
			// _persistenceManager is set by static injection, which must have run before the first
			// call.
			_dao = _persistenceManager.createDao(Banner.class, "Banner");
		}
		return _dao;
	}

	/**
	 * Class-wide lock handed to the base class through getDatabaseLock().
	 */
	public static final Object DATABASE_LOCK = new Object();

	@Override
	protected Dao<Banner, String> getInternalDao() throws SQLException {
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
			((ModelObjectCache) getInternalDao().getObjectCache()).silentPut(Banner.class, getId(), this);
		} catch (SQLException e) {
			DpsLog.e(DpsLogCategory.DATABASE, e, "Failed to add a Banner to the ModelObjectCache");
		}
	}

	@Override
	public String getType() {
		return "Banner";
	}

	Banner() {}

	public Banner(EntityDescriptor descriptor) {
		super(descriptor);
	}

	@Override
	public EntityDescriptor jsonToDescriptor(InputStream json) throws EntityDeliveryServiceParserException {
		return _entityParser.parseEntity(json);
	}
}
