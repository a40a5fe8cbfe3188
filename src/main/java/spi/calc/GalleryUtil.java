/*
 * Acts as a one-shot bridge between a caller and the system image picker. On first creation it
 * asks the picker for an image, then onActivityResult looks up the picked content URI's file path
 * in the media store and finishes. The caller therefore gets back either a path or a cancel, never
 * the URI itself.
 */
package spi.calc;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * Lets the user pick a picture from the device's gallery and returns its file path in the
 * "picturePath" extra with RESULT_OK; a cancelled pick returns RESULT_CANCELED.
 */
public class GalleryUtil extends Activity {

    private static final int PICK_IMAGE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs only on first creation, because a rebuilt activity is still waiting for the
        // earlier pick's result and must not open a second picker.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // If the cursor has no row, no result is set, so the caller receives the
                    // activity's default RESULT_CANCELED.
                    setResult(RESULT_OK, new Intent().putExtra("picturePath", cursor.getString(cursor.getColumnIndex(filePathColumn[0]))));
                }
                cursor.close();
            }
        }
        finish();
    }
}
