/*
 * Shows the emoji catalogue from EmojiManager as swipeable pages of fixed-size grids with a row of
 * page dots, and types the chosen emoji tokens into a linked EditText. Each page holds up to
 * twenty emojis plus a delete cell in its last slot. refreshPages rebuilds all pages and dots
 * whenever the vertical spacing changes. A TextWatcher on the edit box turns each known bracketed
 * em token into an image span, and when an edit overlaps an image span it deletes the rest of that
 * span's text, so a token goes as one unit. The edit box is set directly or found lazily by the
 * resource id from the layout attributes.
 */
package com.videogo.emoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.videogo.util.Utils;
import com.videogo.widget.UnscrollableGridView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AndroidpnLog;
import unnamed.EmojiManager;
import unnamed.R;

/**
 * 表情列表布局
 * 
 */

public class EmojiListLayout extends FrameLayout {

    /**
     * columnCount times rowCount fixes the cell count of every grid page, one of which is the
     * delete button.
     */
    private int columnCount = 7; // 表情列数
    private int rowCount = 3; // 表情行数
    private int emojiSize = 40; // 表情大小，单位:dp

    private int horizontalPadding; // 表情本身水平间距
    private int verticalPadding; // 表情本身垂直间距

    private EditText editText;

    private int editTextId;

    /**
     * -1 means no length limit was found on the linked EditText, so inserts are not
     * length-checked.
     */
    private int maxLength = -1; // EditText的最大长度

    private EmojiTextWatcher textWatcher;
   
    private EmojiManager emojiManager;

    /**
     * Filled in beforeTextChanged and drained in afterTextChanged of the same edit; the
     * copy-on-write list lets the drain loop keep iterating its snapshot while its own deletes
     * call back into the watcher.
     */
    private CopyOnWriteArrayList<ImageSpan> pendingSpans = new CopyOnWriteArrayList<ImageSpan>();

    private LinearLayout pageDotsLayout;
    private ViewPager viewPager;
    /**
     * One dot per page, rebuilt by refreshPages and read by the page-change listener.
     */
    private ImageView[] pageDots = null;

    public EmojiListLayout(Context context) {
        this(context, null);
    }

    public EmojiListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiListLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.emoji_list_layout, this);

        pageDotsLayout = (LinearLayout) findViewById(R.id.page_dots);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EmojiListLayout);
        // editTextId stays 0 when the attribute is absent, which turns off the lazy lookup in
        // getEditText.
        editTextId = a.getResourceId(R.styleable.EmojiListLayout_editText, 0);
        a.recycle();

        this.emojiManager = EmojiManager.getInstance(context);
        this.textWatcher = new EmojiTextWatcher();

        horizontalPadding = Utils.dip2px(getContext(), 7.0f);
        // At construction the layout params are usually not set yet, so the fallback height is
        // used; setLayoutHeight recomputes the spacing later.
        verticalPadding = getEmojiVPadding();

        refreshPages();
    }

    public void setLayoutHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Only a positive height that differs from the current one triggers a recount, and the
        // pages are rebuilt only if the derived spacing actually changes.
        if (params != null && params.height != height) {
            params.height = height;
            if (height > 0) {
                int emojiVPadding = getEmojiVPadding();

                if (verticalPadding != emojiVPadding) {
                    this.verticalPadding = emojiVPadding;
                    refreshPages();
                }
            }
        }
    }

    /**
     * Four fifths of the layout height hold three rows of cells, each emojiSize+8 dp tall, and the
     * leftover is split into four equal gaps: top padding, two row gaps and bottom padding. For
     * example, with a 234 px height at a scale where dip2px(48) is 48, 187.2 minus 144 leaves
     * 43.2, which gives round(10.8) = 11 px per gap.
     */
    private int getEmojiVPadding() {
        int layoutHeight = getLayoutParams() != null ? getLayoutParams().height : Utils.dip2px(getContext(), 234f);
        return Math
                .round((((layoutHeight * 4) / 5.0f) - Utils.dip2px(getContext(), (emojiSize + 8)) * 3) / 4.0f);
    }

    /**
     * 设置关联编辑框
     * 
     * @param editText
     */
    public void setEditText(EditText editText) {
        // Passing the same EditText again does nothing; a new one moves the watcher over and
        // rereads its length limit. The argument must be non-null, since the listener is added to
        // it directly.
        if (this.editText != editText) {
            if (this.editText != null) {
                this.editText.removeTextChangedListener(textWatcher);
            }

            editText.addTextChangedListener(textWatcher);
            this.editText = editText;

            maxLength = -1;
            InputFilter[] filters = this.editText.getFilters();
            for (InputFilter filter : filters) {
                if (filter instanceof InputFilter.LengthFilter) {
                    try {
                        // The limit is read by reflection from the LengthFilter's private mMax
                        // field. If that fails, maxLength stays -1. With several length filters,
                        // the last one read wins.
                        Field mMaxField = InputFilter.LengthFilter.class.getDeclaredField("mMax");
                        mMaxField.setAccessible(true);
                        maxLength = (Integer) mMaxField.get(filter);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

    }

    protected EditText getEditText() {
        // The lookup goes through the root view, so it only succeeds once this layout is attached;
        // until then this returns null.
        if (editText == null && editTextId != 0) {
            View view = getRootView().findViewById(editTextId);
            if (view instanceof EditText) {
                setEditText((EditText) view);
            }
        }

        return editText;
    }

    /**
     * 编辑框文本变化监听
     * 
     */
    final class EmojiTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            AndroidpnLog.logDebug("EmojiListLayout", s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            AndroidpnLog.logDebug("EmojiListLayout", s.toString());
            // count > 0 means existing characters are about to be replaced or removed. Any image
            // span overlapping [start, start+count) is remembered. For example, backspacing the
            // last character of a span covering 2..8 gives start 7 and end 8, which overlaps.
            if (count > 0) {
                int end = start + count;
                Editable text = getEditText().getText();
                Object[] spans = text.getSpans(start, end, ImageSpan.class);
                for (Object span : spans) {
                    int sstart = text.getSpanStart(span);
                    int send = text.getSpanEnd(span);

                    if (sstart < end && send > start) {
                        pendingSpans.add((ImageSpan) span);
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

            AndroidpnLog.logDebug("EmojiListLayout", s.toString());
            int start = 0;
            int emojiSizeInDip = Utils.dip2px(getContext(), 18f);
            EmojiManager manager = emojiManager;
            int length = s.length();
            SpannableStringBuilder builder = s instanceof SpannableStringBuilder ? (SpannableStringBuilder) s
                    : new SpannableStringBuilder(s);
            // start is 0, so the whole text is rescanned on every change; for example "hi[em_3]"
            // yields the key [em_3] at 2..8.
            Matcher matcher = Pattern.compile("\\[em\\_(\\d+)\\]").matcher(s.subSequence(start, length + start));
            while (matcher.find()) {
                String key = matcher.group();
                AndroidpnLog.logDebug("Emoji", "getBitmap===".concat(String.valueOf(key)));
                // A matched token with no entry in emojiMap gets no bitmap and is left as plain
                // text.
                Bitmap bitmap = TextUtils.isEmpty(key) || manager.emojiMap.get(key) == null ? null
                        : manager.emojiMap.get(key).bitmap;
                if (bitmap != null) {
                    // The image is drawn 18 dp square over the token's characters, which stay in
                    // the text.
                    builder.setSpan(manager.new EmojiSpan(manager.context, bitmap, emojiSizeInDip, emojiSizeInDip),
                            matcher.start() + start, matcher.end() + start, 33);
                }
            }

            // Each remembered span is detached and then its remaining characters are deleted; a
            // span whose start equals its end has nothing left to delete.
            Editable text = getEditText().getText();
            for (ImageSpan span : pendingSpans) {
                int sstart = text.getSpanStart(span);
                int send = text.getSpanEnd(span);
                text.removeSpan(span);
                if (sstart != send) {
                    text.delete(sstart, send);
                }
            }
            // Clearing here keeps the spans from one edit from being processed again on the next.
            pendingSpans.clear();
        }
    }

    public void insertEmoji(CharSequence emoji) {
        EditText view = getEditText();
        if (view != null) {
            int start = view.getSelectionStart();
            int end = view.getSelectionEnd();

            Editable edit = view.getText();
            // A backwards selection has start > end, so the smaller index is always used as the
            // replace start. The cursor lands right after the inserted text: selection 5..2 with a
            // 6-character token replaces 2..5 and puts the cursor at 8.
            if (start > end) {
                edit.replace(end, start, emoji);
                view.setSelection(end + emoji.length());
            }
            else {
                edit.replace(start, end, emoji);
                view.setSelection(start + emoji.length());
            }
        }
    }

    /**
     * Backs one page: it always reports columnCount*rowCount cells, with the page's emojis first,
     * blank cells after them and a delete button in the very last cell.
     */
    final class EmojiGridAdapter extends ArrayAdapter implements View.OnClickListener {

        private int itemWidth;
        private int itemPadding;

        public EmojiGridAdapter(Context context, List<EmojiMapBitmapDes> objects) {
            super(context, 0, objects);
            itemWidth = Utils.dip2px(context, emojiSize);
            itemPadding = Utils.dip2px(context, 8f);
        }

        @Override
        public int getCount() {
            // With the defaults this is 21 whatever the page holds, so a short last page still has
            // its delete button in the same place.
            return columnCount * rowCount;
        }

        private EmojiMapBitmapDes getEmojiAt(int pos) {
            // Positions below the item count are emojis. The final position yields an entry with
            // index -1 and no emoji text, which getItemViewType treats as the delete cell. Every
            // other position is blank (null). For example, a page of 5 emojis has emojis at 0–4,
            // blanks at 5–19 and the delete cell at 20.
            if (pos < super.getCount()) {
                return (EmojiMapBitmapDes) super.getItem(pos);
            }
            else if (pos == getCount() - 1) {
                // 最后一格为删除按钮
                EmojiMapBitmapDes ed = new EmojiMapBitmapDes();
                ed.index = -1;
                return ed;
            }
            else {
                return null;
            }
        }

        @Override
        public Object getItem(int position) {
            return getEmojiAt(position);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            View v = view;
            int type = getItemViewType(position);

            ImageView iv;
            // Padding and scale type are set only when a view is created; recycling by view type
            // keeps a reused view's setup matching its cell kind.
            if (v == null) {
                iv = new ImageView(getContext());
                iv.setLayoutParams(new AbsListView.LayoutParams(itemWidth + itemPadding, itemWidth + itemPadding));
                if (type == 2) {
                    iv.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                else {
                    iv.setScaleType(ImageView.ScaleType.CENTER);
                }

                v = iv;
            }
            else {
                iv = (ImageView) v;
            }

            EmojiMapBitmapDes ed = getEmojiAt(position);
            iv.setTag(ed);

            if (type == 2) {
                // Emoji cells look their bitmap up in emojiMap by token, so the token must have an
                // entry there.
                iv.setImageBitmap(ed != null && !TextUtils.isEmpty(ed.emoji)
                        ? emojiManager.emojiMap.get(ed.emoji).bitmap : null);
                iv.setOnClickListener(this);
            }
            else if (type == 1) {
                iv.setImageResource(R.drawable.expression_del_selector);
                iv.setOnClickListener(this);
            }
            else {
                // Blank cells get no click listener, so taps on them do nothing.
                iv.setOnClickListener(null);
            }
            return v;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is a blank cell, 1 is an entry with no emoji text (the delete cell) and 2 is
            // an emoji; getViewTypeCount must stay 3 to match.
            EmojiMapBitmapDes ed = getEmojiAt(position);
            if (ed == null) {
                return 0;
            }
            else {
                if (TextUtils.isEmpty(ed.emoji)) {
                    return 1;
                }
                else {
                    return 2;
                }
            }
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public void onClick(View v) {
            EditText editText = getEditText();
            if (editText == null) {
                return;
            }

            EmojiMapBitmapDes ed = (EmojiMapBitmapDes) v.getTag();
            // Delete works on the end of the text, not at the cursor: if a replacement span covers
            // the last character, its whole range is removed, otherwise just that one character.
            if (ed != null && ed.index == -1) {
                Editable edit = editText.getText();
                int i = edit.length();
                if (i > 0) {
                    ReplacementSpan[] spans = edit.getSpans(i - 1, i, ReplacementSpan.class);
                    if (spans.length > 0) {
                        ReplacementSpan span = spans[0];
                        int start = edit.getSpanStart(span);
                        int end = edit.getSpanEnd(span);
                        edit.delete(start, end);
                        edit.removeSpan(span);
                    }
                    else {
                        edit.delete(i - 1, i);
                    }
                }
            }
            else {
                if (ed != null && !TextUtils.isEmpty(ed.emoji)) {

                    // An emoji is inserted only if its whole token fits: with maxLength 50, length
                    // 45 and a 7-character token, 5 < 7, so nothing is inserted.
                    if (maxLength == -1 || maxLength - editText.length() >= ed.emoji.length()) {
                        insertEmoji(ed.emoji);
                    }
                }
            }
        }
    }

    /**
     * Serves the grids built by refreshPages. Each page view is its own key object, which is why
     * isViewFromObject compares identity.
     */
    final class EmojiPagerAdapter extends PagerAdapter {

        private List<GridView> pages;

        public EmojiPagerAdapter(List<GridView> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GridView v = pages.get(position);
            container.addView(v, 0);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Rebuilds every page, dot and the pager adapter from scratch, so calling it returns the pager
     * to the first page.
     */
    private void refreshPages() {
        int count = emojiManager.getEmojiCount();
        // One cell per page is kept for the delete button, leaving 20 emojis per page with the
        // defaults. The page count rounds up: 45 emojis give (45 + 19) / 20 = 3 pages.
        int pageSize = columnCount * rowCount - 1;
        int pageCount = (count + pageSize - 1) / pageSize;

        pageDots = new ImageView[pageCount];
        int dotPadding = Utils.dip2px(getContext(), 5f);

        for (int i = 0; i < pageCount; i++) {
            pageDots[i] = new ImageView(getContext());

            pageDots[i].setPadding(dotPadding, dotPadding, dotPadding, dotPadding);
            pageDots[i].setImageResource(i == 0 ? R.drawable.emoji_page_dot_sel
                    : R.drawable.emoji_page_dot);
        }

        List<GridView> pages = new ArrayList<GridView>(pageCount);
        for (int i = 0; i < pageCount; i++) {
            GridView gv = new UnscrollableGridView(getContext());
            gv.setVerticalSpacing(verticalPadding);
            gv.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            gv.setNumColumns(columnCount);
            gv.setGravity(Gravity.CENTER);
            // Page i gets the slice starting at i*pageSize, the same slice size the page count was
            // based on.
            gv.setAdapter(new EmojiGridAdapter(getContext(), emojiManager.getEmojis(i * pageSize,
                    pageSize)));
            gv.setSelector(android.R.color.transparent);

            pages.add(gv);
        }

        int dotSize = Utils.dip2px(getContext(), 10f);
        pageDotsLayout.removeAllViews();
        for (int i = 0; i < pageDots.length; i++) {

            // Each dot is laid out as a square whose side is its padding plus 10 dp.
            pageDotsLayout.addView(pageDots[i], pageDots[i].getPaddingLeft() + dotSize,
                    pageDots[i].getPaddingLeft() + dotSize);
        }

        EmojiPagerAdapter adapter = new EmojiPagerAdapter(pages);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int pos) {
                // Only the dot for the selected page shows the selected drawable.
                for (int i = 0; i < pageDots.length; i++) {
                    pageDots[i].setImageResource(pos == i ? R.drawable.emoji_page_dot_sel
                            : R.drawable.emoji_page_dot);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        viewPager.setCurrentItem(0);
    }
}
