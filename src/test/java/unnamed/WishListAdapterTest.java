package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvoro.Laview.R;
import com.videogo.pre.model.wish.WishInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The wish list: each row shows who made the wish, what it is and when it was made (the server's time in seconds). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WishListAdapterTest {

    @Test
    public void aRowShowsWhoWishedWhatAndWhen() {
        WishInfo wish = new WishInfo();
        wish.setUserName("ann");
        wish.setContent("a doorbell with two locks");
        wish.setCreateTime(1700000000);
        List<WishInfo> wishes = new ArrayList<>();
        wishes.add(wish);
        Context context = RuntimeEnvironment.getApplication();

        View row = new WishListAdapter(context, wishes).getView(0, null, new FrameLayout(context));

        assertEquals("ann", ((TextView) row.findViewById(R.id.wish_user_tv)).getText().toString());
        assertEquals("a doorbell with two locks", ((TextView) row.findViewById(R.id.wish_content_tv)).getText().toString());
        String time = ((TextView) row.findViewById(R.id.wish_crate_time_tv)).getText().toString();
        assertTrue(time, time.startsWith("2023-11-1"));
    }
}
