/*
 * Draws a vertical index bar of 27 labels, A to Z plus 其他, and reports the label under the finger
 * while the bar is pressed or dragged. A touch maps to a label by its share of the view height.
 * The chosen index is stored in selectedIndex so onDraw can highlight it, and lifting or
 * cancelling the touch clears it.
 */
package com.lanvitia.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.lanvitia.geba.phone.UiHelper;

public class MyLetterListView extends View {
	OnLetterChangedListener listener;
	String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
						 "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "其他"};
	int selectedIndex = -1;
	Paint paint = new Paint();
	boolean pressed = false;

	public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLetterListView(Context context) {
		super(context);
	}

	public void setOnLetterChangedListener(OnLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldIndex = selectedIndex;
		// 点击y坐标所占总高度的比例*letters数组的长度就等于点击letters中的个数.
		int index = (int) (y / getHeight() * letters.length);

		// With height 540, y = 110 gives 110 / 540 * 27 = 5.5, truncated to 5, which is "F". A
		// drag past the bottom yields 27 or more and is ignored by the range checks.
		switch (action) {
		case MotionEvent.ACTION_DOWN://点击屏幕字母列表
			pressed = true;
			// The listener fires only when the index differs from the current selection, and the
			// highlight updates only when a listener is set.
			if (oldIndex != index) {
				if (listener != null) {
					if (index >= 0 && index < letters.length) {
						Log.i("test", "letters[index]------------->" + letters[index]);
						// 点击到那个字母，显示字母
						listener.onLetterChanged(letters[index]);
						selectedIndex = index;
						invalidate();
					}
				}
			}
			break;

		case MotionEvent.ACTION_MOVE: //手指在屏幕字母列表缓慢移动，没有抬手（没有点击）
			if (oldIndex != index) {
				if (listener != null) {
					if (index >= 0 && index < letters.length) {
						listener.onLetterChanged(letters[index]);
						// 有手指移动，显示点击选择的字母
						selectedIndex = index;
						invalidate();
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:   //抬手，恢复未选中状态
		case MotionEvent.ACTION_CANCEL:
			pressed = false;
			selectedIndex = -1;
			invalidate();
			break;
		}
		// Returning true for every action keeps MOVE and UP events coming to this view after DOWN.
		return true;
	}

	/**
	 * 画出字母列表
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (pressed) {
			//给背景 涂色
			canvas.drawColor(Color.parseColor("#40000000"));
		}
		int height = getHeight();
		// 获取对应宽度
		int width = getWidth();  
		// 获取每一个字母的高度
		int singleHeight = height / letters.length;
		// Rows are height / 27 in whole pixels, and label i sits on baseline singleHeight * (i +
		// 1); at height 540, A is at 20 and 其他 at 540. The paint is reset after each label, so
		// every property is set again here.
		for (int i = 0; i < letters.length; i++) {
				paint.setColor(Color.WHITE);
				paint.setTextSize(UiHelper.dpToPx(getContext(), 14.0F));
				// 设置字体为粗体
				paint.setTypeface(Typeface.DEFAULT_BOLD);
				paint.setAntiAlias(true);
				if (i == selectedIndex) {
					paint.setColor(Color.parseColor("#3399ff"));
					paint.setFakeBoldText(true);
				}

				// x坐标等于中间-字符串宽度的一半.
				float xPos = width / 2 - paint.measureText(letters[i]) / 2;
				float yPos = singleHeight * i + singleHeight;
				// 画出每个字母
				canvas.drawText(letters[i], xPos, yPos, paint); 
				// 重置画笔
				paint.reset(); 
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
}
