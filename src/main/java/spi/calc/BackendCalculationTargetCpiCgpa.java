/*
 * Works out the average SPI still needed in the semesters not yet taken to reach a target
 * CPI/CGPA, then shows that figure or offers to save it. The lists are parallel and ordered by
 * semester. The first attendedSemesters entries count as done, and the credits of the rest form
 * the pool the shortfall is spread over. calculateMyTarget must run before popTarget or
 * saveTarget, because both read target.
 */
package spi.calc;

import android.content.Context;
import android.view.Window;

import java.util.ArrayList;
import java.util.HashMap;

public class BackendCalculationTargetCpiCgpa {

	private ArrayList<String> semesterList = new ArrayList<String>();
	private ArrayList<Float> spiList = new ArrayList<Float>();
	private ArrayList<Integer> creditList = new ArrayList<Integer>();
	private float sum = 0;
	private float credit = 0, virtualCredit = 0;
	private int remainingSemesters, attendedSemesters;
	public float target, targetCpiCgpa;

	public BackendCalculationTargetCpiCgpa(ArrayList<String> semesterInput,
			ArrayList<Float> spiInput, ArrayList<Integer> creditInput,
			int attendedSemesters, int remainingSemesters, float targetCpiCgpa) {
		semesterList = semesterInput;
		spiList = spiInput;
		creditList = creditInput;
		this.remainingSemesters = remainingSemesters;
		this.attendedSemesters = attendedSemesters;
		this.targetCpiCgpa = targetCpiCgpa;
	}

	public void calculateMyTarget() {

		for (int i = 0; i < semesterList.size(); i++) {
			// Every entry adds to sum, including entries past attendedSemesters, so their SPI
			// values also affect the result.
			sum = sum + (spiList.get(i) * creditList.get(i));

			// credits of semesters not yet attended
			if ((i + 1) > attendedSemesters)
				virtualCredit = virtualCredit + creditList.get(i);
			credit = credit + creditList.get(i);
		}
		System.out.println(targetCpiCgpa + " " + credit + " " + sum + " "
				+ remainingSemesters);
		// Example: a target of 8 over 60 credits, with sum 160 + 140 + 0 = 300 and 20 future
		// credits, gives (480 - 300) / 20 = 9.0. If no entry lies past attendedSemesters,
		// virtualCredit stays 0, the quotient is infinite or NaN, and precision cannot convert it.
		target = BackendCalculationSpi.precision(2,
				(((targetCpiCgpa * credit) - sum) / virtualCredit));
	}

	public void popTarget(Context context) {

		String textToDisplay;
		// Only a needed average from 4 to 10 inclusive counts as reachable; remainingSemesters is
		// used only in this message.
		if (target > 10 || target < 4)
			textToDisplay = "Sorry You can't achieve the desired target!";
		else
			textToDisplay = "To achieve the target of " + targetCpiCgpa
					+ " CPI/CGPA you need to score avarage " + target
					+ " SPI in next " + remainingSemesters + " semesters!";

		popup spi = new popup(context, R.layout.popup_calculated_spi,
				textToDisplay);

		spi.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		spi.requestWindowFeature(Window.FEATURE_NO_TITLE);

		spi.setCanceledOnTouchOutside(false);

		spi.show();

	}

	public void saveTarget(Context context) {

		HashMap<String, Object> hm = new HashMap<String, Object>();

		hm.put("what", "target");
		hm.put("semester", semesterList);
		hm.put("spi", spiList);
		hm.put("credit", creditList);
		// Under "final_result" this stores the target itself, and the computed average goes under
		// "needed".
		hm.put("final_result", targetCpiCgpa);
		hm.put("total_semesters", semesterList.size());
		hm.put("attended_semesters", attendedSemesters);
		hm.put("needed", target);

		popup save;

		System.out.println(target);
		// This repeats the range check from popTarget, so an unreachable target shows the message
		// popup and the save popup never opens.
		if (target < 4 || target > 10) {
			String textToDisplay = "Sorry You can't achieve the desired target!";

			popup spi = new popup(context, R.layout.popup_calculated_spi,
					textToDisplay);

			spi.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);

			spi.requestWindowFeature(Window.FEATURE_NO_TITLE);

			spi.setCanceledOnTouchOutside(false);

			spi.show();
		}

		else {

			save = new popup(context, R.layout.popup_save_as, hm);
			save.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);

			save.requestWindowFeature(Window.FEATURE_NO_TITLE);

			save.setCanceledOnTouchOutside(false);

			save.show();
		}
	}

}
