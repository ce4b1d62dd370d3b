/*
 * Reads attribute values from a TypedArray only when the parsed XML tag actually declares the
 * attribute in the android namespace, and returns the caller's default otherwise. getComplexColor
 * splits inline color integers from referenced resources, inflating the latter through
 * ComplexColor.inflate and turning failures into an empty ComplexColor. The remaining helpers
 * resolve theme attributes, fall back between two string indices, or choose between theme-styled
 * and plain attribute lookup.
 */
package app.ui.support;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

import org.xmlpull.v1.XmlPullParser;

public final class AttributeReader {
    /**
     * Every path returns a non-null ComplexColor: a missing attribute, an inflate exception or a
     * null inflate result all yield one built from (null, null, 0).
     */
    public static ComplexColor getComplexColor(TypedArray resources, XmlPullParser xml, Resources.Theme theme, String attrName, int index) {
        int bitmask = 0;
        if (hasAttribute(attrName, xml)) {
            TypedValue tv = new TypedValue();
            resources.getValue(index, tv);
            // Types 28..31 are plain color integers.
            if (tv.type >= 28 && tv.type <= 31) {
                // For these types tv.data is the color value itself, so no resource lookup is
                // needed.
                bitmask = tv.data;
                return new ComplexColor(null, null, bitmask);
            } else {
                Resources colorResources = resources.getResources();
                // A non-reference entry gives 0 here, which is still passed to inflate; anything
                // it throws is logged and the empty result below is used instead.
                int resourceId = resources.getResourceId(index, 0);
                ComplexColor complexColor = null;
                try {
                    complexColor = ComplexColor.inflate(colorResources, resourceId, theme);
                } catch (Exception e) {
                    Log.e("ComplexColorCompat", "Failed to inflate ComplexColor.", e);
                }
                return complexColor == null ? new ComplexColor(null, null, 0) : complexColor;
            }
        } else {
            return new ComplexColor(null, null, 0);
        }
    }

    /**
     * A fresh TypedValue has resourceId 0, so if resolution does not set it, for example when the
     * attribute is missing from the theme, defaultValue is returned.
     */
    public static int resolveThemeAttribute(Context context, int attrId, int defaultValue) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attrId, value, true);
        return value.resourceId != 0 ? value.resourceId : defaultValue;
    }

    /**
     * This getter and the two after it check hasAttribute first, so a value the TypedArray got
     * from a style or theme is ignored unless the tag itself names the attribute.
     */
    public static float getFloatAttr(TypedArray resources, XmlPullParser xml, String attr, int index, float defaultValue) {
        return !hasAttribute(attr, xml) ? defaultValue : resources.getFloat(index, defaultValue);
    }

    public static int getIntAttr(TypedArray resources, XmlPullParser xml, String attr, int index, int defaultValue) {
        return !hasAttribute(attr, xml) ? defaultValue : resources.getInt(index, defaultValue);
    }

    public static String getStringAttr(TypedArray resources, XmlResourceParser xml, String attr, int index) {
        return !hasAttribute(attr, xml) ? null : resources.getString(index);
    }

    /**
     * Both indices read the same array; the fallback is consulted only when the primary string is
     * null, not when it is empty.
     */
    public static String getStringWithFallback(TypedArray resources, int primaryId, int fallbackId) {
        String value = resources.getString(primaryId);
        return value == null ? resources.getString(fallbackId) : value;
    }

    /**
     * Only the android namespace is checked, so the same name under any other namespace counts as
     * absent.
     */
    public static boolean hasAttribute(String attrName, XmlPullParser xml) {
        return xml.getAttributeValue("http://schemas.android.com/apk/res/android", attrName) != null;
    }

    /**
     * Without a theme, attributes are read through plain Resources with no theme resolution; with
     * one, default style attribute and resource are both 0.
     */
    public static TypedArray obtainAttributes(Resources resources, Resources.Theme theme, AttributeSet attrs, int[] set) {
        return theme == null ? resources.obtainAttributes(attrs, set) : theme.obtainStyledAttributes(attrs, set, 0, 0);
    }
}
