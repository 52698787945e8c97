// Stand-in for the vendor's API server: a small HTTPS server with its state in memory, for local runs and tests.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Answers the SDK's requests on 127.0.0.1:443 from what it is sent, the data file (games) and the
 * users, orders and roles it has been told about since start or the last {@link #reset()}.
 */
public final class ApiServer {
  private static final String KEYSTORE = "target/apiserver.p12";
  private static final char[] STOREPASS = "changeit".toCharArray();
  private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
  private static final DateTimeFormatter YMD =
      DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT);
  private static ApiServer instance;

  /** One request as received: path without query, first value of each parameter (URL-decoded). */
  public static final class Call {
    public final String path;
    public final Map<String, String> params;

    Call(String path, Map<String, String> params) {
      this.path = path;
      this.params = Collections.unmodifiableMap(params);
    }

    @Override
    public String toString() {
      return path + " " + params;
    }
  }

  /** A JF user, one per (thirdType, thirdUserId). */
  public static final class User {
    public String thirdType, thirdUserId, thirdToken, jfUserId, jfToken, realName, idCard, birthday;
    public int age = 0;
    public boolean verified;
  }

  /** A server order; status is unpaid, paid or cancelled. */
  public static final class Order {
    public String jfOrderId, cpOrderNo, jfUserId, productId, productName, money, status = "unpaid";
    public Map<String, String> fields;
  }

  public final List<Call> calls = Collections.synchronizedList(new ArrayList<>());
  public final Map<String, Map<String, Object>> games = Collections.synchronizedMap(new LinkedHashMap<>());
  public final Map<String, User> users = Collections.synchronizedMap(new LinkedHashMap<>());
  public final Map<String, Order> orders = Collections.synchronizedMap(new LinkedHashMap<>());
  public final List<Map<String, String>> roles = Collections.synchronizedList(new ArrayList<>());
  /** Paths that answer 500, as a failing server would. */
  public final Set<String> failing = Collections.synchronizedSet(new HashSet<>());

  private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
  private int nextUserId;
  private int nextOrderId;

  private ApiServer() {
    reset();
  }

  /** Starts the server once (data, certificate, bind to 127.0.0.1:443) and returns it. */
  public static synchronized ApiServer start() {
    if (instance != null) {
      return instance;
    }
    ApiServer server = new ApiServer();
    try {
      HttpsServer https = HttpsServer.create(new InetSocketAddress(System.getProperty("apiserver.address", "127.0.0.1"), 443), 0);
      https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
      https.setExecutor(Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "apiserver");
        t.setDaemon(true);
        return t;
      }));
      https.createContext("/", server::handle);
      // The dispatcher thread takes its daemon flag from the thread that starts the server.
      Thread starter = new Thread(https::start, "apiserver-start");
      starter.setDaemon(true);
      starter.start();
      starter.join();
    } catch (IOException e) {
      throw new UncheckedIOException("ApiServer cannot start on 127.0.0.1:443", e);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new IllegalStateException(e);
    }
    instance = server;
    return server;
  }

  public static void main(String[] args) throws InterruptedException {
    start();
    System.out.println("ApiServer listening on https://127.0.0.1:443");
    Thread.currentThread().join();
  }

  /** Forgets users, orders, roles and calls, restarts the id counters and reloads the games. */
  public synchronized void reset() {
    users.clear();
    orders.clear();
    roles.clear();
    calls.clear();
    failing.clear();
    nextUserId = 10001;
    nextOrderId = 1000001;
    String file = System.getProperty("apiserver.data", "stubs/api-data.json");
    try (Reader in = Files.newBufferedReader(Path.of(file), StandardCharsets.UTF_8)) {
      Map<String, Map<String, Map<String, Object>>> data =
          gson.fromJson(in, new TypeToken<Map<String, Map<String, Map<String, Object>>>>() {}.getType());
      games.clear();
      games.putAll(data.get("games"));
    } catch (IOException e) {
      throw new UncheckedIOException("ApiServer cannot read its data file " + file, e);
    }
  }

  /** Standard Base64 to a UTF-8 string; null, empty or undecodable gives "". */
  public static String decode(String base64) {
    if (base64 == null || base64.isEmpty()) {
      return "";
    }
    try {
      // A '+' sent unescaped arrives as a space after form decoding.
      return new String(Base64.getDecoder().decode(base64.trim().replace(' ', '+')), StandardCharsets.UTF_8);
    } catch (IllegalArgumentException e) {
      return "";
    }
  }

  private static SSLContext sslContext() throws IOException {
    File store = new File(KEYSTORE);
    if (!store.exists()) {
      store.getAbsoluteFile().getParentFile().mkdirs();
      String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
      Process p = new ProcessBuilder(keytool, "-genkeypair", "-storetype", "PKCS12", "-keyalg", "RSA",
          "-keysize", "2048", "-alias", "api", "-keystore", store.getPath(), "-storepass", "changeit",
          "-keypass", "changeit", "-validity", "3650", "-dname", "CN=api.sample-host.example",
          "-ext", "SAN=dns:api.sample-host.example,dns:api.sdk-vendor.example,dns:localhost,ip:127.0.0.1")
          .redirectErrorStream(true).start();
      String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
      try {
        if (p.waitFor() != 0) {
          throw new IOException("keytool failed: " + out);
        }
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        throw new IOException(e);
      }
    }
    try (InputStream in = new FileInputStream(store)) {
      KeyStore ks = KeyStore.getInstance("PKCS12");
      ks.load(in, STOREPASS);
      KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      kmf.init(ks, STOREPASS);
      SSLContext ctx = SSLContext.getInstance("TLS");
      ctx.init(kmf.getKeyManagers(), null, null);
      return ctx;
    } catch (IOException e) {
      throw e;
    } catch (Exception e) {
      throw new IOException("cannot load " + KEYSTORE, e);
    }
  }

  // ---- HTTP plumbing ----

  private record Reply(int status, String type, String body) {}

  private void handle(HttpExchange ex) throws IOException {
    Reply reply;
    try {
      String path = ex.getRequestURI().getPath();
      Map<String, String> params = new LinkedHashMap<>();
      parseForm(ex.getRequestURI().getRawQuery(), params);
      String type = ex.getRequestHeaders().getFirst("Content-Type");
      byte[] body = ex.getRequestBody().readAllBytes();
      if (body.length > 0 && (type == null || type.toLowerCase().contains("x-www-form-urlencoded"))) {
        parseForm(new String(body, StandardCharsets.UTF_8), params);
      }
      calls.add(new Call(path, params));
      if (failing.contains(path)) {
        throw new IllegalStateException(path + " is failing");
      }
      synchronized (this) {
        reply = route(path, params);
      }
    } catch (RuntimeException e) {
      reply = json(500, map("code", 500, "msg", "server error: " + e));
    }
    byte[] out = reply.body().getBytes(StandardCharsets.UTF_8);
    ex.getResponseHeaders().set("Content-Type", reply.type() + "; charset=utf-8");
    ex.sendResponseHeaders(reply.status(), out.length);
    ex.getResponseBody().write(out);
    ex.close();
  }

  private static void parseForm(String text, Map<String, String> params) {
    if (text == null || text.isEmpty()) {
      return;
    }
    for (String pair : text.split("&")) {
      if (pair.isEmpty()) {
        continue;
      }
      int eq = pair.indexOf('=');
      String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
      String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
      params.putIfAbsent(name, value);
    }
  }

  private Reply route(String path, Map<String, String> p) {
    switch (path) {
      case "/api/mix/init": return init(p);
      case "/api/packageConfig/getConfigInfo": return channelParams(p);
      case "/api/mix/userInfoV3":
      case "/api/mix/userInfoV4": return saveToken(p);
      case "/api/mix/jfSecondRealName": return secondRealName(p);
      case "/api/member/realName/nst": return verify(p);
      case "/api/mix/memRoleInfo": return role(p);
      case "/api/member/loginOut": return logout(p);
      case "/api/member/login/guest": return guestLogin(p);
      case "/api/mix/orderInfoV2": return order(p);
      case "/api/mix/order/cancel": return cancel(p);
      case "/api/comment/antiAddtion/heartbeat": return heartbeat(p);
      case "/api/product/list": return products(p);
      case "/api/finance/wx/orderPayResult/ntoken": return payResult(p);
      default: return json(404, map("code", 404, "msg", "not found"));
    }
  }

  private Reply json(int status, Map<String, Object> body) {
    return new Reply(status, "application/json", gson.toJson(body));
  }

  private Reply ok(Object... kv) {
    return json(200, map(kv));
  }

  private static Reply text(String body) {
    return new Reply(200, "text/plain", body);
  }

  private static Map<String, Object> map(Object... kv) {
    Map<String, Object> m = new LinkedHashMap<>();
    for (int i = 0; i < kv.length; i += 2) {
      m.put((String) kv[i], kv[i + 1]);
    }
    return m;
  }

  private static String get(Map<String, String> p, String name) {
    String v = p.get(name);
    return v == null ? "" : v;
  }

  private static String b64(Map<String, String> p, String name) {
    return decode(p.get(name));
  }

  // ---- endpoints ----

  private Reply init(Map<String, String> p) {
    Map<String, Object> game = games.get(b64(p, "gameId"));
    if (game == null) {
      return ok("code", 404, "msg", "unknown game");
    }
    return ok("code", 1, "msg", "ok", "data", game.get("clientConfig"));
  }

  @SuppressWarnings("unchecked")
  private Reply channelParams(Map<String, String> p) {
    Map<String, Object> game = games.get(get(p, "gameId"));
    String thirdType = get(p, "thirdType");
    Object all = game == null ? null : game.get("channelParams");
    Object params = all instanceof Map ? ((Map<String, Object>) all).get(thirdType) : null;
    if (params == null) {
      return ok("code", 404, "msg", "no channel params for " + thirdType);
    }
    return ok("code", 1, "msg", "ok", "data", params);
  }

  private Reply saveToken(Map<String, String> p) {
    String thirdType = get(p, "thirdType");
    String userId = get(p, "userId");
    String token = get(p, "token");
    if (!games.containsKey(get(p, "jfGameId"))) {
      return ok("code", 0, "msg", "unknown game");
    }
    if (userId.isEmpty() || token.isEmpty()) {
      return ok("code", 0, "msg", userId.isEmpty() ? "userId required" : "token required");
    }
    User user = user(thirdType, userId);
    user.thirdToken = token;
    user.jfToken = UUID.randomUUID().toString().replace("-", "");
    LocalDate birth = birthDate(get(p, "userCardId"));
    if (birth != null && !user.verified) {
      user.idCard = get(p, "userCardId");
      user.birthday = birth.format(YMD);
      user.age = Period.between(birth, LocalDate.now()).getYears();
      user.verified = true;
    }
    return ok("code", 1, "msg", "ok", "data", user.jfUserId, "token", user.jfToken,
        "realNameInfo", realNameInfo(user));
  }

  private Reply secondRealName(Map<String, String> p) {
    User user = users.get(get(p, "thirdType") + ":" + get(p, "userId"));
    if (user == null || user.thirdToken == null || !user.thirdToken.equals(get(p, "token"))) {
      return ok("code", 403, "msg", "unknown user");
    }
    if (user.verified) {
      return ok("code", 0, "msg", "verified", "realNameInfo", realNameInfo(user));
    }
    return ok("code", 1, "msg", "real name required");
  }

  private Reply verify(Map<String, String> p) {
    User user = byJfToken(b64(p, "token"));
    if (user == null) {
      return ok("code", 403, "msg", "invalid token");
    }
    String name = b64(p, "realName").trim();
    int length = name.codePointCount(0, name.length());
    if (length < 2 || length > 30) {
      return ok("code", 0, "msg", "invalid name");
    }
    String card = b64(p, "cardId").trim();
    LocalDate birth = birthDate(card);
    if (birth == null) {
      return ok("code", 0, "msg", "invalid id card");
    }
    user.realName = name;
    user.idCard = card.toUpperCase();
    user.birthday = birth.format(YMD);
    user.age = Period.between(birth, LocalDate.now()).getYears();
    user.verified = true;
    return ok("code", 1, "msg", "verified", "data", String.valueOf(user.age), "realNameInfo", realNameInfo(user));
  }

  private Reply role(Map<String, String> p) {
    boolean valid = games.containsKey(get(p, "jfGameId"))
        && !get(p, "roleId").isEmpty() && !get(p, "serverId").isEmpty() && !get(p, "type").isEmpty();
    if (valid) {
      roles.add(new LinkedHashMap<>(p));
    }
    return text(valid ? "1" : "0");
  }

  /** One guest user per device and game (the game found by its app key, sent as gameId). */
  private Reply guestLogin(Map<String, String> p) {
    String appKey = b64(p, "gameId");
    String deviceId = b64(p, "deviceId");
    String gameId;
    synchronized (games) {
      gameId = games.keySet().stream().filter(id -> appKey.equals(games.get(id).get("appKey"))).findFirst().orElse(null);
    }
    if (gameId == null || deviceId.isEmpty()) {
      return ok("code", 0, "msg", gameId == null ? "unknown game" : "deviceId required");
    }
    User user = user("guest", gameId + "/" + deviceId);
    user.jfToken = UUID.randomUUID().toString().replace("-", "");
    return ok("code", 1, "msg", "ok", "data",
        map("token", user.jfToken, "userId", user.jfUserId, "userName", "guest" + user.jfUserId, "guest", true));
  }

  private Reply logout(Map<String, String> p) {
    User user = byJfToken(b64(p, "token"));
    if (user == null) {
      return ok("code", 0, "msg", "not logged in");
    }
    user.jfToken = null;
    return ok("code", 1, "msg", "logged out");
  }

  private Reply order(Map<String, String> p) {
    Map<String, String> f = new LinkedHashMap<>();
    p.forEach((k, v) -> f.put(k, "sign".equals(k) ? v : decode(v)));
    String cpOrderNo = get(f, "cpOrderNo");
    String money = get(f, "tradeMoney");
    Map<String, Object> game = games.get(get(f, "jfGameId"));
    String refusal = null;
    if (byJfUserId(get(f, "jfUserId")) == null) {
      refusal = "unknown user";
    } else if (game == null) {
      refusal = "unknown game";
    } else if (cpOrderNo.isEmpty()) {
      refusal = "cpOrderNo required";
    } else if (!money.matches("\\d+(\\.\\d+)?") || Double.parseDouble(money) <= 0) {
      refusal = "invalid money";
    } else if (orderByCpNo(cpOrderNo) != null) {
      refusal = "duplicate order";
    }
    if (refusal != null) {
      return ok("code", 0, "msg", refusal);
    }
    Order o = new Order();
    o.jfOrderId = "JF" + nextOrderId++;
    o.cpOrderNo = cpOrderNo;
    o.jfUserId = get(f, "jfUserId");
    o.productId = get(f, "productId");
    o.productName = get(f, "productName");
    o.money = money;
    o.fields = f;
    orders.put(o.jfOrderId, o);
    String ts = String.valueOf(System.currentTimeMillis());
    String signature = hmacSha256(String.valueOf(game.get("appKey")), o.jfOrderId + cpOrderNo + money + ts);
    return ok("code", 1, "msg", "ok", "data", o.jfOrderId, "thirdData", map("ts", ts, "signature", signature));
  }

  private Reply cancel(Map<String, String> p) {
    User user = byJfToken(b64(p, "token"));
    if (user == null) {
      return ok("code", 0, "msg", "invalid token");
    }
    Order o = orderByCpNo(get(p, "cpOrderNo"));
    if (o == null || !user.jfUserId.equals(o.jfUserId)) {
      return ok("code", 0, "msg", "unknown order");
    }
    if ("paid".equals(o.status)) {
      return ok("code", 0, "msg", "order already paid");
    }
    o.status = "cancelled";
    o.fields.put("channelCode", get(p, "channelCode"));
    o.fields.put("channelMsg", get(p, "channelMsg"));
    return ok("code", 1, "msg", "cancelled");
  }

  private Reply heartbeat(Map<String, String> p) {
    User user = users.get(b64(p, "thirdType") + ":" + b64(p, "thirdUserId"));
    if (user == null || user.thirdToken == null || !user.thirdToken.equals(b64(p, "token"))) {
      return ok("code", 403, "msg", "unknown user");
    }
    if (!user.verified) {
      return ok("code", 908, "msg", "real name required");
    }
    if (user.age < 18) {
      return ok("code", 901, "msg", "You are under 18: by the anti-addiction rules your play time is limited.");
    }
    return ok("code", 1, "msg", "ok");
  }

  @SuppressWarnings("unchecked")
  private Reply products(Map<String, String> p) {
    Map<String, Object> game = games.get(get(p, "gameId"));
    if (game == null) {
      return ok("code", "0", "msg", "unknown game", "data", List.of());
    }
    Object catalogue = game.get("catalogue");
    Map<String, Object> byLang = catalogue instanceof Map ? (Map<String, Object>) catalogue : Map.of();
    Object list = byLang.get(get(p, "lang").toLowerCase());
    if (list == null) {
      list = byLang.getOrDefault("en-us", List.of());
    }
    return ok("code", "1", "msg", "ok", "data", list);
  }

  private Reply payResult(Map<String, String> p) {
    Order o = orders.get(get(p, "orderId"));
    return text(o != null && "paid".equals(o.status) ? "1" : "0");
  }

  // ---- helpers ----

  private Map<String, Object> realNameInfo(User u) {
    return map("age", u.verified ? u.age : 0,
        "birthday", u.verified && u.birthday != null ? u.birthday : "",
        "isAdult", u.verified && u.age >= 18 ? "1" : "0");
  }

  /** The user of this (thirdType, thirdUserId), made with the next JF user id on first sight. */
  private User user(String thirdType, String thirdUserId) {
    return users.computeIfAbsent(thirdType + ":" + thirdUserId, key -> {
      User user = new User();
      user.thirdType = thirdType;
      user.thirdUserId = thirdUserId;
      user.jfUserId = String.valueOf(nextUserId++);
      return user;
    });
  }

  private User byJfToken(String token) {
    if (token.isEmpty()) {
      return null;
    }
    synchronized (users) {
      return users.values().stream().filter(u -> token.equals(u.jfToken)).findFirst().orElse(null);
    }
  }

  private User byJfUserId(String jfUserId) {
    synchronized (users) {
      return users.values().stream().filter(u -> u.jfUserId.equals(jfUserId)).findFirst().orElse(null);
    }
  }

  private Order orderByCpNo(String cpOrderNo) {
    synchronized (orders) {
      return orders.values().stream().filter(o -> cpOrderNo.equals(o.cpOrderNo)).findFirst().orElse(null);
    }
  }

  /** Birth date of a valid 18-character id card (format, real past date from 1900, check char), else null. */
  static LocalDate birthDate(String card) {
    if (card == null || !card.matches("\\d{17}[\\dXx]")) {
      return null;
    }
    LocalDate birth;
    try {
      birth = LocalDate.parse(card.substring(6, 14), YMD);
    } catch (RuntimeException e) {
      return null;
    }
    if (birth.getYear() < 1900 || birth.isAfter(LocalDate.now())) {
      return null;
    }
    int sum = 0;
    for (int i = 0; i < 17; i++) {
      sum += (card.charAt(i) - '0') * WEIGHTS[i];
    }
    return "10X98765432".charAt(sum % 11) == Character.toUpperCase(card.charAt(17)) ? birth : null;
  }

  private static String hmacSha256(String key, String text) {
    try {
      Mac mac = Mac.getInstance("HmacSHA256");
      mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
      return HexFormat.of().formatHex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }
}
