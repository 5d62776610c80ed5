package com.renrenix.sns.u;

/**<p><pre>
 *    描     述：封装字符串工具类方法
 * </pre></p>
 */
public class StringUtils {
	/**
	 * Never returns null: null becomes "", and any other value loses surrounding whitespace.
	 */
	public static String valueOf(String str){
		return str != null ? str.trim() : "";
	}
}
