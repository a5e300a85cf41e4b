/*
 * Opens the app's SQLite database through ORMLite, with table config read from a raw resource, and
 * allows only one instance per process. Schema upgrades are handed to an injected UpgradeHelper.
 */
package br.com.normerio.revsupernoandroid3.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import br.com.normerio.revsupernoandroid3.R;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ApplicationOpenHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "br.com.normerio.revsupernoandroid3.db";
	/**
	 * Raising this number makes the helper call onUpgrade with the stored and new versions the
	 * next time the database is opened.
	 */
	private static final int DATABASE_VERSION = 33;

	@Inject UpgradeHelper _upgradeHelper;
	private static final AtomicInteger _instanceCount = new AtomicInteger(0);

	@Inject
	public ApplicationOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
		// The counter is never decremented on success, so a second construction sees 2, rolls it
		// back to 1 and throws.
		if (_instanceCount.incrementAndGet() != 1) {
			_instanceCount.decrementAndGet();
			throw new IllegalStateException("Only one instance of " + ApplicationOpenHelper.class.getSimpleName() + " should exist. Use Dagger Injection!");
		}
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// _upgradeHelper is set by field injection only after the constructor returns, so the
		// database must not be opened before injection finishes.
		_upgradeHelper.upgradeDatabase(database, oldVersion, newVersion);
	}

}
