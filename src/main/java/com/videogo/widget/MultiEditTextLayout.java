/*
 * Wraps a single EditText child in a FrameLayout and adds a clear button, a password-visibility
 * checkbox and a bottom divider line, all set up from XML attributes in the constructor. These
 * extra views are created up front but only attached in onMeasure. onMeasure also finds the first
 * EditText child and hooks one reused TextChangeForwarder into it. That forwarder reads this
 * class's package-private fields to show the clear button and enable the optional relation view
 * whenever the text is non-empty. onLayout then places the buttons against the right edge by hand
 * and gives the EditText the remaining width.
 */
package com.videogo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.videogo.util.Utils;

import unnamed.R;

/**
 * Must contain an EditText child, otherwise the first measure pass throws.
 */
public class MultiEditTextLayout extends FrameLayout {

    /**
     * Optional view whose enabled state follows whether the text is non-empty; TextChangeForwarder
     * reads and updates it directly.
     */
    View relationView;
    EditText editText;
    /**
     * Caller's watcher; the forwarder looks it up on every callback, so replacing it takes effect
     * at once.
     */
    TextWatcher textWatcher;
    /**
     * Created on the first measure pass and reused afterwards, so it can be removed and re-added
     * without piling up duplicates.
     */
    private TextChangeForwarder textChangeForwarder;

    boolean clearEnabled = true;
    ImageView clearButton;
    private CheckBox eyeButton;
    private boolean eyeEnabled = false;
    private View divider;
    private boolean dividerShown = false;
    private int dividerNormalColor;
    private int dividerHighlightColor;

    public MultiEditTextLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);


        // Unset attributes fall back to: clear button on, eye toggle off, divider hidden, the
        // default drawables and the c5 and c4 colours.
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.MultiEditTextLayout);
        clearEnabled = a.getBoolean(R.styleable.MultiEditTextLayout_clearBtn, true);
        eyeEnabled = a.getBoolean(R.styleable.MultiEditTextLayout_eyeBtn, false);
        int clearDrawable = a.getResourceId(R.styleable.MultiEditTextLayout_clearDrawable, R.drawable.delete_et_ico_selector);
        int eyeDrawable = a.getResourceId(R.styleable.MultiEditTextLayout_eyeDrawable, R.drawable.pwd_eye_check_selector);
        dividerShown = a.getBoolean(R.styleable.MultiEditTextLayout_dividerShow, false);
        dividerNormalColor = a.getColor(R.styleable.MultiEditTextLayout_dividerNormalColor, getContext().getResources()
                .getColor(R.color.c5));
        dividerHighlightColor = a.getColor(R.styleable.MultiEditTextLayout_dividerHighlightColor, getContext().getResources()
                .getColor(R.color.c4));
        // Recycling must come after the last attribute read, since the TypedArray cannot be used
        // afterwards.
        a.recycle();

        // init divider
        int dividerHeight = 1;
        // One raw pixel tall, not dp; onLayout recomputes its height and colour from focus on
        // every layout.
        divider = new View(getContext());
        divider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dividerHeight));
        divider.setBackgroundColor(dividerNormalColor);
        divider.setVisibility(dividerShown ? VISIBLE : GONE);

        //init buttons
        LayoutParams btnParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        btnParams.gravity = Gravity.CENTER ;
        btnParams.leftMargin = Utils.dip2px(getContext(), 20) ;
        clearButton = new ImageView(getContext());
        clearButton.setLayoutParams(btnParams);
        clearButton.setClickable(true);
        clearButton.setImageResource(clearDrawable);
        // Hidden until onMeasure or the forwarder sees non-empty text.
        clearButton.setVisibility(GONE);

        eyeButton = new CheckBox(getContext());
        eyeButton.setLayoutParams(btnParams);
        eyeButton.setButtonDrawable(eyeDrawable);

        // onLayout places children from 0 and the measured size and never reads padding, so any
        // padding is cleared here.
        setPadding(0, 0, 0, 0);

        eyeButton.setVisibility(eyeEnabled ? VISIBLE : GONE);

        // Emptying the text fires the forwarder's afterTextChanged, which hides this button again
        // and disables the relation view.
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clearEnabled && editText != null) {
                    editText.setText("");
                }

            }
        });
        // Checked shows plain text and unchecked masks it; the toggle is ignored while the eye
        // option is off or before onMeasure has found the EditText. The caret is put back at the
        // end after each switch.
        eyeButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                if (editText != null && eyeEnabled) {
                    if (checked) {
                        editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        editText.setSelection(editText.getText().length());
                    } else {
                        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        editText.setSelection(editText.getText().length());
                    }
                }

            }
        });

    }

    public MultiEditTextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiEditTextLayout(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The extra views are appended after the base measure, and addView requests another layout
        // pass in which they are measured.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // makes sure the eye and clear button will be added as last children
        if(findChildIndex(clearButton) < 0){
            addView(clearButton);
        }
        if(findChildIndex(eyeButton) < 0){
            addView(eyeButton);
        }
        if(findChildIndex(divider) < 0){
            addView(divider);
        }

        // Takes the first EditText child; the buttons and divider are an ImageView, a CheckBox and
        // a plain View, so appending them does not change which child is found.
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if(childView instanceof EditText){
                editText = (EditText) childView;
                break;
            }
        }
        if (editText == null) {
            throw new RuntimeException("MultEditTextLayout Only EditText can be included");
        }
        // A new listener is set on every measure pass, replacing any focus listener set on the
        // EditText elsewhere; invalidate only redraws, while divider height and colour are chosen
        // in onLayout.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                invalidate();
            }
        });
        if (textChangeForwarder == null) {
            textChangeForwarder = new TextChangeForwarder(this);
        }
        // Removing before adding keeps exactly one registration of the shared forwarder however
        // many measure passes run.
        editText.removeTextChangedListener(textChangeForwarder);
        editText.addTextChangedListener(textChangeForwarder);

        // Re-syncs visible state on each pass, covering text that was set before the forwarder was
        // attached.
        if (editText != null) {
            if (clearEnabled) {
                clearButton.setVisibility(editText.getText().toString().length() > 0 ? VISIBLE : GONE);

            } else {
                clearButton.setVisibility(GONE);
            }
        }
        if (editText != null && relationView != null) {
            relationView.setEnabled(editText.getText().toString().length() > 0);
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Children are placed right to left: the eye, then the clear button, each followed by the
        // shared left margin, and the EditText fills what is left. With width 1000, 40 px buttons
        // and a 60 px margin: eye at 960–1000, clear at 860–900, EditText at 0–800.
        int right = getMeasuredWidth();
        if(eyeButton.getVisibility() == VISIBLE){
            right = right - eyeButton.getMeasuredWidth();
            eyeButton.layout(right, 0, right+eyeButton.getMeasuredWidth(), getMeasuredHeight());
            right -= ((LayoutParams) eyeButton.getLayoutParams()).leftMargin;
        }

        if(clearButton.getVisibility() == VISIBLE){
            right = right - clearButton.getMeasuredWidth();
            clearButton.layout(right, 0, right+clearButton.getMeasuredWidth(), getMeasuredHeight());
            right -= ((LayoutParams) clearButton.getLayoutParams()).leftMargin;
        }

        editText.layout(0, 0, right, getMeasuredHeight());
        // The divider thickens to 2 px and takes the highlight colour while the EditText has
        // focus, and always sits flush with the bottom edge.
        int dividerHeight = 1;
        if (editText.isFocused()) {
            dividerHeight = 2;
            divider.setBackgroundColor(dividerHighlightColor);
        } else {
            divider.setBackgroundColor(dividerNormalColor);
        }
        divider.layout(0, getMeasuredHeight()-dividerHeight, getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * Compares by identity and returns the index or -1; onMeasure uses it to decide whether to
     * attach each extra view.
     */
    private int findChildIndex(View child){
        for(int ii = 0; ii<getChildCount(); ii++){
            View childView = getChildAt(ii);
            if(childView == child){
                return ii;
            }
        }
        return -1;
    }

    public View getRelationView() {
        return relationView;
    }

    /**
     * Applies the enabled state at once if the EditText is already known; otherwise the next
     * measure pass sets it.
     */
    public void setRelationView(View relationView) {
        this.relationView = relationView;
        if (editText != null && this.relationView != null) {
            this.relationView.setEnabled(editText.getText().toString().length() > 0);
        }
    }

    /**
     * Null until the first measure pass has found the child.
     */
    public EditText getEditText() {
        return editText;
    }

    /**
     * Only toggles visibility; the divider exists from construction, so the null check passes
     * after the constructor.
     */
    public void setDividerEnable(boolean enable) {
        dividerShown = enable;
        if(divider != null){
            divider.setVisibility(dividerShown ? VISIBLE : GONE);
            invalidate();
        }
    }
    /**
     * Disabling, or calling before the EditText is known, hides the button; enabling shows it only
     * when the text is non-empty.
     */
    public void setClearEnable(boolean enable) {
        clearEnabled = enable;
        if(editText != null && clearEnabled){
            clearButton.setVisibility(editText.getText().toString().length()>0?VISIBLE : GONE);

        }else{
            clearButton.setVisibility(GONE);
        }
    }

    /**
     * The transformation is applied from the checkbox state whether the option is being turned on
     * or off, so an unchecked box leaves the text masked.
     */
    public void setEyeEnable(boolean enable) {
        eyeEnabled = enable;
        eyeButton.setVisibility(eyeEnabled ? VISIBLE:GONE);

        if(editText != null){
            if(eyeButton.isChecked()){
                editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }else{
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }

    }

    public TextWatcher getTextWatcher() {
        return textWatcher;
    }

    /**
     * Takes effect on the next text change, because the forwarder reads this field on each
     * callback.
     */
    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    /**
     * Swaps the clear button's image; clearButton is assigned in the constructor, so it is
     * non-null by now.
     */
    public void setClearBackground(int res){
        if(clearButton != null){
            clearButton.setImageResource(res);
        }
    }
}
