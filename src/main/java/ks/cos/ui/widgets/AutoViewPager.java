/*
 * Implements a looping banner pager. Callers supply pages as views, layout ids, image URLs or
 * drawable resources, then call start(), which builds one page per item and installs an adapter,
 * page and touch listeners. When auto change is on with more than one page, start() also runs a
 * background thread that sleeps mDelay, then posts the current index to viewHandler on the UI
 * thread, which advances and wraps to 0. Touch, pause, restart and stop steer that thread by
 * changing mDelay or isThreadContinue and interrupting its sleep. URL images go to the caller's
 * load listener when pages are built, and a tag stops reloading.
 */
package ks.cos.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可实现图片自动轮播的ViewPager，可直接添加View和图片资源，图片资源支持网络加载<br>
 * 注意:<br>
 * 1.所有参数设定完成后再调用{@link #start()}方法<br>
 * 2.使用完毕要调用{@link #stop()}方法，否则一直循环<br>
 * 3.用户手指一直摁在上面时控件会处于等待状态<br>
 * 4.图片按需加载，调用start方法后图片地址若变化，新图片地址不生效<br>
 */
public class AutoViewPager extends ViewPager
{
    private String[] imageUrls;
    private int[] imageIds;
    private boolean autoChange;
    /**
     * Loop flag for the auto-change thread; start() sets it and only stop() clears it.
     */
    private boolean isThreadContinue;
    private Thread mThread;
    /**
     * Sleep length in ms for the next auto-change cycle; pause() raises it to Integer.MAX_VALUE
     * and restart() puts back mPauseDelay, the value last given to setAutoChange.
     */
    private int mDelay = 5000;
    private int mPauseDelay = 5000;
    private static final int DEFAULT_DELAY = 5000;
    private LayoutParams paramWrap;
    private ImageView.ScaleType scaleType;
    private OnPagerChangeListener pagerChangeListener;
    private OnImageLoadListener imageLoadListener;
    private OnImageClickListener imageClickListener;
    private List<View> viewListAfterHandle;
    /**
     * Caller-supplied page views; when non-empty they take precedence over image URLs and resource
     * ids.
     */
    private List<View> temporaryViews;
    /**
     * Page count captured by start(); the auto-advance handler wraps at this value and imageLoad
     * uses it as the URL modulus.
     */
    private int realSize;
    private boolean isSmoothScroll = false;

    public AutoViewPager(Context context)
    {
        super(context);
        init();
    }

    public AutoViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    /**
     * Generated ImageViews use wrap-content params and CENTER_INSIDE scaling unless
     * setImageScaleType changes the scale type before start().
     */
    private void init()
    {
        this.paramWrap = new LayoutParams();
        paramWrap.width = LayoutParams.WRAP_CONTENT;
        paramWrap.height = LayoutParams.WRAP_CONTENT;
        this.scaleType = ImageView.ScaleType.CENTER_INSIDE;
        viewListAfterHandle = new ArrayList<View>();
    }

    public interface OnImageLoadListener
    {
        public void imageLoad(Context context, String imgUrl, ImageView imageView);
    };

    public interface OnImageClickListener
    {
        public void onImageClick(Context context, String imgUrl, int position, ImageView imageView);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void start()
    {
        realSize = getSize();
        loadImage();
        isThreadContinue = true;
        this.setAdapter(new MyViewPagerAdapter(viewListAfterHandle));
        this.setCurrentItem(0);
        firstPager();
        // Resolves to ViewPager's own listener setter because GuidePageChangeListener implements
        // ViewPager.OnPageChangeListener; the overload taking OnPagerChangeListener only stores
        // the caller's callback.
        this.setOnPageChangeListener(new GuidePageChangeListener());
        this.setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction())
                {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    AutoViewPager.this.pause();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    AutoViewPager.this.restart();
                    break;
                default:
                    break;
                }
                // Returning false leaves the event to the ViewPager, so swiping still works while
                // the timer is paused.
                return false;
            }
        });
        // Without auto change, or with fewer than two pages, no thread is created, and pause,
        // restart and stop then do nothing.
        if (autoChange && realSize > 1)
        {
            mThread = new Thread(new Runnable()
            {

                @Override
                public void run()
                {
                    while (isThreadContinue)
                    {
                        try
                        {
                            // An interrupt from pause, restart or stop ends this sleep early; the
                            // exception is ignored and the loop rereads isThreadContinue and
                            // mDelay, so after pause it sleeps Integer.MAX_VALUE ms until restart
                            // interrupts it again.
                            Thread.sleep(mDelay);
                            int position = getCurrentItem();
                            // The page index travels as the message's what value so the page
                            // change happens on the UI thread.
                            viewHandler.sendEmptyMessage(position);
                        } catch (InterruptedException e)
                        {
                        }
                    }
                }
            });
            mThread.start();
        }
    }

    @Override
    public boolean performClick()
    {
        return super.performClick();
    }

    /**
     * Reports page 0 and loads its image by hand, because the page listener is only installed
     * after setCurrentItem(0) in start().
     */
    private void firstPager()
    {
        if (pagerChangeListener != null)
        {
            pagerChangeListener.pagerChange(0);
        }
        imageLoad(0);
    }

    @SuppressLint("HandlerLeak")
    private final Handler viewHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Moves to the page after msg.what, wrapping at realSize: with 3 pages, index 2 gives
            // 3, which becomes 0.
            int what = msg.what + 1;
            if (what >= realSize)
            {
                what = 0;
            }
            AutoViewPager.this.setCurrentItem(what, isSmoothScroll);
        };
    };

    /**
     * Builds one page per getSize() item in order, so list index equals page position, and
     * requests each page's image right away.
     */
    private void loadImage()
    {
        // A second start() builds the pages anew instead of adding them again.
        viewListAfterHandle.clear();
        for (int i = 0; i < getSize(); i++)
        {
            viewListAfterHandle.add(buildView(i));
            imageLoad(i);
        }
    }

    private void imageLoad(int position)
    {
        // Only URL-based pages are loaded, and only when a load listener was given with
        // setImageUrs.
        if (imageLoadListener == null || imageUrls == null || imageUrls.length <= 0)
        {
            return;
        }
        View view = viewListAfterHandle.get(position);
        // Caller-supplied views that are not ImageViews are skipped.
        if (view instanceof ImageView)
        {
            ImageView image = (ImageView) view;
            Object obj = image.getTag();
            // If the listener throws, the tag is not set, so the next selection of the page tries
            // again.
            try
            {
                // The "loaded" tag makes each ImageView request its URL once; String.valueOf turns
                // a null tag into "null", so untagged views pass.
                if (!String.valueOf(obj).equals("loaded"))
                {
                    imageLoadListener.imageLoad(getContext(), imageUrls[position % realSize], image);
                    image.setTag("loaded");
                }
            } catch (Exception e)
            {
                System.out.println(">>>Error load ImageView");
            }
        }
    }

    /**
     * Returns the caller's view at this position when custom views were set; otherwise it returns
     * a new ImageView with the configured layout params and scale type, showing the resource id at
     * the same index if there is one.
     */
    private View buildView(final int position)
    {
        View result = null;
        if (temporaryViews != null && !temporaryViews.isEmpty() && position < temporaryViews.size())
        {
            result = temporaryViews.get(position);
        } else
        {
            final ImageView image = new ImageView(getContext());
            image.setLayoutParams(paramWrap);
            image.setScaleType(scaleType);
            if (imageIds != null)
            {
                if (position < imageIds.length)
                {
                    image.setImageDrawable(getResources().getDrawable(imageIds[position]));
                }
            }
            if (imageClickListener != null)
            {
                image.setOnClickListener(new OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        // Clicks report the URL at this position when URLs were set, or a null URL
                        // when only resource ids exist; with neither, the click does nothing.
                        if (imageUrls != null && imageUrls.length > 0)
                        {
                            imageClickListener.onImageClick(getContext(), imageUrls[position], position, image);
                        } else if (imageIds != null && imageIds.length > 0)
                        {
                            imageClickListener.onImageClick(getContext(), null, position, image);
                        }
                    }
                });
            }
            result = image;
        }
        return result;
    }

    /**
     * Keeps the caller's page callback and image loading in step with user and automatic page
     * changes.
     */
    private final class GuidePageChangeListener implements OnPageChangeListener
    {

        @Override
        public void onPageScrollStateChanged(int state)
        {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
        }

        @Override
        public void onPageSelected(int position)
        {
            if (pagerChangeListener != null)
            {
                pagerChangeListener.pagerChange(position);
            }
            imageLoad(position);
        }

    }

    /**
     * The page count is fixed from the list size when the adapter is made, so start() fills the
     * list first; the same views are added and removed as pages come and go, never recreated.
     */
    private class MyViewPagerAdapter extends PagerAdapter
    {
        public List<View> mListViews;
        public int size = 0;

        public MyViewPagerAdapter(List<View> mListViews)
        {
            this.mListViews = mListViews;
            this.size = mListViews.size();
        }

        @Override
        public void destroyItem(View container, int position, Object object)
        {
            ((ViewPager) container).removeView(mListViews.get(position));
        }

        @Override
        public int getCount()
        {
            return size;
        }

        @Override
        public Object instantiateItem(View container, int position)
        {
            ((ViewPager) container).addView(mListViews.get(position), 0);
            // The view itself is the key object, which isViewFromObject compares by identity.
            return mListViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object obj)
        {
            return view == obj;
        }
    }

    /**
     * Stores views to use as pages on the next start(); they are used as they are, with no click
     * listener attached.
     */
    public void setViews(List<View> views)
    {
        this.temporaryViews = views;
    }

    /**
     * Inflates each layout id without a parent and uses the results as custom pages, the same as
     * setViews(List).
     */
    public void setViews(int... layoutId)
    {
        List<View> view = new ArrayList<View>();
        for (int id : layoutId)
        {
            view.add(LayoutInflater.from(getContext()).inflate(id, null));
        }
        this.temporaryViews = view;
    }

    /**
     * Makes the thread's next sleep Integer.MAX_VALUE ms and interrupts the current one, so auto
     * change halts until restart() or stop() wakes it.
     */
    public void pause()
    {
        if (mThread != null)
        {
            mDelay = Integer.MAX_VALUE;
            mThread.interrupt();
        }
    }

    /**
     * Clears the loop flag and wakes the thread so it exits instead of waiting out its sleep;
     * restart() cannot revive it afterwards because the loop has ended.
     */
    public void stop()
    {
        if (mThread != null)
        {
            isThreadContinue = false;
            mThread.interrupt();
        }
    }

    /**
     * Restores the delay from setAutoChange and interrupts, so the next page change comes one full
     * delay after the finger lifts.
     */
    public void restart()
    {
        if (mThread != null)
        {
            mDelay = mPauseDelay;
            mThread.interrupt();
        }
    }

    public void setAutoChange(boolean bool)
    {
        setAutoChange(DEFAULT_DELAY, bool);
    }

    /**
     * Also resets mPauseDelay so restart() returns to this delay; it must be called before start()
     * for the thread to be created.
     */
    public void setAutoChange(int delay, boolean bool)
    {
        this.autoChange = bool;
        this.mDelay = delay;
        this.mPauseDelay = delay;
    }

    public void setSmoothScroll(boolean isSmoothScroll)
    {
        this.isSmoothScroll = isSmoothScroll;
    }

    /**
     * Precedence is custom views, then URLs, then resource ids: with 2 views and 5 URLs the pager
     * has 2 pages.
     */
    public int getSize()
    {
        int size = 0;
        if (temporaryViews != null && !temporaryViews.isEmpty())
        {
            size = temporaryViews.size();
        } else if (imageUrls != null && imageUrls.length > 0)
        {
            size = imageUrls.length;
        } else if (imageIds != null && imageIds.length > 0)
        {
            size = imageIds.length;
        }
        return size;
    }

    /**
     * The listener receives each URL with its target ImageView and does the actual loading.
     */
    public void setImageUrs(OnImageLoadListener imageLoadListener, String... imageUrls)
    {
        this.imageLoadListener = imageLoadListener;
        this.imageUrls = imageUrls;
    }

    public void setImageResource(int... imageIds)
    {
        this.imageIds = imageIds;
    }

    /**
     * Differs from ViewPager's setOnPageChangeListener by parameter type; it only records the
     * callback fired by firstPager and on each selection.
     */
    public void setOnPageChangeListener(OnPagerChangeListener pageListener)
    {
        this.pagerChangeListener = pageListener;
    }

    public void setOnImageClickListener(OnImageClickListener imageClickListener)
    {
        this.imageClickListener = imageClickListener;
    }

    public void setImageScaleType(ImageView.ScaleType scaleType)
    {
        this.scaleType = scaleType;
    }

    public interface OnPagerChangeListener
    {
        public void pagerChange(int pagerNum);
    }
}
