/*
 * Sets up the app singletons and stores, saves a login user and session through UserSession, and
 * then clears the in-memory currentUser, so getUserWithSession has to rebuild the user from
 * storage. The test expects the session id and a space-free username back. After logout and a
 * second clear, no user is returned.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.oblatix.ezdatasource.db.DbManager;
import com.videogo.pre.http.bean.user.LoginRespV3;
import com.videogo.pre.model.user.UserInfo;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A login's user and session are stored and read back; logging out drops the session. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserSessionTest {

    @Test
    public void theLoginSessionIsReadBackUntilLogout() {
        // as the application's start joins them
        Application app = RuntimeEnvironment.getApplication();
        AppManager.getInstance().application = app;
        AppManager.getInstance().appContext = app;
        Realm.init(app);
        DbManager.init(app);
        LocalInfoManager.initialize(app);
        TypedPreference.init(app);
        LoginRespV3.LoginUser loginUser = new LoginRespV3.LoginUser();
        loginUser.userId = "42";
        loginUser.username = "ann lee";
        LoginRespV3.LoginSession session = new LoginRespV3.LoginSession();
        session.sessionId = "S1";
        session.rfSessionId = "R1";

        UserSession.saveLoginUser(loginUser);
        UserSession.saveLoginSession(session);
        // Without this clear, the read below could return the object kept in memory instead of
        // testing what was stored.
        UserSession.currentUser = null;

        UserInfo user = UserSession.getUserWithSession();
        assertEquals("S1", user.getSessionid());
        // "ann lee" is expected to come back as "annlee".
        assertEquals("annlee", user.getUsername());
        assertEquals("S1", RestApiManager.getInstance().getLanguage());

        UserSession.logout();
        // Cleared again, so a null result shows that the stored session is gone, not just the
        // in-memory copy.
        UserSession.currentUser = null;
        assertNull(UserSession.getUserWithSession());
    }
}
