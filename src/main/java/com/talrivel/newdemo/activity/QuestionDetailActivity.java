/*
 * onViewClicked handles a question screen's clicks locally: back closes it, comment opens an input
 * dialog, and like toggles. Nothing is loaded or sent. The comment count and the like state live
 * only in the views.
 */
package com.talrivel.newdemo.activity;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.BaseActivity;

/**
 * A question with its comments, a comment button and a like button. Nothing starts it; only its
 * binding names it.
 */
public class QuestionDetailActivity extends BaseActivity {

    ImageView questionDetailBack;
    ImageView questionDetailLikeImg;
    RecyclerView questionDetailRecyclerView;
    BGARefreshLayout questionDetailRefresh;
    TextView questionDetailCommentNum;
    LinearLayout questionDetailComment;
    TextView questionDetailIslike;
    LinearLayout questionDetailLike;
    LinearLayout questionDetailBotoomBtn;

    @Override
    public int getLayoutId() {
        return R.layout.activity_question_detail;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected View injectTarget() {
        return null;
    }

    @Override
    public void setAdapter() {
    }

    @Override
    public void showDataSuccess(Object data) {
    }

    @Override
    public void applyResult() {
    }

    /** Back closes the screen; comment asks for a comment and counts it; like toggles the like. */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.question_detail_back:
                finish();
                break;
            case R.id.question_detail_comment:
                // A new EditText is made for each click. The positive-button lambda captures it,
                // so its text is read when send is pressed.
                EditText input = new EditText(this);
                new AlertDialog.Builder(this).setTitle("评论").setView(input)
                        .setPositiveButton("发送", (dialog, which) -> {
                            // Blank or whitespace-only input closes the dialog without changing
                            // the count.
                            if (!input.getText().toString().trim().isEmpty()) {
                                // Prefixing "0" lets an empty count parse. For example, "12"
                                // becomes "012", parses to 12 and shows 13, while "" shows 1.
                                questionDetailCommentNum.setText(String.valueOf(Integer.parseInt("0" + questionDetailCommentNum.getText()) + 1));
                            }
                        }).show();
                break;
            case R.id.question_detail_like:
                // The like button's selected state is the only record of the like. The image and
                // the label follow it, so a second tap undoes the first.
                boolean liked = !questionDetailLike.isSelected();
                questionDetailLike.setSelected(liked);
                questionDetailLikeImg.setSelected(liked);
                questionDetailIslike.setText(liked ? "已赞" : "点赞");
                break;
        }
    }
}
