/*
 * Runs the main video screen, which has three action bar tabs (latest videos, all videos filtered
 * by category, favourites) over a ViewPager, plus a navigation drawer, banner and interstitial
 * ads, an analytics screen hit and GCM registration. A page swipe selects the matching tab, and a
 * tab selection moves the pager, so both paths end in onTabSelected, which reloads the chosen
 * fragment. Two fields carry state between calls. pendingCategory is set by changeTab and used up
 * by the next selection of the all-videos tab. downloadProgress decides whether a tab selection
 * starts a server sync, and refreshFragment clears it.
 */
package com.mivinex.bridalmakeups;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.AQUtility;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Acts as the tab listener for its own action bar. Tab index equals pager position, because the
 * tabs are added in adapter order.
 */
public class VideoMainActivity extends Activity implements ActionBar.TabListener {
	private String TAG = getClass().getSimpleName();

	ViewPager mViewPager;
	SectionsPagerAdapter mSectionsPagerAdapter;
	/**
	 * Holds the category id that the all-videos tab loads the next time it is selected.
	 * onTabSelected resets it to 0 after using it.
	 */
	private int pendingCategory=0; // This is for Category_ID
	public ActionBar actionBar;
	public DatabaseHandler dbHandler;
	private Config config;
	private Fragment CurrentFragment;
	private AdView adView;
	private InterstitialAd interstitial;
	private Tracker mTracker;
	private DrawerLayout mDrawerLayout;
    private ListView drawerListView;
    private String[] drawerListViewItems;
    private ActionBarDrawerToggle mDrawerToggle;
    private GoogleCloudMessaging gcm;
    private String regid;
    private AQuery aq;
    private String userCountry;
	/**
	 * Overwritten on every getItem call with the fragment that call returns.
	 */
	public Fragment f;
	private Fragment fragment;
	private Fragment PreviousFragment;
	private int modes;
	/**
	 * True while a server sync is marked as running. onTabSelected skips syncServer while it is
	 * set, and refreshFragment sets it back to false.
	 */
	private boolean downloadProgress=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_main);
		aq = new AQuery(VideoMainActivity.this);
		config = new Config(VideoMainActivity.this);
		dbHandler = new DatabaseHandler(getApplicationContext());
		actionBar = getActionBar();

		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.setDisplayShowHomeEnabled(false);
		dbHandler = new DatabaseHandler(getApplicationContext());
		// Each fragment is built once and kept in the adapter, so every tab switch reuses the same
		// instance and whatever listing state it holds.
		mSectionsPagerAdapter = new SectionsPagerAdapter(this, getFragmentManager());
		mSectionsPagerAdapter.addLatestVideosData(new FragmentVideos(this,1,0,20));
		mSectionsPagerAdapter.addData(new FragmentVideos(this,2,pendingCategory,20));
		mSectionsPagerAdapter.addData(new FragmentFavVideos(this,3,""+pendingCategory));
		
		mViewPager = (ViewPager) findViewById(R.id.videopager);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		// Keeps one page on each side of the current page alive in the ViewPager.
		mViewPager.setOffscreenPageLimit(1);

		// getUserCountry returns null when no two-letter code is found. The "unknown" fallback
		// keeps userCountry non-null for the comparisons made later.
		if(getUserCountry(this)!=null)
		{
			userCountry=getUserCountry(this);
		}
		else
		{
			userCountry="unknown";
		}
		
		// A swipe selects the matching tab, which runs onTabSelected. That method sets the pager
		// to the page it is already on, then refreshes the fragment.
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				actionBar.setSelectedNavigationItem(position);	
				Log.e(TAG,"Marked Position:"+position);
			}
		});


		for (int i = 0; i < mSectionsPagerAdapter.getCount(); i++) {
			actionBar.addTab(
					actionBar.newTab()
					.setText(mSectionsPagerAdapter.getPageTitle(i))
					.setTabListener(this));
		}
		
	
        // Requires the items array to have at least eight entries, because index 7 is written
        // below and is handled by case 7 of the drawer listener.
        drawerListViewItems  = getResources().getStringArray(R.array.items);
        
        //If Pakistan, rename the store item
        if(userCountry.equalsIgnoreCase("pk")){
        	drawerListViewItems[7]="Shop With Us"; 
        }
            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

            drawerListView = (ListView) findViewById(R.id.left_drawer);

            // Set the adapter for the list view
            drawerListView.setAdapter(new ArrayAdapter<String>(this,
                    R.layout.drawer_listview_item, drawerListViewItems));
            // Set the list's click listener
            drawerListView.setOnItemClickListener(new DrawerItemClickListener());

            // Ties the drawer to the home icon. Both callbacks set the same activity title, so the
            // title does not change with the drawer state.
            mDrawerToggle = new ActionBarDrawerToggle(
                    this,                  /* host Activity */
                    mDrawerLayout,         /* DrawerLayout object */

                    R.drawable.ic_drawer,  /* drawer Icon drawable */
                    R.string.drawer_open,  /* "open drawer" description */
                    R.string.drawer_close  /* "close drawer" description */
                    ) {
                /** Called when a drawer has settled in a completely closed state. */
                public void onDrawerClosed(View view) {
                    super.onDrawerClosed(view);
                    getActionBar().setTitle(getString(R.string.title_activity_video_main));
                }

                /** Called when a drawer has settled in a completely open state. */
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                    getActionBar().setTitle(getString(R.string.title_activity_video_main));
                }
            };
            // Registers only when a network is available and a GCM project id is configured.
            // getGCMRegId reads that id again in the background.
            if(dbHandler.isNetworkAvailable()&&config.getLocal("GCMProjectId")!=null){
            	getGCMRegId();
            }
            
        // Set the drawer toggle as the DrawerListener
            mDrawerLayout.setDrawerListener(mDrawerToggle);
            
            // Enables taps on the home icon, which reach mDrawerToggle through
            // onOptionsItemSelected.
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setHomeButtonEnabled(true);
            
            // Goes through the same tab listener as a user tap, so the first page's load and sync
            // logic run at start-up. If tab 0 is already selected, the reselect refresh runs
            // instead.
            switchTab(0);
        	// The cast throws ClassCastException unless MyApplication is the application class.
        	MyApplication application = (MyApplication) getApplication();
            mTracker = application.getDefaultTracker();
            mTracker.setScreenName("Index Page");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            
            // Initiate a generic request to load it with an ad
            initAds();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        mDrawerToggle.onConfigurationChanged(newConfig);
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (mDrawerToggle.onOptionsItemSelected(item)) {
          return true;
        }
        return super.onOptionsItemSelected(item);
    }
	
	/*
	 * Ads Methods
	 */
	private void initAds(){
        // The banner is created only when the admobFooter config value exists. It is then added to
        // the layout with id ad, and nothing is shown without it.
        if(config.getLocal("admobFooter")!=null){
	        LinearLayout ll = (LinearLayout) findViewById(R.id.ad);
			adView=new AdView(this); 
			adView.setAdUnitId(config.getLocal("admobFooter"));
			adView.setAdSize(AdSize.SMART_BANNER);
			AdRequest adRequest = new AdRequest.Builder().build();
	        // The unit id and size were both set just above, so the request is sent.
	        if(adView.getAdSize()!=null||adView.getAdUnitId()!=null){
	        	adView.loadAd(adRequest);
	        }
			ll.addView(adView);
        }
	}
	/**
	 * Broadcasts a media scan request for the given path so the file becomes visible to gallery
	 * apps.
	 */
	public void galleryRepopulate(String file_name){
		File f=new File(file_name);
		Uri contentUri = Uri.fromFile(f);
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
		sendBroadcast(mediaScanIntent);
	}
	
	/**
	 * Selecting a tab runs onTabSelected, or onTabReselected if that tab is already selected.
	 */
	public void switchTab(int pos){
		actionBar.setSelectedNavigationItem(pos);	
	}

	
	/**
	 * Only logs and returns the flag. It does not change it.
	 */
	public boolean getDownLoadProgress(){
		if(downloadProgress){
			Log.e(TAG,"Already Running");
		}
		else
		{
			Log.e(TAG,"Can Start Feed");
		}
		return downloadProgress;
	}
	
	public void setDownLoadProgress(boolean val){
		Log.e(TAG,"Feed Signal Update");
		downloadProgress=val;
	}
	
	/**
	 * Example: changeTab(1, "7") sets pendingCategory to 7 and selects tab 1. The all-videos
	 * fragment (mode 2) has category 0, and 0 is not 7, so it switches to 7, reloads from the
	 * database and redraws. pendingCategory then goes back to 0, and a sync starts if none is
	 * running.
	 */
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {	
		
		// The tabs are attached in onCreate before mDrawerLayout is looked up, and this null check
		// covers any selection made in between.
		if(mDrawerLayout!=null){
			mDrawerLayout.closeDrawer(Gravity.LEFT);
		}
		
		Log.e(TAG,pendingCategory+"onTabSelected:"+tab.getPosition());
		
		mViewPager.setCurrentItem(tab.getPosition());
		// getItem returns the stored instance rather than a new one, so the casts below act on the
		// live fragment.
		CurrentFragment=mSectionsPagerAdapter.getItem(tab.getPosition());
		if(CurrentFragment instanceof FragmentFavVideos){
			// The value "1" in updateFav means the favourites changed elsewhere. The list is
			// redrawn once, and the flag is set to "0" so later selections skip the redraw.
			if(config.getLocal("updateFav")!=null&&config.getLocal("updateFav").matches("1")){
				((FragmentFavVideos)CurrentFragment).refreshListView();
				config.setLocal("updateFav","0");
			}
		}
		
		if(CurrentFragment instanceof FragmentVideos){
			
			Log.e(TAG,pendingCategory+"On Tab Select : ("+((FragmentVideos)CurrentFragment).getMode()+") "+((FragmentVideos)CurrentFragment).getCategory());
			
			
			
			//Check if this is all videos tab and category val is changed
        	if(((FragmentVideos)CurrentFragment).getMode()==2&&(((FragmentVideos)CurrentFragment).getCategory()!=pendingCategory||((FragmentVideos)CurrentFragment).getRecordsCount()==0)){
        		Log.e(TAG,"-"+((FragmentVideos)CurrentFragment).getCategory()+"- All Videos Fragment Called with cat:"+pendingCategory);
        		((FragmentVideos)CurrentFragment).updateCategory(pendingCategory);
        		((FragmentVideos)CurrentFragment).getListingfromDB();
        		((FragmentVideos)CurrentFragment).refreshListView();
        		
        		pendingCategory=0; // empty it as its been used already
        		
        	}
        	
        	//Check if this is latest Videos Tab
        	if(((FragmentVideos)CurrentFragment).getMode()==1){
        		Log.e(TAG,"Latest Videos Fragment Called");
        	}

			//Now Lets Feed The Server
			if(getDownLoadProgress()==false){
				Log.e(TAG,"Called Sync Server");
				((FragmentVideos)CurrentFragment).syncServer();
			}
			
		
		}
		
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
	}

	/**
	 * Reselecting the all-videos tab while it is filtered (category above 0) resets it to category
	 * 0 and redraws the list. Reselecting the latest tab only redraws the list.
	 */
	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
		Log.e(TAG,"onTabReselected");
		CurrentFragment=mSectionsPagerAdapter.getItem(tab.getPosition());
		if(CurrentFragment instanceof FragmentVideos){
			//Check if this is all videos tab and category val is changed
        	if(((FragmentVideos)CurrentFragment).getMode()==2&&(((FragmentVideos)CurrentFragment).getCategory()>0)){
        		Log.e(TAG,"-"+((FragmentVideos)CurrentFragment).getCategory()+"- All Videos Fragment Called with cat:"+pendingCategory);
        		((FragmentVideos)CurrentFragment).updateCategory(0);
        		((FragmentVideos)CurrentFragment).refreshListView();
        	}
        	
        	//Check if this is latest Videos Tab
        	if(((FragmentVideos)CurrentFragment).getMode()==1){
        		((FragmentVideos)CurrentFragment).refreshListView();
        	}
		}
	}

	/**
	 * Works on whichever fragment the last tab selection stored. A FragmentVideos is reloaded from
	 * the database and redrawn, and then the sync flag is cleared. If no tab has been selected
	 * yet, nothing happens and the flag stays set.
	 */
	public void refreshFragment(){
		Log.e(TAG,"Called refreshFragment");
		if(CurrentFragment!=null){
			if(CurrentFragment instanceof FragmentVideos){
				
				Log.e(TAG,"Fragment of :"+((FragmentVideos)CurrentFragment).getMode());
				((FragmentVideos)CurrentFragment).getListingfromDB();
				((FragmentVideos)CurrentFragment).refreshListView();
				setDownLoadProgress(false);
				
			}
			Log.e(TAG,"Called till end refreshFragment");
		}
	
	}
	
	/**
	 * pendingCategory must be set before switchTab because onTabSelected reads it. Integer.valueOf throws
	 * NumberFormatException for null or non-numeric category. If tab i is already selected,
	 * onTabReselected runs instead, and that method does not read pendingCategory.
	 */
	public void changeTab(int i,String category){
		
		pendingCategory=Integer.valueOf(category);
		switchTab(i);
	}
	
	/**
	 * Returns pendingCategory in decimal, which is "0" once a pending category has been used.
	 */
	public String GetQuery() {
		return pendingCategory+"";
	}

	 /**
	  * Serves fragments that were created beforehand instead of building them in getItem. Callers
	  * store them first through the add methods, and getCount fixes the page count at 3.
	  */
	 public class SectionsPagerAdapter extends FragmentStatePagerAdapter {
		Fragment LatestVideos;
		Fragment AllVideos;
		Fragment FavVideos;
		Fragment OfflineVideos;
		
		Activity parent;
		public SectionsPagerAdapter(Activity act, FragmentManager fm) {
			super(fm);
			parent=act;
		}
		
		public void addLatestVideosData(FragmentVideos fragment){
			LatestVideos=fragment;
		}
		
		/**
		 * The overloads are chosen by the static type of the argument, so a FragmentVideos passed
		 * here always fills the all-videos slot.
		 */
		public void addData(FragmentVideos fragment){
			AllVideos=fragment;
		}
		public void addData(FragmentFavVideos fragment){
			FavVideos=fragment;
		}
		public void addData(FragmentOfflineVideos fragment){
			OfflineVideos=fragment;
		}

		@Override
		public Fragment getItem(int position) {
			// Shifted by one so that cases 1 to 3 match the tab mode numbers. For example,
			// position 1 maps to case 2 and returns AllVideos. Any other position returns the
			// placeholder created here.
			f=new Fragment();
			switch (position+1) {
			case 1:
					f=LatestVideos;
					break;
			case 2:
					
					f=AllVideos;
					break;
					
				case 3:
					f=FavVideos;
					break;
			}

			return f;
		}

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			Locale l = Locale.getDefault();
			switch (position) {
			case 0:
				return getString(R.string.title_latest).toUpperCase(l);
			case 1:
				return getString(R.string.title_allvideos).toUpperCase(l);
			case 2:
				return getString(R.string.title_myfavrite).toUpperCase(l);
			}
			return null;
		}
	}
	 /**
	  * Back on any tab after the first goes to tab 0 and consumes the key. Back on tab 0 opens the
	  * quit dialog. Every other key goes to the default handling.
	  */
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        boolean result = true;

			if(keyCode==KeyEvent.KEYCODE_BACK&&actionBar.getSelectedNavigationIndex()>0){
				switchTab(0);
			}else{

	        switch(keyCode)

	        {
	        case KeyEvent.KEYCODE_BACK:
                new AlertDialog.Builder(VideoMainActivity.this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.app_name)
                .setMessage(R.string.really_quit)
                .setPositiveButton(R.string.yes,  new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The activity finishes first. Cache cleanup then runs asynchronously with
                        // the application context, only when this is the task root and
                        // Config.CLEAR_CACHE is set.
                        VideoMainActivity.this.finish();
                        if(isTaskRoot()&&Config.CLEAR_CACHE){
                            long triggerSize = 3000000; //starts clearing cache when the cache gets larger than 3M
                            long targetSize = 2000000;      //stops clearing cache when the cache gets smaller than 2M
                            AQUtility.cleanCacheAsync(getApplicationContext(), triggerSize, targetSize);
                        }
                    }})
                    .setNeutralButton("Rate Us!", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Opens the app's listing through the market scheme. If no app can
                            // handle the link, the exception is swallowed and the tap does
                            // nothing.
                            Uri uri = Uri.parse("market://details?id=" + getApplication().getPackageName());
                            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            try {
                                startActivity(myAppLinkToMarket);
                            } catch (ActivityNotFoundException e) {

                            }
                        }
                    }).setNegativeButton(R.string.no, null).show();


	                break;  
	        default:
	                result = super.onKeyDown(keyCode, event);
	                break;
	        }
			}

	        return result;
	    }




    /*
    * Loads an interstitial ad and shows it as soon as it has loaded.
    */
    public void showInterstitial(){

        // Nothing is requested unless the admobFullscreen config value exists.
        if(config.getLocal("admobFullscreen")!=null){
            // Create the interstitial.
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(config.getLocal("admobFullscreen"));

            // Create ad listener
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                    Log.d(TAG, "onAdLoaded");
                    // The ad is shown as soon as it loads. Each call to showInterstitial replaces
                    // the previous InterstitialAd instance.
                    displayInterstitial();
                }

                @Override
                public void onAdFailedToLoad(int error) {
                    String message = String.format("onAdFailedToLoad (%s)",
                            getErrorReason(error));
                    Log.d(TAG, message);

                }

            });

            // Begin loading your interstitial.
            AdRequest adRequestInt =  new AdRequest.Builder().build();


            if(interstitial.getAdUnitId()!=null){
                interstitial.loadAd(adRequestInt);
            }

        }

    }

    /**
     * Turns an AdMob error code into log text. Codes not listed give an empty string.
     */
    private String getErrorReason(int errorCode) {
        String errorReason = "";
        switch(errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorReason = "Internal error";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorReason = "Invalid request";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorReason = "Network Error";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorReason = "No fill";
                break;
        }
        return errorReason;
    }


    /*
    * Shows the interstitial if it has finished loading.
    */
    public void displayInterstitial() {
        // If Ads are loaded, show Interstitial else show nothing.
        if (interstitial.isLoaded()) {
            interstitial.show();
            Log.e(TAG,"Show Ad");
        }
        else
        {
            Log.e(TAG,"Show Not ready");
        }
    }

//Drawer Item Click
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.e(TAG,""+position+((TextView) view.findViewById(R.id.menu_title)).getText());

            switch (position) {
                case 0:

                    switchTab(0);
                    mDrawerLayout.closeDrawers();
                    break;
                case 1:

                    switchTab(1);
                    mDrawerLayout.closeDrawers();
                    break;
                case 2:

                    switchTab(2);
                    mDrawerLayout.closeDrawers();
                    break;

                case 3://Rate App
                    Uri uri = Uri.parse("market://details?id=" + getApplication().getPackageName());
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(myAppLinkToMarket);
                    } catch (ActivityNotFoundException e) {

                    }
                    break;

                case 4://Share App
                    dbHandler.gotClick(getApplication().getPackageName(),"5");
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // Shares plain text naming the app, with a store link built from the package
                    // name.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Download my recommended app of " + getString(R.string.app_name) + " at http://play.google.com/store/apps/details?id=" + getApplication().getPackageName());
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                    break;

                case 5://Terms
                    Intent termsIntent=new Intent(getApplicationContext(),TermsActivity.class);
                    startActivity(termsIntent);
                    break;
                case 6://More
                    // Without a network, the screen is not opened and a short toast is shown
                    // instead.
                    if (dbHandler.isNetworkAvailable()) {
                        Intent moreIntent=new Intent(getApplicationContext(),appsternetworkActivity.class);
                        startActivity(moreIntent);
                    } else {
                        Toast.makeText(getApplicationContext(), "Sorry, Internet is required.", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 7://Store
                    // The comparison is case-sensitive, which works because getUserCountry
                    // lowercases its result. For any other country, tapping this item does
                    // nothing.
                    if(userCountry.equals("pk")==true) {

                                if (dbHandler.isNetworkAvailable()) {
                                    Intent storeIntent = new Intent(VideoMainActivity.this, StoreSite.class);

                                    String app_uid=getApplication().getPackageName();
                                    String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                                    // Appends campaign parameters to the configured shop URL,
                                    // carrying the package name and the device's ANDROID_ID.
                                    // StoreSite receives the result as the url extra.
                                    String storeurl=config.getLocal("shopurl")+"?utm_source=sampleads&utm_medium=inapp&utm_campaign="+app_uid+"&utm_term="+android_id;

                                    Log.e("Landing","STORE URL IS "+storeurl);
                                    storeIntent.putExtra("url", storeurl);
                                    startActivity(storeIntent);
                                }
                            else {
                            Toast.makeText(VideoMainActivity.this, "Sorry, Internet is required.", Toast.LENGTH_SHORT).show();
                             }

                    }
                    break;
            }
        }
    }


    /**
     * gcm.register is a blocking network call, so it runs in doInBackground. onPostExecute then
     * runs on the main thread and sends the result to the server with AQuery.
     */
    public void getGCMRegId() {

        new AsyncTask<Void, Void, String>() {
           @Override
           protected String doInBackground(Void... params) {
               String msg = "";
               try {
                   if(gcm == null)
                    {
                        gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
                    }

                    // On success, the registration id is also kept in regid.
                    regid = gcm.register(config.getLocal("GCMProjectId"));
                    msg= regid;
               } catch (IOException ex) {
                   // On IOException, the error text takes the place of the id and is still sent to
                   // the server below.
                   msg = "Error :" + ex.getMessage();
               }
               return msg;
           }

           @Override
           protected void onPostExecute(String msg) {
            String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		    // Builds the path from the configured API URL, the device id, the country code and the
		    // registration result, in that order.
		    String url=config.getLocal("apiUrl")+"registerGCM/YOUR_API_KEY/"+android_id+"/"+getUserCountry(aq.getContext())+ "/" + msg+"/";
            Log.e(TAG,"GCM: registering device");
							// The server reply is only logged, and no outcome is acted on.
							aq.ajax(url, String.class, new AjaxCallback<String>(){
							    @Override
							    public void callback(String url, String json, AjaxStatus status) {
                                        Log.e(TAG,"GCM -"+json);

							    }
							});
           }
        }.execute(null, null, null);
    }


    /**
     * Returns a lowercase two-letter country code, or null. For example, SIM ISO "PK" gives "pk".
     * The SIM country is tried first, then the network country, but the network country is used
     * only on phones that are not CDMA. Any exception, such as a missing TelephonyManager, also
     * results in null.
     */
    public static String getUserCountry(Context context)
    {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            }
            else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // not a CDMA phone
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        }
        catch (Exception e) { }
        return null;
    }



}
