/*
 * Predicts an SPI from each subject's mid-term and external marks. getMultipliersReady turns each
 * pair of marks into a grade point and counts backlogs, calculateMySpi takes the credit-weighted
 * average of those points, and popSpi or saveSpi report the result. The four input lists are
 * parallel and indexed by subject. getMultipliersReady must run first, because calculateMySpi
 * reads gradeValueList by index and popSpi and saveSpi read the backlog counts it sets.
 */
package spi.calc;

import android.content.Context;
import android.view.Window;

import java.util.ArrayList;
import java.util.HashMap;

public class BackendCalculationGuessIt {

	private ArrayList<String> subjectList = new ArrayList<String>();
	private ArrayList<Integer> midList = new ArrayList<Integer>();
	private ArrayList<Integer> externalList = new ArrayList<Integer>();
	private ArrayList<Integer> creditList = new ArrayList<Integer>();
	private ArrayList<Integer> gradeValueList = new ArrayList<Integer>();

	int gradeValue = 0;

	float sum, credit;

	public float guessedSpi;

	/**
	 * These count subjects failed on the mid mark and on the external mark; they start at 0 and
	 * only getMultipliersReady raises them.
	 */
	int internalBacklog = 0;
	int externalBacklog = 0;

	public BackendCalculationGuessIt(ArrayList<String> subjectInput,
			ArrayList<Integer> midInput, ArrayList<Integer> externalInput,
			ArrayList<Integer> creditInput) {

		subjectList = subjectInput;
		midList = midInput;
		externalList = externalInput;
		creditList = creditInput;
	}

	public void getMultipliersReady() {

		for (int i = 0; i < subjectList.size(); i++) {

			// The mid check comes first, so a subject below both limits counts only as an internal
			// backlog. Either failure adds a grade point of 0 and skips the bands below.
			if (midList.get(i) < 12) {
				internalBacklog++;

				gradeValueList.add(0);
				continue;
			}
			if (externalList.get(i) < 23) {
				externalBacklog++;

				gradeValueList.add(0);
				continue;
			}

			// Marks that pass both limits are added and mapped to a band; for example, 20 + 50 =
			// 70 falls in the 65 to 74 band and scores 8.
			int temp = midList.get(i) + externalList.get(i);

			if (temp >= 85) {

				gradeValueList.add(10);

			} else if (temp >= 75) {

				gradeValueList.add(9);

			} else if (temp >= 65) {

				gradeValueList.add(8);

			} else if (temp >= 55) {

				gradeValueList.add(7);

			} else if (temp >= 45) {

				gradeValueList.add(6);

			} else if (temp >= 40) {

				gradeValueList.add(5);

			} else if (temp >= 35) {

				gradeValueList.add(4);

			} else if (temp < 35) {

				gradeValueList.add(0);
			}

		}

	}

	public void calculateMySpi() {

		for (int i = 0; i < subjectList.size(); i++) {

			// Backlog subjects still add their credits with 0 points and pull the average down: 10
			// points over 4 credits plus a 3-credit backlog gives 40 / 7 = 5.71.
			sum = sum + (gradeValueList.get(i) * creditList.get(i));
			credit = credit + creditList.get(i);

		}

		guessedSpi = BackendCalculationSpi.precision(2, sum / credit);

	}

	public void popSpi(Context context) {

		if (internalBacklog == 0 && externalBacklog == 0) {

			String textToDisplay = "Your SPI will be " + guessedSpi
					+ " Cross your fingers!";

			popup spi = new popup(context, R.layout.popup_calculated_spi,
					textToDisplay);

			spi.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);

			spi.requestWindowFeature(Window.FEATURE_NO_TITLE);

			spi.setCanceledOnTouchOutside(false);

			spi.show();
			return;
		}

		String textToDisplay = null;

		// These three branches cover every combination with at least one backlog, so textToDisplay
		// is always set before the popup is built.
		if (internalBacklog != 0 && externalBacklog == 0) {

			textToDisplay = "Your SPI will be " + guessedSpi + " with "
					+ internalBacklog + " internal backlog Hard Times!";

		} else if (internalBacklog == 0 && externalBacklog != 0) {

			textToDisplay = "Your SPI will be " + guessedSpi + " with "
					+ externalBacklog + " external backlog Hard Times!";

		} else if (internalBacklog != 0 && externalBacklog != 0) {

			textToDisplay = "Your SPI will be " + guessedSpi + " with "
					+ externalBacklog + " external backlog and "
					+ internalBacklog + " internal backlog Hard Times!";
		}

		popup spi = new popup(context, R.layout.popup_calculated_spi,
				textToDisplay);

		spi.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		spi.requestWindowFeature(Window.FEATURE_NO_TITLE);

		spi.setCanceledOnTouchOutside(false);

		spi.show();

	}

	public void saveSpi(Context context) {

		HashMap<String, Object> hm = new HashMap<String, Object>();

		hm.put("what", "guessed_spi");
		hm.put("subject", subjectList);
		hm.put("mid", midList);
		hm.put("external", externalList);
		hm.put("credit", creditList);
		hm.put("final_result", guessedSpi);
		hm.put("total_subjects", subjectList.size());
		// The backlog counts are saved next to the marks, so the record keeps the split between
		// internal and external failures.
		hm.put("internal_backlog", internalBacklog);
		hm.put("external_backlog", externalBacklog);

		popup save;

		save = new popup(context, R.layout.popup_save_as, hm);

		save.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		save.requestWindowFeature(Window.FEATURE_NO_TITLE);

		save.setCanceledOnTouchOutside(false);

		save.show();

	}
}
