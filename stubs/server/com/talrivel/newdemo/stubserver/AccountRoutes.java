// Stand-in for the app's back end: the account part's DemoApi routes (RSA key, login by password,
// face or QQ/WeChat, face binding, registration, SMS/e-mail codes, phone/e-mail binding, profile,
// password, avatar upload, companies and work types) and the study-record routes.
package com.talrivel.newdemo.stubserver;

import com.talrivel.newdemo.stubserver.Store.User;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AccountRoutes implements DemoServer.Part {

    @Override
    public void register(DemoServer s) {
        s.route("getRsaSgin", this::getRsaSgin);
        s.route("gotoLogin", this::gotoLogin);
        s.route("loginWithFace", this::loginWithFace);
        s.route("loginBinding", this::loginBinding);
        s.route("bindingFaceId", this::bindingFaceId);
        s.route("getThirdPartySign", this::getThirdPartySign);
        s.route("registerAccount", this::registerAccount);
        s.route("sendMobileCode", r -> sendCode(r, "mobile", "短信发送成功"));
        s.route("checkBinding", r -> sendCode(r, "email", "邮件发送成功"));
        s.route("updateUserInfo", this::updateUserInfo);
        s.route("bindingPhoneNum", this::bindingPhoneNum);
        s.route("bindingPhoneNumNew", this::bindingPhoneNumNew);
        s.route("bindingEmailNum", this::bindingEmailNum);
        s.route("checkBindingPhoneNum", r -> checkCode(r, "mobile", false));
        s.route("checkBindingPhoneNumUser", r -> checkCode(r, "mobile", true));
        s.route("checkBindingEmailNum", r -> checkCode(r, "email", false));
        s.route("updateUserPwd", this::updateUserPwd);
        s.route("getCompanyList", r -> Reply.ok("查询成功").entity(r.store().companies));
        s.route("getWorkerList", r -> Reply.ok("查询成功").entity(r.store().workTypes));
        s.route("getPersonalData", this::getPersonalData);
        s.route("updateUserAvatar", this::updateUserAvatar);
        s.route("updateImg", this::updateImg);
        s.route("savePlayRecordFlow", this::savePlayRecordFlow);
        s.route("perfectPwd", this::perfectPwd);
        s.route("forgetPwd", this::forgetPwd);
        s.route("getChooseLessonList", r -> Reply.ok("查询成功").entity(r.store().seed("lessonSubjects")));
        s.route("saveChooseLesson", this::saveChooseLesson);
        s.route("savePageCount", r -> record(r, "pageCount", "保存成功"));
        s.route("saveClockRecord", r -> record(r, "clockRecord", "打卡成功"));
    }

    static final String NO_USER = "用户不存在,请重新登录";

    /** What the account still needs: MOBILE (no phone), SUBJECT (no subjects), FACE (no face), or null. */
    static String status(User user) {
        if (empty(user.mobile)) return "MOBILE";
        if (!user.subjectsChosen) return "SUBJECT";
        if (empty(user.faceToken)) return "FACE";
        return null;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** A login reply: a new session, the user's entity and the status of the account. */
    static Reply loggedIn(Store store, User user) {
        String status = status(user);
        String message = status == null ? "登录成功"
                : status.equals("MOBILE") ? "请先绑定手机号"
                : status.equals("SUBJECT") ? "请先选择学科"
                : "请先采集人像";
        return Reply.ok(message).with("sessionId", store.newSession(user)).with("status", status)
                .entity(store.entityOf(user));
    }

    private Object getRsaSgin(Request r) throws Exception {
        String[] key = r.store().rsa.create();
        Map<String, String> entity = new LinkedHashMap<>();
        entity.put("publicKey", key[1]);
        entity.put("sign", key[0]);
        return Reply.ok("获取成功").entity(entity);
    }

    private Object gotoLogin(Request r) {
        String password = r.store().rsa.decrypt(r.field("rsaSign"), r.field("userPassword"));
        if (password == null) return Reply.fail("密码解密失败,请重试");
        User user = r.store().userByLogin(r.field("account"));
        if (user == null || !password.equals(user.password)) return Reply.fail("账号或密码错误");
        return loggedIn(r.store(), user);
    }

    /** The face token is the face-cloud user id that identify found; a user id is taken too. */
    private Object loginWithFace(Request r) {
        String token = r.field("faceToken");
        if (empty(token)) return Reply.fail("人像信息为空");
        for (User user : r.store().users) {
            if (token.equals(user.faceToken) || token.equals(String.valueOf(user.id))) {
                return loggedIn(r.store(), user);
            }
        }
        return Reply.fail("未找到该人像对应的账号");
    }

    /** QQ/WeChat login: finds or makes the user bound to the third-party id. */
    private Object loginBinding(Request r) {
        String type = r.field("appType");
        String appId = r.field("appId");
        String switchKey = "QQ".equals(type) ? "QQ" : "WEIXIN".equals(type) ? "WX" : null;
        if (switchKey == null) return Reply.fail("不支持的登录方式");
        if (!"ON".equals(r.store().thirdPartySign.get(switchKey))) return Reply.fail("该登录方式未开放");
        if (empty(appId)) return Reply.fail("第三方账号信息为空");
        for (User user : r.store().users) {
            if (appId.equals(switchKey.equals("QQ") ? user.qqId : user.wxId)) return thirdPartyLogin(r, user, appId);
        }
        User user = r.store().addUser();
        user.nickname = r.field("cusName");
        user.avatar = r.field("avatar");
        if (switchKey.equals("QQ")) user.qqId = appId;
        else user.wxId = appId;
        return thirdPartyLogin(r, user, appId);
    }

    /**
     * A QQ/WeChat account with neither phone nor password is bound to no user yet: answered with its
     * key and status (userKeyWord, userStatus) and a session, so that the app completes its
     * information (binds a phone) first. Any other logs in.
     */
    private static Reply thirdPartyLogin(Request r, User user, String appId) {
        if (!empty(user.mobile) || !empty(user.password)) return loggedIn(r.store(), user);
        Map<String, String> entity = new LinkedHashMap<>();
        entity.put("userKeyWord", appId);
        entity.put("userStatus", status(user));
        return Reply.ok("请先完善资料").with("sessionId", r.store().newSession(user)).entity(entity);
    }

    private Object bindingFaceId(Request r) {
        User user = r.store().userBySession(r.field("sessionId"));
        if (user == null) return Reply.fail("登录已失效,请重新登录");
        if (empty(r.field("facetoken"))) return Reply.fail("人像信息为空");
        user.faceToken = r.field("facetoken");
        return Reply.ok("人像绑定成功").with("sessionId", r.field("sessionId")).with("status", status(user))
                .entity(r.store().entityOf(user));
    }

    private Object getThirdPartySign(Request r) {
        Map<String, String> entity = new LinkedHashMap<>();
        entity.put("QQ", r.store().thirdPartySign.getOrDefault("QQ", "OFF"));
        entity.put("WX", r.store().thirdPartySign.getOrDefault("WX", "OFF"));
        return Reply.ok("查询成功").entity(entity);
    }

    /** Registers by phone; the reply carries the entity only when nothing is left to do (status null). */
    private Object registerAccount(Request r) {
        Store store = r.store();
        String mobile = r.field("mobile");
        if (empty(mobile)) return Reply.fail("手机号不能为空");
        if (!store.codeValid(mobile, r.field("code"))) return Reply.fail("验证码错误或已过期");
        if (store.userByLogin(mobile) != null) return Reply.fail("该手机号已注册");
        String password = store.rsa.decrypt(r.field("rsaSign"), r.field("userPassword"));
        if (empty(password)) return Reply.fail("密码解密失败,请重试");
        User user = store.addUser();
        user.account = mobile;
        user.mobile = mobile;
        user.password = password;
        user.faceToken = r.has("faceToken") ? r.field("faceToken") : null;
        user.enterpriseId = r.intField("enterpriseId", 0);
        user.worktypeId = r.intField("worktypeId", 0);
        user.idNumber = r.field("idNumber");
        user.realName = r.field("realName");
        String status = status(user);
        return Reply.ok("注册成功").with("sessionId", store.newSession(user)).with("status", status)
                .entity(status == null ? store.entityOf(user) : null);
    }

    /** Sends a code to the phone or e-mail named by the field (printed on the console). */
    private Object sendCode(Request r, String field, String message) {
        String target = r.field(field);
        if (empty(target)) return Reply.fail(field.equals("mobile") ? "手机号不能为空" : "邮箱不能为空");
        r.store().sendCode(target);
        return Reply.ok(message);
    }

    /** Checks a code (PublicStringEntity: the checked phone or e-mail as entity). */
    private Object checkCode(Request r, String field, boolean mustBeUsers) {
        String target = r.field(field);
        if (!r.store().codeValid(target, r.field("code"))) return Reply.fail("验证码错误或已过期");
        if (mustBeUsers && r.store().userByMobile(target) == null) return Reply.fail("该手机号未注册");
        return Reply.ok("验证成功").entity(target);
    }

    private Object updateUserInfo(Request r) {
        User user = r.user();
        if (user == null) return Reply.fail(NO_USER);
        // An empty name is refused; the nickname box also comes along empty with a real name or a signature.
        if (r.field("realName") != null && !r.has("realName")) return Reply.fail("真实姓名不能为空");
        if (r.field("nickname") != null && !r.has("nickname") && r.field("realName") == null && !r.has("userInfo")) {
            return Reply.fail("昵称不能为空");
        }
        if (r.has("nickname")) user.nickname = r.field("nickname");
        if (r.has("realName")) user.realName = r.field("realName");
        if (r.has("gender")) user.gender = r.intField("gender", user.gender);
        if (r.has("birthday")) user.birthday = r.field("birthday");
        if (r.has("userInfo")) user.userInfo = r.field("userInfo");
        if (r.has("enterpriseId")) {
            if (r.store().company(r.intField("enterpriseId", -1)) == null) return Reply.fail("单位不存在");
            user.enterpriseId = r.intField("enterpriseId", 0);
        }
        if (r.has("worktypeId")) {
            if (r.store().workType(r.intField("worktypeId", -1)) == null) return Reply.fail("工种不存在");
            user.worktypeId = r.intField("worktypeId", 0);
        }
        if (r.has("idNumber")) user.idNumber = r.field("idNumber");
        return Reply.ok("修改成功").entity(r.store().entityOf(user));
    }

    /**
     * First phone of an account (e.g. after QQ/WeChat login); status tells the next step. A QQ/WeChat
     * account with neither phone nor password joins the account the phone already belongs to.
     */
    private Object bindingPhoneNum(Request r) {
        User user = r.user();
        if (user == null) return Reply.fail(NO_USER);
        String mobile = r.field("mobile");
        if (!r.store().codeValid(mobile, r.field("code"))) return Reply.fail("验证码错误或已过期");
        User owner = r.store().userByLogin(mobile);
        if (owner != null && owner != user && empty(user.mobile) && empty(user.password)) {
            if (user.qqId != null) owner.qqId = user.qqId;
            if (user.wxId != null) owner.wxId = user.wxId;
            r.store().users.remove(user);
            r.store().moveSessions(user, owner);
            return Reply.ok("绑定成功").with("status", status(owner)).entity(r.store().entityOf(owner));
        }
        if (owner != null && owner != user) return Reply.fail("该手机号已被其他账号绑定");
        user.mobile = mobile;
        if (empty(user.account)) user.account = mobile;
        // PASSWORD: an account made by a QQ/WeChat login has no login password yet.
        return Reply.ok("绑定成功").with("status", empty(user.password) ? "PASSWORD" : status(user))
                .entity(r.store().entityOf(user));
    }

    /** Changes the phone: oldCode was sent to the current phone, code to the new one. */
    private Object bindingPhoneNumNew(Request r) {
        User user = r.user();
        if (user == null) return Reply.fail(NO_USER);
        String mobile = r.field("mobile");
        if (!r.store().codeValid(user.mobile, r.field("oldCode"))) return Reply.fail("原手机验证码错误或已过期");
        if (!r.store().codeValid(mobile, r.field("code"))) return Reply.fail("验证码错误或已过期");
        User owner = r.store().userByLogin(mobile);
        if (owner != null && owner != user) return Reply.fail("该手机号已被其他账号绑定");
        if (user.mobile.equals(user.account)) user.account = mobile;
        user.mobile = mobile;
        return Reply.ok("绑定成功").entity(r.store().entityOf(user));
    }

    /** Binds or changes the e-mail; a change also needs oldCode sent to the current e-mail. */
    private Object bindingEmailNum(Request r) {
        User user = r.user();
        if (user == null) return Reply.fail(NO_USER);
        String email = r.field("email");
        if (!empty(user.email) && !r.store().codeValid(user.email, r.field("oldCode"))) {
            return Reply.fail("原邮箱验证码错误或已过期");
        }
        if (!r.store().codeValid(email, r.field("code"))) return Reply.fail("验证码错误或已过期");
        User owner = r.store().userByLogin(email);
        if (owner != null && owner != user) return Reply.fail("该邮箱已被其他账号绑定");
        user.email = email;
        return Reply.ok("绑定成功").entity(r.store().entityOf(user));
    }

    /** Passwords come RSA-encrypted when rsaSign is sent, else plain. */
    private Object updateUserPwd(Request r) {
        User user = r.user();
        if (user == null) return Reply.fail(NO_USER);
        String oldPwd = password(r, "oldPwd");
        String newPwd = password(r, "newPwd");
        String confirmPwd = password(r, "confirmPwd");
        if (empty(newPwd)) return Reply.fail("新密码不能为空");
        if (!newPwd.equals(confirmPwd)) return Reply.fail("两次输入的密码不一致");
        if (oldPwd == null || !oldPwd.equals(user.password)) return Reply.fail("原密码错误");
        user.password = newPwd;
        return Reply.ok("密码修改成功");
    }

    private static String password(Request r, String field) {
        return r.has("rsaSign") ? r.store().rsa.decrypt(r.field("rsaSign"), r.field(field)) : r.field(field);
    }

    /** Sets the first login password of the session's account (one without a password). */
    private Object perfectPwd(Request r) {
        User user = r.user();
        if (user == null) return Reply.fail(NO_USER);
        if (!empty(user.password)) return Reply.fail("已设置过登录密码");
        String password = r.store().rsa.decrypt(r.field("rsaSign"), r.field("userPassword"));
        if (empty(password)) return Reply.fail("密码解密失败,请重试");
        user.password = password;
        return Reply.ok("密码设置成功");
    }

    /** Forgotten password: the code sent to the registered phone, then the new password. */
    private Object forgetPwd(Request r) {
        String mobile = r.field("mobile");
        User user = r.store().userByMobile(mobile);
        if (user == null) return Reply.fail("该手机号未注册");
        if (!r.store().codeValid(mobile, r.field("code"))) return Reply.fail("验证码错误或已过期");
        String password = r.store().rsa.decrypt(r.field("rsaSign"), r.field("userPassword"));
        if (empty(password)) return Reply.fail("密码解密失败,请重试");
        user.password = password;
        return Reply.ok("密码重置成功,请重新登录");
    }

    /** Saves the subjects the session's account chose (ids of the seed's lessonSubjects). */
    private Object saveChooseLesson(Request r) {
        User user = r.user();
        if (user == null) return Reply.fail(NO_USER);
        if (empty(r.field("subjectIds"))) return Reply.fail("请至少选择一个学科");
        Map<String, String> record = new LinkedHashMap<>();
        record.put("userId", String.valueOf(user.id));
        record.put("subjectIds", r.field("subjectIds"));
        r.store().records("chosenLessons").add(record);
        user.subjectsChosen = true;
        return Reply.ok("学科选择成功").with("status", status(user));
    }

    private Object getPersonalData(Request r) {
        User user = r.user();
        if (user == null) return Reply.fail(NO_USER);
        return Reply.ok("查询成功").entity(r.store().entityOf(user));
    }

    private Object updateUserAvatar(Request r) {
        User user = r.user();
        if (user == null) return Reply.fail(NO_USER);
        if (!r.has("avatar")) return Reply.fail("头像地址为空");
        user.avatar = r.field("avatar");
        return Reply.ok("头像保存成功").entity(r.store().entityOf(user));
    }

    /** Multipart upload: stores each file; entity maps the file name to its URL on this server. */
    private Object updateImg(Request r) throws Exception {
        if (r.user() == null) return Reply.fail(NO_USER);
        if (r.uploads().isEmpty()) return Reply.fail("没有上传文件");
        Map<String, String> urls = new LinkedHashMap<>();
        for (Request.Upload upload : r.uploads()) {
            urls.put(upload.fileName, r.server().fileUrl(r.store().saveFile(upload.fileName, upload.bytes)));
        }
        return Reply.ok("上传成功").entity(urls);
    }

    /** One record per play session: a second call with the same createTime updates it. */
    private Object savePlayRecordFlow(Request r) {
        if (r.user() == null) return Reply.fail(NO_USER);
        List<Map<String, String>> records = r.store().records("playRecord");
        for (Map<String, String> record : records) {
            if (same(record, r, "userId") && same(record, r, "catalogId") && same(record, r, "createTime")
                    && r.has("createTime")) {
                record.putAll(r.fields());
                record.remove("sign");
                record.remove("privateKey");
                return Reply.ok("保存成功");
            }
        }
        return record(r, "playRecord", "保存成功");
    }

    private static boolean same(Map<String, String> record, Request r, String field) {
        return String.valueOf(record.get(field)).equals(String.valueOf(r.field(field)));
    }

    private Object record(Request r, String kind, String message) {
        Map<String, String> record = new LinkedHashMap<>(r.fields());
        record.remove("sign");
        record.remove("privateKey");
        r.store().records(kind).add(record);
        return Reply.ok(message);
    }
}
