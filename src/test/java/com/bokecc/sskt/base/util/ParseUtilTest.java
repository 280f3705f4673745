/*
 * Tests ParseUtil's conversion of server JSON into the room beans. A login answer becomes a
 * CCInteractBean, and failed or malformed answers raise ApiException or JSONException. Online and
 * speaking lists update CCUser objects, whose mic status keeps its previous value. Switch messages
 * change bean settings. LOGIN supplies the bean that three tests parse contexts and settings
 * against. The lianmai test depends on call order, because each parse changes the same CCUser
 * objects that the earlier context created.
 */
package com.bokecc.sskt.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;


import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.exception.ApiException;

import java.util.ArrayList;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParseUtilTest {

    /**
     * A complete successful login answer: lianmai_mode is 3, aid is 42, and the user setting names
     * allow_audio and allow_draw but has no allow_video.
     */
    private static final String LOGIN = "{\"result\":\"OK\",\"data\":{"
            + "\"user\":{\"id\":\"u1\",\"name\":\"Ann\",\"role\":\"talker\",\"sessionid\":\"s1\","
            + "\"setting\":{\"allow_audio\":false,\"allow_draw\":true}},"
            + "\"room\":{\"id\":\"r1\",\"name\":\"Room\",\"lianmai_mode\":3,\"template\":2},"
            + "\"live\":{\"id\":\"l1\",\"time\":\"1000\",\"status\":1},"
            + "\"chat_url\":\"http://127.0.0.1:9/\",\"platform\":1,\"aid\":42}}";

    @Test
    public void loginAnswerBecomesTheInteractBean() throws Exception {
        CCInteractBean bean = ParseUtil.parseLogin(LOGIN);
        assertEquals("u1", bean.getUserId());
        assertEquals("talker", bean.getUserRole());
        assertEquals("r1", bean.getRoom().getRoomId());
        assertEquals(3, bean.getLianmaiMode());
        assertEquals("l1", bean.getLiveId());
        assertEquals(1, bean.getPlatform());
        assertEquals(42, bean.getAid());
        assertFalse(bean.getUserSetting().isAllowAudio());
        assertTrue(bean.getUserSetting().isAllowDraw());
        // allow_video is absent from the answer yet reads true, so this missing setting key comes
        // out allowed.
        assertTrue(bean.getUserSetting().isAllowVideo());
    }

    @Test
    public void failAnswersAndBrokenJsonAreRefused() throws Exception {
        try {
            // A FAIL result carries its errorMsg into the exception message.
            ParseUtil.parseSessionid("{\"result\":\"FAIL\",\"errorMsg\":\"room closed\"}");
            fail();
        } catch (ApiException e) {
            assertEquals("room closed", e.getMessage());
        }
        try {
            // The result value CONVERT is refused with the message unknown error, since the answer
            // carries no errorMsg.
            ParseUtil.getJsonObj("{\"result\":\"CONVERT\"}");
            fail();
        } catch (ApiException e) {
            assertEquals("unknown error", e.getMessage());
        }
        // Empty text, text that is not JSON, and an object with no result key each end in
        // JSONException rather than ApiException.
        for (String bad : new String[]{"", "not json", "{\"data\":{}}"}) {
            try {
                ParseUtil.getJsonObj(bad);
                fail(bad);
            } catch (JSONException expected) {
                // no result key or no JSON at all
            }
        }
        try {
            ParseUtil.parseLogin("{\"result\":\"OK\",\"data\":{\"user\":{\"id\":\"u1\"}}}");
            fail();
        } catch (JSONException expected) {
            // a login answer without role, room or chat URL cannot make a room
        }
    }

    @Test
    public void lianmaiStatusMovesAndKeepsThePreviousOne() throws Exception {
        CCInteractBean bean = ParseUtil.parseLogin(LOGIN);
        RoomContext context = ParseUtil.parseRoomContext("{\"time\":5,\"onlineUsers\":["
                + "{\"id\":\"u1\",\"name\":\"Ann\",\"role\":\"talker\",\"status\":0},"
                + "{\"id\":\"t1\",\"name\":\"Tom\",\"role\":\"presenter\",\"status\":3,\"streamId\":\"st\"}]}", null, bean);
        // Roles become numbers here: talker maps to 1 and presenter to 0.
        CCUser ann = context.getOnLineUsers().get(0);
        assertEquals(1, ann.getUserRole());
        assertEquals(0, context.getOnLineUsers().get(1).getUserRole());

        // hand up: idle -> queued
        ArrayList<CCUser> queue = ParseUtil.parseOnLineUsers("{\"time\":6,\"speakUsers\":["
                + "{\"id\":\"u1\",\"status\":1,\"requestTime\":\"6\"},{\"id\":\"gone\",\"status\":1}]}",
                context.getOnLineUsers());
        // The entry for gone matches no online user and is dropped. The one queued entry is the
        // same CCUser object as Ann, not a copy.
        assertEquals(1, queue.size());
        assertSame(ann, queue.get(0));
        assertEquals(1, ann.getLianmaiStatus());
        // Going from 0 to 1 stores 0 as the previous status.
        assertEquals(0, ann.getLianmaiStatusPre());

        // the same status again leaves the previous one as it was
        ParseUtil.parseOnLineUsers("{\"speakUsers\":[{\"id\":\"u1\",\"status\":1}]}", context.getOnLineUsers());
        // Sending status 1 again does not overwrite the previous value with 1, so it stays 0.
        assertEquals(0, ann.getLianmaiStatusPre());

        // on the podium, then a new room context keeps the user object and the step
        ParseUtil.parseOnLineUsers("{\"speakUsers\":[{\"id\":\"u1\",\"status\":3}]}", context.getOnLineUsers());
        RoomContext next = ParseUtil.parseRoomContext("{\"time\":7,\"onlineUsers\":["
                + "{\"id\":\"u1\",\"name\":\"Ann\",\"role\":\"talker\",\"status\":0}]}", context, bean);
        // Passing the earlier context makes this parse reuse u1's object. Its status 0 replaces 3,
        // and 3 becomes the previous status.
        assertSame(ann, next.getOnLineUsers().get(0));
        assertEquals(0, ann.getLianmaiStatus());
        assertEquals(3, ann.getLianmaiStatusPre());
    }

    @Test
    public void switchSettingsChangeTheInteractBean() throws Exception {
        CCInteractBean bean = ParseUtil.parseLogin(LOGIN);
        String msg = "{\"action\":[\"allow_chat\",\"allow_speak\"],\"value\":{\"allow_chat\":false,\"allow_speak\":1}}";
        // parseChangeAction returns the action names in the order the message lists them.
        assertEquals("[allow_chat, allow_speak]", ParseUtil.parseChangeAction(msg).toString());
        ParseUtil.parseSetting(msg, bean);
        assertFalse(bean.isAollowChat());
        // allow_speak 1 changes the lianmai mode from the login's 3 to 1.
        assertEquals(1, bean.getLianmaiMode());
        // Role number 4 gives assistant, and an unknown role name gives -1.
        assertEquals("assistant", ParseUtil.parseRole(4));
        assertEquals(-1, ParseUtil.parseRoleName("guest"));
    }
}
