/*
 * Draws an animated ring and then a check mark, starting once check() is called. check sets
 * checked and starts a 500ms ValueAnimator whose updates store progress from 0 to 1 and
 * invalidate; onDraw turns progress into how much of the ring and tick to draw. Before check
 * nothing is drawn, and each call of check starts a fresh animator from 0.
 */
package com.velradex.fancy.keyboard.stylish.photo.tick;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

/**
 * The app's animated check mark: check() draws a circle and then a tick over about half a second.
 */
public class CheckView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tick = new Path();
    private final Path partial = new Path();
    /**
     * Animation fraction from 0 to 1, written by the animator and read by onDraw.
     */
    private float progress;
    private boolean checked;

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#4CAF50"));
    }

    public boolean isChecked() {
        return checked;
    }

    public void check() {
        checked = true;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(500L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!checked) {
            return;
        }
        float size = Math.min(getWidth(), getHeight());
        // The stroke is 1/12 of the smaller side, and the radius subtracts a whole stroke so the
        // ring stays inside the view. For a 120px view the stroke is 10px and the radius 50px.
        float stroke = size / 12f;
        paint.setStrokeWidth(stroke);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2f - stroke;
        // The circle takes the first half of the animation, the tick the second.
        float circle = Math.min(1f, progress * 2f);
        // The ring starts at -90° (top) and sweeps clockwise; at progress 0.25, circle is 0.5,
        // giving a 180° arc.
        canvas.drawArc(cx - radius, cy - radius, cx + radius, cy + radius, -90f, 360f * circle, false, paint);
        if (progress > 0.5f) {
            tick.reset();
            // Tick corners are fractions of the radius, so the tick scales with the view.
            tick.moveTo(cx - radius * 0.45f, cy);
            tick.lineTo(cx - radius * 0.1f, cy + radius * 0.35f);
            tick.lineTo(cx + radius * 0.5f, cy - radius * 0.3f);
            // A new PathMeasure is built each frame because the tick path was just rebuilt.
            PathMeasure measure = new PathMeasure(tick, false);
            partial.reset();
            // Tick length grows from 0 at progress 0.5 to full at 1, so progress 0.75 draws half
            // the tick. startWithMoveTo true makes the partial path begin at the tick's first
            // corner.
            measure.getSegment(0f, measure.getLength() * (progress - 0.5f) * 2f, partial, true);
            canvas.drawPath(partial, paint);
        }
    }
}
