/*
 * The setters store the count or position and invalidate, and onDraw lays the dots out from the
 * current width each time. A currentPage outside 0 to totalPage-1 leaves every dot dim.
 */
package com.rp.repai.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under the banner, one per page, the current page's dot white. Draws nothing until
 * setTotalPage gives a count.
 */
public class PageIndicatorView extends View {
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int totalPage;
	private int currentPage;

	public PageIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		dotPaint.setColor(0x80ffffff);
		currentPaint.setColor(0xffffffff);
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
		invalidate();
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float radius = 3 * getResources().getDisplayMetrics().density;
		float step = 4 * radius;
		// the dots are centred in the view
		float x = (getWidth() - step * (totalPage - 1)) / 2;
		for (int i = 0; i < totalPage; i++) {
			canvas.drawCircle(x + i * step, getHeight() / 2f, radius, i == currentPage ? currentPaint : dotPaint);
		}
	}
}
