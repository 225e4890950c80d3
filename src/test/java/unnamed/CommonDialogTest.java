package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The dialog's layout holds the views it looks up, of the classes it casts them to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonDialogTest {

    @Test
    public void showsTitleMessageAndConfirmButtonAndConfirmCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        final boolean[] confirmed = {false};
        CommonDialog dialog = new CommonDialog.Builder(activity)
                .setTitle("Delete device")
                .setMessage("Delete this device?")
                .setPositiveButton(R.string.kConfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        confirmed[0] = which == DialogInterface.BUTTON_POSITIVE;
                    }
                })
                .show();

        assertEquals("Delete device", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("Delete this device?", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        Button confirm = (Button) dialog.findViewById(R.id.dialog_positive_btn);
        assertEquals(activity.getString(R.string.kConfirm), confirm.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_negative_btn).getVisibility());

        confirm.performClick();
        assertTrue(confirmed[0]);
        assertFalse(dialog.isShowing());
    }
}
