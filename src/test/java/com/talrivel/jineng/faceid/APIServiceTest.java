/*
 * Tests APIService against an in-process HttpServer under /face/, which answers a token request
 * and identify calls. setUp starts that server on a free port and points the newdemo.face property
 * at it. It then writes a small picture file and must obtain token T1 before any test runs. The
 * server answers any non-token call whose query is not access_token=T1 with error 110. Each test
 * sets identifyAnswer before calling identify. The server records the decoded form of the last
 * request in lastForm, and Result turns APIService's callbacks into a blocking await.
 */
package com.talrivel.jineng.faceid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.talrivel.jineng.faceid.exception.FaceError;
import com.talrivel.jineng.faceid.model.AccessToken;
import com.talrivel.jineng.faceid.model.RegResult;
import com.talrivel.jineng.faceid.utils.OnResultListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/** APIService against a small face cloud in the test: the token, identify's matches and its error. */
@RunWith(RobolectricTestRunner.class)
// DemoApplication is not in the build yet (pom excludes); the plain Application stands for it here.
public class APIServiceTest {
    private HttpServer cloud;
    /**
     * The URL-decoded form fields of the most recent request. The map is cleared on each request,
     * so the assertions see only the identify call's fields.
     */
    private final Map<String, String> lastForm = new HashMap<>();
    private String identifyAnswer;
    private File picture;

    @Before
    public void setUp() throws Exception {
        cloud = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cloud.createContext("/face/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // String.valueOf turns a missing query into the text null, so that request fails the
            // token comparison instead of throwing.
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            lastForm.clear();
            // The body splits on & and then on the first =, so a value may itself contain =. A
            // field without = is stored with an empty value.
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                lastForm.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            String answer;
            if (path.endsWith("/oauth/token")) {
                answer = "{\"access_token\":\"T1\",\"expires_in\":2592000}";
            } else if (!query.equals("access_token=T1")) {
                answer = "{\"error_code\":110,\"error_msg\":\"Access token invalid or no longer valid\"}";
            } else {
                answer = identifyAnswer;
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        cloud.start();
        System.setProperty("newdemo.face", "http://127.0.0.1:" + cloud.getAddress().getPort() + "/face/");
        Application app = RuntimeEnvironment.getApplication();
        picture = new File(app.getFilesDir(), "head_tmp.jpg");
        // These few bytes are enough, because the test compares only their Base64 form with the
        // image field that is sent.
        Files.write(picture.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        APIService.getInstance().init(app);
        APIService.getInstance().setGroupId(Config.groupID);
        Result<AccessToken> token = new Result<>();
        // The token is awaited here because the server answers identify only when the call sends
        // T1.
        APIService.getInstance().initAccessTokenWithAkSk(token, app, Config.apiKey, Config.secretKey);
        assertEquals("T1", token.await().getAccessToken());
    }

    @After
    public void tearDown() {
        cloud.stop(0);
        System.clearProperty("newdemo.face");
    }

    @Test
    public void identifySendsThePictureWithTheTokenAndHandsBackTheMatches() throws Exception {
        identifyAnswer = "{\"error_code\":0,\"error_msg\":\"SUCCESS\",\"result\":{\"user_list\":"
                + "[{\"group_id\":\"newdemo\",\"user_id\":\"u7\",\"user_info\":\"13800000000\",\"score\":93.5}]}}";
        Result<RegResult> result = new Result<>();
        APIService.getInstance().identify(result, picture);

        JSONObject match = new JSONObject(result.await().getJsonRes())
                .getJSONObject("result").getJSONArray("user_list").getJSONObject(0);
        assertEquals("u7", match.getString("user_id"));
        assertEquals(93.5, match.getDouble("score"), 0);
        // The picture is sent as Base64 of its exact bytes, with image_type BASE64 and
        // Config.groupID as group_id_list.
        assertEquals(Base64.getEncoder().encodeToString(Files.readAllBytes(picture.toPath())), lastForm.get("image"));
        assertEquals("BASE64", lastForm.get("image_type"));
        assertEquals(Config.groupID, lastForm.get("group_id_list"));
    }

    @Test
    public void noMatchingFaceReachesOnErrorWithTheCloudsCode() {
        identifyAnswer = "{\"error_code\":222207,\"error_msg\":\"match user is not found\"}";
        Result<RegResult> result = new Result<>();
        APIService.getInstance().identify(result, picture);

        // A nonzero error_code goes to onError instead of onResult, so value stays null and error
        // carries the cloud's code.
        assertNull(result.await());
        assertEquals(222207, result.error.getErrorCode());
    }

    /** Collects the answer; await runs the main looper until it arrives (bounded). */
    private static class Result<T> implements OnResultListener<T> {
        /**
         * Only onResult sets this; after onError it stays null.
         */
        T value;
        FaceError error;
        /**
         * Either callback sets this, so a null result still ends the wait.
         */
        boolean done;

        @Override
        public void onResult(T result) {
            value = result;
            done = true;
        }

        @Override
        public void onError(FaceError e) {
            error = e;
            done = true;
        }

        T await() {
            // At most 500 rounds, roughly five seconds of sleeping. Each round idles the main
            // looper so posted callbacks can run, and sleeps only while no answer has come.
            for (int i = 0; i < 500 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (!done) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                }
            }
            // Fails with the message answered if neither callback came; otherwise it returns
            // value.
            assertEquals("answered", true, done);
            return value;
        }
    }
}
