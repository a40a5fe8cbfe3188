/*
 * Builds one dialog class that serves several popups, chosen by the layout resource ID given to
 * the constructor. These popups are an about panel with contact links, a message showing a
 * calculated result, a save-as or target-entry box, and tables of saved SPI, CPI/CGPA, guessed-SPI
 * and backlog records. The constructors store the context, the layout ID and whatever that layout
 * needs: a text, a map of values to save, or a bin record. onCreate sets the layout and wires its
 * widgets, and for table layouts it fills a ListView from the record, with a footer holding cancel
 * and delete buttons. Every button routes to the single onClick, which dismisses the dialog, opens
 * links, deletes through DBHelper after a confirmation, or validates input and saves. The
 * textToDisplay string also acts as a mode flag: the value "target" changes save-as, CPI/CGPA
 * display and delete behaviour.
 */
package spi.calc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import spi.calc.Database.DBHelper;
import spi.calc.Database.bin;

public class popup extends Dialog implements View.OnClickListener{
	 /**
	  * Passed to setContentView and switched on in onCreate, so only the widgets of that one
	  * layout are looked up and wired.
	  */
	 private int layoutID;
	 private Context context;
	 /**
	  * Footer inflated apart from the dialog content and added under the list in the table
	  * layouts. Its buttons must be found through footerView, not through the dialog's
	  * findViewById.
	  */
	 private View footerView;
	 private View footerview2;

	 //For about me
	 private CircleImageView email,linkedin,github,playstore;
	 
	 /**
	  * Starts empty so the equals("target") checks in onCreate, onClick and getView do not throw
	  * for constructors that never set it.
	  */
	 private String textToDisplay="";
	 /**
	  * Assigned only in onCreate for the save-as layout and read by the acceptSaveAs click, so
	  * that click depends on onCreate having run with that layout.
	  */
	 private EditText saveAs ;
	 /**
	  * String-keyed values for saveFileAs. Its "what" entry names both the table and the set of
	  * keys that are read.
	  */
	 private HashMap<String,Object> hm;
	 /**
	  * Record whose lists fill the table popups. Its name is also the key the delete actions use.
	  */
	 private bin b;
	
	
	/**
	 * Used for layouts that need no payload, such as the about panel.
	 */
	public popup(Context context,int layoutID) {
		super(context);
		this.context=context;
		this.layoutID=layoutID;
	}
   /**
    * The text is shown as the message of the calculated-result popup, or acts as the "target" mode
    * flag for the save-as popup.
    */
   public popup(Context context,int layoutID,String textToDisplay) {
		super(context);
		this.context=context;
        this.textToDisplay=textToDisplay;
		this.layoutID=layoutID;
	}
   /**
    * The map is consumed later by saveFileAs when the save button is pressed.
    */
   public popup(Context context,int layoutID,HashMap<String,Object> hm) {
		super(context);
		this.context=context;
		this.layoutID=layoutID;
		this.hm=hm;
	}
   /**
    * Used for the table popups that render the given record.
    */
   public popup(Context context,int layoutID,bin b) {
		super(context);
		this.context=context;
		this.layoutID=layoutID;
		this.b=b;
	}
   /**
    * fromWhere goes into textToDisplay. "target" switches the CPI/CGPA footer label, the per-row
    * SPI values and the table that delete removes from.
    */
   public popup(Context context,int layoutID,bin b,String fromWhere) {
		super(context);
		this.context=context;
		this.layoutID=layoutID;
		this.textToDisplay=fromWhere;
		this.b=b;
	}
   

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // Must run before the findViewById calls below, which return views only from the content
	    // set here.
	    setContentView(layoutID);
	    
	    // A layout ID that matches no case still shows its content, but no listeners are attached
	    // to it.
	    switch(layoutID){
	    case R.layout.popup_about_me:
	    	 TextView tv=(TextView) findViewById(R.id.aboutMeText);
		     tv.setTypeface(MainActivity.tf, Typeface.BOLD);
		     TextView ty=(TextView) findViewById(R.id.thankYou);
		     ty.setTypeface(MainActivity.tf, Typeface.BOLD);
		     email=(CircleImageView) findViewById(R.id.email); 
		     linkedin=(CircleImageView) findViewById(R.id.linkedin);
		     github=(CircleImageView) findViewById(R.id.github);
		     playstore=(CircleImageView) findViewById(R.id.playstore);
		     ImageView cancel=(ImageView) findViewById(R.id.cancelAboutMe);
		     
		    //Setting onclick listener for intents
		     email.setOnClickListener(this);
		     linkedin.setOnClickListener(this);
		     github.setOnClickListener(this);
		     playstore.setOnClickListener(this);
		     cancel.setOnClickListener(this);
		     break;
	    
	    case R.layout.popup_calculated_spi:
	    	 TextView tv1=(TextView) findViewById(R.id.textPopUpCalculatedSpi);
	    	   tv1.setTypeface(MainActivity.tf, Typeface.BOLD); 
	    	   tv1.setText(textToDisplay);
	    	   ImageView cancel1=(ImageView) findViewById(R.id.cancelCalculatedSpi);
	    	   cancel1.setOnClickListener(this);
	    	   break;
	    case R.layout.popup_save_as:
	    	  // Target mode retitles the box, prefills the field with the current
	    	  // CalculateTarget.targetCpiCgpa and switches to a decimal number keyboard.
	    	  if(textToDisplay.equals("target")){
	    		   TextView tv2=(TextView) findViewById(R.id.namePopupSaveAs);
	    		   tv2.setTypeface(MainActivity.tf, Typeface.BOLD); 
	    		   tv2.setText("Enter your new Target");
	    		   saveAs= (EditText) findViewById(R.id.saveAs);
                   saveAs.setHint("");
                   saveAs.setText(CalculateTarget.targetCpiCgpa+"");
	    		   saveAs.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
	    		   // Places the cursor after the prefilled text. For "8.5" the selection index is
	    		   // 3, so typing appends rather than inserts at the start.
	    		   saveAs.setSelection(saveAs.getText().length());
	    		   saveAs.setTypeface(MainActivity.tf, Typeface.BOLD);
				}else{
		    	   TextView tv2=(TextView) findViewById(R.id.namePopupSaveAs);
		    	   tv2.setTypeface(MainActivity.tf, Typeface.BOLD); 
		    	    saveAs= (EditText) findViewById(R.id.saveAs);
		    	    saveAs.setTypeface(MainActivity.tf, Typeface.BOLD);
				}
	    	    ImageView cancle2=(ImageView) findViewById(R.id.cancleSaveAs);
	    	    ImageView save2=(ImageView) findViewById(R.id.acceptSaveAs);
	    	    cancle2.setOnClickListener(this);
	    	    save2.setOnClickListener(this);
	    	    break;
	    case R.layout.popup_spi:
	    	 // The footer is inflated with no parent and attachToRoot false, then attached through
	    	 // addFooterView inside the show method. footerView must therefore be set before that
	    	 // method is called.
	    	 LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		     footerView = inflater.inflate(R.layout.footer_popup_spi, null, false);
		     ImageView cancel_spi=(ImageView) footerView.findViewById(R.id.cancel_spi);
		     ImageView delete_spi=(ImageView) footerView.findViewById(R.id.delete_spi);
		     cancel_spi.setOnClickListener(this);
		     delete_spi.setOnClickListener(this);
		     showSavedSpiResult();
	    	    break;
	    case R.layout.popup_cpi_cgpa:
	    	 LayoutInflater inflaterCgpa = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		     footerView = inflaterCgpa.inflate(R.layout.footer_poup_cpi_cgpa, null, false);
		     ImageView cancel_cpi_cgpa=(ImageView) footerView.findViewById(R.id.cancel_cpi_cgpa);
		     ImageView delete_cpi_cgpa=(ImageView) footerView.findViewById(R.id.delete_cpi_cgpa);
		     cancel_cpi_cgpa.setOnClickListener(this);
		     delete_cpi_cgpa.setOnClickListener(this);
		     showSavedCpiCgpaResult();
	    	    break;
	   case R.layout.popup_guessd_spi:
	    	 LayoutInflater inflaterGuessedSpi = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		     // Reuses the saved-SPI footer, so these buttons carry the cancel_spi and delete_spi
		     // IDs and reach the same onClick cases. The delete case then picks the table by
		     // whether b.getMid() is null.
		     footerView = inflaterGuessedSpi.inflate(R.layout.footer_popup_spi, null, false);
		     ImageView cancel_guess_spi=(ImageView) footerView.findViewById(R.id.cancel_spi);
		     ImageView delete_guessed_spi=(ImageView) footerView.findViewById(R.id.delete_spi);
		     cancel_guess_spi.setOnClickListener(this);
		     delete_guessed_spi.setOnClickListener(this);
		     showSavedGuessedSpiResult();
	    	    break;
	   case R.layout.popup_backlog:
	    	 LayoutInflater inflaterBacklog = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		     footerView = inflaterBacklog.inflate(R.layout.footer_popup_backlog, null, false);
		     ImageView cancel_backlog=(ImageView) footerView.findViewById(R.id.cancel_backlog);
		     cancel_backlog.setOnClickListener(this);
		     ImageView delete_backlog=(ImageView) footerView.findViewById(R.id.delete_backlog);
		     delete_backlog.setOnClickListener(this);
		     showBacklogOrAtkt();
	    	    break;
	   
	       
	    }
	}
	
	/**
	 * Builds one row per index of the parallel subject and semester lists. The count comes from
	 * the subject list size, so the semester list must be at least that long.
	 */
	private void showBacklogOrAtkt() {
		 ArrayList<HashMap<String, String>> data=new ArrayList<HashMap<String,String>>();
		 for(int i=0;i<b.getSubject().size();i++){
			 HashMap<String, String> hm=new HashMap<String,String>();
			 hm.put("subject", b.getSubject().get(i));
			 hm.put("semester", b.getSemester().get(i));
			 data.add(hm);
		 }
		 String from[]={"semester","subject"};
		 int to[]={R.id.semesterPopUpBacklog,R.id.subjectPopUpBacklog};
		 ListView lvPopUpSpi=(ListView) findViewById(R.id.listViewPopUpBacklog);
		 // Added before setAdapter, the order ListView required on older platform versions for
		 // footers to appear.
		 lvPopUpSpi.addFooterView(footerView);
		 TextView fileName=(TextView) findViewById(R.id.fileNamePopUpBacklog);
		 fileName.setTypeface(MainActivity.tf, Typeface.BOLD); 
		 fileName.setText(b.getName().toUpperCase(Locale.getDefault()));
		 TextView spiText=(TextView) footerView.findViewById(R.id.spiTextPopUpBacklog);
		 spiText.setTypeface(MainActivity.tf, Typeface.BOLD); 
		 // The footer shows the upper-cased record name and the subject count on a second line. A
		 // name "abc" with 3 subjects gives "Total ABC" then "3".
		 spiText.setText("Total "+b.getName().toUpperCase(Locale.getDefault())+"\n"+b.getSubject().size());

		 TextView semesterTitle=(TextView) findViewById(R.id.semesterTitlePopUpBacklog);
		    TextView subjectTitle=(TextView) findViewById(R.id.subjectTitlePopUpBacklog);
		    semesterTitle.setTypeface(MainActivity.tf, Typeface.BOLD);
		    subjectTitle.setTypeface(MainActivity.tf, Typeface.BOLD);
		    // getView is overridden below and binds rows itself. The from/to mapping therefore
		    // does not fill the rows; the adapter mainly supplies the row count and item data.
		    SimpleAdapter adapter=new SimpleAdapter(context, data, R.layout.custom_listview_for_backlog,from,to)
		    		{
		    	
		    	@Override
				public View getView(final int position, View convertView,
						ViewGroup parent) {
					ViewHolder holder;
					 // View-holder recycling: child views are looked up once per inflated row and
					 // cached in the tag, then reused when the list hands back a scrapped row.
					 if (convertView == null) {
					    	
					        convertView = LayoutInflater.from(context).inflate(R.layout.custom_listview_for_backlog, null, false);
					        holder=new ViewHolder();
					        holder.semester=(TextView) convertView.findViewById(R.id.semesterPopUpBacklog);
					        holder.subject=(TextView) convertView.findViewById(R.id.subjectPopUpBacklog);
					        
					        convertView.setTag(holder);
					    } else {
					        holder = (ViewHolder) convertView.getTag();
					    }
					    
					    holder.subject.setTypeface(MainActivity.tf, Typeface.BOLD);
					    holder.semester.setTypeface(MainActivity.tf, Typeface.BOLD);
					    holder.semester.setText(data.get(position).get("semester"));
					    holder.subject.setText(data.get(position).get("subject"));
				
		               return convertView;
					
				}
				
				
			class ViewHolder{
		    					TextView semester,subject;
		    			        
		    }
		    		};
		    		lvPopUpSpi.setAdapter(adapter);
	}
	
	/**
	 * Loops up to b.getTotalSubjectOrSemester(), not a list size. Each of the subject, mid,
	 * external and credit lists must hold at least that many entries or get(i) throws.
	 */
	private void showSavedGuessedSpiResult() {
		 ArrayList<HashMap<String, Object>> data=new ArrayList<HashMap<String,Object>>();
		 for(int i=0;i<b.getTotalSubjectOrSemester();i++){
			 HashMap<String, Object> hm=new HashMap<String,Object>();
			 hm.put("subject", b.getSubject().get(i));
			 hm.put("mid", b.getMid().get(i));
			 hm.put("external", b.getExternal().get(i));
			 hm.put("credit", b.getCredit().get(i));
			 
			 data.add(hm);
		 }
		 String from[]={"subject","mid","external","credit"};
		 int to[]={R.id.subjectPopUpGuessedSpi,R.id.midPopUpGuessedSpi,R.id.externalPopUpGuessedSpi,R.id.creditPopUpGuessedSpi};
		 ListView lvPopUpSpi=(ListView) findViewById(R.id.listViewPopUpGuessedSpi);
		 lvPopUpSpi.addFooterView(footerView);
		 TextView fileName=(TextView) findViewById(R.id.fileNamePopUpGuessedSpi);
		 fileName.setTypeface(MainActivity.tf, Typeface.BOLD); 
		 fileName.setText(b.getName());
		 TextView spiText=(TextView) footerView.findViewById(R.id.spiTextPopUpSpi);
		 spiText.setTypeface(MainActivity.tf, Typeface.BOLD); 
		 spiText.setText("SPI - "+b.getFinalResult());

		 TextView subjectTitle=(TextView) findViewById(R.id.subjectTitlePopUpGuessIt);
		    TextView midTitle=(TextView) findViewById(R.id.midTitlePopUpGuessIt);
		    TextView extTitle=(TextView) findViewById(R.id.externalTitlePopUpGuessIt);
		    TextView credTitle=(TextView) findViewById(R.id.creditTitlePopUpGuessIt);
		    
		    subjectTitle.setTypeface(MainActivity.tf, Typeface.BOLD); 
		    midTitle.setTypeface(MainActivity.tf, Typeface.BOLD);
		    extTitle.setTypeface(MainActivity.tf, Typeface.BOLD);
		    credTitle.setTypeface(MainActivity.tf, Typeface.BOLD);
		    // The adapter is built with the saved-SPI row layout, but getView inflates the
		    // guess-it row layout. The rows on screen come from getView.
		    SimpleAdapter adapter=new SimpleAdapter(context, data, R.layout.custom_listview_for_popup_spi,from,to)
		    		{
		    	@Override
				public View getView(final int position, View convertView,
						ViewGroup parent) {
					ViewHolder holder;
					 if (convertView == null) {
					    	
					        convertView = LayoutInflater.from(context).inflate(R.layout.custom_listview_for_popup_guess_it, null, false);
					        holder=new ViewHolder();
					        holder.subject=(TextView) convertView.findViewById(R.id.subjectPopUpGuessedSpi);
					        holder.mid=(TextView) convertView.findViewById(R.id.midPopUpGuessedSpi);
					        holder.external=(TextView) convertView.findViewById(R.id.externalPopUpGuessedSpi);
					        holder.credit=(TextView) convertView.findViewById(R.id.creditPopUpGuessedSpi);
					        convertView.setTag(holder);
					    } else {
					        holder = (ViewHolder) convertView.getTag();
					    }
					    holder.subject.setTypeface(MainActivity.tf, Typeface.BOLD);
					    holder.mid.setTypeface(MainActivity.tf, Typeface.BOLD);
					    holder.external.setTypeface(MainActivity.tf, Typeface.BOLD);
					    holder.credit.setTypeface(MainActivity.tf, Typeface.BOLD);
					    holder.subject.setText((String)data.get(position).get("subject"));
					    // The Integer is turned into a String before setText, because setText(int)
					    // would treat the number as a string resource ID.
					    holder.mid.setText(""+((Integer)data.get(position).get("mid")).intValue());
					    holder.external.setText(""+((Integer)data.get(position).get("external")).intValue());
					    holder.credit.setText(""+((Integer)data.get(position).get("credit")).intValue());
					    
		               return convertView;
					
				}
				
			class ViewHolder{
				              TextView subject,mid,external,credit;
		    }
		    		};
		    		lvPopUpSpi.setAdapter(adapter);
	}

	/**
	 * One handler for every button of every layout, dispatched by view ID. Only IDs wired in
	 * onCreate for the current layout can arrive here.
	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.delete_backlog:
			
			// Asks before clearing the whole table named after the record, through
			// DBHelper(context, name).deleteTableData(), then closes this popup. "No" does
			// nothing, which closes only the alert.
			new AlertDialog.Builder(context)
			 .setTitle("Clear "+b.getName().toUpperCase(Locale.getDefault())+"?")
			 .setMessage("This will clear all your "+b.getName().toUpperCase(Locale.getDefault())+" preferences"
		 			 + ".You can just add new "+b.getName().toUpperCase(Locale.getDefault())+"s again to get it working back again.")
			 .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				   DBHelper helper=new DBHelper(context,b.getName());
				   helper.deleteTableData();
				   dismiss();
			
				}
			}).setNegativeButton("No",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				
				}
			}).show().setCanceledOnTouchOutside(false);
			break;
			
			
			
		// Both cancel IDs fall through to a plain dismiss. The guessed-SPI footer reuses
		// cancel_spi, so it lands here too.
		case R.id.cancel_backlog:
		case R.id.cancel_spi:
			dismiss();
			break;
		case R.id.delete_spi:
			
			// The returned alert is made non-cancelable by outside taps, so the user must choose
			// Yes or No.
			new AlertDialog.Builder(context)
			 .setTitle("Delete")
			 .setMessage("Are you sure you want to delete this file?")
			 .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					 DBHelper dbhelper;
					 // Records without a mid list are removed from the "spi" table and those with
					 // one from "guessed_spi". The row is matched by b.getName().
					 if(b.getMid()==null)
						dbhelper=new DBHelper(context,"spi");
					 else
						 dbhelper=new DBHelper(context,"guessed_spi");
					 dbhelper.deleteFile(b.getName());
					 dismiss();
					 Toast.makeText(context, "Deleted "+b.getName()+" successfully", Toast.LENGTH_LONG).show();
				}
			}).setNegativeButton("No",null).show().setCanceledOnTouchOutside(false);
			
			break;
			
		case R.id.delete_cpi_cgpa:
			
			new AlertDialog.Builder(context).setInverseBackgroundForced(true)
		    .setTitle("Delete")
			.setMessage("Are you sure you want to delete this file?")
			.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					 DBHelper dbhelper;
					 // Target mode deletes from the "target" table, and the default mode deletes
					 // from "cpi_cgpa". The popup closes and a toast names the deleted file.
					 if(textToDisplay.equals("target")){
					  dbhelper=new DBHelper(context,"target");
					 }else{
						 dbhelper=new DBHelper(context,"cpi_cgpa"); 
					 }
					 dbhelper.deleteFile(b.getName());
					 dismiss();
					 Toast.makeText(context, "Deleted "+b.getName()+" successfully", Toast.LENGTH_LONG).show();
				}
			}).setNegativeButton("No",null).show().setCanceledOnTouchOutside(false);
			
			break;
			
		case R.id.cancel_cpi_cgpa:
			dismiss();
			break;
			

     /****************For about me with intents**********/	 
			
		case R.id.email:
			// The message/rfc822 type narrows the chooser to mail-capable apps. The recipient and
			// subject are prefilled, and this popup is dismissed after the chooser opens.
			Intent i = new Intent(Intent.ACTION_SEND);
		         i.setType("message/rfc822");
		         i.putExtra(Intent.EXTRA_EMAIL  , new String[]{"developer@mail.example"});
		         i.putExtra(Intent.EXTRA_SUBJECT, "SPI Calculator");
		         context.startActivity(Intent.createChooser(i, ""));
		         dismiss();
			break;
		case R.id.linkedin:
			 // Opens a web profile in whatever app handles ACTION_VIEW for that URL, then closes
			 // the popup.
			 Intent linkedInIntent=new Intent(Intent.ACTION_VIEW,Uri.parse("https://in.linkedin.com/in/example-developer"));
			 context.startActivity(linkedInIntent);
			 dismiss();
			break;
		case R.id.github:
			Intent githubIntent=new Intent(Intent.ACTION_VIEW,Uri.parse("https://github.com/example-developer"));
	        context.startActivity(githubIntent);
	        dismiss();
			break;
		case R.id.playstore:
			 // The package name gives the store listing ID. The market: scheme is tried first, and
			 // if no app handles it, ActivityNotFoundException sends the same ID to the web
			 // listing instead.
			 String appPackageName = context.getPackageName(); // for play store

		        try {
		            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
		        } catch (ActivityNotFoundException anfe) {
		            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
		        }
			break;
			/*****************END********************/	
			
		case R.id.cancelAboutMe:
		case R.id.cancelCalculatedSpi:
		case R.id.cancleSaveAs:
			 dismiss();
			break;
			
		case R.id.acceptSaveAs:
			// Trimmed, so input made only of spaces counts as empty in both branches below.
			String fileName=saveAs.getText().toString().trim();
			if(textToDisplay.equals("target")){
            	try{
            	if(fileName.equals("")){
            		Toast.makeText(context, "Enter Target Please", Toast.LENGTH_LONG).show();
            	}else{
            	// Non-numeric text makes parseFloat throw, and the catch shows the format toast.
            	// The range is inclusive: 10 and 0 pass, while 10.5 or -1 show the range toast and
            	// leave the popup open.
            	Float f=Float.parseFloat(fileName);
            	if(f>10 || f<0){
            	Toast.makeText(context, "Target should be in between 0-10", Toast.LENGTH_LONG).show();
            	}else{
            		// Writes the static target that the target screen reads. The popup closes only
            		// on a valid value.
            		CalculateTarget.targetCpiCgpa=f;
            		dismiss();
            	}}
            	}catch(Exception e){
            		Toast.makeText(context, "Enter Target in proper format Please", Toast.LENGTH_LONG).show();
           	}
			
			}else{
			if(fileName.equals("")){
			Toast.makeText(context, "Please provide a name before saving", Toast.LENGTH_LONG).show();
			}else if(saveFileAs(fileName)){
				 dismiss();
			}
			}
			break;

		}

}
	
	

	/**
	 * Copies the values stored under the keys for the chosen kind into a new bin named fileName,
	 * then inserts it through a DBHelper opened with the same "what" string. A "what" matching no
	 * branch saves a bin carrying only its name. Each map value must already have the cast type,
	 * for example Float for final_result, or a ClassCastException is thrown.
	 */
	public boolean saveFileAs(String fileName) {
		
		String what=(String) hm.get("what");
		
		DBHelper ob=new DBHelper(context,what);
		// This local b hides the field b for the rest of the method, so the field record is
		// untouched by saving.
		bin b=new bin();
		b.setName(fileName);
		if(what.equals("spi")){
		b.setSubject((ArrayList<String>)hm.get("subject"));
		b.setGrade((ArrayList<String>)hm.get("grade"));
		b.setCredit((ArrayList<Integer>)hm.get("credit"));
		b.setFinalResult((Float)hm.get("final_result"));
		b.setTotalSubjectOrSemester((Integer)hm.get("total_subjects"));
		b.setBacklog((Integer)hm.get("backlog"));
		b.setBacklogSubject((ArrayList<String>)hm.get("backlog_subjects"));
	
		}else if(what.equals("cpi_cgpa")){
		b.setSemester((ArrayList<String>)hm.get("semester"));
		b.setSpi((ArrayList<Float>)hm.get("spi"));
		b.setCredit((ArrayList<Integer>)hm.get("credit"));
		b.setFinalResult((Float)hm.get("final_result"));
		b.setTotalSubjectOrSemester((Integer)hm.get("total_semesters"));
		
		}else if(what.equals("guessed_spi")){
		b.setSubject((ArrayList<String>)hm.get("subject"));
		b.setMid((ArrayList<Integer>)hm.get("mid"));
		b.setExternal((ArrayList<Integer>)hm.get("external"));
		b.setCredit((ArrayList<Integer>)hm.get("credit"));
		b.setFinalResult((Float)hm.get("final_result"));
		b.setTotalSubjectOrSemester((Integer)hm.get("total_subjects"));
		b.setInternalBacklog((Integer)hm.get("internal_backlog"));
		b.setExternalBacklog((Integer)hm.get("external_backlog"));
		
		}else if(what.equals("target")){
		 b.setSemester((ArrayList<String>)hm.get("semester"));
		 b.setSpi((ArrayList<Float>)hm.get("spi"));
		 b.setCredit((ArrayList<Integer>)hm.get("credit"));
		 b.setFinalResult((Float)hm.get("final_result"));
		 b.setTotalSubjectOrSemester((Integer)hm.get("total_semesters"));
		 b.setAttendedSemesters((Integer)hm.get("attended_semesters"));
		 b.setNeeded((Float)hm.get("needed"));
		
		}
		
		boolean b1;
		// An insert result of -1 is reported as a duplicate name and turned into false, so the
		// caller keeps the dialog open. Any other result counts as saved.
		if(ob.insert(b)==-1){
		Toast.makeText(context, "There's already a file with same name", Toast.LENGTH_LONG).show();
		b1=false;
		}else{
		 Toast.makeText(context, "Saved successfully", Toast.LENGTH_LONG).show();
		 b1=true;
		}
		return b1;
	}
	
	

	/**
	 * Rows come from the subject, grade and credit lists up to b.getTotalSubjectOrSemester(). The
	 * footer shows "SPI - " plus the final result, so 8.25 gives "SPI - 8.25".
	 */
	private void showSavedSpiResult() {
	    ArrayList<HashMap<String, Object>> data=new ArrayList<HashMap<String,Object>>();
	    for(int i=0;i<b.getTotalSubjectOrSemester();i++){
	    	HashMap<String, Object> hm=new HashMap<String,Object>();
	    	hm.put("subject", b.getSubject().get(i));
	    	hm.put("grade", b.getGrade().get(i));
	    	hm.put("credit", b.getCredit().get(i));
	    	data.add(hm);
	    }
	    String from[]={"subject","grade","credit"};
	    int to[]={R.id.subjectPopUpSpi,R.id.gradePopUpSpi,R.id.creditPopUpSpi};
	    ListView lvPopUpSpi=(ListView) findViewById(R.id.listViewPopUpSpi);
	      lvPopUpSpi.addFooterView(footerView);
	      TextView fileName=(TextView) findViewById(R.id.fileNamePopUpSpi);
	      fileName.setTypeface(MainActivity.tf, Typeface.BOLD); 
	      fileName.setText(b.getName());
	      TextView spiText=(TextView) footerView.findViewById(R.id.spiTextPopUpSpi);
		 spiText.setTypeface(MainActivity.tf, Typeface.BOLD); 
		 spiText.setText("SPI - "+b.getFinalResult());
		 
		 TextView subjectTitle=(TextView) findViewById(R.id.subjectTitlePopUpSpi);
		    TextView gradeTitle=(TextView) findViewById(R.id.gradeTitlePopUpSpi);
		    TextView creditTitle=(TextView) findViewById(R.id.creditTitlePopUpSpi);
		    
		    subjectTitle.setTypeface(MainActivity.tf, Typeface.BOLD); 
		    gradeTitle.setTypeface(MainActivity.tf, Typeface.BOLD);
		    creditTitle.setTypeface(MainActivity.tf, Typeface.BOLD);
		    
		    SimpleAdapter adapter=new SimpleAdapter(context, data, R.layout.custom_listview_for_popup_spi,from,to)
		    		{
		    	
		    	@Override
				public View getView(final int position, View convertView,
						ViewGroup parent) {
					ViewHolder holder;
					 if (convertView == null) {
					    	
					        convertView = LayoutInflater.from(context).inflate(R.layout.custom_listview_for_popup_spi, null, false);
					        holder=new ViewHolder();
					        holder.subject=(TextView) convertView.findViewById(R.id.subjectPopUpSpi);
					        holder.grade=(TextView) convertView.findViewById(R.id.gradePopUpSpi);
					        holder.credit=(TextView) convertView.findViewById(R.id.creditPopUpSpi);
					        convertView.setTag(holder);
					    } else {
					        holder = (ViewHolder) convertView.getTag();
					    }
					    holder.subject.setTypeface(MainActivity.tf, Typeface.BOLD);
					    holder.grade.setTypeface(MainActivity.tf, Typeface.BOLD);
					    holder.credit.setTypeface(MainActivity.tf, Typeface.BOLD);
					    holder.subject.setText((String)data.get(position).get("subject"));
					    holder.grade.setText((String)data.get(position).get("grade"));
					    // String.valueOf converts the credit value, so a stored Integer 4 shows as
					    // "4" and never reaches setText(int).
					    holder.credit.setText(String.valueOf(data.get(position).get("credit")));
					    
		               return convertView;
					
				}
				
			class ViewHolder{
				              TextView subject,grade,credit;
		    }
		    		};
		    		lvPopUpSpi.setAdapter(adapter);
	}

/**
 * Fills the table from the semester, spi and credit lists up to the stored total. The name "cpi"
 * or "cgpa" is shown upper-cased, and any other name is shown as saved.
 */
private void showSavedCpiCgpaResult() {
		
	 ArrayList<HashMap<String, Object>> data=new ArrayList<HashMap<String,Object>>();
	    for(int i=0;i<b.getTotalSubjectOrSemester();i++){
	    	HashMap<String, Object> hm=new HashMap<String,Object>();
	    	hm.put("semester", b.getSemester().get(i));
	    	hm.put("spi", b.getSpi().get(i));
	    	hm.put("credit", b.getCredit().get(i));
	    	data.add(hm);
	    }
	    String from[]={"semester","spi","credit"};
	    int to[]={R.id.semesterPopUpCpiCgpa,R.id.spiPopUpCpiCgpa,R.id.creditPopUpCpiCgpa};
	    ListView lvPopUpCpiCgpa=(ListView) findViewById(R.id.listViewPopUpCpiCgpa);
	      lvPopUpCpiCgpa.addFooterView(footerView);
	      TableRow fileNameRow=(TableRow) findViewById(R.id.fileNameRow);
	      TextView fileName=(TextView) findViewById(R.id.fileNamePopUpCpiCgpa);
	      // Forced visible here, so the file name row shows whatever visibility the layout gives
	      // it by default.
	      fileNameRow.setVisibility(View.VISIBLE);
	      fileName.setTypeface(MainActivity.tf, Typeface.BOLD); 
	      if(b.getName().equals("cpi")){
	      fileName.setText(b.getName().toUpperCase(Locale.getDefault()));
	      }else if(b.getName().equals("cgpa")){
		  fileName.setText(b.getName().toUpperCase(Locale.getDefault()));
	      }else{
	      fileName.setText(b.getName());	 
	      }
	      TextView cpiText=(TextView) footerView.findViewById(R.id.cpiTextPopUpCpiCgpa);
		  cpiText.setTypeface(MainActivity.tf, Typeface.BOLD); 
		  // The footer label depends first on the name, then on the mode. "cpi" gives "CPI - 7.5",
		  // and a custom name in target mode gives "Target CPI/CGPA - 7.5".
		  if(b.getName().equals("cpi"))
		    cpiText.setText("CPI - "+b.getFinalResult());
		  else if(b.getName().equals("cgpa"))
		  cpiText.setText("CGPA - "+b.getFinalResult());
		  else{if(textToDisplay.equals("target")){
			  cpiText.setText("Target CPI/CGPA - "+b.getFinalResult());}
			  else{
			  cpiText.setText("CPI/CGPA - "+b.getFinalResult());
		  }}
		   TextView semesterTitle=(TextView) findViewById(R.id.titleSemesterPoUpCpiCgpa);
		    TextView spiTitle=(TextView) findViewById(R.id.titleSpiPoUpCpiCgpa);
		    TextView creditTitle=(TextView) findViewById(R.id.titleCreditPoUpCpiCgpa);
		    
		    semesterTitle.setTypeface(MainActivity.tf, Typeface.BOLD); 
		    spiTitle.setTypeface(MainActivity.tf, Typeface.BOLD);
		    creditTitle.setTypeface(MainActivity.tf, Typeface.BOLD);
		    SimpleAdapter adapter=new SimpleAdapter(context, data, R.layout.custom_listview_for_cpi_cgpa_calculation,from,to)
		    		{
		    	
		    	@Override
				public View getView(final int position, View convertView,
						ViewGroup parent) {
					ViewHolder holder;
					 if (convertView == null) {
					    	
					        convertView = LayoutInflater.from(context).inflate(R.layout.custom_listview_for_cpi_cgpa_calculation, null, false);
					        holder=new ViewHolder();
					        holder.semester=(TextView) convertView.findViewById(R.id.semesterPopUpCpiCgpa);
					        holder.spi=(TextView) convertView.findViewById(R.id.spiPopUpCpiCgpa);
					        holder.credit=(TextView) convertView.findViewById(R.id.creditPopUpCpiCgpa);
					        convertView.setTag(holder);
					    } else {
					        holder = (ViewHolder) convertView.getTag();
					    }
					    holder.semester.setTypeface(MainActivity.tf, Typeface.BOLD);
					    holder.spi.setTypeface(MainActivity.tf, Typeface.BOLD);
					    holder.credit.setTypeface(MainActivity.tf, Typeface.BOLD);
					    holder.semester.setText((String)data.get(position).get("semester"));
					    // position is zero-based, so position+1 counts semesters. With 3 attended
					    // semesters, rows 0 to 2 show the stored SPI and row 3 onward show
					    // b.getNeeded().
					    Float spi1=(Float)data.get(position).get("spi");
					    // semesters after the attended ones show the SPI still needed
					    if(textToDisplay.equals("target") && position+1>b.getAttendedSemesters()){
					      holder.spi.setText(""+b.getNeeded());}
					    else{
					      holder.spi.setText(""+spi1);
					    }
					    	
					    holder.credit.setText(""+((Integer)data.get(position).get("credit")).intValue());
					    
		               return convertView;
					
				}
				
			class ViewHolder{
				              TextView semester,spi,credit;
		    }
		    		};
		    		lvPopUpCpiCgpa.setAdapter(adapter);
	}
	
}
