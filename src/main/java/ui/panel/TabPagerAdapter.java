/*
 * Supplies the two pages of the main screen's pager. Each page is a new TogglePanelFragment that
 * is told its section through the "section_number" argument, and each is titled from the visible
 * or hidden string.
 */
package ui.panel;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obriria.quicksettings.R;

/**
 * The main screen's two pages: section 1 is the visible tab and section 2 the hidden tab.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    public final Context context;

    public TabPagerAdapter(Context context, FragmentManager fragmentManager) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen reaches the resumed
        // state.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        TogglePanelFragment fragment = new TogglePanelFragment();
        Bundle bundle = new Bundle();
        // Positions 0 and 1 become sections 1 and 2.
        bundle.putInt("section_number", position + 1);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(position == 0 ? R.string.visible : R.string.hidden);
    }

    @Override
    public int getCount() {
        return 2;
    }

}
