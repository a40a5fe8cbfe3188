/*
 * Hosts a ViewPager with four pages: SPI, CPI and CGPA choosers built from
 * ChoosingSubjectsSemesters, and the percentage converter. The pager is backed by a
 * FragmentPagerAdapter on the child fragment manager, so the pages are nested inside this
 * fragment. The PagerTabStrip above it is styled with the primary colour, a 20sp text size and the
 * app typeface on its title views.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class Calculations extends Fragment
{
	private View view;
	private MyFragmentPagerAdapter adapter;
	private ViewPager viewPager;
	private FragmentManager manager;
	/**
	 * Shared by every getItem call and overwritten by each one, so it holds only the most recently
	 * created page.
	 */
	private Fragment fragment = null;
	private Context context;
	Calculations(Context context)
	{
		this.context=context;
	}
	/**
	 * Android recreates the fragment through this constructor, after a rotation for example.
	 */
	public Calculations()
	{
	}
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host activity, also for a fragment that Android recreated without a context.
		context=getActivity();
		view = inflater.inflate(R.layout.fragment_calculations, container, false);
		//Initilize the ViewPager and Set it's an Adapter
		viewPager = (ViewPager) view.findViewById(R.id.viewpagerCalculations);
		// The child manager is used because the pages live inside this fragment rather than
		// directly in the activity.
		manager = getChildFragmentManager();
		adapter=new MyFragmentPagerAdapter(manager);
		viewPager.setAdapter(adapter);

		PagerTabStrip tabTitles = (PagerTabStrip) view.findViewById(R.id.tabTitle);
		tabTitles.setDrawFullUnderline(false);
		int color = context.getResources().getColor(R.color.ColorPrimary);
		tabTitles.setTabIndicatorColor(color);
		tabTitles.setTextColor(color);
		tabTitles.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

		// A PagerTabStrip's first three children are its previous, current and next title
		// TextViews, so all three get the bold typeface.
		TextView leftTitle = (TextView)tabTitles.getChildAt(0);
		TextView activeTitle= (TextView)tabTitles.getChildAt(1);
		TextView rightTitle= (TextView)tabTitles.getChildAt(2);
		leftTitle.setTypeface(MainActivity.tf, Typeface.BOLD);
		activeTitle.setTypeface(MainActivity.tf, Typeface.BOLD);
		rightTitle.setTypeface(MainActivity.tf, Typeface.BOLD);
		return view;
	}

	private class MyFragmentPagerAdapter extends FragmentPagerAdapter {

		public MyFragmentPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int item) {
			if (item==0){
				// FragmentPagerAdapter calls getItem only when its manager has no fragment for
				// that position yet, and later reuses the stored one.
				fragment = new ChoosingSubjectsSemesters(context,"spi");
			} else if (item==1){
				fragment = new ChoosingSubjectsSemesters(context,"cpi");
			} else if (item==2){
				fragment = new ChoosingSubjectsSemesters(context,"cgpa");
			} else  if (item==3){
				fragment = new CalculatePercentage(context);
			} 
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Positions outside 0–3 get a null title, but getCount limits the pager to those four.
			String title=null;
			if (position==0){
				title="SPI";
			} else if (position==1){
				title="CPI";
			} else if (position==2){
				title="CGPA";
			}
			else if (position==3)
			{
				title="Percentage";
			}
			return title;
		}

		@Override
		public int getCount() {
			// Must match the four branches in getItem and getPageTitle.
			return 4;
		}
	}
}
