// Stand-in for the banner slider library in this project: shows the adapter's slides one at a time
// and moves to the next one every interval; after the last it goes back to the first only if slides loop.
package ss.com.bannerslider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

public class Slider extends FrameLayout {
    private static ImageLoadingService imageLoadingService;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            if (!loopSlides && selected == getChildCount() - 1) return;
            setSelectedSlide((selected + 1) % getChildCount());
            handler.postDelayed(this, interval);
        }
    };
    private int interval;
    private int selected;
    private boolean loopSlides = true;

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void init(ImageLoadingService service) {
        imageLoadingService = service;
    }

    /** The service given to init; ImageSlideViewHolder loads through it. */
    public static ImageLoadingService getImageLoadingService() {
        return imageLoadingService;
    }

    public void setAdapter(SliderAdapter adapter) {
        removeAllViews();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // Each slide is a plain ImageView stacked in this layout and shown only by switching
            // its visibility, so there is no swiping and no slide indicator, unlike the library's
            // slider.
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            adapter.onBindImageSlide(position, new ImageSlideViewHolder(imageView));
        }
        selected = 0;
        setSelectedSlide(0);
        restartTimer();
    }

    public void setInterval(int millis) {
        interval = millis;
        restartTimer();
    }

    public void setSelectedSlide(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == position ? View.VISIBLE : View.GONE);
        }
    }

    public void setLoopSlides(boolean loopSlides) {
        this.loopSlides = loopSlides;
    }

    private void restartTimer() {
        handler.removeCallbacks(advance);
        if (interval > 0 && getChildCount() > 1) {
            handler.postDelayed(advance, interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(advance);
        super.onDetachedFromWindow();
    }
}
