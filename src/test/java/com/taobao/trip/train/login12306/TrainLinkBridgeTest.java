/*
 * Runs the train service's script bridge and link actors under Robolectric by sending FusionBus
 * messages. A MockWebServer stands in for the link host, and canned gateway data answers mtop
 * calls. setUp starts the server and stores its base URL, with the trailing slash removed, under
 * link_host, so scripts that build link-host URLs reach this machine; tearDown shuts it down. Most
 * tests go through bridgeCall, which wraps one TripJSBridge.callApi call in a small script run by
 * the js actor and returns the answer string. The rest send the buy, polling, can_link and
 * parse_host messages and read their response data or the requests they send.
 */
package com.taobao.trip.train.login12306;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.commonservice.evolved.db.DBManager;
import com.taobao.trip.train.TrainRoutes;
import com.taobao.trip.train.bridge.TripTrainSearch;
import com.taobao.trip.train.config.CommonDefine;
import com.taobao.trip.train.model.Train12306Model;
import com.taobao.trip.train.model.TrainLinkOrderStatus;
import com.taobao.trip.train.netrequest.TrainParseHostNet;
import com.zenvelix.android.fcache.FCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Job 20: the 12306 scripts from the file cache run through the bridge (requests to the link host on
 * this machine, key/values, device info, mtop, encrypt and decrypt), and the link actors.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainLinkBridgeTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own server with its own
     * queue of answers and recorded requests.
     */
    private final MockWebServer host = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        host.start();
        // host.url("") ends in a slash; removing it lets scripts append paths such as
        // /otn/confirmPassenger without producing a double slash.
        DBManager.getInstance().setKeyValue("link_host", host.url("").toString().replaceAll("/$", ""));
        TrainRoutes.gatewayData("login12306/link");
    }

    @After
    public void tearDown() throws Exception {
        host.shutdown();
    }

    /**
     * Sends on the application's bus, then idles, and returns the same message so callers can read
     * the response or error the actor put on it.
     */
    private static FusionMessage send(FusionMessage message) {
        FusionBus.getInstance(RuntimeEnvironment.getApplication()).sendMessage(message);
        TrainRoutes.idle();
        return message;
    }

    /** The js actor running a script of the test's own, calling method on its global name. */
    private static FusionMessage runScript(String script, String name, String method, String parameter) {
        // The js actor receives the script text, the global name to look up, the bridge class, the
        // method and its one string parameter, which is null for methods such as init that take
        // none.
        FusionMessage message = new FusionMessage("train_service", "js");
        message.setParam("js", script);
        message.setParam("js_key", name);
        message.setParam("js_class", TripTrainSearch.class);
        message.setParam("js_method", method);
        message.setParam("js_parameter", parameter);
        return send(message);
    }

    private static String bridgeCall(String api, String params) {
        // The script's search parses the parameter JSON and hands it with the API name to
        // TripJSBridge.callApi, returning the bridge's string. For example, bridgeCall("device",
        // "{}") calls callApi with {api:'device', params:{}}.
        String script = "var TripTrainSearch = {init: function () {}, search: function (p) {"
                + " return TripJSBridge.callApi(JSON.stringify({api: '" + api + "', params: JSON.parse(p)})); }};";
        return (String) runScript(script, "TripTrainSearch", "search", params).getResponseData();
    }

    @Test
    public void linkOrderRunsTheCachedScriptAgainstTheLinkHost() throws Exception {
        host.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"orderId\":\"E123456789\"}"));
        // The cached scripts come from the test resources. FCache takes its directory from this
        // system property, and TRAIN_ORDER_JS is cleared so the wait below ends only once opening
        // the home page has set it again.
        File cache = new File(getClass().getClassLoader().getResource("login12306/fcache").toURI());
        System.setProperty(FCache.DIR_PROPERTY, cache.getAbsolutePath());
        CommonDefine.TRAIN_ORDER_JS = null;
        TrainRoutes.open("train_home", null);
        // The load is awaited by polling, up to about 2 seconds (200 rounds of 10 ms), rather than
        // assumed done when open returns.
        for (int i = 0; i < 200 && CommonDefine.TRAIN_ORDER_JS == null; i++) {
            Thread.sleep(10);
        }

        // The buy-link actor runs the cached order script with linkParams. The script posts
        // trainNo=G101 as the form body to confirmPassenger on the link host and returns isSuccess
        // with the host's orderId. After the run, W also reads 1.9.0, a value this test never
        // sets.
        FusionMessage order = new FusionMessage("train_service", "train_zenvelix_buy_link");
        order.setParam("linkParams", Collections.singletonMap("trainNo", "G101"));
        send(order);

        JSONObject result = JSON.parseObject((String) order.getResponseData());
        assertTrue(result.getBooleanValue("isSuccess"));
        assertEquals("E123456789", result.getString("orderId"));
        RecordedRequest request = host.takeRequest();
        assertEquals("/otn/confirmPassenger", request.getPath());
        assertEquals("trainNo=G101", request.getBody().readUtf8());
        assertEquals("1.9.0", CommonDefine.W);

        // The polling actor is given the two key names to read. The status it returns carries the
        // order id from the buy step and a percent of 100.
        FusionMessage poll = new FusionMessage("train_service", "link_polling");
        poll.setParam("key1", "orderId");
        poll.setParam("key2", "percent");
        TrainLinkOrderStatus status = (TrainLinkOrderStatus) send(poll).getResponseData();
        assertEquals("E123456789", status.orderId);
        assertEquals("100", status.percent);
    }

    @Test
    public void bridgeKeepsValuesCallsMtopAndEncryptsBothWays() {
        // setKeyValue stores each pair in params.object; getKeyValue takes a list of keys and
        // answers an object holding their values.
        bridgeCall("setKeyValue", "{\"object\":{\"account\":\"zhangsan\"}}");
        assertEquals("zhangsan", JSON.parseObject(bridgeCall("getKeyValue", "{\"key\":[\"account\"]}")).getString("account"));
        assertTrue(JSON.parseObject(bridgeCall("getDeviceInfo", "{}")).containsKey("deviceInfo"));
        assertEquals("a", JSON.parseObject(bridgeCall("device", "{}")).getString("os"));

        // The mtop API forwards api, v and data to the gateway, and the canned station answer
        // comes back with its data object intact.
        String station = bridgeCall("mtop", "{\"api\":\"mtop.trip.train.queryStationInfo\",\"v\":\"1.0\",\"data\":{\"stationName\":\"北京南\"}}");
        assertEquals("VNP", JSON.parseObject(station).getJSONObject("data").getString("telecode"));
        assertEquals("北京南", JSON.parseObject(station).getJSONObject("data").getString("stationName"));

        // encrypt returns both the ciphertext and the key it used, and passing both to decrypt
        // gives back the original text.
        JSONObject sealed = JSON.parseObject(bridgeCall("encrypt", "{\"encryptContent\":\"乘车人:张三\"}"));
        JSONObject decrypt = new JSONObject();
        decrypt.put("decryptContent", sealed.getString("encryptResult"));
        decrypt.put("decryptKey", sealed.getString("key"));
        assertEquals("乘车人:张三", JSON.parseObject(bridgeCall("decrypt", decrypt.toJSONString())).getString("decryptResult"));

        // With a different key, fastjson's serialization of 16 bytes, decrypt answers an empty
        // JSON object rather than an error.
        decrypt.put("decryptKey", JSON.toJSONString("0123456789abcdef".getBytes()));
        assertEquals("{}", bridgeCall("decrypt", decrypt.toJSONString()));
    }

    @Test
    public void hostAnswersAndFailuresReachTheScript() throws Exception {
        // A 500 answer reaches the script with err holding the status code and resp.body holding
        // the body text.
        host.enqueue(new MockResponse().setResponseCode(500).setHeader("Content-Type", "text/html").setBody("busy"));
        String url = host.url("/otn/leftTicket").toString();
        JSONObject failed = JSON.parseObject(bridgeCall("request", "{\"url\":\"" + url + "\",\"method\":\"GET\",\"body\":{\"date\":\"2030-05-01\"}}"));
        assertEquals("500", failed.getString("err"));
        assertEquals("busy", failed.getJSONObject("resp").getString("body"));
        // For GET, the body object is sent as the query string, not as a request body.
        assertEquals("/otn/leftTicket?date=2030-05-01", host.takeRequest().getPath());

        // With the server shut down, the request can't connect, and err holds some non-empty text
        // instead of a status code.
        host.shutdown();
        JSONObject unreachable = JSON.parseObject(bridgeCall("request", "{\"url\":\"" + url + "\",\"method\":\"GET\"}"));
        assertTrue(unreachable.getString("err").length() > 0);
    }

    @Test
    public void anAnswerWithoutContentTypeReachesTheScript() {
        // With no Content-Type header, the body still comes back as text and err is absent.
        host.enqueue(new MockResponse().setBody("{\"status\":true}"));
        String url = host.url("/otn/leftTicket").toString();

        JSONObject answer = JSON.parseObject(bridgeCall("request", "{\"url\":\"" + url + "\",\"method\":\"GET\"}"));

        assertNull(answer.getString("err"));
        assertEquals("{\"status\":true}", answer.getJSONObject("resp").getString("body"));
    }

    @Test
    public void scriptFaultsEndInTheJsError() {
        // A script that throws ends in error code 7, with the script's own message inside the
        // error text.
        FusionMessage thrown = runScript("var TripTrainSearch = {init: function () { throw new Error('12306 维护中'); }, search: function () {}};",
                "TripTrainSearch", "init", null);
        assertEquals(7, thrown.getErrorCode());
        assertTrue(thrown.getErrorMsg().contains("12306 维护中"));

        // An empty-string result counts as no result and sets the js_no_result message.
        FusionMessage empty = runScript("var TripTrainSearch = {init: function () { return ''; }, search: function () {}};",
                "TripTrainSearch", "init", null);
        assertEquals("js_no_result", empty.getErrorMsg());

        // A script that doesn't define the named global also ends in code 7 and leaves no response
        // data.
        FusionMessage missing = runScript("var other = 1;", "TripTrainSearch", "init", null);
        assertEquals(7, missing.getErrorCode());
        assertNull(missing.getResponseData());
    }

    @Test
    public void canLinkNeedsSwitchScriptBindingAndVersion() {
        // An active Wi-Fi network, the link switch on, a link script and W at 1.9.0 are all set
        // first, so only the buyer data and then the version change between the three checks.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        CommonDefine.linkJsSwitch = true;
        CommonDefine.linkJs = "var TripTrainSearch = {};";
        CommonDefine.W = "1.9.0";
        Train12306Model.set12306BuyerData(null);
        // With no 12306 buyer data the answer is false; after the buyer data is requested from the
        // gateway data, it is true.
        assertFalse(canLink());

        Train12306Model.request12306BuyerData(null);
        TrainRoutes.idle();
        assertTrue(canLink());

        // Lowering W to 1.8.2 turns the answer false again, so the version is part of the
        // decision.
        CommonDefine.W = "1.8.2";
        assertFalse(canLink());
    }

    private static boolean canLink() {
        // The can_link response data is a JSONObject whose canLink flag is read as a boolean.
        return ((JSONObject) send(new FusionMessage("train_service", "can_link")).getResponseData()).getBooleanValue("canLink");
    }

    @Test
    public void parseHostSendsTheResolvedAddress() {
        // parse_host resolves the given domain and sends the domain with its address in a
        // TrainParseHostRequest; localhost resolves to 127.0.0.1.
        FusionMessage message = new FusionMessage("train_service", "parse_host");
        message.setParam("domain_address", "localhost");
        send(message);

        TrainParseHostNet.TrainParseHostRequest request = TrainRoutes.last(TrainParseHostNet.TrainParseHostRequest.class);
        assertEquals("localhost", request.getDomainName());
        assertEquals("127.0.0.1", request.getHostName());
    }

    @Test
    public void aBestIPSetForOneHostIsNotSentForAnother() {
        bridgeCall("updateIP", "{\"host\":\"best-ip-host.test\",\"hostIP\":\"10.9.8.7\"}");
        FusionMessage message = new FusionMessage("train_service", "parse_host");
        message.setParam("domain_address", "localhost");
        send(message);

        assertEquals("127.0.0.1", TrainRoutes.last(TrainParseHostNet.TrainParseHostRequest.class).getHostName());
    }
}
