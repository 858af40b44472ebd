/*
 * A horizontally scrolling row of tab titles kept in step with a ViewPager. setAllTitle inflates
 * one item per title into the view's LinearLayout child, and a click restyles all titles from the
 * ConfigJsonModel, highlights the clicked one and moves the pager. setLine applies the same
 * highlight to currentIndex and reports that index through EUExXHSNews.pageCallBack. setViewPager
 * scrolls by a distance worked out from item width, the tracked scroll edges and the screen width.
 * The model must be set before setAllTitle is called with a non-empty list, because setLine then
 * reads it.
 */
package org.sytavik.wbpalmstar.plugin.uexxhsnews;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.sytavik.wbpalmstar.engine.universalex.EUExUtil;

public class MyHorizontalScrollView extends HorizontalScrollView {
	// 首页标题集合
	private List<String> titleList = new ArrayList<String>();
	/**
	 * Screen width in pixels, read once at construction; half of it is the point setViewPager
	 * centres the selected title on.
	 */
	private int displayWidth;
	/**
	 * Width of the first title item, used for every position, so the scroll maths assumes equal
	 * item widths; stays 0 until the layout listener finds a child.
	 */
	private int width;
	/**
	 * Visible scroll edges, kept current by onScrollChanged.
	 */
	private int left;
	private int right;
	private int scrollViewWidth;
	/**
	 * currentIndex is the title to highlight; oldIndex is the one highlighted by the previous
	 * setLine call.
	 */
	private int currentIndex;
	private int oldIndex;
	private Activity mContext;
	private LinearLayout horizontalLayout;
	private ViewPager viewPager;
	private boolean isAnim;
	/**
	 * Last on-screen position of a selected title, written by getCurrXY; the previous pair is the
	 * animation start.
	 */
	private int x;
	private int y;
	public ConfigJsonModel model;
	List<TextView> textViewList;
	
	// 显示模式，为"1"时标题文字为灰色，否则为白色
    private String showModeType = "0";
	
	public MyHorizontalScrollView(Context context) {
		super(context);
		// The context must be an Activity or this cast throws, since initView uses its window
		// manager and setAllTitle its layout inflater.
		mContext = (Activity) context;
		
		initView(mContext);
	}

	public ConfigJsonModel getModel() {
		return model;
	}

	public void setModel(ConfigJsonModel model) {
		this.model = model;
	}

	public MyHorizontalScrollView(Context context,AttributeSet attrs) {
		super(context, attrs);
		mContext = (Activity) context;
		
		initView(mContext);
	}
	
	// 初始化数据
	private void initView(Activity context) {
		DisplayMetrics metric = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metric);
		displayWidth = metric.widthPixels; // 获取屏幕宽度
		
		getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						if (horizontalLayout == null) {
							// The first child must be a LinearLayout; it is cached in the same
							// field setAllTitle and setLine use.
							horizontalLayout = (LinearLayout) getChildAt(0);
						}
						// The listener stays registered until a title exists, so width is measured
						// from a real item, and is removed so later layout passes don't overwrite
						// it.
						if (horizontalLayout.getChildCount() > 0) {
							width = horizontalLayout.getChildAt(0).getWidth(); // 获取子项item的宽度
							scrollViewWidth = MyHorizontalScrollView.this.getWidth(); // 获取scrollView的宽度
							Log.e("tag", "width = " + width);
							MyHorizontalScrollView.this
									.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
						}
					}
				});
	}

	public void setPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}
	
	// 根据点击索引设置选中项和滚动位置
	public void setViewPager(int position) {
		Log.e("tag", "left = " + left);
		// For example, with width 100, position 3, left 0 and displayWidth 1080, leftCenterX is
		// 350 and scrollX is 350 - 540 = -190. HorizontalScrollView clamps a negative scroll at the
		// start.
		int leftCenterX = width * position + width / 2 - left; // 屏幕左边缘到选中的子项中点距离
		Log.e("tag", "leftCenterX = " + leftCenterX);
		int rightCenterX = right - (width * position + width / 2); // 屏幕右边缘到选中的子项中点距离
		Log.e("tag", "rightCenterX = " + rightCenterX);
		int center = displayWidth / 2; // 屏幕中心
		Log.e("tag", "center = " + center);
		// scrollBy is relative, which is why leftCenterX already subtracts the current left
		// offset.
		int scrollX = leftCenterX - center;
		Log.e("tag", "scrollX = " + scrollX);
		currentIndex = position;
		setLine();
		
		scrollBy(scrollX, 0);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		left = l;
		// scrollViewWidth is 0 until the layout listener has run, so right equals left before
		// that.
		right = left + scrollViewWidth;
	}

	public boolean isAnim() {
		return isAnim;
	}

	public void setAnim(boolean isAnim) {
		this.isAnim = isAnim;
	}

	//设置所有的标题，点击标题切换到对应的页面
	public void setAllTitle(final List<String> list, final MainPageActivity context) {
		titleList.clear();
		titleList.addAll(list);
		if (horizontalLayout == null) {
			horizontalLayout = (LinearLayout) getChildAt(0);
		}
		
		horizontalLayout.removeAllViews();
		textViewList = new ArrayList<TextView>();
		textViewList.clear();
		for (int i = 0; i < list.size(); i++) {
			View view = mContext.getLayoutInflater().inflate(
					EUExUtil.getResLayoutID("plugin_xhwnews_title_item"), null);
			TextView textView = (TextView) view
					.findViewById(EUExUtil.getResIdID("item_text"));
			
			textViewList.add(textView);
			
			textView.setTextColor("1".equals(this.showModeType) ? ImageColorUtils.parseColor("#7F7F7F") : ImageColorUtils.parseColor("#ffffff"));
			
			// The tag carries the index so the shared click code knows which title was tapped.
			view.setTag(i);
			textView.setText(list.get(i));
			view.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					int item = (Integer) v.getTag();
					context.setTitleClick(true);
					Log.i("btnNormalFontSize", getModel().btnNormalFontSize);
					for (int j = 0; j < list.size(); j++) {
						// Sizes and colours come from the model as strings: parseInt throws on a
						// non-integer size and Color.parseColor throws on an unknown colour.
						textViewList.get(j).setTextSize(Integer.parseInt(getModel().btnNormalFontSize));
						textViewList.get(j).setTextColor(Color.parseColor(getModel().btnNormalFontColor));
						textViewList.get(j).setBackgroundColor(Color.parseColor("#00000000"));
					}
					textViewList.get(item).setTextSize(Integer.parseInt(getModel().btnSelectedFontSize));
					textViewList.get(item).setTextColor(Color.parseColor(getModel().btnSelectedFontColor));
					
					// The old position is saved before getCurrXY overwrites it, so the 10 ms
					// translation runs from the last selected title to the clicked one.
					int x1 = x;
					int y1 = y;
					Log.i("System.out", "x1=" + x1 + "y1==" + y1);
					getCurrXY(item);
					Animation tr = new TranslateAnimation(x1, x, y1, y); 
					tr.setDuration(10); 
					textViewList.get(item).setAnimation(tr);
					textViewList.get(item).setBackgroundDrawable(setShapeBgColor(getModel().btnSelectedBgColor));
					
					viewPager.setCurrentItem(item, true);
					Log.i("animation", "oldIndex=="+oldIndex+"item--"+item);
			}

		});
			horizontalLayout.addView(view);
	}
	// After a rebuild the first title is selected; getChildAt returns null for an oldIndex beyond
	// the new child count, so setLine skips it.
	currentIndex=0;
	setLine();
}

	/**
	 * Only resets colours by showModeType, grey for "1", without reading the model.
	 */
	public void setTitleColor() {
		int count = horizontalLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			TextView textView = (TextView) horizontalLayout.getChildAt(i)
					.findViewById(EUExUtil.getResIdID("item_text"));
			textView.setTextColor("1".equals(this.showModeType) ? ImageColorUtils.parseColor("#7F7F7F") : ImageColorUtils.parseColor("#FFFFFF"));
		}
	}
	
	/**
	 * 对 选中Title进行处理
	 */
	private void setLine() {
		// The null checks cover indexes outside the current children, such as with an empty title
		// list.
		if (horizontalLayout.getChildAt(oldIndex)!= null ) {
			horizontalLayout.getChildAt(oldIndex)
		  	.findViewById(EUExUtil.getResIdID("line")).setVisibility(View.GONE); 
		}
		
		if (horizontalLayout.getChildAt(currentIndex)!= null) {
			horizontalLayout.getChildAt(currentIndex)
			  .findViewById(EUExUtil.getResIdID("line")).setVisibility(View.GONE); 
			
			// Every title is reset to the normal style first, so only currentIndex ends up with
			// the selected size, colour and background.
			for (int j = 0; j < textViewList.size(); j++) {
				textViewList.get(j).setTextSize(Integer.parseInt(getModel().btnNormalFontSize));
				textViewList.get(j).setTextColor(Color.parseColor(getModel().btnNormalFontColor));
				textViewList.get(j).setBackgroundColor(Color.parseColor("#00000000"));;
			}
			textViewList.get(currentIndex).setTextSize(Integer.parseInt(getModel().btnSelectedFontSize));
			textViewList.get(currentIndex).setTextColor(Color.parseColor(getModel().btnSelectedFontColor));
			
			
			int x1 = x;
			int y1 = y;
			getCurrXY(currentIndex);
			Animation tr = new TranslateAnimation(x1, x, y1, y); 
			tr.setDuration(10); 
			textViewList.get(currentIndex).setAnimation(tr);
			textViewList.get(currentIndex).setBackgroundDrawable(setShapeBgColor(getModel().btnSelectedBgColor));
			
		}
			// These run even when no child exists at currentIndex, so the static pageCallBack must
			// already be set.
			oldIndex=currentIndex;
			Log.i("currentIndex", "currentIndex=="+currentIndex);
			EUExXHSNews.pageCallBack.callBack(oldIndex);
	}

	
	public void setShowModeType(String showModeType) {
        this.showModeType = showModeType;
	}
	public GradientDrawable setShapeBgColor(String colorStr) {
		// Builds a filled background with 12-pixel rounded corners from a colour string.
		GradientDrawable gr = new GradientDrawable();
		gr.setColor(Color.parseColor(colorStr));
		gr.setCornerRadius(12F);
		return gr;

	}
	public void getCurrXY(int item) {
		int[] xy = new int[2];
		// Reads the title's current screen coordinates into x and y.
		textViewList.get(item).getLocationOnScreen(xy);
		x = xy[0];
		y = xy[1];
		Log.i("System.out", "x:"+x+"y:"+y);
	}

}
