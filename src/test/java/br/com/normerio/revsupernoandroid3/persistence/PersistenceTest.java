/*
 * Exercises the ORMLite persistence layer with a throwaway Probe table. A DAO from
 * PersistenceManager shares the injected ModelObjectCache and answers from cached objects before
 * the database. Building a second open helper is refused. Opening a database left at an older
 * schema version upgrades it to 33, recreates tables and removes downloaded content files.
 */
package br.com.normerio.revsupernoandroid3.persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.normerio.revsupernoandroid3.AppTestBase;
import br.com.normerio.revsupernoandroid3.MainApplication;
import br.com.normerio.revsupernoandroid3.utils.StorageUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class PersistenceTest extends AppTestBase {

    /**
     * A minimal entity mapped to table "probe" with a string id.
     */
    @DatabaseTable(tableName = "probe")
    public static class Probe {
        @DatabaseField(id = true)
        String id;
        @DatabaseField
        String text;

        /**
         * No-argument constructor, which ORMLite uses to build objects when reading rows.
         */
        Probe() {
        }

        Probe(String id, String text) {
            this.id = id;
            this.text = text;
        }
    }

    @Test
    public void cacheDaoAnswersFromTheSharedCacheBeforeTheDatabase() throws Exception {
        PersistenceManager persistenceManager = get(PersistenceManager.class);
        Dao<Probe, String> dao = persistenceManager.createDao(Probe.class);
        // The DAO's object cache is the same instance the graph injects.
        assertSame(get(ModelObjectCache.class), dao.getObjectCache());

        Probe probe = new Probe("a", "written");
        dao.create(probe);
        // updateRaw changes the row in SQL without touching the cached object.
        dao.updateRaw("UPDATE probe SET text = ? WHERE id = ?", "changed behind the cache", "a");
        // The created object is in the cache, so the raw change is not seen.
        assertSame(probe, dao.queryForId("a"));

        get(ModelObjectCache.class).clear(Probe.class);
        // After the cache for Probe is cleared, the query reads the row and builds a new object
        // that holds the raw change.
        Probe reloaded = dao.queryForId("a");
        assertNotSame(probe, reloaded);
        assertEquals("changed behind the cache", reloaded.text);

        // clearTable leaves the table empty.
        persistenceManager.clearTable(Probe.class);
        assertEquals(0, dao.countOf());
    }

    @Test
    public void secondOpenHelperIsRefused() {
        get(ApplicationOpenHelper.class);
        try {
            // The graph already built one helper, so constructing another throws
            // IllegalStateException.
            new ApplicationOpenHelper(MainApplication.getAppContext());
            fail("a second helper was built");
        } catch (IllegalStateException expected) {
        }
        // The graph keeps handing out the same helper.
        assertSame(get(ApplicationOpenHelper.class), get(ApplicationOpenHelper.class));
    }

    @Test
    public void upgradeFromAnOlderVersionLeavesAUsableDatabaseAndDropsOldContent() throws Exception {
        // A file under the content root that the upgrade is expected to delete.
        File content = new File(get(StorageUtils.class).getContentRoot(), "article/index.html");
        assertTrue(content.getParentFile().mkdirs());
        assertTrue(content.createNewFile());

        // Writes a database file directly at the name the helper opens, with a probe table whose
        // "stale" column the entity lacks.
        File path = MainApplication.getAppContext().getDatabasePath("br.com.normerio.revsupernoandroid3.db");
        path.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        old.execSQL("CREATE TABLE probe (id TEXT, stale INTEGER)");
        // 32 is below the 33 asserted later, so opening through the helper takes the upgrade path.
        old.setVersion(32);
        old.close();

        // Opening through the graph runs onUpgrade, then the DAO creates its table anew.
        Dao<Probe, String> dao = get(PersistenceManager.class).createDao(Probe.class);
        dao.create(new Probe("b", "after upgrade"));
        assertEquals("after upgrade", dao.queryForId("b").text);

        SQLiteDatabase db = get(ApplicationOpenHelper.class).getReadableDatabase();
        assertEquals(33, db.getVersion());
        Cursor columns = db.rawQuery("PRAGMA table_info(probe)", null);
        try {
            while (columns.moveToNext()) {
                assertFalse("stale".equals(columns.getString(1)));
            }
        } finally {
            columns.close();
        }
        // The content file is checked for up to 50 times at 20 ms intervals, about one second,
        // before asserting that it is gone.
        for (int i = 0; i < 50 && content.exists(); i++) {
            Thread.sleep(20);
        }
        assertFalse(content.exists());
    }
}
