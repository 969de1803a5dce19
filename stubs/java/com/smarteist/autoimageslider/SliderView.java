// Stand-in for the slider library com.smarteist.autoimageslider, which no registry here serves.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Shows the adapter's slides one at a time over a row of dots, one dot a slide. Once startAutoCycle
 * is called it moves to the next slide every scroll time, back to the first after the last.
 */
public class SliderView extends FrameLayout {

    private final FrameLayout slide;
    private final LinearLayout dots;
    private SliderViewAdapter adapter;
    private int selectedColor, unselectedColor;
    private int scrollTimeInSec = 2;
    private int current;

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            show((current + 1) % adapter.getCount());
            postDelayed(this, scrollTimeInSec * 1000L);
        }
    };

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        slide = new FrameLayout(context);
        addView(slide, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setSliderAdapter(SliderViewAdapter adapter) {
        this.adapter = adapter;
        dots.removeAllViews();
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, size, size / 2, size);
            dots.addView(new View(getContext()), lp);
        }
        show(0);
    }

    /**
     * This stub ignores the animation, unlike the library, which applies it as the transition
     * between slides.
     */
    public void setSliderTransformAnimation(SliderAnimations animation) {
    }

    public void setIndicatorSelectedColor(int color) {
        selectedColor = color;
        paintDots();
    }

    public void setIndicatorUnselectedColor(int color) {
        unselectedColor = color;
        paintDots();
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeInSec = seconds;
    }

    public void startAutoCycle() {
        postDelayed(cycle, scrollTimeInSec * 1000L);
    }

    private void show(int position) {
        current = position;
        slide.removeAllViews();
        SliderViewAdapter.ViewHolder holder = adapter.onCreateViewHolder(slide);
        adapter.onBindViewHolder(holder, position);
        slide.addView(holder.itemView);
        paintDots();
    }

    private void paintDots() {
        for (int i = 0; i < dots.getChildCount(); i++) {
            dots.getChildAt(i).setBackgroundColor(i == current ? selectedColor : unselectedColor);
        }
    }
}

