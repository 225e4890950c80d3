/*
 * Signs in as "ines", walks from the "me" tab to the wish list, writes two wishes through the
 * input dialog and reads the list's rows back. write is the dialog step, checked to refuse an
 * empty wish; text reads one field of a row.
 */
package com.hikvision.hikconnect.message;

import static com.elvoro.Laview.UserSteps.openNext;
import static com.elvoro.Laview.UserSteps.tap;
import static com.elvoro.Laview.UserSteps.findText;
import static com.elvoro.Laview.CloudUser.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;
import com.elvoro.Laview.AppProcessTestRunner;
import com.elvoro.Laview.UserSteps;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.hikvision.hikconnect.message.wish.WishActivity;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import unnamed.InputDialog;
import unnamed.R;

/**
 * The wish list from the "me" page: empty at first; a wish written in the dialog (not before it holds a word) is saved
 * on the server and listed with its writer and time, the newest first.
 */
@RunWith(AppProcessTestRunner.class)
public class WishListJobTest {

    @Test
    public void aWishIsSavedAndListedWithItsTime() throws Exception {
        MainTabActivity main = (MainTabActivity) signIn("ines");
        tap(findText(main.getWindow().getDecorView(), main.getString(R.string.tab_more)));
        // The wish list entry may lie below the visible part of the page, so it is scrolled to
        // before the tap.
        UserSteps.scrollTo(findText(main.getWindow().getDecorView(), main.getString(R.string.wish_list)));
        tap(findText(main.getWindow().getDecorView(), main.getString(R.string.wish_list)));
        // openNext opens the activity that the tap started.
        Activity wishes = openNext();
        assertEquals(WishActivity.class, wishes.getClass());
        assertEquals("nothing wished yet", View.VISIBLE, wishes.findViewById(R.id.empty_wish_layout).getVisibility());

        // The first wish is written from the empty view's button, the second from the write
        // button.
        write(wishes, R.id.empty_reference, "Two-way talk on the doorbell");
        write(wishes, R.id.write_wish_iv, "A dark theme");

        // A ListView with header or footer views wraps its adapter in a HeaderViewListAdapter
        // whose count includes them, so the inner adapter is used.
        ListAdapter adapter = ((PullToRefreshListView) wishes.findViewById(R.id.wish_list)).getRefreshableView().getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        assertEquals(2, adapter.getCount());
        // getView with a throwaway parent builds the row without the list being on screen; row 0
        // is the wish written last.
        View row = adapter.getView(0, null, new FrameLayout(wishes));
        assertEquals("A dark theme", text(row, R.id.wish_content_tv));
        assertEquals("ines", text(row, R.id.wish_user_tv));
        // Only today's date is compared, in the default time zone, as the test cannot know the
        // exact time of day.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue("its time: " + text(row, R.id.wish_crate_time_tv), text(row, R.id.wish_crate_time_tv).startsWith(today));
        assertEquals("Two-way talk on the doorbell", text(adapter.getView(1, null, new FrameLayout(wishes)), R.id.wish_content_tv));
    }

    /**
     * Opens the dialog with the given button, checks that confirm is disabled while the field is
     * empty, then types the wish and confirms.
     */
    private static void write(Activity wishes, int button, String wish) throws Exception {
        tap(wishes, button);
        InputDialog dialog = (InputDialog) ShadowDialog.getLatestDialog();
        View confirm = dialog.findViewById(R.id.confirm_button);
        assertFalse("no empty wish", confirm.isEnabled());
        dialog.inputEdit.setText(wish);
        tap(confirm);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
