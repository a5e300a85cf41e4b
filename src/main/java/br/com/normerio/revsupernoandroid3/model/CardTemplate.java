package br.com.normerio.revsupernoandroid3.model;

import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.model.vo.CardTemplateDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.EntityDescriptor;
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
 * How one kind of card of a layout looks. Its size decides where the layout puts it, so a change
 * of width or height invalidates the layouts that use it (see LayoutCardTemplate).
 */
@DatabaseTable
public class CardTemplate extends Entity<CardTemplate> {

	/**
	 * Where a card's metadata group sits.
	 */
	public enum GroupAlignment {
		TOP,
		BOTTOM,
		LEFT,
		RIGHT,
		CENTER
	}

	/**
	 * How the text of a field is aligned.
	 */
	public enum TextAlignment {
		LEFT,
		CENTER,
		RIGHT
	}

	/**
	 * The arrangement of image and metadata on a card.
	 */
	public enum CardBlueprint {
		IMAGE_ONLY,
		METADATA_ONLY,
		IMAGE_AND_METADATA
	}

	/**
	 * Created on the first getDao() call and then shared by all instances.
	 */
	static Dao<CardTemplate, String> _dao = null;

	@Inject
	static PersistenceManager _persistenceManager;

	public static Dao<CardTemplate, String> getDao() throws SQLException {
		if (_dao == null) {
			// _persistenceManager is set by static injection, which must have run before the first
			// call.
			_dao = _persistenceManager.createDao(CardTemplate.class, "CardTemplate");
		}
		return _dao;
	}

	/**
	 * Class-wide lock handed to the base class through getDatabaseLock().
	 */
	public static final Object DATABASE_LOCK = new Object();

	@Override
	protected Dao<CardTemplate, String> getInternalDao() throws SQLException {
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
			((ModelObjectCache) getInternalDao().getObjectCache()).silentPut(CardTemplate.class, getId(), this);
		} catch (SQLException e) {
			DpsLog.e(DpsLogCategory.DATABASE, e, "Failed to add a CardTemplate to the ModelObjectCache");
		}
	}

	@Override
	public String getType() {
		return "CardTemplate";
	}

	@DatabaseField(columnName = "width")
	private int _width;

	@DatabaseField(columnName = "height")
	private int _height;

	CardTemplate() {}

	public CardTemplate(CardTemplateDescriptor descriptor) {
		super(descriptor);
		_width = descriptor.width;
		_height = descriptor.height;
	}

	@Override
	public EntityDescriptor jsonToDescriptor(InputStream json) throws EntityDeliveryServiceParserException {
		return _entityParser.parseCardTemplate(json);
	}

	public int getWidth() {
		_readLock.lock();
		try {
			return _width;
		} finally {
			_readLock.unlock();
		}
	}

	public int getHeight() {
		_readLock.lock();
		try {
			return _height;
		} finally {
			_readLock.unlock();
		}
	}

	@Override
	public List<PropertyChange<CardTemplate>> updateWith(ModificationKey key, Object caller, EntityDescriptor entityDescriptor, boolean batch) {
		if (!(entityDescriptor instanceof CardTemplateDescriptor)) {
			throw new IllegalArgumentException("You must provide a CardTemplateDescriptor to update a CardTemplate");
		}
		CardTemplateDescriptor descriptor = (CardTemplateDescriptor) entityDescriptor;
		_writeLock.lock();
		List<PropertyChange<CardTemplate>> rc = super.updateWith(key, caller, entityDescriptor, true);
		try {
			// A shell descriptor carries no size, so it leaves the size alone.
			if (!descriptor.isShell) {
				if (descriptor.width != _width) {
					rc.add(new PropertyChange<CardTemplate>(this, "width", _width, descriptor.width, caller));
					_width = descriptor.width;
				}
				if (descriptor.height != _height) {
					rc.add(new PropertyChange<CardTemplate>(this, "height", _height, descriptor.height, caller));
					_height = descriptor.height;
				}
			}
			if (!rc.isEmpty()) {
				_persisted.set(false);
			}
		} finally {
			_writeLock.unlock();
			if (!rc.isEmpty() && !batch) {
				_changedSignal.dispatch(rc);
			}
		}
		return rc;
	}
}
