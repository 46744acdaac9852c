/*
 * Stand-in for the app's server, written for local runs and tests (not the real server).
 *
 * One process-level HTTP server on 127.0.0.1 answering the ports of both hosts named by the
 * system properties pdfreader.host1 and pdfreader.host2 (the ones constant/ServerUrl reads).
 * Protocol: POST /Android/<name> with {"Header": {..., "Sign", "SecretKey"}, "Body": {...}};
 * JSON answers {"Success", "Message", "Data"}; the download and image endpoints answer raw bytes
 * (HTTP 200 with Content-Length), or a non-200 status when they refuse.
 *
 * Licence: the activation check always refuses. CheckClientIsRegist answers IsRegist false for
 * every input, GetPrintInfo always fails, and DownloadDocument only ever serves the encrypted
 * trial document (the stand-in holds no full copy); GetDocumentPassword gives the trial password.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    public static final String SECRET_KEY = "YOUR_SECRET_KEY";
    public static final String DATA_FILE = "stubs/server/data.json";
    public static final String DEFAULT_HOST1 = "http://127.0.0.1:18081";
    public static final String DEFAULT_HOST2 = "http://127.0.0.1:18082";

    /** Endpoints answering raw bytes; they refuse with a non-200 status. */
    private static final Set<String> BINARY = Set.of(
            "DownloadPreviewDocument", "DownloadDocument", "DownloadAndroid", "GetProxyImageByClientGuid");

    private static StubServer current;

    public final String host1;
    public final String host2;
    private final StubStore store;
    private final StubAssets assets = new StubAssets();
    private final List<HttpServer> servers = new ArrayList<>();
    private ExecutorService executor;

    private StubServer(String host1, String host2, StubStore store) {
        this.host1 = host1;
        this.host2 = host2;
        this.store = store;
    }

    /**
     * Starts the process-level server with state loaded fresh from stubs/server/data.json
     * (relative to the working directory). A server still running is stopped first. When
     * pdfreader.host1/host2 are unset they are set to DEFAULT_HOST1/DEFAULT_HOST2.
     */
    public static synchronized StubServer start() throws IOException {
        if (current != null)
            current.stop();
        String h1 = hostProperty("pdfreader.host1", DEFAULT_HOST1);
        String h2 = hostProperty("pdfreader.host2", DEFAULT_HOST2);
        StubServer s = new StubServer(h1, h2, StubStore.load(Paths.get(DATA_FILE)));
        s.warmUp();
        s.bind();
        current = s;
        return s;
    }

    /** Stops the server and frees its ports at once. */
    public void stop() {
        synchronized (StubServer.class) {
            for (HttpServer s : servers) s.stop(0);
            servers.clear();
            if (executor != null) executor.shutdownNow();
            executor = null;
            if (current == this) current = null;
        }
    }

    /** The live state; lock it (synchronized (store)) while changing it from a test. */
    public StubStore store() {
        return store;
    }

    public StubAssets assets() {
        return assets;
    }

    /** Runs the stand-in on its own until the process is ended. */
    public static void main(String[] args) throws Exception {
        StubServer s = start();
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("stub server: host1 " + s.host1 + ", host2 " + s.host2);
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- sign

    /** The client's sign: uppercase hex MD5 of (key-sorted JSON of body + secret key), UTF-8. */
    public static String sign(JsonElement body) {
        try {
            String s = new Gson().toJson(sorted(body == null ? JsonNull.INSTANCE : body)) + SECRET_KEY;
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                b.append(String.format("%02X", x & 255));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A copy with object keys in natural String order at every depth. */
    public static JsonElement sorted(JsonElement e) {
        if (e.isJsonObject()) {
            Map<String, JsonElement> m = new TreeMap<>();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) m.put(en.getKey(), en.getValue());
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> en : m.entrySet()) o.add(en.getKey(), sorted(en.getValue()));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(sorted(x));
            return a;
        }
        return e;
    }

    // ---------------------------------------------------------------- HTTP

    private static String hostProperty(String name, String fallback) {
        String v = System.getProperty(name);
        if (v == null || v.isEmpty()) {
            System.setProperty(name, fallback);
            v = fallback;
        }
        return v;
    }

    private static int port(String host) {
        URI u = URI.create(host);
        if (u.getPort() != -1) return u.getPort();
        return "https".equalsIgnoreCase(u.getScheme()) ? 443 : 80;
    }

    private void warmUp() throws IOException {
        synchronized (store) {
            for (StubStore.FileRow f : store.files) {
                assets.previewPdf(f);
                assets.trialPdf(f);
            }
            for (int i = 2; i <= 4; i++) assets.image(i);
            assets.apk(store.appVersion);
        }
    }

    private void bind() throws IOException {
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        Set<Integer> ports = new LinkedHashSet<>(List.of(port(host1), port(host2)));
        try {
            for (int p : ports) {
                HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), p), 0);
                s.createContext("/", this::exchange);
                s.setExecutor(executor);
                s.start();
                servers.add(s);
            }
        } catch (IOException e) {
            stop();
            throw e;
        }
    }

    /** An answer: status, content type, bytes. */
    private static final class Reply {
        final int status;
        final String type;
        final byte[] bytes;

        Reply(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        Reply r;
        try {
            r = answer(ex);
        } catch (Exception e) {
            r = refuse(500, "服务器异常：" + e);
        }
        try {
            ex.getResponseHeaders().set("Content-Type", r.type);
            ex.sendResponseHeaders(r.status, r.bytes.length == 0 ? -1 : r.bytes.length);
            if (r.bytes.length > 0)
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(r.bytes);
                }
        } finally {
            ex.close();
        }
    }

    private Reply answer(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (!path.startsWith("/Android/"))
            return refuse(404, "未找到调用地址：" + path);
        String name = path.substring("/Android/".length());
        byte[] in = ex.getRequestBody().readAllBytes();
        if (!"POST".equals(ex.getRequestMethod()))
            return refuse(405, "只接受POST请求");
        JsonObject req;
        try {
            JsonElement e = JsonParser.parseString(new String(in, StandardCharsets.UTF_8));
            if (!e.isJsonObject()) return refuse(400, "请求格式错误");
            req = e.getAsJsonObject();
        } catch (RuntimeException e) {
            return refuse(400, "请求格式错误");
        }
        boolean binary = BINARY.contains(name);
        JsonObject header = req.has("Header") && req.get("Header").isJsonObject() ? req.getAsJsonObject("Header") : new JsonObject();
        JsonElement body = req.has("Body") ? req.get("Body") : JsonNull.INSTANCE;
        if (!SECRET_KEY.equals(str(header, "SecretKey")))
            return binary ? refuse(403, "密钥错误") : fail("密钥错误");
        if (!sign(body).equals(str(header, "Sign")))
            return binary ? refuse(403, "签名错误") : fail("签名错误");
        JsonObject b = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        synchronized (store) {
            return dispatch(name, b);
        }
    }

    // ---------------------------------------------------------------- endpoints

    private Reply dispatch(String name, JsonObject b) throws IOException {
        StubStore s = store;
        switch (name) {
            case "GetAppVersionInfo": {
                if (num(b, "versionType", -1) != s.appVersion.VersionType) return fail("版本类型不存在！");
                JsonObject d = new JsonObject();
                d.addProperty("Version", s.appVersion.Version);
                d.addProperty("Describe", s.appVersion.Describe);
                return ok(d);
            }
            case "DownloadAndroid":
                if (num(b, "versionType", -1) != s.appVersion.VersionType) return refuse(404, "版本类型不存在！");
                return bytes("application/vnd.android.package-archive", assets.apk(s.appVersion));

            case "GetFileInfosByFileName": {
                String q = str(b, "FileName");
                List<JsonObject> rows = new ArrayList<>();
                for (StubStore.FileRow f : s.files)
                    if (q == null || (f.FileName != null && f.FileName.contains(q))) rows.add(fileJson(f, true));
                return page(b, rows, "FileInfos");
            }
            case "GetPhoneInfosByPhoneMacCode": {
                String mac = str(b, "PhoneMacCode");
                List<StubStore.PhoneRow> mine = new ArrayList<>();
                for (StubStore.PhoneRow p : s.phones) if (p.PhoneMacCode != null && p.PhoneMacCode.equals(mac)) mine.add(p);
                // Newest first (stable, so equal times keep the stored order).
                mine.sort(Comparator.comparing((StubStore.PhoneRow p) -> p.PhoneCreatTime == null ? "" : p.PhoneCreatTime).reversed());
                List<JsonObject> rows = new ArrayList<>();
                for (StubStore.PhoneRow p : mine) rows.add(phoneJson(p));
                return page(b, rows, "PhoneInfos");
            }
            case "AddPhoneInfoByClientReadCode": {
                StubStore.ClientRow c = s.clientByReadCode(str(b, "ClientReadCode"));
                if (c == null) return fail("阅读码不存在！");
                return addPhone(str(b, "PhoneMacCode"), c);
            }
            case "AddPhoneInfoByProxyAndFile": {
                if (s.proxy(str(b, "ProxyGuid")) == null) return fail("经销商不存在！");
                if (s.file(str(b, "FileGuid")) == null) return fail("资料不存在！");
                String mac = str(b, "PhoneMacCode");
                if (mac == null || mac.isEmpty()) return fail("手机码不能为空！");
                return addPhone(mac, s.clientForOrCreate(str(b, "ProxyGuid"), str(b, "FileGuid")));
            }
            case "CheckPhoneInfoIsExist": {
                StubStore.ClientRow c = s.clientFor(str(b, "ProxyGuid"), str(b, "FileGuid"));
                return isExist(c != null && s.phoneFor(str(b, "PhoneMacCode"), c.ClientGuid) != null);
            }
            case "CheckClientReadCodeIsExist":
                return isExist(s.clientByReadCode(str(b, "ClientReadCode")) != null);
            case "CheckProxyInviteCodeIsExist":
                return isExist(s.proxyByInviteCode(str(b, "ProxyInviteCode")) != null);
            case "DeletePhoneInfo": {
                StubStore.PhoneRow p = s.phone(str(b, "PhoneGuid"));
                if (p == null) return fail("手机信息不存在！");
                s.phones.remove(p);
                return ok(new JsonObject());
            }
            case "GetClientGuid": {
                if (s.proxy(str(b, "ProxyGuid")) == null) return fail("经销商不存在！");
                if (s.file(str(b, "FileGuid")) == null) return fail("资料不存在！");
                JsonObject d = new JsonObject();
                d.addProperty("ClientGuid", s.clientForOrCreate(str(b, "ProxyGuid"), str(b, "FileGuid")).ClientGuid);
                return ok(d);
            }
            case "GetClientInfoByClientGuid": {
                StubStore.ClientRow c = s.client(str(b, "ClientGuid"));
                if (c == null) return fail("客户端不存在！");
                JsonObject d = new JsonObject();
                d.addProperty("ClientGuid", c.ClientGuid);
                d.addProperty("ClientReadCode", c.ClientReadCode);
                d.addProperty("FileGuid", c.FileGuid);
                d.addProperty("ProxyGuid", c.ProxyGuid);
                return ok(d);
            }
            case "GetFileInfoByClientGuid": {
                StubStore.ClientRow c = s.client(str(b, "ClientGuid"));
                if (c == null) return fail("客户端不存在！");
                StubStore.FileRow f = s.file(c.FileGuid);
                if (f == null) return fail("资料不存在！");
                return ok(fileJson(f, false));
            }
            case "GetProxyInfoByClientGuid": {
                StubStore.ClientRow c = s.client(str(b, "ClientGuid"));
                if (c == null) return fail("客户端不存在！");
                StubStore.ProxyRow p = s.proxy(c.ProxyGuid);
                if (p == null) return fail("经销商不存在！");
                return ok(proxyJson(p));
            }
            case "GetProxyInfoByProxyInviteCode": {
                StubStore.ProxyRow p = s.proxyByInviteCode(str(b, "ProxyInviteCode"));
                if (p == null) return fail("邀请码不存在！");
                return ok(proxyJson(p));
            }
            case "GetProxyImageByClientGuid": {
                StubStore.ClientRow c = s.client(str(b, "ClientGuid"));
                if (c == null || s.proxy(c.ProxyGuid) == null) return refuse(404, "客户端不存在！");
                byte[] png = assets.image(num(b, "ImageIdentity", -1));
                if (png == null) return refuse(404, "图片类型不存在！");
                return bytes("image/png", png);
            }

            // ---- licence: nothing here ever counts a client as activated
            case "CheckClientIsRegist": {
                JsonObject d = new JsonObject();
                d.addProperty("IsRegist", false);
                return ok(d);
            }
            case "GetPrintInfo":
                return fail("客户端未激活，无法获取打印信息！");
            case "GetDocumentPassword": {
                // Only the trial document exists here, so this is always its password.
                StubStore.FileRow f = fileOfClient(str(b, "ClientGuid"));
                if (f == null) return fail("客户端不存在！");
                JsonObject d = new JsonObject();
                d.addProperty("Password", f.TrialPassword);
                return ok(d);
            }
            case "DownloadDocument": {
                // The client asks this for its own copy; never activated, it gets the trial copy.
                StubStore.FileRow f = fileOfClient(str(b, "ClientGuid"));
                if (f == null) return refuse(404, "客户端不存在！");
                if (num(b, "DocumentFormat", -1) != 2) return refuse(404, "不支持的文档格式！");
                if (f.FileState != 0) return refuse(410, "该电子书已下架！");
                return bytes("application/pdf", assets.trialPdf(f));
            }
            case "DownloadPreviewDocument": {
                StubStore.FileRow f = s.file(str(b, "FileGuid"));
                if (f == null) return refuse(404, "资料不存在！");
                if (f.FileState != 0) return refuse(410, "该电子书已下架！");
                return bytes("application/pdf", assets.previewPdf(f));
            }
            case "AddDownloadRecord": {
                if (s.client(str(b, "ClientGuid")) == null) return fail("客户端不存在！");
                if (s.file(str(b, "FileGuid")) == null) return fail("资料不存在！");
                // No full copy is ever handed out, so a record of one is refused.
                if (num(b, "DocumentCategory", 0) != 0) return fail("客户端未激活，没有正式版下载！");
                StubStore.DownloadRecordRow r = new StubStore.DownloadRecordRow();
                r.ClientGuid = str(b, "ClientGuid");
                r.FileGuid = str(b, "FileGuid");
                r.DocumentFormat = num(b, "DocumentFormat", 0);
                r.DocumentCategory = num(b, "DocumentCategory", 0);
                r.RecordTime = StubStore.now();
                s.downloadRecords.add(r);
                return ok(new JsonObject());
            }
            case "UpdatePrintConsigneeInfo": {
                StubStore.PrintRow p = s.print(str(b, "PrintGuid"));
                if (p == null) return fail("打印信息不存在！");
                p.PrintConsigneeInfo = str(b, "PrintConsigneeInfo");
                return ok(new JsonObject());
            }
            default:
                return refuse(404, "未找到调用地址：" + name);
        }
    }

    private Reply addPhone(String mac, StubStore.ClientRow c) {
        if (mac == null || mac.isEmpty()) return fail("手机码不能为空！");
        if (store.phoneFor(mac, c.ClientGuid) != null) return fail("该资料已在书架中！");
        store.addPhone(mac, c.ClientGuid);
        return ok(new JsonObject());
    }

    private StubStore.FileRow fileOfClient(String clientGuid) {
        StubStore.ClientRow c = store.client(clientGuid);
        return c == null ? null : store.file(c.FileGuid);
    }

    private static JsonObject fileJson(StubStore.FileRow f, boolean withPageCount) {
        JsonObject d = new JsonObject();
        d.addProperty("FileGuid", f.FileGuid);
        d.addProperty("FileName", f.FileName);
        d.addProperty("FileTitle1", f.FileTitle1);
        d.addProperty("FileTitle2", f.FileTitle2);
        d.addProperty("FilePrice", f.FilePrice);
        d.addProperty("FileState", f.FileState);
        if (withPageCount) d.addProperty("FilePageCount", f.FilePageCount);
        return d;
    }

    private static JsonObject proxyJson(StubStore.ProxyRow p) {
        JsonObject d = new JsonObject();
        d.addProperty("ProxyGuid", p.ProxyGuid);
        d.addProperty("ProxyCode", p.ProxyCode);
        d.addProperty("ProxyInviteCode", p.ProxyInviteCode);
        d.addProperty("ProxyDescribe", p.ProxyDescribe);
        d.addProperty("ProxyContactInfo", p.ProxyContactInfo);
        d.addProperty("ProxyAdvertLink", p.ProxyAdvertLink);
        return d;
    }

    private JsonObject phoneJson(StubStore.PhoneRow p) {
        StubStore.ClientRow c = store.client(p.ClientGuid);
        StubStore.FileRow f = c == null ? null : store.file(c.FileGuid);
        JsonObject d = new JsonObject();
        d.addProperty("PhoneGuid", p.PhoneGuid);
        d.addProperty("PhoneMacCode", p.PhoneMacCode);
        d.addProperty("PhoneCreatTime", p.PhoneCreatTime);
        d.addProperty("ClientGuid", p.ClientGuid);
        d.addProperty("ClientReadCode", c == null ? null : c.ClientReadCode);
        d.addProperty("ProxyGuid", c == null ? null : c.ProxyGuid);
        d.addProperty("FileGuid", c == null ? null : c.FileGuid);
        d.addProperty("FileName", f == null ? null : f.FileName);
        d.addProperty("IsRegist", p.IsRegist);
        return d;
    }

    /** One page of rows; PageIndex starts at 1, PageCount = ceil(total / PageSize). */
    private static Reply page(JsonObject b, List<JsonObject> rows, String listName) {
        int size = num(b, "PageSize", 10);
        if (size <= 0) return fail("PageSize必须大于0！");
        int index = Math.max(1, num(b, "PageIndex", 1));
        int total = rows.size();
        JsonArray list = new JsonArray();
        long from = (long) (index - 1) * size;
        for (long i = from; i < Math.min(total, from + size); i++) list.add(rows.get((int) i));
        JsonObject d = new JsonObject();
        d.addProperty("TotalCount", total);
        d.addProperty("PageCount", (total + size - 1) / size);
        d.addProperty("PageIndex", index);
        d.addProperty("PageSize", size);
        d.add(listName, list);
        return ok(d);
    }

    private static Reply isExist(boolean exists) {
        JsonObject d = new JsonObject();
        d.addProperty("IsExist", exists);
        return ok(d);
    }

    // ---------------------------------------------------------------- answers and body fields

    private static Reply ok(JsonObject data) {
        return json(200, true, "操作成功", data);
    }

    private static Reply fail(String message) {
        return json(200, false, message, null);
    }

    /** A refusal with a non-200 status: the client then reads no bytes at all. */
    private static Reply refuse(int status, String message) {
        return json(status, false, message, null);
    }

    private static Reply json(int status, boolean success, String message, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("Success", success);
        o.addProperty("Message", message);
        if (data != null) o.add("Data", data);
        return new Reply(status, "application/json; charset=utf-8", new Gson().toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply bytes(String type, byte[] data) {
        return new Reply(200, type, data);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static int num(JsonObject o, String key, int fallback) {
        JsonElement e = o.get(key);
        try {
            return e == null || e.isJsonNull() ? fallback : e.getAsInt();
        } catch (RuntimeException ex) {
            return fallback;
        }
    }
}
