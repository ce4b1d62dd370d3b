/*
 * Keeps KeyboardView's touch handling but draws every key itself in the keyboard's look, and
 * builds key layouts scaled by a height factor. setLook stores the look and redraws every key,
 * onDraw applies the stored look to each key on every pass, and onLongPress types a key's first
 * popup character. ScaledKeyboard must be made through create, since the scale has to be set
 * before the layout is parsed.
 */
package com.velradex.fancy.keyboard.stylish.photo.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.velradex.fancy.keyboard.stylish.photo.R;

import java.util.Locale;

/**
 * The keyboard that types: the framework KeyboardView (touch, key repeat, key preview popup) over
 * an XML key layout, drawn here in the keyboard's look (key style, key transparency, text colour,
 * hint letters). Keys go to LatinIME, its OnKeyboardActionListener.
 */
public final class MainKeyboardView extends KeyboardView {
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float keyTextSize;
    private final float labelTextSize;
    private Drawable keyBackground;
    private int fontColor = Color.BLACK;
    private int keyAlpha = 255;
    private boolean showHints;

    public MainKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = context.getResources();
        // Single-character labels are drawn at 22sp and longer labels at 16sp, so words fit on a
        // key.
        keyTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, res.getDisplayMetrics());
        labelTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, res.getDisplayMetrics());
        labelPaint.setTextAlign(Paint.Align.CENTER);
        hintPaint.setTextAlign(Paint.Align.RIGHT);
        hintPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, res.getDisplayMetrics()));
        // mutate gives this view its own drawable state, so the alpha and bounds set per key don't
        // change the same drawable used elsewhere.
        keyBackground = ContextCompat.getDrawable(context, R.drawable.key_background_kbd).mutate();
    }

    /** Height of the keys (with this view's padding) for the loaded layout. */
    public int getKeyboardHeight() {
        Keyboard keyboard = getKeyboard();
        return keyboard == null ? 0 : keyboard.getHeight() + getPaddingTop() + getPaddingBottom();
    }

    /** Key style drawable (0 keeps the plain key), key alpha 0-255, text colour, hint letters, label font. */
    public void setLook(int keyStyle, int alpha, int color, boolean hints, Typeface typeface) {
        Drawable style = null;
        if (keyStyle != 0) {
            try {
                // A style id that fails to load falls back to the plain key drawable, so keys
                // never lose their background.
                style = ContextCompat.getDrawable(getContext(), keyStyle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        keyBackground = (style != null ? style : ContextCompat.getDrawable(getContext(), R.drawable.key_background_kbd)).mutate();
        // Alpha is clamped, so 300 becomes 255 and -5 becomes 0.
        keyAlpha = Math.max(0, Math.min(255, alpha));
        fontColor = color;
        showHints = hints;
        labelPaint.setTypeface(typeface);
        hintPaint.setTypeface(typeface);
        invalidateAllKeys();
    }

    /** A long press types the key's hint character (the digit over the top letter row). */
    @Override
    protected boolean onLongPress(Keyboard.Key key) {
        // Returning true consumes the long press, so the framework's popup keyboard doesn't open;
        // keys without popup characters get the default behaviour.
        if (key.popupCharacters != null && key.popupCharacters.length() > 0) {
            getOnKeyboardActionListener().onKey(key.popupCharacters.charAt(0), null);
            return true;
        }
        return super.onLongPress(key);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Keyboard keyboard = getKeyboard();
        if (keyboard == null) {
            return;
        }
        boolean shifted = keyboard.isShifted();
        labelPaint.setColor(fontColor);
        hintPaint.setColor(fontColor);
        // A 2dp inset leaves a gap between neighbouring keys: at density 3 it is 6 px, so with no
        // padding a 100 px key at x 0 is drawn from 6 to 94.
        int inset = Math.round(getResources().getDisplayMetrics().density * 2);
        for (Keyboard.Key key : keyboard.getKeys()) {
            int left = key.x + getPaddingLeft();
            int top = key.y + getPaddingTop();
            // One drawable serves every key, so its state, alpha and bounds are all set again
            // before each draw.
            keyBackground.setState(key.getCurrentDrawableState());
            keyBackground.setAlpha(keyAlpha);
            keyBackground.setBounds(left + inset, top + inset, left + key.width - inset, top + key.height - inset);
            keyBackground.draw(canvas);
            if (key.label != null) {
                String label = key.label.toString();
                // Only single-character labels are upper-cased when shifted, in the default
                // locale; multi-character labels keep their case.
                if (shifted && label.length() == 1) {
                    label = label.toUpperCase(Locale.getDefault());
                }
                labelPaint.setTextSize(label.length() > 1 ? labelTextSize : keyTextSize);
                // This centres the text vertically. Ascent is negative, so for height 150, ascent
                // -20 and descent 5 the baseline sits (150+20-5)/2 = 82.5 px below the key top.
                float baseline = top + (key.height - labelPaint.ascent() - labelPaint.descent()) / 2f;
                canvas.drawText(label, left + key.width / 2f, baseline, labelPaint);
            }
            if (showHints && key.popupCharacters != null && key.popupCharacters.length() > 0) {
                // The hint is right-aligned 3 insets in from the key's right edge, with its top 2
                // insets below the key top.
                canvas.drawText(key.popupCharacters.subSequence(0, 1).toString(),
                        left + key.width - 3 * inset, top + 2 * inset - hintPaint.ascent(), hintPaint);
            }
        }
    }

    /**
     * A key layout whose rows (and so keys and total height) are scaled by the keyboard height
     * setting.
     */
    public static final class ScaledKeyboard extends Keyboard {
        // Read while the super constructor parses the rows, before any field of this class is set.
        private static float pendingScale = 1.0f;

        private ScaledKeyboard(Context context, int layout) {
            super(context, layout);
        }

        /**
         * synchronized keeps a second create from changing pendingScale while another keyboard is
         * still parsing, and a scale of 0 or below falls back to 1.
         */
        public static synchronized ScaledKeyboard create(Context context, int layout, float scale) {
            pendingScale = scale > 0 ? scale : 1.0f;
            return new ScaledKeyboard(context, layout);
        }

        @Override
        protected Row createRowFromXml(Resources res, XmlResourceParser parser) {
            Row row = super.createRowFromXml(res, parser);
            // A 100 px row at scale 1.2 becomes 120 px, and the vertical gap scales the same way,
            // so the spacing keeps its proportion.
            row.defaultHeight = Math.round(row.defaultHeight * pendingScale);
            row.verticalGap = Math.round(row.verticalGap * pendingScale);
            return row;
        }
    }
}
