/*
 * Sets up the app-wide managers and stores, saves two area records in turn through
 * AreaManager.saveAreaInfo, and reads back the id, name and domains. The second save uses id 0, a
 * null name and an empty api domain. The test expects the id 1 and api.one to survive that save,
 * while the non-empty web domain web.two replaces web.one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.oblatix.ezdatasource.db.DbManager;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The area a login is sent to is kept with its domains; its name comes from the bundled list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AreaManagerTest {

    @Test
    public void anAreaWithoutNameTakesTheBundledNameAndEmptyDomainsKeepTheStoredOnes() {
        Application app = RuntimeEnvironment.getApplication();
        // Every one of these singletons and stores is set up before the first AreaManager call,
        // matching UserSessionTest.
        AppManager.getInstance().application = app;
        AppManager.getInstance().appContext = app;
        Realm.init(app);
        DbManager.init(app);
        LocalInfoManager.initialize(app);
        TypedPreference.init(app);

        AreaManager.saveAreaInfo(1, "", "api.one", "web.one");
        AreaManager.saveAreaInfo(0, null, "", "web.two");

        assertEquals(1, AreaManager.getAreaId());
        // The empty name saved with area 1 is expected to come back as "Local" from the bundled
        // list.
        assertEquals("Local", AreaManager.getAreaName());
        assertEquals("api.one", AreaManager.getApiDomain());
        assertEquals("web.two", AreaManager.getAreaDomain().webDomain);
    }
}
