package br.com.normerio.revsupernoandroid3.model.joins;

import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.model.CardTemplate;
import br.com.normerio.revsupernoandroid3.model.Layout;
import br.com.normerio.revsupernoandroid3.persistence.PersistenceManager;
import br.com.normerio.revsupernoandroid3.persistence.Persistent;
import br.com.normerio.revsupernoandroid3.signal.PropertyChange;
import br.com.normerio.revsupernoandroid3.signal.Signal;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.inject.Inject;

/**
 * Relation between {@link Layout}s and {@link CardTemplate}s.
 * 
 */
@DatabaseTable
public class LayoutCardTemplate implements Persistent {
	static Dao<LayoutCardTemplate, Integer> _dao = null;

	public static final Object DATABASE_LOCK = new Object();

	/**
	 * Needs the static injection of _persistenceManager to have run first. The DAO is created once
	 * and cached for all instances.
	 */
	public static Dao<LayoutCardTemplate, Integer> getDao() throws SQLException {
		if (_dao == null)
			_dao = _persistenceManager.createDao(LayoutCardTemplate.class, Integer.class);

		return _dao;
	}

	@Inject
	static PersistenceManager _persistenceManager;

	@DatabaseField(generatedId = true)
	private int _id;

	private boolean _hasPostConstructed = false;

	protected final ReentrantReadWriteLock _lock = new ReentrantReadWriteLock();
	protected final Lock _readLock = _lock.readLock();
	protected final Lock _writeLock = _lock.writeLock();

	/**
	 * Both columns share the index name queryIndex, so they form one composite index. uniqueCombo
	 * forbids duplicate layout and card template pairs.
	 */
	@DatabaseField(columnName = "layoutId", foreign = true, indexName = "queryIndex", uniqueCombo = true)
	private Layout _layout;

	@DatabaseField(columnName = "cardTemplateId", foreign = true, indexName = "queryIndex", uniqueCombo = true)
	private CardTemplate _cardTemplate;

	private AtomicBoolean _hasLoadedLayout = new AtomicBoolean(false);
	private AtomicBoolean _hasLoadedCardTemplate = new AtomicBoolean(false);

	private AtomicBoolean _persisted = new AtomicBoolean(false);

	protected final AtomicBoolean _unpersisted = new AtomicBoolean(false);

	LayoutCardTemplate() {
		_persisted.set(true);
	}

	/**
	 * Built with full objects, so both lazy loads are marked done and no query runs.
	 */
	public LayoutCardTemplate(Layout layout, CardTemplate cardTemplate) {
		_layout = layout;
		_cardTemplate = cardTemplate;
		_hasLoadedLayout.set(true);
		_hasLoadedCardTemplate.set(true);
	}

	public Layout getLayout() {
		// Replaces the id-only Layout with its database row on the first call. If the query fails,
		// the id-only object is kept. Locking on the flag makes concurrent first callers wait until
		// the load finishes.
		synchronized (_hasLoadedLayout) {
			if (!_hasLoadedLayout.getAndSet(true) && _layout != null) {
				synchronized (Layout.DATABASE_LOCK) {
					try {
						_layout = Layout.getDao().queryForId(_layout.getId());
					} catch (SQLException e) {
						DpsLog.e(DpsLogCategory.DATABASE, e, "Problem loading Layout reference");
					}
				}
			}
		}

		_readLock.lock();
		try {
			return _layout;
		} finally {
			_readLock.unlock();
		}
	}

	public CardTemplate getCardTemplate() {
		synchronized (_hasLoadedCardTemplate) {
			if (!_hasLoadedCardTemplate.getAndSet(true) && _cardTemplate != null) {
				synchronized (CardTemplate.DATABASE_LOCK) {
					try {
						_cardTemplate = CardTemplate.getDao().queryForId(_cardTemplate.getId());
					} catch (SQLException e) {
						DpsLog.e(DpsLogCategory.DATABASE, e, "Failed to load CardTemplate from Database");
					}
				}
			}
		}

		_readLock.lock();
		try {
			return _cardTemplate;
		} finally {
			_readLock.unlock();
		}
	}

	@Override
	public boolean shouldPostConstruct() {
		return !_hasPostConstructed;
	}

	/**
	 * getCardTemplate may query the database here on the first call.
	 */
	@Override
	public void postConstruct() {
		_hasPostConstructed = true;

		/* if the cardTemplate's size changes, the layout is invalidated */

		getCardTemplate().getChangedSignal().add(_cardTemplateChangeHandler);
	}

	private Signal.Handler<List<PropertyChange<CardTemplate>>> _cardTemplateChangeHandler = new Signal.Handler<List<PropertyChange<CardTemplate>>>() {

		@Override
		public void onDispatch(List<PropertyChange<CardTemplate>> data) {
			// If the width or the height of the cardTemplate changes, the
			// layout is no longer valid
			for (PropertyChange<CardTemplate> change : data) {
				// Only size changes invalidate the layout. A dispatch holding both width and
				// height calls invalidate twice.
				if (change.getPropertyName().equals("width") || change.getPropertyName().equals("height"))
					getLayout().invalidate();
			}
		}
	};

	@Override
	public void persist() throws SQLException {
		_readLock.lock();

		try {
			// getAndSet lets only the first call write; a failed write lets a later call try
			// again. After unpersisting, nothing is written, and the flag still ends up set.
			if (_persisted.getAndSet(true) || _unpersisted.get())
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
}
