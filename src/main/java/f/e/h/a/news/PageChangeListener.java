/*
 * Keeps the NewsPromoController indicator dots in step with the pager: each selected position is
 * reduced modulo the adapter's item count and the matching radio button is checked, while scroll
 * callbacks do nothing.
 */
package f.e.h.a.news;

import androidx.viewpager.widget.ViewPager;

public class PageChangeListener implements ViewPager.OnPageChangeListener {

    public final NewsPromoController controller;

    public PageChangeListener(NewsPromoController controller) {
        this.controller = controller;
    }

    @Override
    public void onPageSelected(int position) {
        // position is huge when scrolling by skipping pages
        // limit indicator position
        int position1 = position % controller.adapter.items.size();
        // The modulo needs a non-empty item list; for example, 3 items and position 752 give 2,
        // which checks the third dot.
        if (position1 < controller.indicators.length)
            controller.indicators[position1].setChecked(true);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
