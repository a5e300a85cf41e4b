package br.com.normerio.revsupernoandroid3.model;

import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.model.factory.EntityFactory;
import br.com.normerio.revsupernoandroid3.model.joins.LayoutCardTemplate;
import br.com.normerio.revsupernoandroid3.model.vo.CardTemplateDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.LayoutDescriptor;
import br.com.normerio.revsupernoandroid3.operation.refresh.EntityRefreshOperation;
import br.com.normerio.revsupernoandroid3.operation.refresh.LayoutRefreshOperation;
import br.com.normerio.revsupernoandroid3.persistence.ModelObjectCache;
import br.com.normerio.revsupernoandroid3.persistence.PersistenceManager;
import br.com.normerio.revsupernoandroid3.signal.PropertyChange;
import br.com.normerio.revsupernoandroid3.utils.EntityDeliveryServiceParser;
import br.com.normerio.revsupernoandroid3.utils.EntityDeliveryServiceParserException;
import br.com.normerio.revsupernoandroid3.utils.ModificationKey;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.table.DatabaseTable;

import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

/**
 * How a collection's browse page places its cards: a set of card templates. The card templates
 * are joined to the layout through LayoutCardTemplate rows.
 */
@DatabaseTable
public class Layout extends Entity<Layout> {

	/**
	 * Created on the first getDao() call and then shared by all instances.
	 */
	static Dao<Layout, String> _dao = null;

	@Inject
	static PersistenceManager _persistenceManager;

	public static Dao<Layout, String> getDao() throws SQLException {
		if (_dao == null) {
			// _persistenceManager is set by static injection, which must have run before the first
			// call.
			_dao = _persistenceManager.createDao(Layout.class, "Layout");
		}
		return _dao;
	}

	/**
	 * Class-wide lock handed to the base class through getDatabaseLock().
	 */
	public static final Object DATABASE_LOCK = new Object();

	@Override
	protected Dao<Layout, String> getInternalDao() throws SQLException {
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
			((ModelObjectCache) getInternalDao().getObjectCache()).silentPut(Layout.class, getId(), this);
		} catch (SQLException e) {
			DpsLog.e(DpsLogCategory.DATABASE, e, "Failed to add a Layout to the ModelObjectCache");
		}
	}

	@Override
	public String getType() {
		return "Layout";
	}

	/**
	 * False once a card template of this layout changed size, until the layout is refreshed.
	 */
	private volatile boolean _isValid = true;

	private List<CardTemplate> _cardTemplates = null;

	@Inject
	EntityFactory _entityFactory;

	Layout() {}

	public Layout(EntityDescriptor descriptor) {
		super(descriptor);
	}

	@Override
	public EntityDescriptor jsonToDescriptor(InputStream json) throws EntityDeliveryServiceParserException {
		return _entityParser.parseLayout(json);
	}

	/**
	 * Refreshing a layout also refreshes its shell card templates.
	 */
	@Override
	protected EntityRefreshOperation createRefreshOperation() {
		return new LayoutRefreshOperation(this);
	}

	public boolean isValid() {
		return _isValid;
	}

	/**
	 * Marks the placement of the cards as out of date and tells the listeners of the changed
	 * signal with an "isValid" change.
	 */
	public void invalidate() {
		boolean wasValid = _isValid;
		_isValid = false;
		if (wasValid && _changedSignal != null) {
			List<PropertyChange<Layout>> changes = new ArrayList<PropertyChange<Layout>>();
			changes.add(new PropertyChange<Layout>(this, "isValid", true, false, this));
			_changedSignal.dispatch(changes);
		}
	}

	/**
	 * The card templates joined to this layout, read from the database on the first call.
	 */
	public List<CardTemplate> getCardTemplates() {
		synchronized (this) {
			if (_cardTemplates == null) {
				List<CardTemplate> cardTemplates = new ArrayList<CardTemplate>();
				try {
					List<LayoutCardTemplate> joins;
					synchronized (LayoutCardTemplate.DATABASE_LOCK) {
						joins = LayoutCardTemplate.getDao().queryBuilder().where().eq("layoutId", new SelectArg(getId())).query();
					}
					for (LayoutCardTemplate join : joins) {
						cardTemplates.add(join.getCardTemplate());
					}
				} catch (SQLException e) {
					DpsLog.e(DpsLogCategory.DATABASE, e, "Failed to load the CardTemplates of %s", this);
				}
				_cardTemplates = cardTemplates;
			}
			return Collections.unmodifiableList(_cardTemplates);
		}
	}

	/**
	 * Updates the layout and joins the card templates the descriptor lists to it.
	 */
	@Override
	public List<PropertyChange<Layout>> updateWith(ModificationKey key, Object caller, EntityDescriptor entityDescriptor, boolean batch) {
		List<PropertyChange<Layout>> rc = super.updateWith(key, caller, entityDescriptor, batch);
		if (entityDescriptor instanceof LayoutDescriptor) {
			joinCardTemplates((LayoutDescriptor) entityDescriptor);
		}
		return rc;
	}

	/**
	 * Joins the card templates a descriptor lists (embedded, or in its "cardTemplates" link) to
	 * this layout. A failure to store the joins is only logged.
	 */
	@SuppressWarnings("unchecked")
	public void joinCardTemplates(LayoutDescriptor descriptor) {
		List<CardTemplateDescriptor> cardTemplateDescriptors = descriptor.cardTemplates;
		if (cardTemplateDescriptors == null && descriptor.links != null && descriptor.links.get("cardTemplates") != null) {
			cardTemplateDescriptors = (List<CardTemplateDescriptor>) descriptor.links.get("cardTemplates").otherData.get("cardTemplates");
		}
		if (cardTemplateDescriptors == null) {
			return;
		}
		List<CardTemplate> cardTemplates = new ArrayList<CardTemplate>();
		for (CardTemplateDescriptor cardTemplateDescriptor : cardTemplateDescriptors) {
			cardTemplates.add(_entityFactory.getOrCreateCardTemplate(cardTemplateDescriptor));
		}
		try {
			setCardTemplates(cardTemplates);
		} catch (SQLException e) {
			DpsLog.e(DpsLogCategory.DATABASE, e, "Failed to join the CardTemplates of %s", this);
		}
	}

	/**
	 * Joins the given card templates to this layout and stores the joins that are missing. The
	 * templates are persisted first, since the joins refer to their rows.
	 */
	public void setCardTemplates(List<CardTemplate> cardTemplates) throws SQLException {
		synchronized (this) {
			List<CardTemplate> joined = new ArrayList<CardTemplate>(getCardTemplates());
			Set<String> joinedIds = new HashSet<String>();
			for (CardTemplate cardTemplate : joined) {
				joinedIds.add(cardTemplate.getId());
			}
			for (CardTemplate cardTemplate : cardTemplates) {
				cardTemplate.persist();
				if (joinedIds.add(cardTemplate.getId())) {
					synchronized (LayoutCardTemplate.DATABASE_LOCK) {
						LayoutCardTemplate.getDao().create(new LayoutCardTemplate(this, cardTemplate));
					}
					joined.add(cardTemplate);
				}
			}
			_cardTemplates = joined;
			_isValid = true;
		}
	}
}
