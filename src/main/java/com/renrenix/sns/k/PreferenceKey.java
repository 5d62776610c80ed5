/*
 * Holds the key names used with the app's SharedPreferences file. A constant's name and its stored
 * value can differ, as with userId, so lookups should go through these constants rather than
 * retyped literals. XUser reads and writes userId, username, password, imgUrl and telephone
 * through them.
 */
package com.renrenix.sns.k;

/**
 * SharedPreferences的 KEY值
 * 
 */
public class PreferenceKey {

	/**
	 * Key names stored in the "renrenix" preferences file; renaming one loses the values saved under
	 * the old key.
	 */
	public static final String isFirstUse = "isFirstUse";
	public static final String isLogin = "isLogin";
	public static final String isLoginout = "isLoginout";

	/**
	 * Stored under "uId", not "userId"; XUser.getInstanceInited reads 0 when it is missing.
	 */
	public static final String userId = "uId";
	public static final String username = "username";
	/**
	 * XUser reads this key at startup, and setPassword removes it.
	 */
	public static final String password = "password";
	public static final String imgUrl = "imgUrl";

	public static final String telephone = "telephone";
	public static final String toKen = "toKen";
	public static final String channelid = "channelid";
	public static final String device_token = "device_token";

	public static final String webCookie_ = "webCookie_";
	public static final String webHost_ = "webHost_";

	public static final String apkVersionCode = "apkVersionCode";
	public static final String apkVersionName = "apkVersionName";
	public static final String apkVersionUrl = "apkVersionUrl";
	public static final String apkVersionDescUrl = "apkVersionDescUrl";
	
	public static final String countryList_ = "countryList_";
	public static final String latamdateEnable = "latamdateEnable";

}
