// Stand-in for the forum web site (www/passport.libaclub.com) and the update host
// (www.appmaker.example): one HTTP server on port 80 of the address that the hosts file gives
// www.libaclub.com (127.0.0.1 in stubs/hosts), told apart by the Host header, that
// renders its pages from the small data below and from the replies posted to it.
package com.zenmenix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class ForumServer {
	/** The version the update config announces; the app's versionCode is 10. */
	public static volatile int updateVersion = 1;

	static final int PER_PAGE = 5, LIST_PAGE = 4;
	static final String HOST = "http://www.libaclub.com", HTML = "text/html; charset=utf-8";
	static final String[] AUTHORS = {"房东小李", "装修达人", "路人甲"};
	static HttpServer server;
	/**
	 * Threads, replies and login sessions live only in these static collections. Anything posted
	 * is lost when the JVM exits, unlike the site, which keeps its posts.
	 */
	static final Map<Integer, Topic> threads = new LinkedHashMap<>();
	static final Map<Integer, String> forums = Map.of(113, "购房讨论", 4, "装修讨论");
	static final Set<String> sessions = new HashSet<>();
	static final int[][] HOT = {{1001, 2001, 1002}, {1003, 2002}};
	static int nextPostId = 50001;

	/** A thread; each post is {postId, author, authorId, time, html}. */
	static final class Topic {
		int id, forum, views;
		String title;
		final List<String[]> posts = new ArrayList<>();
	}

	static {
		thread(1001, 113, "三页长帖：首付和贷款怎么安排", 15);
		thread(1002, 113, "浦东新房还是内环二手", 3);
		thread(1003, 113, "看房时要注意什么", 2);
		thread(1004, 113, "公积金贷款额度问题", 2);
		thread(1005, 113, "学区房值不值", 2);
		thread(1006, 113, "交房验收的经验", 2);
		thread(2001, 4, "装修预算怎么控制", 3);
		thread(2002, 4, "地板选实木还是复合", 2);
		List<String[]> p = threads.get(1001).posts;
		p.get(0)[4] += "<br><img src='" + HOST + "/img/1.png'>";
		p.get(2)[4] += "<br><img src='" + HOST + "/img/2.png'>";
	}

	static void thread(int id, int forum, String title, int count) {
		Topic t = new Topic();
		t.id = id;
		t.forum = forum;
		t.title = title;
		t.views = 10 * count;
		threads.put(id, t);
		for (int i = 0; i < count; i++) {
			int a = (id + i) % 3;
			String text = i == 0 ? "这是《" + title + "》的正文。" : "第" + i + "楼的回复内容。";
			t.posts.add(new String[] {"" + nextPostId++, AUTHORS[a], "" + (10001 + a),
					String.format("2026-12-01 %02d:%02d", 10 + i / 60, i % 60), text});
		}
	}

	public static synchronized void start() {
		if (server != null) {
			return;
		}
		try {
			final HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("www.libaclub.com"), 80), 0);
			s.createContext("/", ForumServer::handle);
			s.setExecutor(r -> {
				Thread t = new Thread(r, "forum-stand-in");
				t.setDaemon(true);
				t.start();
			});
			// The dispatcher thread inherits daemon status from the thread that starts it.
			Thread starter = new Thread(s::start);
			starter.setDaemon(true);
			starter.start();
			starter.join();
			server = s;
		} catch (IOException | InterruptedException e) {
			throw new IllegalStateException("cannot serve on port 80", e);
		}
	}

	static synchronized void handle(HttpExchange x) throws IOException {
		try {
			String host = String.valueOf(x.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
			String path = x.getRequestURI().getPath();
			if (host.equals("passport.libaclub.com") && path.equals("/login.php")) {
				login(x);
			} else if (host.equals("www.appmaker.example") && path.equals("/bkyd/android/liba.xml")) {
				send(x, 200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?><update><version>"
						+ updateVersion + "</version><message>新版本修正了一些问题</message><url>"
						+ "http://www.appmaker.example/bkyd/android/liba.apk</url></update>");
			} else if (host.equals("www.appmaker.example") && path.equals("/bkyd/android/liba.apk")) {
				// The package served is a few bytes, not an installable APK.
				send(x, 200, "application/vnd.android.package-archive", new byte[] {'P', 'K', 3, 4, 20, 0, 0, 0});
			} else if (host.equals("www.libaclub.com")) {
				site(x, path);
			} else {
				send(x, 404, HTML, "<h1>404</h1>");
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(x, 500, HTML, "<h1>500</h1>");
		}
	}

	static void site(HttpExchange x, String path) throws IOException {
		Matcher m;
		if (path.equals("/") || path.equals("/index.htm") || path.equals("/hot_2.htm")) {
			int hot = path.equals("/hot_2.htm") ? 1 : 0;
			StringBuilder b = head("热帖");
			if (hot == 0) {
				b.append("<div class='ui-crumbs-more'><a class='fn-link' href='/hot_2.htm'>更多</a></div>");
			}
			List<Topic> list = new ArrayList<>();
			for (int id : HOT[hot]) {
				list.add(threads.get(id));
			}
			send(x, 200, HTML, topics(b, list).append("</body></html>").toString());
		} else if ((m = Pattern.compile("/f_(\\d+)(?:_(\\d+))?\\.htm").matcher(path)).matches() && forums.containsKey(num(m.group(1)))) {
			int forum = num(m.group(1));
			List<Topic> all = new ArrayList<>();
			for (Topic t : threads.values()) {
				if (t.forum == forum) {
					all.add(t);
				}
			}
			int pages = ceil(all.size(), LIST_PAGE), page = clamp(m.group(2), pages);
			StringBuilder b = head(forums.get(forum)).append("<div class='ui-paging'>");
			for (int i = 1; i <= pages; i++) {
				b.append(String.format("<a href='/f_%d_%d.htm'>%2$d</a>", forum, i));
			}
			if (page < pages) {
				b.append(String.format("<a class='ui-paging-next' href='/f_%d_%d.htm'>下一页</a>", forum, page + 1));
			}
			b.append("</div>");
			topics(b, all.subList((page - 1) * LIST_PAGE, Math.min(page * LIST_PAGE, all.size())));
			send(x, 200, HTML, b.append("</body></html>").toString());
		} else if ((m = Pattern.compile("/t_(\\d+)_(\\d+)(?:_(\\d+))?\\.htm").matcher(path)).matches()
				&& threads.containsKey(num(m.group(2))) && threads.get(num(m.group(2))).forum == num(m.group(1))) {
			Topic t = threads.get(num(m.group(2)));
			t.views++;
			send(x, 200, HTML, page(t, clamp(m.group(3), ceil(t.posts.size(), PER_PAGE))));
		} else if ((m = Pattern.compile("/img/([12])\\.png").matcher(path)).matches()) {
			// Every image URL gives a generated gradient instead of the picture a post links to.
			send(x, 200, "image/png", png(num(m.group(1))));
		} else if (path.equals("/reply") && x.getRequestMethod().equals("POST")) {
			reply(x);
		} else {
			send(x, 404, HTML, "<h1>404</h1>");
		}
	}

	static StringBuilder topics(StringBuilder b, List<Topic> list) {
		b.append("<ul class='ui-list'>");
		for (Topic t : list) {
			String[] first = t.posts.get(0), last = t.posts.get(t.posts.size() - 1);
			b.append(String.format("<li><div class='ui-list-item-title'><a class='fn-highlight' href='/t_%d_%d.htm'>%s</a></div>"
					+ "<div class='ui-list-item-click'>访问:%d<span>回复:%d</span></div><div class='ui-list-item-author'>作者:"
					+ "<a href='/u/%s'>%s</a></div><div class='ui-list-item-reply'>最后回复:%s %s</div></li>", t.forum, t.id,
					t.title, t.views, t.posts.size() - 1, first[2], first[1], last[1], last[3]));
		}
		return b.append("</ul>");
	}

	static String page(Topic t, int page) {
		int pages = ceil(t.posts.size(), PER_PAGE);
		String prefix = "/t_" + t.forum + "_" + t.id + "_";
		StringBuilder b = head(t.title).append(String.format("<div class='ui-box-head'><h1>%s</h1></div><div class='ui-paging'>", t.title));
		for (int i = 1; i <= pages; i++) {
			b.append(String.format("<a href='%s%d.htm'>%d</a>", prefix, i, i));
		}
		b.append("<span class='ui-paging-info'>第<span class='fn-highlight'>" + page + "</span>页</span>");
		if (page < pages) {
			b.append(String.format("<a class='ui-paging-next' href='%s%d.htm'>下一页</a>", prefix, page + 1));
		}
		b.append("</div><div class='ui-box-content'>");
		for (int i = (page - 1) * PER_PAGE; i < Math.min(page * PER_PAGE, t.posts.size()); i++) {
			String[] p = t.posts.get(i);
			// The anchor must come right before its topic block: the parser reads the post id from it.
			b.append(String.format("<a name='%s'></a><div class='ui-topic'><div class='ui-topic-author'><a class='ui-topic-author-name' "
					+ "href='/u/%s'>%s</a></div><div class='ui-topic-operate'><div class='fn-left'>%s</div></div><div class='ui-topic-content'>"
					+ "%s</div><div class='repay'><a class='replyto' href='#' data-replyid='%1$s'>回复</a></div><div class='ui-topic-foot'>"
					+ "<span class='ui-dropdown-self'>%s</span></div></div>", p[0], p[2], p[1], p[3], p[4], i == 0 ? "楼主" : "第" + i + "楼"));
		}
		b.append("</div><form class='ui-box-content' method='post' action='/reply'>");
		for (String[] input : new String[][] {{"quick", "1"}, {"topicId", "" + t.id}, {"forumId", "" + t.forum}}) {
			b.append(String.format("<input type='hidden' name='%s' id='%1$s' value='%s'>", input[0], input[1]));
		}
		return b.append("<textarea name='content'></textarea></form></body></html>").toString();
	}

	static void login(HttpExchange x) throws IOException {
		Map<String, String> fields = form(x);
		String json;
		// Only one fixed account is accepted, with no user store behind it.
		if ("tester".equals(fields.get("username")) && "secret".equals(fields.get("password"))) {
			String token = UUID.randomUUID().toString().replace("-", "");
			sessions.add(token);
			SimpleDateFormat d = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss 'GMT'", Locale.US);
			d.setTimeZone(TimeZone.getTimeZone("GMT"));
			x.getResponseHeaders().add("Set-Cookie", "lbsid=" + token + "; Domain=.libaclub.com; Path=/; Expires="
					+ d.format(new Date(new Date().getTime() + 86400000L)));
			json = "{\"status\":\"1\",\"message\":[\"ok\",\"登录成功\"]}";
		} else {
			json = "{\"status\":\"0\",\"message\":[\"error\",\"用户名或密码错误\"]}";
		}
		send(x, 200, "application/json; charset=utf-8", json);
	}

	static void reply(HttpExchange x) throws IOException {
		Map<String, String> fields = form(x);
		boolean loggedIn = false;
		for (String c : x.getRequestHeaders().getOrDefault("Cookie", List.of())) {
			for (String kv : c.split(";")) {
				String[] p = kv.trim().split("=", 2);
				loggedIn |= p.length == 2 && p[0].equals("lbsid") && sessions.contains(p[1]);
			}
		}
		String content = fields.getOrDefault("content", "").trim();
		Topic t = threads.get(num(fields.get("topicId")));
		String notice = !loggedIn ? "请先登录" : content.isEmpty() ? "回复内容不能为空"
				: t == null || !String.valueOf(t.forum).equals(fields.get("forumId")) ? "帖子不存在" : null;
		if (notice != null) {
			send(x, 200, HTML, head("提示").append("<div class='ui-notice'><div class='ui-notice-hd'>" + notice + "</div></div></body></html>").toString());
			return;
		}
		int floor = t.posts.size();
		t.posts.add(new String[] {"" + nextPostId++, "tester", "10000",
				new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), esc(content).replace("\n", "<br>")});
		String loc = HOST + "/t_" + t.forum + "_" + t.id + "_" + (floor / PER_PAGE + 1) + ".htm#" + floor;
		x.getResponseHeaders().set("Location", loc);
		send(x, 302, HTML, "<a href='" + loc + "'>" + loc + "</a>");
	}

	static Map<String, String> form(HttpExchange x) throws IOException {
		Map<String, String> m = new HashMap<>();
		for (String kv : new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] p = kv.split("=", 2);
			if (p.length == 2) {
				m.put(URLDecoder.decode(p[0], StandardCharsets.UTF_8), URLDecoder.decode(p[1], StandardCharsets.UTF_8));
			}
		}
		return m;
	}

	static int ceil(int n, int per) {
		return (n + per - 1) / per;
	}

	static int clamp(String page, int pages) {
		return Math.max(1, Math.min(page == null ? 1 : num(page), pages));
	}

	static int num(String s) {
		try {
			return Integer.parseInt(s);
		} catch (RuntimeException e) {
			return -1;
		}
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static StringBuilder head(String title) {
		return new StringBuilder("<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + title + "</title></head><body>");
	}

	static void send(HttpExchange x, int code, String type, String body) throws IOException {
		send(x, code, type, body.getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, body.length);
		x.getResponseBody().write(body);
		x.close();
	}

	/** A small RGB PNG (a colour gradient), built byte by byte. */
	static byte[] png(int seed) throws IOException {
		int w = 48, h = 32;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
			for (int y = 0; y < h; y++) {
				z.write(0);
				for (int x = 0; x < w; x++) {
					z.write(new byte[] {(byte) (x * 5), (byte) (y * 8), (byte) (seed * 120)});
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(out);
		o.write(new byte[] {(byte) 137, 'P', 'N', 'G', 13, 10, 26, 10});
		chunk(o, "IHDR", new byte[] {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
		chunk(o, "IDAT", raw.toByteArray());
		chunk(o, "IEND", new byte[0]);
		return out.toByteArray();
	}

	static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		o.writeInt(data.length);
		o.write(t);
		o.write(data);
		o.writeInt((int) crc.getValue());
	}
}
