/*
 * Turns a list of NavDrawerItem into drawer rows: the ListView asks getCount and then getView for
 * each position, and getView fills a recycled or newly inflated row from the item at that
 * position. The caller's list is stored, not copied.
 */
package spi.calc;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The drawer's adapter: one row a NavDrawerItem, with its icon in R.id.icon and its title. An
 * item with no icon (-1) is a section header and shows its title alone.
 */
public class NavDrawerListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<NavDrawerItem> navDrawerItems;

    public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems) {
        this.context = context;
        this.navDrawerItems = navDrawerItems;
    }

    @Override
    public int getCount() {
        return navDrawerItems.size();
    }

    @Override
    public Object getItem(int position) {
        return navDrawerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row is inflated with attachToRoot false because the ListView adds the row
            // itself; the parent only supplies the layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.drawer_list_item, parent, false);
        }
        ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        NavDrawerItem item = navDrawerItems.get(position);
        // Both branches set visibility because a recycled row may have been hidden or shown for
        // another item.
        if (item.getIcon() == -1) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setImageResource(item.getIcon());
            icon.setVisibility(View.VISIBLE);
        }
        // Every row's title uses MainActivity's shared static typeface, in bold.
        title.setTypeface(MainActivity.tf, Typeface.BOLD);
        title.setText(item.getTitle());
        return convertView;
    }
}
