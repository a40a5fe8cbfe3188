/*
 * Hosts the app: it sets up the toolbar, a navigation drawer with twelve entries built from
 * resource arrays, and a frame that holds the current screen's fragment. A tap on a drawer entry
 * goes through onItemClick to getViewAt, which turns the position into a fragment, an about popup
 * or a share intent. Static fields expose the typeface, toolbar and drawer to other classes, and
 * the fragments shown here use tf for their text. Leaving by back needs two presses within three
 * seconds.
 */
package spi.calc;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private FrameLayout frameContainer;
    /**
     * Static, so the drawer can be reached without a reference to this activity.
     */
    public static DrawerLayout navDrawer;
    private String nav_drawer_titles[];
    private TypedArray nav_drawer_icons;
    private ArrayList<NavDrawerItem> navDrawerItems;
    private NavDrawerListAdapter adapter;
    private ListView lv;
    /**
     * Static flag that is set on the first back press and cleared by a delayed task.
     */
    static boolean doubleBackToExitPressedOnce=false;
    /**
     * Shared font, loaded once in onCreate and applied by the fragments to their titles and
     * fields.
     */
    public static Typeface tf;
    private ActionBarDrawerToggle drawerToogle;
    public static Bundle myBundle = new Bundle();
    public static Toolbar toolbar;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Only on first creation; after a recreation the fragment manager restores the earlier
        // fragment, and a new replace would discard it.
        if(savedInstanceState == null) {
            // commit() only schedules the transaction, so the fragment's view is built after the
            // rest of onCreate, including the tf assignment below.
            getViewAt(0);
        }

        tf = Typeface.createFromAsset(getAssets(),"fonts/existence-light.otf");

        toolbar = (Toolbar) findViewById(R.id.tool_bar);

        setSupportActionBar(toolbar);
        // Takes the toolbar's first child to be the title TextView; the cast fails if the toolbar
        // holds anything else there.
        TextView tv = (TextView) toolbar.getChildAt(0);
        tv.setTypeface(MainActivity.tf, Typeface.BOLD);

        frameContainer=(FrameLayout)findViewById(R.id.frame_container);
        navDrawer = (DrawerLayout) findViewById(R.id.DrawerLayout);

        nav_drawer_titles = getResources().getStringArray(R.array.nav_drawer_titles);
        nav_drawer_icons = getResources().obtainTypedArray(R.array.nav_drawer_icons);

        navDrawerItems = new ArrayList<>();
        // Entries are added in position order 0 to 11, matching the title and icon arrays;
        // getResourceId gives -1 when an index has no icon.
        navDrawerItems.add(new NavDrawerItem(nav_drawer_titles[0],nav_drawer_icons.getResourceId(0, -1)));
        navDrawerItems.add(new NavDrawerItem(nav_drawer_titles[1],nav_drawer_icons.getResourceId(1, -1)));
        navDrawerItems.add(new NavDrawerItem(nav_drawer_titles[2],nav_drawer_icons.getResourceId(2, -1)));
        navDrawerItems.add(new NavDrawerItem(nav_drawer_titles[3],nav_drawer_icons.getResourceId(3, -1)));
        navDrawerItems.add(new NavDrawerItem(nav_drawer_titles[4],nav_drawer_icons.getResourceId(4, -1)));
        navDrawerItems.add(new NavDrawerItem(nav_drawer_titles[5],nav_drawer_icons.getResourceId(5, -1)));
        navDrawerItems.add(new NavDrawerItem(nav_drawer_titles[6],nav_drawer_icons.getResourceId(6, -1)));
        navDrawerItems.add(new NavDrawerItem(nav_drawer_titles[7],nav_drawer_icons.getResourceId(7, -1)));
        navDrawerItems.add(new NavDrawerItem(nav_drawer_titles[8],nav_drawer_icons.getResourceId(8, -1)));
        navDrawerItems.add(new NavDrawerItem(nav_drawer_titles[9],nav_drawer_icons.getResourceId(9, -1)));
        navDrawerItems.add(new NavDrawerItem(nav_drawer_titles[10],nav_drawer_icons.getResourceId(10, -1)));
        navDrawerItems.add(new NavDrawerItem(nav_drawer_titles[11],nav_drawer_icons.getResourceId(11, -1)));

        // Every icon id has been read by now, and the TypedArray must not be used after recycle().
        nav_drawer_icons.recycle();

        lv=(ListView)findViewById(R.id.listView);

        adapter = new NavDrawerListAdapter(getApplicationContext(), navDrawerItems);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        lv.setOnItemLongClickListener(this);

        // The toggle links the toolbar's drawer icon to the drawer; both overrides only call
        // super.
        drawerToogle = new ActionBarDrawerToggle(this, navDrawer, toolbar, R.string.nav_drawer_open, R.string.nav_drawer_close){

            @Override
            public void onDrawerOpened(View view){
                super.onDrawerOpened(view);
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }
        };

        navDrawer.setDrawerListener(drawerToogle);
        // Matches the icon to the drawer's current open or closed state.
        drawerToogle.syncState();
    }

    @Override
    public void onBackPressed() {

        // Example: the first press sets the flag and shows the toast; a second press within 3000
        // ms leaves; after 3000 ms the task clears the flag, and the next press starts over.
        if(doubleBackToExitPressedOnce){
            super.onBackPressed();
        }
        else{
            doubleBackToExitPressedOnce=true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

            // Created on the main thread, so the task runs there after the delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce=false;
                }
            },3000);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 1, 5 and 9 are section headers
        if(position==1 || position==5 || position==9){

        }
        else{
            // About and share do not replace the screen, so the title stays
            if(position==10 || position==11){

            }
            else{
                // The title comes from the same array index as the entry, so the toolbar shows the
                // entry's own name.
                toolbar.setTitle(nav_drawer_titles[position]);
            }
            // Header positions never reach this call, so a tap on them leaves both the screen and
            // the drawer as they are.
            getViewAt(position);
            navDrawer.closeDrawers();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        // A long press on entry 10 shows a toast, headers are ignored, and any other entry shakes
        // the icon in its row.
        if(position==10){
            Toast.makeText(this, "I\'m awesome!", Toast.LENGTH_LONG).show();
        }
        else {
            if(position == 1 || position == 5 || position == 9) {

            }
            else {
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.shake);
                ImageView iv = (ImageView)view.findViewById(R.id.icon);
                iv.startAnimation(anim);
            }
        }

        // Returning true consumes the long press, so no click is also delivered for it.
        return true;
    }

    /**
     * Maps a drawer position to a screen; headers and unknown positions leave fragment null and
     * change nothing.
     */
    private void getViewAt(int position) {

        Fragment fragment = null;
        FragmentManager fragmentManager = getSupportFragmentManager();

        switch (position){

            // Every screen fragment gets this activity as its context through its constructor.
            case 0: fragment = new Home(this);
                break;

            case 2: fragment = new CalculateSpi(this);
                break;

            // The drawer opens the CPI calculator directly in "cpi" mode.
            case 3: fragment = new CalculateCpiCgpa(this, "cpi");
                break;

            case 4: fragment = new CalculatePercentage(this);
                break;

            case 6: fragment = new GuessIt(this);
                break;

            case 7: fragment = new TargetIt(this);
                break;

            case 8: fragment = new SavedResult(this);
                break;

            // Shown over the current screen without replacing it; touching outside does not close
            // it.
            case 10: final popup aboutMePopUp = new popup(this, R.layout.popup_about_me);
                     aboutMePopUp.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                     aboutMePopUp.requestWindowFeature(Window.FEATURE_NO_TITLE);
                     aboutMePopUp.setCanceledOnTouchOutside(false);
                     aboutMePopUp.show();
                break;

            case 11: Intent shareIntent = new Intent(Intent.ACTION_SEND);
                     // The intent is started from an activity but still carries
                     // FLAG_ACTIVITY_NEW_TASK, so the chosen app opens in its own task.
                     shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                     shareIntent.setType("text/plain");
                     shareIntent.putExtra(Intent.EXTRA_TEXT, "SPI Calculator App:\n**  GTU STUDENTS  **\nThis App is really helpful for GTU students for their SPI/CPI/CGPA/Percentage. There are some very useful features like Guess your SPI, Make Target etc. all in a very small package of just around 1 MB.\n\nLink : https://play.google.com/store/apps/details?id=spi.calc");
                     startActivity(shareIntent);
                break;

            default: break;
        }

        // Only positions that built a fragment replace the frame's contents.
        if(fragment!=null){
            fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();
        }
    }
}
