/*
 * Holds app-wide static settings: a settable reference to the main activity, logging and
 * test-purchase switches, ad unit ids, the key under which message parameters travel as JSON, and
 * product ids. FB_TEXT is built when the class initialises, so NewbornPuppyBirth.app_context must
 * be set before code first reads a non-constant field such as ENABLE_LOG or contxt.
 */
package com.dorrotec.NewbornPuppyBirth;

public class AppsConsts 
{
	public static NewbornPuppyBirth contxt			=	null;
	public static boolean ENABLE_LOG				=	true;
	public static boolean TEST_PURCHASE				=	false;
	
	/* Facebook App ID */
	public static final String FB_ID	=	"YOUR_FACEBOOK_APP_ID";
	
	/* Bundle Id */
	public static final String BUNDLE_ID	=	"bundleid";

	public static final String PROJECT_NAME	=	"IceCreamMaker";
	
	/* Facebook Text */ 
	public static final String FB_TEXT 	=	"Hey Folks, try out our new game Plane Wash. Wash the dirt from the plane and make it shine by using the tools available. Isn't it exciting? So what are you waiting for, download it now for free and enjoy!!" +
											"Hurry Download Now https://play.google.com/store/apps/details?id=" +NewbornPuppyBirth.app_context.getPackageName();
	
	
	public static final String AD_MOB_BANNER_ID = "YOUR_ADMOB_BANNER_UNIT_ID";
	public static final String AD_MOB_INTERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
	/**
	 * LOAD_ADMOB_INTER and LOAD_ADMOB are the values showAD compares, ignoring case, against its
	 * incoming parameter.
	 */
	public static final String LOAD_ADMOB_INTER = "loadAdmobInter";
	public static final String LOAD_ADMOB = "loadADMob";	


	/* Shopping Consts */
	public static final String kUnlockKochi = "beardsalon_unlock_kochi";
	public static final String kUnlockShirts = "beardsalon_unlock_shirts";
	public static final String kUnlockMoches = "beardsalon_unlock_moches";
	public static final String kUnlockBeards = "beardsalon_unlock_beards";
	public static final String kUnlockGlasses = "beardsalon_unlock_glasses";
}
