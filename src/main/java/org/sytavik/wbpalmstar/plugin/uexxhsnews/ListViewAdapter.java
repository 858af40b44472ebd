/*
 * Feeds a news list view. Content items become rows, and unless image mode is "1", a non-empty
 * banner list adds a first row holding a swiping banner pager with a page indicator and a title.
 * The constructor copies both lists and starts a timer whose 5-second ticks post to a handler,
 * which moves the pager on one page while it is idle. The pager's listener keeps that idle state,
 * the indicator, the title and the pager's stored index in step. Content rows show either one
 * thumbnail or a strip of network images, fetched through the image loader cache with each view
 * tagged by its URL. addList appends content and reload replaces both lists, while the mode and
 * background setters only store values that later getView calls read.
 */
package org.sytavik.wbpalmstar.plugin.uexxhsnews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.sytavik.wbpalmstar.base.cache.BytesArrayFactory.BytesArray;
import org.sytavik.wbpalmstar.base.cache.ImageLoadTask;
import org.sytavik.wbpalmstar.base.cache.ImageLoadTask.ImageLoadTaskCallback;
import org.sytavik.wbpalmstar.base.cache.ImageLoaderManager;
import org.sytavik.wbpalmstar.engine.ESystemInfo;
import org.sytavik.wbpalmstar.engine.universalex.EUExUtil;

@SuppressWarnings("rawtypes")
public class ListViewAdapter extends BaseAdapter {
	/**
	 * Content rows in order; in modes other than "1" with banners present, row n shows element n -
	 * 1.
	 */
	private ArrayList<CategoryInformation> myList = new ArrayList<CategoryInformation>();
	/**
	 * Banners shown in the pager at row 0; each new BannerImageAdapter is built from this list.
	 */
	private ArrayList<CategoryInformation> mBannerList = new ArrayList<CategoryInformation>();
	private LayoutInflater mInflater;
	private Context mContext;
	@SuppressWarnings("unused")
	private static final String TAG = "myTabViewPagerAdapter";
	private int currIndex;// 当前页卡编号
	/**
	 * Reassigned each time the banner row is built, so it always refers to the most recent banner
	 * view.
	 */
	private ChildViewPager bannerViewPager;
	/**
	 * Last scroll state reported by the banner pager; the handler only moves the pager while this
	 * is idle, so a tick never interrupts a drag or a settling swipe.
	 */
	private int currentPageState = ViewPager.SCROLL_STATE_IDLE;
	/**
	 * Null until the first banner row is built, which is why the handler checks it before touching
	 * the pager.
	 */
	private BannerImageAdapter bannerPageAdapter;
	private ImageLoaderManager loaderManager;
	/**
	 * Compared only with "1": that value removes the banner row and hides both image areas of
	 * content rows.
	 */
	private String imgModeType = "0";//显示的是否是大图模式（有无横向小图合集）
	/**
	 * "1" selects the dark colour set for the banner title and the rows; any other value uses the
	 * light set.
	 */
	private String showModeType = "0";//显示的是否是黑色夜模式
	private String bannerImgBgPath;
	/**
	 * Placeholder put into every image view before its download, so a reused row doesn't keep the
	 * previous item's picture; null until setItemImgBgPath runs.
	 */
	private Bitmap itemImgBgBitmap;

	private Timer timer;
	private AutoScrollTimerTask timerTask;
	
	
	

	/**
	 * Built with the no-argument constructor, so it runs on the Looper of the thread that creates
	 * the adapter; the timer thread only sends it empty messages, and the pager is moved here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (currentPageState == ViewPager.SCROLL_STATE_IDLE) {
				if (bannerPageAdapter == null) {
					return;
				}
				int current = bannerViewPager.getCurrentItem();
				bannerViewPager.setCurrentItem(current + 1, true);// 平滑滚动到下一张
			}

		};
	};

	/**
	 * 用于自动滚动banner的timer任务
	 */
	private class AutoScrollTimerTask extends TimerTask {
		/**
		 * The cast needs mContext to be an Activity; it runs on the timer's own thread.
		 */
		public void run() {
			// Once the page's activity is destroyed, the timer and its thread end.
			if (((Activity) mContext).isDestroyed()) {
				timer.cancel();
				return;
			}
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Both lists are copied element by element, so later changes to the caller's lists don't reach
	 * the adapter; a null or empty list leaves the matching list empty.
	 */
	public ListViewAdapter(Context context, ArrayList<CategoryInformation> bannerList,
			ArrayList<CategoryInformation> contentList) {
		super();
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		if (contentList != null && contentList.size() > 0) {
			for (CategoryInformation categoryInformation : contentList) {
				myList.add(categoryInformation);
			}
		}
		if (bannerList != null && bannerList.size() > 0) {
			for (CategoryInformation categoryInformation : bannerList) {
				mBannerList.add(categoryInformation);
			}
		}
		// Supplies the cache lookups and background downloads used by asyncLoadImage.
		loaderManager = ImageLoaderManager.initImageLoaderManager(mContext);
		notifyDataSetChanged();
		if (timer == null) {
			timer = new Timer();
			timerTask = new AutoScrollTimerTask();
			// First advance comes 5 s after construction, then every 5 s, even before any banner
			// view exists. The tick is ignored until then, and ends the timer once the activity is
			// destroyed.
			timer.schedule(timerTask, 5000, 5000);
		}
		
	}
	
	
	/**
	 * Appends content items at the end and leaves banners untouched; a null result changes nothing
	 * and triggers no refresh.
	 */
	public void addList(MyCategoryInformation result) {
		if (result != null) {
			myList.ensureCapacity(myList.size()+result.getContentList().size());
			for (CategoryInformation information : result.getContentList()) {
				myList.add(information);
			}
			notifyDataSetChanged();
		} else {
			return;
		}
	}

	/**
	 * Replaces both lists, and a null result leaves both empty, which also drops the banner row.
	 * Resetting the scroll state lets auto-scroll resume even if the old pager was mid-swipe when
	 * its data went away.
	 */
	public void reload(MyCategoryInformation result) {
		myList.clear();
		mBannerList.clear();
		currentPageState = ViewPager.SCROLL_STATE_IDLE;
		if (result != null) {
			myList.ensureCapacity(result.getContentList().size());
			mBannerList.ensureCapacity(result.getBannerList().size());
			for (CategoryInformation information : result.getContentList()) {
				myList.add(information);
			}

			for (CategoryInformation information : result.getBannerList()) {
				mBannerList.add(information);
			}
		}
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		// A row per item; outside mode "1", banners add their row at the top. With 5 items and
		// banners, mode "1" gives 5 and other modes give 6.
		int i = 0;
		if (myList!=null) {
			if ("1".equals(imgModeType)) {
				i = myList.size();
			}else {
				i = mBannerList.size()!=0 ? myList.size()+1 : myList.size();
			}
		}
		return i;
	}

	/**
	 * Returns a new list holding at most one item and always reads myList at position - 1:
	 * position 3 gives element 2, while 0 or anything past myList.size() gives an empty list.
	 */
	@Override
	public ArrayList<CategoryInformation> getItem(int position) {
		ArrayList<CategoryInformation> items = new ArrayList<CategoryInformation>();
		if (position < myList.size()+1&&position >0 ) {
			items.add(myList.get(position-1));
		}
		return items;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Row 0 becomes the banner when image mode isn't "1" and banners exist; every other row is
	 * bound as a content row from a cached holder.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		//*如果当前的模式不是大图模式且有banner数据就加载banner view数据
		if (position == 0&&!"1".equals(imgModeType)&&mBannerList.size()!=0) {
			// Inflated without reusing convertView, so every call builds a fresh pager and
			// replaces bannerViewPager, bannerPageAdapter and their listeners.
			convertView = mInflater.inflate(EUExUtil.getResLayoutID("plugin_xhwnews_listview_banner_item"), null);
			/* 最外层大布局 */
			RelativeLayout relativeLayout = (RelativeLayout) convertView
					.findViewById(EUExUtil.getResIdID("relativeLayout"));
			TextView showempty = (TextView) convertView.findViewById(EUExUtil.getResIdID("showempty"));// 显示没有内容

			if (mBannerList.size() == 0 && myList.size() == 0) {
				relativeLayout.removeAllViews();
				relativeLayout.setVisibility(View.GONE);
				showempty.setVisibility(View.VISIBLE);
			} else {
				relativeLayout.setVisibility(View.VISIBLE);
				showempty.setVisibility(View.GONE);
				/* 滑动图片所在viewpager */
				bannerViewPager = (ChildViewPager) convertView
						.findViewById(EUExUtil.getResIdID("banner_viewpager"));
				/* id，name为banner_page_indictor的page指示view */
				final PageIndicator bannerPageIndicator = (PageIndicator) convertView
						.findViewById(EUExUtil.getResIdID("banner_page_indictor"));
				/* 图片标题 */
				final TextView bannertitle = (TextView) convertView
						.findViewById(EUExUtil.getResIdID("bannertitle"));
				final LinearLayout bannertitleLinearLayout = (LinearLayout) convertView
						.findViewById(EUExUtil.getResIdID("bannertitleLinearLayout"));

				//改变版块的文字颜色和背景颜色
				if (!"1".equals(showModeType)) {
					bannertitle.setTextColor(EUExUtil.getResColorID("black"));
					String colorS = getBannerBackColor();
					// The stored background is read as a decimal integer colour value, so the
					// preference must hold digits such as "-1" rather than a "#RRGGBB" string.
					bannertitleLinearLayout.setBackgroundColor(Integer.parseInt(colorS));
				} else {
					bannertitle.setTextColor(ImageColorUtils
							.parseColor("#7F7F7F"));
					bannertitleLinearLayout.setBackgroundColor(ImageColorUtils.parseColor("#1E1F20"));
					bannerViewPager.setBackgroundColor(ImageColorUtils.parseColor("#1E1F20"));
				}

				bannerPageAdapter = new BannerImageAdapter(mContext,
						mBannerList,showModeType,bannerImgBgPath);
				bannerViewPager.setAdapter(bannerPageAdapter);
				bannerViewPager.setOnPageChangeListener(new OnPageChangeListener() {

					@Override
					public void onPageScrollStateChanged(int state) {
						// Feeds the idle check in the handler.
						currentPageState = state;
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageSelected(int index) {
						// Any exception here, such as one from a missing or malformed stored font
						// colour, is printed, and the remaining updates for this page are skipped.
						try {
							String bannerFontColor = getBannerFontColor();
							
							
							// Maps the pager position back to a banner index by the banner
							// adapter's item count; if that count is 3, position 32769 gives index
							// 0.
							int nowIndex = index%bannerPageAdapter.getItemCount();
							bannerPageIndicator.setCurrentPage(nowIndex);
							// Stored on the pager so a tap opens the banner currently showing.
							bannerViewPager.setmIndex(nowIndex);
							if (nowIndex < mBannerList.size()) {
								
								bannertitle.setTextColor(Color.parseColor(bannerFontColor));
							}
							bannertitle.setTextSize(14);
							
							if (mBannerList.size()!=0) {
								bannertitle.setText(mBannerList.get(nowIndex)
										.getTitle());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
				bannerPageIndicator.setPageOriginal(true);
				// The indicator's page count equals the banner count, which matches the index
				// range produced in onPageSelected.
				bannerPageIndicator.setTotalPageSize(mBannerList.size());
				bannerViewPager
						.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {

							@Override
							public void onSingleTouch() {
								// Reads the index that onPageSelected keeps current; a null item
								// opens nothing.
								CategoryInformation categoryInformation = bannerPageAdapter
										.getItem(bannerViewPager.getmIndex());
								// mContext must be a MainPageActivity for the banner's title and
								// ID to be forwarded as a selection.
								if (categoryInformation != null) {
									String articleTitle = categoryInformation
											.getTitle();
									String  articleId = categoryInformation.getID();
									((MainPageActivity) mContext).getEUExXHSNews().onItemSelected(articleTitle,articleId);

								}

							}
						});
				
				if (mBannerList.size()!=0) {
					// Starts on the largest multiple of the banner count not above 32767, so the
					// position modulo the count is 0: for 3 banners, 32767 % 3 = 1 and pos =
					// 32766.
					int pos = 32767-(32767 % mBannerList.size());
					bannerViewPager.setCurrentItem(pos,true);
				}
			}
			if ("1".equals(imgModeType)) {
				convertView.setVisibility(View.GONE);
			}else {
				convertView.setVisibility(View.VISIBLE);
			}

		} else {// viewpager以下的数据
			
			ListViewHolder holder;
			if (convertView == null) {// 优化listview 复用convertView
				holder = new ListViewHolder();
				convertView = mInflater.inflate(
						EUExUtil.getResLayoutID("plugin_xhwnews_listview_item"), null);
				/* 列表条目上的图片 */
				holder.ivImage = (ImageView) convertView
						.findViewById(EUExUtil.getResIdID("imageView"));
				/* 列表条目上的标题 */
				holder.tvTitle = (TextView) convertView
						.findViewById(EUExUtil.getResIdID("title"));
				/* 列表条目上的简介 */
				holder.tvDescription = (TextView) convertView
						.findViewById(EUExUtil.getResIdID("discription"));
				/* 列表条目上的日期和来源 */
				holder.timefrom = (TextView) convertView
						.findViewById(EUExUtil.getResIdID("timefrom"));
				
				holder.imgLinearLayout = (LinearLayout) convertView
						.findViewById(EUExUtil.getResIdID("imgLinearLayout"));

				/* 每个item */
				holder.itemLayout = (RelativeLayout) convertView
						.findViewById(EUExUtil.getResIdID("itemLayout"));
				holder.imgHorizontal = (HorizontalScrollView) convertView
						.findViewById(EUExUtil.getResIdID("imgHorizontal"));
				holder.rImageLinearLayout = (LinearLayout) convertView
						.findViewById(EUExUtil.getResIdID("rImageLinearLayout"));
				convertView.setTag(holder);
			} else {
				holder = (ListViewHolder) convertView.getTag();
			}
			// The banner row is never tagged, so when the list hands it back for reuse, getTag()
			// returns null and a content row is inflated in its place.
			if (holder == null) {// 复用的convertView没有holder时重新创建
				holder = new ListViewHolder();
				convertView = mInflater.inflate(
						EUExUtil.getResLayoutID("plugin_xhwnews_listview_item"), null);
				/* 列表条目上的图片 */
				holder.ivImage = (ImageView) convertView
						.findViewById(EUExUtil.getResIdID("imageView"));
				/* 列表条目上的标题 */
				holder.tvTitle = (TextView) convertView
						.findViewById(EUExUtil.getResIdID("title"));
				/* 列表条目上的简介 */
				holder.tvDescription = (TextView) convertView
						.findViewById(EUExUtil.getResIdID("discription"));
				/* 列表条目上的日期和来源 */
				holder.timefrom = (TextView) convertView
						.findViewById(EUExUtil.getResIdID("timefrom"));
				
				holder.imgLinearLayout = (LinearLayout) convertView
						.findViewById(EUExUtil.getResIdID("imgLinearLayout"));

				/* 每个item */
				holder.itemLayout = (RelativeLayout) convertView
						.findViewById(EUExUtil.getResIdID("itemLayout"));
				holder.imgHorizontal = (HorizontalScrollView) convertView
						.findViewById(EUExUtil.getResIdID("imgHorizontal"));
				holder.rImageLinearLayout = (LinearLayout) convertView
						.findViewById(EUExUtil.getResIdID("rImageLinearLayout"));
				convertView.setTag(holder);
			}
			
			if (holder!=null) {
				CategoryInformation information = null;

				// In mode "1", row n is element n. Otherwise the banner row shifts content by one
				// when banners exist, so row 3 is element 2 with banners and element 3 without.
				// Rows past the end leave information null and only get colours and the
				// placeholder.
				if (("1".equals(imgModeType))) {
					if (position<myList.size()) {
						information = myList.get(position);
					}
				}else {//不是大图模式
					//*** 如果模式不是大图模式才去掉header
					if (position > 0 && mBannerList.size()!=0) {
						if (position-1 < myList.size()) {
							information = myList.get(position - 1);
						}
					} else {
						if (position < myList.size()) {
							information = myList.get(position);
						}
					}
				}

				//按照要求设置文字颜色
				if (!"1".equals(showModeType)) {
					holder.tvTitle.setTextColor(ImageColorUtils.parseColor("#000000"));
					holder.tvDescription.setTextColor(ImageColorUtils.parseColor("#696969"));
					holder.timefrom.setTextColor(ImageColorUtils.parseColor("#696969"));
				} else {
					holder.tvTitle.setTextColor(ImageColorUtils.parseColor("#7F7F7F"));
					holder.tvDescription.setTextColor(ImageColorUtils.parseColor("#7F7F7F"));
					holder.timefrom.setTextColor(ImageColorUtils.parseColor("#7F7F7F"));
				}
				//设置默认图片
				holder.ivImage.setImageBitmap(itemImgBgBitmap);
				
				if (information!=null) {
					// "0" means a single thumbnail; any other value, null included, takes the
					// multi-image branch.
					if ("0".equals(information.getIsMoreImg())) {//单图模式
						holder.tvTitle.setText(information.getTitle());
						if (TextUtils.isEmpty(information.getDescription())) {
							holder.tvDescription.setVisibility(View.GONE);
						}else {
							holder.tvDescription.setText(information.getDescription());
							holder.tvDescription.setVisibility(View.VISIBLE);
						}
						String pubTime = information.getCreateTime();//发表时间
						String sourceName = information.getSourceName();// 来源
						if (sourceName!=null&&!sourceName.equals("")) {
							holder.timefrom.setText(formatTime(pubTime) + " 来源："+ sourceName);
						} else {
							holder.timefrom.setText(formatTime(pubTime));
						}
						
						//加载图片
						String imgUrl = information.getThumbnail();//图片地址
						
						if (TextUtils.isEmpty(imgUrl)) {
							holder.rImageLinearLayout.setVisibility(View.GONE);
						}else {
							// asyncLoadImage tags the view with this URL, so a late download for a
							// row already rebound to another item is dropped.
							asyncLoadImage(holder.ivImage, imgUrl,parent);
							holder.rImageLinearLayout.setVisibility(View.VISIBLE);
						}

						//隐藏掉横向3小图模式
						holder.imgHorizontal.setVisibility(View.GONE);
						holder.imgLinearLayout.setVisibility(View.GONE);
						
					}else {
						/**多图片模式*/
						//显示横向3个小图
						if (information!=null) {
							
							holder.tvTitle.setText(information.getTitle());

							// The description is shown only in mode "1" or with fewer than 3 image
							// URLs, the cases where the strip ends up hidden; with 3 or more it
							// gives way to the strip.
							if (("1".equals(imgModeType))||information.getImgUrls().length<3) {
								if (TextUtils.isEmpty(information.getDescription())) {
									holder.tvDescription.setVisibility(View.GONE);
								}else {
									holder.tvDescription.setText(information.getDescription());
									holder.tvDescription.setVisibility(View.VISIBLE);
								}
							}else {
								holder.tvDescription.setVisibility(View.GONE);
							}

							String sourceName = information.getSourceName();
							if (sourceName!=null&&!sourceName.equals("")) {
								holder.timefrom.setText(formatTime(information.getCreateTime()) + " 来源："+ sourceName);
							} else {
								holder.timefrom.setText(formatTime(information.getCreateTime()));
							}
							holder.imgHorizontal.setVisibility(View.VISIBLE);
							holder.rImageLinearLayout.setVisibility(View.GONE);
							holder.imgLinearLayout.setVisibility(View.VISIBLE);

							// Removes thumbnails added by an earlier binding of this reused row
							// before this item's are added.
							holder.imgLinearLayout.removeAllViews();
							
							/**
							 * 在多图片模式动态把图片加到ImageView中去
							 */
	        		        String[] imgUrls = information.getImgUrls();
	        		        // 110 x 100 dp converted to pixels with the engine's display metrics;
	        		        // the margins of 5 set below are raw pixels.
	        		        int width = (int) TypedValue.applyDimension(
	            					TypedValue.COMPLEX_UNIT_DIP, 110,
	            					ESystemInfo.getIntence().mDisplayMetrics);
	            			int height = (int) TypedValue.applyDimension(
	            					TypedValue.COMPLEX_UNIT_DIP, 100,
	            					ESystemInfo.getIntence().mDisplayMetrics);
	                		if (imgUrls!=null && imgUrls.length>=3) {
	                			// Every URL gets its own image view, not only the first three; an
	                			// empty URL keeps the placeholder.
	                			for (int i = 0,length=imgUrls.length; i < length; i++) {
	                				ImageView imageView  = new ImageView(mContext);
	                				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
	                				lp.topMargin = 5;
	                				lp.leftMargin = 5;
	                				lp.rightMargin = 5;
	                				lp.bottomMargin = 5;
	                				lp.gravity = Gravity.CENTER;
	                				imageView.setLayoutParams(lp);

	                				//设置默认图片
	                				imageView.setImageBitmap(itemImgBgBitmap);
	                				
	                				//加载网络图片
	                				if (!TextUtils.isEmpty(imgUrls[i])) {
	                					asyncLoadImage(imageView, imgUrls[i],holder.imgLinearLayout );
	    							}

	                				holder.imgLinearLayout.addView(imageView);
								}
							}else {//如果小图片的个数小于 3 就换成只显示第一张大图
								// With fewer than 3 URLs, the item falls back to its single
								// thumbnail, as in the single-image branch.
								holder.imgLinearLayout.setVisibility(View.GONE);
								holder.imgHorizontal.setVisibility(View.GONE);
								
								String imgUrl = information.getThumbnail();
								if (TextUtils.isEmpty(imgUrl)) {
									holder.rImageLinearLayout.setVisibility(View.GONE);
								}else {
									asyncLoadImage(holder.ivImage, imgUrl,parent);
									holder.rImageLinearLayout.setVisibility(View.VISIBLE);
								}

							}
						}
					}
				}
				
				// Runs after the branches above and takes precedence over them: mode "1" hides
				// both image areas, and any other mode makes the strip container visible.
				if (("1".equals(imgModeType))) {
					holder.rImageLinearLayout.setVisibility(View.GONE);
					holder.imgHorizontal.setVisibility(View.GONE);
				}else {
					holder.imgHorizontal.setVisibility(View.VISIBLE);
				}
				
			}

		}
		return convertView;
	}

	/**Listview 以下的单项模块对应的数据**/
	private class ListViewHolder {
		public ImageView ivImage;
		public TextView tvTitle;
		public TextView tvDescription;
		public TextView timefrom;
		public RelativeLayout itemLayout;
		public HorizontalScrollView imgHorizontal;
		public LinearLayout imgLinearLayout;
		public LinearLayout rImageLinearLayout;

	}
	
	@SuppressLint("SimpleDateFormat")
	public String formatTime(String time) {
		String text = "";
		if (!TextUtils.isEmpty(time)) {
			// Sets the process-wide default zone and the user.timezone property on every call, so
			// later formatting elsewhere that uses the default zone is affected too.
			System.setProperty("user.timezone", "Asia/Shanghai");
			TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
			TimeZone.setDefault(tz);
			SimpleDateFormat format = new SimpleDateFormat("yyyy 年 MM 月 dd 日  HH:mm");
			// The 1000l makes the product a long; in int it would overflow past 2147483 seconds,
			// about 24.8 days.
			text = format.format(new Date(Integer.parseInt(time) * 1000l));
		}else {
			text = "未知";
		}
		return text;
	}



	/**
	 * 异步获取图片，并指定图片应该放到对应的视图当中。图片获取逻辑为： 
	 * 1，如果该图片有缓存，就直接拿缓存中的图片进行显示 
	 * 2，如果该图片没有缓存，就从网络下载，下载成功后显示
	 * @param image 用于显示图片的视图
	 * @param imageUrl 图片地址
	 * @param parent 父视图
	 */
	private void asyncLoadImage(final ImageView image,final String imageUrl,ViewGroup parent) {
		// Tagging must come first, because the download callback compares against this tag, and a
		// reused view is re-tagged by its next binding.
		image.setTag(imageUrl);
		Bitmap bitmap = loaderManager.getCacheBitmap(imageUrl);
		// A cache hit is shown at once. Otherwise the bitmap is downloaded in the background, and
		// a null result, or a view tagged since with another URL, keeps what the view shows.
		if (bitmap == null) {
			ImageLoadTask task = new ImageLoadTask(imageUrl){

				@Override
				protected BytesArray transBitmapToBytesArray(
						Bitmap source) {
					return null;
				}

				@Override
				protected Bitmap doInBackground() {
					// Fetches the bitmap from the URL; the callback registered below receives the
					// result.
					return NetUtility.downloadNetworkBitmap(imageUrl);
				}};
			task.addCallback(new ImageLoadTaskCallback() {
				@Override
				public void onImageLoaded(ImageLoadTask task, Bitmap bitmap) {
					if(bitmap != null && imageUrl.equals(image.getTag())) {
						image.setImageBitmap(bitmap);
					}
				}

			});
			loaderManager.asyncLoad(task);
		} else {
			image.setImageBitmap(bitmap);
		}
	}


	/**
	 * Only stored; since mode "1" also changes getCount, the new value shows once the list next
	 * asks for its count and rows.
	 */
	public void setImgModeType(String imgModeType) {
		this.imgModeType = imgModeType;
	}
	
	/**
	 * Read on the next getView; rows already bound keep their colours until redrawn.
	 */
	public void setShowModeType(String showModeType) {
		this.showModeType = showModeType;
	}
	
	/**
	 * Passed only to BannerImageAdapters created afterwards, so it must be set before the banner
	 * row is built to affect it.
	 */
	public void setBannerImgBgPath(String bannerImgBgPath) {
		this.bannerImgBgPath = bannerImgBgPath;
	}
	
	/**
	 * Decodes the placeholder at once; rows bound afterwards get the new bitmap.
	 */
	public void setItemImgBgPath(String itemImgBgPath) {
		this.itemImgBgBitmap = ImageColorUtils.getImage(mContext, itemImgBgPath);
	}
	
	/**
	 * Held for callers only; nothing in this adapter reads it.
	 */
	private XListView xListView;

	public XListView getxListView() {
		return xListView;
	}

	public void setxListView(XListView xListView) {
		this.xListView = xListView;
	}
	

	
	/*** 得到文字颜色**/
	public String getBannerFontColor(){
		// The preference file and key share one name; returns null when no colour is stored, and
		// onPageSelected passes the value to Color.parseColor.
		SharedPreferences sPreferences = mContext.getSharedPreferences("org.sytavik.wbpalmstar.plugin.uexxhsnews.setBannerFontColor",Context.MODE_PRIVATE);
		return sPreferences.getString("org.sytavik.wbpalmstar.plugin.uexxhsnews.setBannerFontColor", null);
	}
	
	/*** 得到背景颜色**/
	public String getBannerBackColor(){
		// Same layout as the font colour; the banner row parses this value with Integer.parseInt.
		SharedPreferences sPreferences = mContext.getSharedPreferences("org.sytavik.wbpalmstar.plugin.uexxhsnews.setBannerBackColor",Context.MODE_PRIVATE);
		return sPreferences.getString("org.sytavik.wbpalmstar.plugin.uexxhsnews.setBannerBackColor", null);
	}
	
	

	
	

}
