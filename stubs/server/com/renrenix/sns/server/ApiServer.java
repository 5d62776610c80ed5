/*
 * Stands in, for tests, for the app's API server (http://HOST/api/v1/...), for UpYun's form upload API
 * and image host (POST /<bucket> with policy, signature and file; GET /<bucket><save-key>) and for the
 * SMS gateway (a code "sent" is printed and kept for lastCode). Everything lives in memory.
 */
package com.renrenix.sns.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ApiServer implements HttpHandler {
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final String BUCKET = "renrenix";
	private static final String[] EXT = { "", "jpg", "gif", "png" };

	private final SecureRandom random = new SecureRandom();
	private final String secret = new BigInteger(64, random).toString(16);
	private final Gson gson = new GsonBuilder().serializeNulls().create();
	private HttpServer server;

	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, String> tickets = new HashMap<String, String>();
	private final Map<String, Integer> tokens = new HashMap<String, Integer>();
	private final List<User> users = new ArrayList<User>();
	private final List<Topic> topics = new ArrayList<Topic>();
	private final List<String> tags = new ArrayList<String>();
	private final List<Event> events = new ArrayList<Event>();
	private final List<Object[]> releases = new ArrayList<Object[]>();
	private final List<String> feedback = new ArrayList<String>();
	private final List<Integer> shares = new ArrayList<Integer>();
	/** "friend" uid->uid, "like"/"fav" uid->tid, "pin" uid->tagid; oldest first */
	private final Map<String, List<int[]>> rels = new HashMap<String, List<int[]>>();

	static class User {
		int uid, gender, btype, pushfriend = 1, pushpost = 1;
		String mobile, pwd, nickname, signature = "", face;
	}

	/** a thread, or a reply (tid = the thread's) */
	static class Topic {
		int tid, uid, time;
		String post, img;
		List<Integer> tags = new ArrayList<Integer>();
		List<Topic> replies = new ArrayList<Topic>();
	}

	/** 1 uid1 followed uid2, 2 uid1 posted tid, 3 uid1 pinned tagid, 5 uid1 replied to uid2's tid */
	static class Event {
		int type, uid1, uid2, tid, tagid, time;
		String post;
	}

	public ApiServer() {
		for (String k : "friend like fav pin".split(" "))
			rels.put(k, new ArrayList<int[]>());
	}

	public void start() {
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.createContext("/", this);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized String lastCode(String mobile) {
		return codes.get(mobile);
	}

	public synchronized void addRelease(int code, String note, byte[] apk) {
		String key = "/apk/" + code + ".apk";
		files.put("/" + BUCKET + key, apk);
		releases.add(new Object[] { code, note, key });
	}

	public synchronized List<String> getFeedback() {
		return new ArrayList<String>(feedback);
	}

	/** the tids of the shares reported, oldest first */
	public synchronized List<Integer> getShares() {
		return new ArrayList<Integer>(shares);
	}

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> p = new HashMap<String, String>();
			Map<String, byte[]> parts = new HashMap<String, byte[]>();
			form(ex.getRequestURI().getRawQuery(), p);
			byte[] body = read(ex.getRequestBody());
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			if (ct != null && ct.startsWith("multipart/"))
				multipart(body, ct, p, parts);
			else
				form(new String(body, UTF8), p);
			boolean get = ex.getRequestMethod().equals("GET");
			if (path.startsWith("/api/v1/")) {
				Object[] a;
				try {
					a = api(path.substring(8), get, p);
				} catch (RuntimeException e) {
					e.printStackTrace();
					a = r(400, "参数错误", null);
				}
				if (a == null)
					send(ex, 404, "text/plain", "not found".getBytes(UTF8));
				else
					send(ex, 200, "application/json", json(m("status", a[0], "message", m("msg", a[1]), "result", a[2])));
			} else if (!get && path.equals("/" + BUCKET)) {
				upload(ex, p, parts.get("file"));
			} else if (files.containsKey(path)) {
				String type = URLConnection.guessContentTypeFromName(path);
				send(ex, 200, type == null ? "application/octet-stream" : type, files.get(path));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(UTF8));
			}
		} finally {
			ex.close();
		}
	}

	@SuppressWarnings("unchecked")
	private Object[] api(String name, boolean get, Map<String, String> p) {
		User me = p.containsKey("tokenkey") ? tokens.containsKey(p.get("tokenkey")) ? user(tokens.get(p.get("tokenkey"))) : null : null;
		if (p.containsKey("tokenkey") && me == null)
			return r(401, "请先登录", null);
		int viewer = me == null ? 0 : me.uid, act = i(p, "act", 1);
		boolean needMe = !get && !name.equals("login") && !name.equals("register") && !name.equals("userpassword")
				&& !name.equals("tags") && !name.equals("addTag") || name.equals("dynamicInfo")
				|| name.equals("postlist") && act >= 4;
		if (needMe && me == null)
			return r(401, "请先登录", null);
		if (name.equals("login")) {
			User u = byMobile(s(p, "mobile"));
			if (u == null || !u.pwd.equals(s(p, "password")))
				return r(400, "手机号或密码错误", null);
			return r(200, "登录成功", m("uid", u.uid, "tokenkey", token(u)));
		} else if (name.equals("verification")) {
			String mobile = s(p, "mobile");
			if (mobile.isEmpty())
				return r(400, "请输入手机号", null);
			if ((byMobile(mobile) == null) == (act == 2))
				return r(400, act == 2 ? "该手机号未注册" : "该手机号已注册", null);
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(mobile, code);
			System.out.println("SMS to " + mobile + ": " + code);
			return r(200, "验证码已发送", null);
		} else if (name.equals("registerTicket")) {
			String mobile = s(p, "mobile");
			if (!s(p, "ticketCode").equals(codes.get(mobile)))
				return r(400, "验证码错误", null);
			codes.remove(mobile);
			String ticket = new BigInteger(128, random).toString(16);
			tickets.put(ticket, mobile);
			return r(200, "验证成功", m("ticket", ticket));
		} else if (name.equals("register")) {
			String mobile = s(p, "mobile");
			if (!mobile.equals(tickets.get(s(p, "ticket"))))
				return r(400, "验证已失效，请重新获取验证码", null);
			if (byMobile(mobile) != null)
				return r(400, "该手机号已注册", null);
			if (s(p, "password").isEmpty() || s(p, "nickname").trim().isEmpty())
				return r(400, "昵称和密码不能为空", null);
			tickets.remove(s(p, "ticket"));
			User u = new User();
			u.uid = users.size() + 1;
			u.mobile = mobile;
			u.pwd = s(p, "password");
			u.nickname = s(p, "nickname").trim();
			users.add(u);
			return r(200, "注册成功", m("uid", "" + u.uid, "tokenkey", token(u)));
		} else if (name.equals("userpassword")) {
			User u = me;
			if (act == 2) {
				u = byMobile(s(p, "mobile"));
				if (u == null || !u.mobile.equals(tickets.get(s(p, "ticket"))))
					return r(400, "验证已失效，请重新获取验证码", null);
				tickets.remove(s(p, "ticket"));
			} else if (me == null) {
				return r(401, "请先登录", null);
			} else if (!me.pwd.equals(s(p, "oldpwd"))) {
				return r(400, "原密码错误", null);
			}
			if (s(p, "newpwd").isEmpty())
				return r(400, "新密码不能为空", null);
			u.pwd = s(p, "newpwd");
			return r(200, "密码修改成功", null);
		} else if (name.equals("tags")) {
			List<Object> l = new ArrayList<Object>();
			for (int id = 1; id <= tags.size(); id++)
				l.add(tag(id, viewer));
			return r(200, "成功", l);
		} else if (name.equals("addTag")) {
			String title = s(p, "tagtitle").trim();
			if (title.isEmpty())
				return r(400, "标签不能为空", null);
			if (!tags.contains(title))
				tags.add(title);
			return r(200, "添加成功", tag(tags.indexOf(title) + 1, viewer));
		} else if (name.equals("upyunImg")) {
			me.face = "/face/" + viewer + ".jpg";
			return r(200, "成功", policy(me.face, 0));
		} else if (name.equals("thread") || name.equals("post")) {
			Topic t = name.equals("thread") && !get ? null : topic(i(p, "tid", 0));
			if (t == null && (get || name.equals("post")))
				return r(400, "帖子不存在", null);
			if (get && name.equals("thread"))
				return r(200, "成功", post(t, viewer));
			if (get) {
				List<Object> l = new ArrayList<Object>();
				for (int n = t.replies.size() - 1; n >= 0; n--) {
					Topic reply = t.replies.get(n);
					User u = user(reply.uid);
					l.add(m("tid", t.tid, "uid", u.uid, "timeline", reply.time, "nickname", u.nickname, "faceUrl",
							url(u.face), "post", reply.post));
				}
				return page(l, p);
			}
			int imgback = i(p, "imgback", 0);
			Topic n = new Topic();
			n.uid = viewer;
			n.time = now();
			n.post = s(p, "post");
			if (imgback < 0 || imgback >= EXT.length || n.post.trim().isEmpty() && imgback == 0)
				return r(400, "内容不能为空", null);
			if (t == null) {
				for (String id : s(p, "tags").split(","))
					if (!id.trim().isEmpty()) {
						if (i(id) < 1 || i(id) > tags.size())
							return r(400, "标签不存在", null);
						n.tags.add(i(id));
					}
				n.tid = topics.size() + 1;
				topics.add(n);
				event(2, viewer, 0, n.tid, 0, n.post);
			} else {
				n.tid = t.tid;
				t.replies.add(n);
				if (t.uid != viewer)
					event(5, viewer, t.uid, t.tid, 0, n.post);
			}
			if (imgback == 0)
				return r(200, t == null ? "发布成功" : "回复成功", m("tid", n.tid));
			n.img = (t == null ? "/thread/" + n.tid : "/reply/" + n.tid + "_" + t.replies.size()) + "." + EXT[imgback];
			return r(200, t == null ? "发布成功" : "回复成功", policy(n.img, n.tid));
		} else if (name.equals("like") || name.equals("fav")) {
			Topic t = topic(i(p, "tid", 0));
			if (t == null)
				return r(400, "帖子不存在", null);
			rel(name, viewer, t.tid, act == 1);
			return r(200, "成功", post(t, viewer));
		} else if (name.equals("friend")) {
			int uid = i(p, "uid", viewer);
			if (user(uid) == null)
				return r(uid == 0 ? 401 : 400, uid == 0 ? "请先登录" : "用户不存在", null);
			if (get) {
				List<Object> l = new ArrayList<Object>();
				for (int id : of("friend", uid, act != 2)) {
					User u = user(id);
					l.add(m("uid", id, "nickname", u.nickname, "signature", u.signature, "faceUrl", url(u.face),
							"friendStatus", has("friend", viewer, id)));
				}
				return page(l, p);
			}
			if (uid == viewer)
				return r(400, "不能关注自己", null);
			if (rel("friend", viewer, uid, act == 1))
				event(1, viewer, uid, 0, 0, null);
			return r(200, act == 1 ? "关注成功" : "已取消关注", m("uid", uid, "friend", has("friend", viewer, uid)));
		} else if (name.equals("postlist")) {
			int tagid = i(p, "tagid", 0), uid = i(p, "uid", 0);
			if (act == 2 && (tagid < 1 || tagid > tags.size()) || act == 3 && user(uid) == null)
				return r(400, "参数错误", null);
			List<Object> l = new ArrayList<Object>();
			if (act == 4)
				for (int tid : of("fav", viewer, true))
					l.add(post(topic(tid), viewer));
			for (int n = topics.size() - 1; n >= 0 && act != 4; n--) {
				Topic t = topics.get(n);
				boolean pinned = false;
				for (int id : t.tags)
					pinned |= has("pin", viewer, id);
				if (act == 1 || act == 2 && t.tags.contains(tagid) || act == 3 && t.uid == uid
						|| act == 5 && (t.uid == viewer || has("friend", viewer, t.uid) || pinned))
					l.add(post(t, viewer));
			}
			Object[] a = page(l, p);
			if (act == 2)
				((Map<String, Object>) a[2]).put("tag", tag(tagid, viewer));
			return a;
		} else if (name.equals("threadShare")) {
			if (topic(i(p, "tid", 0)) == null)
				return r(400, "帖子不存在", null);
			shares.add(i(p, "tid", 0));
			return r(200, "分享成功", null);
		} else if (name.equals("appUpdate")) {
			Object[] last = { 0, "", null };
			for (Object[] rel : releases)
				if ((Integer) rel[0] > (Integer) last[0])
					last = rel;
			return r(200, "成功", m("android", m("code", last[0], "url", url((String) last[2]), "note", last[1])));
		} else if (name.equals("bindUmeng")) {
			return r(200, "成功", null);
		} else if (name.equals("settingPush")) {
			if (act == 2) {
				me.pushfriend = i(p, "pushfriend", me.pushfriend);
				me.pushpost = i(p, "pushpost", me.pushpost);
			}
			return r(200, "成功", m("pushfriend", me.pushfriend, "pushpost", me.pushpost));
		} else if (name.equals("userinfo")) {
			if (!get) {
				if (!s(p, "nickname").isEmpty())
					me.nickname = s(p, "nickname");
				me.btype = i(p, "btype", me.btype);
				me.gender = i(p, "gender", me.gender);
				if (p.containsKey("signature"))
					me.signature = s(p, "signature");
				return r(200, "修改成功", null);
			}
			int uid = i(p, "uid", 0);
			User u = user(uid > 0 ? uid : viewer);
			if (u == null)
				return r(uid > 0 ? 400 : 401, uid > 0 ? "用户不存在" : "请先登录", null);
			int threads = 0;
			for (Topic t : topics)
				threads += t.uid == u.uid ? 1 : 0;
			return r(200, "成功", m("nickname", u.nickname, "face", url(u.face), "bodytype", u.btype, "threads", threads,
					"friends", of("friend", u.uid, true).size(), "fans", of("friend", u.uid, false).size(),
					"tfavtimes", of("fav", u.uid, true).size(), "pinTags", of("pin", u.uid, true).size(), "gender",
					u.gender, "friendStatus", has("friend", viewer, u.uid), "signature", u.signature));
		} else if (name.equals("dynamicInfo")) {
			boolean mine = i(p, "type", 1) == 2;
			List<Object> l = new ArrayList<Object>();
			for (int n = events.size() - 1; n >= 0; n--) {
				Event e = events.get(n);
				if (mine ? (e.type == 1 || e.type == 5) && e.uid2 == viewer : e.type != 5 && !(e.type == 1 && e.uid2 == viewer) && has("friend", viewer, e.uid1))
					l.add(dongTai(e, mine && e.type == 1 ? 4 : e.type, viewer));
			}
			Object[] a = page(l, p);
			((Map<String, Object>) a[2]).put("pageIndex", i(p, "page", 1));
			return a;
		} else if (name.equals("tagsList")) {
			int uid = i(p, "uid", 0);
			if (act == 2 && user(uid) == null)
				return r(400, "用户不存在", null);
			List<Object> l = new ArrayList<Object>();
			if (act == 2)
				for (int id : of("pin", uid, true))
					l.add(tag(id, viewer));
			for (int id = 1; act != 2 && id <= tags.size(); id++)
				l.add(tag(id, viewer));
			return page(l, p);
		} else if (name.equals("pinTag")) {
			int tagid = i(p, "tagid", 0);
			if (tagid < 1 || tagid > tags.size())
				return r(400, "标签不存在", null);
			if (rel("pin", viewer, tagid, act == 1))
				event(3, viewer, 0, 0, tagid, null);
			return r(200, act == 1 ? "订阅成功" : "已取消订阅", tag(tagid, viewer));
		} else if (name.equals("feedback")) {
			if (s(p, "content").trim().isEmpty())
				return r(400, "内容不能为空", null);
			feedback.add(s(p, "content"));
			return r(200, "感谢您的反馈", null);
		}
		return null;
	}

	/**
	 * This stub checks only the MD5 signature over policy, "&" and secret, then stores the file
	 * under the policy's save-key exactly as written; UpYun's form API also requires an expiration
	 * in the policy and expands placeholders such as {year} in the save-key.
	 */
	private void upload(HttpExchange ex, Map<String, String> p, byte[] file) throws IOException {
		String policy = s(p, "policy");
		if (!md5(policy + "&" + secret).equals(s(p, "signature"))) {
			send(ex, 403, "application/json", json(m("code", 403, "message", "signature not correct")));
		} else if (file == null) {
			send(ex, 400, "application/json", json(m("code", 400, "message", "file not found")));
		} else {
			String key = (String) gson.fromJson(new String(Base64.getDecoder().decode(policy), UTF8), Map.class).get("save-key");
			files.put("/" + BUCKET + key, file);
			send(ex, 200, "application/json", json(m("code", 200, "message", "ok", "url", key, "time", now())));
		}
	}

	private Map<String, Object> policy(String key, int tid) {
		String policy = Base64.getEncoder().encodeToString(json(m("bucket", BUCKET, "save-key", key)));
		return m("policy", policy, "signature", md5(policy + "&" + secret), "bucket", BUCKET, "tid", tid);
	}

	private Map<String, Object> post(Topic t, int viewer) {
		User u = user(t.uid);
		List<Object> l = new ArrayList<Object>();
		for (int id : t.tags)
			l.add(tag(id, viewer));
		return m("tid", t.tid, "uid", t.uid, "type", 1, "liketimes", of("like", t.tid, false).size(), "replies",
				t.replies.size(), "timeline", t.time, "nickname", u.nickname, "faceUrl", url(u.face), "post", t.post,
				"img", url(t.img), "like", has("like", viewer, t.tid), "fav", has("fav", viewer, t.tid), "friend",
				has("friend", viewer, t.uid), "tags", l);
	}

	private Map<String, Object> tag(int id, int viewer) {
		int count = 0;
		for (Topic t : topics)
			count += t.tags.contains(id) ? 1 : 0;
		return m("tagid", id, "tagtitle", tags.get(id - 1), "tagcount", count, "pincount", of("pin", id, false).size(),
				"tagurl", "", "pin", has("pin", viewer, id));
	}

	private Map<String, Object> dongTai(Event e, int type, int viewer) {
		User u = user(e.uid1);
		Map<String, Object> d = m("type", type, "uid1", u.uid, "nickname1", u.nickname, "faceUrl1", url(u.face),
				"friend1Status", has("friend", viewer, u.uid), "tid", e.tid, "post", e.post, "timeline", e.time);
		if (e.type == 1) {
			User u2 = user(e.uid2);
			d.putAll(m("uid2", u2.uid, "nickname2", u2.nickname, "faceUrl2", url(u2.face), "friend2Status",
					has("friend", viewer, u2.uid)));
		} else if (e.type == 3) {
			d.putAll(m("tagid", e.tagid, "tagtitle", tags.get(e.tagid - 1), "pinStatus", has("pin", viewer, e.tagid)));
		}
		return d;
	}

	/** the page asked for; status 300 with no items past the end */
	private Object[] page(List<Object> l, Map<String, String> p) {
		int size = Math.max(i(p, "pagesize", 10), 1), from = (Math.max(i(p, "page", 1), 1) - 1) * size;
		if (from > 0 && from >= l.size())
			return r(300, "没有更多了", m("items", new ArrayList<Object>()));
		return r(200, "成功", m("items", new ArrayList<Object>(l.subList(from, Math.min(from + size, l.size())))));
	}

	private void event(int type, int uid1, int uid2, int tid, int tagid, String post) {
		Event e = new Event();
		e.type = type;
		e.uid1 = uid1;
		e.uid2 = uid2;
		e.tid = tid;
		e.tagid = tagid;
		e.post = post;
		e.time = now();
		events.add(e);
	}

	/** sets or clears a -> b; true when it was newly set */
	private boolean rel(String kind, int a, int b, boolean on) {
		boolean had = has(kind, a, b);
		for (int n = rels.get(kind).size() - 1; n >= 0 && had && !on; n--)
			if (rels.get(kind).get(n)[0] == a && rels.get(kind).get(n)[1] == b)
				rels.get(kind).remove(n);
		if (on && !had)
			rels.get(kind).add(new int[] { a, b });
		return on && !had;
	}

	private boolean has(String kind, int a, int b) {
		return of(kind, a, true).contains(b);
	}

	/** newest first: what x points to (forward) or who points to x */
	private List<Integer> of(String kind, int x, boolean forward) {
		List<Integer> l = new ArrayList<Integer>();
		List<int[]> all = rels.get(kind);
		for (int n = all.size() - 1; n >= 0; n--)
			if (all.get(n)[forward ? 0 : 1] == x)
				l.add(all.get(n)[forward ? 1 : 0]);
		return l;
	}

	private User user(int uid) {
		return uid > 0 && uid <= users.size() ? users.get(uid - 1) : null;
	}

	private Topic topic(int tid) {
		return tid > 0 && tid <= topics.size() ? topics.get(tid - 1) : null;
	}

	private User byMobile(String mobile) {
		for (User u : users)
			if (u.mobile.equals(mobile))
				return u;
		return null;
	}

	private String token(User u) {
		String t = new BigInteger(128, random).toString(16);
		tokens.put(t, u.uid);
		return t;
	}

	private String url(String key) {
		return key == null ? "" : "http://127.0.0.1:" + getPort() + "/" + BUCKET + key;
	}

	private static int now() {
		return (int) (System.currentTimeMillis() / 1000);
	}

	private static Object[] r(int status, String msg, Object result) {
		return new Object[] { status, msg, result };
	}

	private static Map<String, Object> m(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int n = 0; n < kv.length; n += 2)
			m.put((String) kv[n], kv[n + 1]);
		return m;
	}

	private static String s(Map<String, String> p, String key) {
		return p.containsKey(key) ? p.get(key) : "";
	}

	private static int i(Map<String, String> p, String key, int def) {
		return s(p, key).trim().isEmpty() ? def : i(p.get(key));
	}

	private static int i(String s) {
		return Integer.parseInt(s.trim());
	}

	/** JSON with non-ASCII escaped, so it reads the same in any charset */
	private byte[] json(Object o) {
		StringBuilder sb = new StringBuilder();
		for (char c : gson.toJson(o).toCharArray())
			sb.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
		return sb.toString().getBytes(UTF8);
	}

	private static String md5(String s) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF8))));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length);
		ex.getResponseBody().write(b);
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;)
			out.write(b, 0, n);
		return out.toByteArray();
	}

	private static void form(String s, Map<String, String> p) throws IOException {
		if (s != null && !s.isEmpty())
			for (String kv : s.split("&")) {
				int eq = kv.indexOf('=');
				if (eq > 0)
					p.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
			}
	}

	/** text parts go to p, file parts to parts */
	private static void multipart(byte[] b, String ct, Map<String, String> p, Map<String, byte[]> parts) {
		byte[] boundary = ("--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(UTF8);
		byte[] crlf2 = "\r\n\r\n".getBytes(UTF8);
		for (int at = find(b, boundary, 0); at >= 0;) {
			int head = at + boundary.length + 2, body = find(b, crlf2, head), next = find(b, boundary, head);
			if (body < 0 || next < 0)
				break;
			String h = new String(b, head, body - head, UTF8);
			String name = h.replaceAll("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
			byte[] v = Arrays.copyOfRange(b, body + 4, next - 2);
			if (h.contains("filename="))
				parts.put(name, v);
			else
				p.put(name, new String(v, UTF8));
			at = next;
		}
	}

	private static int find(byte[] a, byte[] b, int from) {
		outer: for (int n = from; n <= a.length - b.length; n++) {
			for (int k = 0; k < b.length; k++)
				if (a[n + k] != b[k])
					continue outer;
			return n;
		}
		return -1;
	}
}
