/*
 * Builds one shared set of color appearance viewing parameters, in the form used by the CAM16
 * model, from the white point, RGB matrix and background luminance that AdCounter supplies. The
 * static block derives, in order, the degree of adaptation, the luminance adaptation value,
 * background and induction factors, per-channel discount factors and the achromatic response of
 * the white point, then stores them in DEFAULT. The constructor only stores its arguments.
 */
package app.ui.support;

import color.AdCounter;

public final class ViewingConditions {
    public static final ViewingConditions DEFAULT;
    public final float backgroundRatio;
    public final float achromaticResponse;
    public final float brightnessFactor;
    public final float chromaticBackgroundFactor;
    public final float surroundFactor;
    public final float chromaticInductionFactor;
    public final float[] rgbDFactors;
    public final float adaptationLuminance;
    public final float adaptationLuminanceRoot;
    public final float zFactor;

    static {
        float[] whitePoint = AdCounter.WHITE_POINT;
        double luminance = AdCounter.backgroundLuminance();
        float tristimulusY = (float) (luminance * 63.66197723675813 / 100.0);

        float[][] hpeMatrix = AdCounter.RGB_MATRIX;
        // The white point is mapped through the matrix row by row, giving one response per channel
        // that the discount factors and white-point response below depend on.
        float rWp = (hpeMatrix[0][0] * whitePoint[0]) + (hpeMatrix[0][1] * whitePoint[1]) + (hpeMatrix[0][2] * whitePoint[2]);
        float gWp = (hpeMatrix[1][0] * whitePoint[0]) + (hpeMatrix[1][1] * whitePoint[1]) + (hpeMatrix[1][2] * whitePoint[2]);
        float bWp = (hpeMatrix[2][0] * whitePoint[0]) + (hpeMatrix[2][1] * whitePoint[1]) + (hpeMatrix[2][2] * whitePoint[2]);

        float surroundOffset;
        float surroundBase;
        // The comparison is between two constants, so the first branch runs and surround comes to
        // about 0.69.
        if (1.0F >= 0.9) {
            surroundOffset = 0.100000046F;
            surroundBase = 0.59F;
        } else {
            surroundOffset = 0.12999998F;
            surroundBase = 0.525F;
        }
        float surround = surroundOffset + surroundBase;

        // 0.2777778 is 1/3.6; the result is then clamped to [0, 1]. Example: tristimulusY 0 gives
        // 1 − e^(−42/92)/3.6 ≈ 1 − 0.634/3.6 ≈ 0.824.
        float d = (1.0f - (float) Math.exp(((-tristimulusY) - 42.0f) / 92.0f) * 0.2777778f) * 1.0f;
        float clampedD = (double) d > 1.0d ? 1.0f : d < 0.0f ? 0.0f : d;

        // The fourth power of this term weights the linear and cube-root parts. Example:
        // tristimulusY 0 gives a term of 1, a fourth power of 1, and so an adaptationLuminance of
        // 0.
        float dRgbInverse = (1.0f / ((5.0f * tristimulusY) + 1.0f));
        float adaptationLuminance = (tristimulusY * (dRgbInverse * dRgbInverse * dRgbInverse * dRgbInverse))
                + ((0.1f * (1.0f - (dRgbInverse * dRgbInverse * dRgbInverse * dRgbInverse))) * (1.0f - (dRgbInverse * dRgbInverse * dRgbInverse * dRgbInverse))
                * (float) Math.cbrt(5.0d * tristimulusY));

        float backgroundLuminance = AdCounter.backgroundLuminance();
        float backgroundYRatio2 = backgroundLuminance / whitePoint[1];
        float n = backgroundYRatio2;
        // n is the background-to-white luminance ratio; zFactor is 1.48 + √n and norBB is 0.725 /
        // n^0.2, which serves as both the brightness and the chromatic background factor.
        float zFactor = (float) Math.sqrt(backgroundYRatio2) + 1.48f;
        float norBB = 0.725f / (float) Math.pow(n, 0.2d);
        // Each factor is clampedD × 100 / channel white + 1 − clampedD: with clampedD 1 it is 100
        // / white, and with clampedD 0 it is 1, meaning no discounting.
        float[] rgbDFactors = new float[]{((100.0f / rWp) * clampedD) + 1.0f - clampedD, ((100.0f / gWp) * clampedD) + 1.0f - clampedD, ((100.0f / bWp) * clampedD) + 1.0f - clampedD};
        float[] rgbA = new float[3];
        // Each discounted white response is scaled by adaptationLuminance, divided by 100 and
        // raised to 0.42, then compressed by 400x / (x + 27.13), which approaches 400 for large x.
        rgbA[0] = (float) Math.pow((double) (rgbDFactors[0] * adaptationLuminance * rWp) / 100.0d, 0.42d);
        rgbA[1] = (float) Math.pow((double) (rgbDFactors[1] * adaptationLuminance * gWp) / 100.0d, 0.42d);
        rgbA[2] = (float) Math.pow((double) (rgbDFactors[2] * adaptationLuminance * bWp) / 100.0d, 0.42d);
        float r = (400.0f * rgbA[0]) / (rgbA[0] + 27.13f);
        float g = (400.0f * rgbA[1]) / (rgbA[1] + 27.13f);
        float b = (400.0f * rgbA[2]) / (rgbA[2] + 27.13f);

        // The white point's achromatic response weights red twice, green once and blue by 0.05,
        // then scales by norBB.
        float aw = (((2.0f * r) + g) + (0.05f * b)) * norBB;
        // chromaticInductionFactor is fixed at 1, and the stored root is adaptationLuminance to
        // the power 0.25.
        DEFAULT = new ViewingConditions(n, aw, norBB, norBB, surround, 1.0f, rgbDFactors, adaptationLuminance, (float) Math.pow(adaptationLuminance, 0.25d), zFactor);
    }

    public ViewingConditions(float backgroundRatio, float achromaticResponse, float brightnessFactor, float chromaticBackgroundFactor, float surroundFactor, float chromaticInductionFactor, float[] rgbDFactors, float adaptationLuminance, float adaptationLuminanceRoot, float zFactor) {
        this.backgroundRatio = backgroundRatio;
        this.achromaticResponse = achromaticResponse;
        this.brightnessFactor = brightnessFactor;
        this.chromaticBackgroundFactor = chromaticBackgroundFactor;
        this.surroundFactor = surroundFactor;
        this.chromaticInductionFactor = chromaticInductionFactor;
        this.rgbDFactors = rgbDFactors;
        this.adaptationLuminance = adaptationLuminance;
        this.adaptationLuminanceRoot = adaptationLuminanceRoot;
        this.zFactor = zFactor;
    }
}
