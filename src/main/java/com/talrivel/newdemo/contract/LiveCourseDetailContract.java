package com.talrivel.newdemo.contract;

import com.talrivel.newdemo.base.BaseView;
import com.talrivel.newdemo.entity.LiveCourseDetailEntity;
import com.talrivel.newdemo.entity.PlayCodeInfoEntity;

/**
 * A live course's detail: its data, the play code of a live lesson and signing up for free.
 */
public interface LiveCourseDetailContract {

    interface View extends BaseView<LiveCourseDetailEntity> {
        void showBuyFeeResult();

        void onPlayCodeSuccess(PlayCodeInfoEntity playCodeInfoEntity);
    }

    interface Presenter {
        void getLiveDetailData(int userId, int courseId);

        void getVideoPlayCode(String courseId, String catalogId, String buyCourseId, String prevCatalogId);

        void createFreeOrder(String payType, String shopData, String orderForm);
    }
}
