/*
 * A radio button that can tint its button from theme colour attributes. The constructor wraps the
 * context in a theme overlay for the radio button style, then reads an optional tint list at index
 * 0 and a flag at index 1 from the styled attributes. When the flag is set and no tint is present,
 * attaching to the window applies a four-state tint list. That list is built once from
 * colorControlActivated, colorOnSurface and colorSurface, combined through n_2 with the factors 1,
 * 0.54, 0.38 and 0.38.
 */
package ui.material;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;

import androidx.activity.n_2;
import androidx.appcompat.widget.c0;

import colors.ColorStateLists;

import com.google.android.gms.internal.ads.b1_2;
import com.velradex.fancy.keyboard.stylish.photo.R;

import compat.ButtonTintCompat;

import styles.StyledAttributes;

import theme.ThemeOverlayWrapper;

public final class MaterialRadioButton extends c0 {

    /**
     * Each row pairs by index with the colors array in getMaterialThemeColorsTintList: enabled and
     * checked, enabled and unchecked, disabled and checked, disabled and unchecked. A negative id
     * means that state must be absent.
     */
    public static final int[][] STATE_LISTS = {
            {android.R.attr.state_enabled, android.R.attr.state_checked},
            {android.R.attr.state_enabled, -android.R.attr.state_checked},
            {-android.R.attr.state_enabled, android.R.attr.state_checked},
            {-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };

    public ColorStateList materialTintList;
    public boolean useMaterialThemeColors;

    public MaterialRadioButton(Context base, AttributeSet attributeSet) {
        super(ThemeOverlayWrapper.wrap(base, attributeSet, R.attr.radioButtonStyle,
                R.style.Widget_MaterialComponents_CompoundButton_RadioButton),
                attributeSet);

        // base now refers to the wrapped context returned by getContext, so the attributes below
        // resolve with the overlay applied.
        base = getContext();
        TypedArray typedArray = StyledAttributes.obtain(base, attributeSet, b1_2.k0, R.attr.radioButtonStyle,
                R.style.Widget_MaterialComponents_CompoundButton_RadioButton);

        if (typedArray.hasValue(0)) ButtonTintCompat.setButtonTintList(this,
                ColorStateLists.get(base, typedArray, 0));

        useMaterialThemeColors = typedArray.getBoolean(1, false);
        typedArray.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // The list is built on the first call and cached in materialTintList, so later calls
        // return the same object without reading the attributes again.
        if (materialTintList == null) {
            int activated = n_2.m(this, R.attr.colorControlActivated);
            int onSurface = n_2.m(this, R.attr.colorOnSurface);
            int surface = n_2.m(this, R.attr.colorSurface);
            int[] colors = {
                    n_2.q(1f, surface, activated),
                    n_2.q(0.54f, surface, onSurface),
                    n_2.q(0.38f, surface, onSurface),
                    n_2.q(0.38f, surface, onSurface)
            };
            materialTintList = new ColorStateList(STATE_LISTS, colors);
        }
        return materialTintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The theme colours are applied here only when no tint is set, so a tint given through
        // attributes takes precedence over the flag.
        if (useMaterialThemeColors && (Build.VERSION.SDK_INT >= 21 ? ButtonTintCompat.Api21Impl.getButtonTintList(this)
                : getSupportButtonTintList()) == null)
            setUseMaterialThemeColors(true);
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        ButtonTintCompat.setButtonTintList(this,
                useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
    }
}
