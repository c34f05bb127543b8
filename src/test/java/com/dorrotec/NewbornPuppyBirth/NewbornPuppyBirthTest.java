/*
 * Robolectric tests that drive the app the way native code does. Each test starts the activity,
 * sends a JSON message through AndroidNDKHelper.RecieveCppMessage and drains the main looper so
 * the posted call runs. It then checks dialogs, toasts, intents, files, views or log lines.
 * Messages the app sends back to native code are read from log entries tagged NativeGame, and ad
 * behaviour rests on the ad stubs. The two image paths are shared by the savePhoto and
 * setWallpaper tests and are deleted after every test.
 */
package com.dorrotec.NewbornPuppyBirth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewbornPuppyBirthTest
{
	private static final File PNG = new File("/data/data/com.dorrotec.NewbornPuppyBirth/files/GalleryImageName.png");
	private static final File JPG = new File("/mnt/sdcard/IceCreamMaker/GalleryImageName.jpg");

	private NewbornPuppyBirth start()
	{
		// setup() runs create, start and resume, so onCreate has registered the receiver before a
		// test sends anything.
		return Robolectric.buildActivity(NewbornPuppyBirth.class).setup().get();
	}

	/* Sends a message the way native code does, then lets the main thread run it. */
	private void fromNative(String method, String bundleId)
	{
		// The JSON is built by concatenation, so method and bundleId must not contain quotes or
		// backslashes. Every message carries a bundleid parameter, even for methods that ignore
		// it.
		AndroidNDKHelper.RecieveCppMessage("{\"calling_method_name\":\"" + method
				+ "\",\"calling_method_params\":{\"bundleid\":\"" + bundleId + "\"}}");
		// RecieveCppMessage only posts the call, and without this idle the receiver method has not
		// yet run when assertions start.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<String> log(String tag)
	{
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			if (item.tag.equals(tag))
				messages.add(item.msg);
		return messages;
	}

	private void writePng(int width, int height) throws Exception
	{
		PNG.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(PNG)) {
			// The PNG encoder ignores the quality of 100; only the width and height matter to the
			// tests.
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@After
	public void removeFiles()
	{
		PNG.delete();
		JPG.delete();
	}

	@Test
	public void startRegistersTheReceiverAndMakesTheFolder()
	{
		new File("/mnt/sdcard/IceCreamMaker").delete();
		// Set before start(), because the folder is checked straight after the activity starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		NewbornPuppyBirth activity = start();
		assertEquals(activity, NewbornPuppyBirth.app_context);
		// Passes only because app_context was set in onCreate before AppsConsts was first touched.
		assertTrue(AppsConsts.FB_TEXT.endsWith("id=com.dorrotec.NewbornPuppyBirth"));
		assertTrue(AndroidNDKHelper.callHandler instanceof NDKReciever);
		assertTrue(new File("/mnt/sdcard/IceCreamMaker").isDirectory());
	}

	@Test
	public void restartAlertYesSendsTheCallbackWithNullParameters()
	{
		start();
		fromNative("restartAlert", "");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Replay", shadowOf(dialog).getTitle().toString());
		assertEquals("Are you sure? You want to replay", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets any work posted by the click run before the log is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Exactly one message is sent, and it has no parameters key because the null params were
		// dropped when the message was packed.
		assertEquals(List.of("{\"calling_method_name\":\"restartAlertCallBack\"}"), log("NativeGame"));
	}

	@Test
	public void restartAlertNoSendsNothing()
	{
		start();
		fromNative("restartAlert", "");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(log("NativeGame").isEmpty());
	}

	@Test
	public void unknownMethodChangesNothing()
	{
		NewbornPuppyBirth activity = start();
		// Takes the NoSuchMethodException path: the failure is logged and nothing is posted, so no
		// activity, dialog or finish follows.
		fromNative("noSuchMethod", "");
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void sendInAppMsgToCppSendsTheValueUnderBundleId() throws Exception
	{
		start();
		// Called directly because it is static, so no native message or looper idle is needed.
		NDKReciever.sendInAppMsgToCpp("purchased", "beardsalon_unlock_kochi");
		JSONObject sent = new JSONObject(log("NativeGame").get(0));
		assertEquals("purchased", sent.getString("calling_method_name"));
		assertEquals("beardsalon_unlock_kochi", sent.getJSONObject("calling_method_params").getString("bundleid"));
	}

	@Test
	public void savePhotoWritesTheJpegAndReplacesTheOldOne() throws Exception
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		start();
		// The first savePhoto runs with no PNG present. Then 40 x 30 and 64 x 48 PNGs are written
		// in turn, so the final 64 x 48 JPEG shows the old file was replaced.
		fromNative("savePhoto", "");
		writePng(40, 30);
		fromNative("savePhoto", "");
		writePng(64, 48);
		fromNative("savePhoto", "");
		byte[] jpeg = Files.readAllBytes(JPG.toPath());
		// A JFIF JPEG has the SOI marker (2 bytes), the APP0 marker (2) and a length (2) before
		// its identifier, so bytes 6 to 9 read JFIF.
		assertEquals("JFIF", new String(jpeg, 6, 4, "US-ASCII"));
		Bitmap saved = BitmapFactory.decodeFile(JPG.getPath());
		assertEquals(64, saved.getWidth());
		assertEquals(48, saved.getHeight());
	}

	@Test
	public void savePhotoWithoutStorageShowsAToast()
	{
		start();
		// The storage state is not set to mounted here, so savePhoto takes its no-card branch.
		fromNative("savePhoto", "");
		assertEquals("SD Card not found.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setWallpaperUsesThePng() throws Exception
	{
		NewbornPuppyBirth activity = start();
		writePng(40, 30);
		fromNative("setWallpaper", "");
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(40, wallpaper.getWidth());
		assertEquals(30, wallpaper.getHeight());
	}

	@Test
	public void loadPolicyOpensThePolicy()
	{
		NewbornPuppyBirth activity = start();
		fromNative("loadPolicy", "");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.policy-host.example/PrivacyPolicy.php", intent.getDataString());
	}

	@Test
	public void loadMoreAppOpensTheGivenUri()
	{
		NewbornPuppyBirth activity = start();
		// The bundleid key carries the URI here, so that parameter holds more than bundle ids.
		fromNative("loadMoreApp", "market://search?q=pub:dorrotec");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://search?q=pub:dorrotec", intent.getDataString());
	}

	@Test
	public void bannerShowsAtTheTopSendsItsHeightOnceAndHidesForThirtySeconds()
	{
		start();
		// callHandler is package-visible, so the test reaches the live receiver and its views.
		NDKReciever receiver = (NDKReciever) AndroidNDKHelper.callHandler;
		fromNative("loadAdMobBanner", "");
		AdView banner = receiver.adMobAdView;
		ImageView close = receiver.adCrossButtonAdMob;
		assertTrue(banner.isShown());
		assertTrue(close.isShown());
		// A non-zero width shows the close button has been laid out, not merely added.
		assertTrue(close.getWidth() > 0);
		int[] at = new int[2];
		receiver.adLayout.getLocationOnScreen(at);
		assertEquals(0, at[1]);
		// The AdView stub measures 50 dp, which is 50 px at Robolectric's default density of 1.
		assertEquals(50, banner.getHeight());
		fromNative("loadAdMobBanner", "");
		// Read again after the second load, so the click goes to the button the receiver holds
		// now.
		close = receiver.adCrossButtonAdMob;
		// Two loads give a single returnFromBanner message, so the height is sent once and not on
		// every load.
		assertEquals(List.of("{\"calling_method_name\":\"returnFromBanner\",\"calling_method_params\":{\"bundleid\":\"50\"}}"), log("NativeGame"));

		close.performClick();
		assertEquals(View.INVISIBLE, close.getVisibility());
		assertEquals(View.INVISIBLE, receiver.adLayout.getVisibility());
		// idleFor advances the paused main looper's clock. At 29 seconds the banner must still be
		// hidden, and one more second must bring both views back.
		shadowOf(Looper.getMainLooper()).idleFor(29, TimeUnit.SECONDS);
		assertEquals(View.INVISIBLE, receiver.adLayout.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, close.getVisibility());
		assertEquals(View.VISIBLE, receiver.adLayout.getVisibility());
	}

	@Test
	public void getYScalesFromTheDesignHeight()
	{
		// On a 1920 dp high screen an input of 90 yields 180, a factor of 2.
		RuntimeEnvironment.setQualifiers("w1080dp-h1920dp");
		start();
		assertEquals(180f, ((NDKReciever) AndroidNDKHelper.callHandler).getY(90), 0.001f);
	}

	@Test
	public void interstitialShowsFromLoadAdMobInterstitialAndFromShowAd()
	{
		start();
		fromNative("loadAdMobInterstitial", "");
		fromNative("showAD", "LOADADMOBINTER");
		// The InterstitialAd stub logs one line per show, so two lines mean both routes loaded and
		// showed an ad.
		assertEquals(List.of("Interstitial shows: " + AppsConsts.AD_MOB_INTERSTITIAL_ID,
				"Interstitial shows: " + AppsConsts.AD_MOB_INTERSTITIAL_ID), log("Ads"));
	}

	@Test
	public void showAdLoadAdMobOnlyLogs()
	{
		start();
		fromNative("showAD", "LoadAdMob");
		fromNative("showAD", "other");
		// LoadAdMob only writes this one log line, and "other" adds nothing.
		assertEquals(List.of("Adsssssssss"), log("Adsssssssss"));
		assertTrue(log("Ads").isEmpty());
	}

	@Test
	public void isConnectingToInternetNeedsAConnectedNetwork()
	{
		Context context = start();
		// Robolectric's default active network counts as connected.
		assertTrue(NDKReciever.isConnectingToInternet(context));
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Every network is disconnected, not only the active one, so no connected network is left
		// for the check to find.
		for (NetworkInfo info : cm.getAllNetworkInfo())
			shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		assertFalse(NDKReciever.isConnectingToInternet(context));
	}
}
