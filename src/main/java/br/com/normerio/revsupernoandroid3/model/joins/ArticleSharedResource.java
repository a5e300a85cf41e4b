package br.com.normerio.revsupernoandroid3.model.joins;

import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.model.Article;
import br.com.normerio.revsupernoandroid3.model.SharedResource;
import br.com.normerio.revsupernoandroid3.model.vo.Resource;
import br.com.normerio.revsupernoandroid3.persistence.PersistenceManager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

import javax.inject.Inject;

/**
 * Relation between an {@link Article} and a shared resource it uses.
 */
@DatabaseTable
public class ArticleSharedResource extends DynamicContentSharedResource {

	static Dao<ArticleSharedResource, Integer> _dao = null;

	public static final Object DATABASE_LOCK = new Object();

	/**
	 * Needs the static injection of _persistenceManager to have run first. The DAO is created once
	 * and cached for all instances.
	 */
	public static Dao<ArticleSharedResource, Integer> getDao() throws SQLException {
		if (_dao == null)
			_dao = _persistenceManager.createDao(ArticleSharedResource.class, Integer.class);

		return _dao;
	}

	@Inject
	static PersistenceManager _persistenceManager;

	ArticleSharedResource() {
	}

	public ArticleSharedResource(Article dynamicContent, Resource resource, UnversionedReference<SharedResource> sharedResourceRef) {
		super(dynamicContent, resource, sharedResourceRef);
		_hasLoadedDynamicContent.set(true);
	}

	/**
	 * Replaces the id-only object ORMLite read with the stored Article on the first call. If the
	 * query fails, the id-only object is kept.
	 */
	public Article getArticle() {
		synchronized (_hasLoadedDynamicContent) {
			if (!_hasLoadedDynamicContent.getAndSet(true) && _dynamicContent != null) {
				synchronized (Article.DATABASE_LOCK) {
					try {
						_dynamicContent = Article.getDao().queryForId(_dynamicContent.getId());
					} catch (SQLException e) {
						DpsLog.e(DpsLogCategory.DATABASE, e, "Failed to load Article from Database");
					}
				}
			}
		}

		_readLock.lock();
		try {
			return (Article) _dynamicContent;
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
				getDao().createOrUpdate(this);
			}
		} finally {
			_readLock.unlock();
		}
	}
}
