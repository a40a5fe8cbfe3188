/*
 * Robolectric tests of MainActivity itself: the launch through the launcher intent, each drawer
 * position's screen and toolbar title, the long-press reactions, About's outgoing intents, Share,
 * and the two-press back exit. Most tests go through AppRun, whose drawer taps idle the main
 * looper so that fragment changes have run before the checks.
 */
package spi.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static spi.calc.AppRun.dialog;
import static spi.calc.AppRun.toast;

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
import org.robolectric.shadows.ShadowLooper;

/** The start, the drawer, back, About and Share. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Returns the fragment currently in the main frame, which is the screen the drawer opened
     * last.
     */
    private static Fragment shown(AppRun app) {
        return app.activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** The launcher activity as Android starts it; the screen goes to target/start-screen.png. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startsOnHomeResultsWithToolbarAndTwelveDrawerEntries() throws Exception {
        // Resolving the launcher intent checks that the package's entry point is MainActivity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("spi.calc");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup runs create, start and resume, so Home is attached before the checks.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        AppRun.idle();
        assertNotNull(activity.getSupportActionBar());
        assertEquals(12, ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof Home);
        assertNotNull(activity.findViewById(R.id.spiCircle1));

        // Native graphics mode makes draw produce real pixels, so the saved PNG shows the actual
        // start screen; writing it needs the target directory to exist.
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void drawerEntriesOpenTheirScreensAndSetTheTitle() {
        AppRun app = new AppRun();
        // Positions 1 and 5 are skipped in the loops, and position 5 is checked separately after
        // the first loop.
        Class<?>[] screens = {Home.class, null, CalculateSpi.class, CalculateCpiCgpa.class, CalculatePercentage.class,
                null, GuessIt.class, TargetIt.class, SavedResult.class};
        String[] titles = app.activity.getResources().getStringArray(R.array.nav_drawer_titles);
        for (int i = 0; i < screens.length; i++) {
            if (screens[i] == null) continue;
            app.drawer(i);
            assertEquals(screens[i], shown(app).getClass());
            assertEquals(titles[i], MainActivity.toolbar.getTitle().toString());
        }
        // Position 5 shows the same SavedResult screen as position 8.
        app.drawer(5);
        assertEquals(SavedResult.class, shown(app).getClass());

        app.drawer(10);
        assertTrue(dialog().isShowing());
        assertNotNull(dialog().findViewById(R.id.aboutMeText));
        // About opens a dialog and leaves the title of the previous screen, position 8.
        assertEquals(titles[8], MainActivity.toolbar.getTitle().toString());

        app.drawer(11);
        // Share starts a plain-text send intent right away.
        Intent share = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("SPI Calculator App:"));

        // Android rebuilds each screen after a rotation.
        for (int i = 0; i < screens.length; i++) {
            if (screens[i] == null) continue;
            // Each screen must come back as the same fragment class after recreation.
            app.drawer(i).recreate();
            assertEquals(screens[i], shown(app).getClass());
        }
    }

    @Test
    public void longPressShakesTheIconOrToastsOnAbout() {
        AppRun app = new AppRun();
        ListView lv = (ListView) app.activity.findViewById(R.id.listView);
        View row = lv.getAdapter().getView(2, null, lv);
        // The long-click listener is called directly with a freshly built row, whose icon gets an
        // animation; About answers with a toast instead.
        lv.getOnItemLongClickListener().onItemLongClick(lv, row, 2, 2);
        assertNotNull(row.findViewById(R.id.icon).getAnimation());
        assertNull(toast());
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(10, null, lv), 10, 10);
        assertEquals("I'm awesome!", toast());
    }

    @Test
    public void aboutButtonsSendTheirIntentsAndCancelCloses() {
        AppRun app = new AppRun().drawer(10);
        int[] buttons = {R.id.email, R.id.linkedin, R.id.github, R.id.playstore};
        String[] sent = new String[buttons.length];
        for (int i = 0; i < buttons.length; i++) {
            dialog().findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(app.activity).getNextStartedActivity();
            // Records each intent's action and data scheme, with the scheme left empty when the
            // intent has no data.
            sent[i] = intent.getAction() + " " + (intent.getData() == null ? "" : intent.getData().getScheme());
        }
        assertEquals(Intent.ACTION_CHOOSER + " ", sent[0]);
        assertEquals(Intent.ACTION_VIEW + " https", sent[1]);
        assertEquals(Intent.ACTION_VIEW + " https", sent[2]);
        assertEquals(Intent.ACTION_VIEW + " market", sent[3]);
        // Cancel closes the About dialog.
        dialog().findViewById(R.id.cancelAboutMe).performClick();
        assertFalse(dialog().isShowing());
    }

    @Test
    public void firstBackWarnsAndASecondWithinThreeSecondsLeaves() {
        AppRun app = new AppRun();
        // The first press only warns and arms a three-second window.
        app.activity.onBackPressed();
        assertEquals("Please click BACK again to exit", toast());
        assertFalse(app.activity.isFinishing());
        // After three seconds the first press has expired, so the next press only warns again.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        app.activity.onBackPressed();
        assertFalse(app.activity.isFinishing());
        // A second press right after that one exits.
        app.activity.onBackPressed();
        assertTrue(app.activity.isFinishing());
    }
}
