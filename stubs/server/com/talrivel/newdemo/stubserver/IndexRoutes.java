// Stand-in for the app's back end: the route of the feedback form (SysFeedBackActivity), which
// keeps each feedback as a record.
package com.talrivel.newdemo.stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

public final class IndexRoutes implements DemoServer.Part {

    @Override
    public void register(DemoServer s) {
        s.route("addSysFeedBack", this::addSysFeedBack);
    }

    private Object addSysFeedBack(Request r) {
        if (r.field("content") == null || r.field("content").trim().isEmpty()) {
            return Reply.fail("请输入反馈内容");
        }
        Map<String, String> record = new LinkedHashMap<>();
        record.put("userId", r.field("userId"));
        record.put("content", r.field("content"));
        record.put("contact", r.field("contact"));
        r.store().records("sysFeedBack").add(record);
        return Reply.ok("提交成功");
    }
}
