/*
 * Converts class-room server JSON into the SDK's beans. HTTP answers pass through getJsonObj and
 * getData before any field is read. Socket messages are parsed directly, some through value() to
 * unwrap an optional envelope. Required keys are read with get* calls, so a missing one throws
 * JSONException, while opt* calls supply defaults. The room and speak context parsers update
 * CCUser objects made by earlier messages, so a user keeps one object and its previous lianmai
 * status across messages.
 */
package com.bokecc.sskt.base.util;

import com.bokecc.sskt.base.bean.Ballot;
import com.bokecc.sskt.base.bean.BallotResult;
import com.bokecc.sskt.base.bean.BrainStom;
import com.bokecc.sskt.base.bean.CCAuditBean;
import com.bokecc.sskt.base.bean.CCCallBackLogin;
import com.bokecc.sskt.base.bean.CCCityBean;
import com.bokecc.sskt.base.bean.CCCityListSet;
import com.bokecc.sskt.base.bean.CCCustomBean;
import com.bokecc.sskt.base.bean.CCDispatchBean;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCRtmpBean;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.Count;
import com.bokecc.sskt.base.bean.NamedInfo;
import com.bokecc.sskt.base.bean.NamedResult;
import com.bokecc.sskt.base.bean.PicToken;
import com.bokecc.sskt.base.bean.Room;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.bean.RoomDomain;
import com.bokecc.sskt.base.bean.SendReward;
import com.bokecc.sskt.base.bean.UserSetting;
import com.bokecc.sskt.base.bean.UserSettingResult;
import com.bokecc.sskt.base.bean.Vote;
import com.bokecc.sskt.base.bean.VoteResult;
import com.bokecc.sskt.base.exception.ApiException;
import java.util.ArrayList;
import java.util.Iterator;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the class-room server's JSON into the beans.
 * HTTP answers are {"result":"OK", "data":{...}} or {"result":"FAIL", "errorMsg":".."} (ApiException).
 * Socket messages are JSON objects; where a message wraps its content in "value", the content is read there.
 */
public final class ParseUtil {
    private ParseUtil() {
    }

    /** The whole answer when "result" is OK; FAIL (or any other result) throws ApiException. */
    public static JSONObject getJsonObj(String data) throws JSONException, ApiException {
        // Null or blank input fails before parsing; the message shows the raw text, for example "[
        // null ] json data is empty".
        if (data == null || data.trim().isEmpty()) {
            throw new JSONException("[ " + data + " ] json data is empty");
        }
        JSONObject json = new JSONObject(data);
        // A missing result key throws JSONException here, not ApiException.
        String result = json.getString("result");
        if ("OK".equals(result)) {
            return json;
        }
        if ("FAIL".equals(result)) {
            String errorMsg = json.optString("errorMsg");
            // With no errorMsg, the whole raw answer becomes the message, so {"result":"FAIL"}
            // throws ApiException with that exact text.
            throw new ApiException(errorMsg.isEmpty() ? data : errorMsg);
        }
        // Any other result value, such as a lowercase ok, falls through to this fixed message,
        // since the comparison is case-sensitive.
        throw new ApiException("unknown error");
    }

    /**
     * The HTTP parsers here go through this, except parseRoomDomain, which reads the top level
     * after getJsonObj, and parsePicToken, which skips both.
     */
    private static JSONObject getData(String data) throws JSONException, ApiException {
        // data must be a JSON object; an OK answer without one still throws JSONException.
        return getJsonObj(data).getJSONObject("data");
    }

    private static JSONObject value(String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        // optJSONObject yields null when value is absent or not an object, so
        // {"value":{"userid":"a"}} and {"userid":"a"} both read userid a.
        JSONObject value = json.optJSONObject("value");
        return value == null ? json : value;
    }

    private static ArrayList<String> strings(JSONArray array) throws JSONException {
        ArrayList<String> list = new ArrayList<>();
        // A null array gives an empty list, so optJSONArray results can be passed straight in;
        // ints follows the same rule.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        }
        return list;
    }

    private static ArrayList<Integer> ints(JSONArray array) throws JSONException {
        ArrayList<Integer> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getInt(i));
            }
        }
        return list;
    }

    public static String parseSessionid(String data) throws JSONException, ApiException {
        return getData(data).getString("sessionid");
    }

    public static String parseRoomMsg(String data) throws JSONException, ApiException {
        // Returns the data object serialised again as JSON text, not the whole answer.
        return getData(data).toString();
    }

    public static String getUploadImageUrl(String data) throws JSONException, ApiException {
        return getData(data).getString("url");
    }

    /** The login answer: user, room, live and the media platform's settings. */
    public static CCInteractBean parseLogin(String data) throws JSONException, ApiException {
        JSONObject d = getData(data);
        CCInteractBean bean = new CCInteractBean();
        // user, room, user.id, user.role, room.id and chat_url are required; every other key falls
        // back to its opt default.
        JSONObject user = d.getJSONObject("user");
        bean.setUserId(user.getString("id"));
        bean.setUserName(user.optString("name"));
        // The role stays the raw string here, whereas parseUser maps roles to numbers through
        // parseRoleName.
        bean.setUserRole(user.getString("role"));
        bean.setUserSessionId(user.optString("sessionid"));
        bean.setUserSetting(parseUserSettingObject(user.optJSONObject("setting")));
        JSONObject roomJson = d.getJSONObject("room");
        Room room = new Room();
        room.setRoomId(roomJson.getString("id"));
        room.setRoomName(roomJson.optString("name"));
        room.setRoomDesc(roomJson.optString("desc"));
        bean.setRoom(room);
        // Absent room keys take these defaults: media mode 1, template 1, audio and chat allowed,
        // bitrates 500 and 200, and resolutions 720 max and 480 default.
        bean.setMediaMode(roomJson.optInt("media_mode", 1));
        bean.setLianmaiMode(roomJson.optInt("lianmai_mode"));
        bean.setTemplate(roomJson.optInt("template", 1));
        bean.setAllAllowAudio(roomJson.optBoolean("allow_audio", true));
        bean.setAollowChat(roomJson.optBoolean("allow_chat", true));
        bean.setPresenterBitrate(roomJson.optInt("publisher_bitrate", 500));
        bean.setTalkerBitrate(roomJson.optInt("talker_bitrate", 200));
        bean.setMax_resolution(roomJson.optInt("max_resolution", 720));
        bean.setDefault_resolution(roomJson.optInt("default_resolution", 480));
        bean.setAssistantSwitch(roomJson.optInt("assistant_switch"));
        bean.setDoubleTechSwitch(roomJson.optInt("double_tech_switch"));
        bean.setTalkerOpenAudio(roomJson.optInt("talker_audio"));
        bean.setVideZoom(roomJson.optString("video_zoom"));
        bean.setFollowId(roomJson.optString("follow_id"));
        bean.setTechRoomId(roomJson.optString("tech_room_id"));
        bean.setRoomMaxMaiCount(roomJson.optInt("max_streams"));
        // doc_server, like the tokens and media keys below, is read from data itself rather than
        // from room.
        bean.setDocServer(d.optString("doc_server"));
        bean.setVideoId(roomJson.optString("video_id"));
        bean.setMediaType(roomJson.optInt("media_type"));
        JSONObject live = d.optJSONObject("live");
        if (live != null) {
            bean.setLiveId(live.optString("id"));
            bean.setLiveTime(live.optString("time"));
            bean.setLiveStatus(live.optInt("status"));
        }
        bean.setChatURL(d.getString("chat_url"));
        bean.setNewMqServer(d.optString("mq_server"));
        bean.setMqServerToken(d.optString("mq_token"));
        bean.setIsp(d.optString("isp"));
        bean.setAreaCode(d.optString("area_code"));
        bean.setPlatform(d.optInt("platform"));
        bean.setLiveToken(d.optString("live_token"));
        bean.setOtherToken(d.optString("other_token"));
        bean.setAid(d.optInt("aid"));
        bean.setAgoAppId(d.optString("ago_appid"));
        bean.setAgoRtmpCdn(d.optString("ago_rtmp_cdn"));
        bean.setZegoToken(d.optString("zego_token"));
        bean.setZegoStreamId(d.optString("zego_stream_id"));
        bean.setZegoAppId(d.optLong("zego_appid"));
        String sign = d.optString("zego_appsign");
        // The sign is Base64-decoded with the default flags. An empty or missing value gives an
        // empty array, and invalid Base64 throws IllegalArgumentException out of this method.
        bean.setZegoAppsign(sign.isEmpty() ? new byte[0] : android.util.Base64.decode(sign, android.util.Base64.DEFAULT));
        bean.setAudio(d.optJSONObject("audio"));
        bean.setVideo(d.optJSONObject("video"));
        // The has-media flags are true exactly when the key holds a JSON object, which matches
        // whether setAudio and setVideo got null.
        bean.setHasAudioMedia(d.optJSONObject("audio") != null);
        bean.setHasVideoMedia(d.optJSONObject("video") != null);
        return bean;
    }

    public static CCInteractBean parseAuitCCInteractBeanLogin(String data) throws JSONException, ApiException {
        // Same as parseLogin, with the same required keys.
        return parseLogin(data);
    }

    public static CCAuditBean parseAuitLogin(String data) throws JSONException, ApiException {
        // Reads only live_status and the two media objects, all optional.
        JSONObject d = getData(data);
        CCAuditBean bean = new CCAuditBean();
        bean.setLiveStatus(d.optInt("live_status"));
        bean.setAudio(d.optJSONObject("audio"));
        bean.setVideo(d.optJSONObject("video"));
        bean.setHasAudioMedia(d.optJSONObject("audio") != null);
        bean.setHasVideoMedia(d.optJSONObject("video") != null);
        return bean;
    }

    public static CCRtmpBean parseAuitCCRtmpBeanLogin(String data) throws JSONException, ApiException {
        JSONObject d = getData(data);
        CCRtmpBean bean = new CCRtmpBean();
        // rtmp is required; live_status defaults to 0.
        bean.setRtmpUrl(d.getString("rtmp"));
        bean.setLiveStatus(d.optInt("live_status"));
        return bean;
    }

    public static CCCallBackLogin parseCallbackLogin(String data) throws JSONException, ApiException {
        JSONObject d = getData(data);
        CCCallBackLogin login = new CCCallBackLogin();
        // sessionid is required; the record and live ids default to empty strings.
        login.setSessionId(d.getString("sessionid"));
        login.setRecordId(d.optString("recordid"));
        login.setLiveId(d.optString("liveid"));
        return login;
    }

    public static CCCityListSet parseDispatchDelay(String data) throws JSONException, ApiException {
        JSONArray cities = getData(data).getJSONArray("cities");
        ArrayList<CCCityBean> list = new ArrayList<>();
        for (int i = 0; i < cities.length(); i++) {
            CCCityBean city = new CCCityBean();
            // Each city is kept as its raw JSON text; cities must be present, and every element
            // must be an object.
            city.setBaseJson(cities.getJSONObject(i).toString());
            list.add(city);
        }
        CCCityListSet set = new CCCityListSet();
        set.setCityList(list);
        return set;
    }

    public static RoomDomain parseRoomDomain(String data) throws JSONException, ApiException {
        // dispatch is read from the top level of the answer, not from data; when it is absent, the
        // list is empty.
        JSONArray dispatch = getJsonObj(data).optJSONArray("dispatch");
        ArrayList<CCDispatchBean> list = new ArrayList<>();
        if (dispatch != null) {
            for (int i = 0; i < dispatch.length(); i++) {
                JSONObject item = dispatch.getJSONObject(i);
                CCDispatchBean bean = new CCDispatchBean();
                // Every entry needs area_code and domain; abroad defaults to 0.
                bean.setAreaCode(item.getString("area_code"));
                bean.setDomain(item.getString("domain"));
                bean.setAbroad(item.optInt("abroad"));
                list.add(bean);
            }
        }
        RoomDomain domain = new RoomDomain();
        domain.setDispatchBean(list);
        return domain;
    }

    public static PicToken parsePicToken(String data) throws JSONException {
        // There is no result check here: data is read directly, so an answer without a data object
        // throws JSONException rather than ApiException. expire is optional; the other five keys
        // are required.
        JSONObject d = new JSONObject(data).getJSONObject("data");
        PicToken token = new PicToken();
        token.setAccessid(d.getString("accessid"));
        token.setPolicy(d.getString("policy"));
        token.setSignature(d.getString("signature"));
        token.setDir(d.getString("dir"));
        token.setHost(d.getString("host"));
        token.setExpire(d.optString("expire"));
        return token;
    }

    /** The document board's history: the "data" object with its pageChange, animation and draw arrays. */
    public static JSONObject parseDocHistoryInfo(String data) throws JSONException, ApiException {
        return getData(data);
    }

    // ---- socket messages ----

    public static long parseTimestamp(String data) throws JSONException {
        // time is read from the top level, with no value unwrapping, as action is below.
        return new JSONObject(data).getLong("time");
    }

    public static String parseUserId(String data) throws JSONException {
        return value(data).getString("userid");
    }

    public static String parseRouterAction(String data) throws JSONException {
        return new JSONObject(data).getString("action");
    }

    public static String parseVoteId(String data) throws JSONException {
        return value(data).getString("voteId");
    }

    public static JSONObject parseLockData(String data) throws JSONException {
        return value(data);
    }

    public static Count parseUserCount(String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        Count count = new Count();
        // classCount is required; audienceCount defaults to 0.
        count.setClassCount(json.getInt("classCount"));
        count.setAudienceCount(json.optInt("audienceCount"));
        return count;
    }

    /** start and last time (ms) of the room timer. */
    public static long[] parseRoomTimer(String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        // Both keys are required; index 0 holds time and index 1 holds last.
        return new long[]{json.getLong("time"), json.getLong("last")};
    }

    /** The names of the settings a switch_settings message changes. */
    public static ArrayList<String> parseChangeAction(String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        // action may be an array or a single string: {"action":"allow_chat"} gives [allow_chat],
        // {"action":["a","b"]} gives [a, b], and no action key throws JSONException.
        JSONArray actions = json.optJSONArray("action");
        if (actions != null) {
            return strings(actions);
        }
        ArrayList<String> list = new ArrayList<>();
        list.add(json.getString("action"));
        return list;
    }

    /** Copies the values of a switch_settings message into the login bean. */
    public static void parseSetting(String data, CCInteractBean bean) throws JSONException {
        // value is required here, unlike messages read through value(). Each setting below is
        // applied only when its key is present, so absent keys leave the bean as it was.
        JSONObject value = new JSONObject(data).getJSONObject("value");
        if (value.has("is_follow")) {
            bean.setFollowId(value.getString("is_follow"));
        }
        if (value.has("allow_audio")) {
            bean.setAllAllowAudio(value.getBoolean("allow_audio"));
        }
        if (value.has("allow_chat")) {
            bean.setAollowChat(value.getBoolean("allow_chat"));
        }
        // allow_speak sets the lianmai mode, classtype sets the template and video_mode sets the
        // media mode.
        if (value.has("allow_speak")) {
            bean.setLianmaiMode(value.getInt("allow_speak"));
        }
        if (value.has("classtype")) {
            bean.setTemplate(value.getInt("classtype"));
        }
        if (value.has("talker_audio")) {
            bean.setTalkerOpenAudio(value.getInt("talker_audio"));
        }
        if (value.has("video_mode")) {
            bean.setMediaMode(value.getInt("video_mode"));
        }
    }

    public static UserSettingResult parseUserSetting(String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        UserSettingResult result = new UserSettingResult();
        // userId and changed are required; a missing setting gives the all-allowed default.
        result.setUserId(json.getString("userId"));
        result.setChanged(json.getString("changed"));
        result.setUserSetting(parseUserSettingObject(json.optJSONObject("setting")));
        return result;
    }

    private static UserSetting parseUserSettingObject(JSONObject json) {
        UserSetting setting = new UserSetting();
        // With no setting object, only audio, video and chat are set, each to true; the other four
        // flags are left as UserSetting has them.
        if (json == null) {
            setting.setAllowAudio(true);
            setting.setAllowVideo(true);
            setting.setAllowChat(true);
            return setting;
        }
        // Inside an object, audio, video and chat default to true, while draw, hand-up,
        // setup-teacher and assistant default to false.
        setting.setAllowAudio(json.optBoolean("allow_audio", true));
        setting.setAllowVideo(json.optBoolean("allow_video", true));
        setting.setAllowChat(json.optBoolean("allow_chat", true));
        setting.setAllowDraw(json.optBoolean("allow_draw"));
        setting.setHandUp(json.optBoolean("hand_up"));
        setting.setSetupTeacher(json.optBoolean("setup_teacher"));
        setting.setAllowAssistant(json.optBoolean("allow_assistant"));
        return setting;
    }

    private static CCUser parseUser(JSONObject json) throws JSONException {
        CCUser user = new CCUser();
        // id and role are required; an unknown role string becomes -1 through parseRoleName.
        user.setUserId(json.getString("id"));
        user.setUserName(json.optString("name"));
        user.setUserRole(parseRoleName(json.getString("role")));
        user.setLianmaiStatus(json.optInt("status"));
        // A missing streamId stays null rather than an empty string, and requestTime defaults to
        // "0".
        user.setStreamId(json.optString("streamId", null));
        user.setCustom(json.optInt("custom"));
        user.setPlatForm(json.optInt("platform"));
        user.setRequestTime(json.optString("requestTime", "0"));
        user.setUserSetting(parseUserSettingObject(json.optJSONObject("setting")));
        return user;
    }

    /**
     * A room_context message: the users online. A user already in the old context keeps its object
     * (its lianmai status before this message moves to lianmaiStatusPre).
     */
    public static RoomContext parseRoomContext(String data, RoomContext old, CCInteractBean bean) throws JSONException {
        JSONObject json = new JSONObject(data);
        // onlineUsers is required and every element must be an object.
        JSONArray users = json.getJSONArray("onlineUsers");
        ArrayList<CCUser> list = new ArrayList<>();
        for (int i = 0; i < users.length(); i++) {
            CCUser parsed = parseUser(users.getJSONObject(i));
            // Users are matched by id against the old context; with no old context, every user is
            // new.
            CCUser known = old == null ? null : findUser(old.getOnLineUsers(), parsed.getUserId());
            if (known != null) {
                // The old status moves to pre before it is overwritten: a known status of 1 and a
                // message status of 3 leave pre 1 and status 3.
                known.setLianmaiStatusPre(known.getLianmaiStatus());
                known.setLianmaiStatus(parsed.getLianmaiStatus());
                // Besides the status, only name, stream id and setting are refreshed; role,
                // custom, platform and request time keep the known object's values.
                known.setUserName(parsed.getUserName());
                known.setStreamId(parsed.getStreamId());
                known.setUserSetting(parsed.getUserSetting());
                list.add(known);
            } else {
                list.add(parsed);
            }
        }
        // Users of the old context who are absent from this message are not carried over; time
        // defaults to 0.
        RoomContext context = new RoomContext();
        context.setOnLineUsers(list);
        context.setTimestamp(json.optLong("time"));
        return context;
    }

    private static CCUser findUser(ArrayList<CCUser> users, String userId) {
        if (users != null) {
            for (CCUser user : users) {
                // A linear scan that returns the first user with an equal id; a null list gives
                // null.
                if (user.getUserId().equals(userId)) {
                    return user;
                }
            }
        }
        return null;
    }

    /**
     * A speak_context message: the users in the lianmai queue or on the podium, in queue order. Each one
     * that is online has its status updated on the online user's object, which is the one returned.
     */
    public static ArrayList<CCUser> parseOnLineUsers(String data, ArrayList<CCUser> onlineUsers) throws JSONException {
        // speakUsers is required, and each entry needs id and status.
        JSONArray users = new JSONObject(data).getJSONArray("speakUsers");
        ArrayList<CCUser> list = new ArrayList<>();
        for (int i = 0; i < users.length(); i++) {
            JSONObject item = users.getJSONObject(i);
            CCUser user = findUser(onlineUsers, item.getString("id"));
            // Users who are not online are skipped, so the result can be shorter than speakUsers.
            if (user == null) {
                continue;
            }
            int status = item.getInt("status");
            // pre changes only on a real status change: old 2 and message 2 keep both values,
            // while old 0 and message 2 give pre 0 and status 2.
            if (user.getLianmaiStatus() != status) {
                user.setLianmaiStatusPre(user.getLianmaiStatus());
                user.setLianmaiStatus(status);
            }
            // An absent streamId or requestTime keeps the user's current value.
            user.setStreamId(item.optString("streamId", user.getStreamId()));
            user.setRequestTime(item.optString("requestTime", user.getRequestTime()));
            list.add(user);
        }
        return list;
    }

    /** The same for a message already parsed; with no online list, no user is matched. */
    public static ArrayList<CCUser> parseOnLineUsers(JSONObject data, ArrayList<CCUser> onlineUsers) throws JSONException {
        // Serialises the object again and reuses the string parser; a null online list becomes
        // empty, so every entry is skipped and the result is empty.
        return parseOnLineUsers(data.toString(), onlineUsers == null ? new ArrayList<CCUser>() : onlineUsers);
    }

    /** The lianmai statuses of the users not named in a speak_context message go back to idle (0). */
    public static void resetSilentUsers(ArrayList<CCUser> onlineUsers, ArrayList<CCUser> speakUsers) {
        for (CCUser user : onlineUsers) {
            // contains checks against the objects parseOnLineUsers returned, which are the online
            // list's own objects. Users already at 0 are left alone, so their pre value stays.
            if (!speakUsers.contains(user) && user.getLianmaiStatus() != 0) {
                user.setLianmaiStatusPre(user.getLianmaiStatus());
                user.setLianmaiStatus(0);
            }
        }
    }

    public static int parseRoleName(String role) {
        // Maps role names to codes 0 to 4, and any other string gives -1. parseRole maps the codes
        // back, so talker goes to 1 and back to talker.
        switch (role) {
            case "presenter":
                return 0;
            case "talker":
                return 1;
            case "auditor":
                return 2;
            case "inspector":
                return 3;
            case "assistant":
                return 4;
            default:
                return -1;
        }
    }

    public static String parseRole(int role) {
        switch (role) {
            case 0:
                return "presenter";
            case 1:
                return "talker";
            case 2:
                return "auditor";
            case 3:
                return "inspector";
            case 4:
                return "assistant";
            default:
                // Codes outside 0 to 4 give an empty string.
                return "";
        }
    }

    public static NamedInfo parseNamedInfo(String data) throws JSONException {
        JSONObject json = value(data);
        NamedInfo info = new NamedInfo();
        // duration, publisherId and rollcallId are all required.
        info.setDuration(json.getInt("duration"));
        info.setPublisherId(json.getString("publisherId"));
        info.setRollcallId(json.getString("rollcallId"));
        return info;
    }

    public static NamedResult parseNamedResult(String data) throws JSONException {
        JSONObject json = value(data);
        NamedResult result = new NamedResult();
        // allow defaults to true; missing answerIds give an empty list.
        result.setAllow(json.optBoolean("allow", true));
        result.setNamedids(strings(json.optJSONArray("answerIds")));
        return result;
    }

    public static Vote parseVote(String data) throws JSONException {
        JSONObject json = value(data);
        Vote vote = new Vote();
        // voteId is required; a missing options array gives an empty list.
        vote.setVoteId(json.getString("voteId"));
        vote.setPublisherId(json.optString("publisherId"));
        vote.setVoteType(json.optInt("voteType"));
        vote.setOptions(strings(json.optJSONArray("options")));
        return vote;
    }

    public static VoteResult parseVoteResult(String data) throws JSONException {
        JSONObject json = value(data);
        VoteResult result = new VoteResult();
        result.setVoteId(json.getString("voteId"));
        result.setVoteCount(json.optInt("voteCount"));
        // The counts come from the key statisics as written; a missing array gives an empty list.
        result.setStatistics(ints(json.optJSONArray("statisics")));
        return result;
    }

    public static Ballot parseBallotData(String data) throws JSONException {
        JSONObject json = value(data);
        Ballot ballot = new Ballot();
        // ballotId is required; title and type default to empty strings.
        ballot.setBallotId(json.getString("ballotId"));
        ballot.setTitle(json.optString("title"));
        ballot.setType(json.optString("type"));
        ballot.setOptions(strings(json.optJSONArray("options")));
        return ballot;
    }

    public static BallotResult parseBallotResultData(String data) throws JSONException {
        JSONObject json = value(data);
        BallotResult result = new BallotResult();
        result.setBallotId(json.getString("ballotId"));
        result.setTitle(json.optString("title"));
        // counts is optional and gives an empty list when missing.
        result.setCounts(ints(json.optJSONArray("counts")));
        return result;
    }

    public static BrainStom parseBrainStomData(String data) throws JSONException {
        JSONObject json = value(data);
        BrainStom brainStom = new BrainStom();
        // id is required; title, content and type default to empty strings.
        brainStom.setId(json.getString("id"));
        brainStom.setTitle(json.optString("title"));
        brainStom.setContent(json.optString("content"));
        brainStom.setType(json.optString("type"));
        return brainStom;
    }

    public static SendReward parseRewardData(String data) throws JSONException {
        JSONObject json = value(data);
        SendReward reward = new SendReward();
        // userId is required; the other three fields default to empty strings.
        reward.setUserId(json.getString("userId"));
        reward.setUserName(json.optString("userName"));
        reward.setType(json.optString("type"));
        reward.setSenderId(json.optString("senderId"));
        return reward;
    }

    public static CCCustomBean parseCustomData(String data) throws JSONException {
        JSONObject json = value(data);
        CCCustomBean bean = new CCCustomBean();
        bean.setUserId(json.getString("userId"));
        // Both userId and custom are required here, unlike parseUser, where custom defaults to 0.
        bean.setCustom(json.getInt("custom"));
        return bean;
    }

    /** Keys of a JSON object, for messages whose keys are the names. */
    static ArrayList<String> keys(JSONObject json) {
        ArrayList<String> list = new ArrayList<>();
        // The order is whatever JSONObject.keys yields; an empty object gives an empty list.
        Iterator<String> it = json.keys();
        while (it.hasNext()) {
            list.add(it.next());
        }
        return list;
    }
}
