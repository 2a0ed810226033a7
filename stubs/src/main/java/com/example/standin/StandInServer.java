// Stand-in for the app's backend (api.example) and the Baidu translation API (fanyi.example): HTTPS on 127.0.0.1:443.
package com.example.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StandInServer {
    public static volatile String transAppid, transKey;
    public static final Map<String, String> accounts = new ConcurrentHashMap<>();
    public static final List<String> feedback = Collections.synchronizedList(new ArrayList<>());
    public static final Set<String> devices = ConcurrentHashMap.newKeySet();
    public static final List<String> orders = Collections.synchronizedList(new ArrayList<>());
    private static final Map<String, String> EN = new HashMap<>(), ZH = new HashMap<>();
    private static final String OK = "{\"status\":1}";
    private static HttpsServer server;

    // Starts once per class loader; the translation pair is the app's, from its strings.xml.
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            String strings = new String(Files.readAllBytes(Paths.get("src/main/res/values/strings.xml")), UTF_8);
            transAppid = stringValue(strings, "baidu_new_appid");
            transKey = stringValue(strings, "baidu_new_sk");
            // Translation here is a lookup in stubs/words.tsv, one tab-separated English and
            // Chinese pair per line, whereas the real service translates freely.
            for (String line : Files.readAllLines(Paths.get("stubs/words.tsv"))) {
                String[] p = line.split("\t");
                if (p.length == 2) {
                    EN.put(p[0], p[1]);
                    ZH.putIfAbsent(p[1], p[0]);
                }
            }
            char[] pw = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream("stubs/server.p12")) {
                ks.load(in, pw);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.createContext("/", StandInServer::handle);
            server.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void handle(HttpExchange x) throws java.io.IOException {
        Map<String, String> p = new HashMap<>();
        for (String kv : new String(x.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            String[] a = kv.split("=", 2);
            p.put(URLDecoder.decode(a[0], UTF_8), a.length > 1 ? URLDecoder.decode(a[1], UTF_8) : "");
        }
        String path = x.getRequestURI().getPath(), user = p.getOrDefault("username", ""), r;
        switch (path) {
            case "/client/system/update.do":
                r = new String(Files.readAllBytes(Paths.get("stubs/appdata.json")), UTF_8);
                break;
            case "/client/system/baidukey.do":
                r = "{\"status\":1,\"ak\":\"standin-ak\",\"sk\":\"standin-sk\"}";
                break;
            case "/client/user/register.do":
                r = accounts.putIfAbsent(user, p.getOrDefault("password", "")) != null ? error("账号已存在") : OK;
                break;
            case "/client/user/login.do":
                String pw = accounts.get(user);
                r = pw == null ? error("账号不存在") : pw.equals(p.get("password")) ? OK : error("密码错误");
                break;
            case "/client/user/cancel.do":
                r = accounts.remove(user) != null ? OK : error("账号不存在");
                break;
            case "/client/device/bind.do":
                devices.add(p.getOrDefault("device", ""));
                r = OK;
                break;
            case "/client/feedback/add.do":
                String content = p.getOrDefault("content", "").trim();
                r = content.isEmpty() ? error("内容为空") : OK;
                if (!content.isEmpty()) {
                    feedback.add(content);
                }
                break;
            case "/client/feedback/list.do":
                synchronized (feedback) {
                    r = json("status", 1, "data", new ArrayList<>(feedback));
                }
                break;
            case "/client/pay/wx.do":
            case "/client/pay/ali.do":
                orders.add(path.substring(12, path.length() - 3) + ":" + p.get("gid"));
                r = "{\"status\":0,\"msg\":\"订单未支付\"}";
                break;
            case "/api/trans/vip/translate":
                r = translate(p);
                break;
            default:
                x.sendResponseHeaders(404, -1);
                x.close();
                return;
        }
        byte[] b = r.getBytes(UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        x.sendResponseHeaders(200, b.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(b);
        }
    }

    private static String stringValue(String strings, String name) {
        Matcher m = Pattern.compile("name=\"" + name + "\"[^>]*>([^<]*)<").matcher(strings);
        return m.find() ? m.group(1) : null;
    }

    private static String error(String msg) {
        return json("status", -1, "msg", msg);
    }

    private static String json(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return new JSONObject(m).toString();
    }

    private static String translate(Map<String, String> p) {
        String appid = p.get("appid"), q = p.getOrDefault("q", ""), from = p.get("from"), to = p.get("to");
        if (!Objects.equals(appid, transAppid) || !md5(appid + q + p.get("salt") + transKey).equals(p.get("sign"))) {
            return json("error_code", "54001", "error_msg", "Invalid Sign");
        }
        if ("auto".equals(from)) {
            // from=auto becomes zh here when any Han character appears and en otherwise, whereas
            // the real service detects many languages; pairs other than en>zh and zh>en come back
            // untranslated.
            from = q.codePoints().anyMatch(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) ? "zh" : "en";
        }
        if ("auto".equals(to)) {
            to = "zh".equals(from) ? "en" : "zh";
        }
        List<Map<String, String>> result = new ArrayList<>();
        for (String line : q.split("\n")) {
            if (!line.trim().isEmpty()) {
                Map<String, String> m = new LinkedHashMap<>();
                m.put("src", line.trim());
                m.put("dst", translate(line.trim(), from + ">" + to));
                result.add(m);
            }
        }
        return json("from", from, "to", to, "trans_result", result);
    }

    // Word by word: en>zh joined without spaces, zh>en by longest match joined with spaces; other pairs unchanged.
    private static String translate(String s, String pair) {
        List<String> out = new ArrayList<>();
        if (pair.equals("en>zh")) {
            Matcher m = Pattern.compile("\\w+|[^\\w\\s]+").matcher(s);
            while (m.find()) {
                out.add(EN.getOrDefault(m.group().toLowerCase(), m.group()));
            }
            return String.join("", out);
        }
        if (!pair.equals("zh>en")) {
            return s;
        }
        StringBuilder unknown = new StringBuilder();
        for (int i = 0; i < s.length(); ) {
            int n = Math.min(8, s.length() - i);
            while (n > 0 && !ZH.containsKey(s.substring(i, i + n))) {
                n--;
            }
            char c = s.charAt(i);
            if ((n > 0 || Character.isWhitespace(c)) && unknown.length() > 0) {
                out.add(unknown.toString());
                unknown.setLength(0);
            }
            if (n > 0) {
                out.add(ZH.get(s.substring(i, i + n)));
            } else if (!Character.isWhitespace(c)) {
                unknown.append(c);
            }
            i += Math.max(n, 1);
        }
        if (unknown.length() > 0) {
            out.add(unknown.toString());
        }
        return String.join(" ", out);
    }

    private static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
