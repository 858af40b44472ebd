/*
 * Supplies one pager page per category: a category with option type "0" gets a pull-to-refresh
 * article list, and one with option type "1" gets a WebView that loads the category's URL. Article
 * data for each page lives in tabViewPagerList and the list adapters live in adapterMap, both
 * keyed by page position and kept after a page is destroyed. setIndex chooses the current page
 * (mIndex) and its request prefix (baseUrl). Pulling a list down or up calls refreshData or
 * loadMoreData, which fetch on a background task and merge the parsed result into the current
 * page's adapter and stored data. setUrlData pushes data loaded elsewhere into one page, and it
 * starts a pull-down refresh when the current page's adapter is empty.
 */
package org.sytavik.wbpalmstar.plugin.uexxhsnews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;

import org.sytavik.wbpalmstar.engine.universalex.EUExUtil;

public class TabViewPagerAdapter extends PagerAdapter {
    
    /**
     * The category list most recently passed in; getCount is based on mList, which holds its own
     * copy of these entries.
     */
    ArrayList<CategoryInformation> titleList;

    private LayoutInflater mInflater;
    /**
     * Article data per page position. The constructor and setMList give every category position an
     * entry; entries from position 2 upward start with empty banner and content lists.
     */
    private HashMap<Integer, MyCategoryInformation> tabViewPagerList = new HashMap<Integer, MyCategoryInformation>();
    private Context mContext;

    /**
     * The URL of the latest fetch by either task. loadMoreData skips a request whose URL equals
     * it, so the same batch of results is not appended twice.
     */
    private String lastUrl;

    /**
     * The categories shown, one page each. getCount returns its size, so every page position the
     * pager asks for indexes into this list.
     */
    private ArrayList<CategoryInformation> mList = new ArrayList<CategoryInformation>(0);
    /**
     * One ListViewAdapter per list page. It is created on the page's first instantiation and
     * reused when the page is built again, so its data survives scrolling away.
     */
    private HashMap<Integer, ListViewAdapter> adapterMap = new HashMap<Integer, ListViewAdapter>();

    /**
     * Supplies inflated list layouts for option-type "0" pages.
     */
    private Recycle mRecycle;

    /**
     * The selected page position. The refresh, load-more and click handlers all read page data
     * stored at this position.
     */
    private int mIndex;

    private static final String TAG = "myTabViewPagerAdapter";

    /**
     * The request prefix for the selected category: the url given to the constructor or setIndex,
     * followed by the category ID in URL encoding. For example, prefix P and ID "a b" give "Pa+b",
     * because URLEncoder turns a space into '+'.
     */
    private String baseUrl;

    /**
     * When this is "1", list clicks skip only one leading row, whatever the banner holds. The
     * value is passed to every list adapter.
     */
    private String imgModeType = "0";
    /**
     * When this is "1", instantiateItem applies the night styling to list pages; any other value
     * gets the day styling.
     */
    private String showModeType = "0";

    private String bannerImgBgPath;// 大图默认背景
    private String itemImgBgPath;// 小图默认背景

    public static boolean flag;

    /**
     * 异步加载下拉刷新
     */
    private AsyncTask<Void, Void, MyCategoryInformation> asyncTaskPullDown = null;
    /**
     * 异步加载上拉刷新
     */
    private AsyncTask<Void, Void, MyCategoryInformation> asyncTaskPullUp = null;

    /**
     * Copies the titles into mList and seeds page data. With four titles and a list of two,
     * positions 0 and 1 take list entries 0 and 1, and positions 2 and 3 get empty holders. When
     * there is more than one title and list is non-empty, the first two entries of list are read,
     * so list then needs at least two entries. Any exception is printed and construction carries
     * on with whatever state was set.
     */
    public TabViewPagerAdapter(Context ctx, ArrayList<MyCategoryInformation> list,
            ArrayList<CategoryInformation> titleList, String url) {
        this.titleList = titleList;

            try {
                mContext = ctx;
                int titleListSize = titleList.size();
                mInflater = LayoutInflater.from(mContext);

                if (titleList != null && titleList.size() > 0) {
                    for (CategoryInformation category : titleList) {
                        mList.add(category);
                    }
                }

                // With a single category, only position 0 takes seeded data.
                if (titleList.size() == 1 && list != null && list.size() > 0) {
                    tabViewPagerList.put(0, list.get(0));
                }

                if (titleList.size() > 1 && list != null && list.size() > 0) {
                    tabViewPagerList.put(0, list.get(0));
                    tabViewPagerList.put(1, list.get(1));
                }

                // 对没有的存入新的BOx
                if (titleList.size() > 2) {
                    // Gives the remaining positions non-null empty lists, so that the later clear
                    // and addAll calls and the adapter constructor have real lists to work on.
                    for (int i = 2; i < titleListSize; i++) {
                        MyCategoryInformation myCategoryInfo = new MyCategoryInformation();
                        myCategoryInfo.setBannerList(new ArrayList<CategoryInformation>());
                        myCategoryInfo.setContentList(new ArrayList<CategoryInformation>());
                        tabViewPagerList.put(i, myCategoryInfo);
                    }
                }

                // The pager starts on the first category: mIndex is 0 and baseUrl uses that
                // category's ID.
                if (titleListSize > 0) {
                    try {
                        // String.valueOf turns a null url into the text "null" instead of
                        // throwing.
                        baseUrl = new StringBuilder(String.valueOf(url)).append(
                                URLEncoder.encode(titleList.get(0).getID(), "UTF-8")).toString();
                        Log.i("baseUrl", "baseUrl----" + baseUrl);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    mIndex = 0;
                }

                mRecycle = new Recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view. The adapter in adapterMap and the data in tabViewPagerList stay,
        // so the page can be rebuilt with its content.
        View view = (View) object;
        container.removeView(view);
        view.setOnClickListener(null);
    }

    @Override
    public int getCount() {
        // The page count equals the number of categories in mList.
        return mList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager treat every live page as changed on
        // notifyDataSetChanged. Those pages are destroyed and built again through instantiateItem,
        // which picks up new data and mode settings.
        return POSITION_NONE;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public Object instantiateItem(ViewGroup container, int position) {
        View convertView = null;
        // An adapter made for this position on an earlier instantiation is reused, so rows loaded
        // earlier stay.
        ListViewAdapter adapter = adapterMap.get(position);
        try {
            String optionType = mList.get(position).getOptionType();
            if ("0".equals(optionType)) {
                // Takes a pooled list layout, or inflates a new one when the pool is empty.
                convertView = mRecycle.requestView();
                // 添加时就预先创建
                if (position < tabViewPagerList.size()) {
                    if (tabViewPagerList.get(position) == null) {
                        MyCategoryInformation myCategoryInfo = new MyCategoryInformation();
                        myCategoryInfo.setBannerList(new ArrayList<CategoryInformation>());
                        myCategoryInfo.setContentList(new ArrayList<CategoryInformation>());
                        tabViewPagerList.put(position, myCategoryInfo);
                    }
                    if (adapter == null) {
                        // The adapter is built from the stored holder's own banner and content
                        // lists. These are the same list objects that refreshData, loadMoreData
                        // and setUrlData clear and refill in place.
                        adapter = new ListViewAdapter(mContext, tabViewPagerList.get(position)
                                .getBannerList(), tabViewPagerList.get(position).getContentList());
                        adapterMap.put(position, adapter);
                    }
                    // Mode types and default image backgrounds are applied on every instantiation,
                    // so values changed through the setters take effect when the page is rebuilt.
                    adapter.setImgModeType(imgModeType);
                    adapter.setShowModeType(showModeType);
                    adapter.setBannerImgBgPath(bannerImgBgPath);
                    adapter.setItemImgBgPath(itemImgBgPath);
                }

                XListView listView = (XListView) convertView.findViewById(EUExUtil
                        .getResIdID("list"));
                // Records the list view on the adapter; setUrlData later gets it back to start a
                // refresh.
                adapter.setxListView(listView);
                listView.setVisibility(View.VISIBLE);
                listView.setShowModeType(showModeType);
                listView.setPullLoadEnable(true);
                listView.setPullRefreshEnable(true);

                // The night style uses the night selector, a #1E1F20 background and a divider one
                // pixel high.
                if (!"1".equals(showModeType)) {
                    listView.setSelector(EUExUtil
                            .getResDrawableID("plugin_xhwnews_listview_selector"));
                    listView.setBackgroundResource(EUExUtil
                            .getResDrawableID("plugin_xhwnews_body_bg"));
                } else {
                    listView.setSelector(EUExUtil
                            .getResDrawableID("plugin_xhwnews_listview_night_selector"));
                    listView.setBackgroundColor(ImageColorUtils.parseColor("#1E1F20"));
                    listView.setDivider(mContext.getResources().getDrawable(
                            EUExUtil.getResDrawableID("plugin_xhwnews_diver_night")));
                    listView.setDividerHeight(1);
                }

                /*
                 * 设置下拉刷新
				 */
                listView.setXListViewListener(new ListViewIXListViewListener(listView), mIndex);

                // Shows the build time as hours and minutes, for example "09:05", as the last
                // refresh time.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                // 获取当前时间
                String time = sdf.format(new Date());
                listView.setRefreshTime(time);

                listView.setAdapter(adapter);
                /*
                 * list的点击事件，跳转到详情
				 */
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
                        // Maps the clicked row to an article of the current page (mIndex). When
                        // the banner list is non-empty and imgModeType is not "1", the first two
                        // rows are skipped: row 5 gives content item 3. Otherwise only the first
                        // row is skipped: row 5 gives item 4. Rows outside the content list are
                        // ignored. The chosen title and ID go to onItemSelected on the hosting
                        // MainPageActivity's plugin object.
                        boolean isOpen = true;
                        ArrayList<CategoryInformation> bannerList = tabViewPagerList.get(mIndex)
                                .getBannerList();
                        // An empty ArrayList prints as "[]", so this test means the banner list is
                        // empty.
                        if ("[]".equals(bannerList.toString())) {
                            isOpen = false;
                        }

                        if (tabViewPagerList.get(mIndex) == null
                                || tabViewPagerList.get(mIndex).getContentList() == null) {
                            return;
                        }

                        if (!("1".equals(imgModeType))
                                && isOpen
                                && (position) > 1
                                && (position - 2) < tabViewPagerList.get(mIndex).getContentList()
                                        .size()) {
                            String articleTitle = tabViewPagerList.get(mIndex).getContentList()
                                    .get(position - 2).getTitle();
                            String articleId = tabViewPagerList.get(mIndex).getContentList()
                                    .get(position - 2).getID();

                            ((MainPageActivity) mContext).getEUExXHSNews().onItemSelected(articleTitle,
                                    articleId);
                        } else {
                            /*
                             * 去掉header
                             */
                            if ((position) > 0
                                    && (position - 1) < tabViewPagerList.get(mIndex)
                                            .getContentList().size()) {
                                String articleTitle = tabViewPagerList.get(mIndex).getContentList()
                                        .get(position - 1).getTitle();
                                String articleId = tabViewPagerList.get(mIndex).getContentList()
                                        .get(position - 1).getID();

                                ((MainPageActivity) mContext).getEUExXHSNews().onItemSelected(articleTitle,
                                        articleId);
                            }
                        }
                    }
                });

            } else if (optionType.equals("1")) {
                // A web page: a WebView that loads the category's option URL.
                Log.i("titleList", mList.get(position).getOptionType());
                convertView = LayoutInflater.from(mContext).inflate(
                        EUExUtil.getResLayoutID("plugin_xhwnews_webview_item"), container, false);
                WebView webView = (WebView) convertView.findViewById(EUExUtil
                        .getResIdID("webViewId"));
                WebSettings webSettings = webView.getSettings();
                // Enables JavaScript on the page's WebView.
                webSettings.setJavaScriptEnabled(true);
                // Encodes what may not stand in a URL, such as spaces and other scripts, and keeps
                // the URL's own separators and escapes.
                String url = Uri.encode(mList.get(position).getOptionUrl(), ":/?#[]@$&+,;=%");
                Log.i("urlurlurlurl", url);
                // Allows the WebView to open file URLs.
                webSettings.setAllowFileAccess(true);
                // 启用js脚本
                webSettings.setJavaScriptEnabled(true);
                // 支持js的window.open()
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

                webSettings.setLoadsImagesAutomatically(true);
                // Sends a fixed user-agent string with every request from this page.
                webSettings
                        .setUserAgentString("Mozilla/5.0 (iPad; U; CPU OS 3_2 like Mac OS X;en-us) AppleWebKit/531.21.10 (KHTML, like Gecko) Version/4.0.4 Mobile/7B334bSafari/531.21.10");
                // Lets the WebView take input focus when it is touched.
                webView.requestFocusFromTouch();
                // The client gets the encoded URL, the same one loaded below.
                webView.setWebViewClient(new MWebViewClient(url));
                // Sets a WebChromeClient that overrides nothing.
                webView.setWebChromeClient(new WebChromeClient() {
                });
                webView.loadUrl(url);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // A null view is not added, and the null is still returned to the pager.
        if (convertView != null) {
            container.addView(convertView);
        }
        return convertView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the page view itself.
        return view == object;
    }

    /**
     * 下拉刷新
     * 
     * @param listView
     */
    public void refreshData(final XListView listView, final String url) {
        // When offline, shows a toast and stops the refresh indicator at once.
        if (!NetUtility.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, "网络故障", Toast.LENGTH_SHORT).show();
            listView.stopRefresh();
        } else {
            // Only one pull-down task runs at a time; a call made while one is pending is ignored.
            if (asyncTaskPullDown == null) {
                asyncTaskPullDown = new AsyncTask<Void, Void, MyCategoryInformation>() {

                    @Override
                    protected MyCategoryInformation doInBackground(Void... params) {
                        MyCategoryInformation myCategory = null;
                        String response;
                        try {
                            // Recording the URL here means a later load-more with the same URL is
                            // skipped.
                            lastUrl = url;

                            response = NetUtility.sendHttpRequestByGet(url);
                            // A network or parse exception leaves myCategory null, which
                            // onPostExecute treats as a failed load.
                            myCategory = CategoryInformation.parseCategoryArticleList(response);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return myCategory;
                    }

                    @Override
                    protected void onPostExecute(MyCategoryInformation result) {
                        // Clearing the field lets the next pull start a new task.
                        if (isCancelled()) {
                            asyncTaskPullDown = null;
                            return;
                        }
                        // 停止刷新

                        if (result == null) {
                            // A failed load only stops the indicator and keeps the current rows.
                            listView.stopRefresh();
                            asyncTaskPullDown = null;
                            return;
                        }

                        // 加载成功后
                        ListViewAdapter nowAdapter = adapterMap.get(mIndex);
                        // When the current page has an adapter, the adapter is reloaded and the
                        // stored holder is updated in place. The banner and content list objects
                        // are kept, and nowTime and number are updated for the next request URLs.
                        if (nowAdapter != null) {
                            nowAdapter.reload(result);
                            MyCategoryInformation myCategory = tabViewPagerList.get(mIndex);
                            if (myCategory != null && myCategory.getBannerList() != null) {
                                myCategory.getBannerList().clear();
                                myCategory.getBannerList().addAll(result.getBannerList());
                            }
                            if (myCategory != null && myCategory.getContentList() != null) {
                                myCategory.getContentList().clear();
                                myCategory.getContentList().addAll(result.getContentList());

                            }
                            if (myCategory != null) {
                                myCategory.setIsNew(result.getIsNew());
                                myCategory.setNowTime(result.getNowTime());
                                myCategory.setNumber(result.getNumber());
                            }
                        } else {
                            // Without a stored adapter, a new one is set straight on this list
                            // view and not stored in adapterMap, so a later instantiation of the
                            // page builds its own adapter.
                            ListViewAdapter adapter = new ListViewAdapter(mContext,
                                    result.getBannerList(), result.getContentList());
                            adapter.setImgModeType(imgModeType);
                            adapter.setShowModeType(showModeType);
                            listView.setAdapter(adapter);
                        }
                        // Replaces the click listener. Rows map to articles the same way as in
                        // instantiateItem: skip two rows when a banner exists and imgModeType is
                        // not "1", otherwise skip one.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                                // Reads the holder of the selected page at click time, not at the
                                // time the listener is set.
                                MyCategoryInformation myCategoryInfor = tabViewPagerList.get(mIndex);
                                boolean isOpen = true;
                                ArrayList<CategoryInformation> bannerList = tabViewPagerList.get(
                                        mIndex).getBannerList();
                                if ("[]".equals(bannerList.toString())) {
                                    isOpen = false;
                                }

                                if (myCategoryInfor == null
                                        || myCategoryInfor.getContentList() == null) {
                                    return;
                                }

                                if (!("1".equals(imgModeType)) && isOpen
                                        && (position) > 1
                                        && (position - 2) < tabViewPagerList.get(mIndex)
                                                .getContentList().size()) {
                                    String articleTitle = myCategoryInfor.getContentList()
                                            .get(position - 2).getTitle();
                                    String articleId = myCategoryInfor.getContentList()
                                            .get(position - 2).getID();

                                    ((MainPageActivity) mContext).getEUExXHSNews().onItemSelected(
                                            articleTitle, articleId);
                                } else {
                                    /*
                                     * 去掉header
                                     */
                                    if ((position) > 0
                                            && (position - 1) < tabViewPagerList.get(mIndex)
                                                    .getContentList().size()) {
                                        String articleTitle = myCategoryInfor.getContentList()
                                                .get(position - 1).getTitle();
                                        String articleId = myCategoryInfor.getContentList()
                                                .get(position - 1).getID();

                                        ((MainPageActivity) mContext).getEUExXHSNews().onItemSelected(
                                                articleTitle, articleId);
                                    }
                                }
                            }
                        });
                        // Stops the indicator, shows the current time and clears the task field so
                        // the next pull-down can run.
                        listView.stopRefresh();
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                        // 获取当前时间
                        String time = sdf.format(new Date());
                        listView.setRefreshTime(time);
                        asyncTaskPullDown = null;
                    };
                };
                asyncTaskPullDown.execute();
            }
        }

    }

    /**
     * 上拉刷新
     * 
     * @param listView
     */
    public void loadMoreData(final XListView listView, final String url) {
        // When offline, shows a toast, stops the load-more indicator and returns.
        if (!NetUtility.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, "网络故障", Toast.LENGTH_SHORT).show();
            listView.stopLoadMore();
            return;
        } else {
            // Only one load-more task runs at a time; a call made while one is pending is ignored.
            if (asyncTaskPullUp == null) {
                asyncTaskPullUp = new AsyncTask<Void, Void, MyCategoryInformation>() {
                    @Override
                    protected MyCategoryInformation doInBackground(Void... urls) {
                        MyCategoryInformation myCategory = null;
                        try {
                            // The load-more URL ends with the page's number. If that number has
                            // not changed since the last fetch, the URL repeats and nothing is
                            // requested.
                            if (url.equals(lastUrl)) {
                                return null;
                            } else {
                                lastUrl = url;
                                String response = NetUtility.sendHttpRequestByGet(url);
                                myCategory = CategoryInformation.parseCategoryArticleList(response);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return myCategory;
                    }

                    @Override
                    protected void onPostExecute(MyCategoryInformation result) {
                        if (isCancelled()) {
                            asyncTaskPullUp = null;
                            return;
                        }
                        // A null result covers both a skipped repeat URL and a failed fetch. Both
                        // stop the indicator and show the no-more-data toast.
                        if (result == null) {
                            listView.stopLoadMore();
                            Toast.makeText(mContext, "没有更多数据", Toast.LENGTH_SHORT).show();
                            asyncTaskPullUp = null;
                            return;
                        }
                        ListViewAdapter nowAdapter = adapterMap.get(mIndex);
                        if (nowAdapter != null) {
                            // Appends the new content to the adapter and to the end of the stored
                            // content list; the banner list is left alone. The new number moves
                            // the next load-more URL forward.
                            nowAdapter.addList(result);
                            MyCategoryInformation myCategory = tabViewPagerList.get(mIndex);
                            if (myCategory != null) {
                                myCategory.getContentList().addAll(myCategory.getContentList().size(),
                                        result.getContentList());
                                myCategory.setIsNew(result.getIsNew());
                                myCategory.setNowTime(result.getNowTime());
                                myCategory.setNumber(result.getNumber());
                            }

                        } else {
                            // Without a stored adapter, a new one holding only this batch is set
                            // on the list view and is not stored in adapterMap.
                            ListViewAdapter adapter = new ListViewAdapter(mContext,
                                    result.getBannerList(), result.getContentList());
                            adapter.setImgModeType(imgModeType);
                            adapter.setShowModeType(showModeType);
                            listView.setAdapter(adapter);
                        }
                        // Same row-to-article mapping as the other click listeners, read from the
                        // selected page at click time.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                                MyCategoryInformation myCategoryInfor = tabViewPagerList.get(mIndex);
                                boolean isOpen = true;
                                ArrayList<CategoryInformation> bannerList = tabViewPagerList.get(
                                        mIndex).getBannerList();
                                if ("[]".equals(bannerList.toString())) {
                                    isOpen = false;
                                }

                                if (myCategoryInfor == null
                                        || tabViewPagerList.get(mIndex).getContentList() == null) {
                                    return;
                                }

                                if (!("1".equals(imgModeType)) && isOpen
                                        && (position) > 1
                                        && (position - 2) < tabViewPagerList.get(mIndex)
                                                .getContentList().size()) {
                                    String articleTitle = tabViewPagerList.get(mIndex)
                                            .getContentList().get(position - 2).getTitle();
                                    String articleId = tabViewPagerList.get(mIndex)
                                            .getContentList().get(position - 2).getID();

                                    ((MainPageActivity) mContext).getEUExXHSNews().onItemSelected(
                                            articleTitle, articleId);
                                } else {
                                    /*
                                     * 去掉header
                                     */
                                    if ((position) > 0
                                            && (position - 1) < tabViewPagerList.get(mIndex)
                                                    .getContentList().size()) {
                                        String articleTitle = tabViewPagerList.get(mIndex)
                                                .getContentList().get(position - 1).getTitle();
                                        String articleId = tabViewPagerList.get(mIndex)
                                                .getContentList().get(position - 1).getID();

                                        ((MainPageActivity) mContext).getEUExXHSNews().onItemSelected(
                                                articleTitle, articleId);
                                    }
                                }
                            }
                        });
                        // Stops the indicator and clears the task field so the next pull-up can
                        // run.
                        listView.stopLoadMore();
                        asyncTaskPullUp = null;
                    };

                };
                asyncTaskPullUp.execute();
            }
        }
    }

    /**
     * 更新数据
     */
    public void setUrlData(String bUrl, ArrayList<MyCategoryInformation> results, int[] index) {
        // Applies data only when exactly one result is given and index has at least one element;
        // index[0] is the page position it belongs to.
        if (index != null && results != null && results.size() == 1 && index.length > 0
                && results != null) {

            ListViewAdapter adapter = adapterMap.get(index[0]);

            // With an adapter for that page, the stored holder's lists and metadata are replaced
            // and the adapter is reloaded. notifyDataSetChanged then rebuilds the live pages,
            // because getItemPosition returns POSITION_NONE.
            if (adapter != null && results.get(0) != null) {
                adapter.setImgModeType(imgModeType);
                adapter.setShowModeType(showModeType);
                tabViewPagerList.get(index[0]).getBannerList().clear();
                tabViewPagerList.get(index[0]).getContentList().clear();
                tabViewPagerList.get(index[0]).getBannerList().addAll(results.get(0).getBannerList());
                tabViewPagerList.get(index[0]).getContentList().addAll(results.get(0).getContentList());
                tabViewPagerList.get(index[0]).setIsNew(results.get(0).getIsNew());
                tabViewPagerList.get(index[0]).setNowTime(results.get(0).getNowTime());
                tabViewPagerList.get(index[0]).setNumber(results.get(0).getNumber());
                adapter.reload(results.get(0));
                notifyDataSetChanged();
            } else {
                try {
                    // With no adapter or a null result, the page's stored lists are cleared only
                    // when bUrl differs from the current baseUrl. A null bUrl or a missing holder
                    // throws here, and the exception is printed and ignored.
                    if (!bUrl.equals(baseUrl) ) {
                        // 当选中的是其他栏目时恢复数据
                        tabViewPagerList.get(index[0]).getBannerList().clear();
                        tabViewPagerList.get(index[0]).getContentList().clear();
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

        // Whatever was applied above, an existing but empty adapter for the selected page starts a
        // pull-down refresh on the list view recorded on that adapter.
        ListViewAdapter adapter = adapterMap.get(mIndex);
        if (adapter != null) {
            if (adapter.getCount() == 0) {
                if (tabViewPagerList.get(mIndex) == null) {
                    return;
                }
                // The refresh URL is baseUrl, then ARTICLE_ADD_NOWTIME, then the page's stored
                // nowTime. For a nowTime of T, it is baseUrl + ARTICLE_ADD_NOWTIME + "T".
                String urlPullDown = baseUrl + Constants.ARTICLE_ADD_NOWTIME
                        + tabViewPagerList.get(mIndex).getNowTime();
                Log.e("====TabViewPagerAdapter==onRefresh==", urlPullDown);
                refreshData(adapter.getxListView(), urlPullDown);
            }
        }
    }

    /**
     * 添加列表和前面的显示数据
     * 
     * @param titleList
     */
    public void setMList(ArrayList<CategoryInformation> titleList) {
        // Replaces the shown categories and gives each position that has no stored holder an empty
        // one. Existing holders stay tied to their position, not to a category. A null or empty
        // list leaves mList as it was, but the pager is still notified.
        this.titleList = titleList;
        if (titleList != null && titleList.size() > 0) {
            mList.clear();
            int size = titleList.size();
            for (int i = 0; i < size; i++) {
                CategoryInformation category = titleList.get(i);
                MyCategoryInformation myCategoryInfor = tabViewPagerList.get(i);
                if (myCategoryInfor == null) {
                    myCategoryInfor = new MyCategoryInformation();
                    myCategoryInfor.setBannerList(new ArrayList<CategoryInformation>());
                    myCategoryInfor.setContentList(new ArrayList<CategoryInformation>());
                    tabViewPagerList.put(i, myCategoryInfor);
                }
                mList.add(category);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * An index at or beyond the category count is ignored. Otherwise mIndex moves, and baseUrl is
     * rebuilt from url and the encoded ID of that category.
     */
    public void setIndex(int index, String url) {
        if (index < mList.size()) {
            mIndex = index;
            try {
                String titleId = URLEncoder.encode(mList.get(index).getID(), "UTF-8");
                baseUrl = new StringBuilder(String.valueOf(url)).append(titleId).toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Read when a list page is instantiated and in setUrlData; list pages already shown keep the
     * old value until rebuilt.
     */
    public void setImgModeType(String imgModeType) {
        this.imgModeType = imgModeType;

    }

    /**
     * Read when a list page is instantiated, for both the adapter and the list styling, and in
     * setUrlData.
     */
    public void setShowModeType(String showModeType) {
        this.showModeType = showModeType;
    }

    /**
     * Passed to each list adapter when its page is instantiated.
     */
    public void setBannerImgBgPath(String bannerImgBgPath) {
        this.bannerImgBgPath = bannerImgBgPath;
    }

    /**
     * Passed to each list adapter when its page is instantiated.
     */
    public void setItemImgBgPath(String itemImgBgPath) {
        this.itemImgBgPath = itemImgBgPath;
    }

    /**
     * A pool of list-page layouts. requestView takes from the head and releaseView adds to the
     * tail, so pooled views are handed out in the order they were released.
     */
    private class Recycle {
        private LinkedList<View> mContainer;

        public Recycle() {
            mContainer = new LinkedList<View>();
        }

        public View requestView() {
            if (mContainer.size() > 0) {
                return mContainer.removeFirst();
            }
            // Inflated with no parent; the pager container attaches it in instantiateItem.
            return mInflater.inflate(
                    EUExUtil.getResLayoutID("plugin_xhwnews_viewpager_listview"), null);
        }

        public void releaseView(View view) {
            mContainer.addLast(view);
        }
    };

    /**
     * Handles pull-down, pull-up and right scroll for one list view. The URLs are built from the
     * selected page (baseUrl and the holder at mIndex), not from the page this list belongs to.
     */
    class ListViewIXListViewListener implements XListView.IXListViewListener {
        XListView mListView;

        public ListViewIXListViewListener(XListView mListView) {
            this.mListView = mListView;
        }

        @Override
        public void onRefresh() {
            // With no stored holder for the selected page, the pull-down does nothing.
            if (tabViewPagerList.get(mIndex) == null) {
                return;
            }
            // The pull-down URL asks for articles by the page's stored nowTime.
            String urlPullDown = baseUrl + Constants.ARTICLE_ADD_NOWTIME
                    + tabViewPagerList.get(mIndex).getNowTime();
            Log.e("====TabViewPagerAdapter==onRefresh==", urlPullDown);
            refreshData(mListView, urlPullDown);
        }

        @Override
        public void onLoadMore() {
            // With no stored holder for the selected page, the pull-up does nothing.
            if (tabViewPagerList.get(mIndex) == null) {
                return;
            }
            // The pull-up URL asks for more articles by the page's stored number. loadMoreData
            // skips the request when this URL equals the last one fetched.
            String urlPullUp = baseUrl + Constants.ARTICLE_ADD_NUM
                    + tabViewPagerList.get(mIndex).getNumber();
            Log.e("====TabViewPagerAdapter==onLoadMore==", urlPullUp);
            loadMoreData(mListView, urlPullUp);
        }

        /**
         * Forwards to the hosting activity, so mContext must be a MainPageActivity.
         */
        @Override
        public void scrollRight() {
            ((MainPageActivity) mContext).scrollRight();
        }

    }

}
