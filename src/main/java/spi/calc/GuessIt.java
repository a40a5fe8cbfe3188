/*
 * A form of subject rows, each with a name, mid-sem marks, external marks and a credit spinner,
 * from which a guessed SPI is shown or saved. The rows already exist in the layout and are shown
 * or hidden by ids built from name patterns such as "mid3GuessIt". A static count, totalSubjects,
 * records how many rows are in use: onCreateView resets it to 1, and the add and remove buttons
 * move it between 1 and 15. The calculate button and the save menu item both run
 * validateAndGetResult. It reads rows 1 to the count, stops at the first bad row with a toast, and
 * otherwise passes four parallel lists to BackendCalculationGuessIt.
 */
package spi.calc;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GuessIt extends Fragment implements View.OnClickListener {

    /**
     * Both fields hold the same inflated view; initView is the one used for every id lookup.
     */
    private View guessSpiView,initView;
    private Context context;
    private CircleImageView calculate, add, remove;
    /**
     * Credit choices from R.array.credits; each spinner gets its own new adapter over this list.
     */
    private List<String> creditList;
    /**
     * Static, so one value is shared by every GuessIt instance in the process; it is the number of
     * the last row in use.
     */
    private static int totalSubjects;

    /**
     * Package-private; the context kept here is replaced by the activity in onCreateView.
     */
    GuessIt(Context context){
        this.context =context;
    }

    /**
     * Android recreates the fragment through this constructor, after a rotation for example.
     */
    public GuessIt(){
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears items added by the activity or other fragments, so only the save menu is shown;
        // this runs because setHasOptionsMenu(true) is called in onCreateView.
        menu.clear();
        inflater.inflate(R.menu.save, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        // Without this, neither onCreateOptionsMenu nor onOptionsItemSelected is called for this
        // fragment.
        setHasOptionsMenu(true);
        // The host activity, also for a fragment that Android recreated without a context.
        context = getActivity();
        // Reset so the count starts from the single row that initGuessSpiView makes visible; the
        // static value may still hold a count from an earlier view.
        totalSubjects=1;
        // Arrays.asList returns a fixed-size list backed by the resource array; it is only read
        // here.
        creditList = Arrays.asList(context.getResources().getStringArray(R.array.credits));
        guessSpiView = initGuessSpiView(context);
        return guessSpiView;
    }

    private View initGuessSpiView(Context context) {

        initView = LayoutInflater.from(context).inflate(R.layout.old_guess_it, null, false);
        ((TextView) initView.findViewById(R.id.titleSubjectGuessSpi)).setTypeface(MainActivity.tf, Typeface.BOLD);
        ((TextView) initView.findViewById(R.id.titleMidsemGuessSpi)).setTypeface(MainActivity.tf, Typeface.BOLD);
        ((TextView) initView.findViewById(R.id.titleExternalGuessSpi)).setTypeface(MainActivity.tf, Typeface.BOLD);
        ((TextView) initView.findViewById(R.id.titleCreditGuessSpi)).setTypeface(MainActivity.tf, Typeface.BOLD);

        EditText subject = (EditText) initView.findViewById(R.id.subject1GuessIt);
        subject.setTypeface(MainActivity.tf, Typeface.BOLD);
        subject.setVisibility(View.VISIBLE);

        EditText mid = (EditText) initView.findViewById(R.id.mid1GuessIt);
        mid.setTypeface(MainActivity.tf, Typeface.BOLD);
        mid.setVisibility(View.VISIBLE);

        EditText external = (EditText) initView.findViewById(R.id.external1GuessIt);
        external.setTypeface(MainActivity.tf, Typeface.BOLD);
        external.setVisibility(View.VISIBLE);

        Spinner credit = (Spinner) initView.findViewById(R.id.credit1GuessIt);
        HintAdapter creditAdapter = new HintAdapter(context, android.R.layout.simple_list_item_1);
        creditAdapter.addAll(creditList);
        credit.setAdapter(creditAdapter);
        // Selects the position equal to the adapter's reported count; validateAndGetResult treats
        // the selected text "Credit" as no choice made.
        credit.setSelection(creditAdapter.getCount());
        credit.setVisibility(View.VISIBLE);

        calculate = (CircleImageView) initView.findViewById(R.id.calculateGuessSpi);
        add = (CircleImageView) initView.findViewById(R.id.addGuessIt);
        remove = (CircleImageView) initView.findViewById(R.id.removeGuessIt);

        calculate.setOnClickListener(this);
        add.setOnClickListener(this);
        remove.setOnClickListener(this);

        return initView;
    }

    @Override
    public void onClick(View v) {

        // Routes all three buttons through this one listener by comparing view ids.
        switch (v.getId()) {
            case R.id.removeGuessIt : removeListItem(totalSubjects);
                break;

            case R.id.calculateGuessSpi : validateAndGetResult("show");
                break;

            // The pre-increment raises the count before addListItem runs, so the argument is the
            // new row number; for example, with 3 rows a tap shows row 4, and at 16 addListItem
            // takes the increment back.
            case R.id.addGuessIt : addListItem(++totalSubjects);
                break;
        }
    }

    /**
     * The parameter hides the static field of the same name, so the field is reached as
     * GuessIt.totalSubjects below.
     */
    private void addListItem(int totalSubjects) {

        // Rows run from 1 to 15; a request for row 16 shows nothing and lowers the count back to
        // 15.
        if (totalSubjects < 16) {
            String subjectSpi = "subject" + totalSubjects + "GuessIt";
            // getIdentifier looks the id up by name at run time, so the layout's row ids must
            // follow this exact pattern for each number used.
            int subjectID = getResources().getIdentifier(subjectSpi, "id", context.getPackageName());
            EditText subject = (EditText) initView.findViewById(subjectID);
            subject.setTypeface(MainActivity.tf, Typeface.BOLD);
            subject.setVisibility(View.VISIBLE);

            String midGuessIt = "mid" + totalSubjects + "GuessIt";
            int midID = getResources().getIdentifier(midGuessIt, "id", context.getPackageName());
            EditText mid = (EditText) initView.findViewById(midID);
            mid.setTypeface(MainActivity.tf, Typeface.BOLD);
            mid.setVisibility(View.VISIBLE);
            // Focus goes to the new row's mid marks field rather than to its subject name.
            mid.requestFocus();

            String externalGuessIt = "external" + totalSubjects + "GuessIt";
            int externalID = getResources().getIdentifier(externalGuessIt, "id", context.getPackageName());
            EditText external = (EditText) initView.findViewById(externalID);
            external.setTypeface(MainActivity.tf, Typeface.BOLD);
            external.setVisibility(View.VISIBLE);

            String creditSpi = "credit" + totalSubjects + "GuessIt";
            int creditID = getResources().getIdentifier(creditSpi, "id", context.getPackageName());
            Spinner credit = (Spinner) initView.findViewById(creditID);

            HintAdapter creditAdapter = new HintAdapter(context, android.R.layout.simple_list_item_1);
            creditAdapter.addAll(creditList);
            // A fresh adapter means a row that is hidden and then shown again loses its earlier
            // credit choice, while its text fields keep what was typed.
            credit.setAdapter(creditAdapter);
            credit.setSelection(creditAdapter.getCount());
            credit.setVisibility(View.VISIBLE);
        }

        else {
            Toast.makeText(context, "Maximum 15 subjects are allowed", Toast.LENGTH_LONG).show();
            GuessIt.totalSubjects--;
        }
    }

    /**
     * Hides the four views of the current last row; GONE keeps their text, and the count drops
     * afterwards.
     */
    private void removeListItem(int totalSubjects) {

        if (totalSubjects > 1) {
            String subjectSpi = "subject" + totalSubjects + "GuessIt";
            int subjectID = getResources().getIdentifier(subjectSpi, "id", context.getPackageName());
            initView.findViewById(subjectID).setVisibility(View.GONE);

            String midGuessIt = "mid" + totalSubjects + "GuessIt";
            int midID = getResources().getIdentifier(midGuessIt, "id", context.getPackageName());
            initView.findViewById(midID).setVisibility(View.GONE);

            String externalGuessIt = "external" + totalSubjects + "GuessIt";
            int externalID = getResources().getIdentifier(externalGuessIt, "id", context.getPackageName());
            initView.findViewById(externalID).setVisibility(View.GONE);

            String creditSpi = "credit" + totalSubjects + "GuessIt";
            int creditID = getResources().getIdentifier(creditSpi, "id", context.getPackageName());
            initView.findViewById(creditID).setVisibility(View.GONE);

            // Lowers the shared field, not the parameter, so the next add or remove works on the
            // new last row.
            GuessIt.totalSubjects--;
        }
        else{
            Toast.makeText(context, "Minimum 1 subject required", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Pass "show" to pop the result or "save" to store it; any other value validates and
     * calculates but produces no output.
     */
    private void validateAndGetResult(String next) {

        ArrayList<String> subjectInput = new ArrayList<>();
        ArrayList<Integer> midInput = new ArrayList<>();
        ArrayList<Integer> externalInput = new ArrayList<>();
        ArrayList<Integer> creditInput = new ArrayList<>();
        boolean success = true;

        // On success each list has exactly one entry per row, in row order; after a break they can
        // differ in length but are not used.
        for (int i = 1; i <= totalSubjects; i++) {

            String subjectGuessIt = "subject" + i + "GuessIt";
            int subjectID = getResources().getIdentifier(subjectGuessIt, "id", context.getPackageName());
            EditText subject = (EditText) initView.findViewById(subjectID);
            // Re-applies typeface and visibility to each subject field as it is read.
            subject.setTypeface(MainActivity.tf, Typeface.BOLD);
            subject.setVisibility(View.VISIBLE);

            String midGuessIt = "mid" + i + "GuessIt";
            int midID = getResources().getIdentifier(midGuessIt, "id", context.getPackageName());
            EditText mid = (EditText) initView.findViewById(midID);

            String externalGuessIt = "external" + i + "GuessIt";
            int externalID = getResources().getIdentifier(externalGuessIt, "id", context.getPackageName());
            EditText external = (EditText) initView.findViewById(externalID);

            String creditSpi = "credit" + i + "GuessIt";
            int creditID = getResources().getIdentifier(creditSpi, "id", context.getPackageName());
            Spinner credit = (Spinner) initView.findViewById(creditID);

            String subjectName = subject.getText().toString().trim();
            // A blank name falls back to a numbered label; for example row 2 becomes "Subject-2",
            // which the toasts below also use.
            if (subjectName.equals("")) {
                subjectName = "Subject-" + i;
            }
            subjectInput.add(subjectName);

            try {
                String midString = mid.getText().toString().trim();

                if (midString.equals("")) {
                    Toast.makeText(context, "Please enter mid sem exam's marks for subject \"" + subjectName + "\"", Toast.LENGTH_LONG).show();
                    success = false;
                    break;
                }

                else if (Integer.parseInt(midString) > 30) {
                    Toast.makeText(context, "Mid sem exam's marks can not be grater than 30. Check mid marks at subject \"" + subjectName + "\"", Toast.LENGTH_LONG).show();
                    success = false;
                    break;
                }

                else {
                    midInput.add(Integer.parseInt(midString));
                }

                String externalString = external.getText().toString().trim();

                if (externalString.equals("")) {
                    Toast.makeText(context, "Please enter external exam's marks for subject \"" + subjectName + "\"", Toast.LENGTH_LONG).show();
                    success = false;
                    break;
                }

                else if (Integer.parseInt(externalString) > 70) {
                    Toast.makeText(context, "External exam's marks can not be grater than 70. Check external marks for subject \"" + subjectName + "\"", Toast.LENGTH_LONG).show();
                    success = false;
                    break;
                }

                else {
                    externalInput.add(Integer.parseInt(externalString));
                }

                String creditName = credit.getSelectedItem().toString();

                // "Credit" counts as no choice; any other item must parse as an int, or the catch
                // reports the row.
                if (creditName.equals("Credit")) {
                    Toast.makeText(context, "Please select credit for subject \"" + subjectName + "\"", Toast.LENGTH_LONG).show();
                    success = false;
                    break;
                }

                else {
                    creditInput.add(Integer.parseInt(creditName));
                    // Set back to true for each valid row; only the last value matters, because
                    // every failure leaves the loop at once.
                    success = true;
                }
            }

            catch (Exception e) {
                Toast.makeText(context, "Something is wrong for subject \"" + subjectName + "\" Check it out!", Toast.LENGTH_LONG).show();
                success = false;
                break;
            }
        }

        if (success) {
            // Both steps run on the same object, in this order, before the result is shown or
            // saved.
            BackendCalculationGuessIt guessIt = new BackendCalculationGuessIt(subjectInput, midInput, externalInput, creditInput);
            guessIt.getMultipliersReady();
            guessIt.calculateMySpi();
            if (next.equals("show")) {
                guessIt.popSpi(context);
            } else if (next.equals("save")) {
                guessIt.saveSpi(context);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            // Only the save item is handled; every other item falls through unchanged.
            case R.id.saveButton : validateAndGetResult("save");
        }

        // Returning false, even after a save, lets normal menu handling continue for the item.
        return false;
    }
}
