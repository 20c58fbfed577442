/*
 * Stand-in for the groups server (https://groups.example/whatsup_group/...) and for the invite pages
 * and icons of https://chat.whatsapp.com/, neither of which can be had here. It serves both from its
 * own data file, stubs/server/groups.txt, on this machine's port 443: the run's hosts file
 * (stubs/server/hosts) points both names here, and its trust store is server.p12, the key store
 * that it serves. Added groups are kept in memory only.
 */
package groupsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupsServer {
    /** Groups in one answer of get_group_url. */
    public static final int PAGE_SIZE = 10;
    private static final String DIR = "stubs/server/";
    private static final String GROUPS_URL = "https://groups.example/whatsup_group/";
    private static final String INVITE_URL = "https://chat.whatsapp.com/";
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static HttpsServer running;

    /** Category id to title, in file order. */
    private final Map<String, String> categories = new LinkedHashMap<>();
    /** Listed groups as {category id, invite link, name}, in list order. */
    private final List<String[]> groups = new ArrayList<>();
    /** Invite code to group name, for every invite page that exists. */
    private final Map<String, String> invites = new HashMap<>();

    /** Starts the stand-in unless it is running. */
    public static synchronized void start() throws Exception {
        if (running != null) {
            return;
        }
        GroupsServer server = new GroupsServer();
        for (String line : Files.readAllLines(new File(DIR + "groups.txt").toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.split("\t");
            if (f[0].equals("category")) {
                server.categories.put(f[1], f[2]);
            } else if (f[0].equals("group")) {
                server.groups.add(new String[]{f[1], INVITE_URL + f[2], f[3]});
                server.invites.put(f[2], f[3]);
            } else if (f[0].equals("invite")) {
                server.invites.put(f[1], f[2]);
            }
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(DIR + "server.p12")) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/whatsup_group/", server::serveGroups);
        https.createContext("/", server::serveInvites);
        https.start();
        running = https;
    }

    /** Stops the stand-in, as a server that can't be reached; start() starts it afresh. */
    public static synchronized void stop() {
        running.stop(0);
        running = null;
    }

    private void serveGroups(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/whatsup_group/images/")) {
            sendFile(exchange, new File(DIR + "images/" + path.substring(path.lastIndexOf('/') + 1)));
            return;
        }
        Map<String, String> params = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                params.put(URLDecoder.decode(nameValue[0], "UTF-8"), URLDecoder.decode(nameValue[1], "UTF-8"));
            }
        }
        try {
            JSONObject answer;
            switch (path.substring(path.lastIndexOf('/') + 1)) {
                case "get_group_type2":
                    answer = categories();
                    break;
                case "get_group_url":
                    answer = groupPage(params.get("group_type_id"), params.get("offset"));
                    break;
                case "add_group":
                    answer = addGroup(params.get("group_name"), params.get("group_url"), params.get("group_type_id"));
                    break;
                default:
                    send(exchange, 404, "text/plain", "no such action".getBytes(StandardCharsets.UTF_8));
                    return;
            }
            send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private JSONObject categories() throws JSONException {
        JSONArray data = new JSONArray();
        for (Map.Entry<String, String> category : categories.entrySet()) {
            data.put(new JSONObject().put("id", category.getKey()).put("group_name", category.getValue())
                    .put("url", GROUPS_URL + "images/category.png"));
        }
        return new JSONObject().put("status", "success").put("data", data);
    }

    /** The page of the category's groups that starts at offset; its "offset" is the next page's. */
    private JSONObject groupPage(String categoryId, String offset) throws JSONException {
        if (!categories.containsKey(categoryId)) {
            return failure("No such category");
        }
        List<String[]> listed = new ArrayList<>();
        for (String[] group : groups) {
            if (group[0].equals(categoryId)) {
                listed.add(group);
            }
        }
        int start = Math.min(offset == null ? 0 : Integer.parseInt(offset), listed.size());
        int end = Math.min(start + PAGE_SIZE, listed.size());
        JSONArray data = new JSONArray();
        for (String[] group : listed.subList(start, end)) {
            String code = group[1].substring(group[1].lastIndexOf('/') + 1);
            data.put(new JSONObject().put("group_type", categories.get(categoryId)).put("group_name", group[2])
                    .put("group_url", group[1]).put("group_icon_url", INVITE_URL + "invite/icon/" + code));
        }
        JSONObject pagination = new JSONObject().put("offset", String.valueOf(end)).put("total", listed.size());
        return new JSONObject().put("status", "success").put("data", data).put("pagination", pagination);
    }

    private JSONObject addGroup(String name, String link, String categoryId) throws JSONException {
        if (!categories.containsKey(categoryId)) {
            return failure("Please select a valid category");
        }
        for (String[] group : groups) {
            if (group[1].equals(link)) {
                return failure("This group is already added");
            }
        }
        groups.add(new String[]{categoryId, link, name});
        return new JSONObject().put("status", "success").put("message", "Group added successfully");
    }

    private static JSONObject failure(String message) throws JSONException {
        return new JSONObject().put("status", "failed").put("message", message);
    }

    /** /KEY is the invite page of that code, /invite/icon/KEY its icon. */
    private void serveInvites(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String code = path.substring(path.lastIndexOf('/') + 1);
        String name = invites.get(code);
        if (path.startsWith("/invite/icon/")) {
            sendFile(exchange, name == null ? null : new File(DIR + "images/icon.png"));
            return;
        }
        // An unknown code gets the page that names no group: an empty title and the generic image.
        String image = name == null ? "https://www.whatsapp.com/img/fb-post.jpg" : INVITE_URL + "invite/icon/" + code;
        String page = "<html><head><meta property=\"og:title\" content=\"" + (name == null ? "" : name) + "\">"
                + "<meta property=\"og:image\" content=\"" + image + "\"></head><body></body></html>";
        send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendFile(HttpExchange exchange, File file) throws IOException {
        if (file != null && file.isFile()) {
            send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
