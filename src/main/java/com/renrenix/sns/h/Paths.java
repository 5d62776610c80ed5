package com.renrenix.sns.h;

/**
 * Paths are appended after SERVER_ADDR by Request.toHttpRequest, so each starts with "/". Some
 * share a value and differ only by HTTP method: UPDATE_MYPROFILE (PUT) and QUERY_MYPROFILE (GET)
 * are the same path, as are POST_FRIEND and QUERY_GUANZHU_FANS.
 */
public class Paths {
	/** post 话题 */
	public static final String POST_THREAD = "/v1/thread";
	/** post 话题回复 */
	public static final String POST_REPLY = "/v1/post";
	/** post 登录 */
	public static final String POST_LOGIN = "/v1/login";
	/** post 注册 */
	public static final String POST_REGISTER = "/v1/register";

	/** post 退出 向服务器注销，清除session */
	public static final String POST_LOGOUT = "/v1/logout";
	
	/** post 关注 或 取消关注 */
	public static final String POST_FRIEND = "/v1/friend";

	/** post 喜欢 或 隐藏 */
	public static final String POST_LIKE = "/v1/like";
	/** post 收藏 或 取消 */
	public static final String POST_FAV = "/v1/fav";
	
	/** post 提交推送状态 */
	public static final String POST_PUSHSTATUS = "/v1/settingPush";
	
	/** post 绑定 */
	public static final String BIND_UMENG="/v1/bindUmeng";
	
	/** get upyun临时凭证 */
	public static final String GET_UPYUNIMG="/v1/upyunImg";
	
	/**get 话题列表*/
	public static final String GET_POSTLIST="/v1/postlist";
	
	/**get 验证码*/
	public static final String GET_VALIDA="/v1/verification";
	
	/**get 版本更新*/
	public static final String GET_UPDRAGE="/v1/appUpdate";
	
	/**get tag列表页*/
	public static final String GET_TAGS="/v1/tags";
	
	/**get tagList Tag搜索*/
	public static final String GET_TAGLIST="/v1/tagsList";
	
	/**get  动态信息*/
	public static final String DONGTAI_TIXING="/v1/dynamicInfo";
	/**put  更新我的资料*/
	public static final String UPDATE_MYPROFILE="/v1/userinfo";
	/**put  修改密码*/
	public static final String CHANGE_PASSWORD="/v1/userpassword";
	
	/**get  检查token码是否有效*/
	public static final String CHECK_REGISTERTICKET="/v1/registerTicket";
	
	/**get  获得分享的信息*/
	public static final String GET_SHARE="/v1/threadShare";
	/**post  添加tag*/
	public static final String POST_ADDTAGS="/v1/addTag";
	/**post  pintag*/
	public static final String POST_PINTAG="/v1/pinTag";
	
	/** get 个人信息 */
	public static final String QUERY_MYPROFILE = "/v1/userinfo";
	/** get 关注列表 */
	public static final String QUERY_GUANZHU_FANS = "/v1/friend";
	
}
