/*
 * Robolectric tests of the Home screen. Records are written straight into DBHelper tables before
 * AppRun launches, so Home reads them on start. Taps and long presses on the circles open popups
 * or the backlog form, or hide the circle. Persistence is checked by rebuilding Home through
 * another drawer screen and back. The picture test follows the whole chain: Home starts
 * GalleryUtil, GalleryUtil queries the Pictures provider, and MainActivity passes the path to the
 * crop action and stores the crop.
 */
package spi.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static spi.calc.AppRun.dialog;
import static spi.calc.AppRun.popupText;
import static spi.calc.AppRun.tapInPopup;
import static spi.calc.AppRun.text;
import static spi.calc.AppRun.toast;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import spi.calc.Database.DBHelper;
import spi.calc.Database.bin;

/** Home's results, circles, hide/show, backlog/ATKT, profile and picture. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Writes a two-subject SPI record straight into the spi table, bypassing the calculator, so
     * Home has data on launch.
     */
    private static void saveSpi(String name, float spi) {
        bin b = new bin();
        b.setName(name);
        b.setSubject(new ArrayList<>(Arrays.asList("Maths", "Physics")));
        b.setGrade(new ArrayList<>(Arrays.asList("AA", "FF")));
        b.setCredit(new ArrayList<>(Arrays.asList(4, 3)));
        b.setFinalResult(spi);
        b.setTotalSubjectOrSemester(2);
        b.setBacklog(1);
        new DBHelper(RuntimeEnvironment.getApplication(), "spi").insert(b);
    }

    /**
     * A backlog or ATKT list is stored as one record named after its table, with the given names
     * used as both semesters and subjects.
     */
    private static void saveList(String table, String... subjects) {
        bin b = new bin();
        b.setName(table);
        b.setSemester(new ArrayList<>(Arrays.asList(subjects)));
        b.setSubject(new ArrayList<>(Arrays.asList(subjects)));
        new DBHelper(RuntimeEnvironment.getApplication(), table).insert(b);
    }

    @Test
    public void resultsShowSavedSpiCpiAndListCounts() {
        saveSpi("semester-3", 5.71f);
        bin cpi = new bin();
        cpi.setName("cpi");
        cpi.setSemester(new ArrayList<>(Arrays.asList("Semester-1")));
        cpi.setSpi(new ArrayList<>(Arrays.asList(8.5f)));
        cpi.setCredit(new ArrayList<>(Arrays.asList(20)));
        cpi.setFinalResult(8.5f);
        cpi.setTotalSubjectOrSemester(1);
        new DBHelper(RuntimeEnvironment.getApplication(), "cpi_cgpa").insert(cpi);
        saveList("backlog", "Maths", "Physics");
        saveList("atkt", "Chemistry");

        AppRun app = new AppRun();
        // The record named semester-3 fills the third semester text under a capitalised label, and
        // a semester with no record shows "-".
        assertEquals("Semester-3\n5.71", text(app.view(R.id.sem3Text)));
        assertEquals("Semester-1\n-", text(app.view(R.id.sem1Text)));
        assertEquals("CPI\n8.5", text(app.view(R.id.cpiText)));
        assertEquals("CGPA\n-", text(app.view(R.id.cgpaText)));
        // The list circles show counts: two subjects under backlog and one under ATKT.
        assertEquals("BACKLOG\n2", text(app.view(R.id.backlogText)));
        assertEquals("ATKT\n1", text(app.view(R.id.atktText)));
    }

    @Test
    public void circleTapOpensTheSavedRecordOrTheNoFilePopup() {
        saveSpi("semester-2", 5.71f);
        AppRun app = new AppRun();
        // Tapping a circle that has a record opens that record in a popup.
        app.tap(R.id.spiCircle2);
        assertEquals("semester-2", text(dialog().findViewById(R.id.fileNamePopUpSpi)));
        // The popup's list holds one row beyond the two subjects, hence the minus 1.
        assertEquals(2, ((ListView) dialog().findViewById(R.id.listViewPopUpSpi)).getAdapter().getCount() - 1);

        app.tap(R.id.cgpaCircle);
        // With no cgpa record, the not-found message appears in the calculated popup's text view.
        assertTrue(popupText().startsWith("No file named \"cgpa\" found under Saved CPI/CGPA"));
        tapInPopup(R.id.cancelCalculatedSpi);
        assertFalse(dialog().isShowing());
    }

    @Test
    public void longPressHidesACircleAcrossRebuildsAndThePlusShowsIt() {
        AppRun app = new AppRun();
        // A long press hides only that circle, using INVISIBLE so the layout keeps its space, and
        // reveals its plus.
        app.press(R.id.spiCircle5);
        assertEquals(View.INVISIBLE, app.view(R.id.spiCircle5).getVisibility());
        assertEquals(View.VISIBLE, app.view(R.id.plusspiCircle5).getVisibility());
        assertEquals(View.VISIBLE, app.view(R.id.spiCircle4).getVisibility());

        // Switching to the profile and back must keep the circle hidden, and so must rebuilding
        // Home through another drawer screen.
        app.tap(R.id.profileButton).tap(R.id.resultsButton);
        assertEquals(View.INVISIBLE, app.view(R.id.sem5Text).getVisibility());
        app.drawer(2).drawer(0);
        assertEquals(View.VISIBLE, app.view(R.id.plusspiCircle5).getVisibility());

        // The plus undoes the hide, and that too survives switching sections.
        app.tap(R.id.plusspiCircle5);
        assertEquals(View.VISIBLE, app.view(R.id.spiCircle5).getVisibility());
        app.tap(R.id.profileButton).tap(R.id.resultsButton);
        assertEquals(View.VISIBLE, app.view(R.id.sem5Text).getVisibility());
        assertEquals(View.INVISIBLE, app.view(R.id.plusspiCircle5).getVisibility());
    }

    @Test
    public void backlogFormKeepsOneToFifteenRowsRefusesBlankSubjectAndAsksBeforeOverwriting() {
        AppRun app = new AppRun();
        app.tap(R.id.backlogCircle);
        // The backlog circle opens the backlog form as a full screen, with its title set in the
        // toolbar.
        assertEquals("Backlog", MainActivity.toolbar.getTitle().toString());
        app.tap(R.id.removeAtktCalculation);
        assertEquals("Minimum 1 subject is required", toast());
        // Fifteen taps starting from one row: fourteen add rows 2 to 15, and the fifteenth is
        // refused.
        for (int i = 2; i <= 16; i++) app.tap(R.id.addAtktCalculation);
        assertEquals("Maximum 15 backlog are allowed", toast());
        assertEquals(View.VISIBLE, app.view("subject15Atkt").getVisibility());
        // Thirteen removals take the form from 15 rows back to 2.
        for (int i = 15; i > 2; i--) app.tap(R.id.removeAtktCalculation);
        assertEquals(View.GONE, app.view("subject3Atkt").getVisibility());

        app.type("subject1Atkt", "Maths").tap(R.id.calculateAtktCalculation);
        // A blank subject blocks saving, and the message names the row by its number.
        assertEquals("Enter subject name at backlog 2", toast());
        app.type("semester2Atkt", "Sem 3").type("subject2Atkt", "Physics").tap(R.id.calculateAtktCalculation);
        assertEquals("BACKLOG saved successfully", toast());
        bin saved = new DBHelper(app.activity, "backlog").getBacklogOrAtktInfo("backlog", "backlog");
        // Row 1's untouched semester is stored as "Semester", and rows are stored in order.
        assertEquals(Arrays.asList("Semester", "Sem 3"), saved.getSemester());
        assertEquals(Arrays.asList("Maths", "Physics"), saved.getSubject());

        app.type("subject2Atkt", "Chemistry").tap(R.id.calculateAtktCalculation);
        // Saving over an existing backlog list asks first, and Yes replaces the stored subjects.
        AppRun.answerYes();
        assertEquals(Arrays.asList("Maths", "Chemistry"),
                new DBHelper(app.activity, "backlog").getBacklogOrAtktInfo("backlog", "backlog").getSubject());
    }

    @Test
    public void savedAtktListOpensInPopupAndDeleteClearsItAfterYes() {
        saveList("atkt", "Maths", "Physics");
        AppRun app = new AppRun();
        app.tap(R.id.atktCircle);
        assertEquals("ATKT", text(dialog().findViewById(R.id.fileNamePopUpBacklog)));
        tapInPopup(R.id.delete_backlog);
        // Delete asks first; after Yes the table holds no atkt record, so the lookup returns null.
        AppRun.answerYes();
        assertNull(new DBHelper(app.activity, "atkt").getBacklogOrAtktInfo("atkt", "atkt"));
    }

    @Test
    public void profileEditThenSaveKeepsTheValue() {
        AppRun app = new AppRun();
        app.tap(R.id.profileButton);
        // Profile fields show "-" when empty and stay disabled until their edit button is tapped.
        assertEquals("-", text(app.view(R.id.name)));
        assertFalse(app.view(R.id.name).isEnabled());
        app.tap(R.id.profileItem1Edit);
        assertTrue(app.view(R.id.name).isEnabled());
        assertEquals(View.VISIBLE, app.view(R.id.profileItem1Save).getVisibility());
        // Save swaps the buttons back and disables the field again.
        app.type("name", "Asha").tap(R.id.profileItem1Save);
        assertFalse(app.view(R.id.name).isEnabled());
        assertEquals(View.VISIBLE, app.view(R.id.profileItem1Edit).getVisibility());

        // Rebuilding Home through the drawer shows the stored name, while untouched fields still
        // show "-".
        app.drawer(2).drawer(0).tap(R.id.profileButton);
        assertEquals("Asha", text(app.view(R.id.name)));
        assertEquals("-", text(app.view(R.id.college)));
    }

    /** Stands in for the device's media store: one picture and its file path. */
    public static class Pictures extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores every argument and returns one row with a file path in the DATA column, the
         * column GalleryUtil reads.
         */
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{"/sdcard/DCIM/me.jpg"});
            return c;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void pictureGoesFromGalleryThroughCropToHomeAndStays() {
        AppRun app = new AppRun();
        // A long press on the picture starts GalleryUtil for a result.
        app.press(R.id.profileImage);
        ShadowActivity main = shadowOf(app.activity);
        Intent gallery = main.getNextStartedActivityForResult().intent;
        assertEquals(GalleryUtil.class.getName(), gallery.getComponent().getClassName());

        // Registers Pictures under the media authority, so GalleryUtil's query of the picked
        // content URI reaches it.
        Robolectric.setupContentProvider(Pictures.class, "media");
        GalleryUtil util = Robolectric.buildActivity(GalleryUtil.class, gallery).setup().get();
        Intent pick = shadowOf(util).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers the picker's answer, a content URI under the media authority, to GalleryUtil.
        shadowOf(util).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals(Activity.RESULT_OK, shadowOf(util).getResultCode());
        Intent picked = shadowOf(util).getResultIntent();
        assertEquals("/sdcard/DCIM/me.jpg", picked.getStringExtra("picturePath"));

        // MainActivity turns the returned path into a file URI and asks the crop action for it.
        main.receiveResult(gallery, Activity.RESULT_OK, picked);
        Intent crop = main.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.parse("file:///sdcard/DCIM/me.jpg"), crop.getData());

        Bitmap cropped = Bitmap.createBitmap(280, 280, Bitmap.Config.ARGB_8888);
        // The cropped bitmap comes back in the "data" extra and is stored under "profile-pic" in
        // the "profile" preferences.
        main.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        assertNotNull(app.activity.getSharedPreferences("profile", Context.MODE_PRIVATE).getString("profile-pic", null));

        // Home, rebuilt through the drawer, reads the stored picture back at its 280-pixel width.
        app.drawer(2).drawer(0);
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) app.view(R.id.profileImage)).getDrawable();
        assertEquals(280, shown.getBitmap().getWidth());
    }
}
