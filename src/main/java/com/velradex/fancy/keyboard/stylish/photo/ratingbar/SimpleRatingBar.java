/*
 * Draws five equal-width star slots, each measured at 40dp, and sets a whole-star rating from
 * where the user touches. onDraw and onTouchEvent work out the same slot width from the padded
 * width, so a touch in slot i (counted from zero) sets the rating to i+1, and star i is filled
 * while i is below currentRating. currentRating is shared state: touch handling writes it and
 * invalidates, and drawing reads it. The listener hears only real changes; touching the same star
 * again reports nothing.
 */
package com.velradex.fancy.keyboard.stylish.photo.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of five stars the user rates by touch, in whole stars (a touch left of the first star is
 * 0). Each change made by touch is reported to the change listener with fromUser true.
 */
public class SimpleRatingBar extends View {
    /**
     * Star count; measuring, drawing and the touch-to-rating mapping all divide by it.
     */
    private static final int STARS = 5;

    public RatingChangeListener changeListener;
    public float currentRating;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(Color.parseColor("#FFC107"));
        fillPaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(Color.parseColor("#FFC107"));
        borderPaint.setStyle(Paint.Style.STROKE);
        // Converts 2dp to pixels through the screen density, so at density 3 the outline is 6px
        // wide.
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        setClickable(true);
    }

    public void setOnRatingBarChangeListener(RatingChangeListener listener) {
        this.changeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted size is one 40dp square per star plus padding. At density 2.5 a star is
        // 100px, so the bar asks for 500px plus horizontal padding; resolveSize lets an exact or
        // at-most parent spec override that.
        int star = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(star * STARS + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(star + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STARS;
        // Stars stay square and fit both ways. For example, a 500px-wide, 80px-high view with no
        // padding has 100px slots but 80px stars.
        float size = Math.min(width, getHeight() - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < STARS; i++) {
            float cx = getPaddingLeft() + width * i + width / 2f;
            // Stars sit at the top of the padded area, not centred in the full height.
            float cy = getPaddingTop() + size / 2f;
            // The outer radius is 45% of the size, leaving a margin so the outline stroke is not
            // clipped.
            buildStar(cx, cy, size * 0.45f);
            // Ratings set by touch are whole numbers, so a rating of 3 fills stars 0, 1 and 2; a
            // value of 2.5 written to the field would fill three.
            if (i < currentRating) {
                canvas.drawPath(starPath, fillPaint);
            }
            // The outline is drawn after the fill so it stays on top, and every star gets one,
            // filled or not.
            canvas.drawPath(starPath, borderPaint);
        }
    }

    /**
     * Overwrites the single shared starPath, so onDraw must draw each star before building the
     * next one.
     */
    private void buildStar(float cx, float cy, float outer) {
        float inner = outer * 0.4f;
        starPath.reset();
        for (int k = 0; k < 10; k++) {
            // Starts straight up (π/2) and steps 36° each time; even k are the five outer points
            // and odd k are the inner corners at 40% of the radius.
            double angle = Math.PI / 2 + k * Math.PI / 5;
            float r = (k % 2 == 0) ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            // Subtracts the sine because canvas y grows downward, which puts angle π/2 at the top.
            float y = cy - (float) (r * Math.sin(angle));
            if (k == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float width = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STARS;
            // Ceiling maps any point in slot i to i+1. With 100px slots and no padding, x=0.5
            // gives 1, x=100 gives 1 and x=100.1 gives 2; a touch on or left of the padding gives
            // 0 or less, and a zero-width view gives 0.
            float rating = width <= 0 ? 0 : (float) Math.ceil((event.getX() - getPaddingLeft()) / width);
            // Clamps the result, so negatives become 0 and drags past the last star become 5.
            rating = Math.max(0, Math.min(STARS, rating));
            if (rating != currentRating) {
                currentRating = rating;
                invalidate();
                if (changeListener != null) {
                    changeListener.onRatingChanged(this, rating, true);
                }
            }
            if (action == MotionEvent.ACTION_UP) {
                // Calls performClick on release so click listeners and accessibility click events
                // still fire; returning true keeps the move and up events coming.
                performClick();
            }
            return true;
        }
        // Other actions, such as cancel, get the default View handling.
        return super.onTouchEvent(event);
    }

    public interface RatingChangeListener {
        void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser);
    }
}
