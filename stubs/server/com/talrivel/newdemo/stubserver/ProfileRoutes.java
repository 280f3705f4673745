// Stand-in for the app's back end: the profile part's DemoApi routes (account cancellation, the
// order flow of a recharge, a course or an exam paper with the user's coupons — payment always
// answers unpaid —, and an agent's income with its settlement). Seed keys: "profileCoupons",
// "profileAgents".
package com.talrivel.newdemo.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.talrivel.newdemo.stubserver.Store.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ProfileRoutes implements DemoServer.Part {

    /** A coupon of a user; used once it is on a created order. */
    public static final class Coupon {
        public int userId;
        public String couponCode;
        public String couponName;
        public double amount;
        public double limitPrice;
        public boolean used;
    }

    /** An account an agent's income is settled to: type 1 WeChat, 2 Alipay. */
    public static final class AgentAccount {
        public int id;
        public int type;
        public String account;
    }

    public static final class Settlement {
        public int id;
        public double price;
        public String account;
        public String status;
        public String createTime;
    }

    /** A user's agent (promotion) account. */
    public static final class Agent {
        public int id;
        public int userId;
        public double availableIncome;
        public double settledIncome;
        public String explain;
        public List<AgentAccount> accounts = new ArrayList<>();
        public List<Settlement> settlements = new ArrayList<>();
    }

    @Override
    public void register(DemoServer s) {
        s.route("cancellation", this::cancellation);
        s.route("getOrderData", this::getOrderData);
        s.route("getCommodityPrice", this::getCommodityPrice);
        s.route("createAppOrder", this::createAppOrder);
        s.route("goToPay", this::goToPay);
        s.route("getAgentInfo", this::getAgentInfo);
        s.route("countAvailableIncome", this::countAvailableIncome);
        s.route("settlementIncomeInfo", this::settlementIncomeInfo);
    }

    public static List<Coupon> coupons(Store store) {
        return store.part("profileCoupons", seed -> list(seed, new TypeToken<List<Coupon>>() { }));
    }

    public static List<Agent> agents(Store store) {
        return store.part("profileAgents", seed -> list(seed, new TypeToken<List<Agent>>() { }));
    }

    private static <T> List<T> list(JsonElement seed, TypeToken<List<T>> type) {
        List<T> list = seed == null ? null : DemoServer.GSON.fromJson(seed, type.getType());
        return list == null ? new ArrayList<>() : list;
    }

    /** Removes the account when account and (RSA-encrypted) password match. */
    private Object cancellation(Request r) {
        Store store = r.store();
        String password = store.rsa.decrypt(r.field("rsaSign"), r.field("userPassword"));
        if (password == null) return Reply.fail("密码解密失败,请重试");
        User user = store.userByLogin(r.field("account"));
        if (user == null || !password.equals(user.password)) return Reply.fail("账号或密码错误");
        store.users.remove(user);
        return Reply.ok("注销成功");
    }

    /**
     * The amount of the request's shop data "<id>-<type>-<n>": a course (or live course) or an exam
     * paper at the price held here, anything else at n (a recharge: "0-ACCOUNT-50.0"); -1 if
     * unreadable or unknown.
     */
    static double amount(Request r) {
        String shopData = r.field("shopData");
        String[] parts = shopData == null ? new String[0] : shopData.split("-");
        try {
            if (parts.length != 3) return -1;
            if ("COURSE".equals(parts[1])) {
                CourseRoutes.Course course = CourseRoutes.data(r.store()).course(Integer.parseInt(parts[0]));
                JsonObject live = course == null ? LiveRoutes.course(r, Integer.parseInt(parts[0])) : null;
                return course != null ? course.realPrice : live != null ? live.get("realPrice").getAsDouble() : -1;
            }
            if ("EXAM".equals(parts[1])) {
                ExamRoutes.Paper paper = ExamRoutes.paper(ExamRoutes.state(r.store()), Integer.parseInt(parts[0]));
                return paper == null ? -1 : Double.parseDouble(paper.price);
            }
            return Double.parseDouble(parts[2]);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static List<Coupon> usable(Store store, User user, double price) {
        List<Coupon> list = new ArrayList<>();
        for (Coupon c : coupons(store)) {
            if (c.userId == user.id && !c.used && c.limitPrice <= price) list.add(c);
        }
        return list;
    }

    private static Coupon coupon(Store store, User user, double price, String code) {
        for (Coupon c : usable(store, user, price)) {
            if (c.couponCode.equals(code)) return c;
        }
        return null;
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private Object getOrderData(Request r) {
        User user = r.user();
        if (user == null) return Reply.fail(AccountRoutes.NO_USER);
        double price = amount(r);
        if (price <= 0) return Reply.fail("商品信息有误");
        Map<String, Object> orderPrice = new LinkedHashMap<>();
        orderPrice.put("sumPrice", price);
        orderPrice.put("realPrice", price);
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("orderPrice", orderPrice);
        entity.put("couponCodeList", usable(r.store(), user, price));
        return Reply.ok("查询成功").entity(entity);
    }

    private Object getCommodityPrice(Request r) {
        User user = r.user();
        if (user == null) return Reply.fail(AccountRoutes.NO_USER);
        double price = amount(r);
        if (price <= 0) return Reply.fail("商品信息有误");
        Coupon coupon = r.has("couponCode") ? coupon(r.store(), user, price, r.field("couponCode")) : null;
        if (r.has("couponCode") && coupon == null) return Reply.fail("优惠券不可用");
        double discount = coupon == null ? 0 : Math.min(coupon.amount, price);
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("sumDiscountPrice", round(discount));
        entity.put("sumRealPrice", round(price - discount));
        return Reply.ok("查询成功").entity(entity);
    }

    /** Creates the order (unpaid) at the price after the coupon, which is then used. */
    private Object createAppOrder(Request r) {
        User user = r.user();
        if (user == null) return Reply.fail(AccountRoutes.NO_USER);
        double price = amount(r);
        if (price <= 0) return Reply.fail("商品信息有误");
        if (!r.has("payType")) return Reply.fail("请选择支付方式");
        Coupon coupon = r.has("couponCode") ? coupon(r.store(), user, price, r.field("couponCode")) : null;
        if (r.has("couponCode") && coupon == null) return Reply.fail("优惠券不可用");
        double realPrice = round(price - (coupon == null ? 0 : Math.min(coupon.amount, price)));
        if (coupon != null) coupon.used = true;
        Store.Order order = r.store().createOrder(user.id, r.field("shopData"), r.field("payType"), realPrice);
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("orderNo", order.orderNo);
        entity.put("realPrice", order.realPrice);
        return Reply.ok("下单成功").entity(entity);
    }

    /** Payment is not available here: the order stays as it is (unpaid unless a test marked it). */
    private Object goToPay(Request r) {
        User user = r.user();
        if (user == null) return Reply.fail(AccountRoutes.NO_USER);
        Store.Order order = r.store().order(r.field("orderNo"));
        if (order == null || order.userId != user.id) return Reply.fail("订单不存在");
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("orderNo", order.orderNo);
        entity.put("paid", order.paid);
        return Reply.ok(order.paid ? "订单已支付" : "支付未完成,订单未支付").entity(entity);
    }

    private static Agent agentOf(Request r) {
        User user = r.user();
        if (user == null) return null;
        for (Agent agent : agents(r.store())) {
            if (agent.userId == user.id && (!r.has("agentId") || r.intField("agentId", -1) == agent.id)) return agent;
        }
        return null;
    }

    private Object getAgentInfo(Request r) {
        if (r.user() == null) return Reply.fail(AccountRoutes.NO_USER);
        Agent agent = agentOf(r);
        return agent == null ? Reply.fail("您还不是推广代理") : Reply.ok("查询成功").entity(agent);
    }

    private Object countAvailableIncome(Request r) {
        if (r.user() == null) return Reply.fail(AccountRoutes.NO_USER);
        Agent agent = agentOf(r);
        return agent == null ? Reply.fail("代理不存在") : Reply.ok("查询成功").entity(agent.availableIncome);
    }

    /** Applies to settle all available income (type 2) to the agent's account of the given id. */
    private Object settlementIncomeInfo(Request r) {
        if (r.user() == null) return Reply.fail(AccountRoutes.NO_USER);
        Agent agent = agentOf(r);
        if (agent == null) return Reply.fail("代理不存在");
        if (agent.availableIncome <= 0) return Reply.fail("暂无可结算收益");
        if (agent.accounts.isEmpty()) return Reply.fail("请先添加结算账户");
        AgentAccount account = null;
        for (AgentAccount a : agent.accounts) {
            if (a.id == r.intField("accountId", -1)) account = a;
        }
        if (account == null) return Reply.fail("结算账户不存在");
        Settlement settlement = new Settlement();
        settlement.id = agent.settlements.size() + 1;
        settlement.price = agent.availableIncome;
        settlement.account = account.account;
        settlement.status = "审核中";
        settlement.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(r.store().now()));
        agent.settlements.add(settlement);
        agent.availableIncome = 0;
        return Reply.ok("结算申请已提交").entity(settlement);
    }
}
