package spi.calc;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Spinner adapter whose last item ("Grade" or "Credit") is a hint: the spinner starts on it
 * through setSelection(getCount()), and the list does not offer it.
 */
public class HintAdapter extends ArrayAdapter<String> {

    public HintAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        return count > 0 ? count - 1 : count;
    }
}
