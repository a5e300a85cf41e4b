package br.com.normerio.revsupernoandroid3.model.preflight;

import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.persistence.PersistenceManager;
import br.com.normerio.revsupernoandroid3.utils.concurrent.BackgroundExecutor;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * A preflight master account, as the permissions endpoint lists it: its id, title, the
 * permissions the user holds on it and the publications (projects) it owns. Accounts are kept in
 * their own table; their publications are kept in the PreflightPublication table, pointing back at
 * the account, and are read again the first time getPublications() is called on a loaded account.
 */
@DatabaseTable
public class MasterAccount {

	/**
	 * Created on the first getDao() call and then shared by all instances.
	 */
	static Dao<MasterAccount, String> _dao = null;

	public static final Object DATABASE_LOCK = new Object();

	@Inject
	static PersistenceManager _persistenceManager;

	@Inject
	static BackgroundExecutor _executor;

	/**
	 * Needs the static injection of _persistenceManager to have run first.
	 */
	public static Dao<MasterAccount, String> getDao() throws SQLException {
		if (_dao == null) {
			_dao = _persistenceManager.createDao(MasterAccount.class);
		}
		return _dao;
	}

	@DatabaseField(id = true, columnName = "id")
	private String _id;

	@DatabaseField(columnName = "title")
	private String _title;

	@DatabaseField(columnName = "permissions", dataType = DataType.SERIALIZABLE)
	private ArrayList<String> _permissions;

	/**
	 * Null on an account read from the database until getPublications() loads it.
	 */
	private List<PreflightPublication> _publications = null;

	/**
	 * Used by ORMLite when it reads a row.
	 */
	MasterAccount() {
	}

	public MasterAccount(String id, String title, List<String> permissions, List<PreflightPublication> publications) {
		_id = id;
		_title = title;
		_permissions = new ArrayList<>(permissions);
		_publications = new ArrayList<>(publications);
		for (PreflightPublication publication : _publications) {
			publication.setAccount(this);
		}
	}

	public String getId() {
		return _id;
	}

	public String getTitle() {
		return _title;
	}

	public List<String> getPermissions() {
		return _permissions;
	}

	/**
	 * The account's own list: callers that sort it or remove from it change the account. On an
	 * account read from the database the list is loaded on the first call; a failed load is logged
	 * and gives an empty list.
	 */
	public synchronized List<PreflightPublication> getPublications() {
		if (_publications == null) {
			_publications = new ArrayList<>();
			try {
				synchronized (PreflightPublication.DATABASE_LOCK) {
					_publications.addAll(PreflightPublication.getDao().queryBuilder().where()
							.eq("account", new SelectArg(_id))
							.query());
				}
			} catch (SQLException e) {
				DpsLog.e(DpsLogCategory.DATABASE, e, "Failed to load the publications of MasterAccount %s", _id);
			}
		}
		return _publications;
	}

	/**
	 * Writes the account row and replaces the rows of its publications with the current list.
	 */
	public void persist() throws SQLException {
		List<PreflightPublication> publications = getPublications();
		synchronized (DATABASE_LOCK) {
			getDao().createOrUpdate(this);
		}
		synchronized (PreflightPublication.DATABASE_LOCK) {
			DeleteBuilder<PreflightPublication, Integer> deleteBuilder = PreflightPublication.getDao().deleteBuilder();
			deleteBuilder.where().eq("account", new SelectArg(_id));
			deleteBuilder.delete();
			for (PreflightPublication publication : publications) {
				PreflightPublication.getDao().create(publication);
			}
		}
	}

	/**
	 * Runs persist() on the background executor; a failure there is only logged.
	 */
	public void backgroundPersist() {
		_executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					persist();
				} catch (SQLException e) {
					DpsLog.e(DpsLogCategory.DATABASE, e, "Failed to persist MasterAccount %s", _id);
				}
			}
		});
	}

	@Override
	public String toString() {
		return "[MasterAccount " + _id + " " + _title + "]";
	}
}
