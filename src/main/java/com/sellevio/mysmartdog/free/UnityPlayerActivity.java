/*
 * Hosts the Unity player view, passes lifecycle callbacks, key and touch input to it, and bridges
 * the game to an ad SDK (SDKAgent), Adjust analytics and InPurchaseHelper. onCreate builds the
 * player and stores this instance in the static unityPlayerActivity, which most methods and
 * runnables then use. It also registers the ad and task listeners before ads start loading. Most
 * methods answer by sending a string through UnityPlayer.UnitySendMessage to the AndroidCallBack
 * object. The static flags gift, gameAD and facebookb hold shared state, and gameAD gates
 * interstitials and the SDK resume call.
 */
package com.sellevio.mysmartdog.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.unity3d.player.UnityPlayer;
import com.yifants.ads.model.AdBase;
import com.yifants.sdk.AdListener;
import com.yifants.sdk.ExitListener;
import com.yifants.sdk.SDKAgent;
import com.yifants.sdk.TaskActiveListener;

import java.io.File;

public class UnityPlayerActivity  extends Activity    {
	

	/**
	 * Created in onCreate; every lifecycle and input override dereferences it, so none of them may
	 * run before onCreate.
	 */
	protected UnityPlayer mUnityPlayer;
	public UnityPlayer  getUnityPlayer(){
		return mUnityPlayer;
	}

	/**
	 * Set to true when the SDK task listener reports a reward.
	 */
	public static boolean gift;

	/**
	 * Starts true and is changed by SetGameAD; while false, onResume skips SDKAgent.onResume and
	 * ShowAdInterstitial shows nothing.
	 */
	public static boolean gameAD = true;
	/**
	 * Static handle to the most recently created instance, assigned in onCreate; runnables and SDK
	 * calls below use it instead of this.
	 */
	public static UnityPlayerActivity unityPlayerActivity;
	// Setup activity layout
	@Override protected void onCreate (Bundle savedInstanceState)
	{
		// Window features must be requested before any content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		mUnityPlayer = new UnityPlayer(this);
		// The Unity view fills the whole window and takes focus so key events reach it.
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
		unityPlayerActivity = this;
		// Adjust runs in the production environment and is flagged as a Play Store kids app before
		// Adjust.onCreate starts it.
		AdjustConfig config = new AdjustConfig(this,
				"YOUR_ADJUST_APP_TOKEN",
				"production");
		config.setCoppaCompliantEnabled(false);
		config.setPlayStoreKidsAppEnabled(true);
		Adjust.onCreate(config);
		// The load, error and no-fill callbacks are empty and the rest only call the base class,
		// so ad results are not forwarded to Unity from here.
		SDKAgent.setAdListener(new AdListener(){
			@Override
			public void onAdLoadSucceeded(AdBase adBase) {

			}

			@Override
			public void onRewarded(AdBase adBase) {
				super.onRewarded(adBase);
			}

			@Override
			public void onAdShow(AdBase adBase) {
				super.onAdShow(adBase);
			}

			@Override
			public void onAdError(AdBase adBase, String s, Exception e) {

			}

			@Override
			public void onAdClicked(AdBase adBase) {
				super.onAdClicked(adBase);
			}

			@Override
			public void onAdClosed(AdBase adBase) {
				super.onAdClosed(adBase);
				
			}
			
			@Override
			public void onAdNoFound(AdBase adBase) {

			}
		});

		SDKAgent.setTaskActivedListener(new TaskActiveListener(){
			@Override
			public void onReward(Context context, int type) {
				gift = true;
				// The reward type goes to Unity as a decimal string: for example, type 2 is sent
				// as "2".
				UnityPlayer.UnitySendMessage("AndroidCallBack", "OfferCallback", type+"");
			}
		});


		// Ads start loading, the SDK is told of the creation, and its home-screen interstitial is
		// turned off; the purchase helper then receives this activity for later purchaseItem and
		// queryPurchasesInApp calls.
		SDKAgent.onLoadAds(this);
		SDKAgent.onCreate(this);
		SDKAgent.setHomeShowInterstitial(false);
		InPurchaseHelper.Inst.OnInit(this);
	}
	/**
	 * The key is passed unchanged to InPurchaseHelper.Inst; this method itself reports nothing
	 * back.
	 */
	public void PayGoogle(String key)
	{
		InPurchaseHelper.Inst.purchaseItem(key);
	}
	/**
	 * Comparing with "0".equals avoids a NullPointerException, so a null str also turns ads off.
	 */
	public  void SetGameAD(String str)
	{
		// "0" turns in-game ads on, anything else turns them off
		if ("0".equals(str)){
			gameAD = true;
		} else {
			gameAD = false;
		}
		
	}

	public static boolean facebookb = false;
	/**
	 * Returns true only when the SDK has no "facebook" task, and stores the same value in
	 * facebookb.
	 */
	public static boolean getfacebooktype(){
		if (SDKAgent.hasTask("facebook")){
			facebookb = false;
		} else {
			facebookb = true;
		}
		
		return facebookb;
	}
	/**
	 * Uses the "pause" placement and does not check gameAD, unlike ShowAdInterstitial.
	 */
	public void showSuccessAdBegin(){
		SDKAgent.showInterstitial("pause");
	}
	public void showSuccessAdEnd(){

	}
	public void hideBannerAD()
	{
		SDKAgent.hideBanner(unityPlayerActivity);
	}
	public void showBannerAD()
	{

	}
	public void showOptAD(String str,String strimg,String x,String y)
	{

	}
	public void hideOptAD(){

		SDKAgent.hideIcon(unityPlayerActivity);
	}
	public void More()
	{
        
    }

	public void HasMore()
	{
        
        // Always reports "false" to ShowOrCloseMore on the "Canvas - Loading" object.
        UnityPlayer.UnitySendMessage("Canvas - Loading", "ShowOrCloseMore","false");
    }

	public void showOffer(){
		SDKAgent.showOffer(1);
	}
	/**
	 * When the task exists it is clicked with -1, facebookb is cleared and FaceBookCallBack
	 * receives the literal "str"; otherwise only facebookb is set and Unity gets no message.
	 */
	public void showfacebook() {

		if(SDKAgent.hasTask("facebook")){
	    	SDKAgent.clickTask("facebook",-1);
	    	facebookb=false;
	    	UnityPlayer.UnitySendMessage("AndroidCallBack", "FaceBookCallBack","str");
	    } else {
			facebookb = true;
		}
	}

	/**
	 * Echoes str back when a "main" video is ready: for example, "reward" is answered with
	 * "reward"; otherwise the answer is "false".
	 */
	public void IsHaveVideo(String str)
	{
		if(canPlayVideo())
			UnityPlayer.UnitySendMessage("AndroidCallBack", "IsHaveVideoCallBack", str);
		else
			UnityPlayer.UnitySendMessage("AndroidCallBack", "IsHaveVideoCallBack", "false");
	}

	public void PlayVideo()
	{
		if(canPlayVideo()) {
			SDKAgent.showVideo("main");
			// Sent right after showVideo returns; when no video is ready, nothing is shown or
			// sent.
			UnityPlayer.UnitySendMessage("AndroidCallBack", "PlayVideoCallBack", "false");
		}
	}

	public boolean canPlayVideo(){
		return SDKAgent.hasVideo("main");
	}

	public void playRewardVideo()
	{
		if(canPlayVideo()) {
			SDKAgent.showVideo("main");
			// Same flow as PlayVideo but reports to PlayVideoSuspendCallback.
			UnityPlayer.UnitySendMessage("AndroidCallBack", "PlayVideoSuspendCallback", "false");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null result intent is only logged; every result still goes to super.
		if (data == null) {
			Log.d("onActivityResult", "requestCode =  " + requestCode + "   ,resultCode=" + resultCode);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public  void share(final String str) {
    	
    	// Starting an activity needs the UI thread, so the whole share is posted there.
    	unityPlayerActivity.runOnUiThread(new Runnable(){
			
			public void run() {
				Intent share = new Intent(Intent.ACTION_SEND);
				
				share.setType("text/plain");
			
				share.putExtra(Intent.EXTRA_SUBJECT, "Share");
				share.putExtra(Intent.EXTRA_TEXT, "I would like to share this with you...");
				
				File file = new File(str);

				// getUriForFile throws IllegalArgumentException if str lies outside the paths
				// configured for this provider authority.
				String authority = unityPlayerActivity.getPackageName() + ".provider";
				share.putExtra(Intent.EXTRA_STREAM,FileProvider.getUriForFile(unityPlayerActivity, authority,file));

				// Replaces the earlier text/plain type, so the chooser lists targets for a JPEG
				// image.
				share.setType("image/jpg");
				unityPlayerActivity.startActivity(Intent.createChooser(share, unityPlayerActivity.getTitle()));
				// Sent as soon as the chooser starts, before the user picks a target.
				UnityPlayer.UnitySendMessage("AndroidCallBack","ShareCallBack","false");//回调
				
			}
    	});
    }

	public boolean isNativeLoaded(){
		if (SDKAgent.hasNative(1,"main")) {
			return true;
		} else {
			return false;
		}
	}
	public void IsNativeShow()
	{
		if(isNativeLoaded())
			UnityPlayer.UnitySendMessage("AndroidCallBack", "IsNativeCallBack","true");
		else
			UnityPlayer.UnitySendMessage("AndroidCallBack", "IsNativeCallBack","false");
	}
	public boolean canPlayVideoGift(){
		return false;
	}
	public void playVideoGift(){

	}
	/**
	 * Sizes are fractions of the screen in pixels: on a 1920x1080 screen, width 640, height 480
	 * and offsetY 190.
	 */
	public void showNativeAd()
	{
		DisplayMetrics displayMetrics = unityPlayerActivity.getResources().getDisplayMetrics();
		int width = displayMetrics.widthPixels;
		int height = displayMetrics.heightPixels;

		float newHeight = height*0.44444445f;

		float newWidth = width*0.33333334f;
		float offsetY = height*0.17592593f;
		// The banner choice depends on whether a native ad is loaded, but showNative below is
		// called in both cases.
		if(!SDKAgent.hasNative(1,"main"))
		{
			showBannerAD();
		}
		else
        {
           hideBannerAD();
        }
		SDKAgent.showNative(unityPlayerActivity,(int)newWidth,(int)newHeight,-1,(int)offsetY,"main");
	}

	public void showNativeAdForLoading(){
		DisplayMetrics displayMetrics = unityPlayerActivity.getResources().getDisplayMetrics();
		int height = displayMetrics.heightPixels;

        // On a screen 1080 pixels high this truncates to 562, giving an offset of 518.
        float newHeight = height*0.520833333f;
		if(!SDKAgent.hasNative(1,"main"))
		{
			showBannerAD();
		}
		else
		{
			hideBannerAD();
		}
		// The offset is height minus the truncated ad height, so offset plus ad height equals the
		// screen height.
		SDKAgent.showNative(unityPlayerActivity,-1,(int)newHeight,0,height-(int)newHeight,"main");
	}

	/**
	 * Height comes before width here, while showNative receives width first.
	 */
	public void showNativeAdWithRect(int height,int width,int x,int y,int canvasHeight)
	{
		// canvasHeight is accepted so the signature matches the Unity caller.
		SDKAgent.showNative(unityPlayerActivity,width,height,x,y,"main");
	}
	public void hideNativeAd(){
		SDKAgent.hideNative(unityPlayerActivity);
	}

	public int GetBannerHeight()
	{
		DisplayMetrics displayMetrics = unityPlayerActivity.getResources().getDisplayMetrics();
		int width = displayMetrics.widthPixels;
		// widthDp is the screen width in dp: for example, 1080 px at density 3.0 gives 360
		// dp and a 50-pixel banner, and 800 dp gives 90.
		int widthDp = (int) (width / displayMetrics.density);


		if (widthDp >= 320 && widthDp < 468) {
			return 50;
		}
		if (widthDp >= 468 && widthDp < 728) {
			return 75;
		}
		if (widthDp >= 728) {
			return 90;
		}
		// Widths under 320 dp, such as 300, fall through to this default.
		return 50;
	}
	
	public String ShowDialog(final String title,final String content)
	{
		// The dialog is built later on the UI thread, so "Java return" comes back before it
		// appears; the null listener lets the "Down" button just dismiss it.
		runOnUiThread(new Runnable()
	       {
	           public void run()
	           {
					AlertDialog.Builder builder = new AlertDialog.Builder(unityPlayerActivity);  //先得到构造器
					builder.setTitle(title).setMessage(content).setPositiveButton("Down", null);
					builder.show();
	           }
	       });
		return "Java return";
	}
	
	 public void ShowToast(final String mStr2Show)
	 {
	     // Posting to the UI thread lets this be called from a non-UI thread; the application
	     // context outlives the activity.
	     runOnUiThread(new Runnable() {
	         public void run()
	         {
	         Toast.makeText(getApplicationContext(), mStr2Show, Toast.LENGTH_LONG).show();
	          }
	     });
	 }
	/**
	 * This and callUnityIsNative send to the same paycallback method.
	 */
	public void callUnityFunc(String strs){
		UnityPlayer.UnitySendMessage("AndroidCallBack", "paycallback",strs);
	}
	public void callUnityIsNative(String ss)
	{
		UnityPlayer.UnitySendMessage("AndroidCallBack", "paycallback", ss);
	}
	public void queryPurchasesInApp()
	{
		InPurchaseHelper.Inst.queryPurchasesInApp();
	}

	public void GetCapturePathe() {
		// The path sent ends with a slash, so the caller appends only a file name.
		UnityPlayer.UnitySendMessage("AndroidCallBack", "PicturePath",getCaptureImgPath());
	}


	/**
	 * Builds the DCIM/Camera/ path and creates it; the mkdirs result is ignored, so the path is
	 * returned even if the directory could not be made.
	 */
	public static String getCaptureImgPath() {
		String captureImgPath = (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)).getPath() + "/Camera/";
		File dir = new File(captureImgPath);
		dir.mkdirs();
		return captureImgPath;
	}

	public void flushCameraEnviroment(String fullName) {
		// Asks the media scanner to index the saved file so it shows in galleries; no MIME type or
		// completion callback is given.
		MediaScannerConnection.scanFile(unityPlayerActivity, new String[]{fullName}, null, null);
	}

	public void trackEvent(String eventId, String revenue) {
		 Log.d("Unity Log", "-----java----analyticsEvent---eventId: " + eventId);
		AdjustEvent adjustEvent = new AdjustEvent(eventId);
		// A null or empty revenue skips this; "0.99" becomes 0.99 USD, while "abc" throws
		// NumberFormatException, which is caught so the event is still tracked without revenue.
		if (revenue != null && revenue.length() > 0){
			try{
			adjustEvent.setRevenue(Double.parseDouble(revenue),"USD");
			} catch (Exception e){
				e.printStackTrace();
			}
		}
		Adjust.trackEvent(adjustEvent);
	}
	
	 @Override
		protected void onNewIntent(Intent aIntent) {
			// Stores the new intent so later getIntent calls return it.
			setIntent(aIntent);
		}

		@Override 
		protected void onDestroy ()
		{
			SDKAgent.onDestroy(this);
			mUnityPlayer.destroy();
			super.onDestroy();
		}
		
		@Override protected void onPause()
		{
			// The SDK is paused unconditionally, while onResume resumes it only when gameAD is
			// true.
			super.onPause();
			mUnityPlayer.pause();
			SDKAgent.onPause(this);

		}
		
		@Override protected void onResume()
		{
			super.onResume();
			mUnityPlayer.resume();
			if(gameAD)
				SDKAgent.onResume(this);
		}

		@Override protected void onStart()
		{
			super.onStart();
			mUnityPlayer.start();
		}
		
		@Override protected void onStop()
		{
			super.onStop();
			mUnityPlayer.stop();
		}
		
		@Override public void onLowMemory()
		{
			super.onLowMemory();
			mUnityPlayer.lowMemory();
		}
		
		@Override 
		public void onTrimMemory (int level)
		{
			super.onTrimMemory(level);
			// Only the running-critical level is passed to Unity; other trim levels are ignored.
			if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
				mUnityPlayer.lowMemory();
			}
		}
		
		@Override public void onConfigurationChanged(Configuration newConfig)
		{
			super.onConfigurationChanged(newConfig);
			mUnityPlayer.configurationChanged(newConfig);
		}
		
		@Override public void onWindowFocusChanged(boolean hasFocus)
		{
			super.onWindowFocusChanged(hasFocus);
			mUnityPlayer.windowFocusChanged(hasFocus);
		}

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
                // Only ACTION_MULTIPLE events go straight to Unity; others go through super, which
                // then reaches onKeyDown or onKeyUp.
                if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
                        return mUnityPlayer.injectEvent(event);
                return super.dispatchKeyEvent(event);
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
                return mUnityPlayer.injectEvent(event);
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
                return mUnityPlayer.injectEvent(event);
        }
        @Override
        public boolean onTouchEvent(MotionEvent event) {
                return mUnityPlayer.injectEvent(event);
        }

		@Override
		public boolean onGenericMotionEvent(MotionEvent motionEvent) {
			return mUnityPlayer.injectEvent(motionEvent);
		}

		@Override
		public void onBackPressed()
		{
			// super is not called, so Back never closes the activity directly; the SDK exit dialog
			// decides, and on exit Unity gets appquit after SDKAgent.exit.
			SDKAgent.showExit(unityPlayerActivity, new ExitListener() {
				@Override
				public void onNo() {

				}

				@Override
				public void onExit() {
					SDKAgent.exit(unityPlayerActivity);
					UnityPlayer.UnitySendMessage("AndroidCallBack", "appquit","");
				}
			});
		}
		public void comment()
		{

			// Runs on the UI thread; ActivityNotFoundException is caught and printed, so the game
			// carries on.
			unityPlayerActivity.runOnUiThread(new Runnable(){
				@Override
				public void run()
				{
					Intent intent =  new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					String packageName = unityPlayerActivity.getPackageName();
					// A market: URI opens the store app's page for this package; without a store app
					// nothing opens.
					Uri uri = Uri.parse("market://details?id="+packageName);
					intent.setData(uri);
					try{
					unityPlayerActivity.startActivity(intent);
					} catch (ActivityNotFoundException e){
						e.printStackTrace();
					}
				}
			});
        }
		/**
		 * pos is used as the SDK placement only while gameAD is true.
		 */
		public void ShowAdInterstitial(String pos){// 全屏广告
			if(gameAD)
				SDKAgent.showInterstitial(pos);
		}

}
