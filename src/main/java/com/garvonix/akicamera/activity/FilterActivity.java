package com.garvonix.akicamera.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garvonix.akicamera.R;
import com.garvonix.akicamera.activity.views.BuyDialog;
import com.garvonix.akicamera.billing.BillingUtil;
import com.garvonix.akicamera.billing.util.IabHelper;
import com.garvonix.akicamera.billing.util.IabResult;
import com.garvonix.akicamera.billing.util.Inventory;
import com.garvonix.akicamera.filter.FilterExecute;
import com.garvonix.akicamera.filter.util.FilterListXmlObject;
import com.garvonix.akicamera.util.ArchiveUtils;
import com.garvonix.akicamera.util.ImageUtils;
import com.garvonix.akicamera.util.Language;
import com.garvonix.akicamera.util.Log;
import com.garvonix.akicamera.util.Settings;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FilterActivity extends AbstractActivity {

	//To dont show many confirm dialogs
	private boolean isShowDialog = false;

	private boolean activityLoaded = false;
	private ImageView imagOrigen = null;
	private String temporalPhotoFile = "";
	public boolean isProv = false;
	private boolean isSaving = false;
	private Context mContext; 
	private FilterExecute filterExecute;

	private int filterNumberChoose = 0;
	private int subFilterNumberChoose = 0;
	private int lastFilterNumberChoose = 0;
	private int lastSubFilterNumberChoose = 0;
	
	//To determine if I need to re-execute a filter or double-executed
	private boolean doubleFilterProcces = false;

	//Auxiliar bitmap of last filter process.
	private Bitmap lastFilterBitmap = null;

	//Flip direction for the bitmap.
	private ImageUtils.FlipDirection flipDirection = ImageUtils.FlipDirection.NONE;

	public FilterListXmlObject filterList;
	public FilterListXmlObject subFilterList;

	private final int FILTER_NONE = 0; //Special filter for "none"

	private final int SCREEN_DIVISION_BUTTON = 6;
	
	//Margin for filter buttons
	private final int FILTER_BUTTON_MARGIN = 7;
	private final int FILTER_BUTTON_MINUS_MARGIN = FILTER_BUTTON_MARGIN-1;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Log.d("FilterActivity: onCreate");

		//Check if is premium version of the application:
		isProv = Settings.isProVer(this);

		filterExecute = new FilterExecute(this);

		setContentView(R.layout.filterctivity);

		googleAnalytics.trackPage(getApplication(), this.getClass().getSimpleName()); 

		mContext = this; 
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs once: makeHeavyLoad sets activityLoaded, so later focus changes (dialogs, returning
		// from another activity) do not rebuild the screen.
		if(!activityLoaded){
			//Call Load time consuming method. 
			makeHeavyLoad();

			//Call garbage colector. 
			System.gc();
		}
	}

	//Show or hide the publicity
	private void showPub(){
		createPublicity(1);	
	}

	private void makeHeavyLoad() {

		//This method have time consume process
		showPub();

		loadBilling();

		activityLoaded = true;

		associateButtons();
		repaintLanguage();

		imagOrigen = (ImageView) findViewById(R.id.filterImage);
		imagOrigen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showHideMenu();
			}
		});

		activityLoaded = true;

		if(getIntent().hasExtra("imageFilePath")) {
			temporalPhotoFile = getIntent().getStringExtra("imageFilePath");
						
			//Check that the image file can be opened
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                FileInputStream fis = new FileInputStream(Uri.parse(temporalPhotoFile).toString());
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(fis, null, options);
                fis.close();
            } catch (Exception error) {
                android.util.Log.d("Filter Activity", "Error loading Bitmap: " + error.getMessage());

                //Load the image from its URI
                imagOrigen.setImageURI(Uri.parse(temporalPhotoFile));
                imagOrigen.invalidate();

                //Save bitmap to continue processing
                temporalPhotoFile = ImageUtils.saveBitmapToPhone(context, ((BitmapDrawable) imagOrigen.getDrawable()).getBitmap()).toString();
                
            }
            
            //Load and rotate the image for the view
            Bitmap loadedBitmap = ImageUtils.loadAndRotateImage(this, imagOrigen, temporalPhotoFile, flipDirection);
            // A null bitmap means the image cannot be used: the activity finishes with result
            // 1234, and the return keeps the filter lists from being built.
            if(loadedBitmap ==null){
            	Toast.makeText(context, getCadena(Language.TEXT_ERROR_NOOPEN), Toast.LENGTH_SHORT).show(); 
            	// Wrong image from camera
            	setResult(1234);
        		finish();
        		return;
            }
            else{
                imagOrigen.setImageBitmap(loadedBitmap);
                imagOrigen.invalidate();

                //Save bitmap to continue using later
                lastFilterBitmap = loadedBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }

		}
		
		//Draw the filters
		drawMainFilters();
		drawLateralFilters();
	}

	private void loadBilling(){

		//Start the service of billing:
		if(billing!=null){
			billing.start(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {

					//Test if success:
					if(result==null || result.getResponse()!=0){
						isProv = false;

						//Show the publicity:
						showPub();
						return;
					}

					// Hooray, IAB is fully set up!  
					billing.getListOfItems(BillingUtil.getSKUList(), new IabHelper.QueryInventoryFinishedListener() {

						public void onQueryInventoryFinished(IabResult result, Inventory inv) {

							//Save the inventory.
							inventory = inv;
						}
					});
				}
			});
		}
	}

	private void drawMainFilters(){
		InputStream ins = getResources().openRawResource(R.raw.filters_list);
		filterList = new FilterListXmlObject(ins);

		if(filterList.size()>0){
			//Obtain the layout where to add the view dynamically:
			LinearLayout listFilters = (LinearLayout) findViewById(R.id.filterListLayout);
			// Cleared first because this method runs again after a purchase, and the rebuilt
			// buttons must not stack on the old ones.
			listFilters.removeAllViews();

			//Create the grid:
			LinearLayout tempLinear;

			// Main filter buttons take their size from the lateral list's width, so both lists use
			// the same square size. For a 120 px list each square is 118 px.
			int widthHeight = ((LinearLayout)findViewById(R.id.subFilterListLayout)).getWidth()-2;

			for(int i=0; i<filterList.size(); i++){

				tempLinear = new LinearLayout(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthHeight, widthHeight);
				params.gravity = Gravity.CENTER;
				params.setMargins(FILTER_BUTTON_MARGIN, FILTER_BUTTON_MARGIN, FILTER_BUTTON_MARGIN, FILTER_BUTTON_MARGIN);
				tempLinear.setLayoutParams(params);
				tempLinear.setGravity(Gravity.CENTER);
				tempLinear.setOrientation(LinearLayout.VERTICAL);
				if(filterNumberChoose==i)
					tempLinear.setBackgroundResource(R.drawable.filter_button_background_rectangle_frame_selected_frames);
				else{
					if(!filterList.isObjectFree(i) && isProv==false)
						tempLinear.setBackgroundResource(R.drawable.filter_button_background_rectangle_frame_selected_nopaid);
					else
						tempLinear.setBackgroundResource(0);
				}
				tempLinear.setClickable(true);
				// The tag holds the list index, so one listener maps any click back to its filter.
				tempLinear.setTag(Integer.valueOf(i));
				tempLinear.setOnClickListener(new OnClickListener() {         
					public void onClick(View v) {
						executeFilterButton((Integer) v.getTag());
					}
				});

				//Save this object in the list to show selection draw
				filterList.setObjectLayout(i, tempLinear);

				ImageView logo = new ImageView(this);
				// The icon is SCREEN_DIVISION_BUTTON + 2 smaller than its square. For a 118 px
				// square the icon is 110 px.
				logo.setLayoutParams(new LinearLayout.LayoutParams(widthHeight -SCREEN_DIVISION_BUTTON - 2, widthHeight-SCREEN_DIVISION_BUTTON- 2));
				logo.setPadding(2, 0, 2, 0);

				//Get image from asset:
				AssetManager mngr = getApplicationContext().getAssets();

				try {
					// Assets are read from filter/frames/<lang>/<image>. Language 1 uses "esp" and
					// every other value uses "eng".
					String imgName = "filter" + File.separator + "frames" + File.separator + (language==Settings.LANG_SPANISH?"esp":"eng") + File.separator + filterList.getObjectImage(i);
					
					InputStream bitStream = new BufferedInputStream(mngr.open(imgName));
					logo.setImageBitmap(BitmapFactory.decodeStream(bitStream)); //Draw the image of the filter
					bitStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

				tempLinear.addView(logo);
				listFilters.addView(tempLinear);

			}

		}
	}
	
	private void putProcessedImage(Bitmap bitmap){
		// The view always gets its own immutable copy, never the same object as lastFilterBitmap
		// or processedBitmap.
		imagOrigen.setImageBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, false));
		imagOrigen.invalidate();
	}

	@Override
	protected void packageBuyed(String sku) {

		//Say at the settings that the user buyed:
		Settings.saveProVer(mContext, true);				
		// The purchase is persisted before the flag changes. The main list is then rebuilt so the
		// paid markers disappear.
		isProv = true;

		//Disable the advertisment:
		showPub();

		//Redraw the filters for the new version:
		drawMainFilters();

	}

	private void showBuyDialog(){
		new BuyDialog(this, 0, true, new BuyDialog.DialogCallBackInterface() {

			@Override
			public void cancel() {
				//Empty
			}

			@Override
			public void buyOne(int packageBuy) {
				buyProcess(packageBuy);
			}
		}, getCadena(Language.TEXT_SELECTPLAY_TITLE), getCadena(Language.TEXT_SELECTPLAY_DESCRIPTION), getCadena(Language.TEXT_SELECTPLAY_BUTTONOK), getCadena(Language.TEXT_SELECTPLAY_BUTTONCANCEL)).show();
	}

	/**
	 * A paid filter without the pro flag only opens the buy dialog and leaves the selection
	 * unchanged.
	 */
	private void executeFilterButton(int selectFilter){

		//Test if the filter is not free:
		if(!filterList.isObjectFree(selectFilter) && isProv==false){
			showBuyDialog();
			return;
		}

		//Substract the background to the image selected
		filterList.getObjectLayout(filterNumberChoose).setBackgroundResource(0);

		//Add the background to the image selected
		filterList.getObjectLayout(selectFilter).setBackgroundResource(R.drawable.filter_button_background_rectangle_frame_selected_frames);

		// The lateral list is rebuilt after the main selection changes. Its highlight follows
		// subFilterNumberChoose.
		filterNumberChoose = selectFilter;
		drawLateralFilters();
		
		//If the filters selected are normal filter (0) just load and rotate the image from camera
		if(filterNumberChoose ==FILTER_NONE && subFilterNumberChoose==FILTER_NONE)
			putProcessedImage(lastFilterBitmap = ImageUtils.loadAndRotateImage(this, imagOrigen, temporalPhotoFile, flipDirection));
		else{
			//Only apply the foreground frame to the last filtered image
			new filterProcessTask(filterNumberChoose, subFilterNumberChoose, true).execute();
		}
	}

	private void drawLateralFilters(){

		//Read from xml the filter list:
		InputStream ins = getResources().openRawResource(R.raw.subfilter_1);
		subFilterList = new FilterListXmlObject(ins);

		if(subFilterList.size()>0){
			//Obtain the layout where to add the view dynamically:
			LinearLayout listFilters = (LinearLayout) findViewById(R.id.subFilterListLayout);
			listFilters.removeAllViews();


			//Create the grid:
			LinearLayout tempLinear;

			int widthHeight = listFilters.getWidth() -  2; 

			for(int i=0; i<subFilterList.size(); i++){

				tempLinear = new LinearLayout(this);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthHeight, widthHeight);
				params.gravity = Gravity.CENTER;
				params.setMargins(FILTER_BUTTON_MARGIN, FILTER_BUTTON_MARGIN, FILTER_BUTTON_MARGIN, FILTER_BUTTON_MARGIN);
				
				tempLinear.setLayoutParams(params);
				tempLinear.setGravity(Gravity.CENTER);
				tempLinear.setOrientation(LinearLayout.VERTICAL);
				if(subFilterNumberChoose==i)
					tempLinear.setBackgroundResource(R.drawable.filter_button_background_rectangle_frame_selected_frames);
				else{
					if(!subFilterList.isObjectFree(i) && isProv==false)
						tempLinear.setBackgroundResource(R.drawable.filter_button_background_rectangle_frame_selected_nopaid);
					else
						tempLinear.setBackgroundResource(0);
				}
				tempLinear.setClickable(true);
				tempLinear.setTag(Integer.valueOf(i));
				tempLinear.setOnClickListener(new OnClickListener() {         
					public void onClick(View v) {
						
						// Test if the filter is not free:
						if(!subFilterList.isObjectFree((Integer) v.getTag()) && isProv==false){
							showBuyDialog();
							return;
						}

						// Substract the background to the image selected
						subFilterList.getObjectLayout(subFilterNumberChoose).setBackgroundResource(0);
						subFilterNumberChoose = ((Integer)  v.getTag()).intValue();

						// Add the background to the image selected
						subFilterList.getObjectLayout(subFilterNumberChoose).setBackgroundResource(R.drawable.filter_button_background_rectangle_frame_selected_frames);

						//If the filters selected are normal filter (0) just load and rotate the image from camera
						if(filterNumberChoose ==FILTER_NONE && subFilterNumberChoose==FILTER_NONE)
							putProcessedImage(lastFilterBitmap = ImageUtils.loadAndRotateImage(context, imagOrigen, temporalPhotoFile, flipDirection));
						else{

							//if the layout is the same but no the first position... 
							//then call the filter twice to activate it
							if(subFilterNumberChoose== lastSubFilterNumberChoose && subFilterNumberChoose!= FILTER_NONE)
								doubleFilterProcces = !doubleFilterProcces;
							else
								doubleFilterProcces = false;

							//..loadAndRotateImage is called from filterProccessTask
							new filterProcessTask(filterNumberChoose, subFilterNumberChoose, false).execute();
						}
					}
				});

				//Save this object in the list to show selection draw
				subFilterList.setObjectLayout(i, tempLinear);

				ImageView logo = new ImageView(this);
				logo.setLayoutParams(new LinearLayout.LayoutParams(widthHeight -SCREEN_DIVISION_BUTTON - 2, widthHeight-SCREEN_DIVISION_BUTTON- 2));
				logo.setPadding(2, 0, 2, 0);

				//Get image from asset:
				AssetManager mngr = getApplicationContext().getAssets();
				try {
					String imgName = "filter" + File.separator + "filter" + File.separator + (language==Settings.LANG_SPANISH?"esp":"eng") + File.separator + subFilterList.getObjectImage(i);
					
					InputStream bitStream = new BufferedInputStream(mngr.open(imgName));
					logo.setImageBitmap(BitmapFactory.decodeStream(bitStream)); //Draw the image of the filter
					bitStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

				tempLinear.addView(logo);
				listFilters.addView(tempLinear);

			}

		}
	}

	@Override
	protected void onDestroy() {
		Log.d("FilterActivity: onDestroy");
		
		if(googleAnalytics != null)
			googleAnalytics.sendData();
		
		super.onDestroy();

		// The lists are released after super.onDestroy(). They are null only if makeHeavyLoad
		// never reached the drawing step.
		if(filterList != null)
			filterList.destroy();

		if(subFilterList != null)
			subFilterList.destroy();

	}

	//Release the shown image
	private void clearMemory(){
		// The view field is nulled, so this is called only right before finish(). Handlers that
		// use imagOrigen would fail afterwards.
		if(imagOrigen!=null){
			imagOrigen.setImageBitmap(null);
			imagOrigen = null;
		}
		System.gc();
	}

	private void showCloseDialog(){

		//Avoid to show many times the dialog
		if(isShowDialog)
			return;

		//Say that I already show the dialog
		isShowDialog = true;

		//Options of the dialog:
		final CharSequence[] items = {getCadena(Language.TEXT_M_BACK_GENERAL_OK), getCadena(Language.TEXT_M_BACK_GENERAL_CANCEL)};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getCadena(Language.TEXT_M_BACK_GENERAL));
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// Only the first item leaves the screen. The second item only closes the dialog.
				if(item==0){

					//Destroy the publicity
					destroyPublicity();

					//Clear the memory.
					clearMemory();
					
					setResult(1234);
					finish();
					overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);

				}
			}
		});
		AlertDialog alert2 = builder.create();
		alert2.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				isShowDialog= false;
			}
		});
		alert2.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent KEvent){

		// Every key is consumed while the close dialog is open. Back never finishes the activity
		// directly; it always asks first.
		if(isShowDialog)
			return true;
		else{
			if(keyCode==KeyEvent.KEYCODE_BACK){
				showCloseDialog();
				return true;
			}

			return super.onKeyDown(keyCode, KEvent);
		}
	}

	private void showHideMenu(){
		LinearLayout menu = (LinearLayout) findViewById(R.id.layoutMenu);
		LinearLayout lateralMenu = (LinearLayout) findViewById(R.id.layoutMenuLateral);
		LinearLayout topMenu = (LinearLayout) findViewById(R.id.layoutTopMenu);
		Button buttonMenu = (Button) findViewById(R.id.buttonMenu);
		//Show menu:
		if(menu.getVisibility()==View.GONE){
			menu.setVisibility(View.VISIBLE);
			lateralMenu.setVisibility(View.VISIBLE);
			topMenu.setVisibility(View.VISIBLE);
			// Languages 1 and 2 share one drawable, while 3 and 4 have their own. Any other value
			// leaves the button unchanged.
			if(language==Settings.LANG_SPANISH) buttonMenu.setBackgroundResource(R.drawable.button_menu_active);
			if(language==Settings.LANG_ENGLISH) buttonMenu.setBackgroundResource(R.drawable.button_menu_active);
			if(language==Settings.LANG_JAPANESE) buttonMenu.setBackgroundResource(R.drawable.button_menu_active_jap);
			if(language==Settings.LANG_HINDI) buttonMenu.setBackgroundResource(R.drawable.button_menu_active_hin);

		}else{ //Hide it
			menu.setVisibility(View.GONE);
			lateralMenu.setVisibility(View.GONE);
			topMenu.setVisibility(View.GONE);

			if(language==Settings.LANG_SPANISH) buttonMenu.setBackgroundResource(R.drawable.button_menu_disabled);
			if(language==Settings.LANG_ENGLISH) buttonMenu.setBackgroundResource(R.drawable.button_menu_disabled);
			if(language==Settings.LANG_JAPANESE) buttonMenu.setBackgroundResource(R.drawable.button_menu_disabled_jap);
			if(language==Settings.LANG_HINDI) buttonMenu.setBackgroundResource(R.drawable.button_menu_disabled_hin);
		}
	}

	private void associateButtons(){
		((ImageView) findViewById(R.id.flipNormal)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Choosing the current direction does nothing, which avoids running the filter
				// again for no change.
				if(flipDirection == ImageUtils.FlipDirection.NONE)
					return;

				//Reset all icons:
				((ImageView) findViewById(R.id.flipNormal)).setImageResource(R.drawable.flip_no_s);
				((ImageView) findViewById(R.id.flipHorizontal)).setImageResource(R.drawable.button_flip_horizontal);
				((ImageView) findViewById(R.id.flipVertical)).setImageResource(R.drawable.button_flip_vertical);

				flipDirection = ImageUtils.FlipDirection.NONE;

				//..loadAndRotateImage is called from filterProccessTask
				new filterProcessTask(filterNumberChoose, subFilterNumberChoose, false).execute();					


			}
		});

		((ImageView) findViewById(R.id.flipHorizontal)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(flipDirection == ImageUtils.FlipDirection.HORIZONTAL)
					return;

				//Reset all icons:
				((ImageView) findViewById(R.id.flipNormal)).setImageResource(R.drawable.button_flip_no);
				((ImageView) findViewById(R.id.flipHorizontal)).setImageResource(R.drawable.flip_horizontal_s);
				((ImageView) findViewById(R.id.flipVertical)).setImageResource(R.drawable.button_flip_vertical);

				flipDirection = ImageUtils.FlipDirection.HORIZONTAL;

				//..loadAndRotateImage is called from filterProccessTask
				new filterProcessTask(filterNumberChoose, subFilterNumberChoose, false).execute();
			}
		});

		((ImageView) findViewById(R.id.flipVertical)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {


				if(flipDirection == ImageUtils.FlipDirection.VERTICAL)
					return;

				//Reset all icons:
				((ImageView) findViewById(R.id.flipNormal)).setImageResource(R.drawable.button_flip_no);
				((ImageView) findViewById(R.id.flipHorizontal)).setImageResource(R.drawable.button_flip_horizontal);
				((ImageView) findViewById(R.id.flipVertical)).setImageResource(R.drawable.flip_vertical_s);

				flipDirection = ImageUtils.FlipDirection.VERTICAL;

				//..loadAndRotateImage is called from filterProccessTask
				new filterProcessTask(filterNumberChoose, subFilterNumberChoose, false).execute();
			}
		});

		((Button) findViewById(R.id.buttonMenu)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showHideMenu();
			}
		});

		((Button) findViewById(R.id.buttonBack)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showCloseDialog();
			}
		});

		((Button) findViewById(R.id.buttonSave)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isSaving)
					return;

				sendGA();

				//Create an asynch proccess to save and no block UI
				new saveImageAndGoNextActivity().execute();
			}
		});
	}
	
	private void sendGA(){
		googleAnalytics.trackEvent("Filter", "MainFilter", String.valueOf(filterNumberChoose), 0L);
		googleAnalytics.trackEvent("Filter", "SecondaryFilter", String.valueOf(subFilterNumberChoose), 0L);
	}

	private void repaintLanguage(){
		Button buttonMenu = (Button) findViewById(R.id.buttonMenu);
		Button buttonSave = (Button) findViewById(R.id.buttonSave);
		if(language==Settings.LANG_SPANISH) { 
			buttonMenu.setBackgroundResource(R.drawable.button_menu_active);
			buttonSave.setBackgroundResource(R.drawable.button_save_esp);
		}
		if(language==Settings.LANG_ENGLISH) {
			buttonMenu.setBackgroundResource(R.drawable.button_menu_active);
			buttonSave.setBackgroundResource(R.drawable.button_save_eng);
		}
		if(language==Settings.LANG_JAPANESE) { 
			buttonMenu.setBackgroundResource(R.drawable.button_menu_active_jap);
			buttonSave.setBackgroundResource(R.drawable.button_save_jap);
		}
		if(language==Settings.LANG_HINDI){
			buttonMenu.setBackgroundResource(R.drawable.button_menu_active_hin);
			buttonSave.setBackgroundResource(R.drawable.button_save_hin);
		}
	}

	//#########################################################################################
	//#########################################################################################
	//#                      SAVE DATA TO PHONE                                                #
	//#########################################################################################
	//#########################################################################################
	//Aux class to save the last filtered image
	class saveImageAndGoNextActivity extends AsyncTask<Void, Void, Boolean> {
		//Dialog to wait while the save operation is completed
		ProgressDialog mDialog;

		//Path for the image
		String filename, directory, savePath;
		
		String fileData = null; //Save the name of the file in the ALBUM in string to search for gallery
		Uri saveUri; //Saved URI of the new object
		
		@Override
		protected void onPreExecute() {
			//Show a dialog to say to the user that the image is processing
			try{
				mDialog = ProgressDialog.show(context, "", getCadena(Language.TEXT_M_FILTER_PROCESS));
			}catch(Exception e){
				Log.e("FilterActivity\u306efilterProcessTask\u306eonPreExecute\u306e\u30a8\u30e9\u30fc\uff1a" + e.getMessage());
			}

			//Get name and save folder for the image
			filename = ImageUtils.getFileName();
			directory = ImageUtils.getSaveFolder();
			savePath = directory + filename;				
		}

		@Override
		protected Boolean doInBackground(Void... unused) {
			//Say that I already save the file for later test
			isSaving = true;

			Log.d("Saving File to ... " + savePath);

			//Apply the frame to the last filtered image
			Bitmap copy = filterExecute.executeFrame(lastFilterBitmap, filterNumberChoose);

			//Save to phone in a temporal space to show in the menu
			saveUri = ImageUtils.saveBitmapToPhone(context,  copy);

			//If the result is ok... then continue
			fileData = ArchiveUtils.saveBitmapToPhone(context, copy, true);

			// Without a frame, copy is lastFilterBitmap itself, which later frames still use.
			if(copy != lastFilterBitmap)
				ImageUtils.recycleBitmap(copy);

			// A null fileData means the album save failed. The task returns false, a toast is
			// shown and the screen stays open.
			if(fileData==null){
				isSaving = false;
				return false;
			}

			isSaving = false;
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			
			if(fileData==null){
				//Show an toast that say to the user that the process is STOP
				Toast.makeText(mContext, getCadena(Language.TEXT_ERROR_NOSAVE), Toast.LENGTH_SHORT).show();
			}
			
			
			//Call force to GC
			System.gc();


			//Kill the dialog
			if(mDialog!=null && mDialog.isShowing())
				mDialog.dismiss();

			//Wait some ms
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {e.printStackTrace();}

			if(result){
				
				//Destroy the publicity before changing screen
				destroyPublicity();

				// Request code 1. FinishActivity's BACK_TO_MAIN_ACTIVITY result is handled in
				// onActivityResult.
				Intent intent = new Intent(mContext, FinishActivity.class);
				intent.putExtra("imageTemporal", saveUri.toString());

				if(fileData!=null)
					intent.putExtra("imageFileGalery", fileData); //Show the image
				
				startActivityForResult(intent, 1);
			}
		}
	}

	private class filterProcessTask extends AsyncTask<Integer, Integer, Integer> {

		ProgressDialog mDialog;

		int filterNumberChoose;
		int subFilterNumberChoose;
		boolean onlyFrame;
		Bitmap processedBitmap = null;

		/**
		 * The selection is captured at construction, so the task works on the values current at
		 * the click. doubleFilterProcces, flipDirection and lastFilterBitmap are still read from
		 * the activity when the task runs.
		 */
		public filterProcessTask(int _filterNumberChoose, int _subFilterNumberChoose, boolean onlyFrame){
			filterNumberChoose = _filterNumberChoose;
			subFilterNumberChoose = _subFilterNumberChoose;
			this.onlyFrame = onlyFrame;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			//Show a dialog to say to the user that the image is processing
			try{
				mDialog = ProgressDialog.show(context, "", getCadena(Language.TEXT_M_FILTER_PROCESS));
			}catch(Exception e){
				Log.e("FilterActivity\u306efilterProcessTask\u306eonPreExecute\u306e\u30a8\u30e9\u30fc\uff1a" + e.getMessage());
			}
		}

		@Override
		protected Integer doInBackground(Integer... arg0) {
			
			//Just recalulate the frame
			//It is not neccessary to recalculate the filter
			if(onlyFrame){
				// Frame-only mode depends on lastFilterBitmap already holding the filtered image
				// from an earlier run or from makeHeavyLoad.
				processedBitmap = filterExecute.executeFrame(lastFilterBitmap, filterNumberChoose);
			}
			else{
				// In double mode filter 1 runs on the fresh image first, and the chosen sub-filter
				// then runs on that result.
				if(doubleFilterProcces){
					lastFilterBitmap = filterExecute.executeFilter(ImageUtils.loadAndRotateImage(context, imagOrigen, temporalPhotoFile, flipDirection), 1);
					lastFilterBitmap = filterExecute.executeFilter(lastFilterBitmap, subFilterNumberChoose);
				}
				else
					lastFilterBitmap = filterExecute.executeFilter(ImageUtils.loadAndRotateImage(context, imagOrigen, temporalPhotoFile, flipDirection), subFilterNumberChoose);

				//When finish, put the frame
				processedBitmap = filterExecute.executeFrame(lastFilterBitmap, filterNumberChoose);
			}

			return 0;
		}

		@Override
		protected void onPostExecute(Integer unused) {
			super.onPostExecute(unused);
			
			//Try to show only the bitmap from frame to save resources:
			if(processedBitmap!=null)
				putProcessedImage(processedBitmap);
			else
				putProcessedImage(lastFilterBitmap);


			//Hide the dialog
			if(mDialog!=null && mDialog.isShowing())
				mDialog.dismiss();

			// Recorded only after the image is shown. The double-tap test in the lateral list
			// compares against these values.
			lastFilterNumberChoose = filterNumberChoose;
			lastSubFilterNumberChoose = subFilterNumberChoose;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		Log.d("FILTER ACTIVITY: onActivityResult("+requestCode+","+resultCode+","+data);

		//When the finish activity asks to go back to the main activity, close this one too
		if(resultCode==FinishActivity.BACK_TO_MAIN_ACTIVITY){
			destroyPublicity();

			//Clear memory.
			clearMemory();

			setResult(1234);
			finish();
			return;
		}
		
		//When I return create the publicity
		createPublicity(1);

		// Pass on the activity result to the helper for handling
		if (!billing.handleActivityResult(requestCode, resultCode, data)) {
			// not handled, so handle it ourselves (here's where you'd
			// perform any handling of activity results not related to in-app
			// billing...
			super.onActivityResult(requestCode, resultCode, data);
		}
		else {
			Log.d("onActivityResult handled by IABUtil.");
		}
	}
}
