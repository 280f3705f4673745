package com.talrivel.newdemo.activity;

import com.talrivel.newdemo.entity.PublicEntity;

/**
 * Adds subjects to learn (extra LEARNING_FLAG = Constant.LEARNING_SUB) and returns RESULT_OK to
 * the screen that started it.
 */
public class LearningAddActivity extends GuideChooseLessonActivity {

    @Override
    public void onLessonsSaved(PublicEntity entity) {
        showShortToast(entity.getMessage());
        setResult(RESULT_OK);
        finish();
    }
}
