package br.com.normerio.revsupernoandroid3.persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.normerio.revsupernoandroid3.analytics.AnalyticsAppEvents;
import br.com.normerio.revsupernoandroid3.configuration.SettingsService;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.entitlement.EntitlementService;
import br.com.normerio.revsupernoandroid3.utils.FileUtils;
import br.com.normerio.revsupernoandroid3.utils.SharedPreferencesFactory;
import br.com.normerio.revsupernoandroid3.utils.StorageUtils;
import br.com.normerio.revsupernoandroid3.utils.concurrent.BackgroundExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Brings an older database up to the current version. Everything in the database is a copy of
 * what the delivery service holds, so an upgrade drops every table: PersistenceManager creates
 * each table again, in its current form, when its DAO is first made, and the content is fetched
 * again. The downloaded files belonged to the dropped rows, so they are deleted in the
 * background.
 */
@Singleton
public class UpgradeHelper {

	@Inject
	SharedPreferencesFactory _sharedPreferencesFactory;
	@Inject
	EntitlementService _entitlementService;
	@Inject
	FileUtils _fileUtils;
	@Inject
	BackgroundExecutor _backgroundExecutor;
	@Inject
	StorageUtils _storageUtils;
	@Inject
	SettingsService _settingsService;
	@Inject
	AnalyticsAppEvents _appEvents;

	public UpgradeHelper() {
	}

	public void upgradeDatabase(SQLiteDatabase database, int oldVersion, int newVersion) {
		DpsLog.i(DpsLogCategory.DATABASE, "Upgrading database from version %d to %d", oldVersion, newVersion);

		// SQLite's own tables and Android's metadata table stay.
		List<String> tables = new ArrayList<String>();
		Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = ? AND name NOT LIKE ? AND name <> ?",
				new String[] { "table", "sqlite_%", "android_metadata" });
		try {
			while (cursor.moveToNext()) {
				tables.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		for (String table : tables) {
			database.execSQL("DROP TABLE IF EXISTS \"" + table.replace("\"", "\"\"") + "\"");
		}

		final File contentRoot = _storageUtils.getContentRoot();
		_backgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				_fileUtils.deleteRecursively(contentRoot);
			}
		});
	}
}
