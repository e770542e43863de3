// Stand-in for the app's back end (test helper, not app code): the selfcare helpdesk REST calls
// (helpdesk URL, credentials, sign-in with a Bearer token, ticket list, add and edit ticket).
package wani.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import wani.stub.StubServer.Reply;

final class Helpdesk {
    private Helpdesk() {}

    static Reply route(StubServer s, HttpExchange ex, String path, String body) {
        JsonObject hd = s.data.getAsJsonObject("helpdesk");
        String method = ex.getRequestMethod();
        if (path.equals("/selfcare/helpdesk/helpdeskUrl")) return Reply.message(200, "helpdeskUrl", StubServer.BASE + "/helpdesk/");
        if (path.equals("/selfcare/helpdesk/getHelpdeskCredentials")) {
            String role = StubServer.query(ex).getOrDefault("roleName", "");
            JsonObject c = s.first(hd.getAsJsonArray("credentials"), "roleName", role);
            if (c == null) return Reply.message(404, "message", "No helpdesk credentials for role " + role);
            c = c.deepCopy();
            c.remove("roleName");
            return Reply.json(200, c);
        }
        if (path.equals("/helpdesk/rest/api/signin") && method.equals("POST")) {
            JsonObject in = JsonParser.parseString(body).getAsJsonObject();
            List<JsonObject> match = s.rows(hd.getAsJsonArray("users"), u -> StubServer.str(u, "domain").equals(StubServer.str(in, "domain"))
                    && StubServer.str(u, "username").equals(StubServer.str(in, "username")) && StubServer.str(u, "password").equals(StubServer.str(in, "password")));
            if (match.isEmpty() || !s.helpdeskSignInWorks) return Reply.message(401, "message", "Invalid helpdesk credentials");
            JsonObject u = match.get(0), out = new JsonObject();
            out.addProperty("token", s.newToken(u));
            for (String k : new String[]{"domno", "usrNo", "userName", "userId", "emailId"}) out.addProperty(k, StubServer.str(u, k));
            return Reply.json(200, out);
        }
        JsonObject user = s.tokenUser(ex);
        boolean tickets = path.equals("/helpdesk/rest/api/selfacre/ticket"), ticket = path.equals("/helpdesk/rest/api/ticket");
        if ((tickets || ticket) && user == null) return Reply.message(401, "msg", "Unauthorized");
        Map<String, String> f = form(body);
        JsonArray all = hd.getAsJsonArray("tickets");
        if (tickets && method.equals("POST")) {
            String search = f.getOrDefault("search", ""), column = "emailID".equalsIgnoreCase(f.get("columns")) ? "emailId" : f.getOrDefault("columns", "");
            List<JsonObject> mine = s.rows(all, t -> StubServer.str(t, "usrNo").equals(StubServer.str(user, "usrNo"))
                    && (search.isEmpty() || StubServer.str(t, column).equalsIgnoreCase(search)));
            JsonObject out = new JsonObject();
            out.addProperty("total", mine.size());
            out.add("list", StubServer.GSON.toJsonTree(Soap.page(mine, f.get("start"), f.get("limit"))));
            return Reply.json(200, out);
        }
        if (ticket && method.equals("POST")) {
            if (f.getOrDefault("title", "").isBlank() || f.getOrDefault("descr", "").isBlank()) return Reply.message(400, "msg", "Title and description are required");
            JsonObject t = new JsonObject();
            t.addProperty("id", s.nextId(all, "id"));
            t.addProperty("usrNo", StubServer.str(user, "usrNo"));
            t.addProperty("orgNo", Soap.intOr(f.get("orgNo"), 0));
            t.addProperty("emailId", f.getOrDefault("emailId", StubServer.str(user, "emailId")));
            t.addProperty("title", f.get("title"));
            t.addProperty("descr", f.get("descr"));
            t.addProperty("status", 1);
            t.addProperty("statusType", "Open");
            t.addProperty("priority", 2);
            t.addProperty("priorityType", "Medium");
            t.addProperty("createDate", StubServer.now());
            t.addProperty("channel", "selfcare");
            t.addProperty("isTicketSeen", false);
            t.addProperty("hasAttachments", Boolean.parseBoolean(f.get("hasTicketAttachements")));
            all.add(t);
            JsonObject out = new JsonObject();
            out.addProperty("msg", "Ticket added successfully");
            out.addProperty("id", t.get("id").getAsInt());
            return Reply.json(200, out);
        }
        if (ticket && method.equals("PUT")) {
            JsonObject t = s.first(all, "id", f.getOrDefault("id", ""));
            if (t == null || !StubServer.str(t, "usrNo").equals(StubServer.str(user, "usrNo"))) return Reply.message(404, "msg", "No such ticket");
            if (f.getOrDefault("title", "").isBlank() || f.getOrDefault("descr", "").isBlank()) return Reply.message(400, "msg", "Title and description are required");
            t.addProperty("title", f.get("title"));
            t.addProperty("descr", f.get("descr"));
            return Reply.message(200, "msg", "Ticket updated successfully");
        }
        return Reply.message(404, "message", "no such path: " + path);
    }

    /** multipart/form-data (body opens with its boundary) or application/x-www-form-urlencoded. */
    static Map<String, String> form(String body) {
        Map<String, String> f = new HashMap<>();
        if (body.startsWith("--")) {
            String boundary = body.substring(0, body.indexOf("\r\n"));
            Pattern name = Pattern.compile("name=\"([^\"]*)\"");
            for (String part : body.split(Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                Matcher m = name.matcher(part.substring(0, split));
                String value = part.substring(split + 4);
                if (m.find()) f.put(m.group(1), value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
            }
        } else if (!body.isBlank()) {
            for (String kv : body.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) f.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return f;
    }
}
