package com.renrenix.sns.u;

import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

/**<p><pre>
 *    验证工具类
 * </pre></p>
 * <p><pre>
 *    描          述：封装输入框验证操作
 * </pre></p>
 */
public class VerifyUtil {
	
	/**
	 * 
	 * 此方法描述的是：验证输入框不为空
	 * @param cxt
	 * @param edit
	 * @param msgRes
	 * @return boolean
	 */
	public static boolean verifyNotEmpty( Context cxt, EditText edit, int msgRes ){
		String msg = cxt.getResources().getString( msgRes );
		return verifyNotEmpty(cxt, edit, msg);
	}
	
	/**
	 * 
	 * 此方法描述的是：验证输入框不为空
	 * @param ctx
	 * @param edit
	 * @param msg
	 * @return boolean
	 */
	public static boolean verifyNotEmpty( Context ctx, EditText edit, String msg){
		boolean valid = false;
		// A null field returns false without showing any message or moving focus.
		if( edit != null ){
			// The text is trimmed, so input of only whitespace counts as empty.
			String input = edit.getText().toString().trim();
			if( input.length() > 0 ){
				valid = true;
			}else{
				// Focus goes to the empty field so the user lands on the input to fix.
				edit.requestFocus();
				Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
				edit.requestFocus();
			}
		}
		return valid ;
	}
	
	
	/**
	 * 
	 * 此方法描述的是：验证两个输入框内容相同
	 * @param ctx
	 * @param edit1
	 * @param edit2
	 * @param msgRes
	 * @return boolean
	 */
	public static boolean verifyEquals( Context ctx, EditText edit1, EditText edit2, int msgRes ){
		String msg = ctx.getResources().getString(msgRes);
		return verifyEquals( ctx, edit1, edit2, msg);
	}
	
	/**
	 * 
	 * 此方法描述的是：验证两个输入框内容相同
	 * @param ctx
	 * @param edit1
	 * @param edit2
	 * @param msg
	 * @return boolean
	 */
	public static boolean verifyEquals( Context ctx, EditText edit1, EditText edit2, String msg ){
		boolean valid = false;
		if( edit1 != null && edit2 != null ){
			String str1 = edit1.getText().toString().trim();
			String str2 = edit2.getText().toString().trim();
			// Both texts are trimmed before comparing, so values that differ only in surrounding
			// spaces count as equal. On mismatch, focus and the message go to the second field.
			if( str1.equals(str2) ){
				valid = true;
			}else{
				edit2.requestFocus();
				ViewUtil.toast(ctx, msg);
				edit2.requestFocus();
			}
		}
		return valid ;
	}
	
	
	/**
	 * 
	 * 此方法描述的是：验证输入框内容与字符串相同
	 * @param ctx
	 * @param edit
	 * @param str
	 * @param msgRes
	 * @return boolean
	 */
	public static boolean verifyEquals( Context ctx, EditText edit, String str, int msgRes ){
		 String msg = ctx.getString(msgRes);
		 return verifyEquals(ctx, edit, str, msg);
	}
	
	/**
	 * 
	 * 此方法描述的是：验证输入框内容与字符串相同
	 * @param ctx
	 * @param edit
	 * @param str
	 * @param msg
	 * @return boolean
	 */
	public static boolean verifyEquals( Context ctx, EditText edit, String str, String msg ){
		boolean valid = false;
		if( edit != null ){
			// Only the input is trimmed; str is compared exactly as given, and a null str never
			// matches.
			String input = edit.getText().toString().trim();
			if( input.equals(str) ){
				valid = true;
			}else{
				edit.requestFocus();
				// Unlike the two-field check, this shows a long toast directly instead of using
				// ViewUtil.toast.
				Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
			}
		}
		return valid;
	}
}
