/*
 * Robolectric tests that seed records into several named DBHelper tables, start the app on drawer
 * item 8 and walk the saved-results ViewPager pages. The two helpers find a page's root view
 * through its pager fragment and fire a row click, which opens that page's popup. Each test
 * inserts its records before creating AppRun, then checks row text, popup contents and that a
 * popup delete removes the record from one table only.
 */
package spi.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static spi.calc.AppRun.dialog;
import static spi.calc.AppRun.tapInPopup;
import static spi.calc.AppRun.text;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import spi.calc.Database.DBHelper;
import spi.calc.Database.bin;

/** The four tabs of saved results, their popups and delete. */
@RunWith(RobolectricTestRunner.class)
public class SavedResultsTest {

    /**
     * Builds a three-semester record with SPIs 8, 0 and 0 and 20 credits each; the CPI page lists
     * it as "CPI=8.0".
     */
    private static bin semesters(String name, float result) {
        bin b = new bin();
        b.setName(name);
        b.setSemester(new ArrayList<>(Arrays.asList("Semester-1", "Semester-2", "Semester-3")));
        b.setSpi(new ArrayList<>(Arrays.asList(8f, 0f, 0f)));
        b.setCredit(new ArrayList<>(Arrays.asList(20, 20, 20)));
        b.setFinalResult(result);
        b.setTotalSubjectOrSemester(3);
        return b;
    }

    /**
     * Selecting the item and idling lets the pager attach the page, which is then found among the
     * saved-results fragment's child fragments by the tag made from the pager id and position.
     */
    private static View page(AppRun app, int position) {
        ((ViewPager) app.view(R.id.viewpagerSavedResults)).setCurrentItem(position);
        AppRun.idle();
        Fragment saved = app.activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        return saved.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpagerSavedResults + ":" + position).getView();
    }

    /**
     * Passing a null convertView makes the adapter build a fresh row, and the row index doubles as
     * the item id; idling afterwards lets the popup appear before dialog() is read.
     */
    private static void tapRow(View page, int row) {
        ListView list = (ListView) page.findViewById(R.id.listViewSavedResult);
        View v = list.getAdapter().getView(row, null, list);
        list.performItemClick(v, row, row);
        AppRun.idle();
    }

    @Test
    public void tabsListRecordsOrNoResultsAndOpenTheirPopups() {
        bin target = semesters("plan", 8.5f);
        // One attended semester with a needed value of 8.75: the target popup shows the real 8.0
        // in row 0 and 8.75 in row 2.
        target.setAttendedSemesters(1);
        target.setNeeded(8.75f);
        new DBHelper(RuntimeEnvironment.getApplication(), "target").insert(target);
        new DBHelper(RuntimeEnvironment.getApplication(), "cpi_cgpa").insert(semesters("cgpa", 8f));

        AppRun app = new AppRun().drawer(8);
        View spi = page(app, 0);
        assertEquals(View.VISIBLE, spi.findViewById(R.id.noResultsSPI).getVisibility());

        // Rebuilt, each page still lists its own kind of record.
        app.recreate();
        View cpi = page(app, 1);
        ListView list = (ListView) cpi.findViewById(R.id.listViewSavedResult);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("CPI=8.0", text(row.findViewById(R.id.spiSpiSavedResults)));
        tapRow(cpi, 0);
        assertEquals("CGPA", text(dialog().findViewById(R.id.fileNamePopUpCpiCgpa)));

        View targets = page(app, 3);
        tapRow(targets, 0);
        ListView rows = (ListView) dialog().findViewById(R.id.listViewPopUpCpiCgpa);
        assertEquals("8.0", text(rows.getAdapter().getView(0, null, rows).findViewById(R.id.spiPopUpCpiCgpa)));
        assertEquals("8.75", text(rows.getAdapter().getView(2, null, rows).findViewById(R.id.spiPopUpCpiCgpa)));
        tapInPopup(R.id.delete_cpi_cgpa);
        AppRun.answerYes();
        // Only the target table loses its record; the cpi_cgpa record is still there.
        assertNull(new DBHelper(app.activity, "target").getDetailsof("plan"));
        assertEquals("cgpa", new DBHelper(app.activity, "cpi_cgpa").getDetailsof("cgpa").getName());
    }

    @Test
    public void deleteOnTheGuessedTabLeavesTheSpiRecordOfTheSameName() {
        bin spi = new bin();
        spi.setName("sem");
        spi.setSubject(new ArrayList<>(Arrays.asList("Maths")));
        spi.setGrade(new ArrayList<>(Arrays.asList("AA")));
        spi.setCredit(new ArrayList<>(Arrays.asList(4)));
        spi.setTotalSubjectOrSemester(1);
        new DBHelper(RuntimeEnvironment.getApplication(), "spi").insert(spi);
        // The same object gains mid and external marks before its second insert, so both tables
        // hold a record named "sem".
        spi.setMid(new ArrayList<>(Arrays.asList(25)));
        spi.setExternal(new ArrayList<>(Arrays.asList(60)));
        new DBHelper(RuntimeEnvironment.getApplication(), "guessed_spi").insert(spi);

        AppRun app = new AppRun().drawer(8);
        tapRow(page(app, 2), 0);
        ListView rows = (ListView) dialog().findViewById(R.id.listViewPopUpGuessedSpi);
        assertEquals("60", text(rows.getAdapter().getView(0, null, rows).findViewById(R.id.externalPopUpGuessedSpi)));
        tapInPopup(R.id.delete_spi);
        AppRun.answerYes();
        assertNull(new DBHelper(app.activity, "guessed_spi").getDetailsof("sem"));
        // Deleting from the guessed page must not touch the SPI table's record of the same name.
        assertEquals("sem", new DBHelper(app.activity, "spi").getDetailsof("sem").getName());
    }
}
