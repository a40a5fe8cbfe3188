/*
 * Shows saved results as four swipeable pages, one per record type, in a ViewPager topped by a tab
 * strip. onCreateView inflates the layout, gives the pager an adapter built on the child fragment
 * manager, and styles the tab titles with the shared typeface. For each page the adapter creates a
 * listviewSavedResult with the type key "spi", "cpi_cgpa", "guessed_spi" or "target", which picks
 * the records that page loads. The options menu is emptied while this fragment shows.
 */
package spi.calc;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SavedResult extends Fragment {

    private ViewPager viewPager;
    private View view;
    /**
     * Replaced by the host activity in onCreateView; the adapter reads it when it builds each
     * page.
     */
    private Context context;

    public SavedResult(Context context) {
        this.context = context;
    }

    /**
     * Android recreates the fragment through this constructor, after a rotation for example.
     */
    public SavedResult() {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing after super removes every item already in the menu, so no actions show on this
        // screen; Android calls this only because onCreateView sets setHasOptionsMenu(true).
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // The host activity, also for a fragment that Android recreated without a context.
        context = getActivity();

        view = inflater.inflate(R.layout.fragment_saved_results, container, false);

        viewPager = (ViewPager) view.findViewById(R.id.viewpagerSavedResults);
        // The child manager nests the page fragments inside this fragment instead of adding them
        // to the activity.
        FragmentManager fragmentManager = getChildFragmentManager();
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(fragmentManager);
        viewPager.setAdapter(adapter);

        PagerTabStrip tabTitles = (PagerTabStrip) view.findViewById(R.id.tabTitleSavedResults);
        tabTitles.setDrawFullUnderline(false);
        tabTitles.setTabIndicatorColor(context.getResources().getColor(R.color.ColorPrimary));
        tabTitles.setTextColor(context.getResources().getColor(R.color.ColorPrimary));
        tabTitles.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        // Takes the strip's first three children as the title TextViews, so the strip must hold at
        // least three children when the view is created.
        TextView firstTab = (TextView) tabTitles.getChildAt(0);
        TextView secondTab = (TextView) tabTitles.getChildAt(1);
        TextView thirdTab = (TextView) tabTitles.getChildAt(2);
        firstTab.setTypeface(MainActivity.tf, Typeface.BOLD);
        secondTab.setTypeface(MainActivity.tf, Typeface.BOLD);
        thirdTab.setTypeface(MainActivity.tf, Typeface.BOLD);


        return view;
    }

    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {


        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int item) {
            // Positions 0 to 3 map to the four type keys in tab order; any other position gives
            // null, but getCount keeps the pager within those four.
            Fragment fragment = null;
            if (item == 0) {
                fragment = new listviewSavedResult(context, "spi");
            } else if (item == 1) {
                fragment = new listviewSavedResult(context, "cpi_cgpa");
            } else if (item == 2) {
                fragment = new listviewSavedResult(context, "guessed_spi");
            } else if (item == 3) {
                fragment = new listviewSavedResult(context, "target");
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same position order as getItem, so tab 1 reads "CPI/CGPA" above
            // the "cpi_cgpa" list.
            String title = null;
            if (position == 0) {
                title = "SPI";
            } else if (position == 1) {
                title = "CPI/CGPA";
            } else if (position == 2) {
                title = "Guessed SPI";
            }else if (position == 3) {
                title = "Targeted CPI/CGPA";
            }
            return title;
        }

        @Override
        public int getCount() {
            // Must equal the number of positions that getItem and getPageTitle handle.
            return 4;
        }
    }
}
