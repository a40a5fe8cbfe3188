/*
 * Computes a credit-weighted average of per-semester SPI values and passes the result to a popup,
 * either as a message or as a map for saving. The caller passes three parallel lists with one
 * entry per semester. calculateMyCpiCgpa must run before popCpiCgpa or saveCpiCgpa, because both
 * read the cpi field it sets.
 */
package spi.calc;

import android.content.Context;
import android.view.Window;

import java.util.ArrayList;
import java.util.HashMap;

public class BackendCalculationCpiCgpa {

	private ArrayList<String> semesterList = new ArrayList<String>();
	private ArrayList<Float> spiList = new ArrayList<Float>();
	private ArrayList<Integer> creditList = new ArrayList<Integer>();
	/**
	 * These running totals are fields and are never reset, so a second call to calculateMyCpiCgpa
	 * adds to the totals from the first call.
	 */
	float sum = 0;
	float credit = 0;
	public float cpi;

	public BackendCalculationCpiCgpa(ArrayList<String> semesterInput,
			ArrayList<Float> spiInput, ArrayList<Integer> creditInput) {
		semesterList = semesterInput;
		spiList = spiInput;
		creditList = creditInput;
	}

	public void calculateMyCpiCgpa() {

		for (int i = 0; i < semesterList.size(); i++) {
			sum = sum + (spiList.get(i) * creditList.get(i));
			credit = credit + creditList.get(i);
		}

		// Example: SPI 8 over 20 credits and SPI 7 over 25 credits gives 335 / 45 = 7.444...,
		// which rounds to 7.44.
		cpi = BackendCalculationSpi.precision(2, sum / credit);
	}

	public void popCpiCgpa(Context context) {

		String textToDisplay = "Your CPI is " + cpi + " Congratulations!";

		popup spi = new popup(context, R.layout.popup_calculated_spi,
				textToDisplay);

		spi.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		spi.requestWindowFeature(Window.FEATURE_NO_TITLE);

		spi.setCanceledOnTouchOutside(false);

		spi.show();

	}

	public void saveCpiCgpa(Context context) {

		HashMap<String, Object> hm = new HashMap<String, Object>();

		// The "what" entry tells the save popup which kind of record this map describes; the lists
		// go in as the same objects this class holds.
		hm.put("what", "cpi_cgpa");
		hm.put("semester", semesterList);
		hm.put("spi", spiList);
		hm.put("credit", creditList);
		hm.put("final_result", cpi);
		hm.put("total_semesters", semesterList.size());

		popup save;

		System.out.println("save cpi cgpa============================================================");

		save = new popup(context, R.layout.popup_save_as, hm);
		save.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		save.requestWindowFeature(Window.FEATURE_NO_TITLE);

		save.setCanceledOnTouchOutside(false);

		save.show();

	}

}
