/*
 * Robolectric tests that open each calculator from the drawer through AppRun, fill in its spinners
 * and fields, and check the toasts, popup texts and stored records it produces. Saving goes
 * through the menu item and then the save-as popup, and the result is read back through DBHelper
 * tables named per calculator. The last test mounts Calculations directly and checks that each
 * pager tab first asks for a count and then swaps in its calculator. It also checks that this
 * state is kept when pages or the activity are rebuilt.
 */
package spi.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static spi.calc.AppRun.dialog;
import static spi.calc.AppRun.popupText;
import static spi.calc.AppRun.tapInPopup;
import static spi.calc.AppRun.text;
import static spi.calc.AppRun.toast;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import spi.calc.Database.DBHelper;
import spi.calc.Database.bin;

/** The calculators, saving a result and the tabbed Calculations screen. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {

    /**
     * The item is chosen by value so the test need not know the adapter's order; an item that is
     * absent leaves the selection as it was.
     */
    private static void choose(AppRun app, String spinner, String item) {
        Spinner s = (Spinner) app.view(spinner);
        for (int i = 0; i < s.getAdapter().getCount(); i++) {
            if (s.getAdapter().getItem(i).equals(item)) s.setSelection(i);
        }
    }

    /** Lines that the spinner's shown item takes (real text widths need native graphics). */
    private static int lines(AppRun app, String spinner) {
        // Under native graphics, getLineCount comes from real text measurement, so a result of 1
        // means the label fits without wrapping.
        return ((TextView) ((Spinner) app.view(spinner)).getSelectedView()).getLineCount();
    }

    /** Types into the save-as popup that the latest Save opened and accepts it. */
    private static void saveAs(String name) {
        ((EditText) dialog().findViewById(R.id.saveAs)).setText(name);
        tapInPopup(R.id.acceptSaveAs);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void spiFromGradesCountsFfAsBacklogAndRefusesMissingGradeOrCredit() {
        // Drawer position 2 is the SPI calculator, which starts with one subject row.
        AppRun app = new AppRun().drawer(2);
        assertEquals("Grade", ((Spinner) app.view("grade1spi")).getSelectedItem());
        // The hint adapter reports 8 items while the spinner still shows "Grade", the hint that
        // the count leaves out.
        assertEquals(8, ((Spinner) app.view("grade1spi")).getAdapter().getCount());
        assertEquals(1, lines(app, "grade1spi"));
        choose(app, "grade1spi", "AA");
        app.tap(R.id.calculateSpiCalculation);
        assertEquals("Please select credit for subject \"Subject-1\"", toast());
        choose(app, "credit1spi", "4");
        app.tap(R.id.addSpiCalculation).type("subject2spi", "Physics");
        choose(app, "credit2spi", "3");
        app.tap(R.id.calculateSpiCalculation);
        assertEquals("Please select grade for subject \"Physics\"", toast());
        choose(app, "grade2spi", "FF");
        app.tap(R.id.calculateSpiCalculation);
        // The expected 5.71 equals 40/7: AA's 10 points (see the 10.0 below) on 4 credits, FF
        // adding nothing, over 7 credits in total, with FF counted as one backlog.
        assertEquals("Your SPI is 5.71 with 1 backlog Hard Luck!", popupText());

        // Remove drops the last row (Physics), so AA on 4 credits alone gives 10.0.
        app.tap(R.id.removeSpiCalculation).tap(R.id.calculateSpiCalculation);
        assertEquals("Your SPI is 10.0 Congratulations!", popupText());
        app.tap(R.id.removeSpiCalculation);
        assertEquals("Minimum 1 subject required", toast());
        // Fifteen taps starting from one row: fourteen of them add rows 2 to 15, and the fifteenth
        // is refused while row 15 stays shown.
        for (int i = 2; i <= 16; i++) app.tap(R.id.addSpiCalculation);
        assertEquals("Maximum 15 subjects are allowed", toast());
        assertEquals(View.VISIBLE, app.view("credit15spi").getVisibility());
    }

    @Test
    public void saveMenuStoresTheResultAndRefusesEmptyOrUsedNames() {
        AppRun app = new AppRun().drawer(2);
        choose(app, "grade1spi", "AB");
        choose(app, "credit1spi", "4");
        shadowOf(app.activity).clickMenuItem(R.id.saveButton);
        AppRun.idle();
        // A name made of a single space counts as no name.
        saveAs(" ");
        assertEquals("Please provide a name before saving", toast());
        saveAs("Semester-4");
        assertEquals("Saved successfully", toast());
        assertFalse(dialog().isShowing());

        shadowOf(app.activity).clickMenuItem(R.id.saveButton);
        AppRun.idle();
        // This name differs from the saved one only in case yet is refused, and the popup stays
        // open for another try.
        saveAs("semester-4");
        assertEquals("There's already a file with same name", toast());
        assertTrue(dialog().isShowing());

        app.drawer(0);
        // The saved record appears in Home's fourth semester text with its SPI of 9.0, which is AB
        // on 4 credits.
        assertEquals("Semester-4\n9.0", text(app.view(R.id.sem4Text)));
    }

    @Test
    public void cpiFromSemestersRefusesBadSpiEmptyCreditAndText() {
        // Drawer position 3 is the CPI/CGPA calculator, which starts with one semester row; the
        // add tap below creates row 2.
        AppRun app = new AppRun().drawer(3);
        app.type("spi1CpiCgpa", "8").type("credit1CpiCgpa", "20").tap(R.id.addCpiCgpaCalculation);
        // Checks stop at the bad row and name it, so row 2's fields are corrected one at a time
        // below.
        app.type("spi2CpiCgpa", "11").type("credit2CpiCgpa", "22").tap(R.id.calculateCpiCgpaCalculation);
        assertEquals("SPI should be in between 0-10. Check Your SPI for semester \"Semester-2\"", toast());
        app.type("spi2CpiCgpa", "9").type("credit2CpiCgpa", "").tap(R.id.calculateCpiCgpaCalculation);
        assertEquals("Please enter credit for semester \"Semester-2\"", toast());
        app.type("credit2CpiCgpa", "abc").tap(R.id.calculateCpiCgpaCalculation);
        assertEquals("Invalid details for semester \"Semester-2\"", toast());
        app.type("credit2CpiCgpa", "22").tap(R.id.calculateCpiCgpaCalculation);
        // 8.52 is the credit-weighted mean: (8×20 + 9×22)/42 = 358/42 ≈ 8.524.
        assertEquals("Your CPI is 8.52 Congratulations!", popupText());

        // Seven taps starting from two rows: six add rows 3 to 8, and the seventh is refused.
        for (int i = 3; i <= 9; i++) app.tap(R.id.addCpiCgpaCalculation);
        assertEquals("Maximum 8 semesters are allowed", toast());
        shadowOf(app.activity).clickMenuItem(R.id.saveButton);
        AppRun.idle();
        // Saving validates the rows first, and the empty row 3 is reported.
        assertEquals("Please enter spi for semester \"Semester-3\"", toast());
    }

    @Test
    public void percentageAndItsClassFromCpi() {
        AppRun app = new AppRun().drawer(4);
        app.tap(R.id.calculatePercentageCalculations);
        assertEquals("Please enter CPI/CGPA", toast());
        app.type("cpiCgpaToBeConverted", "10.5").tap(R.id.calculatePercentageCalculations);
        assertEquals("CPI/CGPA should be in between 0-10", toast());
        app.type("cpiCgpaToBeConverted", "7.2").tap(R.id.calculatePercentageCalculations);
        // 67.0 equals (7.2 − 0.5) × 10.
        assertEquals("67.0%", text(app.view(R.id.resultedPercentage)));
        assertEquals("First Class with distinction", text(app.view(R.id.resultedPercentageClass)));
        app.type("cpiCgpaToBeConverted", "5.6").tap(R.id.calculatePercentageCalculations);
        assertEquals("Second Class", text(app.view(R.id.resultedPercentageClass)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void guessItPredictsSpiWithBacklogCountsAndRefusesMarksOverTheMaximum() {
        // Drawer position 6 predicts an SPI from mid-sem and external marks for each subject;
        // mid-sem marks are capped at 30 and external marks at 70.
        AppRun app = new AppRun().drawer(6);
        assertEquals(1, lines(app, "credit1GuessIt"));
        app.type("mid1GuessIt", "30").type("external1GuessIt", "50");
        choose(app, "credit1GuessIt", "4");
        app.tap(R.id.addGuessIt).type("mid2GuessIt", "10").type("external2GuessIt", "60");
        choose(app, "credit2GuessIt", "3");
        // Row 3 has only an out-of-range mid mark, with its external field empty and no credit
        // chosen, yet the mark limit is what gets reported.
        app.tap(R.id.addGuessIt).type("mid3GuessIt", "31");
        app.tap(R.id.calculateGuessSpi);
        assertTrue(toast().startsWith("Mid sem exam's marks can not be grater than 30"));
        app.type("mid3GuessIt", "20").type("external3GuessIt", "71").tap(R.id.calculateGuessSpi);
        assertTrue(toast().startsWith("External exam's marks can not be grater than 70"));
        app.type("external3GuessIt", "10");
        choose(app, "credit3GuessIt", "3");
        app.tap(R.id.calculateGuessSpi);
        // The predicted SPI and both backlog counts appear in one sentence; the saved record below
        // keeps the internal count and the 3.6.
        assertEquals("Your SPI will be 3.6 with 1 external backlog and 1 internal backlog Hard Times!", popupText());

        shadowOf(app.activity).clickMenuItem(R.id.saveButton);
        AppRun.idle();
        saveAs("guess");
        bin saved = new DBHelper(app.activity, "guessed_spi").getDetailsof("guess");
        assertEquals(1, saved.getInternalBacklog());
        assertEquals(3.6f, saved.getFinalResult(), 0);
    }

    @Test
    public void targetItOpensCalculateTargetWhoseMenuChangesTheTargetAndSaves() {
        AppRun app = new AppRun().drawer(7);
        app.type("attendedSemesters", "4").type("remainingSemesters", "5").type("targetTargetIt", "8");
        app.tap(R.id.calculateTargetIt);
        // 4 + 5 = 9 semesters, which is more than the 8 the CPI form allows.
        assertEquals("Wrong combination of Attended and Remaining Semesters", toast());
        app.type("remainingSemesters", "1").type("targetTargetIt", "11").tap(R.id.calculateTargetIt);
        assertEquals("Target CPI/CGPA should be in between 0-10", toast());
        // With 1 attended and 1 remaining semester, the CPI form opens with two rows; row 2's SPI
        // is disabled as the value to solve for, and row 3 is hidden.
        app.type("attendedSemesters", "1").type("targetTargetIt", "8.5").tap(R.id.calculateTargetIt);
        assertFalse(app.view("spi2CpiCgpa").isEnabled());
        assertEquals(View.GONE, app.view("spi3CpiCgpa").getVisibility());

        app.type("spi1CpiCgpa", "8").type("credit1CpiCgpa", "20").type("credit2CpiCgpa", "20");
        app.tap(R.id.calculateCpiCgpaCalculation);
        // 9.0 solves (8×20 + x×20)/40 = 8.5, giving x = (340 − 160)/20.
        assertEquals("To achieve the target of 8.5 CPI/CGPA you need to score avarage 9.0 SPI in next 1 semesters!", popupText());

        shadowOf(app.activity).clickMenuItem(R.id.changeTargetButtonTarget);
        AppRun.idle();
        assertEquals("8.5", text(dialog().findViewById(R.id.saveAs)));
        saveAs("10.5");
        assertEquals("Target should be in between 0-10", toast());
        saveAs("abc");
        assertEquals("Enter Target in proper format Please", toast());
        saveAs("9.9");
        // A target of 9.9 needs (396 − 160)/20 = 11.8, which is above 10, so it is reported as
        // unreachable.
        app.tap(R.id.calculateCpiCgpaCalculation);
        assertEquals("Sorry You can't achieve the desired target!", popupText());

        // Rebuilt, Target it shows only CalculateTarget, with its semesters and changed target.
        app.recreate();
        // After the rebuild only CalculateTarget comes back, and the 9.9 target survives, since
        // the result is still unreachable.
        assertNull(app.activity.findViewById(R.id.attendedSemesters));
        assertFalse(app.view("spi2CpiCgpa").isEnabled());
        assertEquals(View.GONE, app.view("spi3CpiCgpa").getVisibility());
        app.tap(R.id.calculateCpiCgpaCalculation);
        assertEquals("Sorry You can't achieve the desired target!", popupText());

        shadowOf(app.activity).clickMenuItem(R.id.changeTargetButtonTarget);
        AppRun.idle();
        // At a target of 9, the needed SPI is (360 − 160)/20 = 10.0, exactly the maximum; the
        // saved record stores it as needed.
        saveAs("9");
        shadowOf(app.activity).clickMenuItem(R.id.saveButtonTarget);
        AppRun.idle();
        saveAs("plan");
        bin saved = new DBHelper(app.activity, "target").getDetailsof("plan");
        assertEquals(9f, saved.getFinalResult(), 0);
        assertEquals(10f, saved.getNeeded(), 0);
        assertEquals(1, saved.getAttendedSemesters());
    }

    /** The view of a Calculations tab, found as its pager names the page. */
    private static View tab(Calculations calculations, int position) {
        // The tag matches the one FragmentPagerAdapter gives its pages, so a page fragment is
        // found without holding a reference to it.
        return calculations.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpagerCalculations + ":" + position).getView();
    }

    @Test
    public void calculationsTabsAskACountAndShowTheCalculatorInTheirOwnArea() {
        AppRun app = new AppRun();
        Calculations calculations = new Calculations(app.activity);
        app.activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, calculations).commit();
        AppRun.idle();
        ViewPager pager = (ViewPager) app.view(R.id.viewpagerCalculations);
        // Tab 3 is the percentage tab; tabs 0, 1 and 2 first ask for a count of subjects or
        // semesters.
        assertEquals("Percentage", pager.getAdapter().getPageTitle(3));

        pager.setCurrentItem(1);
        AppRun.idle();
        View cpiTab = tab(calculations, 1);
        EditText count = (EditText) cpiTab.findViewById(R.id.totalSubjectsSemesters);
        count.setText("9");
        cpiTab.findViewById(R.id.calculateCalculation).performClick();
        assertEquals("Semester should be in between 1 to 8", toast());
        count.setText("x");
        cpiTab.findViewById(R.id.calculateCalculation).performClick();
        assertEquals("Invalid Details", toast());
        count.setText("2");
        cpiTab.findViewById(R.id.calculateCalculation).performClick();
        // Idling lets the transaction that swaps in the calculator run before it is looked up.
        AppRun.idle();
        assertNotNull(cpiTab.findViewById(R.id.calculateCpiCgpaCalculation));

        View spiTab = tab(calculations, 0);
        // The SPI tab, still on its count form, has no CPI calculator, so each calculator lives
        // inside its own tab's view.
        assertNull(spiTab.findViewById(R.id.calculateCpiCgpaCalculation));
        ((EditText) spiTab.findViewById(R.id.totalSubjectsSemesters)).setText("16");
        spiTab.findViewById(R.id.calculateCalculation).performClick();
        assertEquals("Subjects should be in between 1 to 15", toast());
        ((EditText) spiTab.findViewById(R.id.totalSubjectsSemesters)).setText("3");
        spiTab.findViewById(R.id.calculateCalculation).performClick();
        AppRun.idle();
        assertNotNull(spiTab.findViewById(R.id.calculateSpiCalculation));

        // The pager rebuilds the SPI page after a visit to the last tab: only its calculator comes
        // back, with the row chosen before.
        choose(app, "grade1spi", "AB");
        choose(app, "credit1spi", "4");
        // Jumping to tab 3 puts page 0 outside the ViewPager's default one kept neighbour, so its
        // view is destroyed, and returning rebuilds it.
        for (int tab : new int[] {3, 0}) {
            pager.setCurrentItem(tab, false);
            AppRun.idle();
        }
        View rebuilt = tab(calculations, 0);
        // A new view with no count field, where the earlier AB/4 row still gives 9.0, shows the
        // calculator came back with its state.
        assertNotSame(spiTab, rebuilt);
        assertNull(rebuilt.findViewById(R.id.totalSubjectsSemesters));
        app.tap(R.id.calculateSpiCalculation);
        assertEquals("Your SPI is 9.0 Congratulations!", popupText());

        // Rebuilt, each tab keeps what it counts: the CGPA tab still asks for semesters.
        app.recreate();
        pager = (ViewPager) app.view(R.id.viewpagerCalculations);
        pager.setCurrentItem(2, false);
        AppRun.idle();
        Calculations rebuiltCalculations = (Calculations) app.activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        View cgpaTab = tab(rebuiltCalculations, 2);
        ((EditText) cgpaTab.findViewById(R.id.totalSubjectsSemesters)).setText("9");
        cgpaTab.findViewById(R.id.calculateCalculation).performClick();
        // After recreation the CGPA tab still shows its count form; its message says "Semesters",
        // unlike the CPI tab's "Semester".
        assertEquals("Semesters should be in between 1 to 8", toast());
    }
}
