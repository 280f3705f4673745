package com.talrivel.newdemo.contract;

import com.talrivel.newdemo.base.BaseView;
import com.talrivel.newdemo.entity.LiveCourseListEntity;

/**
 * The live course list (paged) and the live lessons of one day (replays of the study calendar).
 */
public interface LiveListContract {

    interface View extends BaseView<LiveCourseListEntity> {
        void setLiveListError();
    }

    interface Presenter {
        void getLiveCourseList(int currentPage);

        void getHistoryLiveList(String liveDate);
    }
}
