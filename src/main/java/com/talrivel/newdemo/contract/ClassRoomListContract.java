package com.talrivel.newdemo.contract;

import com.talrivel.newdemo.base.BaseView;
import com.talrivel.newdemo.entity.ClassRoomKindEntity;
import com.talrivel.newdemo.entity.LiveCourseListEntity;

import java.util.List;
import java.util.Map;

/**
 * The classroom live list: the kinds to filter by and the pages of live classes.
 */
public interface ClassRoomListContract {

    interface View extends BaseView<LiveCourseListEntity> {
        void setLiveListError();

        void setKindList(Map<String, List<ClassRoomKindEntity.EntityBean>> map);
    }

    interface Presenter {
        void getKindList();

        void getLiveList(String subjectId, int orderType, int currentPage);
    }
}
