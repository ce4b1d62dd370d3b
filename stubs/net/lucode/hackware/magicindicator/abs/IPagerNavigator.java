package net.lucode.hackware.magicindicator.abs;

/**
 * Stand-in for MagicIndicator (com.github.hackware1993:MagicIndicator, not served): only the members the app calls, small and working.
 */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onAttachToMagicIndicator();
}
