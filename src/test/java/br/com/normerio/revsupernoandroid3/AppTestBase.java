package br.com.normerio.revsupernoandroid3;

import br.com.normerio.revsupernoandroid3.persistence.ApplicationOpenHelper;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of the Robolectric tests: Robolectric creates MainApplication from the manifest for each
 * test, and MainApplication builds the graph. The sandbox keeps static state between tests, so what
 * a new process would start without is reset after each test: the one-helper-per-process counter
 * of ApplicationOpenHelper and the DAOs that the model classes keep in a static _dao field (bound
 * to the test's database).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static <T> T get(Class<T> type) {
        return MainApplication.getApplication().getApplicationGraph().get(type);
    }

    @After
    public void resetOpenHelperCount() throws Exception {
        Field count = ApplicationOpenHelper.class.getDeclaredField("_instanceCount");
        count.setAccessible(true);
        ((AtomicInteger) count.get(null)).set(0);
        Field statics = ApplicationModule$$ModuleAdapter.class.getDeclaredField("STATIC_INJECTIONS");
        statics.setAccessible(true);
        for (Class<?> type : (Class<?>[]) statics.get(null)) {
            try {
                Field dao = type.getDeclaredField("_dao");
                dao.setAccessible(true);
                dao.set(null, null);
            } catch (NoSuchFieldException e) {
                // Not a table class.
            }
        }
    }
}
