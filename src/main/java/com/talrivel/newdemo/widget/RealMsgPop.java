/*
 * Reuses ExamConfirmPop with a fixed title, one button label and a fixed explanation; confirming
 * only dismisses it.
 */
package com.talrivel.newdemo.widget;

import android.content.Context;

/** The first-use hint of the real-exam list. */
public class RealMsgPop extends ExamConfirmPop {

    public RealMsgPop(Context context) {
        super(context, "真题考试说明", "我知道了", null);
        showInfo("报名后即可参加真题考试；部分试卷开考前需验证人像，考试中途和交卷前也会验证。");
    }

    @Override
    protected void onConfirm() {
        dismiss();
    }
}
