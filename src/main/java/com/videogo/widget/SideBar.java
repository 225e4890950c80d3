/*
 * Vertical A-to-Z index strip. onDraw stacks the 26 letters in equal slots. A touch maps its y
 * coordinate to a slot, shows that letter in a companion TextView, and scrolls a RecyclerView to
 * the position its SectionIndexer returns for the letter. setListView and setTextView must be
 * called before the first touch. The adapter must implement SectionIndexer and the layout manager
 * must be a LinearLayoutManager, or the casts throw.
 */
package com.videogo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SectionIndexer;
import android.widget.TextView;

import unnamed.R;

/**
 *  自定义快速定位View
 */
public class SideBar extends View {

	private char[] letters; // 显示的字符
	private int letterCount;
	private RecyclerView listView;
	private TextView textView; // 滑动时所选中的字符显示到该TextView中

	private Paint paint;
	private Rect bounds;
	private SectionIndexer sectionIndexer = null; // 使用SectionIndexer方法取得该字符所在列表中位置
	
	{
		letters = new char[]{
				'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J',
				'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
				'U', 'V', 'W', 'X', 'Y', 'Z'
		};
		letterCount = letters.length;
	}

	public SideBar(Context context) {
		super(context);
		initLetters();
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLetters();
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLetters();
	}
	
	private void initLetters() {

		paint = new Paint();
		paint.setColor(0xfff1f2f3);
		paint.setTextSize(getResources()
                .getDimensionPixelSize(R.dimen.side_bar_text_size));
		paint.setTextAlign(Paint.Align.CENTER);
		bounds = new Rect();

	}

	public void setListView(RecyclerView _list) {
		listView = _list;
		sectionIndexer = (SectionIndexer) listView.getAdapter();
	}

	public void setTextView(TextView mTextView) {
		this.textView = mTextView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);

		// The slot height uses integer division: height 520 gives 20 per letter, so y 45 selects
		// index 2, 'C'. Touches above or below the strip clamp to 'A' or 'Z'.
		int m = (int) event.getY() / (getMeasuredHeight() / letterCount); // 计算出当前字符串的下标位置
	
		if (m >= letters.length) {
			m = letters.length - 1;
		} else if (m < 0) {
			m = 0;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_MOVE) {
			textView.setVisibility(View.VISIBLE);
			textView.setText("" + letters[m]); // 添加选中的字符
			// If the adapter was null at setListView time, the cast stored null, so the adapter is
			// fetched again here.
			if (sectionIndexer == null) {
				sectionIndexer = (SectionIndexer) listView.getAdapter();
			}

			// The letter's char code is passed as the section number, so touching 'A' asks the
			// indexer for section 65.
			int position = sectionIndexer.getPositionForSection(letters[m]); // 获取到该字符在列表中出现的下标位置
			// -1 means no row matches; the letter is still shown but the list does not move.
			if (position == -1) {
				return true;
			}
			// An offset of 0 puts the row at the top edge, whereas scrollToPosition alone only
			// brings it into view.
			listView.scrollToPosition(position);
			((LinearLayoutManager) listView.getLayoutManager())
					.scrollToPositionWithOffset(position, 0);
		} else {
			// UP, CANCEL and every other action hide the letter bubble.
			textView.setVisibility(View.INVISIBLE);
		}

		// Consuming every event keeps the following MOVE and UP events coming to this view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float x = getMeasuredWidth() / 2;
		// Float division, unlike in onTouchEvent, spreads the letters over the full height. Adding
		// half the glyph's bound height puts each letter's middle at the middle of its slot.
		float eachHeight = getMeasuredHeight() / (float)letterCount;
		for (int i = 0; i < letters.length; i++) {
			String text = String.valueOf(letters[i]);
			paint.getTextBounds(text, 0, text.length(), bounds);
			canvas.drawText(text, x, (int) (i * eachHeight + eachHeight / 2 + bounds
					.height() / 2), paint);
		}
		super.onDraw(canvas);
	}

}
