package spi.calc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Drives the app as a user does: MainActivity launched, then drawer taps, taps and typing. */
class AppRun {

    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity activity = controller.get();

    AppRun() {
        idle();
    }

    /** Android's rebuild after a rotation: a new activity whose fragments come from saved state. */
    AppRun recreate() {
        activity = controller.recreate().get();
        idle();
        return this;
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    AppRun drawer(int position) {
        ListView lv = (ListView) activity.findViewById(R.id.listView);
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        idle();
        return this;
    }

    View view(int id) {
        View v = activity.findViewById(id);
        return v != null ? v : dialog().findViewById(id);
    }

    View view(String name) {
        return view(activity.getResources().getIdentifier(name, "id", "spi.calc"));
    }

    AppRun tap(int id) {
        view(id).performClick();
        idle();
        return this;
    }

    AppRun press(int id) {
        view(id).performLongClick();
        idle();
        return this;
    }

    AppRun type(String name, String text) {
        ((EditText) view(name)).setText(text);
        return this;
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The text of the latest "calculated" popup. */
    static String popupText() {
        return text(dialog().findViewById(R.id.textPopUpCalculatedSpi));
    }

    /** Taps a button of the latest popup, found in its window (footers included). */
    static void tapInPopup(int id) {
        dialog().getWindow().getDecorView().findViewById(id).performClick();
        idle();
    }

    /** Answers Yes to the latest confirmation. */
    static void answerYes() {
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }
}
