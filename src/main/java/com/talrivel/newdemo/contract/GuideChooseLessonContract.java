package com.talrivel.newdemo.contract;

import com.talrivel.newdemo.base.BaseView;
import com.talrivel.newdemo.entity.PublicEntity;
import com.talrivel.newdemo.entity.VocationNewEntity;

/**
 * Choosing the subjects to learn: the list (showDataSuccess), then the saved choice.
 */
public interface GuideChooseLessonContract {

    interface View extends BaseView<VocationNewEntity> {

        void onLessonsSaved(PublicEntity entity);
    }
}
