/*
 * Shows a bottom dialog for typing text, with an optional image attached through showImage.
 * Confirm stays enabled only while an image is attached or the trimmed text is non-empty, and
 * clicking it calls confirmListener. Text longer than maxLength is cut back with a toast. Delete
 * on empty text removes the image, and touching the outer area cancels the dialog. The keyboard is
 * requested after each start and hidden before dismissal.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvoro.Laview.R;
import com.videogo.emoji.EmojiListLayout;
import com.videogo.util.BitmapUtils;
import com.videogo.util.Utils;
import com.videogo.widget.CheckTextButton;
import com.videogo.widget.NoEmojiEdtiText;

import java.io.File;

public class InputDialog extends Dialog implements View.OnClickListener, View.OnTouchListener {
    private LinearLayout container;
    ImageView imageView;
    private View outerView;

    private CompoundButton emojiSwitch;
    private EmojiListLayout emojiLayout;
    public NoEmojiEdtiText inputEdit;
    public Activity hostActivity;
    Button confirmButton;
    private InputMethodManager inputMethodManager;

    private boolean emojiEnabled = false;
    private boolean emojiChecked;
    private boolean emojiVisible;
    private boolean sendPending = false;

    /**
     * Set by subclasses or the package; when null, confirm clicks do nothing.
     */
    protected ConfirmListener confirmListener;
    /**
     * Character cap enforced in onTextChanged; 500 from the constructor.
     */
    int maxLength;

    /**
     * Image to preview, given to showImage; onStart drops it unless it names an existing file.
     */
    File imageFile;
    /**
     * Posted to the container in onStart, so focus and the keyboard request run on a later
     * message-loop turn, after onStart returns.
     */
    private Runnable showKeyboardTask = new Runnable() {
        @Override
        public void run() {
            showKeyboard();
        }
    };

    public InputDialog(Activity ctx) {
        super(ctx, R.style.BottomDialog_Fullscreen);
        this.hostActivity = ctx;
        this.getWindow().setGravity(Gravity.BOTTOM);
        // The keyboard is shown when the window opens, and the window resizes to stay above it.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        maxLength = 500;
        emojiEnabled = false;
    }

    /**
     * The file is stored before super.show because onStart, which show triggers, reads it; null
     * means no image.
     */
    public void showImage(File imageFile) {
        this.imageFile = imageFile;
        super.show();
    }

    @Override
    public void show() {
        // A plain show always clears any image left from an earlier showImage.
        showImage(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_input_dialog);

        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        this.container = (LinearLayout) this.findViewById(R.id.layout);
        this.outerView = (View) this.findViewById(R.id.outer);
        this.imageView = (ImageView) this.findViewById(R.id.image);
        this.inputEdit = (NoEmojiEdtiText) this.findViewById(R.id.input);
        this.emojiSwitch = (CheckTextButton) this.findViewById(R.id.emoji_switch);
        this.confirmButton = (Button) this.findViewById(R.id.confirm_button);
        this.emojiLayout = (EmojiListLayout) this.findViewById(R.id.emoji_layout);

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // check not empty
                confirmButton.setEnabled(imageFile != null || !TextUtils.isEmpty(s.toString().trim()));

                // check length
                if (s.length() > maxLength) {
                    Utils.showToast(hostActivity, getContext().getString(R.string.input_maxlength_prompt, maxLength));
                    // Example: pasting up to 503 characters keeps the first 500 and puts the
                    // cursor at 500; setText re-enters this watcher, but at exactly maxLength
                    // nothing more is cut.
                    String content = s.toString().substring(0, maxLength);
                    InputDialog.this.inputEdit.setText(content);
                    InputDialog.this.inputEdit.setSelection(maxLength);
                }
            }
        });
        inputEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Delete on empty text removes the image and consumes the key; with text present
                // it deletes normally. The listener fires on both key down and key up, and the
                // second call finds imageFile already null.
                if (keyCode == KeyEvent.KEYCODE_DEL && imageFile != null) {
                    if (TextUtils.isEmpty(inputEdit.getText())) {
                        imageFile = null;
                        imageView.setVisibility(View.GONE);
                        confirmButton.setEnabled(imageFile != null || !TextUtils.isEmpty(inputEdit.getText().toString().trim()));
                        return true;
                    }
                }
                return false;
            }
        });
        this.confirmButton.setOnClickListener(this);
        this.imageView.setOnClickListener(this);
        this.outerView.setOnTouchListener(this);

        if (emojiEnabled) {
            this.emojiSwitch.setOnClickListener(this);
            emojiLayout.setEditText(inputEdit);
            emojiSwitch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (imageFile != null && imageFile.exists() && imageFile.isFile()) {
            // image file set
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            // The bitmap is decoded downsampled to the image view's layout width and height.
            Bitmap bitmap = BitmapUtils.decodeSampledFile(imageFile, params.width, params.height);
            imageView.setImageBitmap(bitmap);
            imageView.setVisibility(View.VISIBLE);
        } else {
            // image file is empty or file is not exists.
            imageFile = null;
            imageView.setVisibility(View.GONE);
        }

        // Recomputed on each start, because text can survive between shows while the image may
        // have been dropped.
        confirmButton.setEnabled(imageFile != null || !TextUtils.isEmpty(inputEdit.getText().toString().trim()));
        emojiSwitch.setChecked(false);
        container.post(showKeyboardTask);
    }

    public void setTitle(CharSequence s) {
        super.setTitle(s);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.emoji_switch:
            // Checking the switch shows the emoji panel and hides the keyboard; unchecking only
            // brings the keyboard back and leaves the panel as it is.
            if (emojiSwitch.isChecked()) {
                emojiChecked = true;
                if (!emojiVisible) {
                    emojiLayout.setVisibility(View.VISIBLE);
                }
                hideKeyboard();

            } else {
                showKeyboard();

            }
            break;
        case R.id.confirm_button:
            if (confirmListener != null) {
                confirmListener.onConfirm(v);
            }
            break;
        case R.id.image:
            if (confirmListener != null) {
                imageFile.getPath();
            }
            break;
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only touches on the outer area are handled; all of them are consumed, so the outer
        // view's own handling is skipped, and lifting the finger cancels the dialog.
        if (v.getId() != R.id.outer) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            cancel();
        }
        return true;
    }

    public interface ConfirmListener {
        void onConfirm(View view);
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden first, while the dialog window still has a focused view whose
        // token the input manager needs.
        hideKeyboard();
        super.dismiss();
    }

    public final void showKeyboard() {
        // Focus comes first so the input method attaches to the edit field.
        inputEdit.requestFocus();
        inputMethodManager.showSoftInput(inputEdit, 0);
    }

    private void hideKeyboard() {
        View v = getCurrentFocus();
        // With no focused view there is no window token, so nothing is hidden.
        if (null != v) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
