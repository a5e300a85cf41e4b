package br.com.normerio.revsupernoandroid3.model;

import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.model.joins.ArticleSharedResource;
import br.com.normerio.revsupernoandroid3.model.joins.DynamicContentSharedResource;
import br.com.normerio.revsupernoandroid3.model.vo.ArticleDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revsupernoandroid3.operation.Operation;
import br.com.normerio.revsupernoandroid3.operation.OperationProgress;
import br.com.normerio.revsupernoandroid3.persistence.ModelObjectCache;
import br.com.normerio.revsupernoandroid3.persistence.PersistenceManager;
import br.com.normerio.revsupernoandroid3.signal.PropertyChange;
import br.com.normerio.revsupernoandroid3.utils.EntityDeliveryServiceParser;
import br.com.normerio.revsupernoandroid3.utils.EntityDeliveryServiceParserException;
import br.com.normerio.revsupernoandroid3.utils.ModificationKey;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.table.DatabaseTable;

import java.io.InputStream;
import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;

/**
 * An article: dynamic content that a reader opens from a collection.
 */
@DatabaseTable
public class Article extends DynamicContent<Article> {

	/**
	 * Created on the first getDao() call and then shared by all instances.
	 */
	static Dao<Article, String> _dao = null;

	@Inject
	static PersistenceManager _persistenceManager;

	public static Dao<Article, String> getDao() throws SQLException {
		if (_dao == null) {
			// _persistenceManager is set by static injection, which must have run before the first
			// call.
			_dao = _persistenceManager.createDao(Article.class, "Article");
		}
		return _dao;
	}

	/**
	 * Class-wide lock handed to the base class through getDatabaseLock().
	 */
	public static final Object DATABASE_LOCK = new Object();

	@Override
	protected Dao<Article, String> getInternalDao() throws SQLException {
		return getDao();
	}

	@Override
	protected Object getDatabaseLock() {
		return DATABASE_LOCK;
	}

	@Inject
	EntityDeliveryServiceParser _entityParser;

	/**
	 * The product ids that entitle a reader to this article, joined with commas.
	 */
	@DatabaseField(columnName = "productIds")
	private String _productIds;

	@DatabaseField(columnName = "isFitToScreen")
	private boolean _isFitToScreen;

	Article() {}

	public Article(ArticleDescriptor articleDescriptor) {
		super(articleDescriptor);
		_productIds = joinProductIds(articleDescriptor.productIds);
		_isFitToScreen = articleDescriptor.isFitToScreen;
	}

	@Override
	public void postConstruct() {
		super.postConstruct();
		// Registers this instance in the DAO's object cache under its id; a SQLException is only
		// logged.
		try {
			((ModelObjectCache) getInternalDao().getObjectCache()).silentPut(Article.class, getId(), this);
		} catch (SQLException e) {
			DpsLog.e(DpsLogCategory.DATABASE, e, "Failed to add an Article to the ModelObjectCache");
		}
	}

	@Override
	public String getType() {
		return "Article";
	}

	@Override
	public EntityDescriptor jsonToDescriptor(InputStream json) throws EntityDeliveryServiceParserException {
		return _entityParser.parseArticle(json);
	}

	/**
	 * Fixed-layout articles are shown a page at a time, scaled to fit the screen.
	 */
	public boolean isFitToScreen() {
		_readLock.lock();
		try {
			return _isFitToScreen;
		} finally {
			_readLock.unlock();
		}
	}

	/**
	 * The product ids come with the article's metadata, so they are refreshed by refreshing the
	 * article.
	 */
	public Operation<OperationProgress> refreshProductIds() {
		return refresh();
	}

	@Override
	public List<PropertyChange<Article>> updateWith(ModificationKey key, Object caller, EntityDescriptor entityDescriptor, boolean batch) {
		if (!(entityDescriptor instanceof ArticleDescriptor)) {
			throw new IllegalArgumentException("You must provide an ArticleDescriptor to update an Article");
		}
		ArticleDescriptor articleDescriptor = (ArticleDescriptor) entityDescriptor;
		_writeLock.lock();
		List<PropertyChange<Article>> rc = super.updateWith(key, caller, entityDescriptor, true);
		try {
			String productIds = joinProductIds(articleDescriptor.productIds);
			if (!equal(productIds, _productIds)) {
				rc.add(new PropertyChange<Article>(this, "productIds", _productIds, productIds, caller));
				_productIds = productIds;
			}
			if (articleDescriptor.isFitToScreen != _isFitToScreen) {
				rc.add(new PropertyChange<Article>(this, "isFitToScreen", _isFitToScreen, articleDescriptor.isFitToScreen, caller));
				_isFitToScreen = articleDescriptor.isFitToScreen;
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

	@Override
	public List<DynamicContentSharedResource> getSharedResources() {
		// Loads from the database once per instance, as DynamicBanner does.
		synchronized (_haveLoadedSharedResources) {
			if (!_haveLoadedSharedResources.getAndSet(true)) {
				try {
					synchronized (ArticleSharedResource.DATABASE_LOCK) {
						_sharedResources.addAll(ArticleSharedResource.getDao().queryBuilder().where()
							.eq("dynamicContent", new SelectArg(getId()))
							.query());
					}
				} catch (SQLException e) {
					DpsLog.e(DpsLogCategory.DATABASE, e, "Failed to load ArticleSharedResource from Database");
				}
			}
		}
		return super.getSharedResources();
	}

	private static String joinProductIds(List<String> productIds) {
		if (productIds == null || productIds.isEmpty()) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (String productId : productIds) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(productId);
		}
		return sb.toString();
	}
}
