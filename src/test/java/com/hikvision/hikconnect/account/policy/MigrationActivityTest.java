package com.hikvision.hikconnect.account.policy;

import static com.elvoro.Laview.UserSteps.nextScreen;
import static com.elvoro.Laview.UserSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;
import cloudserver.Accounts;
import cloudserver.CloudServer;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.hikvision.hikconnect.main.MainTabActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import unnamed.R;
import unnamed.UserSession;

/**
 * The account migration: the login of an account that the server must move first opens the migration screen; the
 * user agrees to the agreement and the statement, the account is moved and signed in, and the main screen follows.
 */
@RunWith(AppProcessTestRunner.class)
public class MigrationActivityTest {

    @Test
    public void anAccountToMoveIsMovedAndSignedIn() throws Exception {
        // the login opens the migration screen in place of the main screen
        MigrationActivity migration = (MigrationActivity) CloudUser.signIn("ida", given -> given.needTrans = true);
        Accounts.Account account = CloudServer.get().accounts.accounts.get("ida");
        for (Fragment page : migration.getSupportFragmentManager().getFragments()) {
            // the pager turns to the next page as the screen is drawn (a phone draws frames; the host draws none)
            View screen = migration.getWindow().getDecorView();
            screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
            tap(page.getView().findViewById(R.id.agree_btn));
        }
        assertFalse("the server moved the account", account.needTrans);
        assertEquals(MainTabActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals("ida", UserSession.getUserWithSession().getUsername());
    }
}
