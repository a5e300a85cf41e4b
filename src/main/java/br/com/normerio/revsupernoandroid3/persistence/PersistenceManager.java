/*
 * Builds ORMLite DAOs that share one connection source and one model object cache. The
 * three-argument createDao makes sure the entity's table exists, creates the DAO and installs the
 * injected cache. The one-argument form wraps that DAO in CacheDao, and the Class-plus-String form
 * wraps it in EntityDao, both with String ids. Each overridden CacheDao method calls
 * DpsUIThreadCatcher.catchMeIfYouCan before forwarding, and queryForId consults the object cache
 * before the database. Both injected fields must be set before createDao or clearTable is called.
 */
package br.com.normerio.revsupernoandroid3.persistence;

import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.model.Entity;
import br.com.normerio.revsupernoandroid3.utils.performance.DpsUIThreadCatcher;

import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.CloseableWrappedIterable;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.ObjectCache;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.dao.RawRowObjectMapper;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.GenericRowMapper;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;
import com.j256.ormlite.support.DatabaseResults;
import com.j256.ormlite.table.ObjectFactory;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * There is one instance per object graph, so every DAO it builds shares the same helper and the
 * same cache.
 */
@Singleton
public class PersistenceManager {

    /**
     * Supplies the ConnectionSource used to create tables and DAOs and to clear tables. It is
     * assigned by member injection, so it stays null if the class is created with new outside the
     * injector.
     */
    @Inject
    ApplicationOpenHelper _helper;

    /**
     * Installed on every DAO built by createDao, and later read back by CacheDao.queryForId
     * through getObjectCache.
     */
    @Inject
    ModelObjectCache _modelObjectCache;

    /**
     * Left empty because the fields are assigned only after construction, so they can't be used
     * here.
     */
    @Inject
    public PersistenceManager() {

    }

    /**
     * Order matters here. The table is created if absent before the DAO exists, so the first query
     * on a fresh database does not hit a missing table. The cache is set after creation so that
     * lookups by id can be served from the shared cache. Any SQLException from these steps reaches
     * the caller.
     */
    public <T, ID> Dao<T, ID> createDao(Class<T> clazz, Class<ID> idClass) throws SQLException {
        ConnectionSource cs = _helper.getConnectionSource();
        TableUtils.createTableIfNotExists(cs, clazz);
        Dao<T, ID> dao = DaoManager.createDao(cs, clazz);
        dao.setObjectCache(_modelObjectCache);
        return dao;
    }

	/**
	 * Deletes every row but keeps the table. On SQLException it logs under the DATABASE category
	 * and returns normally, so the caller gets no failure signal.
	 */
	public void clearTable(Class<?> clazz) {
		try {
			TableUtils.clearTable(_helper.getConnectionSource(), clazz);
		} catch (SQLException e) {
			DpsLog.e(DpsLogCategory.DATABASE, e, "Failed to clear table");
		}
	}

	/**
	 * Fixes the id type to String. The inner DAO already carries the shared cache, and the
	 * CacheDao wrapper reads that cache in queryForId.
	 */
	public <T> Dao<T, String> createDao(Class<T> clazz) throws SQLException {
        return new CacheDao<T, String>(createDao(clazz, String.class), clazz);
    }

    /**
     * Requires an Entity subtype. className is only stored in the EntityDao, and the inner DAO is
     * built exactly as in the one-argument form.
     */
    public <T extends Entity> Dao<T, String> createDao(Class<T> clazz, String className) throws SQLException {
        return new EntityDao<T>(createDao(clazz, String.class), clazz, className);
    }

    /**
     * A CacheDao for Entity types with String ids that also keeps the class name it was created
     * with.
     */
    public static class EntityDao<T extends Entity> extends CacheDao<T, String> {

        private static final String DELIMITER = "::::";

        private String _className;

        public EntityDao(Dao<T, String> dao, Class<T> clazz, String className) {
            super(dao, clazz);
            _className = className;
        }

        /**
         * Calls CacheDao's lookup unchanged, so an id is served from the cache when present and
         * from the database otherwise.
         */
        @Override
        public T queryForId(String id) throws SQLException {
            return super.queryForId(id);
        }

    }

    /**
     * Implements Dao by forwarding every call to _dao, after first running the catchMeIfYouCan
     * check. queryForId is the only method that adds its own logic.
     */
    public static class CacheDao<T, ID> implements Dao<T, ID> {

        /**
         * The DAO built by the three-argument createDao, which already has the shared cache
         * installed. Every operation ends up here.
         */
        private Dao<T, ID> _dao;

        /**
         * Serves as the class key for the object cache lookup in queryForId.
         */
        private Class<T> _clazz;

        public CacheDao(Dao<T, ID> dao, Class<T> clazz) {
            _dao = dao;
            _clazz = clazz;
        }

        /**
         * Requires the wrapped DAO to have an object cache, which createDao sets. For example,
         * with id "a1" already cached for _clazz, the cached instance is returned without touching
         * the database. On a miss, the wrapped DAO queries the table, and the result is null when
         * no row has that id.
         */
        @Override
        public T queryForId(ID id) throws SQLException {
            // Runs before the cache lookup, so the check applies even when no database access
            // follows.
            DpsUIThreadCatcher.catchMeIfYouCan();
            // getObjectCache also calls catchMeIfYouCan, so the check runs twice on this path.
            T ret = getObjectCache().get(_clazz, id);
            if (ret == null) {
                ret = _dao.queryForId(id);
            }
            return ret;
        }

        @Override
        public T queryForFirst(PreparedQuery<T> preparedQuery) throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.queryForFirst(preparedQuery);
        }

        @Override
        public List<T> queryForAll() throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.queryForAll();
        }

        @Override
        public List<T> queryForEq(String fieldName, Object value) throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.queryForEq(fieldName, value);
        }

        @Override
        public List<T> queryForMatching(T matchObj) throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.queryForMatching(matchObj);
        }

        @Override
        public List<T> queryForMatchingArgs(T matchObj) throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.queryForMatchingArgs(matchObj);
        }

        @Override
        public List<T> queryForFieldValues(Map<String, Object> fieldValues) throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.queryForFieldValues(fieldValues);
        }

        @Override
        public List<T> queryForFieldValuesArgs(Map<String, Object> fieldValues) throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.queryForFieldValuesArgs(fieldValues);
        }

        @Override
        public T queryForSameId(T data) throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.queryForSameId(data);
        }

        /**
         * The builder belongs to the wrapped DAO, so a query run through the builder's own methods
         * executes there and does not pass through this wrapper.
         */
        @Override
        public QueryBuilder<T, ID> queryBuilder() {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.queryBuilder();
        }

        @Override
        public UpdateBuilder<T, ID> updateBuilder() {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.updateBuilder();
        }

        @Override
        public DeleteBuilder<T, ID> deleteBuilder() {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.deleteBuilder();
        }

        @Override
        public List<T> query(PreparedQuery<T> preparedQuery) throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.query(preparedQuery);
        }

        /**
         * Returns the number of rows the wrapped DAO reports as created.
         */
        @Override
        public int create(T data) throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.create(data);
        }

        @Override
        public T createIfNotExists(T data) throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.createIfNotExists(data);
        }

        /**
         * CreateOrUpdateStatus resolves to Dao's nested type because this class implements Dao.
         */
        @Override
        public CreateOrUpdateStatus createOrUpdate(T data) throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.createOrUpdate(data);
        }

        @Override
        public int update(T data) throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.update(data);
        }

        /**
         * Changes the stored id of data to newId in the wrapped DAO's table.
         */
        @Override
        public int updateId(T data, ID newId) throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.updateId(data, newId);
        }

        @Override
        public int update(PreparedUpdate<T> preparedUpdate) throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.update(preparedUpdate);
        }

        @Override
        public int refresh(T data) throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.refresh(data);
        }

        @Override
        public int delete(T data) throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.delete(data);
        }

        @Override
        public int deleteById(ID id) throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.deleteById(id);
        }

        @Override
        public int delete(Collection<T> datas) throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.delete(datas);
        }

        @Override
        public int deleteIds(Collection<ID> ids) throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.deleteIds(ids);
        }

        @Override
        public int delete(PreparedDelete<T> preparedDelete) throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.delete(preparedDelete);
        }

        /**
         * Returned iterators keep a database connection open until they are closed or read to the
         * end.
         */
        @Override
        public CloseableIterator<T> iterator() {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.iterator();
        }

        @Override
        public CloseableIterator<T> iterator(int resultFlags) {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.iterator(resultFlags);
        }

        @Override
        public CloseableIterator<T> iterator(PreparedQuery<T> preparedQuery) throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.iterator(preparedQuery);
        }

        @Override
        public CloseableIterator<T> iterator(PreparedQuery<T> preparedQuery, int resultFlags) throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.iterator(preparedQuery, resultFlags);
        }

        @Override
        public CloseableWrappedIterable<T> getWrappedIterable() {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.getWrappedIterable();
        }

        @Override
        public CloseableWrappedIterable<T> getWrappedIterable(PreparedQuery<T> preparedQuery) {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.getWrappedIterable(preparedQuery);
        }

        /**
         * Closes the iterator most recently opened on the wrapped DAO, including any opened
         * through the iterator methods of this wrapper.
         */
        @Override
        public void closeLastIterator() throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            _dao.closeLastIterator();
        }

        /**
         * The arguments fill the query's ? placeholders in order.
         */
        @Override
        public GenericRawResults<String[]> queryRaw(String query, String... arguments) throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.queryRaw(query, arguments);
        }

        @Override
        public <UO> GenericRawResults<UO> queryRaw(String query, RawRowMapper<UO> mapper, String... arguments) throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.queryRaw(query, mapper, arguments);
        }

        @Override
        public <UO> GenericRawResults<UO> queryRaw(String query, DataType[] columnTypes, RawRowObjectMapper<UO> mapper, String... arguments) throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.queryRaw(query, columnTypes, mapper, arguments);
        }

        @Override
        public GenericRawResults<Object[]> queryRaw(String query, DataType[] columnTypes, String... arguments) throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.queryRaw(query, columnTypes, arguments);
        }

        /**
         * The wrapped DAO returns the query's single result value as a long.
         */
        @Override
        public long queryRawValue(String query, String... arguments) throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.queryRawValue(query, arguments);
        }

        @Override
        public int executeRaw(String statement, String... arguments) throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.executeRaw(statement, arguments);
        }

        @Override
        public int executeRawNoArgs(String statement) throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.executeRawNoArgs(statement);
        }

        @Override
        public int updateRaw(String statement, String... arguments) throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.updateRaw(statement, arguments);
        }

        /**
         * The check runs once here, when the call is made. Work inside the callable is checked
         * only if it calls back through this wrapper.
         */
        @Override
        public <CT> CT callBatchTasks(Callable<CT> callable) throws Exception {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.callBatchTasks(callable);
        }

        /**
         * Even methods that do no database access run the check first.
         */
        @Override
        public String objectToString(T data) {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.objectToString(data);
        }

        @Override
        public boolean objectsEqual(T data1, T data2) throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.objectsEqual(data1, data2);
        }

        @Override
        public ID extractId(T data) throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.extractId(data);
        }

        /**
         * Returns the wrapped DAO's class, which createDao makes the same class as _clazz.
         */
        @Override
        public Class<T> getDataClass() {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.getDataClass();
        }

        @Override
        public FieldType findForeignFieldType(Class<?> clazz) {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.findForeignFieldType(clazz);
        }

        @Override
        public boolean isUpdatable() {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.isUpdatable();
        }

        @Override
        public boolean isTableExists() throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.isTableExists();
        }

        @Override
        public long countOf() throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.countOf();
        }

        @Override
        public long countOf(PreparedQuery<T> preparedQuery) throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.countOf(preparedQuery);
        }

        @Override
        public void assignEmptyForeignCollection(T parent, String fieldName) throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            _dao.assignEmptyForeignCollection(parent, fieldName);
        }

        @Override
        public <FT> ForeignCollection<FT> getEmptyForeignCollection(String fieldName) throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.getEmptyForeignCollection(fieldName);
        }

        /**
         * Changing or disabling the cache here also changes what queryForId reads, since it goes
         * through getObjectCache.
         */
        @Override
        public void setObjectCache(boolean enabled) throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            _dao.setObjectCache(enabled);
        }

        /**
         * Replacing the shared ModelObjectCache here changes where queryForId looks for cached
         * instances.
         */
        @Override
        public void setObjectCache(ObjectCache objectCache) throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            _dao.setObjectCache(objectCache);
        }

        /**
         * Returns the cache held by the wrapped DAO, which createDao sets to the shared
         * ModelObjectCache.
         */
        @Override
        public ObjectCache getObjectCache() {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.getObjectCache();
        }

        /**
         * Works on the wrapped DAO's cache, which is the ModelObjectCache instance shared by every
         * DAO from createDao.
         */
        @Override
        public void clearObjectCache() {
            DpsUIThreadCatcher.catchMeIfYouCan();
            _dao.clearObjectCache();
        }

        @Override
        public T mapSelectStarRow(DatabaseResults results) throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.mapSelectStarRow(results);
        }

        @Override
        public GenericRowMapper<T> getSelectStarRowMapper() throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.getSelectStarRowMapper();
        }

        @Override
        public RawRowMapper<T> getRawRowMapper() {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.getRawRowMapper();
        }

        @Override
        public boolean idExists(ID id) throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.idExists(id);
        }

        /**
         * The connection returned here should be passed back to endThreadConnection when the work
         * on it is done.
         */
        @Override
        public DatabaseConnection startThreadConnection() throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.startThreadConnection();
        }

        @Override
        public void endThreadConnection(DatabaseConnection connection) throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            _dao.endThreadConnection(connection);
        }

        /**
         * Autocommit, commit and rollback all act on the wrapped DAO's connections, so transaction
         * state is the same as when the DAO is used directly.
         */
        @Override
        public void setAutoCommit(boolean autoCommit) throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            _dao.setAutoCommit(autoCommit);
        }

        @Override
        public void setAutoCommit(DatabaseConnection connection, boolean autoCommit) throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            _dao.setAutoCommit(connection, autoCommit);
        }

        @Override
        public boolean isAutoCommit() throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.isAutoCommit();
        }

        @Override
        public boolean isAutoCommit(DatabaseConnection connection) throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.isAutoCommit(connection);
        }

        /**
         * Commits work done on a connection obtained from startThreadConnection.
         */
        @Override
        public void commit(DatabaseConnection connection) throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            _dao.commit(connection);
        }

        @Override
        public void rollBack(DatabaseConnection connection) throws SQLException {
            DpsUIThreadCatcher.catchMeIfYouCan();
            _dao.rollBack(connection);
        }

        @Override
        public ConnectionSource getConnectionSource() {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.getConnectionSource();
        }

        @Override
        public void setObjectFactory(ObjectFactory<T> objectFactory) {
            DpsUIThreadCatcher.catchMeIfYouCan();
            _dao.setObjectFactory(objectFactory);
        }

        /**
         * Behaves like iterator() and needs closing in the same way.
         */
        @Override
        public CloseableIterator<T> closeableIterator() {
            DpsUIThreadCatcher.catchMeIfYouCan();
            return _dao.closeableIterator();
        }

    }

}
