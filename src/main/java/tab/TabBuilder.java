package tab;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Dresses the tabs that setupWithViewPager made, one addTab call per page in page order. The
 * selected tab shows its own colour, the others the colour given to setColor.
 */
public class TabBuilder implements ViewPager.OnPageChangeListener {

    private final TabLayout tabLayout;
    private final List<Drawable> icons = new ArrayList<>();
    private final List<Integer> colors = new ArrayList<>();
    private int color = Color.GRAY;
    private int selected = 0;

    public TabBuilder(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    /**
     * The i-th call dresses tab i. colorRes is a colour resource id, resolved here.
     */
    public void addTab(String title, int iconRes, int colorRes) {
        Drawable icon = ContextCompat.getDrawable(tabLayout.getContext(), iconRes).mutate();
        tabLayout.getTabAt(icons.size()).setText(title).setIcon(icon);
        icons.add(icon);
        colors.add(ContextCompat.getColor(tabLayout.getContext(), colorRes));
        updateColors();
    }

    /**
     * Colour (not a resource id) of the tabs that are not selected.
     */
    public void setColor(int color) {
        this.color = color;
        updateColors();
    }

    public void setSelectedTab(int index) {
        selected = index;
        tabLayout.getTabAt(index).select();
        updateColors();
    }

    /**
     * The colour filter wins over the tint TabLayout puts on its icons. Setting the icon again
     * redraws the tab.
     */
    private void updateColors() {
        for (int i = 0; i < icons.size(); i++) {
            int tabColor = i == selected ? colors.get(i) : color;
            icons.get(i).setColorFilter(new PorterDuffColorFilter(tabColor, PorterDuff.Mode.SRC_IN));
            tabLayout.getTabAt(i).setIcon(icons.get(i));
        }
        if (selected < colors.size()) {
            tabLayout.setTabTextColors(color, colors.get(selected));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setSelectedTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
