/*
 * Builds the app's entry screen: a banner ad plus six buttons (enter, quit, share, rate, more
 * apps, follow), each paired with its own interstitial ad. onCreateView inflates the layout,
 * creates the six interstitials, sets one asset font on every button, attaches close listeners and
 * click listeners, then starts all six loads. When its interstitial is ready, a click shows the ad
 * and the action runs in onAdClosed after the ad is reloaded; otherwise the action runs at once.
 * The actions are MainActivity calls, store pages opened through tryStartActivity's two-step
 * fallback, a share chooser and a view intent.
 */
package zenrevio.prayertimesazan.ramadanislam.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import zenrevio.prayertimesazan.ramadanislam.R;
import zenrevio.prayertimesazan.ramadanislam.activities.MainActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Entree extends Fragment {

	/**
	 * Fields come in ad/button pairs, one pair per action, all assigned in onCreateView.
	 */
	InterstitialAd enterAd;
	Button enterButton;
	InterstitialAd rateAd;
	Button rateButton;
	InterstitialAd moreAppsAd;
	Button moreAppsButton;
	InterstitialAd shareAd;
	Button shareButton;
	InterstitialAd quitAd;
	Button quitButton;
	InterstitialAd followAd;
	Button followButton;
	
	/**
	 * Kept as a field and returned as the fragment's view; all button lookups go through it.
	 */
	private View rootView ;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The flag is set on the hosting activity's window rather than on the fragment's view, so
		// it applies to the whole activity each time this view is created.
		getActivity().getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
				android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		rootView= inflater.inflate(R.layout.fragment_entree, container, false);
		AdView adView= (AdView)rootView.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		// Start loading the ad in the background.
		adView.loadAd(adRequest);

		// Each interstitial is given its ad unit id before any loadAd call, which the ads library
		// requires.
		enterAd = new InterstitialAd(getActivity());
		enterAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		rateAd = new InterstitialAd(getActivity());
		rateAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		moreAppsAd = new InterstitialAd(getActivity());
		moreAppsAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		shareAd = new InterstitialAd(getActivity());
		shareAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		quitAd = new InterstitialAd(getActivity());
		quitAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		followAd = new InterstitialAd(getActivity());
		followAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		
		enterButton=(Button)rootView.findViewById(R.id.enterbutton);
		// createFromAsset throws if the asset path, spaces included, does not exactly match a file
		// under assets.
		Typeface myFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/JF Flat regular.ttf");
		enterButton.setTypeface(myFont);
		
		quitButton=(Button)rootView.findViewById(R.id.buttonQuit);
		Typeface myFont2 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/JF Flat regular.ttf");
		quitButton.setTypeface(myFont2);
		
		rateButton=(Button)rootView.findViewById(R.id.rateappbutton);
		Typeface myFont3 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/JF Flat regular.ttf");
		rateButton.setTypeface(myFont3);
		

		moreAppsButton=(Button)rootView.findViewById(R.id.moreappbutton);
		Typeface myFont4 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/JF Flat regular.ttf");
		moreAppsButton.setTypeface(myFont4);
		
		shareButton=(Button)rootView.findViewById(R.id.buttonShareApp);
		Typeface myFont5 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/JF Flat regular.ttf");
		shareButton.setTypeface(myFont5);
		
	    followButton=(Button)rootView.findViewById(R.id.buttonFollowUs);
		Typeface myFont6 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/JF Flat regular.ttf");
		followButton.setTypeface(myFont6);
		
        // Reloading comes first because an interstitial that has been shown cannot be shown again
        // until a new load completes. The cast and displayView(1) call need the fragment to still
        // be attached to a MainActivity when the ad closes.
        enterAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            	loadEnterAd();
                MainActivity activity = (MainActivity) getActivity();
                activity.displayView(1);
            }
        });
    
        // On close the rate ad is reloaded, then the app's store page opens.
        rateAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            	loadRateAd();
            	// go to rate app by market
            	openAppInMarket();
            }
        });
        
        moreAppsAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            	loadMoreAppsAd();
            	// go to ALL products by market
            	openDeveloperPage();
            }
        });
         
        shareAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            	loadShareAd();
            	// go to share app
            	shareApp();
            }
        });
        
        // The quit ad is reloaded even though quitApp runs right after, keeping the same order as
        // the other listeners.
        quitAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            	loadQuitAd();
            	// go to quit app
    	        MainActivity activity = (MainActivity) getActivity();
                activity.quitApp();
            }
        });
        

        followAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            	loadFollowAd();
                openViewIntent();
            }
        });
        

        // All six loads start here, after the listeners are attached. A button pressed before its
        // load finishes takes its else branch and acts without an ad.
        loadEnterAd();
        loadRateAd();
        loadMoreAppsAd();
        loadShareAd();
        loadQuitAd();
        loadFollowAd();

        // Every button follows one pattern: when its ad isLoaded(), show() is called and the
        // navigation is left to that ad's listener; otherwise the button navigates at once.
        // Changing a destination means editing both places.
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(enterAd.isLoaded()) {
                    enterAd.show();
                }
                else {
                    // Same MainActivity precondition as the enter ad's close listener.
                    MainActivity activity = (MainActivity) getActivity();
                    activity.displayView(1);
                }
            }
        });
        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(quitAd.isLoaded()) {
                	quitAd.show();
                }
                else {
                	// go to exit app
        	        MainActivity activity = (MainActivity) getActivity();
                    activity.quitApp();

                }
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(shareAd.isLoaded()) {
                	shareAd.show();
                }
                else {
                	// go to share app
                	shareApp();

                }
            }
        });
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rateAd.isLoaded()) {
                	rateAd.show();
                }
                else {
                	// go to rate app by market
                	openAppInMarket();

                }
            }
        });
        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(moreAppsAd.isLoaded()) {
                	moreAppsAd.show();
                }
                else {
                	// go to ALL products by market
                	openDeveloperPage();

                }
            }
        });
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(followAd.isLoaded()) {
                	followAd.show();
                }
                else {
                	// The fallback calls the same method as followAd's close listener.
                	openViewIntent();

                }
            }
        });
	   return rootView;    
				}

		
	   /**
	    * Used by openAppInMarket to build both the store-scheme and the web URL.
	    */
	   static final String appPackageName = "zenrevio.prayertimesazan.ramadanislam"; 
	   /**
	    * For example, on a device with no store app, starting the market URI throws
	    * ActivityNotFoundException, so tryStartActivity returns false. The same intent is then
	    * retried with the https URL, and the Toast shows only if nothing handles that either.
	    */
	   public void openAppInMarket() {                 
		   Intent intent = new Intent(Intent.ACTION_VIEW);
		      intent.setData(Uri.parse("market://details?id=" + appPackageName));
		      if (!tryStartActivity(intent)) {
		          intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
		          if (!tryStartActivity(intent)) {
		              Toast.makeText(getActivity().getApplicationContext(), "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
		          }
		      }
		  }
    /**
     * Only ActivityNotFoundException is turned into false; any other exception from startActivity
     * still propagates to the caller.
     */
    private boolean tryStartActivity(Intent intent) {
    	boolean result = true;
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			result = false;
		}
	    return result;
	}
    
    /**
     * Each call builds a fresh AdRequest; the six loaders differ only in which interstitial they
     * load.
     */
    private void loadEnterAd() {
        // The test device id is the same placeholder text in all six loaders.
        AdRequest adRequestInt = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        enterAd.loadAd(adRequestInt);
    }
    private void loadRateAd() {
        AdRequest adRequestInt = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        rateAd.loadAd(adRequestInt);
    }
    private void loadMoreAppsAd() {
        AdRequest adRequestInt = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        moreAppsAd.loadAd(adRequestInt);
    }
    private void loadShareAd() {
        AdRequest adRequestInt = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        shareAd.loadAd(adRequestInt);
    }
    private void loadQuitAd() {
        AdRequest adRequestInt = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        quitAd.loadAd(adRequestInt);
    }
    
    private void loadFollowAd() {
        AdRequest adRequestInt = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        followAd.loadAd(adRequestInt);
    }
    
    /**
     * Sends a plain-text share whose subject is the app_name string and whose body is a store
     * link.
     */
    public void shareApp() {
    	Intent share = new Intent(Intent.ACTION_SEND);
    	share.setType("text/plain");

    	// Add data to the intent, the receiving app will decide
    	// what to do with it.
    	share.putExtra(Intent.EXTRA_SUBJECT, getActivity().getString(R.string.app_name));
    	// The link spells out the same package as appPackageName instead of using the constant, so
    	// a package rename must update both.
    	share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=zenrevio.prayertimesazan.ramadanislam");                  
    	// createChooser makes the system show a picker on every share instead of reusing a
    	// remembered default app.
    	startActivity(Intent.createChooser(share, "Share via"));
    	
    	}
  
	// open page of OUR products in the market
	public void openDeveloperPage()	{
	// Same two-step fallback as openAppInMarket, using developer-page URLs; the id must match in
	// both URLs.
	Intent intent = new Intent(Intent.ACTION_VIEW);
	    intent.setData(Uri.parse("market://developer?id=Example+Studio"));
	    if (!tryStartActivity(intent)) {
	        intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
	        if (!tryStartActivity(intent)) {
	            Toast.makeText(getActivity().getApplicationContext(), "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
	        }
	    }
	}
	
	// opens a view intent with an empty URI
	public void openViewIntent()
	   
	{
	  // Uses startActivity directly rather than tryStartActivity, so an ActivityNotFoundException
	  // is not caught in this method.
	  Intent i = new Intent(Intent.ACTION_VIEW);
	  i.setData(Uri.parse(""));
	  startActivity(i);
	}
	
	
}
