/*
 * Reads attended semesters, remaining semesters and a target CPI/CGPA, checks them, and shows a
 * CalculateTarget fragment with the result in a nested area of the form. onCreateView inflates the
 * form, applies the shared bold typeface and makes this fragment the calculate button's click
 * listener. onClick parses the three fields, shows a toast for each rule that fails, and otherwise
 * swaps a new CalculateTarget into inflatingLayoutTargetIt through the child fragment manager.
 * Each valid click replaces the previous result.
 */
package spi.calc;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.hdodenhof.circleimageview.CircleImageView;

public class TargetIt extends Fragment implements View.OnClickListener {
    private Context context;

    public TargetIt(Context context) {
        this.context = context;
    }

    /**
     * Android recreates the fragment through this constructor, after a rotation for example.
     */
    public TargetIt() {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
    }

    /**
     * Root of the inflated form; the fields below are looked up in it once per onCreateView.
     */
    private View targetItView;
    private EditText attendedSemester;
    private EditText remainingSemester;
    private EditText target;
    private CircleImageView calculateTargetIt;
    /**
     * Area that holds the CalculateTarget result fragment.
     */
    private RelativeLayout inflatingLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Makes Android call onCreateOptionsMenu, which empties the menu for this screen.
        setHasOptionsMenu(true);
        // The host activity, also for a fragment that Android recreated without a context.
        context = getActivity();
        // Inflated with no parent, so the root's layout params are not resolved against a
        // container.
        targetItView = inflater.inflate(R.layout.fragment_target_it, null, false);
        attendedSemester = (EditText) targetItView.findViewById(R.id.attendedSemesters);
        remainingSemester = (EditText) targetItView.findViewById(R.id.remainingSemesters);
        target = (EditText) targetItView.findViewById(R.id.targetTargetIt);
        calculateTargetIt = (CircleImageView) targetItView.findViewById(R.id.calculateTargetIt);
        inflatingLayout = (RelativeLayout) targetItView.findViewById(R.id.inflatingLayoutTargetIt);

        TextView tv;
        tv = (TextView) targetItView.findViewById(R.id.remainingBelowPart1TargetIt);
        tv.setTypeface(MainActivity.tf, Typeface.BOLD);
        tv = (TextView) targetItView.findViewById(R.id.remainingBelowPart2TargetIt);
        tv.setTypeface(MainActivity.tf, Typeface.BOLD);
        tv = (TextView) targetItView.findViewById(R.id.remainingAbovePart1TargetIt);
        tv.setTypeface(MainActivity.tf, Typeface.BOLD);
        tv = (TextView) targetItView.findViewById(R.id.remainingAbovePart2TargetIt);
        tv.setTypeface(MainActivity.tf, Typeface.BOLD);
        tv = (TextView) targetItView.findViewById(R.id.middlePartTargetIt);
        tv.setTypeface(MainActivity.tf, Typeface.BOLD);
        tv = (TextView) targetItView.findViewById(R.id.upperPartTargetIt);
        tv.setTypeface(MainActivity.tf, Typeface.BOLD);
        attendedSemester.setTypeface(MainActivity.tf,Typeface.BOLD);
        remainingSemester.setTypeface(MainActivity.tf,Typeface.BOLD);
        target.setTypeface(MainActivity.tf,Typeface.BOLD);
        calculateTargetIt.setOnClickListener(this);
        // A CalculateTarget shown before this view was rebuilt comes back into the area by itself.
        if (getChildFragmentManager().findFragmentById(R.id.inflatingLayoutTargetIt) != null)
            inflatingLayout.removeAllViews();
        return targetItView;
    }

    @Override
    public void onClick(View v) {
        try {
            // An empty or non-numeric field throws NumberFormatException here, which the catch
            // below turns into the "Enter Details" toast.
            int attendedSemestersInt = Integer.parseInt(attendedSemester.getText().toString());
            int remainingSemestersInt = Integer.parseInt(remainingSemester.getText().toString());
            float targetCpiCgpa = Float.parseFloat(target.getText().toString());
            int totalSemestersInt;
            // The total decides the first check; for example 3 attended plus 6 remaining gives 9
            // and is rejected.
            totalSemestersInt = attendedSemestersInt + remainingSemestersInt;

            // Accepted totals run from 2 to 8 inclusive.
            if ((totalSemestersInt > 8) || (totalSemestersInt < 2)) {
                Toast.makeText(context, "Wrong combination of Attended and Remaining Semesters", Toast.LENGTH_LONG).show();
            } else {
                // Each part must also lie between 1 and 7: 0 attended with 5 remaining passes the
                // total check (5) but fails here.
                if ((attendedSemestersInt >= 1) && (attendedSemestersInt <= 7) && (remainingSemestersInt <= 7) && (remainingSemestersInt >= 1)) {
                    // Both ends are allowed, so targets of 0 and 10 pass.
                    if ((targetCpiCgpa < 0) || (targetCpiCgpa > 10)) {
                        Toast.makeText(context, "Target CPI/CGPA should be in between 0-10", Toast.LENGTH_LONG).show();
                    } else {
                        // Empties the area so the new fragment's view is its only content.
                        inflatingLayout.removeAllViews();
                        // Gets the attended count and the total rather than the remaining count;
                        // with 3 attended and 5 remaining it receives 3 and 8.
                        Fragment fragment = new CalculateTarget(context,attendedSemestersInt,totalSemestersInt,targetCpiCgpa);
                        FragmentManager fragmentManager = getChildFragmentManager();
                        // replace drops any CalculateTarget from an earlier click; commit runs the
                        // transaction later on the main thread, not at once.
                        fragmentManager.beginTransaction().replace(R.id.inflatingLayoutTargetIt, fragment).commit();
                    }
                } else {
                    Toast.makeText(context, "Attanded/Remaining semester should be in between 1-7. Otherwise it doesn't make sence, think of it!", Toast.LENGTH_LONG).show();

                }
            }
        } catch (Exception e) {
            // Catches any exception in the block, not only parse errors.
            Toast.makeText(context, "Enter Details", Toast.LENGTH_LONG).show();
        }
    }
}
