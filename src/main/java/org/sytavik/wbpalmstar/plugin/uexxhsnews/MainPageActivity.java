/*
 * Shows a tabbed news screen. It reads category titles, display modes and a color config from the
 * launching Intent, colors the tab strip and pager, and then fetches article lists for one or two
 * categories per load on an AsyncTask. Fetched JSON is cached in the "main_prefs"
 * SharedPreferences under keys built from the tab index, and onCreate clears that file, so the
 * cache only serves as an offline fallback within one activity instance. onPostExecute builds or
 * updates the TabViewPagerAdapter and installs a page listener that starts further loads as pages
 * change. Only one load runs at a time, because loadArticleList ignores calls while asyncTask is
 * non-null.
 */
package org.sytavik.wbpalmstar.plugin.uexxhsnews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.sytavik.wbpalmstar.base.BUtility;
import org.sytavik.wbpalmstar.engine.universalex.EUExUtil;

/**
 * Only the "addItem" view is registered as a click target, and its clicks are forwarded to
 * callImgBack.
 */
public class MainPageActivity extends Activity implements View.OnClickListener {

    private EUExXHSNews mXinHuaShe;
    /**
     * Stays null until setCallImgBack is called, and until then onClick does nothing.
     */
    private EUExXHSNews.CallImgBack callImgBack;
    /**
     * 用于保存应用数据的参数名
     */
    public static final String MAIN_PREFS = "main_prefs";
    public static final String TITLE_PREFS = "title_prefs";
    public static final String ARTICLE_LIST_PREFS = "article_list_prefs";
    /**
     * Holds the same string as ARTICLE_LIST_PREFS, so cache keys differ only by their index
     * prefix; index 1 gives "1article_list_prefs" with either constant.
     */
    public static final String ARTICLE_LIST_PREFS1 = "article_list_prefs";
    /**
     * Article list URLs are this prefix plus a URL-encoded category ID; for example, ID "a b"
     * yields baseUrl + "a+b".
     */
    private String baseUrl;
    /**
     * These hold the encoded IDs of the most recent load and start empty, so a URL built before
     * any encoding is just baseUrl.
     */
    private String firstFidUrl = "";
    private String secondFidUrl = "";
    private ArrayList<CategoryInformation> titleResult;
    /**
     * The page last handled by the page listener. getCategory uses it to keep showing the same
     * category after updateTitleData, and scrollRight uses it to detect the last tab.
     */
    private int lastIndex = 0;
    private ViewPager mViewPager;
    private TabViewPagerAdapter mTabsAdapter;
    private MyHorizontalScrollView scrollView;
    public static final String TAG = "MainPageActivity";
    public static final String ARGUMENTS_NAME = "args";
    /**
     * Written on every loadArticleList call. The task and the page listener read that method's
     * parameter of the same name, not this field.
     */
    private boolean loadOrUpdate;
    /**
     * Raw cached JSON read before each load: resCache and resCache1 for two-index loads, and
     * resCache2 for single-index loads. When nothing is stored, the value is an empty string.
     */
    private String resCache = null;
    private String resCache1 = null;
    private String resCache2 = null;
    private LinearLayout mLinearLayout;
    /**
     * Set from outside through setTitleClick; the page listener reads it to decide whether to
     * preload a neighbour page, then resets it to false.
     */
    private boolean isTitleClick = false;
    private String titleJson;
    /**
     * These defaults are replaced in onCreate by Intent extras, which are null when the extra is
     * absent; a null showModeType is handled like any value other than "1".
     */
    private String imgModeType = "0";
    private String showModeType = "0";
    private String bannerImgBgPath;
    private String itemImgBgPath;
    private String configJson;
    private ConfigJsonModel model;

    /**
     * UI线程
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(EUExUtil.getResLayoutID("plugin_xhwnews_main"));
        mViewPager = (ViewPager) findViewById(EUExUtil.getResIdID("viewpager"));
        scrollView = (MyHorizontalScrollView) findViewById(EUExUtil
                .getResIdID("scrollView"));
        mLinearLayout= (LinearLayout) findViewById(EUExUtil.getResIdID("loadingDialog"));
        findViewById(EUExUtil.getResIdID("addItem")).setOnClickListener(this);
        // Wiping main_prefs here drops article caches from earlier launches, so offline fallback
        // only covers lists fetched by this instance.
        SharedPreferences sp = getSharedPreferences(MAIN_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
        Intent intent = super.getIntent();
        baseUrl = intent.getStringExtra("baseUrl");
        // This is a static field, so the value is visible to other code through Constants rather
        // than only this activity.
        Constants.baseimgUrl=intent.getStringExtra("baseimgUrl");
        titleJson = intent.getStringExtra("titleJson");
        imgModeType = intent.getStringExtra("imgModeType");
        showModeType = intent.getStringExtra("showModeType");
        bannerImgBgPath = intent.getStringExtra("bannerImgBgPath");
        itemImgBgPath = intent.getStringExtra("itemImgBgPath");
        configJson=intent.getStringExtra("configJson");
        Log.i("configJson", "configJson==----==" +  configJson);
        model = BtnListConfigJson.getConfigJson(configJson);
        //设置列表背景色和banner背景色
        String strColor=model.newsListBgColor;
        Log.i("BtnListConfigJson", strColor);
        // The list background color is stored in its own preferences file rather than applied to a
        // view here.
        setNewsBgColor(strColor);
        String bannerFontColor=model.bannerFontColor;
        Log.i("bannerFontColor", "bannerFontColor---" + bannerFontColor);
        setBannerFontColor(bannerFontColor);
        scrollView.setModel(model);
        String colorStr=model.typeBgColor;
        Log.i("strColor", "strColor" + colorStr);
        // The int returned by BUtility.parseColor is stored as decimal text, so an ARGB value such
        // as 0xFF000000 is saved as "-16777216".
        int bannerBackColor=BUtility.parseColor(model.bannerBackColor);
        Log.i("bannerBackColor", bannerBackColor + "--------");
        setBannerBackColor(bannerBackColor+"");
        // An empty typeBgColor falls back to a drawable; otherwise Color.parseColor throws
        // IllegalArgumentException on text it cannot parse.
        if(!"".equals(colorStr)){
        	scrollView.setBackgroundColor(Color.parseColor(colorStr));
        }else{
        	scrollView.setBackgroundResource(EUExUtil.getResDrawableID("plugin_xhwnews_title_bg"));
        }
        
        
        scrollView.setShowModeType(showModeType);
        // The pager gets the same light color in both branches; only the loading overlay changes,
        // turning dark when showModeType is exactly "1".
        if (!"1".equals(showModeType)) {
        	mViewPager.setBackgroundColor(ImageColorUtils.parseColor("#f5f5f5"));
	    	mLinearLayout.setBackgroundColor(ImageColorUtils.parseColor("#F5F5F5"));
        } else {
        	mViewPager.setBackgroundColor(ImageColorUtils.parseColor("#f5f5f5"));
	    	mLinearLayout.setBackgroundColor(ImageColorUtils.parseColor("#1E1F20"));
        }

        loadTitleData();

       
    }
    /**
     * Parses titleJson. A null or empty list only hides the loading overlay and loads nothing. One
     * category loads index 0 (new int[1] is {0}), and two or more load indexes 0 and 1 together.
     */
    private void loadTitleData() {
        ArrayList<CategoryInformation> categoryInformationList = CategoryInformation.parseCategoryTitle(titleJson);
        if (categoryInformationList == null || categoryInformationList.size() <= 0) {
            mLinearLayout.setVisibility(View.GONE);
             } else {
            titleResult = categoryInformationList;
            if (titleResult.size() == 1) {
                loadArticleList(new int[1],true);
            } else {
                loadArticleList(new int[]{0,1},true);
            }
        }
    }

    /**
     * Re-applies the theme even when the new title JSON is unusable. Titles and modes are replaced
     * only when the new list is non-empty and a first list was parsed earlier. It then loads just
     * the category that was being shown, with loadOrUpdate false, so onPostExecute rebuilds the
     * tab titles and moves the pager to it.
     */
    public void updateTitleData(String titleJson, String mImgModeType, String mShowModeType) {
        if (!"1".equals(mShowModeType)) {
        	mViewPager.setBackgroundColor(ImageColorUtils.parseColor("#f5f5f5"));
	    	mLinearLayout.setBackgroundColor(ImageColorUtils.parseColor("#F5F5F5"));
        } else {
        	mViewPager.setBackgroundColor(ImageColorUtils.parseColor("#f5f5f5"));
	    	mLinearLayout.setBackgroundColor(ImageColorUtils.parseColor("#1E1F20"));
        }
        scrollView.setShowModeType(mShowModeType);
        scrollView.setTitleColor();
        if(mTabsAdapter!=null){
        	mTabsAdapter.setShowModeType(mShowModeType);
        	mTabsAdapter.notifyDataSetChanged();
        }
        ArrayList<CategoryInformation> categoryInformationList = CategoryInformation.parseCategoryTitle(titleJson);
        if (categoryInformationList != null && categoryInformationList.size() > 0 && titleResult != null) {
            int index = getCategory(categoryInformationList);
            titleResult = categoryInformationList;
            imgModeType = mImgModeType;
            showModeType = mShowModeType;
            loadArticleList(new int[]{index},false);
        }
    }
    /**
     * Finds the category at lastIndex in the old titleResult and returns the position of the same
     * ID in the new list, or 0 when there is no match. For example, old [A,B,C] with lastIndex 2
     * and new [A,C] returns 1.
     */
    private int getCategory(ArrayList<CategoryInformation> categoryInformationList) {
        CategoryInformation category = titleResult.get(lastIndex);
        if(category!=null){
        int size = categoryInformationList.size();
        for (int i = 0; i < size; i++) {
            CategoryInformation categoryInformation = categoryInformationList.get(i);
            if (categoryInformation.getID().equals(category.getID())) {
                return i;
            }
        }
        return 0;
        }
		return 0;
    	
    }

    private AsyncTask<Void, Void, ArrayList<MyCategoryInformation>> asyncTask = null;

    /**
     * The index array holds one or two tab positions into titleResult. With two, both lists are
     * fetched and cached as a pair; with one, only that tab is fetched.
     */
    public void loadArticleList(final int[] index,final boolean loadOrUpdate) {
        this.loadOrUpdate = loadOrUpdate;
        if (index.length == 2) {
            resCache = readSharePreferFile(index[0] + ARTICLE_LIST_PREFS);
            resCache1 = readSharePreferFile(index[1] + ARTICLE_LIST_PREFS1);
            Log.i("resCache", "resCache---" + resCache + "-----resCache1" + resCache1);
        } else {
            resCache2 = readSharePreferFile(index[0] + ARTICLE_LIST_PREFS);
            Log.i("resCache2", "resCache2---" + resCache2);
        }
         
        // The offline check looks at the cache of this load: resCache for two indexes, resCache2
        // for one.
        final String loadCache = index.length == 2 ? resCache : resCache2;
        // When offline with no cache for this load, the user only sees a toast; no task is started
        // and the overlay is left as it is.
        if (!NetUtility.isNetworkAvailable(this) && TextUtils.isEmpty(loadCache)) {
            Toast.makeText(this, "网络故障", Toast.LENGTH_SHORT).show();
        } else{
        	// A call made while a task is still set is dropped without any notice, so callers that
        	// must load have to cancel and null asyncTask first.
        	if (asyncTask == null) {
	            try {
	                if (index.length == 2) {
	                    // If encoding throws, the exception is only logged and the previous
	                    // firstFidUrl/secondFidUrl stay in use.
	                    firstFidUrl = URLEncoder.encode(titleResult.get(index[0]).getID(), "UTF-8");
	                    secondFidUrl = URLEncoder.encode(titleResult.get(index[1]).getID(), "UTF-8");
	                } else if (index.length == 1) {
	                    firstFidUrl = URLEncoder.encode(titleResult.get(index[0]).getID(), "UTF-8");
	                    Log.i("firstFidUrl", "firstFidUrl---" + firstFidUrl);
	                    
	                }
	            } catch (Exception e1) {
	                e1.printStackTrace();
	            }
	            // The task keeps its own URLs, so a later load that rewrites the fields doesn't
	            // change them.
	            final String firstListUrl = baseUrl + firstFidUrl;
	            final String secondListUrl = baseUrl + secondFidUrl;
	            asyncTask = new AsyncTask<Void, Void, ArrayList<MyCategoryInformation>>() {
	
	                @Override
	                protected ArrayList<MyCategoryInformation> doInBackground(
	                        Void... params) {
	                    // Views cannot be touched from the background thread, so the overlay
	                    // change is posted to the UI handler. The overlay is hidden when offline
	                    // with a cache and shown in every other case.
	                    handler.post(new Runnable() {
	
	                        @Override
	                        public void run() {
	                            Log.i("titleResultgetgetOptionType",titleResult.get(index[0]).getOptionType());
	                                if (!NetUtility.isNetworkAvailable(MainPageActivity.this) && !TextUtils.isEmpty(loadCache)) {
	                                	mLinearLayout.setVisibility(View.GONE);
	                                } else {
	                                	try {
	                                		mLinearLayout.setVisibility(View.VISIBLE);
	   									} catch (Exception e) {
	   										e.printStackTrace();
	   									}
	                                	
	                            }
	
	                        }
	                    });
	                    try {
	                        // cancel(true) interrupts this sleep. The InterruptedException is only
	                        // logged and the requests still run.
	                        Thread.sleep(1000);
	                    } catch (InterruptedException e1) {
	                        e1.printStackTrace();
	                    }
	                    try {
	                        // The two requests run one after the other on this thread, and each
	                        // response is parsed before deciding whether to fall back to the
	                        // cache.
	                        if (index.length == 2) {
	                            Log.i("articleListUrl", firstListUrl+"firstFidUrl---");
	                            String response = NetUtility
	                                    .sendHttpRequestByGet(firstListUrl);
	                            String response2 = NetUtility
	                                    .sendHttpRequestByGet(secondListUrl);
	                            MyCategoryInformation myCategory1 = CategoryInformation
	                                    .parseCategoryArticleList(response);
	                            MyCategoryInformation myCategory2 = CategoryInformation
	                                    .parseCategoryArticleList(response2);
	                            ArrayList<MyCategoryInformation> resultList = new ArrayList<MyCategoryInformation>();
	                            resultList.add(myCategory1);
	                            resultList.add(myCategory2);
	                            // The cache is used if the first response is "FAIL", both parses
	                            // are null, or the device is now offline. Both cached lists must
	                            // be present and parse, or the result is null.
	                            if ("FAIL".equals(response)|| (myCategory1==null && myCategory2==null)
	                                    || !NetUtility.isNetworkAvailable(MainPageActivity.this)) {
	                                if (TextUtils.isEmpty(resCache)
	                                        || TextUtils.isEmpty(resCache1)) {
	                                    return null;
	                                } else {
	                                    MyCategoryInformation myCategory = CategoryInformation
	                                            .parseCategoryArticleList(resCache);
	                                    MyCategoryInformation myCategory3 = CategoryInformation
	                                    .parseCategoryArticleList(resCache1);
	                                    if (myCategory == null || myCategory3 == null) {
	                                        return null;
	                                    }
	                                    resultList = new ArrayList<MyCategoryInformation>();
	                                    resultList.add(myCategory);
	                                    resultList.add(myCategory3);
	                                }
	                            } else {
	                                // Raw responses are stored only on this success path; for
	                                // indexes {0,1} the keys are "0article_list_prefs" and
	                                // "1article_list_prefs".
	                                writeToSharePreferFile(index[0]
	                                        + ARTICLE_LIST_PREFS, response);
	                                writeToSharePreferFile(index[1]
	                                        + ARTICLE_LIST_PREFS1, response2);
	                            }
	                            return resultList;
	                        } else if (index.length == 1) {
	                            Log.i("AsyncTask", "AsyncTask--1--" + index.length);
	                            String response = NetUtility
	                                    .sendHttpRequestByGet(firstListUrl);
	                            MyCategoryInformation myCategory = CategoryInformation
	                                    .parseCategoryArticleList(response);
	                            ArrayList<MyCategoryInformation> resultList = new ArrayList<MyCategoryInformation>();
	                            resultList.add(myCategory);
	                            // For a single tab, only a "FAIL" response falls back to
	                            // resCache2. Any other response is cached and returned even when
	                            // its parse produced null.
	                            if ("FAIL".equals(response)) {
	                                if (TextUtils.isEmpty(resCache2)) {
	                                    return null;
	                                } else {
	                                    MyCategoryInformation myCategory2 = CategoryInformation
	                                            .parseCategoryArticleList(resCache2);
	                                    if (myCategory2 == null) {
	                                        return null;
	                                    }
	                                    resultList = new ArrayList<MyCategoryInformation>();
	                                    resultList.add(myCategory2);
	                                }
	                            } else {
	                                writeToSharePreferFile(
	                                        index[0] + ARTICLE_LIST_PREFS,
	                                        response);
	
	                            }
	                            return resultList;
	                        }
	                    } catch (Exception e) {
	                        // An exception in fetching or parsing is logged and the method returns
	                        // null, which onPostExecute passes on to the adapter as the result.
	                        e.printStackTrace();
	                    }
	
	                    return null;
	                }
	
	                // Runs on the UI thread after doInBackground and receives its list, which may
	                // be null.
	                protected void onPostExecute(
	                        ArrayList<MyCategoryInformation> result) {
	                    
	                    if (isCancelled()) {
	                        mLinearLayout.setVisibility(View.GONE);
	                    } else {
                    	
	                        // The pager has no adapter on the first completion. That run builds
	                        // the adapter from this result and the full title list; later runs
	                        // reuse it.
	                        mTabsAdapter = (TabViewPagerAdapter) mViewPager
	                                .getAdapter();
	                        Log.i("mTabsAdapter", "mTabsAdapter---" + mTabsAdapter);
	                        if (mTabsAdapter == null) {
	                            mTabsAdapter = new TabViewPagerAdapter(MainPageActivity.this,
	                                    result, titleResult, baseUrl);
	                            mTabsAdapter.setImgModeType(imgModeType);
	                            mTabsAdapter.setShowModeType(showModeType);
	                            mTabsAdapter.setBannerImgBgPath(bannerImgBgPath);
	                            mTabsAdapter.setItemImgBgPath(itemImgBgPath);
	                            List<String> myTitleList = new ArrayList<String>();
	                            for (int i = 0; i < titleResult.size(); i++) {
	                                myTitleList.add(
	                                        i,
	                                        titleResult.get(i).getName());
	                            }
	                            mViewPager.setAdapter(mTabsAdapter);
	                            // The scroll view is tied to the pager and given every category
	                            // name, so the tab strip and pages stay in step.
	                            scrollView.setAnim(true);
	                            scrollView.setPager(mViewPager);
	                            scrollView.setAllTitle(myTitleList, MainPageActivity.this);
	                        } else {
	                            mTabsAdapter.setImgModeType(imgModeType);
	                            mTabsAdapter.setShowModeType(showModeType);
	                            // A null result leaves the adapter's data as it was and only
	                            // re-applies the display modes.
	                            if (result != null) {
	                                mTabsAdapter.setUrlData(baseUrl, result, index);
	                            }
	                            // Only the path started by updateTitleData rebuilds the tab titles
	                            // and jumps to index[0]; swipe-triggered loads leave the tabs
	                            // alone.
	                            if (!loadOrUpdate) {
	                                if (scrollView != null && mTabsAdapter != null) {
	                                    List<String> myTitleList = new ArrayList<String>();
	                                    for (int i = 0; i < titleResult.size(); i++) {
	                                        myTitleList.add(
	                                                i,
	                                                titleResult.get(i).getName());
	                                    }
	                                    scrollView.setAllTitle(myTitleList, MainPageActivity.this);
	                                    scrollView.setViewPager(index[0]);
	                                    mTabsAdapter.setMList(titleResult);
	                                    Log.i("titleResult", "index[0]====" + index[0]);
	                                    mViewPager.setCurrentItem(index[0], true);
	                                }
	                            }
	
	                        }
	                        mLinearLayout.setVisibility(View.GONE);
	                        // The listener is replaced on each completion and captures this call's
	                        // index and loadOrUpdate parameters.
	                        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
	                            @Override
	                            public void onPageSelected(int index) {
	                                // Page indexes outside titleResult, or a null titleJson, are
	                                // ignored.
	                                if (titleJson != null && index > -1 && index < titleResult.size()) {
	                                    scrollView.setViewPager(index);
	                                    mTabsAdapter.setIndex(index, baseUrl);
	                                    // Cancelling and nulling first is needed, because
	                                    // loadArticleList ignores calls while asyncTask is set.
	                                    if (asyncTask != null || !loadOrUpdate) {
	                                        if (asyncTask != null) {
	                                            asyncTask.cancel(true);
	                                            asyncTask = null;
	                                        }
	                                        loadArticleList(new int[]{index},true);
	                                        lastIndex = index;
	                                        isTitleClick = false;
	                                    } else {
	                                        // Moving forward preloads the next page unless the
	                                        // move came from a title click, which loads the
	                                        // selected page instead. At the last page, that page
	                                        // is loaded. With 5 tabs and lastIndex 1, swiping to 2
	                                        // loads 3, and reaching 4 loads 4.
	                                        if (index > lastIndex && index <= titleResult.size() - 1) {
	                                            int i = titleResult.size() - 1;
	                                            if (index != titleResult.size() - 1) {
	                                                if (!isTitleClick) {
	                                                    i = index + 1;
	                                                }else{
	                                                	i=index;
	                                                }
	                                            }
	                                            loadArticleList(new int[]{i},true);
	                                        } else if (index < lastIndex && index >= 0) {
	                                            int i = index;
	                                            if (index != 0) {
	                                                if (!isTitleClick) {
	                                                    i = index - 1;
	                                                }
	                                            }
	                                            loadArticleList(new int[]{i},true);
	                                        }
	                                        lastIndex = index;
	                                        isTitleClick = false;
	                                    }
	                                }
	                            }

								@Override
								public void onPageScrolled(int index,
										float positionOffset, int positionOffsetPixels) {

								}

								@Override
								public void onPageScrollStateChanged(int state) {
									// Both switch cases return, so a drag start causes no action.
									if (state == ViewPager.SCROLL_STATE_DRAGGING) {
										switch (titleResult.size()) {
										case 2:
											return;
										default:
											return;
										}
									}

								}
	
	                        });
	                        // Cleared so that the next loadArticleList call can start a new task.
	                        asyncTask=null;

	                    }

	                }
	
	            };
	            asyncTask.execute();
	        }
        }

    }

    public void setEUExXHSNews(EUExXHSNews xinhuashe) {
        mXinHuaShe = xinhuashe;
    }

    public EUExXHSNews getEUExXHSNews() {
        return mXinHuaShe;
    }

    /**
     * commit() writes synchronously; this runs on the AsyncTask's background thread.
     */
    private void writeToSharePreferFile(String key, String result) {
        SharedPreferences sp = getSharedPreferences(MAIN_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, result);
        editor.commit();
    }

    /**
     * A missing key yields "", so TextUtils.isEmpty treats an absent entry the same as an empty
     * cache.
     */
    private String readSharePreferFile(String key) {
        SharedPreferences sp = getSharedPreferences(MAIN_PREFS, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    public boolean isTitleClick() {
        return isTitleClick;
    }

    /**
     * Callers set this before a tab-driven page change so the page listener loads the chosen page
     * rather than a neighbour.
     */
    public void setTitleClick(boolean isTitleClick) {
        this.isTitleClick = isTitleClick;
    }

	@Override
	public void onClick(View v) {
		if (callImgBack != null) {
			callImgBack.onClick();
		}
	}

        
	/**
	 * Non-null only while a load is in flight, because completion and the page listener reset the
	 * field.
	 */
	public AsyncTask<Void, Void, ArrayList<MyCategoryInformation>> getAsyncTask() {
		return asyncTask;
	}

	public void setCallImgBack(EUExXHSNews.CallImgBack callImgBack) {
		this.callImgBack=callImgBack;
		
	}

	/**
	 * Forwards to scrollRightPage only when the last handled page is the final tab and an
	 * EUExXHSNews has been set; otherwise nothing happens.
	 */
	public void scrollRight() {
		    if(titleResult.size()-1==lastIndex){
		    	if(mXinHuaShe!=null){
		    		mXinHuaShe.scrollRightPage();
		    	}
		    }
		
	}
	/**
	 * The preferences file and the key inside it share the same name.
	 */
	public void setNewsBgColor(String newsListBgColor){
        String prefsName = "org.sytavik.wbpalmstar.plugin.uexxhsnews.setNewsBgColor";

		SharedPreferences sp = getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(prefsName, newsListBgColor);
         editor.commit();
	}
	/**
	 * Stores the banner font color under the same file-and-key naming scheme.
	 */
	public void setBannerFontColor(String bannerFontColor){
        String prefsName = "org.sytavik.wbpalmstar.plugin.uexxhsnews.setBannerFontColor";

		SharedPreferences sp = getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(prefsName, bannerFontColor);
         editor.commit();
	}
	/**
	 * Stores the banner background color text that onCreate derives from the parsed int.
	 */
	public void setBannerBackColor(String bannerBackColor){
        String prefsName = "org.sytavik.wbpalmstar.plugin.uexxhsnews.setBannerBackColor";

		SharedPreferences sp = getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(prefsName, bannerBackColor);
         editor.commit();
	}
}
