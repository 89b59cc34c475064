/*
 * Drives the request layer end to end and checks the metrics that travel with it. execute builds
 * an intent for RequestExecutorService with a verb, a params extra, required authentication and a
 * ResultReceiver that records every result code and the last result bundle. It then runs the
 * intent through AppHost and returns the codes, which the test compares with LOADING followed by
 * either AUTHENTICATION or FINISHED. The builder tests construct RequestBuilder and EmberRequest
 * directly and inspect the headers, query, body and URI of the resulting Apache request objects.
 * The metrics test leans on the MetricsCollector singleton, whose state every request built
 * afterwards reads.
 */
package com.amazon.ember.android.merchant;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.content.Intent;

import com.amazon.ember.android.merchant.client.EmberRequest;
import com.amazon.ember.android.merchant.host.AppHost;
import com.amazon.ember.android.merchant.metrics.MetricsCollector;
import com.amazon.ember.android.merchant.restClient.RequestBuilder;
import com.amazon.ember.android.merchant.restClient.RequestExecutorService;
import com.amazon.ember.android.merchant.restClient.TokenContainer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.util.EntityUtils;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 13: requests; job 14: metrics. */
public class RequestTest extends AppTestBase {

    /** Runs RequestExecutorService for the path and returns the result codes its receiver got. */
    private List<Integer> execute(String path, int verb, final Bundle[] last) throws Exception {
        // The list is read as soon as runService returns, so these assertions rely on every
        // callback having been delivered by then.
        final List<Integer> codes = new ArrayList<Integer>();
        // The params extra is not valid JSON, yet the GET case below still reaches FINISHED with
        // 200, so a successful request here does not depend on parsable params.
        Intent intent = new Intent(app, RequestExecutorService.class)
                .setData(Uri.parse(service.getEndpoint() + path))
                .putExtra(RequestExecutorService.VERB_EXTRA, verb)
                .putExtra(RequestExecutorService.PARAMS_JSON_EXTRA, "not json")
                .putExtra(RequestExecutorService.AUTHENTICATION_EXTRA, RequestExecutorService.REQUIRES)
                .putExtra(RequestExecutorService.RECEIVER_EXTRA, new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        codes.add(resultCode);
                        // The one-slot array works as an out-parameter: the anonymous receiver can
                        // write into it while the caller keeps the reference.
                        last[0] = resultData;
                    }
                });
        AppHost.runService(intent);
        return codes;
    }

    @Test
    public void executorMapsStatusesAndSkipsRequestsThatNeedASignedInUser() throws Exception {
        Bundle[] last = new Bundle[1];
        // When signed out, the executor stops after LOADING and reports AUTHENTICATION instead of
        // FINISHED, so no status code or body is produced.
        assertEquals("not signed in: no request is made", asList(RequestExecutorService.LOADING, RequestExecutorService.AUTHENTICATION),
                execute("/merchant/", RequestExecutorService.GET, last));

        // A signed-in account other than MERCHANT gets the same AUTHENTICATION outcome, so being
        // signed in alone is not enough.
        signIn("stranger@mail.example");
        assertEquals(asList(RequestExecutorService.LOADING, RequestExecutorService.AUTHENTICATION),
                execute("/merchant/", RequestExecutorService.GET, last));

        signIn(MERCHANT);
        // For MERCHANT, the response code lands in STATUS_CODE_EXTRA and the raw body in
        // RESULT_EXTRA, which is matched as text rather than parsed.
        assertEquals(asList(RequestExecutorService.LOADING, RequestExecutorService.FINISHED),
                execute("/merchant/deals/101/performance", RequestExecutorService.GET, last));
        assertEquals(200, last[0].getInt(RequestExecutorService.STATUS_CODE_EXTRA));
        assertTrue(last[0].getString(RequestExecutorService.RESULT_EXTRA).contains("\"totalSold\":3"));

        // Callers must read STATUS_CODE_EXTRA to tell success from failure, because the result
        // code is FINISHED for both 200 and 400.
        assertEquals(asList(RequestExecutorService.LOADING, RequestExecutorService.FINISHED),
                execute("/merchant/vouchers/BC-1001", RequestExecutorService.PUT, last));
        assertEquals("another status arrives as FINISHED with its code", 400, last[0].getInt(RequestExecutorService.STATUS_CODE_EXTRA));
    }

    /**
     * Arrays.asList returns a fixed-size List whose equals compares element by element, so it can
     * be matched against the ArrayList that execute returns.
     */
    private static List<Integer> asList(Integer... codes) {
        return java.util.Arrays.asList(codes);
    }

    @Test
    public void builderSendsTheAppsHeadersAndTheAccountsToken() throws Exception {
        signIn(MERCHANT);
        // Built while MERCHANT is signed in with REQUIRES, so the access-token header carries that
        // account's token.
        HttpGet get = new RequestBuilder(app, RequestBuilder.Authentication.REQUIRES, null, null)
                .get(app, Uri.parse(service.getEndpoint() + "/merchant/"));
        assertEquals(MERCHANT, get.getFirstHeader("x-amz-access-token").getValue());
        // Each whitespace run in the device model becomes one underscore; for example, a model
        // "Pixel 7  Pro" gives "android Pixel_7_Pro 1".
        assertEquals("android " + Build.MODEL.replaceAll("\\s+", "_") + " 1", get.getFirstHeader("x-amz-device-platform").getValue());
        assertEquals(RequestBuilder.getApplicationId(app), get.getFirstHeader("x-amz-instance-id").getValue());
        assertEquals("application/json", get.getFirstHeader("Accept").getValue());

        // NONE leaves out the access-token header even though an account is still signed in.
        HttpGet anonymous = new RequestBuilder(app, RequestBuilder.Authentication.NONE, null, null)
                .get(app, Uri.parse(service.getEndpoint() + "/merchant/"));
        assertNull(anonymous.getFirstHeader("x-amz-access-token"));

        // EmberRequest takes the same authentication choice and yields the same token header, so
        // both builders share the rule.
        HttpGet emberGet = new EmberRequest(app, EmberRequest.Authentication.REQUIRES, null)
                .get(app, Uri.parse(service.getEndpoint() + "/merchant/deals/"), null);
        assertEquals(MERCHANT, emberGet.getFirstHeader("x-amz-access-token").getValue());
    }

    @Test
    public void builderPutsParametersWhereEachVerbWantsThem() throws Exception {
        Bundle params = new Bundle();
        params.putString("q", "jane doe");
        params.putInt("page", 2);
        // For GET, the params go into the query; URI.getQuery returns the decoded form, which is
        // why a space appears in the match.
        HttpGet get = new RequestBuilder(app, RequestBuilder.Authentication.NONE, params, null)
                .get(app, Uri.parse("http://127.0.0.1:8080/merchant/vouchers"));
        assertTrue(get.getURI().toString(), get.getURI().getQuery().contains("q=jane doe") && get.getURI().getQuery().contains("page=2"));

        HttpPost post = new RequestBuilder(app, RequestBuilder.Authentication.NONE, params, null)
                .post(app, Uri.parse("http://127.0.0.1:8080/merchant/vouchers"));
        // For POST, RequestBuilder sends the params as a JSON body; Gson's getAsString gives "2"
        // whether page was written as a number or a string.
        JsonObject body = JsonParser.parseString(EntityUtils.toString(post.getEntity())).getAsJsonObject();
        assertEquals("2", body.get("page").getAsString());
        // EmberRequest posts the same params form-encoded instead and must set exactly one
        // Content-Type header.
        HttpPost form = new EmberRequest(app, EmberRequest.Authentication.NONE, params)
                .post(app, Uri.parse("http://127.0.0.1:8080/merchant/vouchers"));
        assertEquals(1, form.getHeaders("Content-Type").length);
        assertTrue(form.getFirstHeader("Content-Type").getValue().startsWith("application/x-www-form-urlencoded"));

        // When an explicit body string is given to PUT, the entity is that string sent as UTF-8,
        // and the params bundle does not change it.
        HttpPut put = new RequestBuilder(app, RequestBuilder.Authentication.NONE, params, "{\"redeemedBy\":\"\u0141K\"}")
                .put(app, Uri.parse("http://127.0.0.1:8080/merchant/vouchers/BC 1001?x=1"));
        // A raw space in the path is percent-encoded while the host, port and query are kept
        // unchanged.
        assertEquals("the port stays", "http://127.0.0.1:8080/merchant/vouchers/BC%201001?x=1", put.getURI().toString());
        assertEquals("{\"redeemedBy\":\"\u0141K\"}", EntityUtils.toString(put.getEntity(), "UTF-8"));
        HttpPut encoded = new RequestBuilder(app, RequestBuilder.Authentication.NONE, params, null)
                .put(app, Uri.parse("http://127.0.0.1:8080/merchant/vouchers/BC%201001?x=1"));
        // An already escaped %20 passes through unchanged, so the path is escaped at most once.
        assertEquals("an encoded path is not encoded again", "http://127.0.0.1:8080/merchant/vouchers/BC%201001?x=1", encoded.getURI().toString());
    }

    @Test
    public void tokenContainerGivesUpAfterItsTimeout() {
        // A container that never got a token returns null once the wait runs out instead of
        // blocking.
        assertNull(new TokenContainer().waitForToken(50));
        TokenContainer container = new TokenContainer();
        // A token set before waiting is returned by waitForToken without reaching the timeout.
        container.setToken("token");
        assertEquals("token", container.waitForToken(50));
    }

    @Test
    public void closedMetricsRideInTheNextRequestsHeaderOnce() throws Exception {
        // The collector is a process-wide singleton, so this test reads only the newest context
        // rather than counting everything ever recorded.
        MetricsCollector metrics = MetricsCollector.getInstance();
        metrics.addMetricsForOperation("/merchant/deals");
        metrics.addMetricsForOperation("/merchant/vouchers/search");
        // Ending with true marks the event as failed, as the "failed" check below shows; the
        // search operation is left open on purpose.
        metrics.endOperation("/merchant/deals", true);

        // Building any request, even an anonymous one, attaches the collected metrics as the
        // ember-metrics JSON header.
        JsonObject header = metricsHeader();
        assertEquals("Android", header.getAsJsonObject("clientInfoMap").get("OS").getAsString());
        JsonArray events = newest(header);
        List<String> tags = new ArrayList<String>();
        for (int i = 0; i < events.size(); i++) {
            tags.add(events.get(i).getAsJsonObject().get("tag").getAsString());
        }
        assertTrue("the cold launch is sent", tags.contains("ColdLaunch"));
        assertTrue(tags.contains("/merchant/deals"));
        assertFalse("an open operation waits", tags.contains("/merchant/vouchers/search"));
        JsonObject deals = events.get(tags.indexOf("/merchant/deals")).getAsJsonObject();
        assertTrue(deals.get("failed").getAsBoolean());
        // The time field is a string that parses as a non-negative number.
        assertTrue(Double.parseDouble(deals.get("time").getAsString()) >= 0);

        // A second request reads the header again and finds the newest context empty, so each
        // closed event is sent only once.
        JsonArray next = newest(metricsHeader());
        assertEquals("sent metrics are cleared", 0, next.size());

        // After closeContext, the context is dropped only once another request has carried it,
        // which is why metricsHeader is called before the check.
        metrics.closeContext();
        metricsHeader();
        assertNull("a closed context goes once it is sent", metrics.currentContext());
    }

    /** The metrics of the context opened last, at this test's start. */
    private static JsonArray newest(JsonObject header) {
        // Takes the last element of contexts; an empty array would throw IndexOutOfBoundsException
        // from Gson's get.
        JsonArray contexts = header.getAsJsonArray("contexts");
        return contexts.get(contexts.size() - 1).getAsJsonObject().getAsJsonArray("metrics");
    }

    /**
     * The request is only built, never executed; it serves as a way to read the header the builder
     * attaches.
     */
    private JsonObject metricsHeader() {
        HttpGet get = new RequestBuilder(app, RequestBuilder.Authentication.NONE, null, null)
                .get(app, Uri.parse(service.getEndpoint() + "/merchant/"));
        return JsonParser.parseString(get.getFirstHeader("ember-metrics").getValue()).getAsJsonObject();
    }
}
