/*
 * Builds the dialog's view in code: a vertical, centred layout with a spinner and a text line that
 * stays hidden until some text is set. The window background is made transparent, and touches
 * outside do not close it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The spinning wait dialog that the screens show while a request runs; an optional line of text
 * under the spinner says what is being done.
 */
public class LoadingDialog extends Dialog {
    private final TextView loadingText;

    public LoadingDialog(Context context) {
        super(context);
        // Must run before setContentView, because Android does not accept window features once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 16 dp converted to pixels: with a density of 2.0 this gives 32 px of padding on each
        // side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        loadingText = new TextView(context);
        loadingText.setTextColor(Color.WHITE);
        loadingText.setGravity(Gravity.CENTER);
        loadingText.setVisibility(View.GONE);
        layout.addView(loadingText);
        setContentView(layout);
        if (getWindow() != null) {
            // The window's default background is replaced by a transparent one, so only the
            // spinner and the text show.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Only outside touches are blocked; the dialog can still be cancelled with the back key
        // unless a caller calls setCancelable(false).
        setCanceledOnTouchOutside(false);
    }

    public void setLoadingText(CharSequence text) {
        loadingText.setText(text);
        // Null or empty text hides the line, so setLoadingText("") puts the dialog back to spinner
        // only.
        loadingText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * Another name for setLoadingText, with the same hiding rule.
     */
    public void setMessage(CharSequence text) {
        setLoadingText(text);
    }
}
