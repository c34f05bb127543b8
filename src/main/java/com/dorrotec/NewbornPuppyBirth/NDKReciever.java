/*
 * Public methods that take a JSONObject carry out requests on the activity: saving the PNG from
 * the app's files folder as a JPEG, setting it as wallpaper, opening links, showing a replay
 * dialog, and placing an AdMob banner over the screen. Incoming values are read from the
 * AppsConsts.BUNDLE_ID key, and replies leave through sendInAppMsgToCpp, which wraps one string
 * under that same key and hands it, with a method name, to AndroidNDKHelper. The constructor
 * decides once whether external storage is mounted and creates the folder that savePhoto later
 * writes into.
 */
package com.dorrotec.NewbornPuppyBirth;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

//--------------------------------------------------------------------------------------------------------------------------------------------------------


public class NDKReciever
{    
	/**
	 * Every dialog, toast, intent and view goes through this activity reference.
	 */
	NewbornPuppyBirth context;
	/**
	 * Fixed at construction and never re-checked, so a card removed later is not noticed by
	 * savePhoto.
	 */
	private boolean isSdCardAvailable;
	private String folderPath;
	AdView adMobAdView;
	LinearLayout adLayout;
	JSONObject myObj;
	ImageView adCrossButtonAdMob;
	/**
	 * Scratch value overwritten by each getY call.
	 */
	float y;
	Handler delayHandler;
	int height = 0;
	/**
	 * Never reset, so the banner height is reported at most once per NDKReciever, even if
	 * loadAdMob runs again.
	 */
	boolean loaded = false;
	/**
	 * showToast reads this field, so it must be set just before each showToast call.
	 */
	private String toastString;

	public NDKReciever(NewbornPuppyBirth mainActivityRef)
	{
		context = mainActivityRef;
		isSdCardAvailable = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

		if(isSdCardAvailable)
		{
			folderPath = "/mnt/sdcard/"+AppsConsts.PROJECT_NAME;

			Log.d("Paths", "Folder Path: " + folderPath);
			File folder = new File(folderPath);
			folder.mkdirs();
		}
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------------

	public void savePhoto(JSONObject prms)
	{
		if(isSdCardAvailable)
		{
			// savePhoto and setWallpaper both read this same PNG; the copy is written as
			// GalleryImageName.jpg into folderPath.
			String FILE_PATH = "/data/data/" + context.getPackageName() + "/files/GalleryImageName.png";
			Log.d("Paths", "File Path1: " + FILE_PATH);

			Bitmap imageBitmap = BitmapFactory.decodeFile(FILE_PATH); 

			String fname = "GalleryImageName.jpg";

			File file = new File (folderPath, fname);
			// Any earlier copy is removed, so each save leaves a single file under this name.
			if (file.exists ()) 
				file.delete (); 

			// The stream is closed by try-with-resources; if decodeFile found no readable image it
			// returned null, compress then throws, and the catch shows "Photo not saved." No toast
			// is shown on success.
			try (FileOutputStream out = new FileOutputStream(file))
			{
				// Quality 90 on the 0–100 JPEG scale.
				imageBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				toastString = "Photo not saved.";
				showToast();
			}
		}
		else
		{
			toastString = "SD Card not found.";
			showToast();
		}
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------------

	public void setWallpaper(JSONObject prms)
	{
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);

		try 
		{
			String FILE_PATH = "/data/data/" + context.getPackageName() + "/files/GalleryImageName.png";
			Log.d("Paths", "File Path2: " + FILE_PATH);

			Bitmap imageBitmap = BitmapFactory.decodeFile(FILE_PATH); 
			// Only IOException is caught here; a missing image reaches setBitmap as null.
			wallpaperManager.setBitmap(imageBitmap);
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------------

	public void loadPolicy(JSONObject objParams)
	{
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.policy-host.example/PrivacyPolicy.php"));
		context.startActivity(browserIntent);
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------------

	private void showToast() 
	{
		Toast.makeText(context, toastString, Toast.LENGTH_SHORT).show();
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------------

	public void loadMoreApp(JSONObject prms)
	{  
		Log.e("Adsssssssss1", "Adsssssssss1");

		String params = null;
		Log.e("Adsssssssss2", "Adsssssssss2");
		try {
			// The value under BUNDLE_ID is parsed as a URI and opened with ACTION_VIEW, so the
			// caller must send a complete link.
			params = prms.getString(AppsConsts.BUNDLE_ID);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Log.e("Adsssssssss3", "Adsssssssss3");

		Uri uri = Uri.parse(params);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(intent);
		Log.e("Adsssssssss4", "Adsssssssss4");

	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------------

	public void loadAdMob() {
		try{
			Log.e("AdMob", "Inside Admob");
			// Each call builds a new layout and AdView and adds them on top of the activity's
			// existing content.
			adLayout = new LinearLayout(context);
			// Binds to the calling thread's Looper, so loadAdMob must run on a thread that has
			// one, normally the UI thread.
			delayHandler = new Handler();
			FrameLayout.LayoutParams adParams =
					new FrameLayout.LayoutParams(
							context.getWindowManager().getDefaultDisplay().getWidth(),
							context.getWindowManager().getDefaultDisplay().getHeight()-context.getWindowManager().getDefaultDisplay().getHeight() - (int) getY(90)
							);
			adCrossButtonAdMob = new ImageView(context);
			adCrossButtonAdMob.setImageResource(R.drawable.ad_close);
			adCrossButtonAdMob.setVisibility(View.INVISIBLE);
			// The close button hides both banner and button, then delayHandler restores both after
			// 1000 * 30 = 30000 ms.
			adCrossButtonAdMob.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// hide the banner and show it again after 30 seconds
					adCrossButtonAdMob.setVisibility(View.INVISIBLE);
					adLayout.setVisibility(View.INVISIBLE);
					delayHandler.postDelayed(new Runnable() {

						@Override
						public void run()
						{
							adCrossButtonAdMob.setVisibility(View.VISIBLE);
							adLayout.setVisibility(View.VISIBLE);

						}
					}, 1000 * 30);
				}
			});

			// TOP gravity pins the banner layout to the top of the screen.
			adParams.gravity = Gravity.TOP;
			adMobAdView = new AdView(context);

			adMobAdView.setAdSize(AdSize.SMART_BANNER);
			adMobAdView.setAdUnitId(AppsConsts.AD_MOB_BANNER_ID);

			adCrossButtonAdMob.setVisibility(View.VISIBLE);

			// The emulator is registered as a test device, so it receives test ads.
			AdRequest request = new AdRequest.Builder()
			.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
			.addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
			.build();

			adMobAdView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					int visibility = adMobAdView.getVisibility();
					// Switching to GONE and straight back to the old visibility requests a fresh
					// layout pass before the height is read.
					adMobAdView.setVisibility(View.GONE);
					adMobAdView.setVisibility(visibility);
					height =  adMobAdView.getHeight();
					Log.e("ADebugTag", "Value: " + Integer.toString(height));
					// Only the first load reports to native code; later refreshes of the same
					// banner only log their height.
					if ( ! loaded ) { // avoid same callback issue
						loaded = true;
						sendBannerStatus();
					}
				}
			});

			adMobAdView.loadAd(request);
			// LinearLayout defaults to horizontal, so the close button sits to the right of the
			// banner.
			adLayout.addView(adMobAdView);

			adLayout.addView(adCrossButtonAdMob);
			context.addContentView(adLayout, adParams);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------------

	public void sendBannerStatus() {
		Log.e("this thing", "calls CPP");
		// Sends the pixel height as a decimal string under the BUNDLE_ID key with the method name
		// "returnFromBanner".
		sendInAppMsgToCpp("returnFromBanner", Integer.toString(height));
	}

	public float getY(float value)
	{
		// Scales a value given against a 960-unit design height to screen pixels: for 90 on a
		// 1920-pixel display, y = 9.375 and the result is 0.09375 × 1920 = 180.
		y=(value/960)*100;
		return (y/100)*context.getWindowManager().getDefaultDisplay().getHeight();
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------------

	public void restartAlert(JSONObject prms)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Replay");
		builder.setMessage("Are you sure? You want to replay");
		// Being cancelable, the back key closes the dialog without sending any callback.
		builder.setCancelable(true);
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int id)
			{
				// Only "Yes" notifies native code, with null parameters; "No" just closes the
				// dialog.
				AndroidNDKHelper.SendMessageWithParameters("restartAlertCallBack",null);
				dialog.cancel();
			}
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id) 
			{
				dialog.cancel();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	public static void sendInAppMsgToCpp(String methodName,String paramsToCpp)
	{
		JSONObject params = new JSONObject();
		try 
		{
			// On a fresh object accumulate simply stores the value under the key.
			params.accumulate(AppsConsts.BUNDLE_ID, paramsToCpp);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		AndroidNDKHelper.SendMessageWithParameters(methodName, params);
	}

	public void loadAdMobBanner(JSONObject objParams) {
		loadAdMob();
	}

	public void loadAdMobInterstitial(JSONObject objParams) {
		// The parameters are ignored; the activity shows the interstitial.
		context.AdMobInterstitial();
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------------

	public void showAD(JSONObject objParams)
	{
		String params = null;
		try {
			params = objParams.getString(AppsConsts.BUNDLE_ID);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		if(AppsConsts.ENABLE_LOG)
			Log.d(AppsConsts.PROJECT_NAME,"showADCalled--:"+params);

		// LOAD_ADMOB only logs, LOAD_ADMOB_INTER shows the interstitial, and any other value does
		// nothing.
		if(params.equalsIgnoreCase(AppsConsts.LOAD_ADMOB))
			Log.e("Adsssssssss", "Adsssssssss");
		else if(params.equalsIgnoreCase(AppsConsts.LOAD_ADMOB_INTER))
			context.AdMobInterstitial();
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------------

	public static boolean isConnectingToInternet(Context appContext)
	{
		// Returns true as soon as any network reports CONNECTED; a missing service, a null list or
		// no connected entry all give false.
		ConnectivityManager connectivity = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null)
		{
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null)
			{
				for (int i = 0; i < info.length; i++)
				{
					if (info[i].getState() == NetworkInfo.State.CONNECTED)
					{
						return true;
					}
				}
			}
		}
		return false;
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------------
}
