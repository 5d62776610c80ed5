/*
 * Builds and runs the app's calls to its /v1 HTTP API, one QTask subclass per user action such as
 * login, registration, password recovery, posting, replying, likes, favourites, follows, tags,
 * profile, push settings and feedback. Each task starts from getInstance, which makes sure the
 * shared Controller is loaded and returns a new Request preset with act=1. The task then adds its
 * own params and calls mController.execute, passing the bean class used to read the reply, or
 * null. Most tasks then put the Response into a Bundle under mResponse_MSG and pass it to
 * appContext.sendMessage with a receiver, given as a class or a class name, and a message id.
 * Several tasks read the login token from the "toKen" preference and, when it comes back as the ""
 * default, skip the network and send a locally built Response with status 401.
 */
package com.renrenix.sns.m;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.renrenix.sns.a.ChangePasswordActivity;
import com.renrenix.sns.a.MyProfileEditActivity;
import com.renrenix.sns.a.PostActivity;
import com.renrenix.sns.a.Setting_AdviceActivity;
import com.renrenix.sns.a.TagsChooseActivity;
import com.renrenix.sns.b.DongTaiBean;
import com.renrenix.sns.b.FansListBean;
import com.renrenix.sns.b.LoginBean;
import com.renrenix.sns.b.MyProfileBean;
import com.renrenix.sns.b.PostBean;
import com.renrenix.sns.b.PostListBean;
import com.renrenix.sns.b.PushBean;
import com.renrenix.sns.b.RegisterBean;
import com.renrenix.sns.b.ReplyListBean;
import com.renrenix.sns.b.TagBean;
import com.renrenix.sns.b.TagListBean;
import com.renrenix.sns.b.TicketBean;
import com.renrenix.sns.b.VersionBean;
import com.renrenix.sns.b.YoupaiyunBean;
import com.renrenix.sns.f.FindPasswordFragment_First;
import com.renrenix.sns.f.FindPasswordFragment_Second;
import com.renrenix.sns.f.GuanZhuOrFansListFragment;
import com.renrenix.sns.f.LoginFragment;
import com.renrenix.sns.f.Register1Fragment;
import com.renrenix.sns.f.Register2Fragment;
import com.renrenix.sns.f.ReplyListFragment;
import com.renrenix.sns.f.SpaceFragment_Child;
import com.renrenix.sns.f.SpaceFragment_Child2;
import com.renrenix.sns.h.Controller;
import com.renrenix.sns.h.Request;
import com.renrenix.sns.h.Request.Method;
import com.renrenix.sns.h.Response;
import com.renrenix.sns.o.HttpRequestException;
import com.renrenix.sns.o.MessageId;
import com.renrenix.sns.o.QTask;
import com.renrenix.sns.u.GetDriver;

/**
 * Each task declares its own mRequeste and mResponse, so tasks running at the same time keep
 * their params and replies apart; only the Controller is shared.
 */
public class StartManager {

	/**
	 * Set only inside getInstance and read by every runHttpTask, so getInstance has to run before
	 * mController.execute in each task, or execute is called on a null field.
	 */
	private static Controller mController;
	private static Request mRequeste;
	private static Response<?> mResponse;

	/**
	 * Bundle key under which each task stores its Response; a receiver reads the reply back with
	 * this same key.
	 */
	public static final String mResponse_MSG = "mResponse";

	/**
	 * Creates a new Request on every call, so params never carry over from one task to another,
	 * and presets act=1 as the default action. Tasks that need a different action add their own
	 * act param afterwards: FindPasswordGetVerification adds "2", and ChangePassword adds its act
	 * field.
	 */
	public static Request getInstance(Method method, String relativePath) {
		if (mController == null) {
			mController = Controller.getInstance();
		}
		Request rq = new Request(method, relativePath);
		rq.addParam("act", "1");
		return rq;
	}

	public static class Register extends QTask {
		private String password;

		private String nickname;
		private String phoneNumber;
		private String ticket;

		/**
		 * The argument order is password, phone, ticket, nickname, which differs from the field
		 * order, so callers must follow this signature.
		 */
		public Register(String password, String phoneNumber, String ticket, String nickname) {
			this.password = password;
			this.phoneNumber = phoneNumber;
			this.ticket = ticket;
			this.nickname = nickname;

		}

		@Override
		public void runHttpTask() throws HttpRequestException {
			Request mRequeste;
			Response<?> mResponse;
			mRequeste = getInstance(Method.POST, "/v1/register");
			mRequeste.addParam("password", password);
			mRequeste.addParam("mobile", phoneNumber);
			mRequeste.addParam("ticket", ticket);
			mRequeste.addParam("nickname", nickname);

			// The reply is read as RegisterBean. The whole Response, not just the bean, goes into
			// the Bundle, which putSerializable only accepts because Response is Serializable.
			mResponse = mController.execute(mRequeste, RegisterBean.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable(mResponse_MSG, mResponse);
			appContext.sendMessage(Register2Fragment.class, Register2Fragment.REGISTER, bundle);
		}

	}

	// ------//
	// Login//
	// ------//

	public static class LoginAction extends QTask {
		private String password;
		private String phoneNumber;

		/**
		 * Takes the phone first and the password second, the reverse of Register's order.
		 */
		public LoginAction(String phoneNumber, String password) {
			this.phoneNumber = phoneNumber;
			this.password = password;
		}

		@Override
		public void runHttpTask() throws HttpRequestException {
			Request mRequeste;
			Response<?> mResponse;
			mRequeste = getInstance(Method.POST, "/v1/login");
			mRequeste.addParam("mobile", phoneNumber);
			mRequeste.addParam("password", password);

			// The reply is read as LoginBean and always goes to LoginFragment under NT_START,
			// whichever screen started the task.
			mResponse = mController.execute(mRequeste, LoginBean.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable(mResponse_MSG, mResponse);
			appContext.sendMessage(LoginFragment.class, LoginFragment.NT_START, bundle);

		}

	}

	// ---------//
	// FindPass //
	// ---------//
	public static class FindPasswordGetVerification extends QTask {
		private String phoneNumber;

		public FindPasswordGetVerification(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		@Override
		public void runHttpTask() throws HttpRequestException {
			Request mRequeste;
			Response<?> mResponse;

			// Same endpoint as GetVerification; the request differs only by this extra act=2,
			// added after the preset act=1, and the reply goes to a different receiver.
			mRequeste = StartManager.getInstance(Method.GET, "/v1/verification");
			mRequeste.addParam("mobile", phoneNumber);
			mRequeste.addParam("act", "2");

			// A null bean class means no payload type is supplied, so the receiver can only rely
			// on the Response's own fields, such as status.
			mResponse = mController.execute(mRequeste, null);

			Bundle bundle = new Bundle();
			bundle.putSerializable(mResponse_MSG, mResponse);
			appContext.sendMessage(FindPasswordFragment_First.class, FindPasswordFragment_First.NT_START, bundle);
		}

	}

	public static class FindPasswordTicket extends QTask {
		private String phoneNumber;
		private String ticketCode;

		public FindPasswordTicket(String phoneNumber, String ticketCode) {
			this.phoneNumber = phoneNumber;
			this.ticketCode = ticketCode;
		}

		@Override
		public void runHttpTask() throws HttpRequestException {
			Request mRequeste;
			Response<?> mResponse;

			// Sends the same request as GetRegisterTicket; only the receiver differs, here
			// FindPasswordFragment_Second under NT_START.
			mRequeste = StartManager.getInstance(Method.GET, "/v1/registerTicket");
			mRequeste.addParam("mobile", phoneNumber);
			mRequeste.addParam("ticketCode", ticketCode);

			mResponse = mController.execute(mRequeste, TicketBean.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable(mResponse_MSG, mResponse);

			appContext.sendMessage(FindPasswordFragment_Second.class, FindPasswordFragment_Second.NT_START, bundle);
		}

	}

	public static class FindPasswordCreateNewPassword extends QTask {
		private String destClassName;

		private String newpwd;
		private String phoneNumber;
		private String ticket;

		/**
		 * The receiver is passed by class name, so whichever screen starts this task can receive
		 * the reply.
		 */
		public FindPasswordCreateNewPassword(String destClassName, String ticket, String newpwd,
				String phoneNumber) {
			this.destClassName = destClassName;
			this.newpwd = newpwd;
			this.ticket = ticket;
			this.phoneNumber = phoneNumber;
		}

		@Override
		public void runHttpTask() throws HttpRequestException {
			Request mRequeste;
			Response<?> mResponse;
			mRequeste = getInstance(Method.POST, "/v1/userpassword");
			// act=2 is the ticket mode described in ChangePassword. Unlike there, no tokenkey is
			// sent; the ticket and mobile number take its place.
			mRequeste.addParam("act", "2");
			mRequeste.addParam("ticket", ticket);
			mRequeste.addParam("newpwd", newpwd);
			mRequeste.addParam("mobile", phoneNumber);

			mResponse = mController.execute(mRequeste, null);
			Bundle bundle = new Bundle();
			bundle.putSerializable(mResponse_MSG, mResponse);
			// The bare id 100000 is what the receiver must match. getTags sends the same number to
			// TagsChooseActivity, so the two replies can only be told apart by their receiver.
			appContext.sendMessage(destClassName, 100000, bundle);
		}
	}

	// ---------------- //
	// change password //
	// --------------- //
	public static class ChangePassword extends QTask {
		private String destClassName;
		private String oldpwd;
		private String newpwd;
		private int act;
		private String ticket;

		/**
		 * act picks the mode: 1 sends oldpwd and 2 sends ticket. The credential for the other mode
		 * may be null or empty and is then left out.
		 */
		public ChangePassword(String destClassName, int act, String ticket, String oldpwd, String newpwd) {
			this.destClassName = destClassName;
			this.oldpwd = oldpwd;
			this.newpwd = newpwd;
			this.act = act;
			this.ticket = ticket;
		}

		@Override
		public void runHttpTask() throws HttpRequestException {
			Request mRequeste;
			Response<?> mResponse;
			mRequeste = StartManager.getInstance(Method.POST, "/v1/userpassword");
			// The token comes from the "toKen" preference, with "" as the fallback when the key is
			// absent.
			String tokenkey = appContext.getPreference().getString("toKen", "");
			// Compares against the "" literal also passed as the getString fallback. Only when the
			// token differs from it is the request built and sent; otherwise the else branch
			// builds a local 401.
			if (tokenkey != "") {
				mRequeste.addParam("tokenkey", tokenkey);
				// act 1: change with old password, act 2: change with ticket
				mRequeste.addParam("act", act + "");
				// oldpwd is added only for act 1 and only when non-empty, so act 1 with an empty
				// old password is sent without it.
				if (act == 1 && oldpwd != null && !oldpwd.equals(""))
					mRequeste.addParam("oldpwd", oldpwd);
				if (act == 2 && ticket != null && !ticket.equals(""))
					mRequeste.addParam("ticket", ticket);
				// newpwd is sent for every act value, including values other than 1 and 2.
				mRequeste.addParam("newpwd", newpwd);
				mResponse = mController.execute(mRequeste, null);
			} else {
				// This local 401 response lets the receiver treat a missing token like a server
				// rejection.
				mResponse = new Response<Object>();
				mResponse.status = 401;
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable(mResponse_MSG, mResponse);

			// The reply goes to the named class but uses ChangePasswordActivity's message id, so
			// any receiver must handle NT_CHANGE_PASSWORD.
			appContext.sendMessage(destClassName, ChangePasswordActivity.NT_CHANGE_PASSWORD, bundle);
		}

	}

	// ----------- //
	// Register 1 //
	// ----------//

	public static class GetVerification extends QTask {
		private String phoneNumber;

		public GetVerification(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		@Override
		public void runHttpTask() throws HttpRequestException {
			Request mRequeste;
			Response<?> mResponse;

			// Requests a verification code for the phone with only the preset act=1. The reply has
			// no bean and goes to Register1Fragment under GET_VERI.
			mRequeste = getInstance(Method.GET, "/v1/verification");
			mRequeste.addParam("mobile", phoneNumber);

			mResponse = mController.execute(mRequeste, null);
			Bundle bundle = new Bundle();
			bundle.putSerializable(mResponse_MSG, mResponse);
			appContext.sendMessage(Register1Fragment.class, Register1Fragment.GET_VERI, bundle);
		}

	}

	public static class GetRegisterTicket extends QTask {
		private String phoneNumber;
		private String ticketCode;

		public GetRegisterTicket(String phoneNumber, String ticketCode) {
			this.phoneNumber = phoneNumber;
			this.ticketCode = ticketCode;
		}

		@Override
		public void runHttpTask() throws HttpRequestException {
			Request mRequeste;
			Response<?> mResponse;

			// Sends the phone and ticketCode and reads the reply as TicketBean; Register1Fragment
			// receives it under SUBMIT_VERI.
			mRequeste = StartManager.getInstance(Method.GET, "/v1/registerTicket");
			mRequeste.addParam("mobile", phoneNumber);
			mRequeste.addParam("ticketCode", ticketCode);

			mResponse = mController.execute(mRequeste, TicketBean.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable(mResponse_MSG, mResponse);

			appContext.sendMessage(Register1Fragment.class, Register1Fragment.SUBMIT_VERI, bundle);
		}

	}

	// ----------- //
	// Tags choose //
	// ----------//

	public static class getTags extends QTask {
		private String post;

		public getTags(String post) {
			this.post = post;
		}

		@Override
		public void runHttpTask() throws HttpRequestException {
			Request mRequeste;
			Response<?> mResponse;

			mRequeste = StartManager.getInstance(Method.POST, "/v1/tags");
			// post is optional: null sends no post param, so the request carries only act=1. An
			// empty string is not null and is still sent.
			if (post != null)
				mRequeste.addParam("post", post);

			// The reply is read as TagBean, the same bean AddTags and PinTagORNot use.
			mResponse = mController.execute(mRequeste, TagBean.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable(mResponse_MSG, mResponse);

			// Hard-coded id 100000. AddTags uses 100001 for the same activity, so the activity
			// tells a list reply from an add reply by this number.
			appContext.sendMessage(TagsChooseActivity.class, 100000, bundle);
		}

	}

	// ------------------------//
	// get image upload token //
	// ------------------------//
	public static class getUpYunImg extends QTask {
		private String tokenkey;
		private String destCalssName;

		/**
		 * An empty or null tokenkey makes the task fall back to the stored token when it runs.
		 */
		public getUpYunImg(String destCalssName, String tokenkey) {
			this.destCalssName = destCalssName;
			this.tokenkey = tokenkey;
		}

		@Override
		public void runHttpTask() throws HttpRequestException {
			Request mRequeste;
			Response<?> mResponse;
			// Both the "" literal and null lead to the preference read; a token passed in by the
			// caller is used as is.
			if (tokenkey == "" || tokenkey == null)
				tokenkey = appContext.getPreference().getString("toKen", "");

			// With no token, no request is built and the receiver gets a local 401, as in the
			// other token-guarded tasks.
			if (tokenkey == "") {
				mResponse = new Response<Object>();
				mResponse.status = 401;

			} else {
				mRequeste = StartManager.getInstance(Method.POST, "/v1/upyunImg");
				mRequeste.addParam("tokenkey", tokenkey);
				// The reply is read as YoupaiyunBean, the bean also used for PostContent and
				// ReplyPostContent replies.
				mResponse = mController.execute(mRequeste, YoupaiyunBean.class);
			}

			Bundle bundle = new Bundle();
			bundle.putSerializable(mResponse_MSG, mResponse);
			appContext.sendMessage(destCalssName, MessageId.GET_UPYUNIMG, bundle);
		}

	}

	public static class PostContent extends QTask {
		private String tokenkey;

		/**
		 * The "" default is overwritten by the constructor, possibly with null, which runHttpTask
		 * then skips.
		 */
		private String tags = "";
		private String post;
		private int imgback;

		public PostContent(String post, String tags, int imgback) {
			this.post = post;
			this.tags = tags;
			this.imgback = imgback;

		}

		@Override
		public void runHttpTask() throws HttpRequestException {
			Request mRequeste;
			Response<?> mResponse;
			tokenkey = appContext.getPreference().getString("toKen", "");

			mRequeste = StartManager.getInstance(Method.POST, "/v1/thread");
			// Empty or null post text and tags are left out rather than sent as empty params.
			if (post != null && !post.equals("")) {
				mRequeste.addParam("post", post);
			}
			if (tags != null && !tags.equals("")) {
				mRequeste.addParam("tags", tags);
			}
			// imgback is sent on every call, as text; for example 0 becomes "0".
			mRequeste.addParam("imgback", imgback + "");
			
			// A missing token does not stop the post here: the request is sent without tokenkey,
			// and the server reply decides the outcome.
			if (tokenkey != "") { mRequeste.addParam("tokenkey", tokenkey); }
				
			mResponse = mController.execute(mRequeste, YoupaiyunBean.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable(mResponse_MSG, mResponse);
			// The reply always goes to PostActivity under POST_MSG, whichever screen started the
			// task.
			appContext.sendMessage(PostActivity.class, PostActivity.POST_MSG, bundle);
		}

	}

	/**
	 * Adds a tag and sends the answer to TagsChooseActivity as message 100001.
	 */
	public static class AddTags extends QTask {

		private String tagtitle;

		public AddTags(String tagtitle) {
			this.tagtitle = tagtitle;
		}

		@Override
		public void runHttpTask() throws HttpRequestException {
			Request mRequeste;
			Response<?> mResponse;

			// Only tagtitle is added on top of the preset act=1, and no token is sent.
			mRequeste = StartManager.getInstance(Method.POST, "/v1/addTag");

			mRequeste.addParam("tagtitle", tagtitle);

			mResponse = mController.execute(mRequeste, TagBean.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable(mResponse_MSG, mResponse);
			appContext.sendMessage(TagsChooseActivity.class, 100001, bundle);
		}

	}

	public static class QueryGuanZhuOrFansList extends QTask {
		/**
		 * act is sent exactly as given. page and pagesize are always sent, even when 0.
		 */
		private int page, pagesize, act, uid;

		private String tokenKey;
		private String classname;

		public QueryGuanZhuOrFansList(int act, int page, int pagesize, int uid, String classname) {
			this.act = act;
			this.page = page;
			this.pagesize = pagesize;
			this.uid = uid;
			this.classname = classname;
		}

		@Override
		public void runHttpTask() throws HttpRequestException {
			Request mRequeste;
			Response<?> mResponse;
			mRequeste = StartManager.getInstance(Method.GET, "/v1/friend");
			// A uid of 0 means no uid param is sent; any other value, including a negative one, is
			// sent.
			if (uid != 0)
				mRequeste.addParam("uid", uid + "");
			mRequeste.addParam("act", act + "");
			tokenKey = appContext.getPreference().getString("toKen", "");
			// The token is optional: without it the list is still requested, only without
			// tokenkey.
			if (tokenKey != "" && tokenKey != null)
				mRequeste.addParam("tokenkey", tokenKey);
			mRequeste.addParam("page", page + "");
			mRequeste.addParam("pagesize", pagesize + "");
			mResponse = mController.execute(mRequeste, FansListBean.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable(mResponse_MSG, mResponse);
			// The receiver comes from classname, but the id is GuanZhuOrFansListFragment's
			// constant, so that receiver must handle NT_QUERY_GUANZHU_FANS.
			appContext.sendMessage(classname, GuanZhuOrFansListFragment.NT_QUERY_GUANZHU_FANS, bundle);
		}

	}

	// -------------- //
	// get post list //
	// -------------//
	public static class GetPostList extends QTask {
		private String tokenkey;
		private int act, page, pagesize, tagid, uid;
		private String classname;
		private String className;

		/**
		 * The argument order is act, tagid, uid, page, pagesize, classname. tagid is read only
		 * when act is 2, and uid only when act is 3.
		 */
		public GetPostList(int act, int tagid, int uid, int page, int pagesize, String classname) {
			className = classname;
			this.act = act;
			this.page = page;
			this.pagesize = pagesize;
			this.tagid = tagid;
			this.classname = classname;
			this.uid = uid;
		}

		@Override
		public void runHttpTask() throws HttpRequestException {
			Request mRequeste;
			Response<?> mResponse;
			mRequeste = getInstance(Method.GET, "/v1/postlist");
			SharedPreferences sp = appContext.getPreference();
			tokenkey = sp.getString("toKen", "");
			// A uid of 0 or below is replaced by the stored "uId", or -1 if none is stored. For
			// example, GetPostList(3, 0, 0, 1, 20, name) sends uid set to whatever is saved under
			// "uId".
			if (uid <= 0)
				uid = sp.getInt("uId", -1);

			// act decides which params follow. 1 adds none; 2 adds tagid with an optional token; 3
			// adds uid with an optional token. 4 and 5 add tokenkey even when it is ""; any other
			// value adds nothing.
			mRequeste.addParam("act", "" + act);

			if (act != 1) {
				if (act == 2) {
					mRequeste.addParam("tagid", "" + tagid);
					if (tokenkey != "")
						mRequeste.addParam("tokenkey", "" + tokenkey);
				} else if (act == 3) {
					mRequeste.addParam("uid", "" + uid);
					if (tokenkey != "")
						mRequeste.addParam("tokenkey", "" + tokenkey);
				} else if (act == 4) {
					mRequeste.addParam("tokenkey", "" + tokenkey);
				} else if (act == 5) {
					mRequeste.addParam("tokenkey", "" + tokenkey);
				}
			}
			// page and pagesize are sent only when positive, so 0 or a negative value leaves them
			// out of the query.
			if (page > 0)
				mRequeste.addParam("page", "" + page);
			if (pagesize > 0)
				mRequeste.addParam("pagesize", "" + pagesize);

			// Logs the query as sent, after uid has been filled in from preferences.
			Log.d("class: " + getClass().getName(), "act: " + act + "\\uid"
					+ uid + "\\tagid " + tagid + "\\page " + page + "\\pagesize " + pagesize
					+ "\\classname " + classname);

			mResponse = mController.execute(mRequeste, PostListBean.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable(mResponse_MSG, mResponse);
			// The reply is read as PostListBean and goes to the given classname under GET_POSTS.
			appContext.sendMessage(classname, MessageId.GET_POSTS, bundle);
		}

	}

	// ----------- //
	// get reply list//
	// ----------//
	public static class GetReplyList extends QTask {
		private String tokenkey;
		private int page, pagesize, tid;

		public GetReplyList(int page, int pagesize, int tid) {
			super();
			this.page = page;
			this.pagesize = pagesize;

			this.tid = tid;
		}

		@Override
		public void runHttpTask() throws HttpRequestException {
			Request mRequeste;
			Response<?> mResponse;
			tokenkey = appContext.getPreference().getString("toKen", "");
			// Requests one page of replies for the given tid. page, pagesize and tid are always
			// sent; the token only when present.
			mRequeste = StartManager.getInstance(Method.GET, "/v1/post");
			mRequeste.addParam("page", page + "");
			mRequeste.addParam("pagesize", pagesize + "");
			mRequeste.addParam("tid", tid + "");
			if (tokenkey != "")
				mRequeste.addParam("tokenkey", tokenkey);
			mResponse = mController.execute(mRequeste, ReplyListBean.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable(mResponse_MSG, mResponse);

			// Always reported to ReplyListFragment under REPLY_LIST_GET.
			appContext.sendMessage(ReplyListFragment.class, ReplyListFragment.REPLY_LIST_GET, bundle);
		}

	}

	// ---------- //
	// Reply post //
	// --------- //

	public static class ReplyPostContent extends QTask {
		private String tokenkey;
		private int tid, imgback;
		private String post;
		private String destClassName;

		/**
		 * The receiver comes first in the argument list, and the reply goes back to it under
		 * REPLY_POST.
		 */
		public ReplyPostContent(String destClassName, int tid, String post, int imgback) {
			this.destClassName = destClassName;
			this.tid = tid;
			this.post = post;
			this.imgback = imgback;
		}

		@Override
		public void runHttpTask() throws HttpRequestException {
			Request mRequeste;
			Response<?> mResponse;
			tokenkey = appContext.getPreference().getString("toKen", "");
			mRequeste = StartManager.getInstance(Method.POST, "/v1/post");
			// post is added without an empty check, unlike PostContent, which drops empty text.
			mRequeste.addParam("post", post);
			mRequeste.addParam("tid", "" + tid);
			mRequeste.addParam("imgback", imgback + "");
			if (tokenkey != "")
				mRequeste.addParam("tokenkey", tokenkey);
			mResponse = mController.execute(mRequeste, YoupaiyunBean.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable(mResponse_MSG, mResponse);
			appContext.sendMessage(destClassName, MessageId.REPLY_POST, bundle);
		}

	}

	// ---------- //
	// Share post //
	// --------- //
	public static class Share extends QTask {
		private String tokenkey;
		private int tid, type;

		/**
		 * type comes before tid in the argument list.
		 */
		public Share(int type, int tid) {
			this.type = type;
			this.tid = tid;
		}

		@Override
		public void runHttpTask() throws HttpRequestException {
			Request mRequeste;
			Response<?> mResponse;
			tokenkey = appContext.getPreference().getString("toKen", "");
			mRequeste = StartManager.getInstance(Method.POST, "/v1/threadShare");

			mRequeste.addParam("tid", "" + tid);
			mRequeste.addParam("type", "" + type);
			// tokenkey is added even when it is the "" fallback.
			mRequeste.addParam("tokenkey", tokenkey);
			// The Response is not passed on: no Bundle is built and no message is sent, so no
			// screen receives a reply from this task.
			mResponse = mController.execute(mRequeste, null);

		}
	}

	// --------------- //
	// Get post detail//
	// -------------- //

	public static class GetPostDetail extends QTask {
		private int tid;
		private String destClassName;
		private String tokenkey;

		public GetPostDetail(String destClassName, int tid) {
			this.destClassName = destClassName;
			this.tid = tid;
		}

		@Override
		public void runHttpTask() throws HttpRequestException {
			Request mRequeste;
			Response<?> mResponse;
			tokenkey = appContext.getPreference().getString("toKen", "");
			mRequeste = StartManager.getInstance(Method.GET, "/v1/thread");
			// The token is optional. Either way the detail is requested, read as PostBean, and
			// sent to the named receiver under GET_POST.
			if (!tokenkey.equals(""))
				mRequeste.addParam("tokenkey", tokenkey);
			mRequeste.addParam("tid", "" + tid);
			mResponse = mController.execute(mRequeste, PostBean.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable(mResponse_MSG, mResponse);

			appContext.sendMessage(destClassName, MessageId.GET_POST, bundle);
		}

	}

	// ------------- //
	// like or not //
	// ------------ //
	public static class LikeORNot extends QTask {
		private String tokenkey;
		private int act, tid;
		private String destClassName;

		public LikeORNot(String destClassName, int act, int tid) {
			this.destClassName = destClassName;
			this.act = act;
			this.tid = tid;
		}

		@Override
		public void runHttpTask() throws HttpRequestException {
			Request mRequeste;
			Response<?> mResponse;
			tokenkey = appContext.getPreference().getString("toKen", "");
			mRequeste = StartManager.getInstance(Method.POST, "/v1/like");
			// act and tid are added before the token check, but with no token the request is never
			// executed and a 401 is sent instead.
			mRequeste.addParam("act", act + "");
			mRequeste.addParam("tid", tid + "");

			if (tokenkey != "") {
				mRequeste.addParam("tokenkey", tokenkey);
				// The reply is read as PostBean; FavORNot and FriendORNot read theirs the same
				// way.
				mResponse = mController.execute(mRequeste, PostBean.class);
			} else {
				mResponse = new Response<Object>();
				mResponse.status = 401;

			}
			Bundle bundle = new Bundle();
			bundle.putSerializable(mResponse_MSG, mResponse);

			appContext.sendMessage(destClassName, MessageId.LIKE, bundle);
		}

	}

	// ------------ //
	// Fav or not //
	// ----------//
	public static class FavORNot extends QTask {
		private String tokenkey;
		private int act, tid;
		private String classname;

		/**
		 * Arguments are act, tid, classname, while LikeORNot takes the receiver first.
		 */
		public FavORNot(int act, int tid, String classname) {
			this.act = act;
			this.tid = tid;
			this.classname = classname;
		}

		@Override
		public void runHttpTask() throws HttpRequestException {
			Request mRequeste;
			Response<?> mResponse;
			tokenkey = appContext.getPreference().getString("toKen", "");
			mRequeste = StartManager.getInstance(Method.POST, "/v1/fav");
			mRequeste.addParam("act", act + "");
			mRequeste.addParam("tid", tid + "");
			// Same guard as LikeORNot: without a token the receiver gets a local 401 under FAV.
			if (tokenkey != "") {
				mRequeste.addParam("tokenkey", tokenkey);
				mResponse = mController.execute(mRequeste, PostBean.class);
			} else {
				mResponse = new Response<Object>();
				mResponse.status = 401;

			}
			Bundle bundle = new Bundle();
			bundle.putSerializable(mResponse_MSG, mResponse);

			appContext.sendMessage(classname, MessageId.FAV, bundle);
		}

	}

	// ------------ //
	// friend or not //
	// ------------ //
	public static class FriendORNot extends QTask {
		private String tokenkey;
		private int act, uid;
		private String classname;

		public FriendORNot(int act, int uid, String classname) {
			this.act = act;
			this.uid = uid;
			this.classname = classname;
		}

		@Override
		public void runHttpTask() throws HttpRequestException {
			Request mRequeste;
			Response<?> mResponse;
			tokenkey = appContext.getPreference().getString("toKen", "");
			// Sends a POST to the same path QueryGuanZhuOrFansList reads with GET, carrying act
			// and the target uid.
			mRequeste = StartManager.getInstance(Method.POST, "/v1/friend");
			mRequeste.addParam("act", act + "");
			mRequeste.addParam("uid", uid + "");
			// Guarded by the token like LikeORNot; the reply or the local 401 goes to classname
			// under FRIEND.
			if (tokenkey != "") {
				mRequeste.addParam("tokenkey", tokenkey);
				mResponse = mController.execute(mRequeste, PostBean.class);
			} else {
				mResponse = new Response<Object>();
				mResponse.status = 401;
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable(mResponse_MSG, mResponse);

			appContext.sendMessage(classname, MessageId.FRIEND, bundle);
		}

	}

	// ----------------- //
	// check app update //
	// ---------------- //
	public static class update extends QTask {
		private String destClassName;

		public update(String destClassName) {

			this.destClassName = destClassName;
		}

		@Override
		public void runHttpTask() throws HttpRequestException {
			Request mRequeste;
			Response<?> mResponse;
			mRequeste = StartManager.getInstance(Method.GET, "/v1/appUpdate");
			// type=1 and act=1 are both fixed; act repeats the value getInstance already preset.
			mRequeste.addParam("type", "1");
			mRequeste.addParam("act", "1");
			// The reply is read as VersionBean and goes to the named receiver under NT_UPDATE.
			mResponse = mController.execute(mRequeste, VersionBean.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable(mResponse_MSG, mResponse);

			appContext.sendMessage(destClassName, MessageId.NT_UPDATE, bundle);
		}

	}

	// ------------------------- //
	// bind push device token //
	// ------------------------ //
	public static class BindUmeng extends QTask {
		/**
		 * All four strings are filled in at run time from preferences and GetDriver, so the task
		 * takes no constructor arguments.
		 */
		private String tokenkey, deviceToken, channelid, appver;
		/**
		 * act and type are fixed at 1 and never reassigned.
		 */
		private int act = 1, type = 1;

		@Override
		public void runHttpTask() throws HttpRequestException {
			Request mRequeste;
			Response<?> mResponse;
			tokenkey = appContext.getPreference().getString("toKen", "");
			deviceToken = appContext.getPreference().getString("device_token", "");
			channelid = appContext.getPreference().getString("channelid", "");
			// GetDriver built on appContext supplies the version string sent as appver.
			appver = new GetDriver(appContext).getVersion();
			mRequeste = StartManager.getInstance(Method.POST, "/v1/bindUmeng");
			mRequeste.addParam("act", act + "");
			mRequeste.addParam("type", type + "");
			// Every value is sent as read, including the "" fallbacks for absent preferences.
			mRequeste.addParam("tokenkey", tokenkey);
			mRequeste.addParam("device_token", deviceToken);
			mRequeste.addParam("channelid", channelid);
			mRequeste.addParam("appver", appver);

			mResponse = mController.execute(mRequeste, null);
			// A Bundle is built, but no message is sent, so no screen is told the result.
			Bundle bundle = new Bundle();
			bundle.putSerializable(mResponse_MSG, mResponse);
		}

	}

	// ------------------- //
	// push setting state //
	// ------------------ //

	public static class PostPushSetting extends QTask {
		private int act, pushfriend, pushpost;

		private String tokenkey;
		private String destClassName;

		/**
		 * A negative pushfriend or pushpost is left out of the request, so passing -1 for one lets
		 * a caller send only the other.
		 */
		public PostPushSetting(String destClassName, int act, int pushfriend, int pushpost) {
			this.act = act;
			this.destClassName = destClassName;
			this.pushfriend = pushfriend;
			this.pushpost = pushpost;
		}

		@Override
		public void runHttpTask() throws HttpRequestException {
			Request mRequeste;
			Response<?> mResponse;

			tokenkey = appContext.getPreference().getString("toKen", "");

			// With no token the request is never built, and the receiver gets a local 401 under
			// POST_PUSH_SETTING.
			if (tokenkey == "") {
				mResponse = new Response<Object>();
				mResponse.status = 401;
			} else {
				mRequeste = StartManager.getInstance(Method.POST, "/v1/settingPush");
				mRequeste.addParam("tokenkey", tokenkey);
				mRequeste.addParam("act", act + "");
				if (pushfriend >= 0)
					mRequeste.addParam("pushfriend", pushfriend + "");
				if (pushpost >= 0)
					mRequeste.addParam("pushpost", pushpost + "");
				// The reply is read as PushBean.
				mResponse = mController.execute(mRequeste, PushBean.class);

			}

			Bundle bundle = new Bundle();
			bundle.putSerializable(mResponse_MSG, mResponse);
			appContext.sendMessage(destClassName, MessageId.POST_PUSH_SETTING, bundle);

		}
	}

	// -------//
	// Edit ME //
	// ------//

	/* query my profile */

	public static class QueryMyProfile extends QTask {
		private String destClassName;
		private int uId;

		/**
		 * A uId of 0 means the profile of the uid stored in preferences.
		 */
		public QueryMyProfile(String destClassName, int uId) {
			this.destClassName = destClassName;
			this.uId = uId;
		}

		@Override
		public void runHttpTask() throws HttpRequestException {
			Request mRequeste;
			Response<?> mResponse;
			SharedPreferences sp = appContext.getPreference();
			// 0 is replaced by the stored "uId", which is itself 0 if none is stored.
			if (uId == 0)
				uId = sp.getInt("uId", 0);
			String tokenkey = sp.getString("toKen", "");
			mRequeste = StartManager.getInstance(Method.GET, "/v1/userinfo");
			// uid and the token are added before the guard, so the built request is only discarded
			// in the 401 case.
			mRequeste.addParam("uid", uId + "");
			if (tokenkey != "")
				mRequeste.addParam("tokenkey", tokenkey);
			// The call is skipped only when there is neither a token nor a uid. For example, uId 0
			// with nothing stored and no token gives a local 401, while uId 42 without a token is
			// still queried, just without tokenkey.
			if (tokenkey == "" && uId == 0) {
				mResponse = new Response<Object>();
				mResponse.status = 401;
			} else {
				mResponse = mController.execute(mRequeste, MyProfileBean.class);

			}

			Bundle bundle = new Bundle();
			bundle.putSerializable(mResponse_MSG, mResponse);

			appContext.sendMessage(destClassName, MessageId.QUERY_MYPROFILE, bundle);
		}
	}

	public static class UpdateMyProfile extends QTask {

		private int btype, gender;
		private String nickname;
		private String signature;

		/**
		 * Zero or negative btype and gender, and null or empty strings, are left out of the
		 * request, so a caller can update only some of the fields.
		 */
		public UpdateMyProfile(String nickname, int btype, int gender, String signature) {

			this.nickname = nickname;
			this.btype = btype;
			this.gender = gender;
			this.signature = signature;
		}

		@Override
		public void runHttpTask() throws HttpRequestException {
			Request mRequeste;
			Response<?> mResponse;
			// The request is created before the token check; in the 401 case it is never executed.
			mRequeste = StartManager.getInstance(Method.POST, "/v1/userinfo");
			String tokenkey = appContext.getPreference().getString("toKen", "");

			if (tokenkey == "") {
				mResponse = new Response<Object>();
				mResponse.status = 401;
			} else {

				mRequeste.addParam("tokenkey", tokenkey);
				if (nickname != null && !nickname.equals(""))
					mRequeste.addParam("nickname", nickname);
				if (btype > 0)
					mRequeste.addParam("btype", btype + "");
				if (gender > 0)
					mRequeste.addParam("gender", gender + "");
				if (signature != null && !signature.equals(""))
					mRequeste.addParam("signature", signature);
				mResponse = mController.execute(mRequeste, null);
			}

			Bundle bundle = new Bundle();
			bundle.putSerializable(mResponse_MSG, mResponse);

			// Always reported to MyProfileEditActivity under UPDATE_MYPROFILE.
			appContext.sendMessage(MyProfileEditActivity.class, MessageId.UPDATE_MYPROFILE, bundle);
		}

	}

	/*-------------//
	  Get my dong tai//
	 -------------*/

	public static class DongTai extends QTask {
		private int act, page, pagesize, type;
		
		
		private String tokenkey;

		public DongTai(int act, int page, int pagesize, int type) {
			this.act = act;
			this.page = page;
			this.pagesize = pagesize;
			this.type = type;
		}

		@Override
		public void runHttpTask() throws HttpRequestException {
			Request mRequeste;
			Response<?> mResponse;
			tokenkey = appContext.getPreference().getString("toKen", "");
			mRequeste = StartManager.getInstance(Method.GET, "/v1/dynamicInfo");
			mRequeste.addParam("act", act + "");
			mRequeste.addParam("type", type + "");
			mRequeste.addParam("page", page + "");
			mRequeste.addParam("pagesize", pagesize + "");
			// All four ints are added first. With an empty token the request is not executed, and
			// SpaceFragment_Child gets a local 401.
			if (tokenkey.equals("")) {
				mResponse = new Response<Object>();
				mResponse.status = 401;

			} else {
				mRequeste.addParam("tokenkey", tokenkey);

				mResponse = mController.execute(mRequeste, DongTaiBean.class);

			}

			Bundle bundle = new Bundle();
			bundle.putSerializable(mResponse_MSG, mResponse);

			appContext.sendMessage(SpaceFragment_Child.class, SpaceFragment_Child.NT_GET_DONGTAI, bundle);
		}
	}

	/*-------------//
	  get my ti xing//
	 -------------*/

	public static class TiXing extends QTask {
		private int act, page, pagesize, type;
		private String tokenkey;

		public TiXing(int act, int page, int pagesize, int type) {
			this.act = act;
			this.page = page;
			this.pagesize = pagesize;
			this.type = type;
		}

		@Override
		public void runHttpTask() throws HttpRequestException {
			Request mRequeste;
			Response<?> mResponse;
			tokenkey = appContext.getPreference().getString("toKen", "");
			// Same endpoint and params as DongTai, but the token is sent unchecked, with no 401
			// shortcut. The reply, also read as DongTaiBean, goes to SpaceFragment_Child2 under
			// NT_GET_TIXING.
			mRequeste = StartManager.getInstance(Method.GET, "/v1/dynamicInfo");
			mRequeste.addParam("act", act + "");
			mRequeste.addParam("type", type + "");
			mRequeste.addParam("page", page + "");
			mRequeste.addParam("pagesize", pagesize + "");
			mRequeste.addParam("tokenkey", tokenkey);

			mResponse = mController.execute(mRequeste, DongTaiBean.class);

			Bundle bundle = new Bundle();
			bundle.putSerializable(mResponse_MSG, mResponse);

			appContext.sendMessage(SpaceFragment_Child2.class, SpaceFragment_Child2.NT_GET_TIXING, bundle);
		}
	}

	/*------------------//
	tags list//
	------------------*/

	public static class GetTagList extends QTask {
		/**
		 * The constructor overwrites every default; only tokenkey keeps "" when null is passed in.
		 */
		private int pagesize = 0, page = 0, uid = 0, type = 0, act;
		private String tokenkey = "";
		private String classname;

		/**
		 * Unlike most tasks, the token comes from the caller rather than from preferences, and
		 * null becomes "".
		 */
		public GetTagList(String tokenkey, int pagesize, int page, int uid, int type, int act,
				String classname) {
			if (tokenkey != null)
				this.tokenkey = tokenkey;
			this.classname = classname;
			this.pagesize = pagesize;
			this.page = page;
			this.uid = uid;
			this.type = type;
			this.act = act;
		}

		@Override
		public void runHttpTask() throws HttpRequestException {
			Request mRequeste;
			Response<?> mResponse;
			mRequeste = StartManager.getInstance(Method.GET, "/v1/tagsList");
			mRequeste.addParam("pagesize", pagesize + "");
			mRequeste.addParam("page", page + "");
			mRequeste.addParam("type", type + "");
			if (tokenkey != "")
				mRequeste.addParam("tokenkey", tokenkey);
			// uid is sent only for act 2; other act values request tags without a user.
			if (act == 2) {
				mRequeste.addParam("uid", uid + "");
			}
			// act is added last, after the preset act=1.
			mRequeste.addParam("act", act + "");
			// The reply is read as TagListBean and goes to the given classname under
			// NT_GET_TAGSLIST.
			mResponse = mController.execute(mRequeste, TagListBean.class);

			Bundle bundle = new Bundle();
			bundle.putSerializable(mResponse_MSG, mResponse);

			appContext.sendMessage(classname, MessageId.NT_GET_TAGSLIST, bundle);
		}

	}

	/*--------//
	 pin tag or not//
	 --------*/
	public static class PinTagORNot extends QTask {
		private String tokenkey;
		private int act, tagid;
		private String classname;
		/**
		 * -1 marks that no list position was given; the three-argument constructor leaves it at
		 * -1.
		 */
		private int pos = -1;

		public PinTagORNot(int act, int tagid, int pos, String classname) {
			this.act = act;
			this.tagid = tagid;
			this.classname = classname;
			this.pos = pos;
		}

		public PinTagORNot(int act, int tagid, String classname) {
			this.act = act;
			this.tagid = tagid;
			this.classname = classname;

		}

		@Override
		public void runHttpTask() throws HttpRequestException {
			Request mRequeste;
			Response<?> mResponse;
			tokenkey = appContext.getPreference().getString("toKen", "");
			mRequeste = StartManager.getInstance(Method.POST, "/v1/pinTag");
			mRequeste.addParam("act", act + "");
			mRequeste.addParam("tagid", tagid + "");
			if (tokenkey != "") {
				mRequeste.addParam("tokenkey", tokenkey);
			}
			mResponse = mController.execute(mRequeste, TagBean.class);
			Bundle bundle = new Bundle();
			// pos and act go into the Bundle only when a position was given, so the receiver gets
			// back which position and action the reply is for. With -1, only the Response is sent.
			if (pos != -1) {
				bundle.putInt("pos", pos);
				bundle.putInt("act", act);
			}
			bundle.putSerializable(mResponse_MSG, mResponse);

			appContext.sendMessage(classname, MessageId.NT_PINTAG_OR_CANCEL, bundle);
		}

	}


	/*--------//
	 feedback//
	 --------*/
	public static class Advice extends QTask {
		private String content;

		public Advice(String content) {
			this.content = content;
		}

		@Override
		public void runHttpTask() throws HttpRequestException {
			Request mRequeste;
			Response<?> mResponse;

			mRequeste = StartManager.getInstance(Method.POST, "/v1/feedback");
			// content and the stored token are sent unchecked, so an absent token goes out as ""
			// rather than producing a local 401.
			mRequeste.addParam("content", content);
			mRequeste.addParam("tokenkey", appContext.getPreference().getString("toKen", ""));
			mResponse = mController.execute(mRequeste, null);
			Bundle bundle = new Bundle();
			bundle.putSerializable(mResponse_MSG, mResponse);
			// 800 is the message id Setting_AdviceActivity must match for feedback replies.
			appContext.sendMessage(Setting_AdviceActivity.class, 800, bundle);
		}
	}
}
