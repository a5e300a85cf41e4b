package br.com.normerio.revsupernoandroid3.utils;

import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.model.FilteredCollection;

import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Queries over stored entities that no single model class answers by itself. Every value goes into
 * the SQL as a parameter.
 */
@Singleton
public class DatabaseUtils {

    @Inject
    public DatabaseUtils() {
    }

    /**
     * Every stored version of the collection with this entity id except the one with this id, in any
     * pin state. The list can be changed by the caller. A database error is logged and gives an
     * empty list.
     */
    public List<FilteredCollection> getOtherVersionFilteredCollections(String entityId, String id) {
        try {
            List<FilteredCollection> versions = FilteredCollection.getDao().queryBuilder().where()
                    .eq("entityId", new SelectArg(entityId))
                    .and().ne("id", new SelectArg(id))
                    .query();
            return new ArrayList<FilteredCollection>(versions);
        } catch (SQLException e) {
            DpsLog.e(DpsLogCategory.DATABASE, e, "Failed to query the other versions of collection %s", entityId);
            return new ArrayList<FilteredCollection>();
        }
    }

    /**
     * Every stored collection whose pin state is not NONE: pinned, pinned with an error or being
     * pinned. A database error is logged and gives an empty list.
     */
    public List<FilteredCollection> getPinnedFilteredCollections() {
        try {
            List<FilteredCollection> collections = FilteredCollection.getDao().queryBuilder().where()
                    .ne("pinState", new SelectArg(FilteredCollection.PinState.NONE))
                    .query();
            return new ArrayList<FilteredCollection>(collections);
        } catch (SQLException e) {
            DpsLog.e(DpsLogCategory.DATABASE, e, "Failed to query the pinned collections");
            return new ArrayList<FilteredCollection>();
        }
    }
}
