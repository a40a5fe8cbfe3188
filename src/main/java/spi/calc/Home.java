/*
 * Drives the home screen fragment: a Results tab that shows saved semester SPI, CPI, CGPA, backlog
 * and ATKT values as circles read through DBHelper, and a Profile tab whose four text fields and
 * Base64 picture live in the "profile" SharedPreferences. getDefaultView rebuilds the chosen tab
 * inside linearInflate, and onClick and onLongClick handle taps on tabs, circles and form buttons.
 * Long presses flip per-item flags in "semester_pref" that swap a result circle for its plus
 * placeholder. The backlog/ATKT entry form shares the static row counters, the mode string
 * backlogOrAtkt and inflatingTopView with addSubject, removeSubject and validateAndSaveResult.
 */
package spi.calc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import spi.calc.Database.DBHelper;
import spi.calc.Database.bin;

/**
 * Acts as the click and long-click listener for the tab buttons, the result circles and the form
 * buttons. Every such view therefore routes to the single onClick or onLongClick below, and those
 * methods branch on the view id.
 */
public class Home extends Fragment implements OnClickListener,OnLongClickListener {
	
	/**
	 * Tab selectors passed to getDefaultView; any other value leaves linearInflate unchanged.
	 */
	public static final int PROFILE = 1;
	public static final int RESULTS = 2;
	/**
	 * Entry form inflated from atkt_layout when a backlog or ATKT circle is tapped with nothing
	 * saved. It is static so that addSubject, removeSubject and validateAndSaveResult reach the
	 * same rows, and it stays null until that form is first opened.
	 */
	public static View inflatingTopView;
	/**
	 * Root of this fragment's layout, replaced on each onCreateView. onClick and onLongClick find
	 * circles through it because the results view sits inside its linearInflate.
	 */
	public static View homeView;
	private Button resultsButton;
	private Button profileButton;
	/**
	 * Host activity used for preferences, inflation, toasts and every DBHelper; it is set again in
	 * each onCreateView.
	 */
	private Context context;
	/**
	 * Container whose only child is the view of the tab currently shown.
	 */
	private LinearLayout linearInflate;
	/**
	 * Number of rows currently visible in the entry form for each mode, kept between 1 and 15 by
	 * addSubject and removeSubject. Being static, the count outlives a single fragment instance.
	 */
	private static int backlog,atkt;
	/**
	 * Which entry form is open: "backlog", "atkt" or empty. It also names the DBHelper store and
	 * the saved record, and while it holds any other value the form buttons only show a "nothing"
	 * toast.
	 */
	private String backlogOrAtkt;
	/**
	 * Request codes that let onActivityResult tell the gallery pick apart from the crop result.
	 */
	private static final int GALLERY = 200;
	private static final int CROP = 400;
	/**
	 * Static so onActivityResult can set the cropped picture on the view created by the latest
	 * onCreateView.
	 */
	private static CircleImageView profileImage;
	
	/**
	 * Clears the host's menu items while this fragment is shown. The callback only arrives because
	 * onCreateView calls setHasOptionsMenu(true).
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		menu.clear();
	}
	
	/**
	 * Keeps a context for code that runs before onCreateView, which replaces it with the host
	 * activity.
	 */
	Home(Context context){
		this.context = context;
	}
	/**
	 * Android recreates the fragment through this constructor, after a rotation for example.
	 */
	public Home(){
	}
	/**
	 * Builds the layout, opens the Results tab first and restores a saved profile picture. The
	 * picture is stored as a Base64 PNG under "profile-pic". A missing key skips decoding, and a
	 * string that fails to decode yields a null bitmap or an exception, both of which leave the
	 * layout's own image in place.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The host activity, also for a fragment that Android recreated without a context.
		context = getActivity();
		setHasOptionsMenu(true); 
		// Reset so the form buttons do nothing until a backlog or ATKT form is opened again.
		backlogOrAtkt = "";
		homeView = inflater.inflate(R.layout.fragment_home, container, false);
		profileImage = (CircleImageView) homeView.findViewById(R.id.profileImage);
		resultsButton = (Button) homeView.findViewById(R.id.resultsButton);
		profileButton = (Button) homeView.findViewById(R.id.profileButton);
		linearInflate = (LinearLayout) homeView.findViewById(R.id.linearInflate);
		
		// Needs the tab buttons and linearInflate found above, since it colours the buttons and
		// fills that container.
		getDefaultView(RESULTS);
		
		resultsButton.setTypeface(MainActivity.tf, Typeface.BOLD);
		profileButton.setTypeface(MainActivity.tf, Typeface.BOLD);
		
		resultsButton.setOnClickListener(this);
		profileButton.setOnClickListener(this);
		
		// The "profile" store holds both the text fields of the Profile tab and the picture.
		SharedPreferences sharedpreferences = context.getSharedPreferences("profile", Context.MODE_PRIVATE);
		
		try{
			if(sharedpreferences.getString("profile-pic", null)!=null){
				Bitmap myBitmap = decodeBase64(sharedpreferences.getString("profile-pic", null));
				if(myBitmap != null){
					profileImage.setImageBitmap(myBitmap);
				}
			}
		}catch(Exception e){
		}
		
		// A plain tap only explains the gesture; the picture changes on a long click.
		profileImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(context, "Long click on profile pic to change it", Toast.LENGTH_LONG).show();
			}
		});
		
		// A long click starts the pick-then-crop chain: GalleryUtil returns a path under GALLERY,
		// performCrop asks for a square crop under CROP, and onActivityResult stores the result.
		profileImage.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				Intent gallery_Intent = new Intent(context,GalleryUtil.class);
				startActivityForResult(gallery_Intent, GALLERY);
				
				// Returning false leaves the long press unconsumed, so on release the tap listener
				// above can also run and show its toast.
				return false;
			}
		});
		
		return homeView;
	}
	
	/**
	 * Handles the two steps of changing the profile picture; cancelled results and results with
	 * other codes fall through both checks. A CROP result shows the returned bitmap at once and
	 * commits its Base64 PNG under "profile-pic", which onCreateView reads on the next start.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == GALLERY && resultCode == Activity.RESULT_OK){
			// The gallery step hands back a file path rather than a content Uri, so performCrop
			// wraps it in a file Uri.
			String picturePath = data.getStringExtra("picturePath");
			
			performCrop(picturePath);
		}
		if(requestCode == CROP && resultCode == Activity.RESULT_OK){
			// Because performCrop sets return-data, the cropped bitmap comes back in the "data"
			// extra rather than as a file.
			Bitmap selectedBitmap = (Bitmap) data.getExtras().getParcelable("data");
			
			Home.profileImage.setImageBitmap(selectedBitmap);
			
			SharedPreferences sharedpreferences = context.getSharedPreferences("profile", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedpreferences.edit();
			editor.putString("profile-pic", encodeTobase64(selectedBitmap));
			// commit writes synchronously, so the picture is stored before this method returns.
			editor.commit();
			
		}
	}
	
	/**
	 * Asks any installed app that handles the com.android.camera.action.CROP action for a 1:1 crop
	 * scaled to 280 by 280 pixels and returned in the result intent. When no app handles that
	 * action, startActivityForResult throws ActivityNotFoundException, and the user only sees a
	 * toast while the current picture stays unchanged.
	 */
	private void performCrop(String picUri){
		try {
			//Start Crop Activity
			Intent cropIntent = new Intent("com.android.camera.action.CROP");
			// indicate image type and Uri
			File f = new File(picUri);
			Uri contentUri = Uri.fromFile(f);
			
			cropIntent.setDataAndType(contentUri, "image/*");
			// set crop properties
			cropIntent.putExtra("crop", "true");
			// indicate aspect of desired crop
			cropIntent.putExtra("aspectX", 1);
			cropIntent.putExtra("aspectY", 1);
			// indicate output X and Y
			cropIntent.putExtra("outputX", 280);
			cropIntent.putExtra("outputY", 280);
			// retrieve data on return
			cropIntent.putExtra("return-data", true);
			// start the activity - we handle returning in onActivityResult
			startActivityForResult(cropIntent, CROP);
		}
		// respond to users whose devices do not support the crop action
		catch (ActivityNotFoundException anfe) {
			// display an error message
			String errorMessage = "your device doesn't support the crop action!";
			Toast toast = Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT);
			toast.show();
		}
	}
	
	/**
	 * Serialises a bitmap for storage in a preference string. PNG is lossless, so the quality
	 * argument of 100 has no effect, and the bytes are Base64-encoded with DEFAULT flags, whose
	 * line breaks decodeBase64 accepts back. The whole string is also written to the debug log.
	 */
	public static String encodeTobase64(Bitmap image){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, baos);
		String imageEncoded = Base64.encodeToString(baos.toByteArray(),Base64.DEFAULT);
		Log.d("Image Log:", imageEncoded);
		return imageEncoded;
	}
	
	/**
	 * Inverse of encodeTobase64. Base64.decode throws IllegalArgumentException on malformed input,
	 * and decodeByteArray returns null when the bytes are not an image, so a caller meets both
	 * outcomes.
	 */
	public static Bitmap decodeBase64(String input){
		byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length); 
	}
	
	/**
	 * Replaces the contents of linearInflate with a freshly inflated tab, which drops the earlier
	 * views, their listeners and any edits in progress. The chosen tab button gets ColorPrimary
	 * and the other gets Disabled. For RESULTS, the visibility flags are applied first, saved
	 * values then overwrite the layout's texts, and every circle is wired back to this fragment.
	 */
	private void getDefaultView(int viewToOpen) {
		if(viewToOpen == RESULTS){
			resultsButton.setBackgroundResource(R.color.ColorPrimary);
			profileButton.setBackgroundResource(R.color.Disabled);

			linearInflate.removeAllViews();
			
			View inflatingView = LayoutInflater.from(context).inflate(R.layout.results, null, false);
			
			// Runs on the new view before it is attached, so ids are looked up in inflatingView
			// rather than homeView.
			getAndSetSemPrefDetails(inflatingView);
			
			List<TextView> listTextView = new ArrayList<TextView>();
			
			// Collects sem1Text to sem8Text by name, so list index i-1 holds semester i; indexes 8
			// to 11 then hold the CPI, CGPA, backlog and ATKT texts.
			for(int i=1; i<=8; i++){
				String semNumber = "sem"+i+"Text";
				// getIdentifier returns 0 for an unknown name and findViewById then finds no view,
				// so the layout needs all eight ids for the font loop below to work.
				int resID = getResources().getIdentifier(semNumber, "id", context.getPackageName());
				TextView spiText = (TextView) inflatingView.findViewById(resID);
				listTextView.add(spiText);
			}
			
			TextView cpiText = (TextView) inflatingView.findViewById(R.id.cpiText);
			listTextView.add(cpiText);
			TextView cgpaText = (TextView) inflatingView.findViewById(R.id.cgpaText);
			listTextView.add(cgpaText);
			listTextView.add((TextView) inflatingView.findViewById(R.id.backlogText));
			listTextView.add((TextView) inflatingView.findViewById(R.id.atktText));
			
			for(TextView tv : listTextView){
				tv.setTypeface(MainActivity.tf, Typeface.BOLD);
			}
			
			DBHelper helperSPI;
			int backlogCount = 0;
			
			DBHelper helperCPI;
			
			// Each saved SPI record is named "semester-N" in the "spi" store, and semesters
			// without one keep the layout's default text. For semester 3 the text becomes
			// "Semester-3", a newline, and the record's final result.
			for(int i=1; i<=8; i++){
				helperSPI = new DBHelper(context, "spi");
				if(helperSPI.fileExists("semester-"+i)){
					TextView spiText = listTextView.get(i-1);
					spiText.setText("Semester-"+i+"\n"+helperSPI.getDetailsof("semester-"+i).getFinalResult());
					backlogCount += helperSPI.getDetailsof("semester-"+i).getBacklog();
				}
			}
			
			//CPI
			helperCPI = new DBHelper(context, "cpi_cgpa");
			// CPI and CGPA come from the same "cpi_cgpa" store under the record names "cpi" and
			// "cgpa".
			if(helperCPI.fileExists("cpi")){
				cpiText.setText("CPI\n"+helperCPI.getDetailsof("cpi").getFinalResult());
			}
			
			//CGPA
			if(helperCPI.fileExists("cgpa")){
				cgpaText.setText("CGPA\n"+helperCPI.getDetailsof("cgpa").getFinalResult());
			}
			
			// Holds 24 circles: the eight semester circles, each followed by its plus placeholder,
			// then the CPI, CGPA, backlog and ATKT circles and their four placeholders.
			List<CircleImageView> listCircles = new ArrayList<CircleImageView>();
			for(int i=1; i<=8; i++){
				String spiCircleNumber = "spiCircle"+i;
				String plusspiCircleNumber = "plus"+spiCircleNumber;
				int resID1 = getResources().getIdentifier(spiCircleNumber, "id", context.getPackageName());
				int resID2 = getResources().getIdentifier(plusspiCircleNumber, "id", context.getPackageName());
				listCircles.add((CircleImageView) inflatingView.findViewById(resID1));
				listCircles.add((CircleImageView) inflatingView.findViewById(resID2));
			}
			listCircles.add((CircleImageView) inflatingView.findViewById(R.id.cpiCircle));
			listCircles.add((CircleImageView) inflatingView.findViewById(R.id.cgpaCircle));
			listCircles.add((CircleImageView) inflatingView.findViewById(R.id.backlogCircle));
			listCircles.add((CircleImageView) inflatingView.findViewById(R.id.atktCircle));
			listCircles.add((CircleImageView) inflatingView.findViewById(R.id.pluscpiCircle));
			listCircles.add((CircleImageView) inflatingView.findViewById(R.id.pluscgpaCircle));
			listCircles.add((CircleImageView) inflatingView.findViewById(R.id.plusbacklogCircle));
			listCircles.add((CircleImageView) inflatingView.findViewById(R.id.plusatktCircle));
			
			
			//backlog or atkt
			DBHelper dbhelper = new DBHelper(context, "backlog");
			// Only the number of saved subjects is shown; a null record or an empty subject list
			// leaves the layout's text as it is.
			bin backlog = dbhelper.getBacklogOrAtktInfo("backlog","backlog");
			bin atkt = dbhelper.getBacklogOrAtktInfo("atkt","atkt");
			
			if(backlog != null && backlog.getSubject().size() != 0){
				TextView backlogText = (TextView) inflatingView.findViewById(R.id.backlogText);
				backlogText.setText("BACKLOG\n"+backlog.getSubject().size());
			}
			
			if(atkt != null && atkt.getSubject().size() != 0){
				TextView atktText = (TextView) inflatingView.findViewById(R.id.atktText);
				atktText.setText("ATKT\n"+atkt.getSubject().size());
			}
			
			DBHelper dbhelperATKT = new DBHelper(context, "atkt");
			if(dbhelperATKT.fileExists("atkt")){
				
			}
			
			// Plain clicks go to onClick and long clicks to onLongClick. Long clicks on the plus
			// placeholders match no case there and are simply consumed.
			for(CircleImageView spiCircles : listCircles){
				spiCircles.setOnClickListener(this);
				spiCircles.setOnLongClickListener(this);
			}
			// Attached last, after every text and visibility is set.
			linearInflate.addView(inflatingView);
		}
		else if(viewToOpen == PROFILE){
			// The Profile tab shows four fields loaded from "profile", each with an Edit and a
			// Save button. Edit hides itself and shows Save, Save does the reverse, and the field
			// takes typing only between the two.
			profileButton.setBackgroundResource(R.color.ColorPrimary);
			resultsButton.setBackgroundResource(R.color.Disabled);
			
			linearInflate.removeAllViews();
			
			// final because the shared button listener below reads it to reach each partner
			// button.
			final View inflatingView = LayoutInflater.from(context).inflate(R.layout.profile, null, false);
			
			List<TextView> listTextView = new ArrayList<TextView>();
			
			for(int i=1; i<=4; i++){
				String semNumber = "profileItem"+i+"Text";
				int resID = getResources().getIdentifier(semNumber, "id", context.getPackageName());
				listTextView.add((TextView) inflatingView.findViewById(resID));
			}
			final EditText name = (EditText) inflatingView.findViewById(R.id.name);
			final EditText college = (EditText) inflatingView.findViewById(R.id.college);
			final EditText branch = (EditText) inflatingView.findViewById(R.id.branch);
			final EditText enrollment = (EditText) inflatingView.findViewById(R.id.enrollment);
			
			SharedPreferences sharedpreferences = context.getSharedPreferences("profile", Context.MODE_PRIVATE);
			// A field that was never saved shows "-".
			String nameString = sharedpreferences.getString("name", "-");
			String collegeString = sharedpreferences.getString("college", "-");
			String branchString = sharedpreferences.getString("branch", "-");
			String enrollmentString = sharedpreferences.getString("enrollment", "-");
			
			name.setText(nameString);
			college.setText(collegeString);
			branch.setText(branchString);
			enrollment.setText(enrollmentString);
			
			((TextView) inflatingView.findViewById(R.id.comingSoon)).setTypeface(MainActivity.tf, Typeface.BOLD);
			name.setTypeface(MainActivity.tf, Typeface.BOLD);
			college.setTypeface(MainActivity.tf, Typeface.BOLD);
			branch.setTypeface(MainActivity.tf, Typeface.BOLD);
			enrollment.setTypeface(MainActivity.tf, Typeface.BOLD);
			
			for(TextView tv : listTextView){
				tv.setTypeface(MainActivity.tf, Typeface.BOLD);
			}
			
			// Holds profileItem1Edit to profileItem4Edit, then profileItem1Save to
			// profileItem4Save. All eight share one listener that branches on the view id, so a
			// new field needs both ids added here and a pair of cases below.
			List<ImageButton> listImageButton = new ArrayList<ImageButton>();
			for(int i=1; i<=4; i++){
				String semNumber = "profileItem"+i+"Edit";
				int resID = getResources().getIdentifier(semNumber, "id", context.getPackageName());
				listImageButton.add((ImageButton) inflatingView.findViewById(resID));
			}
			for(int i=1; i<=4; i++){
				String semNumber = "profileItem"+i+"Save";
				int resID = getResources().getIdentifier(semNumber, "id", context.getPackageName());
				listImageButton.add((ImageButton) inflatingView.findViewById(resID));
			}
			
			for(ImageButton imageButton : listImageButton){
				imageButton.setOnClickListener(new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						switch(v.getId()){
						// Edit swaps to Save, enables the field and gives it a text input type,
						// which makes it accept typing again after an earlier Save cleared its key
						// listener, then puts the cursor at the end and focuses it.
						case R.id.profileItem1Edit:
							inflatingView.findViewById(R.id.profileItem1Save).setVisibility(View.VISIBLE);
							v.setVisibility(View.INVISIBLE);
							name.setEnabled(true);
							name.setInputType(InputType.TYPE_CLASS_TEXT);
							name.setSelection(name.getText().length());
							name.requestFocus();
							break;
						// Save commits the text exactly as typed, even when empty, under "name",
						// then locks the field by disabling it and removing its key listener
						// before swapping back to Edit.
						case R.id.profileItem1Save:
							SharedPreferences sharedpreferencesName = context.getSharedPreferences("profile", Context.MODE_PRIVATE);
							SharedPreferences.Editor editorName = sharedpreferencesName.edit();
							editorName.putString("name", name.getText().toString());
							editorName.commit();
							
							name.setText(name.getText());
							name.setEnabled(false);
							name.setKeyListener(null);
							
							inflatingView.findViewById(R.id.profileItem1Edit).setVisibility(View.VISIBLE);
							v.setVisibility(View.INVISIBLE);
							break;
						// Same steps for the college field and its "college" key.
						case R.id.profileItem2Edit:
							inflatingView.findViewById(R.id.profileItem2Save).setVisibility(View.VISIBLE);
							v.setVisibility(View.INVISIBLE);
							college.setEnabled(true);
							college.setInputType(InputType.TYPE_CLASS_TEXT);
							college.setSelection(college.getText().length());
							college.requestFocus();
							break;
						case R.id.profileItem2Save:
							SharedPreferences sharedpreferencesCollege = context.getSharedPreferences("profile", Context.MODE_PRIVATE);
							SharedPreferences.Editor editorCollege = sharedpreferencesCollege.edit();
							editorCollege.putString("college", college.getText().toString());
							editorCollege.commit();
							college.setText(college.getText());
							college.setEnabled(false);
							college.setKeyListener(null);
							
							inflatingView.findViewById(R.id.profileItem2Edit).setVisibility(View.VISIBLE);
							v.setVisibility(View.INVISIBLE);
							break;
						// Same steps for the branch field and its "branch" key.
						case R.id.profileItem3Edit:
							inflatingView.findViewById(R.id.profileItem3Save).setVisibility(View.VISIBLE);
							v.setVisibility(View.INVISIBLE);
							branch.setEnabled(true);
							branch.setInputType(InputType.TYPE_CLASS_TEXT);
							branch.setSelection(branch.getText().length());
							branch.requestFocus();
							break;
						case R.id.profileItem3Save:
							SharedPreferences sharedpreferencesBranch = context.getSharedPreferences("profile", Context.MODE_PRIVATE);
							SharedPreferences.Editor editorBranch = sharedpreferencesBranch.edit();
							editorBranch.putString("branch", branch.getText().toString());
							editorBranch.commit();
							branch.setText(branch.getText());
							branch.setEnabled(false);
							branch.setKeyListener(null);
							
							inflatingView.findViewById(R.id.profileItem3Edit).setVisibility(View.VISIBLE);
							v.setVisibility(View.INVISIBLE);
							break;
						// Same steps for the enrollment field and its "enrollment" key.
						case R.id.profileItem4Edit:
							inflatingView.findViewById(R.id.profileItem4Save).setVisibility(View.VISIBLE);
							v.setVisibility(View.INVISIBLE);
							enrollment.setEnabled(true);
							enrollment.setInputType(InputType.TYPE_CLASS_TEXT);
							enrollment.setSelection(enrollment.getText().length());
							enrollment.requestFocus();
							break;
						case R.id.profileItem4Save:
							SharedPreferences sharedpreferencesEnrollment = context.getSharedPreferences("profile", Context.MODE_PRIVATE);
							SharedPreferences.Editor editorEnrollment = sharedpreferencesEnrollment.edit();
							editorEnrollment.putString("enrollment", enrollment.getText().toString());
							editorEnrollment.commit();
							enrollment.setText(enrollment.getText());
							enrollment.setEnabled(false);
							enrollment.setKeyListener(null);
							
							inflatingView.findViewById(R.id.profileItem4Edit).setVisibility(View.VISIBLE);
							v.setVisibility(View.INVISIBLE);
							break;
						}
					}
				});
			}
			
			// Attached only after every listener is set, as with the results view.
			linearInflate.addView(inflatingView);
		}
	}
	
	// Items flagged in "semester_pref" are shown as their plus placeholder instead of the result circle
	private void getAndSetSemPrefDetails(View inflatingView){
		// A flag of 0, the default for keys never written, means the circle is shown; any other
		// value means the placeholder is shown instead. INVISIBLE rather than GONE keeps the
		// hidden views' space in the layout.
		SharedPreferences sharedpreferences = context.getSharedPreferences("semester_pref", Context.MODE_PRIVATE);
        List<Integer> intList = new ArrayList<Integer>();
        intList.add(sharedpreferences.getInt("sem_1", 0));
        intList.add(sharedpreferences.getInt("sem_2", 0));
        intList.add(sharedpreferences.getInt("sem_3", 0));
        intList.add(sharedpreferences.getInt("sem_4", 0));
        intList.add(sharedpreferences.getInt("sem_5", 0));
        intList.add(sharedpreferences.getInt("sem_6", 0));
        intList.add(sharedpreferences.getInt("sem_7", 0));
        intList.add(sharedpreferences.getInt("sem_8", 0));
        // i follows the semester number alongside the list position, so a nonzero sem_3 hides
        // spiCircle3 and sem3Text and shows plusspiCircle3.
        int i = 1;
        
        for(Integer integer : intList){
            
            if(integer.intValue() == 0)
            {
                
            }
            else{
                String caseSpiCircle = "spiCircle"+i;
                String casePlusSpiCircle = "plus"+caseSpiCircle;
                String caseSemText = "sem"+i+"Text";
                
                
                int resID1 = getResources().getIdentifier(caseSpiCircle, "id", context.getPackageName());
                int resID2 = getResources().getIdentifier(caseSemText, "id", context.getPackageName());
                int resID3 = getResources().getIdentifier(casePlusSpiCircle, "id", context.getPackageName());
                
                inflatingView.findViewById(resID1).setVisibility(View.INVISIBLE);
                inflatingView.findViewById(resID2).setVisibility(View.INVISIBLE);
                inflatingView.findViewById(resID3).setVisibility(View.VISIBLE);
                
            }
            i++;
        }
        
        // The four summary items use their own keys in the same store, matching the keys that
        // onLongClick and onClick write.
        if(sharedpreferences.getInt("cpi", 0) != 0){
            inflatingView.findViewById(R.id.cpiCircle).setVisibility(View.INVISIBLE);
            inflatingView.findViewById(R.id.cpiText).setVisibility(View.INVISIBLE);
            inflatingView.findViewById(R.id.pluscpiCircle).setVisibility(View.VISIBLE);
        }
        
        if(sharedpreferences.getInt("cgpa", 0) != 0){
            inflatingView.findViewById(R.id.cgpaCircle).setVisibility(View.INVISIBLE);
            inflatingView.findViewById(R.id.cgpaText).setVisibility(View.INVISIBLE);
            inflatingView.findViewById(R.id.pluscgpaCircle).setVisibility(View.VISIBLE);
        }
        
        if(sharedpreferences.getInt("backlog", 0) != 0){
            inflatingView.findViewById(R.id.backlogCircle).setVisibility(View.INVISIBLE);
            inflatingView.findViewById(R.id.backlogText).setVisibility(View.INVISIBLE);
            inflatingView.findViewById(R.id.plusbacklogCircle).setVisibility(View.VISIBLE);
        }
        
        if(sharedpreferences.getInt("atkt", 0) != 0){
            inflatingView.findViewById(R.id.atktCircle).setVisibility(View.INVISIBLE);
            inflatingView.findViewById(R.id.atktText).setVisibility(View.INVISIBLE);
            inflatingView.findViewById(R.id.plusatktCircle).setVisibility(View.VISIBLE);
        }
	}

	/**
	 * Toggles the placeholder flag of the long-pressed circle in "semester_pref" and updates the
	 * views to match, so getAndSetSemPrefDetails restores the same state on the next rebuild. For
	 * spiCircle2 with sem_2 at 0, sem_2 becomes 1, plusspiCircle2 shows and the circle and
	 * sem2Text hide; with sem_2 at 1 it writes 0 and reverses that. Returning true consumes the
	 * long press, so onClick does not also open a popup.
	 */
	@Override
	public boolean onLongClick(View v) {
		SharedPreferences sp = context.getSharedPreferences("semester_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		
		switch(v.getId()){
		case R.id.spiCircle1:
			int sem1 = sp.getInt("sem_1", 0);
			if(sem1 == 0){
				ed.putInt("sem_1", 1);
	        	ed.commit();
	        	
	        	// Views are found through homeView, which contains the results view added to
	        	// linearInflate.
	        	homeView.findViewById(R.id.plusspiCircle1).setVisibility(View.VISIBLE);
	        	v.setVisibility(View.INVISIBLE);
	        	homeView.findViewById(R.id.sem1Text).setVisibility(View.INVISIBLE);
			}
			else{
				ed.putInt("sem_1", 0);
	        	ed.commit();
	        	
	        	homeView.findViewById(R.id.plusspiCircle1).setVisibility(View.INVISIBLE);
	        	v.setVisibility(View.VISIBLE);
	        	homeView.findViewById(R.id.sem1Text).setVisibility(View.VISIBLE);
			}
			break;
		// The cases for semesters 2 to 8 repeat this with their own key and ids.
		case R.id.spiCircle2:
			int sem2 = sp.getInt("sem_2", 0);
			if(sem2 == 0){
				ed.putInt("sem_2", 1);
	        	ed.commit();
	        	
	        	homeView.findViewById(R.id.plusspiCircle2).setVisibility(View.VISIBLE);
	        	v.setVisibility(View.INVISIBLE);
	        	homeView.findViewById(R.id.sem2Text).setVisibility(View.INVISIBLE);
			}
			else{
				ed.putInt("sem_2", 0);
	        	ed.commit();
	        	
	        	homeView.findViewById(R.id.plusspiCircle2).setVisibility(View.INVISIBLE);
	        	v.setVisibility(View.VISIBLE);
	        	homeView.findViewById(R.id.sem2Text).setVisibility(View.VISIBLE);
			}
			break;
		case R.id.spiCircle3:
			int sem3 = sp.getInt("sem_3", 0);
			if(sem3 == 0){
				ed.putInt("sem_3", 1);
	        	ed.commit();
	        	
	        	homeView.findViewById(R.id.plusspiCircle3).setVisibility(View.VISIBLE);
	        	v.setVisibility(View.INVISIBLE);
	        	homeView.findViewById(R.id.sem3Text).setVisibility(View.INVISIBLE);
			}
			else{
				ed.putInt("sem_3", 0);
	        	ed.commit();
	        	
	        	homeView.findViewById(R.id.plusspiCircle3).setVisibility(View.INVISIBLE);
	        	v.setVisibility(View.VISIBLE);
	        	homeView.findViewById(R.id.sem3Text).setVisibility(View.VISIBLE);
			}
			break;
		case R.id.spiCircle4:
			int sem4 = sp.getInt("sem_4", 0);
			if(sem4 == 0){
				ed.putInt("sem_4", 1);
	        	ed.commit();
	        	
	        	homeView.findViewById(R.id.plusspiCircle4).setVisibility(View.VISIBLE);
	        	v.setVisibility(View.INVISIBLE);
	        	homeView.findViewById(R.id.sem4Text).setVisibility(View.INVISIBLE);
			}
			else{
				ed.putInt("sem_4", 0);
	        	ed.commit();
	        	
	        	homeView.findViewById(R.id.plusspiCircle4).setVisibility(View.INVISIBLE);
	        	v.setVisibility(View.VISIBLE);
	        	homeView.findViewById(R.id.sem4Text).setVisibility(View.VISIBLE);
			}
			break;
		case R.id.spiCircle5:
			int sem5 = sp.getInt("sem_5", 0);
			if(sem5 == 0){
				ed.putInt("sem_5", 1);
	        	ed.commit();
	        	
	        	homeView.findViewById(R.id.plusspiCircle5).setVisibility(View.VISIBLE);
	        	v.setVisibility(View.INVISIBLE);
	        	homeView.findViewById(R.id.sem5Text).setVisibility(View.INVISIBLE);
			}
			else{
				ed.putInt("sem_5", 0);
	        	ed.commit();
	        	
	        	homeView.findViewById(R.id.plusspiCircle5).setVisibility(View.INVISIBLE);
	        	v.setVisibility(View.VISIBLE);
	        	homeView.findViewById(R.id.sem5Text).setVisibility(View.VISIBLE);
			}
			break;
		case R.id.spiCircle6:
			int sem6 = sp.getInt("sem_6", 0);
			if(sem6 == 0){
				ed.putInt("sem_6", 1);
	        	ed.commit();
	        	
	        	homeView.findViewById(R.id.plusspiCircle6).setVisibility(View.VISIBLE);
	        	v.setVisibility(View.INVISIBLE);
	        	homeView.findViewById(R.id.sem6Text).setVisibility(View.INVISIBLE);
			}
			else{
				ed.putInt("sem_6", 0);
	        	ed.commit();
	        	
	        	homeView.findViewById(R.id.plusspiCircle6).setVisibility(View.INVISIBLE);
	        	v.setVisibility(View.VISIBLE);
	        	homeView.findViewById(R.id.sem6Text).setVisibility(View.VISIBLE);
			}
			break;
		case R.id.spiCircle7:
			int sem7 = sp.getInt("sem_7", 0);
			if(sem7 == 0){
				ed.putInt("sem_7", 1);
	        	ed.commit();
	        	
	        	homeView.findViewById(R.id.plusspiCircle7).setVisibility(View.VISIBLE);
	        	v.setVisibility(View.INVISIBLE);
	        	homeView.findViewById(R.id.sem7Text).setVisibility(View.INVISIBLE);
			}
			else{
				ed.putInt("sem_7", 0);
	        	ed.commit();
	        	
	        	homeView.findViewById(R.id.plusspiCircle7).setVisibility(View.INVISIBLE);
	        	v.setVisibility(View.VISIBLE);
	        	homeView.findViewById(R.id.sem7Text).setVisibility(View.VISIBLE);
			}
			break;
		case R.id.spiCircle8:
			int sem8 = sp.getInt("sem_8", 0);
			if(sem8 == 0){
				ed.putInt("sem_8", 1);
	        	ed.commit();
	        	
	        	homeView.findViewById(R.id.plusspiCircle8).setVisibility(View.VISIBLE);
	        	v.setVisibility(View.INVISIBLE);
	        	homeView.findViewById(R.id.sem8Text).setVisibility(View.INVISIBLE);
			}
			else{
				ed.putInt("sem_8", 0);
	        	ed.commit();
	        	
	        	homeView.findViewById(R.id.plusspiCircle8).setVisibility(View.INVISIBLE);
	        	v.setVisibility(View.VISIBLE);
	        	homeView.findViewById(R.id.sem8Text).setVisibility(View.VISIBLE);
			}
			break;
		// CPI, CGPA, backlog and ATKT follow the same pattern with the keys cpi, cgpa, backlog and
		// atkt.
		case R.id.cpiCircle:
			int cpi = sp.getInt("cpi", 0);
			if(cpi == 0){
				ed.putInt("cpi", 1);
	        	ed.commit();
	        	
	        	homeView.findViewById(R.id.pluscpiCircle).setVisibility(View.VISIBLE);
	        	v.setVisibility(View.INVISIBLE);
	        	homeView.findViewById(R.id.cpiText).setVisibility(View.INVISIBLE);
			}
			else{
				ed.putInt("cpi", 0);
	        	ed.commit();
	        	
	        	homeView.findViewById(R.id.pluscpiCircle).setVisibility(View.INVISIBLE);
	        	v.setVisibility(View.VISIBLE);
	        	homeView.findViewById(R.id.cpiText).setVisibility(View.VISIBLE);
			}
			break;
		case R.id.cgpaCircle:
			int cgpa = sp.getInt("cgpa", 0);
			if(cgpa == 0){
				ed.putInt("cgpa", 1);
	        	ed.commit();
	        	
	        	homeView.findViewById(R.id.pluscgpaCircle).setVisibility(View.VISIBLE);
	        	v.setVisibility(View.INVISIBLE);
	        	homeView.findViewById(R.id.cgpaText).setVisibility(View.INVISIBLE);
			}
			else{
				ed.putInt("cgpa", 0);
	        	ed.commit();
	        	
	        	homeView.findViewById(R.id.pluscgpaCircle).setVisibility(View.INVISIBLE);
	        	v.setVisibility(View.VISIBLE);
	        	homeView.findViewById(R.id.cgpaText).setVisibility(View.VISIBLE);
			}
			break;
		case R.id.backlogCircle:
			// This local int hides the static backlog counter inside this case only, so the entry
			// form's row count is not touched.
			int backlog = sp.getInt("backlog", 0);
			if(backlog == 0){
				ed.putInt("backlog", 1);
	        	ed.commit();
	        	
	        	homeView.findViewById(R.id.plusbacklogCircle).setVisibility(View.VISIBLE);
	        	v.setVisibility(View.INVISIBLE);
	        	homeView.findViewById(R.id.backlogText).setVisibility(View.INVISIBLE);
			}
			else{
				ed.putInt("backlog", 0);
	        	ed.commit();
	        	
	        	homeView.findViewById(R.id.plusbacklogCircle).setVisibility(View.INVISIBLE);
	        	v.setVisibility(View.VISIBLE);
	        	homeView.findViewById(R.id.backlogText).setVisibility(View.VISIBLE);
			}
			break;
		case R.id.atktCircle:
			int atkt = sp.getInt("atkt", 0);
			if(atkt == 0){
				ed.putInt("atkt", 1);
	        	ed.commit();
	        	
	        	homeView.findViewById(R.id.plusatktCircle).setVisibility(View.VISIBLE);
	        	v.setVisibility(View.INVISIBLE);
	        	homeView.findViewById(R.id.atktText).setVisibility(View.INVISIBLE);
			}
			else{
				ed.putInt("atkt", 0);
	        	ed.commit();
	        	
	        	homeView.findViewById(R.id.plusatktCircle).setVisibility(View.INVISIBLE);
	        	v.setVisibility(View.VISIBLE);
	        	homeView.findViewById(R.id.atktText).setVisibility(View.VISIBLE);
			}
			break;
		}
		// Also returned for ids without a case, such as the plus placeholders, which therefore
		// ignore long presses.
		return true;
	}
	
	/**
	 * Single click handler for the tab buttons, the 24 result circles and the entry form's add,
	 * remove and calculate buttons. A result circle opens a popup with its saved record, or a
	 * popup naming the file to save; a plus placeholder restores its circle and clears its flag; a
	 * backlog or ATKT circle with no saved record opens the entry form.
	 */
	@Override
	public void onClick(View v) {
		SharedPreferences sp = context.getSharedPreferences("semester_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		
		SharedPreferences sharedpreferencesspi = context.getSharedPreferences("spi_pref", Context.MODE_PRIVATE);

		switch (v.getId()) {
		
		// The form buttons act on whichever counter backlogOrAtkt selects; that string stays empty
		// until a backlog or ATKT form is opened after onCreateView.
		case R.id.removeAtktCalculation:
				if(backlogOrAtkt.equals("backlog")){
					// Hides the last visible row and lowers the counter; removeSubject enforces
					// the lower bound.
					removeSubject(backlog);
				}
				else if(backlogOrAtkt.equals("atkt")){
					removeSubject(atkt);
				}
				else{
					Toast.makeText(context, "nothing", Toast.LENGTH_LONG).show();
				}
			break;
		case R.id.calculateAtktCalculation:
			if(backlogOrAtkt.equals("backlog")){
				// Both modes share one validator, which reads backlogOrAtkt itself.
				validateAndSaveResult();
			}
			else if(backlogOrAtkt.equals("atkt")){
				validateAndSaveResult();
			}
			else{
				Toast.makeText(context, "nothing", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.addAtktCalculation:
			if(backlogOrAtkt.equals("backlog")){
				// Pre-increment: the counter is raised before addSubject runs, so the argument is
				// the number of the row to reveal, and addSubject undoes the increment when the
				// limit is passed.
				addSubject(++backlog);
			}
			else if(backlogOrAtkt.equals("atkt")){
				addSubject(++atkt);
			}
			else{
				Toast.makeText(context, "nothing", Toast.LENGTH_LONG).show();
			}
			
			break;
		case R.id.resultsButton:
			getDefaultView(RESULTS);
			break;
		case R.id.profileButton:
			getDefaultView(PROFILE);
			break;
			
        // Semester N reads the record "semester-N" from the "spi" store. With a record, the
        // popup_spi layout shows it; without one, popup_calculated_spi shows the passed message
        // naming the file to save.
        case R.id.spiCircle1:
        	DBHelper dbhelper1 = new DBHelper(context, "spi");
        	
        	if(dbhelper1.fileExists("semester-1")){
        		bin b = dbhelper1.getDetailsof("semester-1");
        		popup p = new popup(context,R.layout.popup_spi,b);
        		p.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// Turning off cancel-on-touch-outside keeps a tap outside from dismissing the
				// popup.
				p.setCanceledOnTouchOutside(false);
				p.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				p.show();
        	}
        	else{
        		popup spi1 = new popup(context,R.layout.popup_calculated_spi,"No file named \"semester-1\" found under Saved SPI\n\nGo to SPI section and save file as \"semester-1\"");
				spi1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				spi1.requestWindowFeature(Window.FEATURE_NO_TITLE);
				spi1.setCanceledOnTouchOutside(false);
				spi1.show();
        	}
            break;
            
        // Reverses a long-press hide: shows the circle and its text again and writes 0, so the
        // next rebuild keeps them shown.
        case R.id.plusspiCircle1:
        	homeView.findViewById(R.id.spiCircle1).setVisibility(View.VISIBLE);
        	homeView.findViewById(R.id.sem1Text).setVisibility(View.VISIBLE);
        	v.setVisibility(View.INVISIBLE);
        	ed.putInt("sem_1", 0);
        	ed.commit();
            break;
            
        // Semesters 2 to 8 repeat this pattern with their own record name, circle and text ids.
        case R.id.spiCircle2:
            
        	DBHelper dbhelper2 = new DBHelper(context, "spi");
        	
        	if(dbhelper2.fileExists("semester-2")){
        		bin b = dbhelper2.getDetailsof("semester-2");
        		popup p = new popup(context,R.layout.popup_spi,b);
        		p.requestWindowFeature(Window.FEATURE_NO_TITLE);
				p.setCanceledOnTouchOutside(false);
				p.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				p.show();
        	}
        	else{
        		popup spi1 = new popup(context,R.layout.popup_calculated_spi,"No file named \"semester-2\" found under Saved SPI\n\nGo to SPI section and save file as \"semester-2\"");
				spi1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				spi1.requestWindowFeature(Window.FEATURE_NO_TITLE);
				spi1.setCanceledOnTouchOutside(false);
				spi1.show();
        	}
            break;
            
        case R.id.plusspiCircle2:
        	homeView.findViewById(R.id.spiCircle2).setVisibility(View.VISIBLE);
        	homeView.findViewById(R.id.sem2Text).setVisibility(View.VISIBLE);
        	v.setVisibility(View.INVISIBLE);
        	ed.putInt("sem_2", 0);
        	ed.commit();
            break;
            
        case R.id.spiCircle3:
            
        	DBHelper dbhelper3 = new DBHelper(context, "spi");
        	
        	if(dbhelper3.fileExists("semester-3")){
        		bin b = dbhelper3.getDetailsof("semester-3");
        		popup p = new popup(context,R.layout.popup_spi,b);
        		p.requestWindowFeature(Window.FEATURE_NO_TITLE);
				p.setCanceledOnTouchOutside(false);
				p.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				p.show();
        	}
        	else{
        		popup spi1 = new popup(context,R.layout.popup_calculated_spi,"No file named \"semester-3\" found under Saved SPI\n\nGo to SPI section and save file as \"semester-3\"");
				spi1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				spi1.requestWindowFeature(Window.FEATURE_NO_TITLE);
				spi1.setCanceledOnTouchOutside(false);
				spi1.show();
        	}
            break;
            
        case R.id.plusspiCircle3:
        	homeView.findViewById(R.id.spiCircle3).setVisibility(View.VISIBLE);
        	homeView.findViewById(R.id.sem3Text).setVisibility(View.VISIBLE);
        	v.setVisibility(View.INVISIBLE);
        	ed.putInt("sem_3", 0);
        	ed.commit();
            break;
            
        case R.id.spiCircle4:
            
        	DBHelper dbhelper4 = new DBHelper(context, "spi");
        	
        	if(dbhelper4.fileExists("semester-4")){
        		bin b = dbhelper4.getDetailsof("semester-4");
        		popup p = new popup(context,R.layout.popup_spi,b);
        		p.requestWindowFeature(Window.FEATURE_NO_TITLE);
				p.setCanceledOnTouchOutside(false);
				p.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				p.show();
        	}
        	else{
        		popup spi1 = new popup(context,R.layout.popup_calculated_spi,"No file named \"semester-4\" found under Saved SPI\n\nGo to SPI section and save file as \"semester-4\"");
				spi1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				spi1.requestWindowFeature(Window.FEATURE_NO_TITLE);
				spi1.setCanceledOnTouchOutside(false);
				spi1.show();
        	}
            break;
            
        case R.id.plusspiCircle4:
        	homeView.findViewById(R.id.spiCircle4).setVisibility(View.VISIBLE);
        	homeView.findViewById(R.id.sem4Text).setVisibility(View.VISIBLE);
        	v.setVisibility(View.INVISIBLE);
        	ed.putInt("sem_4", 0);
        	ed.commit();
            break;
            
        case R.id.spiCircle5:
            
        	DBHelper dbhelper5 = new DBHelper(context, "spi");
        	
        	if(dbhelper5.fileExists("semester-5")){
        		bin b = dbhelper5.getDetailsof("semester-5");
        		popup p = new popup(context,R.layout.popup_spi,b);
        		p.requestWindowFeature(Window.FEATURE_NO_TITLE);
				p.setCanceledOnTouchOutside(false);
				p.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				p.show();
        	}
        	else{
        		popup spi1 = new popup(context,R.layout.popup_calculated_spi,"No file named \"semester-5\" found under Saved SPI\n\nGo to SPI section and save file as \"semester-5\"");
				spi1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				spi1.requestWindowFeature(Window.FEATURE_NO_TITLE);
				spi1.setCanceledOnTouchOutside(false);
				spi1.show();
        	}
            break;
            
        case R.id.plusspiCircle5:
        	homeView.findViewById(R.id.spiCircle5).setVisibility(View.VISIBLE);
        	homeView.findViewById(R.id.sem5Text).setVisibility(View.VISIBLE);
        	v.setVisibility(View.INVISIBLE);
        	ed.putInt("sem_5", 0);
        	ed.commit();
            break;
            
        case R.id.spiCircle6:
            
        	DBHelper dbhelper6 = new DBHelper(context, "spi");
        	
        	if(dbhelper6.fileExists("semester-6")){
        		bin b = dbhelper6.getDetailsof("semester-6");
        		popup p = new popup(context,R.layout.popup_spi,b);
        		p.requestWindowFeature(Window.FEATURE_NO_TITLE);
				p.setCanceledOnTouchOutside(false);
				p.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				p.show();
        	}
        	else{
        		popup spi1 = new popup(context,R.layout.popup_calculated_spi,"No file named \"semester-6\" found under Saved SPI\n\nGo to SPI section and save file as \"semester-6\"");
				spi1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				spi1.requestWindowFeature(Window.FEATURE_NO_TITLE);
				spi1.setCanceledOnTouchOutside(false);
				spi1.show();
        	}
            break;
            
        case R.id.plusspiCircle6:
        	homeView.findViewById(R.id.spiCircle6).setVisibility(View.VISIBLE);
        	homeView.findViewById(R.id.sem6Text).setVisibility(View.VISIBLE);
        	v.setVisibility(View.INVISIBLE);
        	ed.putInt("sem_6", 0);
        	ed.commit();
            break;
            
        case R.id.spiCircle7:
            
        	DBHelper dbhelper7 = new DBHelper(context, "spi");
        	
        	if(dbhelper7.fileExists("semester-7")){
        		bin b = dbhelper7.getDetailsof("semester-7");
        		popup p = new popup(context,R.layout.popup_spi,b);
        		p.requestWindowFeature(Window.FEATURE_NO_TITLE);
				p.setCanceledOnTouchOutside(false);
				p.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				p.show();
        	}
        	else{
        		popup spi1 = new popup(context,R.layout.popup_calculated_spi,"No file named \"semester-7\" found under Saved SPI\n\nGo to SPI section and save file as \"semester-7\"");
				spi1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				spi1.requestWindowFeature(Window.FEATURE_NO_TITLE);
				spi1.setCanceledOnTouchOutside(false);
				spi1.show();
        	}
            break;
            
        case R.id.plusspiCircle7:
        	homeView.findViewById(R.id.spiCircle7).setVisibility(View.VISIBLE);
        	homeView.findViewById(R.id.sem7Text).setVisibility(View.VISIBLE);
        	v.setVisibility(View.INVISIBLE);
        	ed.putInt("sem_7", 0);
        	ed.commit();
            break;
            
        case R.id.spiCircle8:
            
        	DBHelper dbhelper8 = new DBHelper(context, "spi");
        	
        	if(dbhelper8.fileExists("semester-8")){
        		bin b = dbhelper8.getDetailsof("semester-8");
        		popup p = new popup(context,R.layout.popup_spi,b);
        		p.requestWindowFeature(Window.FEATURE_NO_TITLE);
				p.setCanceledOnTouchOutside(false);
				p.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				p.show();
        	}
        	else{
        		popup spi1 = new popup(context,R.layout.popup_calculated_spi,"No file named \"semester-8\" found under Saved SPI\n\nGo to SPI section and save file as \"semester-8\"");
				spi1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				spi1.requestWindowFeature(Window.FEATURE_NO_TITLE);
				spi1.setCanceledOnTouchOutside(false);
				spi1.show();
        	}
            break;
            
        case R.id.plusspiCircle8:
        	homeView.findViewById(R.id.spiCircle8).setVisibility(View.VISIBLE);
        	homeView.findViewById(R.id.sem8Text).setVisibility(View.VISIBLE);
        	v.setVisibility(View.INVISIBLE);
        	ed.putInt("sem_8", 0);
        	ed.commit();
            break;
            
        // CPI and CGPA read from the "cpi_cgpa" store and use the popup_cpi_cgpa layout.
        case R.id.cpiCircle:
            
        	DBHelper dbhelpercpi = new DBHelper(context, "cpi_cgpa");
        	
        	if(dbhelpercpi.fileExists("cpi")){
        		bin b = dbhelpercpi.getDetailsof("cpi");
        		popup p = new popup(context,R.layout.popup_cpi_cgpa,b);
        		p.requestWindowFeature(Window.FEATURE_NO_TITLE);
				p.setCanceledOnTouchOutside(false);
				p.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				p.show();
        	}
        	else{
        		popup spi1 = new popup(context,R.layout.popup_calculated_spi,"No file named \"cpi\" found under Saved CPI/CGPA\n\nGo to CPI/CGPA section and save file as \"cpi\"");
				spi1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				spi1.requestWindowFeature(Window.FEATURE_NO_TITLE);
				spi1.setCanceledOnTouchOutside(false);
				spi1.show();
        	}
            break;
            
        case R.id.pluscpiCircle:
        	homeView.findViewById(R.id.cpiCircle).setVisibility(View.VISIBLE);
        	homeView.findViewById(R.id.cpiText).setVisibility(View.VISIBLE);
        	v.setVisibility(View.INVISIBLE);
        	ed.putInt("cpi", 0);
        	ed.commit();
            break;
            
        case R.id.cgpaCircle:
            
        	DBHelper dbhelpercgpa = new DBHelper(context, "cpi_cgpa");
        	
        	if(dbhelpercgpa.fileExists("cgpa")){
        		bin b = dbhelpercgpa.getDetailsof("cgpa");
        		popup p = new popup(context,R.layout.popup_cpi_cgpa,b);
        		p.requestWindowFeature(Window.FEATURE_NO_TITLE);
				p.setCanceledOnTouchOutside(false);
				p.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				p.show();
        	}
        	else{
        		popup spi1 = new popup(context,R.layout.popup_calculated_spi,"No file named \"cgpa\" found under Saved CPI/CGPA\n\nGo to CPI/CGPA section and save file as \"cgpa\"");
				spi1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				spi1.requestWindowFeature(Window.FEATURE_NO_TITLE);
				spi1.setCanceledOnTouchOutside(false);
				spi1.show();
        	}
            break;
            
        case R.id.pluscgpaCircle:
        	homeView.findViewById(R.id.cgpaCircle).setVisibility(View.VISIBLE);
        	homeView.findViewById(R.id.cgpaText).setVisibility(View.VISIBLE);
        	v.setVisibility(View.INVISIBLE);
        	ed.putInt("cgpa", 0);
        	ed.commit();
            break;
            
        case R.id.backlogCircle:
            
        	// With a saved backlog record its subjects appear in popup_backlog; otherwise the
        	// entry form is built.
        	DBHelper dbhelperbacklog = new DBHelper(context, "backlog");
        	
        	if(dbhelperbacklog.fileExists("backlog")){
        		bin b = dbhelperbacklog.getBacklogOrAtktInfo("backlog","backlog");
        		
        		popup backlogPopup = new popup(context, R.layout.popup_backlog, b);
        		backlogPopup.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        		backlogPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        		backlogPopup.setCanceledOnTouchOutside(false);
				backlogPopup.show();
        	}
        	else{
        		// The form replaces everything in topMostLayoutHome, and inflatingTopView is kept
        		// so that the add, remove and calculate handlers can find its rows.
        		RelativeLayout topLayer = (RelativeLayout)homeView.findViewById(R.id.topMostLayoutHome);
    			topLayer.removeAllViews();
    			inflatingTopView = LayoutInflater.from(context).inflate(R.layout.atkt_layout, null, false);
    			
    			// MainActivity exposes its toolbar and typeface as static fields; the title names
    			// the form being filled.
    			MainActivity.toolbar.setTitle("Backlog");
    			((TextView)inflatingTopView.findViewById(R.id.titleSemesterAtkt)).setTypeface(MainActivity.tf, Typeface.BOLD);
    			((TextView)inflatingTopView.findViewById(R.id.titleSubjectAtkt)).setTypeface(MainActivity.tf, Typeface.BOLD);
    			final CircleImageView add = (CircleImageView)inflatingTopView.findViewById(R.id.addAtktCalculation);
    			final CircleImageView remove = (CircleImageView)inflatingTopView.findViewById(R.id.removeAtktCalculation);
    			CircleImageView calculate = (CircleImageView)inflatingTopView.findViewById(R.id.calculateAtktCalculation);
    			// These buttons route back into this method, to the addAtktCalculation,
    			// removeAtktCalculation and calculateAtktCalculation cases.
    			add.setOnClickListener(this);
    			remove.setOnClickListener(this);
    			calculate.setOnClickListener(this);
    			
    			// Row 1 is revealed here and the counter starts at 1 to match; addSubject reveals
    			// rows 2 to 15.
    			EditText semester = (EditText)inflatingTopView.findViewById(R.id.semester1Atkt);
    			semester.setTypeface(MainActivity.tf, Typeface.BOLD);
    			semester.setVisibility(View.VISIBLE);
    			EditText subject = (EditText)inflatingTopView.findViewById(R.id.subject1Atkt);
    			subject.setTypeface(MainActivity.tf, Typeface.BOLD);
    			subject.setVisibility(View.VISIBLE);
    			subject.requestFocus();
    			
    			// Set once the form is built, so its buttons act in backlog mode.
    			backlogOrAtkt = "backlog";
    			backlog = 1;
    			
    			topLayer.addView(inflatingTopView);
        	}
            break;
            
        case R.id.plusbacklogCircle:
        	homeView.findViewById(R.id.backlogCircle).setVisibility(View.VISIBLE);
        	homeView.findViewById(R.id.backlogText).setVisibility(View.VISIBLE);
        	v.setVisibility(View.INVISIBLE);
        	ed.putInt("backlog", 0);
        	ed.commit();
            break;
            
        case R.id.atktCircle:
            
        	// Same flow as the backlog circle, using the "atkt" store, record name and counter.
        	DBHelper atktHelper = new DBHelper(context, "atkt");
        	
        	if(atktHelper.fileExists("atkt")){
        		bin b = atktHelper.getBacklogOrAtktInfo("atkt","atkt");
        		popup backlogPopup = new popup(context,R.layout.popup_backlog,b);
        		backlogPopup.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        		backlogPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        		backlogPopup.setCanceledOnTouchOutside(false);
				backlogPopup.show();
        	}
        	else{
        		RelativeLayout topLayer = (RelativeLayout)homeView.findViewById(R.id.topMostLayoutHome);
    			topLayer.removeAllViews();
    			inflatingTopView = LayoutInflater.from(context).inflate(R.layout.atkt_layout, null, false);
    			
    			MainActivity.toolbar.setTitle("ATKT");
    			((TextView)inflatingTopView.findViewById(R.id.titleSemesterAtkt)).setTypeface(MainActivity.tf, Typeface.BOLD);
    			((TextView)inflatingTopView.findViewById(R.id.titleSubjectAtkt)).setTypeface(MainActivity.tf, Typeface.BOLD);
    			final CircleImageView add = (CircleImageView)inflatingTopView.findViewById(R.id.addAtktCalculation);
    			final CircleImageView remove = (CircleImageView)inflatingTopView.findViewById(R.id.removeAtktCalculation);
    			CircleImageView calculate = (CircleImageView)inflatingTopView.findViewById(R.id.calculateAtktCalculation);
    			add.setOnClickListener(this);
    			remove.setOnClickListener(this);
    			calculate.setOnClickListener(this);
    			
    			EditText semester = (EditText)inflatingTopView.findViewById(R.id.semester1Atkt);
    			semester.setTypeface(MainActivity.tf, Typeface.BOLD);
    			semester.setVisibility(View.VISIBLE);
    			EditText subject = (EditText)inflatingTopView.findViewById(R.id.subject1Atkt);
    			subject.setTypeface(MainActivity.tf, Typeface.BOLD);
    			subject.setVisibility(View.VISIBLE);
    			subject.requestFocus();
    			
    			backlogOrAtkt = "atkt";
    			atkt = 1;
    			
    			topLayer.addView(inflatingTopView);
        	}
            break;
            
        // Same as the other placeholders, clearing the atkt flag.
        case R.id.plusatktCircle:
        	homeView.findViewById(R.id.atktCircle).setVisibility(View.VISIBLE);
        	homeView.findViewById(R.id.atktText).setVisibility(View.VISIBLE);
        	v.setVisibility(View.INVISIBLE);
        	ed.putInt("atkt", 0);
        	ed.commit();
            break;
		}

	}
	
	/**
	 * Hides row n of the entry form, where n is the current count, and lowers the count; row 1 is
	 * never removed. With three rows, semester3Atkt and subject3Atkt become GONE and the count
	 * drops to 2. Hidden rows keep their text, which comes back if the row is added again.
	 */
	private void removeSubject(int atkt)
	{
		if(atkt > 1){
			String semesterAtkt = "semester"+atkt+"Atkt";
			int semesterID = getResources().getIdentifier(semesterAtkt, "id", context.getPackageName());
			EditText semester = (EditText) inflatingTopView.findViewById(semesterID);
			semester.setVisibility(View.GONE);
			String subjectAtkt = "subject"+atkt+"Atkt";
			int subjectID = getResources().getIdentifier(subjectAtkt, "id", context.getPackageName());
			EditText subject = (EditText) inflatingTopView.findViewById(subjectID);
			subject.setVisibility(View.GONE);
			// The parameter shadows the static atkt field, so the field is reached through the
			// class name here.
			if(backlogOrAtkt.equals("atkt")) Home.atkt--;
			else if(backlogOrAtkt.equals("backlog")) backlog--;
		}
		else{
			Toast.makeText(context, "Minimum 1 subject is required", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Reveals row n, where the caller has already raised the count to n. Rows go up to 15: with 15
	 * rows shown the call receives 16, shows the limit toast and takes the count back to 15. The
	 * layout needs semesterNAtkt and subjectNAtkt ids for each n from 1 to 15.
	 */
	private void addSubject(int atkt)
	{
		if(atkt < 16){
			String semesterAtkt = "semester"+atkt+"Atkt";
			int semesterID = getResources().getIdentifier(semesterAtkt, "id", context.getPackageName());
			EditText semester = (EditText) inflatingTopView.findViewById(semesterID);
			semester.setTypeface(MainActivity.tf, Typeface.BOLD);
			semester.setVisibility(View.VISIBLE);
			String subjectAtkt = "subject"+atkt+"Atkt";
			int subjectID = getResources().getIdentifier(subjectAtkt, "id", context.getPackageName());
			EditText subject = (EditText) inflatingTopView.findViewById(subjectID);
			subject.setTypeface(MainActivity.tf, Typeface.BOLD);
			subject.setVisibility(View.VISIBLE);
		}
		else{
			Toast.makeText(context, "Maximum 15 "+backlogOrAtkt+" are allowed", Toast.LENGTH_LONG).show();
			// Undoes the caller's pre-increment so the count keeps matching the visible rows.
			if(backlogOrAtkt.equals("atkt")) Home.atkt--;
			else if(backlogOrAtkt.equals("backlog")) backlog--;
		}
	}
	
	/**
	 * Reads rows 1 to the current count, trims them, and saves them as one bin record named after
	 * the mode. An empty semester becomes "Semester"; an empty subject stops the scan with a toast
	 * naming the row, and then nothing is saved. When the store already holds a record of that
	 * name, a dialog asks before overwriting; otherwise the record is inserted directly.
	 */
	private void validateAndSaveResult()
	{
		final ArrayList<String> semesterInput = new ArrayList<String>();
		final ArrayList<String> subjectInput = new ArrayList<String>();
		boolean success = true;
		if(backlogOrAtkt.equals("atkt"))
		{
			
			// success is set back to true after each good row, so after the loop it is false only
			// when the scan stopped on an empty subject.
			for(int i=1;i<=atkt;i++){
				String semesterAtkt = "semester"+i+"Atkt";
				int semesterID = getResources().getIdentifier(semesterAtkt, "id", context.getPackageName());
				EditText semester = (EditText) inflatingTopView.findViewById(semesterID);
				String subjectAtkt = "subject"+i+"Atkt";
				int subjectID = getResources().getIdentifier(subjectAtkt, "id", context.getPackageName());
				EditText subject = (EditText) inflatingTopView.findViewById(subjectID);
				String semesterName = semester.getText().toString().trim();
				
				String subjectName = subject.getText().toString().trim();
				// The semester is added before the subject check, so after a stop the two lists
				// differ in length, but neither is saved then.
				if(semesterName.equals("")) semesterName = "Semester";
				semesterInput.add(semesterName);
				if(subjectName.equals("")){
					Toast.makeText(context, "Enter subject name at "+backlogOrAtkt+" "+i, Toast.LENGTH_LONG).show();
					success = false;
					break;
				}
				subjectInput.add(subjectName);
				success = true;
			}
		}
		else if(backlogOrAtkt.equals("backlog"))
		{
			for(int i=1;i<=backlog;i++){
				String semesterAtkt = "semester"+i+"Atkt";
				int semesterID = getResources().getIdentifier(semesterAtkt, "id", context.getPackageName());
				EditText semester = (EditText) inflatingTopView.findViewById(semesterID);
				String subjectAtkt = "subject"+i+"Atkt";
				int subjectID = getResources().getIdentifier(subjectAtkt, "id", context.getPackageName());
				EditText subject = (EditText) inflatingTopView.findViewById(subjectID);
				String semesterName = semester.getText().toString().trim();
				String subjectName = subject.getText().toString().trim();
				if(semesterName.equals("")) semesterName = "Semester";
				semesterInput.add(semesterName);
				if(subjectName.equals("")){
					Toast.makeText(context, "Enter subject name at "+backlogOrAtkt+" "+i, Toast.LENGTH_LONG).show();
					success = false;
					break;
				}
				subjectInput.add(subjectName);
				success = true;
			}
		}
		
		if(success)
		{
			// The DBHelper store and the record both take the mode name, which keeps backlog and
			// ATKT entries apart.
			final DBHelper atktDbHelper = new DBHelper(context, backlogOrAtkt);
			
			if(atktDbHelper.fileExists(backlogOrAtkt))
			{
				// The dialog's Yes handler reads backlogOrAtkt when it is tapped, not when the
				// dialog is built.
				new AlertDialog.Builder(context)
				   .setTitle("Save")
				   .setMessage("Do you want to overwrite existing "+(backlogOrAtkt.toUpperCase(Locale.getDefault()))+"s?")
				   .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				       public void onClick(DialogInterface dialog, int which) {
				    	   		// The old rows are deleted before the new record is inserted, and
				    	   		// an insert that returns -1 is reported with a toast.
				    	   		atktDbHelper.deleteTableData();
				    	   		bin b = new bin();
								b.setName(backlogOrAtkt);
								b.setSemester(semesterInput);
								b.setSubject(subjectInput);
								// An insert result of -1 is treated as a failed save.
								if(atktDbHelper.insert(b)!=-1){
									Toast.makeText(context, backlogOrAtkt.toUpperCase(Locale.getDefault())+" saved successfully",Toast.LENGTH_LONG).show();
								}
								else{
									Toast.makeText(context, "Problem saving the file", Toast.LENGTH_LONG).show();
								}
				       }
				   })
				   .setNegativeButton("No", new DialogInterface.OnClickListener() {
				       public void onClick(DialogInterface dialog, int which) {
				           dialog.dismiss();
				       }
				   })
				   .show().setCanceledOnTouchOutside(false);
			}
			else
			{
				// No earlier record exists, so the list is inserted without asking.
				bin b = new bin();
				b.setName(backlogOrAtkt);
				b.setSemester(semesterInput);
				b.setSubject(subjectInput);
				if(atktDbHelper.insert(b)!=-1){
					Toast.makeText(context, backlogOrAtkt.toUpperCase(Locale.getDefault())+" saved successfully",Toast.LENGTH_LONG).show();
				}
				else{
					Toast.makeText(context, "Problem saving the file", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
}
