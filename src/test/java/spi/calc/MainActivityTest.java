package spi.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 and 2: the start and the drawer. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private void tap(MainActivity activity, int position) {
        ListView lv = (ListView) activity.findViewById(R.id.listView);
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startsOnHomeResultsWithToolbarAndTwelveDrawerEntries() {
        MainActivity activity = start();
        assertNotNull(activity.getSupportActionBar());
        ListView lv = (ListView) activity.findViewById(R.id.listView);
        assertEquals(12, lv.getAdapter().getCount());
        assertTrue(shown(activity) instanceof Home);
        assertNotNull(activity.findViewById(R.id.spiCircle1));
    }

    @Test
    public void drawerEntriesOpenTheirScreensAndSetTheTitle() {
        MainActivity activity = start();
        Class<?>[] screens = {Home.class, null, CalculateSpi.class, CalculateCpiCgpa.class, CalculatePercentage.class,
                null, GuessIt.class, TargetIt.class, SavedResult.class};
        String[] titles = activity.getResources().getStringArray(R.array.nav_drawer_titles);
        for (int i = 0; i < screens.length; i++) {
            if (screens[i] == null) continue;
            tap(activity, i);
            assertEquals(screens[i], shown(activity).getClass());
            assertEquals(titles[i], MainActivity.toolbar.getTitle().toString());
        }
        tap(activity, 5);
        assertEquals(SavedResult.class, shown(activity).getClass());

        tap(activity, 10);
        assertNotNull(activity.findViewById(R.id.frame_container));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.aboutMeText));
        assertEquals(titles[8], MainActivity.toolbar.getTitle().toString());

        tap(activity, 11);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
    }

    @Test
    public void longPressShakesTheIconOrToastsOnAbout() {
        MainActivity activity = start();
        ListView lv = (ListView) activity.findViewById(R.id.listView);
        View row = lv.getAdapter().getView(2, null, lv);
        lv.getOnItemLongClickListener().onItemLongClick(lv, row, 2, 2);
        assertNotNull(row.findViewById(R.id.icon).getAnimation());
        assertNull(ShadowToast.getLatestToast());
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(10, null, lv), 10, 10);
        assertEquals("I'm awesome!", ShadowToast.getTextOfLatestToast());
    }
}
