package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The stub server's rules: answers computed from its data and what was written before. */
public class StubServerTest {

    private StubServer server;

    @Before
    public void start() {
        server = StubServer.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void channelsAndListPagesComeFromTheData() throws Exception {
        JSONObject channels = call("api/xy/toc/v1/getSubscribe", "{\"menuId\":\"default\",\"userId\":\"\"}");
        assertEquals(0, channels.getIntValue("code"));
        assertEquals("推荐", channels.getJSONObject("data").getJSONArray("pages").getJSONObject(0).getString("name"));

        JSONObject page2 = call("api/xy/toc/v2/queryDatas?pageId=p-tuijian&modules=m-tj-list_2_5", null)
                .getJSONObject("data").getJSONObject("m-tj-list").getJSONObject("docs");
        assertEquals(2, page2.getIntValue("currentPage"));
        assertEquals(12, page2.getIntValue("totalRecord"));
        assertEquals(5, page2.getJSONArray("results").size());
        assertEquals(0, call("api/xy/toc/v2/queryDatas?pageId=p-tuijian&modules=nothing_1_10", null).getJSONObject("data").size());
    }

    @Test
    public void aLoggedPageViewIsCounted() throws Exception {
        int before = server.getStore().viewCount("a19");
        call("api/xy/log/v1/addActionLogByPv?docType=1&docId=a19", null);
        JSONObject pv = call("api/xy/toc/v1/queryPvUvNumBatch?beCountIds=a19,unknown", null).getJSONObject("data").getJSONObject("pvResults");
        assertEquals(before + 1, pv.getIntValue("a19"));
        assertTrue(!pv.containsKey("unknown"));
    }

    @Test
    public void aWrongCodeIsRefusedAndAnExpiredTokenKnowsNoUser() {
        Store store = server.getStore();
        String[] sent = store.sendSmsCode("13800000000");
        String wrong = sent[1].equals("000000") ? "000001" : "000000";
        assertNull(store.loginBySmsCode("13800000000", wrong, sent[0]));
        JSONObject user = store.loginBySmsCode("13800000000", sent[1], sent[0]);
        assertNotNull(user);
        assertNull("a code is used once", store.loginBySmsCode("13800000000", sent[1], sent[0]));
        String token = user.getString("token");
        assertEquals(user, store.userForToken(token));
        store.expireToken(token);
        assertNull(store.userForToken(token));

        store.addComment("a01", user, "写得好", null);
        assertEquals("写得好", store.comments("a01").get(0).getString("content"));
        assertTrue(store.comments("a02").isEmpty());
    }

    private JSONObject call(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        if (json != null) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                body.write(buf, 0, n);
            }
        }
        return JSON.parseObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
    }
}
