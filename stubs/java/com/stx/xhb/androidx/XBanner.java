// Stand-in for XBanner (com.stx.xhb.androidx), which no registry serves: only the members this app calls.
package com.stx.xhb.androidx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.stx.xhb.androidx.entity.BaseBannerInfo;
import com.stx.xhb.androidx.transformers.Transformer;

import java.util.ArrayList;
import java.util.List;

/** A ViewPager carousel: one page per model, each page bound by the XBannerAdapter. */
public class XBanner extends FrameLayout {

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    private static final long AUTO_PLAY_DELAY_MS = 5000;

    private final ViewPager pager;
    private final List<Object> models = new ArrayList<>();
    private int itemLayoutId;
    private XBannerAdapter bannerAdapter;
    private OnItemClickListener itemClickListener;
    private boolean autoPlay = true;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            int count = models.size();
            if (count > 1) {
                int next = (pager.getCurrentItem() + 1) % count;
                pager.setCurrentItem(next, next != 0);
            }
            scheduleAutoPlay();
        }
    };

    private final PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final View item;
            if (itemLayoutId != 0) {
                item = LayoutInflater.from(getContext()).inflate(itemLayoutId, container, false);
            } else {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                item = image;
            }
            final Object model = models.get(position);
            if (bannerAdapter != null) {
                bannerAdapter.loadBanner(XBanner.this, model, item, position);
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(XBanner.this, model, v, position);
                    }
                }
            });
            container.addView(item);
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pager = new ViewPager(context);
        pager.setAdapter(pagerAdapter);
        // Only the pager is added, so no dot indicator or title strip is drawn. XBanner itself
        // shows these over its pages.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows one page per model, each inflated from layoutId (0: a plain ImageView). */
    public void setBannerData(@LayoutRes int layoutId, List<? extends BaseBannerInfo> data) {
        itemLayoutId = layoutId;
        models.clear();
        if (data != null) {
            models.addAll(data);
        }
        pagerAdapter.notifyDataSetChanged();
        pager.setCurrentItem(0, false);
        scheduleAutoPlay();
    }

    public void setBannerData(List<? extends BaseBannerInfo> data) {
        setBannerData(0, data);
    }

    /** Sets the binder of the pages and binds the pages already shown again. */
    public void loadImage(XBannerAdapter adapter) {
        bannerAdapter = adapter;
        pagerAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        autoPlay = autoPlayAble;
        scheduleAutoPlay();
    }

    /** On: the neighbouring pages show at both sides of the current one. */
    public void setIsClipChildrenMode(boolean clipChildrenMode) {
        float density = getResources().getDisplayMetrics().density;
        LayoutParams lp = (LayoutParams) pager.getLayoutParams();
        lp.leftMargin = clipChildrenMode ? (int) (30 * density) : 0;
        lp.rightMargin = lp.leftMargin;
        pager.setLayoutParams(lp);
        pager.setPageMargin(clipChildrenMode ? (int) (10 * density) : 0);
        pager.setOffscreenPageLimit(clipChildrenMode ? 2 : 1);
        setClipChildren(!clipChildrenMode);
        pager.setClipChildren(!clipChildrenMode);
    }

    public void setPageTransformer(Transformer transformer) {
        if (transformer == Transformer.Default) {
            pager.setPageTransformer(false, null);
        }
    }

    private void scheduleAutoPlay() {
        removeCallbacks(autoPlayTask);
        if (autoPlay && models.size() > 1 && isAttachedToWindow()) {
            postDelayed(autoPlayTask, AUTO_PLAY_DELAY_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }

    /** Auto-play pauses while a finger is down. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(autoPlayTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            scheduleAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }
}
