/*
 * Supplies a ViewPager with endlessly repeating banner pages: the page count is huge whenever
 * banners exist, and each page position is reduced modulo the banner count to pick its
 * CategoryInformation. Each page is an ImageView from the inner Recycler that first shows a shared
 * placeholder bitmap, then the thumbnail from the image cache or a background download. Clicks go
 * to an optional listener, and reload swaps the data and forces every shown page to be rebuilt.
 */
package org.sytavik.wbpalmstar.plugin.uexxhsnews;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.LinkedList;

import org.sytavik.wbpalmstar.base.cache.BytesArrayFactory;
import org.sytavik.wbpalmstar.base.cache.ImageLoadTask;
import org.sytavik.wbpalmstar.base.cache.ImageLoaderManager;

public class BannerImageAdapter extends PagerAdapter{

    /**
     * Own copy of the banners, filled entry by entry from the caller's list, so later adds or
     * removes on that list don't reach the pager.
     */
    private ArrayList<CategoryInformation> list = new ArrayList<CategoryInformation>();
    private Recycler recycler;
    private LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    private ImageLoaderManager loaderManager;
    private String showModeType;
    private OnPageItemClickListener onPageItemClickListener;
    private Bitmap bannerImgBgBitmap;

    public interface OnPageItemClickListener {
        void onPageItemClick(ViewGroup container, View itemView, int position);
    }

    public BannerImageAdapter(Context context, ArrayList<CategoryInformation> recommends, String mShowModeType, String mBannerImgBgPath) {
        for (CategoryInformation recommend : recommends) {
            list.add(recommend);
        }
        recycler = new Recycler(context);
        showModeType = mShowModeType;
        Log.i("mBannerImgBgPath", showModeType);
        bannerImgBgBitmap = ImageColorUtils.getImage(context, mBannerImgBgPath);
        Log.i("mBannerImgBgPath", mBannerImgBgPath);
        loaderManager = ImageLoaderManager.initImageLoaderManager(context);
    }

    public void setOnPageItemClickListener(OnPageItemClickListener onPageItemClickListener) {
        this.onPageItemClickListener = onPageItemClickListener;
    }

    public void reload(ArrayList<CategoryInformation> recommends) {
        list.clear();
        for (CategoryInformation recommend : recommends) {
            list.add(recommend);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reports Integer.MAX_VALUE pages when any banner exists so the pager can scroll on
        // without end; an empty list reports zero pages, so instantiateItem is never asked for a
        // page and never takes a modulo by zero.
        return list.size() != 0 ? Integer.MAX_VALUE : 0;
    }

    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes notifyDataSetChanged after reload rebuild the shown pages with the new banners.
        return POSITION_NONE;
    }

    /**
     * Position may be any pager position; with 3 banners, position 7 gives 7 % 3 = 1, the second
     * banner. The list must not be empty.
     */
    public CategoryInformation getItem(int position) {
        return list.get(position % list.size());
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // A newly built Recycler view already holds the placeholder bitmap, which stays visible
        // until the thumbnail arrives.
        final ImageView imageView = (ImageView)recycler.requestView();
        String url = list.get(position % list.size()).getThumbnail();
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        asyncLoadImage(imageView, url, container);
        // These MATCH_PARENT params replace the WRAP_CONTENT params the Recycler set on the view.
        container.addView(imageView, lp);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onPageItemClickListener != null) {
                    // Passes the raw pager position, not the banner index; reduce it modulo
                    // getItemCount to find the banner.
                    onPageItemClickListener.onPageItemClick(container, imageView, position);
                }
            }
        });
        return imageView;
    }

    private void asyncLoadImage(final ImageView image, final String imageUrl, final ViewGroup parent) {
        image.setTag(imageUrl);
        Bitmap bitmap = loaderManager.getCacheBitmap(imageUrl);
        // On a cache miss the bitmap is downloaded by an ImageLoadTask and set in the callback
        // only if a bitmap came back, so a failed download leaves the placeholder shown; on a hit
        // it is set at once.
        if (bitmap == null) {
            loaderManager.asyncLoad(new ImageLoadTask(imageUrl) {

                @Override
                protected BytesArrayFactory.BytesArray transBitmapToBytesArray(Bitmap mBitmap) {
                    return null;
                }

                @Override
                protected Bitmap doInBackground() {
                    return NetUtility.downloadNetworkBitmap(imageUrl);
                }
            }.addCallback(new ImageLoadTask.ImageLoadTaskCallback() {

                @Override
                public void onImageLoaded(ImageLoadTask mTask, Bitmap bitmap) {
                    if (bitmap != null) {
                        image.setImageBitmap(bitmap);
                    }
                }
            }));
        }else {
            image.setImageBitmap(bitmap);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ImageView imageView = (ImageView)object;
        container.removeView(imageView);
        // Clearing the listener drops its hold on the container and position captured in
        // instantiateItem once the page leaves the pager.
        imageView.setTag(null);
        imageView.setOnClickListener(null);
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public ArrayList<CategoryInformation> getList() {
        return list;
    }

    /**
     * Hands out image views for pages: requestView takes the oldest view queued by releaseView, or
     * else builds a new placeholder view.
     */
    public class Recycler {
        private Context context;
        private LinkedList<View> viewList = new LinkedList<View>();

        public Recycler(Context context) {
            this.context = context;
        }

        public View requestView() {
            View view;
            if (viewList.size() > 0) {
                view = viewList.removeFirst();
            } else {
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
                imageView.setLayoutParams(lp);
                // Show mode "1" adds a dark background colour behind the placeholder; every other
                // mode shows only the placeholder bitmap.
                if (("1").equals(showModeType)) {
                    imageView.setImageBitmap(bannerImgBgBitmap);
                    imageView.setBackgroundColor(ImageColorUtils.parseColor("#1E1F20"));
                } else {
                    imageView.setImageBitmap(bannerImgBgBitmap);
                }
                view = imageView;
            }
            return view;
        }

        public void releaseView(View view) {
            viewList.addLast(view);
        }
    }
}
