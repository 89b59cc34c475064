// Replacement for the merchant service, which can't be had here: a small HTTP server on 127.0.0.1
// that answers exactly the calls the app makes, from merchant data it loads from a JSON file
// (merchant-data.json beside it is the sample) and keeps in memory. Redeeming a voucher changes
// that data. It knows the account by the x-amz-access-token header, which carries the token the
// sign-in stand-in hands out.
package merchantservice;

import com.amazon.ember.mobile.merchant.ExtendedReadOnlyRedemptionInfo;
import com.amazon.ember.mobile.merchant.ExtendedVoucher;
import com.amazon.ember.mobile.merchant.ExtendedWritableRedemptionInfo;
import com.amazon.ember.mobile.merchant.MerchantDeal;
import com.amazon.ember.mobile.merchant.MerchantDealPerformanceOutput;
import com.amazon.ember.mobile.merchant.MerchantDealsOutput;
import com.amazon.ember.mobile.merchant.MerchantVouchersExtendedOutput;
import com.amazon.ember.mobile.merchant.UpdateMerchantRedemptionInfoOutput;
import com.amazon.ember.mobile.model.CommonOutput;
import com.amazon.ember.mobile.model.Metadata;
import com.amazon.embershared.Currency;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Routes each request under /merchant/ to one of five answers, and builds the app's output objects
 * from the JSON tree read at start. handle first resolves the account from the x-amz-access-token
 * header, then picks a route by method and path. deals, vouchers and performance read the tree,
 * while update writes into that same tree in place, so later reads see the change. handle is
 * synchronized, so those edits and reads never interleave. Every answer leaves through send, which
 * attaches the data's metadata to real outputs and writes an empty object for errors.
 */
public class MerchantService implements HttpHandler {
    /** The date format the app's DateHelper reads. */
    static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";
    private static final Pattern PERFORMANCE = Pattern.compile("/merchant/deals/([^/]+)/performance");
    private static final Pattern VOUCHER = Pattern.compile("/merchant/vouchers/([^/]+)");

    private final ObjectMapper mapper = new ObjectMapper();
    private final JsonNode data;
    private final HttpServer server;

    /**
     * Starts serving the data read from the stream on 127.0.0.1 at the port, or a free one for 0.
     */
    public static MerchantService start(int port, InputStream data) throws IOException {
        return new MerchantService(port, data);
    }

    /**
     * Starts serving the sample data that ships beside this class.
     */
    public static MerchantService startWithSample(int port) throws IOException {
        return start(port, MerchantService.class.getResourceAsStream("/merchant-data.json"));
    }

    private MerchantService(int port, InputStream in) throws IOException {
        mapper.setSerializationConfig(mapper.getSerializationConfig().withSerializationInclusion(JsonSerialize.Inclusion.NON_NULL));
        try {
            data = mapper.readTree(in);
        } finally {
            in.close();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/merchant/", this);
        server.start();
    }

    /** The endpoint to give the app, e.g. "http://127.0.0.1:8080". */
    public String getEndpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String token = exchange.getRequestHeaders().getFirst("x-amz-access-token");
            JsonNode account = token == null ? null : data.path("accounts").get(token);
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            Matcher performance = PERFORMANCE.matcher(path);
            Matcher voucher = VOUCHER.matcher(path);
            // An unknown or missing token gives 403 before any path is checked, and a known
            // account whose merchant flag is not true gives 404 for every path, including unknown
            // ones.
            if (account == null) {
                send(exchange, 403, null);
            } else if (!account.path("merchant").asBoolean()) {
                send(exchange, 404, null);
            } else if (method.equals("GET") && path.equals("/merchant/")) {
                send(exchange, 200, new CommonOutput());
            } else if (method.equals("GET") && path.equals("/merchant/deals/")) {
                send(exchange, 200, deals(account));
            } else if (method.equals("GET") && path.equals("/merchant/vouchers")) {
                send(exchange, 200, vouchers(account, query(exchange, "q")));
            } else if (method.equals("GET") && performance.matches()) {
                JsonNode deal = findDeal(account, performance.group(1));
                send(exchange, deal == null ? 404 : 200, deal == null ? null : performance(deal));
            } else if (method.equals("PUT") && voucher.matches()) {
                update(exchange, account, voucher.group(1));
            } else {
                send(exchange, 404, null);
            }
        } finally {
            exchange.close();
        }
    }

    private MerchantDealsOutput deals(JsonNode account) {
        List<MerchantDeal> deals = new ArrayList<MerchantDeal>();
        for (JsonNode deal : account.path("deals")) {
            MerchantDeal out = new MerchantDeal();
            out.setTitle(text(deal, "title"));
            out.setPromoType(text(deal, "promoType"));
            out.setStartDate(text(deal, "startDate"));
            out.setEndDate(text(deal, "endDate"));
            out.setVoucherEndDate(text(deal, "voucherEndDate"));
            out.setVoucherSearchUrl("/merchant/vouchers?deal=" + text(deal, "id"));
            out.setDealPerformanceUrl(performanceUrl(deal));
            deals.add(out);
        }
        MerchantDealsOutput output = new MerchantDealsOutput();
        output.setMerchantDeals(deals);
        return output;
    }

    /** The vouchers whose code or customer name holds the query, ignoring case. */
    private MerchantVouchersExtendedOutput vouchers(JsonNode account, String query) {
        String q = query == null ? "" : query.toLowerCase(Locale.US);
        List<ExtendedVoucher> found = new ArrayList<ExtendedVoucher>();
        for (JsonNode deal : account.path("deals")) {
            for (JsonNode v : deal.path("vouchers")) {
                if (text(v, "code").toLowerCase(Locale.US).contains(q) || text(v, "customer").toLowerCase(Locale.US).contains(q)) {
                    found.add(voucher(account, deal, v));
                }
            }
        }
        MerchantVouchersExtendedOutput output = new MerchantVouchersExtendedOutput();
        output.setExtendedVouchers(found);
        return output;
    }

    private ExtendedVoucher voucher(JsonNode account, JsonNode deal, JsonNode v) {
        ExtendedReadOnlyRedemptionInfo info = new ExtendedReadOnlyRedemptionInfo();
        info.setCustomerName(text(v, "customer"));
        info.setVoucherCode(text(v, "code"));
        info.setDealTitle(text(deal, "title"));
        info.setPromoType(text(deal, "promoType"));
        info.setOptionId(text(v, "optionId"));
        info.setOptionTitle(text(v, "option"));
        info.setStartDate(text(deal, "startDate"));
        info.setExpirationDate(text(deal, "voucherEndDate"));
        info.setRedemptionDate(text(v, "redemptionDate"));
        info.setRefundedDate(text(v, "refundedDate"));
        info.setRefunded(v.path("refunded").asBoolean());
        info.setVoucherUpdateUrl("/merchant/vouchers/" + text(v, "code"));
        info.setDealPerformanceUrl(performanceUrl(deal));
        ExtendedWritableRedemptionInfo writable = new ExtendedWritableRedemptionInfo();
        writable.setRedeemed(v.path("redeemed").asBoolean());
        writable.setRedeemedBy(text(v, "initials"));
        if (text(v, "bill") != null) {
            Currency bill = new Currency();
            bill.setAmount(v.get("bill").asLong());
            bill.setCode(text(account, "currency"));
            writable.setTotalSpend(bill);
        }
        ExtendedVoucher voucher = new ExtendedVoucher();
        voucher.setReadOnlyRedemptionInfo(info);
        voucher.setWritableRedemptionInfo(writable);
        return voucher;
    }

    /** Sold, redeemed and left to redeem, counted from the deal's vouchers now. */
    private MerchantDealPerformanceOutput performance(JsonNode deal) {
        // A voucher counts as left only if it is neither redeemed nor refunded; for example, three
        // vouchers, one redeemed and one refunded, give sold 3, redeemed 1, left 1.
        int sold = 0;
        int redeemed = 0;
        int left = 0;
        for (JsonNode v : deal.path("vouchers")) {
            sold++;
            if (v.path("redeemed").asBoolean()) {
                redeemed++;
            } else if (!v.path("refunded").asBoolean()) {
                left++;
            }
        }
        MerchantDealPerformanceOutput output = new MerchantDealPerformanceOutput();
        output.setTotalSold(sold);
        output.setTotalRedeemedByMerchant(redeemed);
        output.setTotalLeftToRedeemByMerchant(left);
        return output;
    }

    /**
     * Applies the redemption the app sends: redeemed, redeemedBy and totalSpend, and optionId. A
     * redeem sets the redemption date, an undo clears it.
     */
    private void update(HttpExchange exchange, JsonNode account, String code) throws IOException {
        ObjectNode v = null;
        for (JsonNode deal : account.path("deals")) {
            for (JsonNode candidate : deal.path("vouchers")) {
                if (text(candidate, "code").equals(code)) {
                    v = (ObjectNode) candidate;
                }
            }
        }
        JsonNode body;
        try {
            body = mapper.readTree(exchange.getRequestBody());
        } catch (IOException e) {
            body = null;
        }
        JsonNode info = body == null ? null : body.get("writableRedemptionExtendedInfo");
        if (v == null) {
            send(exchange, 404, null);
        } else if (info == null || !info.has("redeemed")) {
            send(exchange, 400, null);
        } else {
            boolean redeemed = info.get("redeemed").asBoolean();
            // Turning redeemed off clears the date, while turning it on stamps the current time
            // only if the voucher was not already redeemed, so a repeated redeem keeps the first
            // date.
            if (!redeemed) {
                v.putNull("redemptionDate");
            } else if (!v.path("redeemed").asBoolean()) {
                v.put("redemptionDate", new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date()));
            }
            v.put("redeemed", redeemed);
            v.put("initials", text(info, "redeemedBy"));
            JsonNode spend = info.path("totalSpend");
            if (spend.has("amount")) {
                v.put("bill", spend.get("amount").asLong());
            } else {
                v.putNull("bill");
            }
            if (body.has("optionId")) {
                v.put("optionId", text(body, "optionId"));
            }
            send(exchange, 200, new UpdateMerchantRedemptionInfoOutput());
        }
    }

    private JsonNode findDeal(JsonNode account, String id) {
        for (JsonNode deal : account.path("deals")) {
            if (text(deal, "id").equals(id)) {
                return deal;
            }
        }
        return null;
    }

    private static String performanceUrl(JsonNode deal) {
        return "/merchant/deals/" + text(deal, "id") + "/performance";
    }

    /** The field's text, or null when it is absent or null. */
    private static String text(JsonNode node, String field) {
        JsonNode value = node.get(field);
        return value == null || value.isNull() ? null : value.asText();
    }

    private static String query(HttpExchange exchange, String name) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] parts = pair.split("=", 2);
                if (parts[0].equals(name)) {
                    return parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "";
                }
            }
        }
        return null;
    }

    /**
     * Sends the output as JSON, with the data's notice attached when it has one. An error (null
     * output) gets an empty JSON object.
     */
    private void send(HttpExchange exchange, int status, CommonOutput output) throws IOException {
        byte[] body = "{}".getBytes("UTF-8");
        if (output != null) {
            if (text(data, "metadata") != null) {
                output.setMetadata(mapper.treeToValue(data.get("metadata"), Metadata.class));
            }
            body = mapper.writeValueAsBytes(output);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
