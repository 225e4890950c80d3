package com.hikvision.hikconnect.localmgt.about;

import static com.elvoro.Laview.UserSteps.openNext;
import static com.elvoro.Laview.UserSteps.tap;
import static com.elvoro.Laview.UserSteps.tapText;
import static com.elvoro.Laview.UserSteps.titleButton;
import static com.elvoro.Laview.UserSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import cloudserver.CloudServer;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.CloudUser;
import com.elvoro.Laview.UserSteps;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;
import unnamed.R;
import unnamed.UserSession;

/**
 * A suggestion from the me page of a signed-in user: an empty one is refused by the screen; a typed one is posted and
 * the server holds it (its log). A session that the server no longer holds is refreshed with the refresh session
 * of the login, and the suggestion goes out on the new one.
 */
@RunWith(AppProcessTestRunner.class)
public class SuggestionActivityTest {

    @Test
    public void aTypedSuggestionReachesTheServer() throws Exception {
        Activity suggestion = suggestionScreen("emil");

        tap(titleButton(suggestion));
        assertEquals(suggestion.getString(R.string.localmgt_input_content_txt), ShadowToast.getTextOfLatestToast());
        int sent = CloudServer.get().log.size();
        type(suggestion, R.id.content_et, "The live page could show the date.");
        tap(titleButton(suggestion));
        assertEquals(sent + 1, CloudServer.get().log.size());
        assertEquals("feedback 1 from emil: The live page could show the date.", CloudServer.get().log.get(sent));
    }

    @Test
    public void anExpiredSessionIsRefreshedAndTheSuggestionSent() throws Exception {
        Activity suggestion = suggestionScreen("hugo");
        String expired = UserSession.getSessionIdOrEmpty();
        CloudServer.get().accounts.sessions.remove(expired);

        type(suggestion, R.id.content_et, "Sessions could last longer.");
        tap(titleButton(suggestion));
        List<String> log = CloudServer.get().log;
        assertEquals("feedback 1 from hugo: Sessions could last longer.", log.get(log.size() - 1));
        assertNotEquals(expired, UserSession.getSessionIdOrEmpty());
        assertEquals("hugo", CloudServer.get().accounts.sessions.get(UserSession.getSessionIdOrEmpty()));
    }

    /** The user signed in; the suggestion screen from the me page. */
    private static Activity suggestionScreen(String user) throws Exception {
        Activity main = CloudUser.signIn(user);
        tapText(main, main.getString(R.string.tab_more));
        UserSteps.scrollTo(UserSteps.findText(main.getWindow().getDecorView(), main.getString(R.string.localmgt_idea_suggestion_txt)));
        tapText(main, main.getString(R.string.localmgt_idea_suggestion_txt));
        return openNext();
    }
}
