/*
 * Holds the user's id, name, password and image URL in memory and writes changes back to the
 * preferences. getInstanceInited loads these values once from the "renrenix" preferences. The
 * public constructor loads nothing, so only getInstanceInited gives values backed by the
 * preferences. hasIdAndPassword is the check QTask uses on an UNLOGIN failure.
 */
package com.renrenix.sns.o;

import android.content.SharedPreferences;

import com.renrenix.sns.k.PreferenceKey;

/**
 * Cached login details; every setter except the password's writes straight through to
 * preferences with commit().
 */
public class XUser extends AppContextSupport {

	private int userId;
	private String username;
	private String password;
	private String imgUrl;

	public XUser(RenreNixApplication appContext) {
		super(appContext);
	}

	public static XUser getInstanceInited(RenreNixApplication appContext) {
		XUser user = new XUser(appContext);
		SharedPreferences sp = appContext.getPreference();
		// These defaults mark a missing login: id 0 and a null password make hasIdAndPassword
		// false, and imgUrl falls back to an empty string.
		user.userId = sp.getInt(PreferenceKey.userId, 0);
		user.username = sp.getString(PreferenceKey.username, null);
		user.password = sp.getString(PreferenceKey.password, null);
		user.imgUrl = sp.getString(PreferenceKey.imgUrl, "");
		return user;
	}

	public boolean hasIdAndPassword() {
		// Treats id 0 as absent, so both a non-zero id and a non-null password are needed.
		return userId != 0 && password != null;
	}

	/** 清除id和password */
	public void clearIdAndPassword() {
		userId = 0;
		password = null;
		// One editor removes both keys in a single commit.
		SharedPreferences.Editor editor = appContext.getPreferenceEditor();
		editor.remove(PreferenceKey.userId);
		editor.remove(PreferenceKey.password);
		editor.commit();
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
		// commit writes to storage before it returns, on the calling thread.
		appContext.getPreferenceEditor().putInt(PreferenceKey.userId, userId).commit();
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
		appContext.getPreferenceEditor().putString(PreferenceKey.username, username).commit();
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		// After a restart, getInstanceInited therefore finds no password, so hasIdAndPassword
		// stays false until this is called again.
		this.password = password;
		// 密码只留在内存里，不写入偏好设置
		appContext.getPreferenceEditor().remove(PreferenceKey.password).commit();
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
		appContext.getPreferenceEditor().putString(PreferenceKey.imgUrl, imgUrl).commit();
	}
	
	public String getTelephone(){
		// Not cached in a field; it is read from preferences on every call and is "" when unset.
		return appContext.getPreference().getString(PreferenceKey.telephone, "");
	}
	
	public void setTelephone(String telephone){
		appContext.getPreferenceEditor().putString(PreferenceKey.telephone, telephone).commit();
	}

	public void setUsernameAndPassword(String username, String password) {
		// Uses two separate editors and commits, with the username saved first.
		setUsername(username);
		setPassword(password);
	}

	/**
	 * Saves the id; the password is kept in memory only.
	 */
	public void setUserIdAndPassword(int userId, String password) {
		setUserId(userId);
		setPassword(password);
	}

}
