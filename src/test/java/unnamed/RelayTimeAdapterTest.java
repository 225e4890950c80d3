/*
 * Builds a RelayTimeAdapter over two relay types, the first left unset and the second with enabled
 * set to true, and inflates each row with getView under a FrameLayout parent. The test expects the
 * iv_checked image to be visible only in the enabled entry's row and gone in the other.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.elvoro.Laview.R;
import com.hikvision.hikconnect.pre.alarmhost.axiom.model.RelayTypeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RelayTimeAdapterTest {

    @Test
    public void theCheckMarkFollowsTheRelayTypeThatIsSwitchedOn() {
        RelayTypeInfo on = new RelayTypeInfo();
        on.enabled = true;
        RelayTypeInfo off = new RelayTypeInfo();
        RelayTimeAdapter adapter = new RelayTimeAdapter(RuntimeEnvironment.application, Arrays.asList(off, on));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.application);

        // A null convertView makes the adapter build a new row for each position, so the two rows
        // are separate views.
        View first = adapter.getView(0, null, parent);
        View second = adapter.getView(1, null, parent);

        assertEquals(View.GONE, first.findViewById(R.id.iv_checked).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.iv_checked).getVisibility());
    }
}
