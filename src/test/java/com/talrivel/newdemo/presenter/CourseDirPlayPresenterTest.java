/*
 * Calls CourseDirPlayPresenter against a stub server as user 2 and reads what it delivers to a
 * recording view. Each check asks whether catalog item catalogId may play given prevCatalogId,
 * then waits for checkPlaySuccess. One test covers purchase: an audition item plays free, while a
 * bought-only item needs purchase until an order is marked paid. The other covers sequential
 * unlock: after payment, 1012 plays only once the store holds a finished play record for 1011. Its
 * sign then yields a video play code.
 */
package com.talrivel.newdemo.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.talrivel.newdemo.TestSupport;
import com.talrivel.newdemo.contract.CourseDirPlayContract;
import com.talrivel.newdemo.entity.CourseDetailEntity;
import com.talrivel.newdemo.entity.PlayCodeInfoEntity;
import com.talrivel.newdemo.entity.PlayInfoEntity;
import com.talrivel.newdemo.stubserver.DemoServer;
import com.talrivel.newdemo.stubserver.Store;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

/** The play gate the server and CourseDirPlayPresenter apply: purchase (needBuy) and the sequential unlock. */
@RunWith(RobolectricTestRunner.class)
public class CourseDirPlayPresenterTest {

    private DemoServer server;
    /**
     * Recording view shared by setUp and check. Its fields hold the latest answers.
     */
    private final View view = new View();
    private CourseDirPlayPresenter presenter;

    @Before
    public void setUp() {
        server = DemoServer.start(0);
        System.setProperty("newdemo.server", server.url());
        PreferencesUtils.putInt(RuntimeEnvironment.getApplication(), Constant.USERIDKEY, 2);
        // The presenter is attached to the view before any request, because its answers are
        // delivered to that view.
        presenter = new CourseDirPlayPresenter(RuntimeEnvironment.getApplication());
        presenter.attachView(view, RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Clears the last answer before asking, so the wait cannot be satisfied by an earlier check's
     * result.
     */
    private PlayInfoEntity.EntityBean check(String catalogId, String prevCatalogId) {
        view.play = null;
        presenter.checkPlay("1", catalogId, "1", prevCatalogId);
        TestSupport.waitFor(() -> view.play != null);
        return view.play.getEntity();
    }

    /**
     * Creates an order for user 2 on 1-COURSE-1 with amount 99, then marks it paid by its order
     * number.
     */
    private void pay() {
        Store store = server.store();
        store.markPaid(store.createOrder(2, "1-COURSE-1", "ALIPAY", 99).orderNo);
    }

    @Test
    public void boughtOnlyItemNeedsPurchaseUntilAnOrderIsPaid() {
        PlayInfoEntity.EntityBean audition = check("1011", "0");
        // Item 1011 is an audition and needs no purchase.
        assertEquals(0, audition.getNeedBuy());
        assertTrue(audition.isAudition());

        PlayInfoEntity.EntityBean locked = check("1012", "0");
        assertEquals(1, locked.getNeedBuy());
        // A locked item comes back without a sign, leaving nothing to request a play code with.
        assertEquals(null, locked.getSign());

        server.store().createOrder(2, "1-COURSE-1", "ALIPAY", 99);   // an unpaid order buys nothing
        assertEquals(1, check("1012", "0").getNeedBuy());

        pay();
        // Once the order is paid, the same item no longer needs purchase.
        assertEquals(0, check("1012", "0").getNeedBuy());
    }

    @Test
    public void nextLessonUnlocksOnceThePreviousIsFinished() {
        pay();
        // Even after payment, 1012 stays closed while the store holds no play record for 1011.
        assertFalse(check("1012", "1011").isPlay());

        Map<String, String> record = new LinkedHashMap<>();
        record.put("userId", "2");
        record.put("catalogId", "1011");
        record.put("finish", Constant.FINISH_NO);
        // The record goes straight into the store's playRecord list, as though user 2 had played
        // 1011 without finishing.
        server.store().records("playRecord").add(record);
        assertFalse(check("1012", "1011").isPlay());

        // Setting the record's finish to the finished value is enough for 1012 to open.
        record.put("finish", Constant.FINISH_YES);
        PlayInfoEntity.EntityBean open = check("1012", "1011");
        assertTrue(open.isPlay());

        // The sign from the allowed check is exchanged for the play code, which carries the
        // video's play URL and material type.
        presenter.getVideoPlayCode(open.getSign());
        TestSupport.waitFor(() -> view.code != null);
        assertEquals("v-102-aid", view.code.getEntity().getMaterial().getPlayUrl());
        assertEquals(Constant.VIDEO, view.code.getEntity().getMaterialTypeKey());
    }

    /**
     * Records only the two answers the tests need. showDataError throws, so any error the
     * presenter reports fails the test at once, and every other callback is empty.
     */
    static class View implements CourseDirPlayContract.View {
        PlayInfoEntity play;
        PlayCodeInfoEntity code;

        @Override
        public void showCourseDirData(CourseDetailEntity.DirectoryEntity directoryEntity) {
        }

        @Override
        public void checkPlaySuccess(PlayInfoEntity playInfoEntity) {
            play = playInfoEntity;
        }

        @Override
        public void onPlayCodeSuccess(PlayCodeInfoEntity playCodeInfoEntity) {
            code = playCodeInfoEntity;
        }

        @Override
        public void showLoadingView() {
        }

        @Override
        public void showContentView() {
        }

        @Override
        public void showRetryView() {
        }

        @Override
        public void showEmptyView(String msg) {
        }

        @Override
        public void showNetErrorView() {
        }

        @Override
        public void showDataSuccess(CourseDetailEntity data) {
        }

        @Override
        public void showDataError(String msg) {
            throw new AssertionError(msg);
        }

        @Override
        public void applyResult() {
        }

        @Override
        public void setAdapter() {
        }
    }
}
