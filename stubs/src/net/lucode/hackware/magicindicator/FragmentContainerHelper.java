// Stand-in for MagicIndicator's FragmentContainerHelper (see MagicIndicator.java).
package net.lucode.hackware.magicindicator;

public class FragmentContainerHelper {
    private final MagicIndicator indicator;

    public FragmentContainerHelper(MagicIndicator indicator) {
        this.indicator = indicator;
    }

    public void handlePageSelected(int index) {
        if (indicator.getNavigator() != null) {
            // Applied at once; MagicIndicator's own helper also animates scrolling toward the
            // page.
            indicator.getNavigator().onPageSelected(index);
        }
    }
}
