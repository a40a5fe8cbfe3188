/*
 * Shows a row for each semester and computes what the remaining semesters need for the overall
 * result to reach targetCpiCgpa. The attended count, the total count and the target come from the
 * constructor, and they survive recreation through onSaveInstanceState and onCreateView.
 * initCpiCgpaView shows rows 1..totalSemesters and disables the SPI field of every semester after
 * the attended ones. validateAndGetResult reads all rows, puts 0 as the SPI of each future
 * semester, and hands everything to BackendCalculationTargetCpiCgpa. Then popTarget shows the
 * result or saveTarget saves it. The options menu adds a popup for changing the target and a save
 * action.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CalculateTarget extends Fragment implements OnClickListener{
	private int totalSemesters;
	private int attendedSemesters; 
	private String calculateWhat;
	/**
	 * Static, so each constructor call (and each restore) overwrites the target for all instances.
	 */
	public static float targetCpiCgpa;

	private List<HashMap<String,String>> data;
	private View initView;
	private CircleImageView calculate;
	private Context context;

	public CalculateTarget(Context context,int attendedSemesters,int totalSemesters,float targetCpiCgpa)
	{
		this.context=context;
		this.totalSemesters=totalSemesters;
		this.attendedSemesters=attendedSemesters;
		CalculateTarget.targetCpiCgpa=targetCpiCgpa;
	}

	/**
	 * Android recreates the fragment through this constructor, after a rotation for example;
	 * onCreateView then reads the semesters and the target back from the saved state.
	 */
	public CalculateTarget()
	{
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read back in onCreateView.
		outState.putInt("attendedSemesters", attendedSemesters);
		outState.putInt("totalSemesters", totalSemesters);
		// The target as it is now, which the change target popup may have set.
		outState.putFloat("targetCpiCgpa", targetCpiCgpa);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu,
			MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		menu.clear();
		inflater.inflate(R.menu.save_with_target, menu);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState){

		//tell fragment manager that we have options menu
		setHasOptionsMenu(true);
		// The host activity, also for a fragment that Android recreated without a context.
		context=getActivity();
		// savedInstanceState is null on first creation, when the constructor has already set these
		// fields.
		if(savedInstanceState!=null)
		{
			attendedSemesters=savedInstanceState.getInt("attendedSemesters");
			totalSemesters=savedInstanceState.getInt("totalSemesters");
			targetCpiCgpa=savedInstanceState.getFloat("targetCpiCgpa");
		}

		View view=initCpiCgpaView();

		return view;
	}

	private View initCpiCgpaView()
	{
		// Add and remove are hidden because the number of semesters is fixed by the constructor
		// (or the saved state).
		initView = LayoutInflater.from(context).inflate(R.layout.old_calculate_cpi_cgpa, null, false);
		calculate=(CircleImageView)initView.findViewById(R.id.calculateCpiCgpaCalculation);
		initView.findViewById(R.id.addCpiCgpaCalculation).setVisibility(View.INVISIBLE);
		initView.findViewById(R.id.removeCpiCgpaCalculation).setVisibility(View.INVISIBLE);
		calculate.setOnClickListener(this);
		((TextView)initView.findViewById(R.id.titleSemesterCpiCgpa)).setTypeface(MainActivity.tf, Typeface.BOLD);
		((TextView)initView.findViewById(R.id.titleSpiCpiCgpa)).setTypeface(MainActivity.tf, Typeface.BOLD);
		((TextView)initView.findViewById(R.id.titleCreditCpiCgpa)).setTypeface(MainActivity.tf, Typeface.BOLD);
		int semesterID;
		int spiID;
		int creditID;
		String semesterCpiCgpa;
		String spiCpiCgpa;
		String creditCpiCgpa;
		// Example: with attended 3 and total 8, rows 1–8 are shown, SPI is editable in rows 1–3
		// only, and rows 4–8 show a "?" hint. Credits are editable in all eight rows.
		for(int i=1;i<=totalSemesters;i++)
		{
			semesterCpiCgpa="semester"+i+"CpiCgpa";
			semesterID=getResources().getIdentifier(semesterCpiCgpa, "id", context.getPackageName());
			EditText semester=(EditText)initView.findViewById(semesterID);
			semester.setTypeface(MainActivity.tf, Typeface.BOLD);
			semester.setVisibility(View.VISIBLE);
			spiCpiCgpa="spi"+i+"CpiCgpa";
			spiID=getResources().getIdentifier(spiCpiCgpa, "id", context.getPackageName());
			EditText spi1=(EditText)initView.findViewById(spiID);
			spi1.setVisibility(View.VISIBLE);
			// Rows after the attended semesters take no SPI input.
			if(i>attendedSemesters)
			{
				spi1.setEnabled(false);
				spi1.setHint("?");
			}
			else
				spi1.setTypeface(MainActivity.tf, Typeface.BOLD);
			creditCpiCgpa="credit"+i+"CpiCgpa";
			creditID=getResources().getIdentifier(creditCpiCgpa, "id", context.getPackageName());
			EditText credit=(EditText)initView.findViewById(creditID);
			credit.setTypeface(MainActivity.tf, Typeface.BOLD);
			credit.setVisibility(View.VISIBLE);
		}
		return initView;
	}

	@Override
	public void onClick(View v) {

		if(v.getId()==R.id.calculateCpiCgpaCalculation)
			validateAndGetResult("show");
	}
	private void validateAndGetResult(String nextAction)
	{
		ArrayList<String> semesterInput=new ArrayList<String>();
		ArrayList<Float> spiInput=new ArrayList<Float>();
		ArrayList<Integer> creditInput=new ArrayList<Integer>();
		boolean success=true;
		int semesterID;
		int spiID;
		int creditID;
		String semesterCpiCgpa;
		String spiCpiCgpa;
		String creditCpiCgpa;
		for(int i=1;i<=totalSemesters;i++)
		{
			semesterCpiCgpa="semester"+i+"CpiCgpa";
			semesterID=getResources().getIdentifier(semesterCpiCgpa, "id", context.getPackageName());
			EditText semester=(EditText)initView.findViewById(semesterID);
			spiCpiCgpa="spi"+i+"CpiCgpa";
			spiID=getResources().getIdentifier(spiCpiCgpa, "id", context.getPackageName());
			EditText spi=(EditText)initView.findViewById(spiID);
			creditCpiCgpa="credit"+i+"CpiCgpa";
			creditID=getResources().getIdentifier(creditCpiCgpa, "id", context.getPackageName());
			EditText credit=(EditText)initView.findViewById(creditID);

			String semesterName=semester.getText().toString().trim();
			if(semesterName.equals(""))
				semesterName="Semester-"+i;
			semesterInput.add(semesterName);
			try
			{
				// The 0 keeps spiInput aligned by index with semesterInput and creditInput for
				// every semester. The disabled field's text is never read.
				if(i>attendedSemesters)
					spiInput.add(0f);
				else
				{
					String spiName=spi.getText().toString().trim();
					// Non-numeric text throws here and is reported by the catch below; empty text
					// is asked for just after.
					Float spiFloat=spiName.equals("")?null:Float.parseFloat(spiName);
					if(spiName.equals(""))
					{
						Toast.makeText(context, "Please enter spi for subject \""+semesterName+"\"", Toast.LENGTH_LONG).show();
						success=false;
						break;
					}
					else if(!(spiFloat>10||spiFloat<0))//restrict to 10 point grading system
						spiInput.add(spiFloat);
					else
					{
						// Both ends pass the range check, so 0 and 10 are accepted.
						Toast.makeText(context, "SPI should be in between 0-10. Check Your SPI for subject \""+semesterName+"\"", Toast.LENGTH_LONG).show();
						success=false;
						break;
					}
				}
				// Credits are required for every semester, including the future ones.
				String creditName=credit.getText().toString().trim();
				if(!creditName.equals(""))
				{
					creditInput.add(Integer.parseInt(creditName));
					// success is set back to true on each valid row, and any failure breaks out at
					// once, so it ends true only when every row passed.
					success=true;
				}
				else
				{
					Toast.makeText(context, "Please enter credit for subject \""+semesterName+"\"", Toast.LENGTH_LONG).show();
					success = false;
					break;
				}
			}
			catch(Exception e)
			{
				// Covers SPI or credit text that parseFloat or parseInt cannot read.
				Toast.makeText(context, "Invalid details details for subject \""+semesterName+"\"", Toast.LENGTH_LONG).show();
				success=false;
				break;
			}

		}
		if(success)
		{
			// The remaining count is total minus attended, for example 8 − 3 = 5. The target
			// passed is the static value as it is at this moment.
			BackendCalculationTargetCpiCgpa backend=new BackendCalculationTargetCpiCgpa(semesterInput, spiInput, creditInput, attendedSemesters,totalSemesters-attendedSemesters, targetCpiCgpa);
			backend.calculateMyTarget();
			if(nextAction.equals("show"))
				backend.popTarget(context);
			else if(nextAction.equals("save"))
				backend.saveTarget(context);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId()) {
		case R.id.changeTargetButtonTarget:
			{
				popup changeTarget=new popup(context,R.layout.popup_save_as,"target");
				changeTarget.getWindow().setBackgroundDrawableResource(
						android.R.color.transparent);
				changeTarget.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// The popup is drawn on a transparent background with no title bar, and a touch
				// outside it does not dismiss it.
				changeTarget.setCanceledOnTouchOutside(false);
				changeTarget.show();
			}
			break;
		case R.id.saveButtonTarget:
				validateAndGetResult("save"); 
			break;

		}
		// Returns false even when an item was handled.
		return false;
	}

}
