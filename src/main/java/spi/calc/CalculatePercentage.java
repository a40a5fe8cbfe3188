/*
 * Converts a CPI/CGPA typed by the user into an equivalent percentage and class label, shown in
 * the fragment's own text views. onCreateView sets the host activity as the context and builds the
 * view once. The calculate button's listener then reads the field, rejects empty, non-numeric or
 * out-of-range input with a Toast, and computes (cpi − 0.5) × 10 through
 * BackendCalculationSpi.precision. It then picks the class band and writes the heading, the
 * percentage and the class into the three result views.
 */
package spi.calc;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import de.hdodenhof.circleimageview.CircleImageView;

public class CalculatePercentage extends Fragment{
	private Context context;
	public CalculatePercentage(Context context)
	{
		this.context=context;
	}
	/**
	 * Android recreates the fragment through this constructor, after a rotation for example.
	 */
	public CalculatePercentage()
	{
	}
	@Override
	public void onCreateOptionsMenu(Menu menu,
			MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clears whatever items the menu already holds and adds none, so this page shows an empty
		// options menu.
		menu.clear();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState){
		//tell fragment manager that we have options menu
		setHasOptionsMenu(true);
		// The host activity, also for a fragment that Android recreated without a context.
		context=getActivity();
	
		View view=initPercentageView();

		return view;
	}

	private View initPercentageView()
	{
		// Inflated with the host activity's context and no parent, so no layout params
		// from the container are applied.
		View initView = LayoutInflater.from(context).inflate(R.layout.fragment_calculate_percentage, null, false);
		final EditText cpiCgpaToBeConverted=(EditText)initView.findViewById(R.id.cpiCgpaToBeConverted);
		final TextView resultPercentage=(TextView)initView.findViewById(R.id.resultPercentage);
		final TextView resultedPercentage=(TextView)initView.findViewById(R.id.resultedPercentage);
		final TextView resultedPercentageClass=(TextView)initView.findViewById(R.id.resultedPercentageClass);
		cpiCgpaToBeConverted.setTypeface(MainActivity.tf, Typeface.BOLD);
		resultPercentage.setTypeface(MainActivity.tf,Typeface.BOLD);
		resultedPercentageClass.setTypeface(MainActivity.tf,Typeface.BOLD);
		resultedPercentage.setTypeface(MainActivity.tf,Typeface.BOLD);
		CircleImageView calculate=(CircleImageView)initView.findViewById(R.id.calculatePercentageCalculations);
		calculate.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				String cpiName=cpiCgpaToBeConverted.getText().toString().trim();
				try
				{	if(cpiName.equals(""))
				Toast.makeText(context, "Please enter CPI/CGPA", Toast.LENGTH_LONG).show();
				else
				{
					// Non-numeric text such as "8.a" makes parseFloat throw, and the catch at the
					// end shows "Invalid CPI/CGPA". Both 0 and 10 pass the range check below.
					Float cpi=Float.parseFloat(cpiName);
					if(cpi>10||cpi<0)
						Toast.makeText(context, "CPI/CGPA should be in between 0-10", Toast.LENGTH_LONG).show();
					else
					{
						final String stringToDisplay="Your equivalent percentage and respective class is";
						String classType;
						// 0.5 is a double literal, so the arithmetic runs in double and is cast
						// back to float before rounding. Example: cpi 7.5 gives (7.5 − 0.5) × 10 =
						// 70, which is distinction, and cpi 6.5 gives exactly 60, which is First
						// Class. cpi 0 gives −5.
						float percentage= BackendCalculationSpi.precision(2,(float)(((cpi-0.5)*10)));
						// Bands are tested from the highest down, so exactly 66 counts as
						// distinction. A percentage below 35 (cpi under 4.0) matches no band: it is
						// shown with no class.
						if(percentage>=66)
						{
							classType="First Class with distinction";
							resultPercentage.setText(stringToDisplay);
							resultedPercentage.setText(percentage+"%");
							resultedPercentageClass.setText(classType);
						}
						else if(percentage>=60)
						{
							classType="First Class";
							resultPercentage.setText(stringToDisplay);
							resultedPercentage.setText(percentage+"%");
							resultedPercentageClass.setText(classType);
						}
						else if(percentage>=50)
						{
							classType="Second Class";
							resultPercentage.setText(stringToDisplay);
							resultedPercentage.setText(percentage+"%");
							resultedPercentageClass.setText(classType);
						}
						else if(percentage>=35)
						{
							classType="Pass Class";
							resultPercentage.setText(stringToDisplay);
							resultedPercentage.setText(percentage+"%");
							resultedPercentageClass.setText(classType);
						}
						else
						{
							resultPercentage.setText(stringToDisplay);
							resultedPercentage.setText(percentage+"%");
							resultedPercentageClass.setText("");
						}
					}
				}
				}
				catch(Exception e)
				{
					// Reached for any exception in the block, most directly a parse failure of the
					// typed text.
					Toast.makeText(context, "Invalid CPI/CGPA", Toast.LENGTH_LONG).show();
				}
			}});
		return initView;
	}
	
}
