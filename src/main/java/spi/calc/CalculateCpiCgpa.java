/*
 * A fragment where the user enters up to eight semesters of name, SPI and credits and gets a
 * CPI/CGPA from BackendCalculationCpiCgpa. The layout holds fixed rows whose EditText ids follow
 * the pattern semesterNCpiCgpa, spiNCpiCgpa and creditNCpiCgpa. The add and remove buttons show or
 * hide row totalSemesters, and each row lookup rebuilds such an id name and resolves it with
 * getIdentifier. The calculate button and the save menu item both run validateAndGetResult; they
 * differ only in whether the result is shown or passed to the save popup.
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
import android.widget.TextView;
import android.widget.Toast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CalculateCpiCgpa extends Fragment implements View.OnClickListener {
	private Context context;
	private List<String> gradeList, creditList;
	private View cpiCgpaView;
	/**
	 * The number of visible rows, from 1 to 8. Because it is static, every instance of this
	 * fragment shares it, and onCreateView resets it to 1 each time a view is created.
	 */
	private static int totalSemesters;
	private List<HashMap<String, String>> data;
	private View initView;
	private CircleImageView calculate, add, remove;
	private String calculateWhat;

	/**
	 * Only this constructor sets calculateWhat; a fragment recreated through the no-argument
	 * constructor leaves it null.
	 */
	CalculateCpiCgpa(Context context, String calculateWhat) {
		this.context = context;
		this.calculateWhat = calculateWhat;
	}

	/**
	 * Android recreates the fragment through this constructor, after a rotation for example.
	 */
	public CalculateCpiCgpa() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		// The host activity, also for a fragment that Android recreated without a context.
		context = getActivity();
		// This is reset because the freshly inflated layout shows only row 1, and the count must
		// match the visible rows.
		totalSemesters = 1;
		gradeList = Arrays.asList(context.getResources()
				.getStringArray(R.array.grades));
		creditList = Arrays.asList(context.getResources().getStringArray(
				R.array.credits));
		cpiCgpaView = initCpiCgpaView();

		return cpiCgpaView;

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clearing first removes items already in this menu, so only the save menu's items appear
		// while this fragment is shown.
		menu.clear();
		inflater.inflate(R.menu.save, menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.saveButton:
			validateAndGetResult("save");
			break;

		}
		// Returning false even after the save item is handled lets normal menu processing
		// continue.
		return false;
	}

	private View initCpiCgpaView() {
		// The view is inflated with a null parent; onCreateView returns this tree, and every later
		// findViewById call searches it.
		initView = LayoutInflater.from(context).inflate(
				R.layout.old_calculate_cpi_cgpa, null, false);
		calculate = (CircleImageView) initView
				.findViewById(R.id.calculateCpiCgpaCalculation);
		add = (CircleImageView) initView
				.findViewById(R.id.addCpiCgpaCalculation);
		remove = (CircleImageView) initView
				.findViewById(R.id.removeCpiCgpaCalculation);

		calculate.setOnClickListener(this);
		add.setOnClickListener(this);
		remove.setOnClickListener(this);

		((TextView) initView.findViewById(R.id.titleSemesterCpiCgpa))
				.setTypeface(MainActivity.tf, Typeface.BOLD);
		((TextView) initView.findViewById(R.id.titleSpiCpiCgpa)).setTypeface(
				MainActivity.tf, Typeface.BOLD);
		((TextView) initView.findViewById(R.id.titleCreditCpiCgpa))
				.setTypeface(MainActivity.tf, Typeface.BOLD);

		// Row 1 is made visible here and its SPI field takes focus, because removeListItem never
		// lets the count drop below one row.
		EditText semester = (EditText) initView
				.findViewById(R.id.semester1CpiCgpa);
		semester.setTypeface(MainActivity.tf, Typeface.BOLD);
		semester.setVisibility(View.VISIBLE);
		EditText spi = (EditText) initView.findViewById(R.id.spi1CpiCgpa);
		spi.setTypeface(MainActivity.tf, Typeface.BOLD);
		spi.setVisibility(View.VISIBLE);
		spi.requestFocus();
		EditText credit = (EditText) initView.findViewById(R.id.credit1CpiCgpa);
		credit.setTypeface(MainActivity.tf, Typeface.BOLD);
		credit.setVisibility(View.VISIBLE);

		return initView;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.removeCpiCgpaCalculation:
			removeListItem(totalSemesters);
			break;

		case R.id.calculateCpiCgpaCalculation:
			validateAndGetResult("show");
			break;
		case R.id.addCpiCgpaCalculation:
			// The count goes up before addListItem checks the limit, and addListItem lowers it
			// again when the new ordinal would pass 8.
			addListItem(++totalSemesters);
			break;
		}
	}

	private void removeListItem(int ordinal) {
		// Row 1 can never be hidden. Hiding row ordinal and then decrementing keeps totalSemesters
		// equal to the highest visible row.
		if (ordinal > 1) {
			String semesterCpiCgpa = "semester" + ordinal + "CpiCgpa";
			int semesterID = this.getResources().getIdentifier(
					semesterCpiCgpa, "id", context.getPackageName());
			EditText semester = (EditText) initView.findViewById(semesterID);
			semester.setVisibility(View.GONE);
			String spiCpiCgpa = "spi" + ordinal + "CpiCgpa";
			int spiID = this.getResources().getIdentifier(spiCpiCgpa, "id",
					context.getPackageName());
			EditText spi = (EditText) initView.findViewById(spiID);
			spi.setVisibility(View.GONE);
			String creditCpiCgpa = "credit" + ordinal + "CpiCgpa";
			int creditID = this.getResources().getIdentifier(creditCpiCgpa,
					"id", context.getPackageName());
			EditText credit = (EditText) initView.findViewById(creditID);
			credit.setVisibility(View.GONE);
			totalSemesters--;
		} else
			Toast.makeText(context, "Minimum 1 semester required",
					Toast.LENGTH_LONG).show();

	}

	private void addListItem(int ordinal) {
		// Ordinal 9 is refused with a toast and the earlier increment is undone, so totalSemesters
		// stays at 8.
		if (ordinal < 9) {
			String semesterCpiCgpa = "semester" + ordinal + "CpiCgpa";
			int semesterID = this.getResources().getIdentifier(
					semesterCpiCgpa, "id", context.getPackageName());
			EditText semester = (EditText) initView.findViewById(semesterID);
			semester.setTypeface(MainActivity.tf, Typeface.BOLD);
			semester.setVisibility(View.VISIBLE);
			String spiCpiCgpa = "spi" + ordinal + "CpiCgpa";
			int spiID = this.getResources().getIdentifier(spiCpiCgpa, "id",
					context.getPackageName());
			EditText spi = (EditText) initView.findViewById(spiID);
			spi.setTypeface(MainActivity.tf, Typeface.BOLD);
			spi.setVisibility(View.VISIBLE);

			String creditCpiCgpa = "credit" + ordinal + "CpiCgpa";
			int creditID = this.getResources().getIdentifier(creditCpiCgpa,
					"id", context.getPackageName());
			EditText credit = (EditText) initView.findViewById(creditID);
			credit.setTypeface(MainActivity.tf, Typeface.BOLD);
			credit.setVisibility(View.VISIBLE);

		} else {
			Toast.makeText(context, "Maximum 8 semesters are allowed",
					Toast.LENGTH_LONG).show();
			totalSemesters--;
		}
	}

	private void validateAndGetResult(String nextAction) {
		ArrayList<String> semesterInput = new ArrayList<String>();
		ArrayList<Float> spiInput = new ArrayList<Float>();
		ArrayList<Integer> creditInput = new ArrayList<Integer>();
		boolean success = true;
		// Only rows 1 to totalSemesters are read, in order. The loop stops at the first row with a
		// problem and leaves success false, so nothing is computed.
		for (int ordinal = 1; ordinal <= totalSemesters; ordinal++) {
			String semesterSpi = "semester" + ordinal + "CpiCgpa";

			int semesterID = this.getResources().getIdentifier(semesterSpi,
					"id", context.getPackageName());
			EditText semester = (EditText) initView.findViewById(semesterID);

			String spiSpi = "spi" + ordinal + "CpiCgpa";
			int spiID = this.getResources().getIdentifier(spiSpi, "id",
					context.getPackageName());
			EditText spi = (EditText) initView.findViewById(spiID);

			String creditSpi = "credit" + ordinal + "CpiCgpa";
			int creditID = this.getResources().getIdentifier(creditSpi, "id",
					context.getPackageName());
			EditText credit = (EditText) initView.findViewById(creditID);

			String semesterName = semester.getText().toString().trim();
			// A blank name defaults to "Semester-N", for example "Semester-3" for row 3, and the
			// error toasts below use that name.
			if (semesterName.equals("")) {
				semesterName = "Semester-" + ordinal;
			}
			semesterInput.add(semesterName);
			try {
				String spiName = spi.getText().toString().trim();
				// Parsing is skipped for a blank field so the empty case reaches its own message;
				// text that is not a number throws and lands in the catch block.
				Float spiFloat = spiName.equals("") ? null : Float.parseFloat(spiName);
				if (spiName.equals("")) {
					Toast.makeText(
							context,
							"Please enter spi for semester \"" + semesterName
									+ "\"", Toast.LENGTH_LONG).show();
					success = false;
					break;
				} else
				{
					// The values 0 and 10 themselves are accepted.
					if (spiFloat > 10 || spiFloat < 0) {
						Toast.makeText(
								context,
								"SPI should be in between 0-10. Check Your SPI for semester \""
										+ semesterName + "\"",
								Toast.LENGTH_LONG).show();
						success = false;
						break;
					} else
						spiInput.add(spiFloat);

					String creditName = credit.getText().toString().trim();
					if (creditName.equals("")) {
						Toast.makeText(
								context,
								"Please enter credit for semester \""
										+ semesterName + "\"",
								Toast.LENGTH_LONG).show();
						success = false;
						break;
					} else {
						// A credit that is not an integer, such as "3.5", makes parseInt throw,
						// and the catch block reports it as invalid details.
						creditInput.add((Integer.parseInt(creditName)));
						success = true;
					}
				}
			} catch (Exception e) {
				Toast.makeText(
						context,
						"Invalid details for semester \"" + semesterName
								+ "\"", Toast.LENGTH_LONG).show();
				success = false;
				break;
			}

		}
		// On success the three lists each hold exactly totalSemesters entries, matching how
		// BackendCalculationCpiCgpa indexes them.
		if (success) {
			BackendCalculationCpiCgpa cpiCgpa = new BackendCalculationCpiCgpa(
					semesterInput, spiInput, creditInput);
			cpiCgpa.calculateMyCpiCgpa();
			if (nextAction.equals("show"))
				cpiCgpa.popCpiCgpa(context);
			else if (nextAction.equals("save")) {
				cpiCgpa.saveCpiCgpa(context);
			}

		}
	}

}
