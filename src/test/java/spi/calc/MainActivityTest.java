package spi.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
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
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startsOnHomeResultsWithToolbarAndTwelveDrawerEntries() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("spi.calc");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getSupportActionBar());
        ListView lv = (ListView) activity.findViewById(R.id.listView);
        assertEquals(12, lv.getAdapter().getCount());
        assertTrue(shown(activity) instanceof Home);
        assertNotNull(activity.findViewById(R.id.spiCircle1));

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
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

    @Test
    public void aboutButtonsSendTheirIntentsAndCancelCloses() {
        MainActivity activity = start();
        tap(activity, 10);
        String[] sent = new String[4];
        int[] buttons = {R.id.email, R.id.linkedin, R.id.github, R.id.playstore};
        for (int i = 0; i < buttons.length; i++) {
            ShadowDialog.getLatestDialog().findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            sent[i] = intent.getAction() + " " + (intent.getData() == null ? "" : intent.getData().getScheme());
        }
        assertEquals(Intent.ACTION_CHOOSER + " ", sent[0]);
        assertEquals(Intent.ACTION_VIEW + " https", sent[1]);
        assertEquals(Intent.ACTION_VIEW + " https", sent[2]);
        assertEquals(Intent.ACTION_VIEW + " market", sent[3]);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelAboutMe).performClick();
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void firstBackWarnsAndASecondWithinThreeSecondsLeaves() {
        MainActivity activity = start();
        activity.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        activity.onBackPressed();
        assertTrue(!activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
