/*
 * Server replacement (stand-in for the app's own server, which can't be had). A small working
 * HTTP server (JDK com.sun.net.httpserver) on 127.0.0.1:80 that answers what ServiceCheck,
 * NetInterface and the screens ask: Android_web.php?Action=..., the picture upload page
 * /v5/?ios/photo/upfile.html, the online gallery page /v5/?ios/gallery/..., the update check
 * /mobile/getVersion.php with its package /mobile/update.apk and the picture hosts (any other GET path is a stored picture).
 * State is kept in memory, seeded from stubs/agency-data.txt; every answer is computed from that
 * state and the request, so what the app uploads comes back later. Answers are "success:<payload>"
 * or "error:<message>". A registration makes an unpaid member of the seeded free group; nothing
 * here makes a member a paying one. Pushes are recorded and reported per site; no real site is
 * commanded. Action=RequestUpPic is the web side's "手机传图" button (asks the phone for pictures
 * of one uploaded listing), which the app itself never sends.
 * Host names reach it through the hosts file stubs/hosts (-Djdk.net.hosts.file).
 * Run alone: java -cp target/test-classes stubserver.AgencyServer (from the project folder).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class AgencyServer implements HttpHandler {
	private static final String ROW = "|.|", COL = "|,|";
	private static final String IMG = "http://img.housing-app.example/";
	private static final String SALE_KEYS = "ServiceID,ID2,Type4Info,Type4Property,UID,Community_ID,Community,Topic,Pics,"
			+ "Date,Contact,ContactMobile,Company,City,Zone,Street,Total,Price,Square,Room,Floor,"
			+ "Towards,Decorate,MagnitudeTotal,MagnitudePrice,MagnitudeSquare,Updated";
	private static final String RENT_KEYS = "ServiceID,ID2,Type4Info,Type4Property,Type4Property2,Type4Property3,Payment,UID,Community_ID,Community,Topic,Pics,"
			+ "Date,Contact,ContactMobile,Company,City,Zone,Street,Total,Square,Room,Floor,Towards,Decorate,MagnitudeTotal,MagnitudeSquare,Updated";
	private static final String DOWN_RENT = "UID,ServiceID,ID2,Topic,Pics,Date,Contact,Thumbnail,City,Zone,Street,ContactPhone,ContactMobile,ContactMail,ContactQQ,"
			+ "ContactMSN,Company,Type4Info,Type4Property,Type4Property2,Type4Property3,Payment,Community,Community_ID,Content,"
			+ "Total,Square,Square2,Address,Room,Years,Floor,Towards,Decorate,Updated,Retention,"
			+ "Floorplans,PhotoInterior,PhotoOutdoor,txtFloorplans,txtPhotoInterior,txtPhotoOutdoor,Source,Infrastructure,Configuration";
	private static final String DOWN_SALE = "UID,ServiceID,ID2,Topic,Pics,Date,Contact,Thumbnail,City,Zone,Street,ContactPhone,ContactMobile,ContactMail,ContactQQ,"
			+ "ContactMSN,Company,Type4Info,Type4Property,Community,Community_ID,Content,"
			+ "Total,Square,Square2,Address,Room,Years,Floor,Towards,Decorate,Updated,Retention,"
			+ "Floorplans,PhotoInterior,PhotoOutdoor,txtFloorplans,txtPhotoInterior,txtPhotoOutdoor,Source,Infrastructure,Configuration";
	private static final String[] LOGIN_KEYS = { "group", "checkSum", "name", "uid", "company1", "company2", "mobile", "email",
			"tel", "qq", "msn", "city", "Company3", "IDCard", "Zone", "Street", "Gender", "Manager", "webaccount",
			"WebCheckcontent", "TestTime", "GroupName", "Photo", "PhotoIDCard", "PhotoBusinessCard", "CompanyID", "MaxDateID",
			"MaxPushNum", "WebdisabledID" };
	private static final String[] PIC_LISTS = { "Floorplans", "PhotoInterior", "PhotoOutdoor" };
	private static final String[] PIC_PARTS = { "floor", "interior", "outdoor" };
	private static final int[] PIC_SLOTS = { 5, 10, 10 };

	private static HttpServer server;

	private final Map<String, List<String[]>> seed = new HashMap<String, List<String[]>>();
	private final Map<String, Map<String, String>> accounts = new LinkedHashMap<String, Map<String, String>>();
	private final Map<String, byte[]> pictures = new HashMap<String, byte[]>();
	private final List<Map<String, String>> siteAccounts = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> listings = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> pushes = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> requests = new ArrayList<Map<String, String>>();
	private final Map<String, Map<String, String>> backups = new HashMap<String, Map<String, String>>();
	private final Map<String, List<String>> checks = new HashMap<String, List<String>>();
	private final Map<String, Integer> refreshes = new HashMap<String, Integer>();
	private final List<Map<String, String>> logs = new ArrayList<Map<String, String>>();
	private int lastUid = 10000, lastId = 100000;

	record Part(String filename, byte[] data) {
	}

	/** Starts the replacement once per JVM; later calls do nothing. */
	public static synchronized void start() {
		if (server != null)
			return;
		try {
			HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
			s.createContext("/", new AgencyServer(Paths.get("stubs", "agency-data.txt").toString()));
			s.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "agency-server");
				t.setDaemon(true);
				return t;
			}));
			s.start();
			server = s;
		} catch (IOException e) {
			throw new IllegalStateException("server replacement: " + e, e);
		}
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("server replacement on 127.0.0.1:80");
		Thread.currentThread().join();
	}

	AgencyServer(String dataFile) throws IOException {
		System.setProperty("java.awt.headless", "true");
		for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#"))
				continue;
			String[] f = line.split("\\|", -1);
			seed.computeIfAbsent(f[0], k -> new ArrayList<String[]>()).add(Arrays.copyOfRange(f, 1, f.length));
		}
		// Each seeded picture is drawn here as a plain 64x64 square in the colour its row gives,
		// not a photo, and the picture hosts serve these bytes.
		for (String[] p : rows("picture")) {
			BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics g = img.getGraphics();
			g.setColor(new Color(Integer.parseInt(p[1], 16)));
			g.fillRect(0, 0, 64, 64);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "jpg", out);
			pictures.put(p[0], out.toByteArray());
		}
	}

	private List<String[]> rows(String kind) {
		return seed.getOrDefault(kind, new ArrayList<String[]>());
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		byte[] out;
		String type = "text/plain; charset=UTF-8";
		int status = 200;
		try {
			String path = ex.getRequestURI().getPath();
			String query = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
			byte[] body = ex.getRequestBody().readAllBytes();
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			Map<String, String> p = new HashMap<String, String>();
			Map<String, Part> files = new LinkedHashMap<String, Part>();
			if (ct != null && ct.startsWith("multipart/"))
				multipart(body, ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim(), p, files);
			else
				form(new String(body, StandardCharsets.UTF_8), p);
			String text = null;
			synchronized (this) {
				if (path.endsWith("/Android_web.php")) {
					Map<String, String> q = form(query, new HashMap<String, String>());
					text = action(q.getOrDefault("Action", ""), q, p, files);
				} else if (query.startsWith("ios/photo/upfile.html")) {
					text = upPicDate(p, files);
				} else if (query.startsWith("ios/gallery/")) {
					text = gallery(query.substring(12).replace(".html", "").split("/"));
					type = "text/html; charset=UTF-8";
				} else if (path.endsWith("/getVersion.php")) {
					String[] v = rows("version").get(0);
					text = v[0] + ";" + v[1] + ";" + v[2];
				} else if (path.startsWith("/push/")) {
					text = pushPage(path.substring(6).replace(".html", ""));
					type = "text/html; charset=UTF-8";
				}
				out = text != null ? text.getBytes(StandardCharsets.UTF_8) : pictures.get(path.substring(1));
			}
			if (path.endsWith("/update.apk") && Files.exists(Paths.get(rows("version").get(0)[3])))
				out = Files.readAllBytes(Paths.get(rows("version").get(0)[3]));
			if (text == null) {
				type = path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/jpeg";
				if (out == null) {
					status = 404;
					type = "text/plain; charset=UTF-8";
					out = "not found".getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (RuntimeException e) {
			status = 500;
			out = ("error:" + e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private String action(String action, Map<String, String> q, Map<String, String> p, Map<String, Part> files) {
		switch (action) {
		case "login":
			return login(p);
		case "register":
			return register(p);
		case "RetrievePassword":
			return retrieve(p);
		}
		Map<String, String> me = accounts.get(q.get("uid"));
		if (me == null || !me.get("checkSum").equals(q.get("checkSum")))
			return "error:登录已失效，请重新登录";
		String uid = me.get("uid");
		switch (action) {
		case "PerfectRegister":
			for (String[] k : new String[][] { { "Name", "name" }, { "IDCard", "IDCard" }, { "Gender", "Gender" }, { "Email", "email" },
					{ "Zone", "Zone" }, { "Street", "Street" }, { "Company1", "company1" }, { "Company2", "company2" },
					{ "Company3", "Company3" }, { "QQ", "qq" } })
				if (p.containsKey(k[0]))
					me.put(k[1], p.get(k[0]));
			for (String[] c : rows("company"))
				if (c[1].equals(me.get("company1")))
					me.put("CompanyID", c[0]);
			return "success:资料已保存";
		case "AlterPassword":
			if (!me.get("mobile").equals(p.get("UserName")))
				return "error:用户名不符";
			if (!me.get("pass").equals(p.get("OldPassword")))
				return "error:原密码错误";
			if (p.getOrDefault("NewPassword", "").isEmpty())
				return "error:新密码不能为空";
			me.put("pass", p.get("NewPassword"));
			return "success:密码已修改";
		case "OpinionFeedback":
			if (p.getOrDefault("UpContent", "").isEmpty())
				return "error:内容不能为空";
			if ("4".equals(p.get("ActionID"))) {
				backups.computeIfAbsent(uid, k -> new LinkedHashMap<String, String>()).put(p.get("UpTime"), p.get("UpContent"));
				return "success:" + p.get("UpTime");
			}
			return "success:感谢您的参与";
		case "RecoverCustomers": {
			Map<String, String> mine = backups.getOrDefault(uid, new LinkedHashMap<String, String>());
			if ("2".equals(p.get("ActionID")))
				return mine.containsKey(p.get("BackupsTime")) ? "success:" + mine.get(p.get("BackupsTime")) : "error:备份不存在";
			return mine.isEmpty() ? "error:服务器上没有备份" : "success:" + String.join(COL, mine.keySet());
		}
		case "GetupPic": {
			StringBuilder sb = new StringBuilder("{");
			for (String t : new String[] { "Photo", "PhotoIDCard", "PhotoBusinessCard" }) {
				String up = me.getOrDefault("up" + t, "");
				String st = !up.isEmpty() ? "proc" : me.get(t).isEmpty() ? "no" : "yes";
				sb.append(sb.length() > 1 ? "," : "").append(js(t)).append(":{\"Status\":").append(js(st))
						.append(",\"url\":").append(js(up.isEmpty() ? me.get(t) : up)).append("}");
			}
			return "success:" + sb.append("}");
		}
		case "upPic": {
			Part pic = files.get("pic");
			String t = q.getOrDefault("Type", "");
			if (pic == null || !Arrays.asList("Photo", "PhotoIDCard", "PhotoBusinessCard").contains(t))
				return "error:没有收到图片";
			String path = "photo/" + uid + "_" + t + "_" + next() + ".jpg";
			pictures.put(path, pic.data());
			me.put("up" + t, path);
			return "success:" + path;
		}
		case "GetZoneStreet":
		case "UpCommunity": {
			boolean st = action.equals("GetZoneStreet");
			String city = p.getOrDefault("cityID", q.getOrDefault("City", me.get("city")));
			List<String> out = new ArrayList<String>();
			for (String[] r : rows(st ? "street" : "community"))
				if (r[st ? 9 : 0].equals(city) && num(r[st ? 0 : 3]) > num(p.get("MaxID")))
					out.add(String.join(COL, r));
			return out.isEmpty() ? "error:没有新的数据" : "success:" + String.join(ROW, out);
		}
		case "UpWebsites": {
			List<String> out = new ArrayList<String>();
			for (String[] r : rows("site"))
				if (r[13].equals(me.get("city")) && num(r[0]) > num(p.get("MaxID")))
					out.add(String.join(COL, Arrays.copyOf(r, 14)));
			return out.isEmpty() ? "error:没有新的网站" : "success:" + String.join(ROW, out);
		}
		case "GetAccount": {
			List<String> out = new ArrayList<String>();
			for (Map<String, String> a : siteAccounts)
				if (a.get("UID").equals(uid))
					out.add(join(a, "UID,SID,WID,userName,userKey,Hot", COL));
			return out.isEmpty() ? "error:你没有可用账号" : "success:" + String.join(ROW, out);
		}
		case "AddAccount":
		case "UpPasswordAccount":
		case "DelAccount":
			return siteAccount(action, uid, p);
		case "exeData":
			return exeData(me, p);
		case "RefreshData": {
			int n = 0;
			for (String w : p.getOrDefault("siteID", "").split(","))
				for (Map<String, String> r : mine(uid))
					if (r.get("WID").equals(w) && Arrays.asList(p.getOrDefault("houseID", "").split(",")).contains(r.get("ServiceID"))
							&& refresh(r))
						n++;
			return n == 0 ? "error:所选房源没有推送到所选网站，或今天的刷新点数已用完" : "success:" + n;
		}
		case "RefreshExeData":
		case "DeleteExeData": {
			int n = 0;
			for (int i = 0; p.containsKey(String.valueOf(i)); i++) {
				String[] f = p.get(String.valueOf(i)).split(",");
				for (Map<String, String> r : mine(uid))
					if (f.length > 4 && r.get("RemoteID").equals(f[1]) && r.get("WID").equals(f[3])) {
						if (action.equals("DeleteExeData"))
							pushes.remove(r);
						else if (!refresh(r))
							return "error:今天的刷新点数已用完";
						n++;
					}
			}
			return n == 0 ? "error:推送记录不存在" : "success:" + n;
		}
		case "getResStatus":
			return "success:" + resStatus(uid);
		case "getRes": {
			List<String> out = new ArrayList<String>();
			for (Map<String, String> r : mine(uid))
				if (r.get("Sort").equals(p.get("Sort")))
					out.add(join(r, "ServiceID,FeedID,Status,Sort,RemoteHref,RemoteID,Error,Time,SID,WID,Topic,Square,Total,Room,Floor", COL));
			return out.isEmpty() ? "error:没有推送记录" : "success:" + String.join("#*#", out);
		}
		case "ExecuteAide":
			return executeAide(uid, p);
		case "ExecuteAideOut": {
			List<String> out = new ArrayList<String>();
			for (String w : checks.getOrDefault(p.get("Times"), new ArrayList<String>())) {
				Map<String, String> a = account(uid, w);
				if (a == null)
					continue;
				int[] n = portNumbers(a);
				StringBuilder sb = new StringBuilder(p.get("Times") + COL + w + COL + a.get("SID"));
				for (int v : n)
					sb.append(COL).append(v);
				out.add(sb.toString());
			}
			return out.isEmpty() ? "error:检查结果不存在" : "success:" + String.join(ROW, out);
		}
		// Only marks the rest of today's points as used in refreshes; no listing on the site is
		// refreshed.
		case "ExecuteAideAllGuang": {
			Map<String, String> a = account(uid, p.get("WID"));
			if (a == null)
				return "error:网站账号或密码错误";
			if (!a.get("userName").equals(p.get("userName")) || !a.get("userKey").equals(p.get("userKey"))) {
				log(a, "刷光光：网站账号或密码错误");
				return "error:网站账号或密码错误";
			}
			int[] n = portNumbers(a);
			if (n[4] <= 0) {
				log(a, "刷光光：今天的刷新点数已用完");
				return "error:今天的刷新点数已用完";
			}
			refreshes.put(a.get("WID") + "|" + today(), n[6]);
			log(a, "刷光光：用去今天的刷新点数" + n[4] + "点");
			return "success:" + n[4];
		}
		case "Nursestate": {
			List<String> out = new ArrayList<String>();
			for (Map<String, String> l : logs)
				if (l.get("UID").equals(uid))
					out.add(join(l, "UID,SID,WID,info,receivedTime", COL));
			return out.isEmpty() ? "error:暂无助手消息" : "success:" + String.join(ROW, out);
		}
		case "SynchroHouse":
		case "SynchroCommunityHouse":
		case "AllDelHouse":
		case "SynchroCommunity":
		case "DelHouse":
			return houses(action, uid, p);
		case "upData":
			return upData(me, q.getOrDefault("sort", ""), p, files);
		case "CheckHouseData": {
			Map<String, String> h = listing(uid, p.get("ServiceID"));
			if (h == null)
				return "error:房源不存在";
			if ("checkhouse".equals(p.get("Action")))
				return "success:" + (newer(h.get("Updated"), p.getOrDefault("Updated", "")) ? "Yes" : "No");
			return "success:" + join(h, h.get("sort").equals("rent") ? DOWN_RENT : DOWN_SALE, COL);
		}
		case "RequestUpPic": {
			Map<String, String> h = listing(uid, p.get("ServiceID"));
			if (h == null)
				return "error:房源不存在";
			Map<String, String> r = new HashMap<String, String>();
			r.put("ID", next());
			r.put("UID", uid);
			r.put("ServiceID", h.get("ServiceID"));
			requests.add(r);
			return "success:" + r.get("ID");
		}
		case "CheckUpPicDate":
			for (int i = requests.size() - 1; i >= 0; i--) {
				Map<String, String> r = requests.get(i);
				if (r.get("UID").equals(uid) && !r.containsKey("done")) {
					Map<String, String> h = listing(uid, r.get("ServiceID"));
					String free = "";
					for (int j = 0; j < 3; j++)
						free += (j > 0 ? "|" : "") + Math.max(0, PIC_SLOTS[j] - pics(h.get(PIC_LISTS[j])).size());
					return "success:" + r.get("ID") + COL + free;
				}
			}
			return "error:没有传图请求";
		case "GetNewPersonalHouse2":
			return owners(me, p);
		// Answered as saved, but nothing is kept here, so each later GetNewPersonalHouse2 call
		// sees only what that request sends.
		case "SavePersonalHouseSet":
			return "success:设置已保存";
		case "GetCompanyTemplate": {
			StringBuilder sb = new StringBuilder();
			for (String[] t : rows("template"))
				if (t[0].equals(p.get("CompanyID")))
					sb.append(String.join(COL, t)).append(ROW);
			return sb.length() == 0 ? "error:暂无公司模板" : "success:" + sb;
		}
		case "GetHelpTitleContent": {
			List<String> out = new ArrayList<String>();
			for (String[] r : rows("1".equals(p.get("HelpType")) ? "helpkey" : "helptext"))
				if (num(r[0]) > num(p.get("MaxID")))
					out.add(String.join(COL, Arrays.copyOf(r, 4)) + COL + String.join("|", Arrays.copyOfRange(r, 4, r.length)));
			return out.isEmpty() ? "error:没有新的数据" : "success:" + String.join(ROW, out);
		}
		case "GetPayGroup": {
			List<String> out = new ArrayList<String>();
			for (String[] g : rows("pay"))
				out.add(String.join(COL, g));
			return "success:" + String.join(ROW, out);
		}
		case "GeneratePay":
			return generatePay(p);
		}
		return "error:未知的操作 " + action;
	}

	private String login(Map<String, String> p) {
		Map<String, String> me = null;
		for (Map<String, String> a : accounts.values())
			if (a.get("mobile").equals(p.get("userName")))
				me = a;
		if (me == null)
			return "error:用户名不存在";
		if (!me.get("pass").equals(p.get("userKey")))
			return "error:密码错误";
		String managers = "", maxFid = "0", maxCommunity = "0";
		for (String[] m : rows("manager"))
			if (m[0].equals(me.get("city")))
				managers += m[1] + "," + m[2] + "," + m[3] + ";";
		for (String[] s : rows("street"))
			if (s[9].equals(me.get("city")) && num(s[0]) > num(maxFid))
				maxFid = s[0];
		for (String[] c : rows("community"))
			if (c[0].equals(me.get("city")) && num(c[3]) > num(maxCommunity))
				maxCommunity = c[3];
		me.put("Manager", managers);
		me.put("MaxDateID", "0," + maxFid + "," + maxCommunity);
		int sites = 0;
		for (Map<String, String> a : siteAccounts)
			if (a.get("UID").equals(me.get("uid")))
				sites++;
		me.put("webaccount", String.valueOf(sites));
		StringBuilder sb = new StringBuilder();
		for (String k : LOGIN_KEYS)
			if (!k.startsWith("Photo") || !me.get(k).isEmpty())
				sb.append(sb.length() > 0 ? "||" : "").append(k).append(":").append(me.getOrDefault(k, ""));
		return "success:" + sb;
	}

	private String register(Map<String, String> p) {
		String mobile = p.getOrDefault("Mobile", "").trim();
		if (mobile.isEmpty() || p.getOrDefault("PassWord", "").isEmpty())
			return "error:手机号和密码不能为空";
		for (Map<String, String> a : accounts.values())
			if (a.get("mobile").equals(mobile))
				return "error:该手机号已注册";
		String[] group = rows("member").get(0);
		Map<String, String> a = new HashMap<String, String>();
		for (String k : LOGIN_KEYS)
			a.put(k, "");
		a.put("uid", String.valueOf(++lastUid));
		a.put("mobile", mobile);
		a.put("pass", p.get("PassWord"));
		a.put("city", p.getOrDefault("City", "1").isEmpty() ? "1" : p.get("City"));
		a.put("IMEI", p.getOrDefault("IMEI", ""));
		a.put("checkSum", UUID.randomUUID().toString().replace("-", ""));
		a.put("group", group[0]);
		a.put("GroupName", group[1]);
		a.put("MaxPushNum", group[2]);
		a.put("Gender", "0");
		a.put("TestTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		accounts.put(a.get("uid"), a);
		return "success:" + a.get("uid");
	}

	/**
	 * Only looks for a matching account and answers that the request was accepted; no mail or text
	 * message is sent from here.
	 */
	private String retrieve(Map<String, String> p) {
		boolean mail = "Email".equals(p.get("RetrieveFunction"));
		for (Map<String, String> a : accounts.values())
			if (mail ? a.get("mobile").equals(p.get("UserName")) && a.get("email").equals(p.get("Email"))
					: a.get("mobile").equals(p.get("Phone"))) {
				return "success:" + (mail ? "找回密码的邮件请求已受理" : "找回密码的短信请求已受理");
			}
		return mail ? "error:用户名与邮箱不符" : "error:该手机号没有注册";
	}

	private String siteAccount(String action, String uid, Map<String, String> p) {
		if (action.equals("AddAccount")) {
			boolean known = false;
			for (String[] s : rows("site"))
				known |= s[0].equals(p.get("id"));
			if (!known)
				return "error:网站不存在";
			if (p.getOrDefault("userName", "").isEmpty() || p.getOrDefault("userKey", "").isEmpty())
				return "error:账号和密码不能为空";
			for (Map<String, String> a : siteAccounts)
				if (a.get("UID").equals(uid) && a.get("SID").equals(p.get("id")) && a.get("userName").equals(p.get("userName")))
					return "error:此账号已添加";
			Map<String, String> a = new HashMap<String, String>();
			a.put("UID", uid);
			a.put("SID", p.get("id"));
			a.put("WID", next());
			a.put("userName", p.get("userName"));
			a.put("userKey", p.get("userKey"));
			a.put("Hot", "9");
			siteAccounts.add(a);
			return "success:" + a.get("WID");
		}
		Map<String, String> a = account(uid, p.get("WID"));
		if (a == null)
			return "error:网站账号不存在";
		if (action.equals("DelAccount"))
			siteAccounts.remove(a);
		else if (p.getOrDefault("userKey", "").isEmpty())
			return "error:密码不能为空";
		else
			a.put("userKey", p.get("userKey"));
		return "success:" + a.get("WID");
	}

	private String exeData(Map<String, String> me, Map<String, String> p) {
		String uid = me.get("uid");
		List<Map<String, String>> houses = new ArrayList<Map<String, String>>();
		for (String id : p.getOrDefault("houseID", "").split(",")) {
			Map<String, String> h = listing(uid, id);
			if (h == null)
				return "error:房源不存在：" + id;
			houses.add(h);
		}
		String[] wids = p.getOrDefault("siteID", "").split(",");
		for (String w : wids)
			if (account(uid, w) == null)
				return "error:网站账号不存在：" + w;
		Set<String> today = pushedToday(uid);
		for (Map<String, String> h : houses)
			today.add(h.get("ServiceID"));
		if (today.size() > num(me.get("MaxPushNum")))
			return "error:今日推送房源已达上限" + me.get("MaxPushNum") + "条";
		List<String> feeds = new ArrayList<String>();
		String sort = p.getOrDefault("sort", "").contains("rent") ? "3" : "6";
		for (Map<String, String> h : houses) {
			String feed = next();
			feeds.add(feed + "&" + h.get("ServiceID"));
			for (int i = 0; i < wids.length; i++) {
				Map<String, String> r = new HashMap<String, String>();
				for (String k : "ServiceID,Topic,Square,Total,Room,Floor".split(","))
					r.put(k, h.getOrDefault(k, ""));
				r.put("UID", uid);
				r.put("FeedID", feed);
				r.put("Sort", sort);
				r.put("WID", wids[i]);
				r.put("SID", account(uid, wids[i]).get("SID"));
				// Each push counts as done at once (Status 9), and its RemoteHref points to this
				// server's own /push page, which pushPage answers.
				r.put("Status", "9");
				r.put("Error", "");
				r.put("RemoteID", next());
				r.put("RemoteHref", "http://bj.agency.example/push/" + r.get("RemoteID") + ".html");
				r.put("Time", String.valueOf(System.currentTimeMillis() / 1000));
				pushes.add(r);
			}
		}
		return "success:" + String.join(",", feeds) + ROW + String.join(",", today) + ROW + today.size();
	}

	private String resStatus(String uid) {
		Map<String, List<Map<String, String>>> feeds = new LinkedHashMap<String, List<Map<String, String>>>();
		for (int i = pushes.size() - 1; i >= 0; i--)
			if (pushes.get(i).get("UID").equals(uid))
				feeds.computeIfAbsent(pushes.get(i).get("FeedID"), k -> new ArrayList<Map<String, String>>()).add(pushes.get(i));
		StringBuilder sb = new StringBuilder("[");
		for (List<Map<String, String>> f : feeds.values()) {
			Map<String, String> r = f.get(0);
			sb.append(sb.length() > 1 ? "," : "").append("{");
			for (String k : "Room,Time,Square,Topic,Floor,Total".split(","))
				sb.append(js(k)).append(":").append(js(r.get(k))).append(",");
			sb.append("\"PID\":").append(js(r.get("FeedID"))).append(",\"data\":[");
			for (int i = 0; i < f.size(); i++)
				sb.append(i > 0 ? "," : "").append("{\"SID\":").append(js(f.get(i).get("SID"))).append(",\"RemoteHref\":")
						.append(js(f.get(i).get("RemoteHref"))).append(",\"Status\":").append(js(f.get(i).get("Status")))
						.append(",\"Error\":").append(js(f.get(i).get("Error"))).append("}");
			sb.append("]}");
		}
		return sb.append("]").toString();
	}

	/**
	 * Checks each row only against the user name and key stored by AddAccount; no site is logged
	 * into. The listing and point numbers come from this server's own push and refresh records.
	 */
	private String executeAide(String uid, Map<String, String> p) {
		String token = next();
		List<String> ok = new ArrayList<String>(), out = new ArrayList<String>();
		for (int i = 0; p.containsKey(String.valueOf(i)); i++) {
			String[] f = p.get(String.valueOf(i)).split(",", 4);
			Map<String, String> a = f.length < 4 ? null : account(uid, f[0]);
			if (a == null || !a.get("SID").equals(f[1]) || !a.get("userName").equals(f[2]) || !a.get("userKey").equals(f[3])) {
				// a four-character SID marks a row that could not be checked
				out.add(f[0] + COL + (f.length > 1 ? f[1] : "") + "0" + COL + "网站账号或密码错误");
				if (a != null)
					log(a, "端口检查：网站账号或密码错误");
			} else {
				ok.add(f[0]);
				out.add(f[0] + COL + f[1] + COL + token);
				int[] n = portNumbers(a);
				log(a, "端口检查：房源" + n[0] + "条，今天剩余刷新点数" + n[4] + "点");
			}
		}
		if (out.isEmpty())
			return "error:没有要检查的账号";
		checks.put(token, ok);
		return "success:" + String.join(ROW, out);
	}

	/** N1..N7 of a port check: listings, sale, rent, refreshed today, points left, pushed today, points a day. */
	private int[] portNumbers(Map<String, String> a) {
		int points = 0;
		for (String[] s : rows("site"))
			if (s[0].equals(a.get("SID")))
				points = num(s[14]);
		Set<String> all = new LinkedHashSet<String>(), sale = new LinkedHashSet<String>(), rent = new LinkedHashSet<String>();
		int todayPushed = 0;
		long dayStart = dayStart();
		for (Map<String, String> r : pushes)
			if (r.get("WID").equals(a.get("WID"))) {
				all.add(r.get("ServiceID"));
				(r.get("Sort").equals("3") ? rent : sale).add(r.get("ServiceID"));
				if (num(r.get("Time")) >= dayStart)
					todayPushed++;
			}
		int used = refreshes.getOrDefault(a.get("WID") + "|" + today(), 0);
		return new int[] { all.size(), sale.size(), rent.size(), used, Math.max(0, points - used), todayPushed, points };
	}

	/** Records a message of the port assistant (Action=Nursestate) for site account a. */
	private void log(Map<String, String> a, String info) {
		Map<String, String> l = new HashMap<String, String>(a);
		l.put("info", info);
		l.put("receivedTime", now());
		logs.add(l);
	}

	/**
	 * Only counts one point as used today for the site account; nothing on the site itself is
	 * refreshed.
	 */
	private boolean refresh(Map<String, String> r) {
		Map<String, String> a = account(r.get("UID"), r.get("WID"));
		if (a == null || portNumbers(a)[4] <= 0)
			return false;
		refreshes.merge(r.get("WID") + "|" + today(), 1, Integer::sum);
		return true;
	}

	private String houses(String action, String uid, Map<String, String> p) {
		String sort = p.getOrDefault("sort", "").contains("rent") ? "rent" : "sale";
		if (action.equals("DelHouse")) {
			Map<String, String> h = listing(uid, p.get("ServiceID"));
			if (h == null)
				return "error:房源不存在";
			listings.remove(h);
			return "success:" + h.get("ServiceID");
		}
		if (action.equals("AllDelHouse")) {
			String gone = "";
			for (String id : p.getOrDefault("ServiceIDstr", "").split(","))
				if (id.length() >= 5 && listing(uid, id) == null)
					gone += id + ",";
			return gone.isEmpty() ? "error:没有已删除的房源" : "success:" + gone;
		}
		List<Map<String, String>> mine = new ArrayList<Map<String, String>>();
		for (Map<String, String> h : listings)
			if (h.get("UID").equals(uid) && h.get("sort").equals(sort))
				mine.add(h);
		if (action.equals("SynchroCommunity")) {
			Map<String, Integer> have = new HashMap<String, Integer>();
			for (String r : p.getOrDefault("CommunityIDstr", "").split("\\|\\.\\|"))
				if (r.contains(COL))
					have.put(r.split("\\|,\\|")[0], num(r.split("\\|,\\|")[1]));
			Map<String, String> names = new LinkedHashMap<String, String>();
			Map<String, Integer> count = new HashMap<String, Integer>();
			for (Map<String, String> h : mine) {
				names.put(h.get("Community_ID"), h.get("Community"));
				count.merge(h.get("Community_ID"), 1, Integer::sum);
			}
			String out = "";
			for (String id : names.keySet())
				if (count.get(id) > have.getOrDefault(id, 0))
					out += id + "||" + names.get(id) + ";";
			return out.isEmpty() ? "error:没有需要同步的小区" : "success:" + out;
		}
		List<String> have = Arrays.asList((p.getOrDefault("ServiceIDstr", "") + "," + p.getOrDefault("HouseIDstr", "")).split(","));
		List<String> communities = Arrays.asList(p.getOrDefault("CommunityIDstr", "").split(","));
		String bound = p.getOrDefault("Updatestr", ""), dir = p.getOrDefault("IsNew", "");
		String where = p.getOrDefault("CommunityString", "");
		List<String> out = new ArrayList<String>();
		for (Map<String, String> h : mine) {
			if (have.contains(h.get("ServiceID")))
				continue;
			if (action.equals("SynchroCommunityHouse") ? !communities.contains(h.get("Community_ID"))
					: where.length() > 2 && !where.equals(h.get("Community")) || !bound.isEmpty()
							&& (dir.equals("Up") && !newer(h.get("Updated"), bound) || dir.equals("Down") && !newer(bound, h.get("Updated"))))
				continue;
			out.add(join(h, sort.equals("rent") ? RENT_KEYS : SALE_KEYS, COL));
		}
		return out.isEmpty() ? "error:没有新的房源" : "success:" + String.join(ROW, out);
	}

	private String upData(Map<String, String> me, String sort, Map<String, String> p, Map<String, Part> files) {
		if (p.getOrDefault("Topic", "").isEmpty())
			return "error:房源标题不能为空";
		Map<String, String> h = new HashMap<String, String>(p), old = listing(me.get("uid"), p.get("ServiceID"));
		String id = old != null ? old.get("ServiceID") : next();
		h.remove("_id");
		h.put("ServiceID", id);
		h.put("UID", me.get("uid"));
		h.put("sort", sort.contains("rent") ? "rent" : "sale");
		h.put("City", p.getOrDefault("City", "").isEmpty() ? me.get("city") : p.get("City"));
		if (p.getOrDefault("Updated", "").isEmpty())
			h.put("Updated", now());
		Map<String, String> byName = new HashMap<String, String>();
		for (int j = 0; j < 3; j++) {
			String list = "";
			for (String s : p.getOrDefault(PIC_LISTS[j], "").split(",")) {
				Part f = files.get(s);
				if (s.startsWith(PIC_PARTS[j]) && f != null) {
					String path = "house/" + id + "/" + next() + "_" + s + ".jpg";
					pictures.put(path, f.data());
					byName.put(f.filename(), path);
					list += "," + path;
				} else if (pictures.containsKey(s)) {
					list += "," + s;
				}
			}
			h.put(PIC_LISTS[j], list);
		}
		String thumb = p.getOrDefault("Thumbnail", "");
		thumb = byName.getOrDefault(thumb.substring(thumb.lastIndexOf('/') + 1), pictures.containsKey(thumb) ? thumb : "");
		h.put("Thumbnail", thumb);
		listings.remove(old);
		listings.add(h);
		return "success:ServiceID:" + id;
	}

	private String upPicDate(Map<String, String> p, Map<String, Part> files) {
		Map<String, String> req = null;
		for (Map<String, String> r : requests)
			if (r.get("ID").equals(p.get("ID")) && r.get("UID").equals(p.get("UID")) && !r.containsKey("done"))
				req = r;
		if (req == null)
			return "2";
		if (files.isEmpty())
			return "0";
		Map<String, String> h = listing(req.get("UID"), req.get("ServiceID"));
		if (h == null)
			return "2";
		for (Map.Entry<String, Part> f : files.entrySet())
			for (int j = 0; j < 3; j++)
				if (f.getKey().startsWith(PIC_PARTS[j])) {
					String path = "house/" + h.get("ServiceID") + "/" + next() + "_" + f.getKey() + ".jpg";
					pictures.put(path, f.getValue().data());
					h.put(PIC_LISTS[j], h.getOrDefault(PIC_LISTS[j], "") + "," + path);
				}
		h.put("Pics", String.valueOf(pics(h.get("Floorplans")).size() + pics(h.get("PhotoInterior")).size()
				+ pics(h.get("PhotoOutdoor")).size()));
		h.put("Updated", now());
		req.put("done", "1");
		return "9";
	}

	private String gallery(String[] f) {
		// f: city, Community_ID, 0 floor plans / 1 community pictures, free slots
		if (f.length < 4)
			return "<html><body>没有图片</body></html>";
		List<String> urls = new ArrayList<String>();
		for (String[] g : rows("gallery"))
			if (g[0].equals(f[1]) && g[1].equals(f[2]))
				urls.add(IMG + g[2]);
		for (Map<String, String> h : listings)
			if (f[1].equals(h.get("Community_ID")))
				for (String s : pics(h.get(f[2].equals("0") ? "Floorplans" : "PhotoOutdoor")))
					urls.add(IMG + s);
		StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><script>function alerts(){var c=document.getElementsByName('p'),u=[];"
				+ "for(var i=0;i<c.length;i++)if(c[i].checked)u.push(c[i].value);if(u.length>" + num(f[3]) + ")alert('最多选择" + num(f[3])
				+ "张，已超出');else alert('x|'+u.join('|'));}</script></head><body>");
		for (String u : urls)
			sb.append("<label><img src=\"").append(u).append("\" width=\"150\"><input type=\"checkbox\" name=\"p\" value=\"").append(u).append("\"></label>");
		return sb.append(urls.isEmpty() ? "没有图片" : "").append("</body></html>").toString();
	}

	private String pushPage(String remoteId) {
		for (Map<String, String> r : pushes)
			if (r.get("RemoteID").equals(remoteId))
				for (String[] s : rows("site"))
					if (s[0].equals(r.get("SID")))
						return "<html><head><meta charset=\"utf-8\"></head><body>" + s[2] + "：" + r.get("Topic") + "</body></html>";
		return null;
	}

	private String owners(Map<String, String> me, Map<String, String> p) {
		String[] old = (p.getOrDefault("OldServiceID", "") + ",,").split(",");
		List<String> streets = Arrays.asList(p.getOrDefault("Street", "").split(","));
		List<String> communities = Arrays.asList(p.getOrDefault("Community", "").split(","));
		boolean byCommunity = "1".equals(p.get("ReminType"));
		List<String> out = new ArrayList<String>();
		for (String[] o : rows("owner")) {
			o = o.clone();
			o[4] = java.time.LocalDate.now().minusDays(num(o[4].split(" ")[0])) + o[4].substring(o[4].indexOf(' '));
			String bound = o[2].equals("3") ? old[0] : old[1];
			if (!o[7].equals(me.get("city")) || !p.getOrDefault("HouseType", "3,6").contains(o[2])
					|| !bound.equals("-110-") && !bound.isEmpty() && o[4].compareTo(bound) <= 0
					|| byCommunity && !p.getOrDefault("Community", "").isEmpty() && !communities.contains(o[17])
					|| !byCommunity && !p.getOrDefault("Street", "").isEmpty() && !streets.contains(o[9]))
				continue;
			String community = "";
			for (String[] c : rows("community"))
				if (c[3].equals(o[17]))
					community = c[4];
			out.add(String.join(COL, Arrays.copyOf(o, 17)) + COL + me.get("uid") + COL + "1" + COL + community);
		}
		return out.isEmpty() ? "error:暂无新的业主房源" : "success:" + String.join(ROW, out);
	}

	private String generatePay(Map<String, String> p) {
		String[] group = null;
		for (String[] g : rows("pay"))
			if (g[3].equals(p.get("GroupId")))
				group = g;
		if (group == null)
			return "error:套餐不存在";
		// The order id is only this server's counter, and the WeChat fields use fixed app and
		// partner ids, so no order is placed with WeChat Pay or Alipay.
		String orderId = next();
		if ("1".equals(p.get("PayType"))) {
			String nonce = UUID.randomUUID().toString().replace("-", ""), time = String.valueOf(System.currentTimeMillis() / 1000);
			String fields = "appid=stubapp&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=stub&prepayid=" + orderId + "&timestamp=" + time;
			return "success:{\"appid\":\"stubapp\",\"partnerid\":\"stub\",\"prepayid\":" + js(orderId) + ",\"noncestr\":"
					+ js(nonce) + ",\"timestamp\":" + js(time) + ",\"package\":\"Sign=WXPay\",\"sign\":" + js(md5(fields)) + "}";
		}
		return "success:out_trade_no=\"" + orderId + "\"&subject=\"" + group[0] + "\"&body=\"" + group[1] + "\"&total_fee=\""
				+ group[2] + "\"";
	}

	private List<Map<String, String>> mine(String uid) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : pushes)
			if (r.get("UID").equals(uid))
				out.add(r);
		return out;
	}

	private Set<String> pushedToday(String uid) {
		Set<String> ids = new LinkedHashSet<String>();
		for (Map<String, String> r : mine(uid))
			if (num(r.get("Time")) >= dayStart())
				ids.add(r.get("ServiceID"));
		return ids;
	}

	private Map<String, String> account(String uid, String wid) {
		for (Map<String, String> a : siteAccounts)
			if (a.get("UID").equals(uid) && a.get("WID").equals(wid))
				return a;
		return null;
	}

	private Map<String, String> listing(String uid, String serviceId) {
		for (Map<String, String> h : listings)
			if (h.get("UID").equals(uid) && h.get("ServiceID").equals(serviceId))
				return h;
		return null;
	}

	private String next() {
		return String.valueOf(++lastId);
	}

	private static List<String> pics(String list) {
		List<String> out = new ArrayList<String>();
		for (String s : (list == null ? "" : list).split(","))
			if (!s.isEmpty())
				out.add(s);
		return out;
	}

	/** a is later than b: numbers compare as numbers, anything else as text. */
	private static boolean newer(String a, String b) {
		a = a == null ? "" : a;
		return a.matches("\\d+") && b.matches("\\d+") ? Long.parseLong(a) > Long.parseLong(b) : a.compareTo(b) > 0;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	private static long dayStart() {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(today()).getTime() / 1000;
		} catch (java.text.ParseException e) {
			throw new IllegalStateException(e);
		}
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static String join(Map<String, String> m, String keys, String sep) {
		List<String> out = new ArrayList<String>();
		for (String k : keys.split(","))
			out.add(m.getOrDefault(k, "") == null ? "" : m.getOrDefault(k, ""));
		return String.join(sep, out);
	}

	private static String js(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char c : (s == null ? "" : s).toCharArray())
			sb.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		return sb.append('"').toString();
	}

	private static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02X", b));
			return sb.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, String> form(String s, Map<String, String> into) {
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			if (!k.isEmpty())
				into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return into;
	}

	private static void multipart(byte[] body, String boundary, Map<String, String> p, Map<String, Part> files) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0 && pos + delim.length + 1 < body.length && body[pos + delim.length] != '-') {
			int start = pos + delim.length + 2, next = indexOf(body, delim, start);
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (next < 0 || headEnd < 0)
				return;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
			String name = attr(head, "name"), file = attr(head, "filename");
			if (file != null)
				files.put(name, new Part(file, data));
			else
				p.put(name, new String(data, StandardCharsets.UTF_8));
			pos = next;
		}
	}

	private static String attr(String head, String key) {
		Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++)
				if (a[i + j] != b[j])
					continue outer;
			return i;
		}
		return -1;
	}
}
