package com.amazon.ember.android.merchant.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.amazon.ember.merchant.android.R;

/**
 * Custom View that draws the Ember Progress Bar.
 *
 */
public class EmberProgressCircleView extends View {

    /**
     * Paints and mask are static and shared by every instance. Each constructor reloads the mask
     * and resets both colors.
     */
    private static final Paint green = new Paint();
    private static final Paint gray = new Paint();
    private static final int PADDING = 10;
    private static Bitmap mask;

    private float heightToDraw = 0f;
    private float incrementalHeightToDraw = 0f;
    private boolean isAnimating = false;
    private boolean isHeightToDrawSet = false;

    /**
     * Percent of the height to fill, 0 to 100. It is read on the first draw where it is non-zero
     * and again after a resize; other later changes are ignored.
     */
    public int percentage = 0;
    /**
     * 1000 / 50 = 20 ms between ticks, about 50 redraws per second.
     */
    private static final int TICK_INTERVAL = 1000 / 50;
    private Handler mHandler = new Handler();


    /**
     * A Custom view  that draws a progress bar.

     * @param context
     */
    public EmberProgressCircleView(Context context) {
        super(context);
        init();
    }

    public EmberProgressCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmberProgressCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mask = BitmapFactory.decodeResource(this.getResources(), R.drawable.progress_view);
        green.setColor(Color.parseColor("#369645"));
        green.setStyle(Paint.Style.FILL);
        gray.setColor(Color.parseColor("#eff0ee"));
        gray.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Every draw restarts the tick loop if it is idle. The loop invalidates every 20 ms until
        // the fill reaches its target or the view is no longer shown.
        startAnimation();

        final int height = getHeight();
        final int width = getWidth();

        // E.g. height 200 with percentage 40 gives a target of 80 px of green, measured from the
        // bottom.
        if (percentage != 0 && !isHeightToDrawSet) {
            isHeightToDrawSet = true;
            heightToDraw = height * (percentage / 100f);
        }

        // With percentage 0 the target is 0, so this branch runs at once and draws gray only.
        if (incrementalHeightToDraw >= heightToDraw) {
            //If the animation is done. We still need to draw in case the orientation gets changed.
            stopAnimation();
            canvas.drawRect(0, 0, width, height, gray);
            canvas.drawRect(0, height - heightToDraw, width, height, green);
            // The mask is drawn last, over both fills, scaled to the whole view.
            canvas.drawBitmap(mask, null, new Rect(0, 0, width, height), null);
        } else if (incrementalHeightToDraw < height) {
            // A step is a fifteenth of the height, clamped to the target, so even a view under 15
            // px reaches it. E.g. height 200 gives steps of about 13.3 px.
            incrementalHeightToDraw += height / 15f;
            if (incrementalHeightToDraw > heightToDraw) {
                incrementalHeightToDraw = heightToDraw;
            }
            canvas.drawRect(0, 0, width, height, gray);
            canvas.drawRect(0, height - incrementalHeightToDraw, width, height, green);
            canvas.drawBitmap(mask, null, new Rect(0, 0, width, height), null);
        } else {
            canvas.drawRect(0, 0, width, height, gray);
            canvas.drawRect(0, height - heightToDraw, width, height, green);
            canvas.drawBitmap(mask, null, new Rect(0, 0, width, height), null);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The target is in pixels, so the next draw works it out again for the new height.
        isHeightToDrawSet = false;
    }

    private void startAnimation() {
        if (isAnimating) {
            return;
        }

        isAnimating = true;
        mHandler.removeCallbacks(mTick);
        mHandler.post(mTick);
    }

    private void stopAnimation() {
        if (!isAnimating) {
            return;
        }

        isAnimating = false;
        mHandler.removeCallbacks(mTick);
    }

    private Runnable mTick = new Runnable() {
        public void run() {
            invalidate();

            // A detached or hidden view is not drawn, so the loop ends here; its next draw starts
            // it again.
            if (isShown()) {
                mHandler.postDelayed(this, TICK_INTERVAL);
            } else {
                isAnimating = false;
            }
        }
    };
}
