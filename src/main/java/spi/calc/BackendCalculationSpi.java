/*
 * Computes a semester SPI from letter grades. getMultipliersReady maps each grade code to a grade
 * point and records failed subjects, calculateMySpi takes the credit-weighted average, and popSpi
 * or saveSpi report it. The subject, grade and credit lists are parallel, and the calls must run
 * in that order because each one reads what the previous one filled. The other calculators also
 * use the static precision helper for their rounding.
 */
package spi.calc;

import android.content.Context;
import android.view.Window;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class BackendCalculationSpi {

	private ArrayList<String> subjectList = new ArrayList<String>();
	private ArrayList<String> gradeList = new ArrayList<String>();
	private ArrayList<Integer> creditList = new ArrayList<Integer>();
	private ArrayList<String> backlogList = new ArrayList<String>();
	private ArrayList<Integer> gradeValueList = new ArrayList<Integer>();

	float sum, credit;

	public float spi;

	/**
	 * This counts FF grades and decides which of popSpi's two messages is shown.
	 */
	int backlog = 0;

	public BackendCalculationSpi(ArrayList<String> subjectInput,
			ArrayList<String> gradeInput, ArrayList<Integer> creditInput) {

		subjectList = subjectInput;
		gradeList = gradeInput;
		creditList = creditInput;

	}

	public void getMultipliersReady() {

		// Each grade must be one of the eight codes below, because calculateMySpi expects one
		// grade point per subject.
		for (int i = 0; i < gradeList.size(); i++) {

			String temp = gradeList.get(i);

			if (temp.equals("AA")) {

				gradeValueList.add(10);

			} else if (temp.equals("AB")) {

				gradeValueList.add(9);

			} else if (temp.equals("BB")) {

				gradeValueList.add(8);

			} else if (temp.equals("BC")) {

				gradeValueList.add(7);

			} else if (temp.equals("CC")) {

				gradeValueList.add(6);

			} else if (temp.equals("CD")) {

				gradeValueList.add(5);

			} else if (temp.equals("DD")) {

				gradeValueList.add(4);

			} else if (temp.equals("FF")) {

				// FF counts as a backlog, and its subject name is kept for the saved record.
				gradeValueList.add(0);

				backlogList.add(subjectList.get(i));
				backlog++;
			}

		}

	}

	public void calculateMySpi() {

		for (int i = 0; i < subjectList.size(); i++) {

			// Example: AA over 4 credits and BC over 3 credits gives (40 + 21) / 7 = 8.714...,
			// which is stored as 8.71.
			sum = sum + (gradeValueList.get(i) * creditList.get(i));
			credit = credit + creditList.get(i);

		}

		spi = precision(2, sum / credit);

	}

	public void popSpi(Context context) {

		if (backlog == 0) {

			String textToDisplay = "Your SPI is " + spi
					+ " Congratulations!";

			popup spi = new popup(context, R.layout.popup_calculated_spi,
					textToDisplay);

			spi.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);

			spi.requestWindowFeature(Window.FEATURE_NO_TITLE);

			spi.setCanceledOnTouchOutside(false);

			spi.show();

		} else {

			String textToDisplay = "Your SPI is " + spi +" with "+backlog
					+ " backlog Hard Luck!";

			popup spi = new popup(context, R.layout.popup_calculated_spi,
					textToDisplay);

			spi.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);

			spi.requestWindowFeature(Window.FEATURE_NO_TITLE);

			spi.setCanceledOnTouchOutside(false);

			spi.show();

		}

	}

	public static Float precision(int decimalPlace, Float d) {
		// Going through Float.toString uses the short decimal form of the float, so 7.455f rounds
		// half up to 7.46 rather than rounding its exact binary expansion.
		BigDecimal bd = new BigDecimal(Float.toString(d));
		bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
		return bd.floatValue();
	}

	public void saveSpi(Context context) {

		HashMap<String, Object> hm = new HashMap<String, Object>();

		hm.put("what", "spi");
		hm.put("subject", subjectList);
		hm.put("grade", gradeList);
		hm.put("credit", creditList);
		hm.put("final_result", spi);
		hm.put("total_subjects", subjectList.size());
		hm.put("backlog",backlog);
		// backlogList holds only the names of FF subjects, in input order.
		hm.put("backlog_subjects",backlogList);

		popup save;

		save = new popup(context, R.layout.popup_save_as, hm);
		save.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		save.requestWindowFeature(Window.FEATURE_NO_TITLE);

		save.setCanceledOnTouchOutside(false);

		save.show();

	}

}
