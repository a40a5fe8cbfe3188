/*
 * Asks for a number of subjects or semesters and, when the calculate button is tapped, checks it
 * and shows a matching calculator fragment inside its own layout. The mode string saved in the
 * fragment's arguments decides two things: the label on the input, and which calculator is shown.
 * The "cpi" and "cgpa" modes accept 1 to 8, while "spi" and "guessit" accept 1 to 15. Input that
 * is out of range or not a number only shows a toast and leaves the child area as it was.
 */
package spi.calc;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChoosingSubjectsSemesters extends Fragment implements View.OnClickListener{

    /**
     * Child area that starts with the layout's own placeholder views; these are cleared before a
     * calculator fragment is placed here.
     */
    private RelativeLayout inflatingLayout;
    private Context context;
    private EditText totalSubjectsSemesters;
    private CircleImageView calculateSpi;
    /**
     * Expected to be "cpi", "spi", "cgpa" or "guessit"; any other value makes a tap on calculate
     * do nothing.
     */
    private String calculateWhat;

    /**
     * Keeps the context for direct use and also copies the mode into the arguments, so
     * onCreateView reads it the same way however the fragment was made.
     */
    public ChoosingSubjectsSemesters(Context context, String calculateWhat){
        this.context=context;
        this.calculateWhat=calculateWhat;
        // Kept for Android, which recreates the fragment through the constructor below.
        Bundle arguments=new Bundle();
        arguments.putString("calculateWhat", calculateWhat);
        setArguments(arguments);
    }

    /**
     * Leaves context and mode unset; onCreateView fills both from the activity and the saved
     * arguments.
     */
    public ChoosingSubjectsSemesters(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity and the mode, also for a fragment that Android recreated.
        context=getActivity();
        // Requires arguments set by the two-argument constructor; without them getArguments() has
        // nothing to read.
        calculateWhat=getArguments().getString("calculateWhat");

        // Inflated with no parent; the fragment framework adds the returned view to the container
        // itself.
        View initView = inflater.inflate(R.layout.choosing_subjects_semesters, null, false);
        totalSubjectsSemesters=(EditText)initView.findViewById(R.id.totalSubjectsSemesters);
        inflatingLayout=(RelativeLayout)initView.findViewById(R.id.inflatingLayoutCalculation);
        calculateSpi=(CircleImageView)initView.findViewById(R.id.calculateCalculation);

        ((TextView)initView.findViewById(R.id.remainingBelowPartCalculation)).setTypeface(MainActivity.tf, Typeface.BOLD);
        ((TextView)initView.findViewById(R.id.remainingAbovePartCalculation)).setTypeface(MainActivity.tf, Typeface.BOLD);
        totalSubjectsSemesters.setTypeface(MainActivity.tf, Typeface.BOLD);
        calculateSpi.setOnClickListener(this);

        // Only the two semester-based modes change the label; "spi" and "guessit" keep the
        // layout's text.
        if(calculateWhat.equals("cpi") || calculateWhat.equals("cgpa")) {
            ((TextView) initView.findViewById(R.id.remainingBelowPartCalculation)).setText("Semesters");
        }

        // A calculator chosen before this view was rebuilt comes back into the area by itself.
        if(getChildFragmentManager().findFragmentById(R.id.inflatingLayoutCalculation)!=null)
            inflatingLayout.removeAllViews();

        return initView;
    }

    @Override
    public void onClick(View v) {

        // A switch on a String compares with equals(), so each case must match the mode text
        // exactly, including case.
        switch (calculateWhat){
            case "cpi" : proceedToCalculateCpi();
                break;

            case "spi" : proceedToCalculateSpi();
                break;

            case "cgpa" : proceedToCalculateCgpa();
                break;

            case "guessit" : proceedToGuessIt();
                break;
        }
    }

    private void proceedToGuessIt() {
        try {

            // Empty or non-numeric text such as "abc" makes parseInt throw NumberFormatException,
            // which the catch below turns into "Invalid Details".
            int totalSubjects = Integer.parseInt(totalSubjectsSemesters.getText().toString());

            if (totalSubjects >= 1 && totalSubjects <= 15) {

                // Clears the placeholder views so only the calculator's view remains in the area.
                inflatingLayout.removeAllViews();
                Fragment fragment = new GuessIt(context);
                FragmentManager fragmentManager = getChildFragmentManager();
                // replace() drops any calculator added by an earlier tap, so repeated taps keep a
                // single child fragment.
                fragmentManager.beginTransaction().replace(R.id.inflatingLayoutCalculation, fragment).commit();

            } else {
                Toast.makeText(context, "Subjects should be in between 1 to 15", Toast.LENGTH_LONG).show();
            }

        }catch (Exception e){
            Toast.makeText(context, "Invalid Details", Toast.LENGTH_LONG).show();
        }
    }

    private void proceedToCalculateCgpa() {
        try {

            int totalSemesters = Integer.parseInt(totalSubjectsSemesters.getText().toString());

            // Semester modes stop at 8; for example "9" or "0" only shows the toast below.
            if (totalSemesters >= 1 && totalSemesters <= 8) {

                inflatingLayout.removeAllViews();
                // One class serves both CPI and CGPA; the mode string passed here tells them
                // apart.
                Fragment fragment = new CalculateCpiCgpa(context, "cgpa");
                FragmentManager fragmentManager = getChildFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.inflatingLayoutCalculation, fragment).commit();

            } else {
                Toast.makeText(context, "Semesters should be in between 1 to 8", Toast.LENGTH_LONG).show();
            }

        }catch (Exception e){
            Toast.makeText(context, "Invalid Details", Toast.LENGTH_LONG).show();
        }
    }

    private void proceedToCalculateCpi() {
        try{

            int totalSemesters = Integer.parseInt(totalSubjectsSemesters.getText().toString());

            if ( totalSemesters >= 1 && totalSemesters<= 8){

                inflatingLayout.removeAllViews();
                Fragment fragment = new CalculateCpiCgpa (context, "cpi");
                FragmentManager fragmentManager = getChildFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.inflatingLayoutCalculation, fragment).commit();

            }
            else{
                Toast.makeText(context, "Semester should be in between 1 to 8", Toast.LENGTH_LONG).show();
            }

        }catch (Exception e){
            Toast.makeText(context, "Invalid Details", Toast.LENGTH_LONG).show();
        }

    }

    private void proceedToCalculateSpi() {

        try{

            int totalSubjects = Integer.parseInt(totalSubjectsSemesters.getText().toString());

            // Subject modes allow up to 15; for example "15" passes and "16" shows the toast.
            if ( totalSubjects >= 1 && totalSubjects<= 15){

                inflatingLayout.removeAllViews();
                Fragment fragment = new CalculateSpi(context);
                FragmentManager fragmentManager = getChildFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.inflatingLayoutCalculation, fragment).commit();

            }
            else{
                Toast.makeText(context, "Subjects should be in between 1 to 15", Toast.LENGTH_LONG).show();
            }

        }catch (Exception e){
            // Unlike the other three handlers, this one appends the exception's text to the
            // message.
            Toast.makeText(context, "Invalid Details"+e, Toast.LENGTH_LONG).show();
        }
    }
}
