package org.sytavik.wbpalmstar.plugin.uexxhsnews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot a page, right-aligned; the current page's dot is white, the others grey.
 */
public class PageIndicator extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mTotalPageSize;
	private int mCurrentPage;

	public PageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTotalPageSize(int totalPageSize) {
		mTotalPageSize = totalPageSize;
		invalidate();
	}

	public void setCurrentPage(int currentPage) {
		mCurrentPage = currentPage;
		invalidate();
	}

	/**
	 * true goes back to the first page.
	 */
	public void setPageOriginal(boolean original) {
		if (original) {
			setCurrentPage(0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = getHeight() / 2f;
		for (int i = 0; i < mTotalPageSize; i++) {
			mPaint.setColor(i == mCurrentPage ? Color.WHITE : Color.GRAY);
			float cx = getWidth() - radius - (mTotalPageSize - 1 - i) * radius * 3;
			canvas.drawCircle(cx, radius, radius, mPaint);
		}
	}
}
