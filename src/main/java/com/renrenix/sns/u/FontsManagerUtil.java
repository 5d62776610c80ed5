package com.renrenix.sns.u;

/**<p><pre>
 *    自定义控件字体生成管理类
 * </pre></p>
 * <p><pre>
 *    描     述：控件字体统一管理者
 * </pre></p>
 */
public class FontsManagerUtil {

}
