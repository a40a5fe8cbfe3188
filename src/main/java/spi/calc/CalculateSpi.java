/*
 * Collects a subject name, grade and credit for each subject and computes SPI from them. The
 * layout declares fixed rows whose ids follow the pattern subjectNspi, gradeNspi and creditNspi.
 * Only row 1 is shown at first; add and remove show or hide the next or last row, and the static
 * totalSubjects counts the visible rows. The calculate button and the save menu item both call
 * validateAndGetResult, which reads rows 1..totalSubjects by id name. If every row is valid, it
 * passes the lists to BackendCalculationSpi in the order getMultipliersReady, calculateMySpi, then
 * popSpi or saveSpi.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CalculateSpi extends Fragment implements OnClickListener{

	/**
	 * Static, so all instances share it. It is reset to 1 in each onCreateView to match the single
	 * row that initSpiView shows.
	 */
	private static int totalSubjects;
	private Context context;
	private List<String> gradeList;
	private List<String> creditList;
	private CircleImageView calculate;
	private CircleImageView add;
	private CircleImageView remove;
	private View spiView;
	private List<HashMap<String,String>> data;
	private ListView lv;
	private View initView;
	CalculateSpi(Context context)
	{
		this.context=context;
	}
	/**
	 * Android recreates the fragment through this constructor, after a rotation for example.
	 */
	public CalculateSpi()
	{
	}
	@Override
	public void onCreateOptionsMenu(Menu menu,
			MenuInflater inflater) {

		super.onCreateOptionsMenu(menu, inflater);
		menu.clear();
		inflater.inflate(R.menu.save, menu);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState){
		setHasOptionsMenu(true);//tell fragment manager that we have options menu
		// The host activity, also for a fragment that Android recreated without a context.
		context=getActivity();


		totalSubjects=1;

		// Loaded once per view creation and reused for every grade and credit spinner adapter that
		// addListItem builds later.
		gradeList=Arrays.asList(context.getResources().getStringArray(R.array.grades));
		creditList=Arrays.asList(context.getResources().getStringArray(R.array.credits));

		spiView=initSpiView(context);
		return spiView;
	}

	private View initSpiView(Context context) {
		initView = LayoutInflater.from(context).inflate(R.layout.old_calculate_spi, null, false);

		((TextView)initView.findViewById(R.id.titleSubjectSpi)).setTypeface(MainActivity.tf, Typeface.BOLD);
		((TextView)initView.findViewById(R.id.titleGradeSpi)).setTypeface(MainActivity.tf, Typeface.BOLD);
		((TextView)initView.findViewById(R.id.titleCreditSpi)).setTypeface(MainActivity.tf, Typeface.BOLD);
		EditText subject1=(EditText)initView.findViewById(R.id.subject1spi);
		subject1.setTypeface(MainActivity.tf, Typeface.BOLD);
		subject1.setVisibility(View.VISIBLE);
		Spinner grade1=(Spinner)initView.findViewById(R.id.grade1spi);
		HintAdapter g1Adapter = new HintAdapter(context, android.R.layout.simple_list_item_1);
		g1Adapter.addAll(gradeList);
		grade1.setAdapter(g1Adapter);
		// Selects the position equal to the adapter's count. validateAndGetResult treats the item
		// text "Grade", or "Credit" for credits, as no choice made.
		grade1.setSelection(g1Adapter.getCount());
		grade1.setVisibility(View.VISIBLE);

		Spinner credit1=(Spinner)initView.findViewById(R.id.credit1spi);
		HintAdapter c1Adapter = new HintAdapter(context, android.R.layout.simple_list_item_1);
		c1Adapter.addAll(creditList);
		credit1.setAdapter(c1Adapter);
		credit1.setSelection(c1Adapter.getCount());
		credit1.setVisibility(View.VISIBLE);
		calculate=(CircleImageView)initView.findViewById(R.id.calculateSpiCalculation);
		add=(CircleImageView)initView.findViewById(R.id.addSpiCalculation);
		remove=(CircleImageView)initView.findViewById(R.id.removeSpiCalculation);

		calculate.setOnClickListener(this);
		add.setOnClickListener(this);
		remove.setOnClickListener(this);
		return initView;
	}

	@Override
	public void onClick(View view) {

		// The row count changes only through these branches. Remove passes the current count, and
		// add passes the count after incrementing it.
		switch(view.getId())
		{
		case R.id.removeSpiCalculation: removeListItem(totalSubjects);
		break;
		case R.id.calculateSpiCalculation:validateAndGetResult("show");
		break;
		// The pre-increment hands addListItem the number of the new row. If that number is
		// rejected, addListItem undoes the increment; for example, with 15 rows the click makes
		// 16, the row is refused, and the count goes back to 15.
		case R.id.addSpiCalculation:addListItem(++totalSubjects);
		break;
		}
	}

	/**
	 * nextAction is "show" or "save". Any other value still validates and computes, but nothing is
	 * shown or saved.
	 */
	private void validateAndGetResult(String nextAction)
	{
		ArrayList<String> subjectInput=new ArrayList<String>();
		ArrayList<String> gradeInput=new ArrayList<String>();
		ArrayList<Integer> creditInput=new ArrayList<Integer>();
		boolean success=true;
		int subjectID;
		int gradeID;
		int creditID;
		String gradeName;
		String subjectSpi;
		String gradeSpi;
		String creditSpi;
		// The loop stops at the first invalid row with a Toast, so at most one problem is reported
		// per attempt.
		for(int i=1;i<=totalSubjects;i++)
		{
			subjectSpi="subject"+i+"spi";
			subjectID=getResources().getIdentifier(subjectSpi, "id", context.getPackageName());
			EditText subject=(EditText)initView.findViewById(subjectID);
			subject.setTypeface(MainActivity.tf, Typeface.BOLD);
			subject.setVisibility(View.VISIBLE);
			gradeSpi="grade"+i+"spi";
			gradeID=getResources().getIdentifier(gradeSpi, "id", context.getPackageName());
			Spinner grade=(Spinner)initView.findViewById(gradeID);
			creditSpi="credit"+i+"spi";
			creditID=getResources().getIdentifier(creditSpi, "id", context.getPackageName());
			Spinner credit=(Spinner)initView.findViewById(creditID);

			String subjectName=subject.getText().toString().trim();
			// A blank name is replaced by its position, for example "Subject-3" for row 3.
			if(subjectName.equals(""))
				subjectName="Subject-"+i;
			subjectInput.add(subjectName);
			gradeName=grade.getSelectedItem().toString();
			// "Grade" is the unselected label, so the row is rejected before its credit is read.
			if(gradeName.equals("Grade"))
			{
				Toast.makeText(context, "Please select grade for subject \""+subjectName+"\"",Toast.LENGTH_LONG).show();
				success=false;
				break;
			}
			else
				gradeInput.add(gradeName);

			try
			{
				String creditName=credit.getSelectedItem().toString();
				if(!creditName.equals("Credit"))
				{
					creditInput.add(Integer.parseInt(creditName));
					// success is set back to true on each valid row. Because every failure breaks
					// out at once, it ends true only when all rows passed.
					success=true;
				}
				else
				{
					Toast.makeText(context, "Please select credit for subject \""+subjectName+"\"", Toast.LENGTH_LONG).show();
					success = false;
					break;
				}
			}
			catch(Exception e)
			{
				// Covers a credit label that Integer.parseInt cannot read.
				Toast.makeText(context, "Invalid details for subject \""+subjectName+"\"", Toast.LENGTH_LONG).show();
				success=false;
				break;
			}

		}
		if(success)
		{
			// The backend calls must run in this order, preparing multipliers before calculating
			// and calculating before showing or saving.
			BackendCalculationSpi backend=new BackendCalculationSpi(subjectInput, gradeInput, creditInput);
			backend.getMultipliersReady();
			backend.calculateMySpi();
			if(nextAction.equals("show"))
				backend.popSpi(context);
			else if(nextAction.equals("save"))
				backend.saveSpi(context);
		}
	}
	/**
	 * The parameter shadows the static field, so the decrement goes through the class name. The
	 * hidden subject text is not cleared and reappears if the row is added again, while
	 * addListItem rebuilds both spinners.
	 */
	private void removeListItem(int totalSubjects)
	{
		if(totalSubjects>1)
		{
			String subjectSpi="subject"+totalSubjects+"spi";
			int subjectID=getResources().getIdentifier(subjectSpi, "id", context.getPackageName());
			EditText subject=(EditText)initView.findViewById(subjectID);
			subject.setVisibility(View.GONE);
			String gradeSpi="grade"+totalSubjects+"spi";
			int gradeID=getResources().getIdentifier(gradeSpi, "id", context.getPackageName());
			Spinner grade=(Spinner)initView.findViewById(gradeID);
			grade.setVisibility(View.GONE);
			String creditSpi="credit"+totalSubjects+"spi";
			int creditID=getResources().getIdentifier(creditSpi, "id", context.getPackageName());
			Spinner credit=(Spinner)initView.findViewById(creditID);
			credit.setVisibility(View.GONE);
			CalculateSpi.totalSubjects--;
		}
		else {
			// Row 1 is never hidden, so the count never drops below 1.
			Toast.makeText(context, "Minimum 1 subject required", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Receives the already incremented count, so rows 2 through 15 are accepted. A value of 16 is
	 * refused, and the static counter is decremented back.
	 */
	private void addListItem(int totalSubjects)
	{
		if(totalSubjects<16)
		{
			String subjectSpi="subject"+totalSubjects+"spi";
			int subjectID=getResources().getIdentifier(subjectSpi, "id", context.getPackageName());
			EditText subject=(EditText)initView.findViewById(subjectID);
			subject.setTypeface(MainActivity.tf, Typeface.BOLD);
			subject.setVisibility(View.VISIBLE);

			String gradeSpi="grade"+totalSubjects+"spi";
			int gradeID=getResources().getIdentifier(gradeSpi, "id", context.getPackageName());
			Spinner grade=(Spinner)initView.findViewById(gradeID);

			HintAdapter g1Adapter = new HintAdapter(context, android.R.layout.simple_list_item_1);
			g1Adapter.addAll(gradeList);
			grade.setAdapter(g1Adapter);
			grade.setSelection(g1Adapter.getCount());
			grade.setVisibility(View.VISIBLE);

			String creditSpi="credit"+totalSubjects+"spi";
			int creditID=getResources().getIdentifier(creditSpi, "id", context.getPackageName());
			Spinner credit=(Spinner)initView.findViewById(creditID);
			HintAdapter c1Adapter = new HintAdapter(context, android.R.layout.simple_list_item_1);
			c1Adapter.addAll(creditList);
			credit.setAdapter(c1Adapter);
			credit.setSelection(c1Adapter.getCount());
			credit.setVisibility(View.VISIBLE);
		}
		else
		{
			Toast.makeText(context, "Maximum 15 subjects are allowed", Toast.LENGTH_LONG).show();
			CalculateSpi.totalSubjects--;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId()) {

		// The save item runs the same validation as the calculate button but saves instead of
		// showing.
		case R.id.saveButton:validateAndGetResult("save");

		break;

		}
		// Returns false even when the save item was handled.
		return false;
	}

}
