// Stand-in for the app's back end (test helper, not app code): the SOAP 1.1 selfcare and billing
// services. Any POST under /soap/ lands here; the method element decides, parameters are read by
// local name (complex parameters flattened), stored rows are filtered, dated and paged.
package wani.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import wani.stub.StubServer.Reply;

final class Soap {
    private final StubServer s;

    Soap(StubServer s) { this.s = s; }

    Reply handle(Headers headers, String body) throws Exception {
        if (!"admin".equals(headers.getFirst("userName")) || !"YOUR_PASSWORD".equals(headers.getFirst("password")))
            return fault("Client", "Authentication failed: bad userName/password headers");
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Element root = f.newDocumentBuilder().parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        Element call = firstElement(child(root, "Body"));
        if (call == null) return fault("Client", "Empty SOAP body");
        Map<String, String> p = new HashMap<>();
        flatten(call, p);
        String method = call.getLocalName(), ns = call.getNamespaceURI() == null ? "" : call.getNamespaceURI();
        StringBuilder out = new StringBuilder();
        String error = dispatch(method, p, out);
        if (error != null) return fault("Server", error);
        return new Reply(200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><ns:"
                + method + "Response xmlns:ns=\"" + esc(ns) + "\">" + out + "</ns:" + method + "Response></soap:Body></soap:Envelope>", null);
    }

    /** Writes the response children into out; returns a fault string instead when the call can't be answered. */
    private String dispatch(String method, Map<String, String> p, StringBuilder out) {
        String org = first(p, "organisationNo", "orgNo", "orgno", "organizationNo");
        switch (method) {
            case "authenticateSelfCareUser": {
                JsonObject a = s.rows(s.table("accounts"), r -> StubServer.str(r, "username").equals(p.getOrDefault("userName", ""))
                        && StubServer.str(r, "password").equals(p.getOrDefault("password", ""))).stream().findFirst().orElse(null);
                if (a == null) { out.append("<return><status>0</status><message>Invalid username or password</message></return>"); return null; }
                row(out, "return", a.getAsJsonObject("profile"));
                return null;
            }
            case "selfCareCredentialsByActId": {
                JsonObject a = s.first(s.table("accounts"), "actId", p.get("actId"));
                if (a == null) return "No account with actId " + p.get("actId");
                out.append("<return>").append(leaf("credentialKey", StubServer.str(a, "username"))).append(leaf("credentialValue", StubServer.str(a, "password"))).append("</return>");
                return null;
            }
            case "getServiceGroupById": {
                JsonObject a = s.first(s.table("accounts"), "serviceGroupId", p.get("serviceGroupId"));
                if (a == null) return "No service group " + p.get("serviceGroupId");
                out.append("<return>").append(leaf("serviceGroupId", StubServer.str(a, "serviceGroupId"))).append(leaf("actId", StubServer.str(a, "actId")))
                        .append(leaf("credentialKey", StubServer.str(a, "username"))).append(leaf("credentialValue", StubServer.str(a, "password")))
                        .append(leaf("orgNo", StubServer.str(a.getAsJsonObject("profile"), "orgNo"))).append(leaf("orgName", StubServer.str(a.getAsJsonObject("profile"), "orgName"))).append("</return>");
                return null;
            }
            case "getConcurrentSessionByServiceGroup": {
                out.append("<ConcurrentSessionList>");
                for (JsonObject r : where("sessions", "serviceGroupId", p.get("serviceGroupId"))) {
                    out.append("<return>").append(leaf("actname", StubServer.str(r, "actName"))).append(leaf("servicePlanId", StubServer.str(r, "servicePlanId")))
                            .append(leaf("start", StubServer.str(r, "start"))).append(leaf("macaddr", StubServer.str(r, "macaddr"))).append("</return>");
                }
                out.append("<count>").append(where("sessions", "serviceGroupId", p.get("serviceGroupId")).size()).append("</count></ConcurrentSessionList>");
                return null;
            }
            case "getSubscriptionList": list(out, "SubsList", where("subscriptions", "orgNo", org), p); return null;
            case "getCurrentSessionByOrgNo": list(out, "CurrentSession", where("sessions", "orgNo", org), p); return null;
            case "getSessionHistory": // filter = first day of the period (yyyy-MM-dd)
                list(out, "SessionHistoryList", dated(where("sessionHistory", "orgNo", org), "startDt", p.get("filter"), null), p); return null;
            case "getHistoryByDateRange": // one call serves the Transactions and the Usage summary screens
                list(out, "TransactionHistoryList", dated(where("transactions", "orgNo", org), "transactionDate", p.get("fromDate"), p.get("toDate")), p);
                list(out, "UsageSummaryList", dated(where("usage", "orgNo", org), "date", p.get("fromDate"), p.get("toDate")), p);
                return null;
            case "getInvoiceByOrgNo": list(out, "InvoiceList", where("invoices", "orgNo", org), p); return null;
            case "getCouponTypeList":
                for (JsonObject r : where("couponTypes", "ServicePlanNo", p.get("servicePlanNo"))) row(out, "item", r);
                return null;
            case "getCouponHistory": list(out, "CouponHistoryList", where("couponHistory", "subsNo", first(p, "subsno", "subsNo")), p); return null;
            case "rechargeSubscripion": {
                JsonObject sub = s.first(s.table("subscriptions"), "subsNo", p.get("subsNo"));
                JsonObject coupon = s.first(s.table("coupons"), "couponPin", p.get("couponPin"));
                String result;
                if (sub == null || !StubServer.str(sub, "orgNo").equals(p.get("orgNo"))) result = "Invalid subscription";
                else if (coupon == null || coupon.get("used").getAsBoolean()) result = "Invalid coupon pin";
                else {
                    JsonObject ct = s.first(s.table("couponTypes"), "ctNo", StubServer.str(coupon, "ctNo"));
                    coupon.addProperty("used", true);
                    JsonObject h = new JsonObject();
                    h.addProperty("subsNo", sub.get("subsNo").getAsInt());
                    h.addProperty("couponPin", StubServer.str(coupon, "couponPin"));
                    for (String k : new String[]{"ctNo", "ctId", "description", "mrp"}) h.add(k, ct.get(k));
                    h.addProperty("rechargeDate", StubServer.now());
                    h.addProperty("expiryDate", java.time.LocalDateTime.now().plusDays(ct.get("validPrd").getAsLong()).format(StubServer.STAMP));
                    h.addProperty("status", "USED");
                    s.table("couponHistory").add(h);
                    result = "Recharge successful: " + StubServer.str(ct, "description");
                }
                out.append(leaf("return", result));
                return null;
            }
            case "getTaxableAmountForTopup": {
                JsonObject ct = s.first(s.table("couponTypes"), "ctNo", p.get("topupNo"));
                JsonObject sub = s.first(s.table("subscriptions"), "subsNo", p.get("subsno"));
                if (ct == null || sub == null) return "Unknown top-up " + p.get("topupNo") + " or subscription " + p.get("subsno");
                JsonObject acct = account(StubServer.str(sub, "orgNo")), r = new JsonObject();
                r.addProperty("taxableAmount", Math.round(ct.get("mrp").getAsDouble() * s.data.get("taxPercent").getAsDouble() / 100));
                r.addProperty("currencySymbol", acct == null ? "" : StubServer.str(acct.getAsJsonObject("profile").getAsJsonObject("currency"), "symbol"));
                out.append(leaf("return", r.toString()));
                return null;
            }
            case "getCommunciationTypes": list(out, "CommunicationTypeList", s.rows(s.table("commTypes"), r -> true), p); return null;
            case "getDomainEpgMerchantList": list(out, "DomainEpgMerchantList", where("merchants", "domNo", p.get("domNo")), p); return null;
            case "getCountryList": list(out, "CountryList", s.rows(s.table("countries"), r -> true), p); return null;
            case "getCitiesByCountry": list(out, "CityList", where("cities", "countryNo", p.get("countryNo")), p); return null;
            case "getContact": {
                JsonObject c = s.first(s.table("contacts"), "contactNo", p.get("contactId"));
                if (c == null) return "No contact " + p.get("contactId");
                row(out, "return", c);
                return null;
            }
            case "getContactCommMedium": list(out, "CommunicationMediumList", where("commMedia", "contactNo", p.get("contactId")), p); return null;
            case "createEntityCredentials": {
                JsonObject a = s.first(s.table("accounts"), "actId", p.get("actIds"));
                if (a == null || p.getOrDefault("credentialKey", "").isEmpty()) return "No account " + p.get("actIds") + " or no credentialKey";
                a.addProperty("username", p.get("credentialKey"));
                a.addProperty("password", p.getOrDefault("credentialValue", ""));
                out.append(leaf("return", "Credentials created"));
                return null;
            }
            case "submitBill": case "submitBillPayment": { // returns the payment page path, appended by the app to its base without the trailing slash
                JsonObject sub = s.first(s.table("subscriptions"), "subsNo", first(p, "subsNo", "subsno", "subscriberNo", "subscriptionNo"));
                if (sub == null) return "Unknown subscription: send subsNo, subsno, subscriberNo or subscriptionNo";
                JsonObject bill = new JsonObject();
                int billNo = s.table("bills").size() + 1;
                bill.addProperty("billNo", billNo);
                bill.addProperty("orgNo", sub.get("orgNo").getAsInt());
                p.forEach(bill::addProperty);
                bill.addProperty("paid", false);
                s.table("bills").add(bill);
                out.append(leaf("return", "/pay/bill/" + billNo));
                return null;
            }
            default: return "Unknown method " + method;
        }
    }

    private JsonObject account(String orgNo) {
        return s.rows(s.table("accounts"), a -> StubServer.str(a.getAsJsonObject("profile"), "orgNo").equals(orgNo)).stream().findFirst().orElse(null);
    }

    private List<JsonObject> where(String table, String key, String value) {
        String v = value == null ? "" : value.trim();
        return s.rows(s.table(table), r -> StubServer.str(r, key).equals(v));
    }

    /** Keeps rows whose date (yyyy-MM-dd...) lies in [from, to]; a null or empty end is open. */
    private static List<JsonObject> dated(List<JsonObject> rows, String key, String from, String to) {
        Predicate<JsonObject> in = r -> {
            String d = StubServer.str(r, key);
            d = d.length() >= 10 ? d.substring(0, 10) : d;
            return (from == null || from.isEmpty() || d.compareTo(from.substring(0, Math.min(10, from.length()))) >= 0)
                    && (to == null || to.isEmpty() || d.compareTo(to.substring(0, Math.min(10, to.length()))) <= 0);
        };
        return rows.stream().filter(in).toList();
    }

    static <T> List<T> page(List<T> rows, String start, String limit) {
        int from = Math.min(Math.max(intOr(start, 0), 0), rows.size());
        int n = intOr(limit, 0);
        return rows.subList(from, n <= 0 ? rows.size() : Math.min(rows.size(), from + n));
    }

    static int intOr(String v, int fallback) {
        try { return Integer.parseInt(v.trim()); } catch (RuntimeException e) { return fallback; }
    }

    private static String first(Map<String, String> p, String... names) {
        for (String n : names) if (p.containsKey(n)) return p.get(n);
        return null;
    }

    /** The list wrapper always holds a count leaf, so an empty list still reads as an object. */
    private static void list(StringBuilder out, String wrapper, List<JsonObject> rows, Map<String, String> p) {
        out.append('<').append(wrapper).append('>').append(leaf("count", String.valueOf(rows.size())));
        for (JsonObject r : page(rows, p.get("start"), p.get("limit"))) row(out, "item", r);
        out.append("</").append(wrapper).append('>');
    }

    private static void row(StringBuilder out, String name, JsonObject o) {
        out.append('<').append(name).append('>');
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getValue().isJsonObject()) row(out, e.getKey(), e.getValue().getAsJsonObject());
            else if (e.getValue().isJsonNull()) out.append('<').append(e.getKey()).append(" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\" i:nil=\"true\"/>");
            else out.append(leaf(e.getKey(), e.getValue().getAsString()));
        }
        out.append("</").append(name).append('>');
    }

    private static String leaf(String name, String value) {
        return "<" + name + ">" + esc(value) + "</" + name + ">";
    }

    private static String esc(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Reply fault(String code, String text) {
        return new Reply(500, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault><faultcode>soap:"
                + code + "</faultcode><faultstring>" + esc(text) + "</faultstring></soap:Fault></soap:Body></soap:Envelope>", null);
    }

    private static Element child(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element e && localName.equals(e.getLocalName())) return e;
        throw new IllegalArgumentException("no " + localName + " element");
    }

    private static Element firstElement(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element e) return e;
        return null;
    }

    /** Parameters by local name; the leaves of complex parameters join the same map (first one wins). */
    private static void flatten(Element e, Map<String, String> p) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element c)) continue;
            if (firstElement(c) != null) flatten(c, p);
            else p.putIfAbsent(c.getLocalName(), c.getTextContent().trim());
        }
    }
}
