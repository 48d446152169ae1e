/*
 * Stand-in for the shop's web service, which cannot be had here: a small JSON web service on
 * 127.0.0.1 (JDK HttpServer + org.json) answering the gift-shop app's service names. Catalogue data
 * comes from stubs/shopservice/catalogue.json; users, friends, reminders and orders live in memory.
 * The payment gateway is stood in for too: a transaction stays "Pending" until test code calls
 * markPaid(orderId); there is no HTTP way to pay.
 */
package shopservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.*;
import java.util.function.Predicate;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ShopService {
    private static final String CATALOGUE = "stubs/shopservice/catalogue.json";
    private static final String[] PRODUCT_KEYS = {"productid", "productname", "price", "productdescription",
            "product_imagepath", "product_zoom_imagepath", "priority", "category_id", "subcat_id"};
    private static final String[] FRIEND_KEYS = {"Name", "Relation", "State", "Phoneno", "NickName", "Address", "Zipcode", "City"};
    private static final String[] REMINDER_KEYS = {"message", "remainderid", "name", "occasion", "occasion_date"};
    private static final String[] PERSONAL_KEYS = {"name", "address", "bdate", "city", "state", "country",
            "designation", "industry", "zip_code", "phoneno"};

    /** One service: takes the request's parameters, gives the reply. Called with the service's lock held. */
    private interface Endpoint { JSONObject call(JSONObject req) throws JSONException; }

    private static final class User {
        String password;
        int friendCounter;
        final JSONObject personal = new JSONObject();
        final List<JSONObject> friends = new ArrayList<>();              // FRIEND_KEYS plus a hidden "country"
        final Map<String, JSONObject> reminders = new LinkedHashMap<>(); // by remainderid
    }

    /** An order as the app posted it (data), its owner and the billing stand-in's state. */
    private static final class Order {
        final String id, loginKey;
        final JSONObject data;
        String paymentStatus = "Pending", transactionId = "";
        boolean successful;

        Order(String id, String loginKey, JSONObject data) { this.id = id; this.loginKey = loginKey; this.data = data; }
    }

    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final List<JSONObject> categories, subcategories, products;
    private final JSONObject catalogue;
    private final double usdToInr;
    private final Map<String, User> users = new HashMap<>();          // key: login id (email), lower case
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private int nextOrder = 1001;
    private int nextReminder = 1;

    private ShopService(JSONObject catalogue) throws IOException {
        this.catalogue = catalogue;
        this.categories = objects(catalogue.optJSONArray("categories"));
        this.subcategories = objects(catalogue.optJSONArray("subcategories"));
        this.products = objects(catalogue.optJSONArray("products"));
        Object rate = catalogue.opt("usd_to_inr");
        this.usdToInr = rate instanceof Number n ? n.doubleValue() : Double.parseDouble(String.valueOf(rate));
        registerEndpoints();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::handle);
    }

    // ---------------------------------------------------------------- public API

    /** Reads the catalogue (relative to the working directory, the project root) and starts the server. */
    public static ShopService start() throws IOException {
        try {
            ShopService service = new ShopService(new JSONObject(Files.readString(new File(CATALOGUE).toPath())));
            service.server.start();
            return service;
        } catch (JSONException e) {
            throw new IOException("Cannot parse " + CATALOGUE + ": " + e.getMessage(), e);
        }
    }

    /** "http://127.0.0.1:&lt;port&gt;", no trailing slash. */
    public String url() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    /** Billing stand-in, for test code only: the order's transaction becomes "Success". */
    public synchronized void markPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order == null) throw new IllegalArgumentException("Unknown order id: " + orderId);
        order.paymentStatus = "Success";
        order.transactionId = "TXN" + order.id;
    }

    public void stop() { server.stop(0); }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JSONObject reply;
        try {
            String path = exchange.getRequestURI().getPath();
            while (path.endsWith("/") && path.length() > 1) path = path.substring(0, path.length() - 1);
            Endpoint endpoint = endpoints.get(path.substring(path.lastIndexOf('/') + 1));
            if (endpoint == null) {
                status = 404;
                reply = obj("error", "unknown service");
            } else {
                JSONObject req = readRequest(exchange);
                synchronized (this) { reply = endpoint.call(req); }   // one lock: state stays consistent
            }
        } catch (JSONException e) {
            status = 400;
            reply = obj("error", "bad request: " + e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            reply = obj("error", "internal error: " + e);
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
    }

    /** The JSON body (if any) plus the query-string parameters (the body wins on clashes). */
    private static JSONObject readRequest(HttpExchange exchange) throws IOException, JSONException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        JSONObject req = body.isEmpty() ? new JSONObject() : new JSONObject(body);
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                if (!req.has(key)) req.put(key, value);
            }
        }
        return req;
    }

    private void registerEndpoints() {
        endpoints.put("AlltypeCategoriesListNewV18", req -> categoriesHome());
        endpoints.put("SubcatResponseNewV15", this::subcategoriesOf);
        endpoints.put("ProductsList", req -> obj("ProductsList", productList(p ->
                p.optString("category_id").equals(str(req, "catid"))
                        && p.optString("subcat_id").equals(str(req, "subcatid")))));
        endpoints.put("ViewMoreProductsService", this::viewMore);
        endpoints.put("SearchResultsService", this::search);
        endpoints.put("AppQuickOrderProductsListService",
                req -> obj("QuickOrderProductsList", productList(p -> p.optBoolean("quickorder"))));
        endpoints.put("AddonProductService", req -> addons());
        endpoints.put("OffersPage", req -> offers());
        endpoints.put("ShippingDetailsList", req -> shippingDetails());
        endpoints.put("ShipTimingsService", req -> shipTimings());
        endpoints.put("ShippingChargesService", req -> obj("shippingcharges",
                picks(catalogue.optJSONArray("shippingcharges"), "cityname", "shippingcharge")));
        endpoints.put("CreditNoteCheckService", this::creditNote);
        endpoints.put("AndroidAppRegistrationService", this::register);
        endpoints.put("AndroidAppLoginService", this::login);
        endpoints.put("ChangePasswordService", this::changePassword);
        endpoints.put("PersonalInformation", req -> user(req) == null ? new JSONObject()
                : obj("personalinforamtion", pick(user(req).personal, PERSONAL_KEYS)));
        endpoints.put("ChangePersonalDetails", this::changePersonalDetails);
        endpoints.put("FriendListService", req -> obj("FriendsListResult", friendsOf(user(req))));
        endpoints.put("AddFriendService", this::addFriend);
        endpoints.put("ChangeFriendDetails", this::changeFriend);
        endpoints.put("ViewRemainderService", req -> {
            JSONArray list = new JSONArray();
            if (user(req) != null) for (JSONObject r : user(req).reminders.values()) list.put(pick(r, REMINDER_KEYS));
            return obj("remainderslist", list);
        });
        endpoints.put("InsertRemainderService", this::insertReminder);
        endpoints.put("UpdateRemainderService", this::updateReminder);
        endpoints.put("DeleteRemainderService", req -> obj("remainderdeleteresult", user(req) != null
                && user(req).reminders.remove(str(req, "remainderid")) != null
                ? "remainder is deleted successfully" : "remainder is not deleted"));
        endpoints.put("GetOrderIdService", this::createOrder);
        endpoints.put("CCAvenuePaymentService", this::paymentDetails);
        endpoints.put("CCAvenueTransactionDetails", req -> {
            Order order = orders.get(str(req, "orderid"));
            return obj("Transaction Details", order == null ? obj("payment_status", "Failed", "transaction_id", "")
                    : obj("payment_status", order.paymentStatus, "transaction_id", order.transactionId));
        });
        endpoints.put("AndroidAppOrderSuccessMail", this::orderSuccessMail);
        endpoints.put("OrderHistoryService", this::orderHistory);
        endpoints.put("MyPhotosListService", this::myPhotos);
    }

    // ---------------------------------------------------------------- catalogue services

    private JSONObject categoriesHome() throws JSONException {
        JSONArray alltime = new JSONArray(), seasonal = new JSONArray(), all = new JSONArray(), home = new JSONArray();
        for (JSONObject c : categories) {
            String id = c.optString("category_id"), name = c.optString("category_name"), image = c.optString("image_path");
            all.put(obj("category_name", name, "category_id", id, "image_path", image));
            if (c.optBoolean("alltime")) alltime.put(obj("imagepath", image, "categoryname", name, "category_id", id));
            if (c.optBoolean("seasonal")) seasonal.put(obj("imagepath", image, "categoryname", name, "category_id", id));
        }
        for (JSONObject p : products) {
            if (p.optBoolean("banner")) home.put(obj("product_name", p.optString("productname"),
                    "product_zoom_image", p.optString("product_zoom_imagepath"), "category_id", p.optString("category_id")));
        }
        return obj("Alltimegreatgiftslist", alltime, "HomePageProducts", home,
                "Allcategories list", all, "seasonsspeciallist", seasonal);
    }

    private JSONObject subcategoriesOf(JSONObject req) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject s : subcategories) {
            if (s.optString("category_id").equals(str(req, "catid"))) {
                list.put(pick(s, "subcat_id", "category_id", "subcat_name", "subcat_imagepath"));
            }
        }
        return obj("finalresult", obj("related_subcatslist", list));
    }

    private JSONObject viewMore(JSONObject req) throws JSONException {
        String category = "0", subcat = "0", askedCategory = str(req, "categoryid");
        for (JSONObject s : subcategories) {
            if (s.optString("subcat_id").equals(str(req, "subcatid"))
                    && (askedCategory.isEmpty() || s.optString("category_id").equals(askedCategory))) {
                category = s.optString("similar_category_id");
                subcat = s.optString("similar_subcat_id");
                break;
            }
        }
        return obj("viewmoreproductslist", obj("viewmore_categoryid", category, "viewmore_subcategoryid", subcat));
    }

    private JSONObject search(JSONObject req) throws JSONException {
        String keyword = str(req, "searchkeyword").toLowerCase(Locale.ROOT);
        JSONArray found = productList(p -> !keyword.isEmpty()
                && (p.optString("productname").toLowerCase(Locale.ROOT).contains(keyword)
                || p.optString("productdescription").toLowerCase(Locale.ROOT).contains(keyword)));
        // With no match the service answers a text in place of the list, as the app expects
        return obj("SearchProductsResults", found.length() > 0 ? found : "No products found");
    }

    private JSONObject addons() throws JSONException {
        Map<String, JSONArray> tabs = new LinkedHashMap<>();
        for (JSONObject p : products) {
            String tab = p.optString("addon");
            if (!tab.isEmpty()) tabs.computeIfAbsent(tab, t -> new JSONArray()).put(product(p));
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, JSONArray> tab : tabs.entrySet()) list.put(obj("tabtitle", tab.getKey(), "products", tab.getValue()));
        return obj("AddonProducts", list);
    }

    private JSONObject offers() throws JSONException {
        JSONObject source = catalogue.optJSONObject("offers");
        if (source == null) source = new JSONObject();
        return obj("content", source.optString("content"), "Use PromoCode", source.optString("Use PromoCode"),
                "offers", picks(source.optJSONArray("offers"), "offer_title", "offer_description"));
    }

    private JSONObject shippingDetails() throws JSONException {
        JSONArray names = new JSONArray();
        for (JSONObject o : objects(catalogue.optJSONArray("occasions"))) names.put(o.optString("ocassionName"));
        return obj("citylist", strings("cities"), "states", strings("states"),
                "occasionlist", picks(catalogue.optJSONArray("occasions"), "ocassionId", "ocassionName"),
                "remainderoccasionslist", names, "relationsList", strings("relations"));
    }

    /** Exactly two entries, in this order: the cities' timecodes, then the time ranges. */
    private JSONObject shipTimings() throws JSONException {
        JSONArray list = new JSONArray();
        list.put(obj("citytimingslist", picks(catalogue.optJSONArray("citytimings"), "citytimings", "cityname")));
        list.put(obj("timerangeslist", picks(catalogue.optJSONArray("timeranges"), "timecode", "timerange")));
        return obj("ShipCityTimingsList", list);
    }

    private JSONObject creditNote(JSONObject req) throws JSONException {
        JSONArray result = new JSONArray();   // expired notes go back as they are: the app checks the date
        for (JSONObject n : objects(catalogue.optJSONArray("creditnotes"))) {
            if (n.optString("creditnoteid").equalsIgnoreCase(str(req, "creditnoteid"))) {
                JSONObject note = pick(n, "balanceamount", "validitydate", "creditnoteid");
                note.put("loginid", str(req, "loginid"));
                return obj("creditnoteresult", result.put(note));
            }
        }
        return obj("creditnoteresult", result.put(obj("creditnoteresponse", "Invalid Promocode or Offer Expired")));
    }

    // ---------------------------------------------------------------- users and friends

    private JSONObject register(JSONObject req) throws JSONException {
        String key = loginKey(str(req, "email"));
        if (users.containsKey(key)) return obj("Registration result", "User Already Exists");
        if (key.isEmpty() || str(req, "password").isEmpty()) return obj("Registration result", "User Not Inserted");
        User user = new User();
        user.password = str(req, "password");
        for (String k : PERSONAL_KEYS) user.personal.put(k, "");
        user.personal.put("name", str(req, "name"));
        user.personal.put("phoneno", str(req, "phoneno"));
        users.put(key, user);
        return obj("Registration result", "New User Inserted Successfully");
    }

    private JSONObject login(JSONObject req) throws JSONException {
        User user = user(req);
        if (user == null || !user.password.equals(str(req, "password"))) return obj("loginstatus", "Invalid login id or password");
        return obj("loginstatus", "success", "friendsdetails", friendsOf(user));
    }

    private JSONObject changePassword(JSONObject req) throws JSONException {
        User user = user(req);
        if (user == null) return obj("passwordchangeresult", "login id does not exist");
        if (!user.password.equals(str(req, "oldpassword"))) return obj("passwordchangeresult", "oldpassword is wrong");
        if (str(req, "New_Pwd").isEmpty()) return obj("passwordchangeresult", "password not updated");
        user.password = str(req, "New_Pwd");
        return obj("passwordchangeresult", "password updated successfully");
    }

    private JSONObject changePersonalDetails(JSONObject req) throws JSONException {
        User user = user(req);
        if (user == null) return obj("updatepersonaldetails", "Personal Details Not Updated");
        String[][] fields = {{"name", "name"}, {"address", "address"}, {"birthday", "bdate"}, {"state", "state"},
                {"country", "country"}, {"designation", "designation"}, {"industry", "industry"},
                {"zipcode", "zip_code"}, {"phoneno", "phoneno"}, {"city", "city"}};
        for (String[] f : fields) if (req.has(f[0])) user.personal.put(f[1], str(req, f[0]));
        return obj("updatepersonaldetails", "Personal Details Updated Successfully");
    }

    private JSONObject addFriend(JSONObject req) throws JSONException {
        User user = user(req);
        String name = str(req, "name");
        if (user == null || name.isEmpty()) return obj("insertfriendresult", "Friend Details Not Inserted");
        for (JSONObject f : user.friends) {
            if (f.optString("Name").equalsIgnoreCase(name)) return obj("insertfriendresult", "Friend Name Already Exists");
        }
        JSONObject friend = obj("Name", name, "Relation", str(req, "relation"), "State", str(req, "state"),
                "Phoneno", str(req, "phoneno"), "NickName", "friend" + (++user.friendCounter),
                "Address", str(req, "address"), "Zipcode", str(req, "zipcode"), "City", str(req, "city"), "country", "");
        user.friends.add(friend);
        return obj("insertfriendresult", "Friend Details Inserted Successfully");
    }

    private JSONObject changeFriend(JSONObject req) throws JSONException {
        User user = user(req);
        JSONObject friend = null;
        if (user != null) {
            for (JSONObject f : user.friends) if (f.optString("NickName").equals(str(req, "nickname"))) friend = f;
        }
        if (friend == null) return obj("changefrienddetails", "Details Not Updated");
        for (JSONObject f : user.friends) {   // a name may not be taken from another friend
            if (f != friend && f.optString("Name").equalsIgnoreCase(str(req, "name"))) return obj("changefrienddetails", "Details Not Updated");
        }
        String[][] fields = {{"name", "Name"}, {"address", "Address"}, {"city", "City"}, {"state", "State"},
                {"zipcode", "Zipcode"}, {"phoneno", "Phoneno"}, {"relation", "Relation"}, {"country", "country"}};
        for (String[] f : fields) {
            if (req.has(f[0]) && !(f[0].equals("name") && str(req, "name").isEmpty())) friend.put(f[1], str(req, f[0]));
        }
        return obj("changefrienddetails", "Details Updated Successfully");
    }

    private static JSONArray friendsOf(User user) throws JSONException {
        JSONArray list = new JSONArray();
        if (user != null) for (JSONObject f : user.friends) list.put(pick(f, FRIEND_KEYS));
        return list;
    }

    // ---------------------------------------------------------------- reminders

    private JSONObject insertReminder(JSONObject req) throws JSONException {
        User user = user(req);
        if (user == null || !validReminder(req)) return obj("insertremainderresult", "remainder details not inserted");
        String id = String.valueOf(nextReminder++);
        user.reminders.put(id, fillReminder(obj("remainderid", id), req));
        return obj("insertremainderresult", "remainder details inserted successfully");
    }

    private JSONObject updateReminder(JSONObject req) throws JSONException {
        User user = user(req);
        JSONObject reminder = user == null ? null : user.reminders.get(str(req, "remainderid"));
        if (reminder == null || !validReminder(req)) return obj("updateremainderservice", "remainder details not updated");
        fillReminder(reminder, req);
        return obj("updateremainderservice", "remainder details updated successfully");
    }

    private static boolean validReminder(JSONObject req) {
        return !str(req, "remaindername").isEmpty() && occasionDate(req) != null;
    }

    private static JSONObject fillReminder(JSONObject reminder, JSONObject req) throws JSONException {
        reminder.put("message", str(req, "message"));
        reminder.put("name", str(req, "remaindername"));
        reminder.put("occasion", str(req, "occasion"));
        reminder.put("occasion_date", occasionDate(req));
        reminder.put("remaindday", str(req, "remaindday"));   // kept but not shown: not among the reply's keys
        return reminder;
    }

    /** "MM/dd" from occasionmonth/occasionday, or null when they are not a month and a day. */
    private static String occasionDate(JSONObject req) {
        try {
            int month = Integer.parseInt(str(req, "occasionmonth")), day = Integer.parseInt(str(req, "occasionday"));
            return month < 1 || month > 12 || day < 1 || day > 31 ? null : String.format(Locale.ROOT, "%02d/%02d", month, day);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- orders and billing stand-in

    private JSONObject createOrder(JSONObject req) throws JSONException {
        JSONArray items = req.optJSONArray("orderproducts");
        String key = loginKey(str(req, "loginid"));
        if (items == null || items.length() == 0 || key.isEmpty()) return obj("orderid", "");
        String id = "ORD" + (nextOrder++);
        orders.put(id, new Order(id, key, new JSONObject(req.toString())));
        return obj("orderid", id);
    }

    private JSONObject paymentDetails(JSONObject req) throws JSONException {
        Order order = orders.get(str(req, "orderid"));
        JSONArray list = new JSONArray();
        Double inr = order == null ? null : toInr(str(req, "orderamountusd").isEmpty()
                ? str(order.data, "amount") : str(req, "orderamountusd"));
        if (inr != null) {
            String checksum = sha256(order.id + "|" + String.format(Locale.ROOT, "%.2f", inr) + "|" + str(req, "loginid"));
            list.put(obj("OrderID", order.id, "OrderAmountinInr", inr, "Checksumvalue", checksum));
        }
        return obj("ccavenuepaymentdetails", list);
    }

    private JSONObject orderSuccessMail(JSONObject req) throws JSONException {
        Order order = orders.get(str(req, "orderid"));
        if (order == null || !order.paymentStatus.equals("Success")) return obj("ordersuccessmail", "Payment not received");
        order.successful = true;
        return obj("ordersuccessmail", "Order Placed Successfully");
    }

    private JSONObject orderHistory(JSONObject req) throws JSONException {
        JSONArray success = new JSONArray(), failed = new JSONArray();
        for (Order o : ordersOf(req)) {
            String amount = str(o.data, "amount");
            if (o.successful) {
                Double inr = toInr(amount);
                success.put(obj("INRorderamount", inr == null ? "" : String.format(Locale.ROOT, "%.2f", inr),
                        "orderstatus", "Order Placed", "photostatus", str(o.data, "photo"),
                        "orderdate", str(o.data, "orderdate"), "deliverydate", str(o.data, "deliver_date"),
                        "orderid", o.id, "orderamount", amount, "recepientname", str(o.data, "recipientname")));
            } else {
                failed.put(obj("orderid", o.id, "status", "Payment Pending", "deliverydate", str(o.data, "deliver_date"),
                        "orderamount", amount, "receipientname", str(o.data, "recipientname")));
            }
        }
        return obj("successorderhistory", success, "failedorderhistory", failed);
    }

    private JSONObject myPhotos(JSONObject req) throws JSONException {
        JSONArray list = new JSONArray();
        for (Order o : ordersOf(req)) {
            if (o.successful && str(o.data, "photo").equalsIgnoreCase("Yes")) {
                String base = "http://localhost/photos/" + o.id + "/";
                list.put(obj("receipientname", str(o.data, "recipientname"), "deliverydate", str(o.data, "deliver_date"),
                        "orderid", o.id, "photopath", base + "1.png," + base + "2.png"));
            }
        }
        return obj("MyPhotosResponse", list);
    }

    private List<Order> ordersOf(JSONObject req) {
        String key = loginKey(str(req, "loginid"));
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) if (!key.isEmpty() && o.loginKey.equals(key)) list.add(o);
        return list;
    }

    /** USD amount text to INR rounded to 2 decimals, or null when it is not a number. */
    private Double toInr(String usd) {
        try {
            double value = Double.parseDouble(usd);
            return Double.isNaN(value) || Double.isInfinite(value) || value < 0 ? null : Math.round(value * usdToInr * 100.0) / 100.0;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String sha256(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- small helpers

    private User user(JSONObject req) { return users.get(loginKey(str(req, "loginid"))); }

    private static String loginKey(String loginId) { return loginId.trim().toLowerCase(Locale.ROOT); }

    /** A request value as trimmed text ("" when absent or null; whole numbers without ".0"). */
    private static String str(JSONObject o, String key) {
        Object v = o.opt(key);
        if (v == null || v == JSONObject.NULL) return "";
        if (v instanceof Double d && !d.isInfinite() && d == Math.rint(d)) return String.valueOf(d.longValue());
        return String.valueOf(v).trim();
    }

    private JSONArray productList(Predicate<JSONObject> which) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject p : products) if (which.test(p)) list.put(product(p));
        return list;
    }

    private static JSONObject product(JSONObject p) throws JSONException {
        JSONObject o = pick(p, PRODUCT_KEYS);
        o.put("priority", p.optInt("priority"));
        return o;
    }

    /** A new object with exactly these keys copied ("" for missing ones). */
    private static JSONObject pick(JSONObject source, String... keys) throws JSONException {
        JSONObject o = new JSONObject();
        for (String k : keys) {
            Object v = source.opt(k);
            o.put(k, v == null ? "" : v);
        }
        return o;
    }

    private static JSONArray picks(JSONArray source, String... keys) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject o : objects(source)) list.put(pick(o, keys));
        return list;
    }

    private JSONArray strings(String key) {
        JSONArray source = catalogue.optJSONArray(key), list = new JSONArray();
        for (int i = 0; source != null && i < source.length(); i++) list.put(source.optString(i));
        return list;
    }

    private static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o != null) list.add(o);
        }
        return list;
    }

    /** Builds an object from key/value pairs. */
    private static JSONObject obj(Object... pairs) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) o.put((String) pairs[i], pairs[i + 1]);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }
}
