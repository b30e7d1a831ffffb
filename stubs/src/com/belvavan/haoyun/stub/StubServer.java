// Stand-in for the app's REST server, for tests and local runs (see the class comment below).
package com.belvavan.haoyun.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Stand-in for the app's REST server ("haoyunserver"), for tests and local runs; the real one can't be had.
 * It serves every endpoint the driver app calls (see DriverHttpOperationImpl and the direct HttpGet helpers)
 * under /haoyunserver/api/ from an in-memory store, seeded from stub-seed.json on the class path with what
 * only the other side (shippers, the operator) creates. Every answer is computed from the store and the request.
 * SMS codes and invitations are printed on the console, its stand-in for the SMS gateway.
 * Auth headers (timestamp, sign, accessKey) are accepted without verification.
 */
public class StubServer {
	private static final String ROOT = "/haoyunserver/";
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final long DAY = 24L * 3600 * 1000;
	/** seconds a code lives: the countdowns the register screen (60 s) and the find-password dialog (100 s) show */
	private static final int REGISTER_CODE_TTL = 60, FINDPASS_CODE_TTL = 100, CHECKED_CODE_TTL = 600;

	private final HttpServer server;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	/** records by kind: drivers, vehicles, bids, supplies, merch, requests, contracts, words, sessions, notices, feedback, invites, apps */
	private final Map<String, List<JsonObject>> store = new LinkedHashMap<String, List<JsonObject>>();
	/** security codes by mobile: code, purpose, expires (epoch ms), checked */
	private final Map<String, JsonObject> codes = new HashMap<String, JsonObject>();
	private final SecureRandom random = new SecureRandom();
	/** For tests: sees each API request (method, URI, headers) before it is answered; reset() clears it. */
	public volatile Consumer<HttpExchange> hook;

	/** A failure answered with an HTTP status; plain sends the message as text instead of JSON. */
	static class Fail extends RuntimeException {
		final int code;
		final boolean plain;

		Fail(int code, String message) {
			this(code, message, false);
		}

		Fail(int code, String message, boolean plain) {
			super(message);
			this.code = code;
			this.plain = plain;
		}
	}

	private StubServer(int port) throws IOException {
		reset();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(ROOT + "api/", this::handleApi);
		server.createContext(ROOT + "files/", this::handleFile);
		server.setExecutor(pool);
		server.start();
	}

	public static StubServer start(int port) {
		try {
			return new StubServer(port);
		} catch (IOException e) {
			throw new IllegalStateException("stub server can't start on port " + port, e);
		}
	}

	public static void main(String[] args) {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("haoyun stub server: -Dhaoyun.server=" + s.baseUrl());
	}

	/** The value for the system property haoyun.server. */
	public String baseUrl() {
		return rootUrl() + "api/";
	}

	private String rootUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + ROOT;
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	/** Forgets everything and loads the seed again: each test starts from it. */
	public synchronized void reset() throws IOException {
		codes.clear();
		hook = null;
		for (String kind : new String[] { "drivers", "vehicles", "bids", "supplies", "merch", "requests", "contracts",
				"words", "sessions", "notices", "feedback", "invites", "apps" }) {
			store.put(kind, new ArrayList<JsonObject>());
		}
		loadSeed();
	}

	/** The live records of one kind (see store); lock on this server while changing them. */
	public List<JsonObject> all(String kind) {
		return store.get(kind);
	}

	public synchronized JsonObject find(String kind, String id) {
		for (JsonObject o : store.get(kind)) {
			if (id != null && id.equals(str(o, "id"))) {
				return o;
			}
		}
		return null;
	}

	/** The live security-code records by mobile (code, purpose, expires, checked). */
	public Map<String, JsonObject> codes() {
		return codes;
	}

	/** The last SMS code sent to the mobile, or null. */
	public synchronized String lastCode(String mobile) {
		JsonObject c = codes.get(mobile);
		return c == null ? null : str(c, "code");
	}

	// ---------------------------------------------------------------- seed

	/** Strings "$day±N" become the date N days from today ("yyyy-MM-dd 00:00:00"), "$ms±N" the epoch ms of now ± N days. */
	private static final Pattern REL = Pattern.compile("^\\$(day|ms)([+-]\\d+(?:\\.\\d+)?)$");

	private void loadSeed() throws IOException {
		InputStream in = StubServer.class.getClassLoader().getResourceAsStream("stub-seed.json");
		if (in == null) {
			throw new IOException("stub-seed.json not on the class path");
		}
		try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			JsonObject seed = JsonParser.parseReader(r).getAsJsonObject();
			for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
				if (!e.getValue().isJsonArray()) {
					continue; // "about"
				}
				for (JsonElement o : e.getValue().getAsJsonArray()) {
					store.get(e.getKey()).add(resolve(o.getAsJsonObject()));
				}
			}
		}
	}

	private static JsonObject resolve(JsonObject o) {
		for (Map.Entry<String, JsonElement> e : o.entrySet()) {
			JsonElement v = e.getValue();
			if (v.isJsonObject()) {
				resolve(v.getAsJsonObject());
			} else if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
				Matcher m = REL.matcher(v.getAsString());
				if (m.matches()) {
					double days = Double.parseDouble(m.group(2));
					if (m.group(1).equals("ms")) {
						e.setValue(new JsonPrimitive(String.valueOf(System.currentTimeMillis() + (long) (days * DAY))));
					} else {
						Calendar c = Calendar.getInstance();
						c.set(Calendar.HOUR_OF_DAY, 0);
						c.set(Calendar.MINUTE, 0);
						c.set(Calendar.SECOND, 0);
						c.add(Calendar.DAY_OF_MONTH, (int) days);
						e.setValue(new JsonPrimitive(time(c.getTimeInMillis())));
					}
				}
			}
		}
		return o;
	}

	// ---------------------------------------------------------------- http

	private void handleApi(HttpExchange ex) throws IOException {
		Consumer<HttpExchange> h = hook;
		if (h != null) {
			h.accept(ex);
		}
		int status = 200;
		String body;
		String type = "application/json;charset=UTF-8";
		try {
			String method = ex.getRequestMethod().toUpperCase();
			String path = ex.getRequestURI().getRawPath().substring((ROOT + "api/").length());
			List<String> p = Arrays.stream(path.split("/")).filter(s -> !s.isEmpty()).map(s -> decode(s))
					.collect(Collectors.toList());
			Map<String, List<String>> q = query(ex.getRequestURI().getRawQuery());
			byte[] raw = ex.getRequestBody().readAllBytes();
			JsonObject b = new JsonObject();
			if (raw.length > 0 && !method.equals("GET")) {
				JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
				if (!e.isJsonObject()) {
					throw new Fail(400, "请求内容不是 JSON 对象");
				}
				b = e.getAsJsonObject();
			}
			JsonElement result;
			synchronized (this) {
				result = route(method, p, q, b);
			}
			body = GSON.toJson(result);
		} catch (Fail f) {
			status = f.code;
			if (f.plain) {
				body = f.getMessage();
				type = "text/plain;charset=UTF-8";
			} else {
				JsonObject e = new JsonObject();
				e.addProperty("statusCode", String.valueOf(f.code));
				e.addProperty("message", f.getMessage());
				body = GSON.toJson(e);
			}
		} catch (RuntimeException e) {
			status = 400;
			JsonObject o = new JsonObject();
			o.addProperty("statusCode", "400");
			o.addProperty("message", "请求有误：" + e);
			body = GSON.toJson(o);
		}
		send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
	}

	/** GET /haoyunserver/files/{name}: the app files the version list links to, from stub-files/ on the class path. */
	private void handleFile(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring((ROOT + "files/").length());
		InputStream in = name.contains("/") || name.isEmpty() ? null
				: StubServer.class.getClassLoader().getResourceAsStream("stub-files/" + name);
		if (in == null || !ex.getRequestMethod().equalsIgnoreCase("GET")) {
			send(ex, 404, "text/plain;charset=UTF-8", "no such file".getBytes(StandardCharsets.UTF_8));
			return;
		}
		try (InputStream i = in) {
			send(ex, 200, "application/vnd.android.package-archive", i.readAllBytes());
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Query values may come percent-encoded or as raw UTF-8 bytes (the app does not encode); the first of duplicate keys wins. */
	private static Map<String, List<String>> query(String raw) {
		Map<String, List<String>> q = new HashMap<String, List<String>>();
		if (raw != null) {
			for (String pair : raw.split("[&?]")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					q.computeIfAbsent(decode(pair.substring(0, i)), k -> new ArrayList<String>())
							.add(decode(pair.substring(i + 1)));
				}
			}
		}
		return q;
	}

	private static String decode(String s) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' && i + 2 < s.length()) {
				out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else if (c == '+') {
				out.write(' ');
			} else if (c < 0x100) {
				out.write(c);
			} else {
				out.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
			}
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static String q(Map<String, List<String>> q, String key) {
		List<String> v = q.get(key);
		return v == null ? "" : v.get(0);
	}

	private static int qi(Map<String, List<String>> q, String key, int def) {
		String v = q(q, key);
		return v.isEmpty() ? def : Integer.parseInt(v.trim());
	}

	// ---------------------------------------------------------------- routes

	private JsonElement route(String m, List<String> p, Map<String, List<String>> q, JsonObject b) {
		int n = p.size();
		String r = n == 0 ? "" : p.get(0);
		if (r.equals("driver")) {
			if (n == 1 && m.equals("POST")) {
				return register(b);
			}
			if (n == 3 && m.equals("POST") && p.get(2).equals("token")) {
				return login(p.get(1), b);
			}
			if (n == 4 && m.equals("GET") && p.get(2).equals("merch")) {
				JsonObject merch = need("merch", p.get(3));
				if (!p.get(1).equals(str(merch, "supplyId"))) {
					throw new Fail(404, "货源不存在");
				}
				return merchOut(merch);
			}
			if (n >= 2) {
				JsonObject d = need("drivers", p.get(1));
				String sub = n == 2 ? "" : p.get(2);
				if (n == 2 && m.equals("GET")) {
					return driverOut(d);
				} else if (n == 2 && m.equals("PUT")) {
					return updateDriver(d, b);
				} else if (sub.equals("veh") && n == 3 && m.equals("GET")) {
					return array(select("vehicles", v -> eq(v, "driverId", str(d, "id"))), this::vehicleOut);
				} else if (sub.equals("veh") && n == 3 && m.equals("POST")) {
					return saveVehicle(d, null, b);
				} else if (sub.equals("veh") && n == 4 && m.equals("PUT")) {
					return saveVehicle(d, owned("vehicles", p.get(3), d), b);
				} else if (sub.equals("bidinfo") && n == 3 && m.equals("GET")) {
					return array(newest(select("bids", o -> eq(o, "driverId", str(d, "id"))), "created"), this::bidOut);
				} else if (sub.equals("bidinfo") && n == 3 && m.equals("POST")) {
					return saveBid(d, null, b);
				} else if (sub.equals("bidinfo") && n == 4 && m.equals("PUT")) {
					return saveBid(d, owned("bids", p.get(3), d), b);
				} else if (sub.equals("invite") && n == 3 && m.equals("POST")) {
					return invite(d, b);
				}
			}
		} else if (r.equals("seccode") && n == 1 && m.equals("POST")) {
			return seccode(b);
		} else if (r.equals("findpass") && n == 2 && m.equals("POST")) {
			return findpass(p.get(1), b);
		} else if (r.equals("apps") && n == 1 && m.equals("GET")) {
			return page(newest(select("apps", a -> matches(a, "category", q(q, "category"))
					&& matches(a, "appType", q(q, "appType"))), "id"), q, this::appOut);
		} else if (r.equals("merch") && n == 1 && m.equals("GET")) {
			return listMerch(q);
		} else if (r.equals("contract") && n == 1 && m.equals("GET")) {
			List<String> st = q.containsKey("status") ? q.get("status") : new ArrayList<String>();
			return page(newest(select("contracts", c -> eq(c, "driverId", q(q, "driverId"))
					&& (st.isEmpty() || st.contains(str(c, "status")))), "created"), q, this::contractOut);
		} else if (r.equals("contract") && n == 2 && m.equals("PATCH")) {
			return updateContract(need("contracts", p.get(1)), b);
		} else if (r.equals("request") && n == 1 && m.equals("POST")) {
			return requestContract(b);
		} else if (r.equals("request") && n == 1 && m.equals("GET")) {
			return page(newest(select("requests", o -> eq(o, "driverId", q(q, "driverId"))
					&& matches(o, "status", q(q, "status"))), "created"), q, this::contractOut);
		} else if (r.equals("leave") && n == 1) {
			if (m.equals("POST")) {
				return leave(b);
			} else if (m.equals("GET")) {
				return page(newest(select("words", w -> eq(w, "driverId", q(q, "driverId"))
						&& eq(w, "supplyId", q(q, "supplyId"))), "created"), q, JsonObject::deepCopy);
			} else if (m.equals("PATCH")) {
				return markRead(b);
			}
		} else if (r.equals("session") && n == 1 && m.equals("GET")) {
			return sessions(q(q, "driverId"));
		} else if (r.equals("notice") && n == 1 && m.equals("GET")) {
			String type = q(q, "type");
			return page(newest(select("notices", o -> type.equals("0") || matches(o, "type", type)), "createTime"),
					q, JsonObject::deepCopy);
		} else if (r.equals("feedback") && n == 1 && m.equals("POST")) {
			return feedback(b);
		} else if (r.equals("supply") && n == 2 && m.equals("GET")) {
			return need("supplies", p.get(1)).deepCopy();
		}
		throw new Fail(404, "没有这个接口：" + m + " " + String.join("/", p));
	}

	// E1 POST driver/{mobile}/token
	private JsonElement login(String mobile, JsonObject b) {
		JsonObject d = driverByMobile(mobile);
		if (d == null) {
			throw new Fail(404, "用户不存在");
		}
		if (!str(d, "password").equalsIgnoreCase(str(b, "password"))) {
			throw new Fail(403, "用户名或密码错误");
		}
		d.addProperty("accessKey", UUID.randomUUID().toString().replace("-", ""));
		d.addProperty("securityKey", UUID.randomUUID().toString().replace("-", ""));
		JsonObject token = new JsonObject();
		token.addProperty("accessKey", str(d, "accessKey"));
		token.addProperty("securityKey", str(d, "securityKey"));
		JsonObject o = new JsonObject();
		o.addProperty("userId", str(d, "id"));
		o.add("token", token);
		return o;
	}

	// E2 POST driver/
	private JsonElement register(JsonObject b) {
		String mobile = str(b, "mobilePhone");
		if (mobile.isEmpty() || str(b, "password").isEmpty()) {
			throw new Fail(400, "注册信息不完整");
		}
		if (driverByMobile(mobile) != null) {
			throw new Fail(409, "手机号已被注册");
		}
		takeCode(mobile, "seccode1", str(b, "securityCode"));
		JsonObject d = add("drivers", new JsonObject());
		d.addProperty("mobilePhone", mobile);
		d.addProperty("password", str(b, "password"));
		d.addProperty("realName", str(b, "realName"));
		d.addProperty("created", String.valueOf(System.currentTimeMillis()));
		JsonObject o = new JsonObject();
		o.addProperty("id", str(d, "id"));
		return o;
	}

	// E4 PUT driver/{id}: the keys sent replace the stored ones
	private JsonElement updateDriver(JsonObject d, JsonObject b) {
		for (Map.Entry<String, JsonElement> e : b.entrySet()) {
			if (!Arrays.asList("id", "password", "accessKey", "securityKey", "created").contains(e.getKey())) {
				d.add(e.getKey(), dateOf(e.getKey(), e.getValue()));
			}
		}
		return driverOut(d);
	}

	// E5 POST driver/{id}/veh, E6 PUT driver/{id}/veh/{vehId}
	private JsonElement saveVehicle(JsonObject d, JsonObject v, JsonObject b) {
		String plate = str(b, "licenseNumber");
		if (plate.isEmpty() && v == null) {
			throw new Fail(400, "车牌号不能为空");
		}
		for (JsonObject o : store.get("vehicles")) {
			if (o != v && !plate.isEmpty() && plate.equalsIgnoreCase(str(o, "licenseNumber"))) {
				throw new Fail(409, "该车牌已注册");
			}
		}
		JsonObject s = v != null ? v : new JsonObject();
		for (Map.Entry<String, JsonElement> e : b.entrySet()) {
			String k = e.getKey();
			JsonElement val = e.getValue();
			if (k.equals("id") || k.equals("driverId")) {
				continue;
			} else if (k.equals("DutyInsuranceNo")) {
				k = "dutyInsuranceNo";
			} else if (k.equals("vehicleType") || k.equals("useType")) {
				val = new JsonPrimitive(val.getAsString());
			} else if (k.equals("maxLoad") || k.equals("price") || k.equals("empty")) {
				String t = val.getAsString().trim();
				if (t.isEmpty()) {
					continue;
				}
				val = new JsonPrimitive((int) Math.round(Double.parseDouble(t)));
			}
			s.add(k, dateOf(k, val));
		}
		if (v == null) {
			s.addProperty("driverId", str(d, "id"));
			s.addProperty("status", "0");
			s.addProperty("frozen", false);
			s.addProperty("created", String.valueOf(System.currentTimeMillis()));
			s.addProperty("createTime", time(System.currentTimeMillis()));
			add("vehicles", s);
		}
		return vehicleOut(s);
	}

	// E8 POST driver/{id}/bidinfo, E9 PUT driver/{id}/bidinfo/{bidId}; an auction runs 24 h and a driver may start one per 24 h
	private JsonElement saveBid(JsonObject d, JsonObject bid, JsonObject b) {
		long now = System.currentTimeMillis();
		if (bid == null) {
			for (JsonObject o : select("bids", o -> eq(o, "driverId", str(d, "id")))) {
				if (now - Long.parseLong(str(o, "created")) < DAY) {
					throw new Fail(400, "24小时内只能发布一次竞拍");
				}
			}
			bid = add("bids", new JsonObject());
			bid.addProperty("driverId", str(d, "id"));
			bid.addProperty("created", String.valueOf(now));
			bid.addProperty("createTime", time(now));
			bid.addProperty("endTime", time(now + DAY));
		}
		for (String k : new String[] { "slogan", "price", "sourceAddress", "destinationAddress" }) {
			if (b.has(k)) {
				bid.addProperty(k, str(b, k));
			}
		}
		return bidOut(bid);
	}

	// E11 POST driver/{id}/invite
	private JsonElement invite(JsonObject d, JsonObject b) {
		String mobiles = b.has("mobiles") ? str(b, "mobiles") : str(b, "mobile");
		if (mobiles.isEmpty()) {
			throw new Fail(400, "手机号不能为空");
		}
		JsonObject i = add("invites", new JsonObject());
		i.addProperty("driverId", str(d, "id"));
		i.addProperty("mobiles", mobiles);
		i.addProperty("created", String.valueOf(System.currentTimeMillis()));
		System.out.println("[SMS] to " + mobiles + ": " + str(d, "realName") + " invites you to Haoyun 168");
		return i.deepCopy();
	}

	// E14 POST seccode (type 1: register)
	private JsonElement seccode(JsonObject b) {
		String mobile = str(b, "mobile");
		String type = str(b, "type");
		if (mobile.isEmpty()) {
			throw new Fail(400, "手机号不能为空", true);
		}
		if (type.equals("1") && driverByMobile(mobile) != null) {
			throw new Fail(409, "手机号已被注册", true);
		}
		return sendCode(mobile, "seccode" + type, REGISTER_CODE_TTL);
	}

	// E15-E17 POST findpass/{gensecuritycode|checkcode|setpass}
	private JsonElement findpass(String step, JsonObject b) {
		String mobile = str(b, "mobile");
		JsonObject d = driverByMobile(mobile);
		if (d == null) {
			throw new Fail(404, "用户不存在");
		}
		if (step.equals("gensecuritycode")) {
			return sendCode(mobile, "findpass", FINDPASS_CODE_TTL);
		} else if (step.equals("checkcode")) {
			JsonObject c = code(mobile, "findpass", str(b, "securityCode"));
			c.addProperty("checked", true);
			c.addProperty("expires", System.currentTimeMillis() + CHECKED_CODE_TTL * 1000L);
			return ok();
		} else if (step.equals("setpass")) {
			JsonObject c = codes.get(mobile);
			if (c == null || !c.has("checked") || !"findpass".equals(str(c, "purpose"))
					|| c.get("expires").getAsLong() < System.currentTimeMillis()) {
				throw new Fail(400, "验证码未校验或已过期");
			}
			if (str(b, "password").isEmpty()) {
				throw new Fail(400, "密码不能为空");
			}
			codes.remove(mobile);
			d.addProperty("password", str(b, "password"));
			return ok();
		}
		throw new Fail(404, "没有这个接口：findpass/" + step);
	}

	private JsonElement sendCode(String mobile, String purpose, int ttl) {
		JsonObject c = new JsonObject();
		c.addProperty("code", String.format("%04d", random.nextInt(10000)));
		c.addProperty("purpose", purpose);
		c.addProperty("expires", System.currentTimeMillis() + ttl * 1000L);
		codes.put(mobile, c);
		System.out.println("[SMS] to " + mobile + ": 验证码 " + str(c, "code") + "（" + ttl + "秒内有效）");
		return ok();
	}

	/** The code record if the code is the one sent to the mobile for the purpose and still valid; else 400. */
	private JsonObject code(String mobile, String purpose, String code) {
		JsonObject c = codes.get(mobile);
		if (c == null || !purpose.equals(str(c, "purpose")) || !str(c, "code").equals(code)
				|| c.get("expires").getAsLong() < System.currentTimeMillis()) {
			throw new Fail(400, "验证码错误或已过期");
		}
		return c;
	}

	private void takeCode(String mobile, String purpose, String code) {
		code(mobile, purpose, code);
		codes.remove(mobile);
	}

	// E19 GET merch: empty filters match all; maxLoadDate keeps merch still to be loaded on or after that day,
	// minLoad and maxLoad merch whose weight lies between them
	private JsonElement listMerch(Map<String, List<String>> q) {
		String src = q(q, "sourceAddr"), dst = q(q, "destinationAddr"), date = q(q, "maxLoadDate");
		String min = q(q, "minLoad"), max = q(q, "maxLoad");
		return page(newest(select("merch", o -> str(o, "sourceAddr").contains(src)
				&& str(o, "destinationAddr").contains(dst) && matches(o, "status", q(q, "status"))
				&& (min.isEmpty() || Double.parseDouble(str(o, "weight")) >= Double.parseDouble(min))
				&& (max.isEmpty() || Double.parseDouble(str(o, "weight")) <= Double.parseDouble(max))
				&& (date.isEmpty() || str(o, "loadingDate").compareTo(date) >= 0)), "createTime"), q, this::merchOut);
	}

	// E21 PATCH contract/{id}: status bits 1 confirmed, 2 shipper paid, 4 driver paid, 8 shipper finished,
	// 16 driver finished, 32 and 64 the operator's steps after both finished; each bit needs the ones before it
	private JsonElement updateContract(JsonObject c, JsonObject b) {
		int s = Integer.parseInt(str(c, "status"));
		int v = b.has("status") ? b.get("status").getAsInt() : 0;
		if (v <= 0) {
			throw new Fail(400, "合同状态无效");
		}
		for (int bit = 1; bit <= v; bit <<= 1) {
			if ((v & bit) == 0) {
				continue;
			}
			int need = bit <= 4 ? 1 : bit <= 16 ? 7 : bit - 1;
			if (bit == 1 ? s != 0 : (s & bit) != 0 || (s & need) != need) {
				throw new Fail(400, bit == 1 ? "合同状态不是已生成，无法确认合同" : "合同当前状态不能进行此操作");
			}
			s |= bit;
		}
		c.addProperty("status", String.valueOf(s));
		return contractOut(c);
	}

	// E23 POST request/
	private JsonElement requestContract(JsonObject b) {
		JsonObject v = need("vehicles", str(b, "vehId"));
		JsonObject merch = need("merch", str(b, "merchId"));
		if (v.has("frozen") && v.get("frozen").getAsBoolean()) {
			throw new Fail(400, "车辆已被冻结，不能申请合同");
		}
		JsonObject r = add("requests", new JsonObject());
		r.addProperty("driverId", str(v, "driverId"));
		r.addProperty("vehId", str(v, "id"));
		r.addProperty("merchId", str(merch, "id"));
		r.addProperty("status", "0");
		r.addProperty("created", String.valueOf(System.currentTimeMillis()));
		return contractOut(r);
	}

	// E25 POST leave/
	private JsonElement leave(JsonObject b) {
		JsonObject d = need("drivers", str(b, "driverId"));
		JsonObject s = need("supplies", str(b, "supplyId"));
		JsonObject w = add("words", new JsonObject());
		w.addProperty("driverId", str(d, "id"));
		w.addProperty("supplyId", str(s, "id"));
		w.addProperty("content", str(b, "content"));
		w.addProperty("direction", b.has("direction") ? str(b, "direction") : "0");
		w.addProperty("read", false);
		w.addProperty("created", String.valueOf(System.currentTimeMillis()));
		if (select("sessions", o -> eq(o, "driverId", str(d, "id")) && eq(o, "supplyId", str(s, "id"))).isEmpty()) {
			JsonObject session = add("sessions", new JsonObject());
			session.addProperty("driverId", str(d, "id"));
			session.addProperty("supplyId", str(s, "id"));
		}
		return w.deepCopy();
	}

	// E27 PATCH leave/: marks the pair's words of the given direction (all if none given) read
	private JsonElement markRead(JsonObject b) {
		int count = 0;
		for (JsonObject w : select("words", w -> eq(w, "driverId", str(b, "driverId"))
				&& eq(w, "supplyId", str(b, "supplyId")) && (!b.has("direction") || eq(w, "direction", str(b, "direction"))))) {
			if (!w.get("read").getAsBoolean()) {
				w.addProperty("read", true);
				count++;
			}
		}
		JsonObject o = new JsonObject();
		o.addProperty("updated", count);
		return o;
	}

	// E28 GET session?driverId=: newLeaveWords counts the shipper's unread words
	private JsonElement sessions(String driverId) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject s : select("sessions", o -> eq(o, "driverId", driverId))) {
			List<JsonObject> words = newest(select("words", w -> eq(w, "driverId", driverId)
					&& eq(w, "supplyId", str(s, "supplyId"))), "created");
			JsonObject o = s.deepCopy();
			o.addProperty("newLeaveWords", String.valueOf(words.stream()
					.filter(w -> !eq(w, "direction", "0") && !w.get("read").getAsBoolean()).count()));
			o.addProperty("lastTimeStamp", words.isEmpty() ? "0" : str(words.get(0), "created"));
			o.add("driver", party(find("drivers", driverId)));
			o.add("supply", party(find("supplies", str(s, "supplyId"))));
			list.add(o);
		}
		return array(newest(list, "lastTimeStamp"), o -> o);
	}

	// E30 POST feedback
	private JsonElement feedback(JsonObject b) {
		if (str(b, "content").isEmpty()) {
			throw new Fail(400, "反馈内容不能为空");
		}
		JsonObject f = add("feedback", b.deepCopy());
		f.addProperty("created", String.valueOf(System.currentTimeMillis()));
		return f.deepCopy();
	}

	// ---------------------------------------------------------------- views

	private JsonObject driverOut(JsonObject d) {
		JsonObject o = d.deepCopy();
		o.remove("password");
		o.remove("accessKey");
		o.remove("securityKey");
		// the readers use both names for these (DriverInfoResponseParam, VehDriver)
		alias(o, "allowable", "allowableId");
		alias(o, "birth", "birthday");
		alias(o, "identifyNum", "identifyNumber");
		return o;
	}

	private JsonObject vehicleOut(JsonObject v) {
		JsonObject o = v.deepCopy();
		o.add("driver", party(find("drivers", str(v, "driverId"))));
		return o;
	}

	private JsonObject bidOut(JsonObject bid) {
		JsonObject o = bid.deepCopy();
		List<JsonObject> vehicles = select("vehicles", v -> eq(v, "driverId", str(bid, "driverId")));
		if (!vehicles.isEmpty()) {
			o.add("vehicle", vehicleOut(vehicles.get(0)));
		}
		return o;
	}

	private JsonObject merchOut(JsonObject m) {
		JsonObject o = m.deepCopy();
		JsonObject s = find("supplies", str(m, "supplyId"));
		if (s != null) {
			o.add("supply", s.deepCopy());
		}
		return o;
	}

	/** a contract or a contract request, with its vehicle and merchandise */
	private JsonObject contractOut(JsonObject c) {
		JsonObject o = c.deepCopy();
		JsonObject v = find("vehicles", str(c, "vehId")), m = find("merch", str(c, "merchId"));
		if (v != null) {
			o.add("vehicle", vehicleOut(v));
		}
		if (m != null) {
			o.add("merchandise", merchOut(m));
		}
		return o;
	}

	private JsonObject appOut(JsonObject a) {
		JsonObject o = a.deepCopy();
		o.addProperty("downloadUrl", rootUrl() + "files/" + str(a, "file"));
		return o;
	}

	private static JsonObject party(JsonObject p) {
		JsonObject o = new JsonObject();
		if (p != null) {
			o.addProperty("id", str(p, "id"));
			o.addProperty("realName", str(p, "realName"));
			o.addProperty("mobilePhone", str(p, "mobilePhone"));
		}
		return o;
	}

	// ---------------------------------------------------------------- store helpers

	private JsonObject add(String kind, JsonObject o) {
		int max = 0;
		for (JsonObject x : store.get(kind)) {
			max = Math.max(max, Integer.parseInt(str(x, "id")));
		}
		o.addProperty("id", String.valueOf(max + 1));
		store.get(kind).add(o);
		return o;
	}

	private JsonObject need(String kind, String id) {
		JsonObject o = find(kind, id);
		if (o == null) {
			throw new Fail(404, "记录不存在：" + kind + " " + id);
		}
		return o;
	}

	private JsonObject owned(String kind, String id, JsonObject driver) {
		JsonObject o = need(kind, id);
		if (!eq(o, "driverId", str(driver, "id"))) {
			throw new Fail(404, "记录不存在：" + kind + " " + id);
		}
		return o;
	}

	private JsonObject driverByMobile(String mobile) {
		List<JsonObject> l = select("drivers", d -> eq(d, "mobilePhone", mobile));
		return l.isEmpty() ? null : l.get(0);
	}

	private List<JsonObject> select(String kind, Predicate<JsonObject> p) {
		return store.get(kind).stream().filter(p).collect(Collectors.toList());
	}

	/** Sorted newest first on a numeric or "yyyy-MM-dd HH:mm:ss" field. */
	private static List<JsonObject> newest(List<JsonObject> l, String field) {
		l.sort(Comparator.comparing((JsonObject o) -> str(o, field).length()).thenComparing(o -> str(o, field)).reversed());
		return l;
	}

	private static JsonArray page(List<JsonObject> l, Map<String, List<String>> q,
			java.util.function.Function<JsonObject, JsonObject> view) {
		int size = qi(q, "pageNum", 10), from = qi(q, "page", 0) * size;
		return array(from >= l.size() || size <= 0 ? new ArrayList<JsonObject>()
				: l.subList(Math.max(0, from), Math.min(l.size(), from + size)), view);
	}

	private static JsonArray array(List<JsonObject> l, java.util.function.Function<JsonObject, JsonObject> view) {
		JsonArray a = new JsonArray();
		for (JsonObject o : l) {
			a.add(view.apply(o));
		}
		return a;
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private static boolean eq(JsonObject o, String key, String value) {
		return o.has(key) && str(o, key).equals(value);
	}

	/** an empty filter value matches every record */
	private static boolean matches(JsonObject o, String key, String value) {
		return value.isEmpty() || eq(o, key, value);
	}

	private static void alias(JsonObject o, String from, String to) {
		if (o.has(from)) {
			o.add(to, o.get(from));
		}
	}

	private static JsonObject ok() {
		JsonObject o = new JsonObject();
		o.addProperty("result", "ok");
		return o;
	}

	private static final Pattern DATE = Pattern.compile("^(\\d{4})-(\\d{1,2})-(\\d{1,2})(?:[ T](\\d{1,2}):(\\d{1,2})(?::(\\d{1,2}))?)?$");

	/** Dates arrive as the pickers give them ("yyyy-M-d"); they are kept as "yyyy-MM-dd HH:mm:ss", which the readers cut to 10 chars. */
	private static JsonElement dateOf(String key, JsonElement v) {
		Matcher m = v.isJsonPrimitive() ? DATE.matcher(v.getAsString().trim()) : null;
		if (m == null || !m.matches() || !key.toLowerCase().contains("date") && !key.equals("birth")) {
			return v;
		}
		return new JsonPrimitive(String.format("%s-%02d-%02d %02d:%02d:%02d", m.group(1), Integer.parseInt(m.group(2)),
				Integer.parseInt(m.group(3)), num(m.group(4)), num(m.group(5)), num(m.group(6))));
	}

	private static int num(String s) {
		return s == null ? 0 : Integer.parseInt(s);
	}

	private static String time(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
	}
}
