// Stand-in for the app's back end: the Me tab's own screens (my messages, membership, third-party
// account binding). Seed keys: "startMessages" (shared with the home tab's unread count) and
// "meMemberPlans".
package com.talrivel.newdemo.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MeRoutes implements DemoServer.Part {

    @Override
    public void register(DemoServer s) {
        s.route("getMyMsgList", this::getMyMsgList);
        s.route("getMemberInfo", this::getMemberInfo);
        s.route("getBindingInfo", this::getBindingInfo);
        s.route("bindingThirdParty", this::bindingThirdParty);
    }

    /** The user's messages, newest first; reading the list marks them read. */
    private Object getMyMsgList(Request r) {
        Store.User user = r.user();
        if (user == null) return Reply.fail(AccountRoutes.NO_USER);
        List<Map<String, Object>> list = new ArrayList<>();
        JsonElement all = r.store().seed("startMessages");
        if (all != null) {
            for (JsonElement e : all.getAsJsonArray()) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("userId").getAsInt() != user.id) continue;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("title", m.has("title") ? m.get("title").getAsString() : "");
                item.put("content", m.has("content") ? m.get("content").getAsString() : "");
                item.put("createTime", m.has("createTime") ? m.get("createTime").getAsString() : "");
                item.put("read", m.get("read").getAsBoolean());
                list.add(0, item);
                m.addProperty("read", true);
            }
        }
        return Reply.ok("查询成功").entity(list);
    }

    private static JsonObject plan(Request r, int id) {
        JsonElement plans = r.store().seed("meMemberPlans");
        if (plans == null) return null;
        for (JsonElement e : plans.getAsJsonArray()) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /** The plans on sale and the user's membership: the plan of the newest PAID member order, if any. */
    private Object getMemberInfo(Request r) {
        Store.User user = r.user();
        if (user == null) return Reply.fail(AccountRoutes.NO_USER);
        JsonObject mine = null;
        for (String no : r.store().orderNumbers()) {
            Store.Order order = r.store().order(no);
            String[] parts = order.shopData == null ? new String[0] : order.shopData.split("-");
            if (order.userId == user.id && order.paid && parts.length == 3 && "MEMBER".equals(parts[1])) {
                JsonObject p = plan(r, Integer.parseInt(parts[0]));
                if (p != null) mine = p;
            }
        }
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("member", mine != null);
        entity.put("memberName", mine == null ? "" : mine.get("name").getAsString());
        entity.put("plans", r.store().seed("meMemberPlans"));
        return Reply.ok("查询成功").entity(entity);
    }

    /** Whether the user's account is bound to a QQ / WeChat account, and whether each is open. */
    private Object getBindingInfo(Request r) {
        Store.User user = r.user();
        if (user == null) return Reply.fail(AccountRoutes.NO_USER);
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("QQ", r.store().thirdPartySign.get("QQ"));
        entity.put("WX", r.store().thirdPartySign.get("WX"));
        entity.put("qqBound", user.qqId != null && !user.qqId.isEmpty());
        entity.put("wxBound", user.wxId != null && !user.wxId.isEmpty());
        return Reply.ok("查询成功").entity(entity);
    }

    /** Binds a QQ / WeChat account id to the user; an id bound to another user is refused. */
    private Object bindingThirdParty(Request r) {
        Store.User user = r.user();
        if (user == null) return Reply.fail(AccountRoutes.NO_USER);
        String type = r.field("appType");
        String appId = r.field("appId");
        String key = "QQ".equals(type) ? "QQ" : "WEIXIN".equals(type) ? "WX" : null;
        if (key == null) return Reply.fail("不支持的绑定方式");
        if (!"ON".equals(r.store().thirdPartySign.get(key))) return Reply.fail("该绑定方式未开放");
        if (appId == null || appId.isEmpty()) return Reply.fail("第三方账号信息为空");
        for (Store.User other : r.store().users) {
            if (other != user && appId.equals(key.equals("QQ") ? other.qqId : other.wxId)) {
                return Reply.fail("该账号已绑定其他用户");
            }
        }
        if (key.equals("QQ")) user.qqId = appId;
        else user.wxId = appId;
        return Reply.ok("绑定成功");
    }
}
