/*
 * Lists the saved records of one type and opens a detail popup when a row is tapped. The type key
 * ("spi", "cpi_cgpa", "guessed_spi" or "target") is kept in the fragment arguments and picks the
 * DBHelper the records come from, the labels on each row and the popup layout. onCreateView loads
 * the records through DBHelper.show, then showResults turns each one into a map of title, count,
 * final result and type for CustomAdapter, or shows the no-results label when there are none.
 * onItemClick reads the tapped row's title and fetches that record again by name.
 */
package spi.calc;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import spi.calc.Database.DBHelper;
import spi.calc.Database.bin;

public class listviewSavedResult extends Fragment implements AdapterView.OnItemClickListener {

    private ListView listView = null;
    private CustomAdapter adapter;
    private View rootView;
    private List<HashMap<String, Object>> data;
    /**
     * Records loaded in onCreateView; showResults reads this list, so it must be set first.
     */
    private List<bin> binList;
    /**
     * Type key; refreshed from the arguments in onCreateView so it survives recreation.
     */
    private String fromWhere = "";
    private Context context;

    public listviewSavedResult(Context context, String type) {
        this.context = context;
        fromWhere = type;
        // Kept for Android, which recreates the fragment through the constructor below.
        Bundle arguments = new Bundle();
        arguments.putString("type", type);
        setArguments(arguments);
    }

    /**
     * Works only for a fragment that already has arguments, because onCreateView reads the type
     * from them.
     */
    public listviewSavedResult() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity and the type, also for a fragment that Android recreated.
        context = getActivity();
        fromWhere = getArguments().getString("type");

        rootView = inflater.inflate(R.layout.listview_saved_results, null, false);
        listView = (ListView) rootView.findViewById(R.id.listViewSavedResult);
        listView.setOnItemClickListener(this);
        ((TextView) rootView.findViewById(R.id.noResultsSPI)).setTypeface(MainActivity.tf, Typeface.BOLD);
        //show results
        DBHelper dBHelper = new DBHelper(context, fromWhere);
        binList = dBHelper.show();
        showResults();
        return rootView;
    }

    private void showResults() {
        data = new ArrayList<HashMap<String, Object>>();
        // When the list is empty no adapter is set and only the no-results label shows.
        if (!binList.isEmpty()) {
            rootView.findViewById(R.id.noResultsSPI).setVisibility(View.INVISIBLE);
            for (bin b : binList) {
                HashMap<String, Object> item = new HashMap<>();
                item.put("semTitle", b.getName());
                item.put("totalSubjects", b.getTotalSubjectOrSemester());
                item.put("spi", b.getFinalResult());
                // Each row keeps its type so CustomAdapter can choose its labels.
                item.put("type", fromWhere);
                data.add(item);
            }
            // These keys match the three view IDs by position, and CustomAdapter reads from[0],
            // from[1] and from[2] in the same order.
            String from[] = {"semTitle", "totalSubjects", "spi"};
            adapter = new CustomAdapter(context, data, R.layout.custom_spi_layout_for_listview, from, new int[]{R.id.semTitleSpiSavedResults, R.id.totalSubjectsSpiSavedResults, R.id.spiSpiSavedResults});
            listView.setAdapter(adapter);
        } else {
            rootView.findViewById(R.id.noResultsSPI).setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView t = (TextView) view.findViewById(R.id.semTitleSpiSavedResults);
        // The record is found again by the title shown in the row, so the name is what identifies
        // it in DBHelper.
        String filename = (String) t.getText();
        DBHelper dbhelper = new DBHelper(context, fromWhere);
        bin b = dbhelper.getDetailsof(filename);
        // Null when getDetailsof finds no record for that name, for example one removed since the
        // list was built.
        if (b == null) {
            Toast.makeText(context, "This file is no longer available!", Toast.LENGTH_LONG).show();
        } else {
            popup popsavedResult = null;
            // "target" records use the CPI/CGPA popup layout and also pass the type key to popup.
            switch (fromWhere) {
                case "spi":
                    popsavedResult = new popup(context, R.layout.popup_spi, b);
                    break;
                case "cpi_cgpa":
                    popsavedResult = new popup(context, R.layout.popup_cpi_cgpa, b);
                    break;
                case "guessed_spi":
                    popsavedResult = new popup(context, R.layout.popup_guessd_spi, b);
                    break;
                case "target":
                    popsavedResult = new popup(context, R.layout.popup_cpi_cgpa, b, fromWhere);
                    break;
            }
            // The title feature and transparent background are set before show, so the popup first
            // appears without a title bar.
            popsavedResult.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Touching outside the popup does not dismiss it.
            popsavedResult.setCanceledOnTouchOutside(false);
            popsavedResult.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            popsavedResult.show();
        }
    }

    /**
     * SimpleAdapter whose getView fills the three row views itself, adding a label to the count
     * and the result based on each row's type.
     */
    private class CustomAdapter extends SimpleAdapter {

        private int resource;
        /**
         * The same list showResults built; each row reads its map by position.
         */
        private List<HashMap<String, Object>> data;
        private String[] from;

        public CustomAdapter(Context context, List<HashMap<String, Object>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            this.resource = resource;
            this.data = data;
            this.from = from;
        }

        public View getView(int pos, View inView, ViewGroup parent) {
            // Inflates a new row on each call and ignores inView, so rows are never reused.
            View v = LayoutInflater.from(context).inflate(resource, null, false);
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(resource, null, false);
            }

            TextView title = (TextView) v.findViewById(R.id.semTitleSpiSavedResults);
            title.setTypeface(MainActivity.tf, Typeface.BOLD);
            title.setText((CharSequence) data.get(pos).get(from[0]));

            TextView totalSubjects = (TextView) v.findViewById(R.id.totalSubjectsSpiSavedResults);
            totalSubjects.setTypeface(MainActivity.tf, Typeface.BOLD);
            // SPI and guessed SPI records count subjects; CPI/CGPA and target records count semesters.
            String type = (String) data.get(pos).get("type");
            // For example a "cpi_cgpa" row with a count of 4 reads "Total semesters=4", and an
            // "spi" row with 6 reads "Total subjects=6".
            totalSubjects.setText((type.equals("spi") || type.equals("guessed_spi") ? "Total subjects=" : "Total semesters=") + data.get(pos).get(from[1]));

            TextView spi = (TextView) v.findViewById(R.id.spiSpiSavedResults);
            spi.setTypeface(MainActivity.tf, Typeface.BOLD);
            // The prefix follows the type: a "target" record with result 8.5 shows "Target=8.5",
            // while "cpi_cgpa" rows use "CPI=".
            if (data.get(pos).get("type").equals("spi")) {
                spi.setText("SPI=" + data.get(pos).get(from[2]));
            } else if (data.get(pos).get("type").equals("cpi_cgpa")) {
                spi.setText("CPI=" + data.get(pos).get(from[2]));
            } else if (data.get(pos).get("type").equals("guessed_spi")) {
                spi.setText("Guessed SPI=" + data.get(pos).get(from[2]));
            } else if (data.get(pos).get("type").equals("target")) {
                spi.setText("Target=" + data.get(pos).get(from[2]));
            }
            return v;
        }
    }
}
