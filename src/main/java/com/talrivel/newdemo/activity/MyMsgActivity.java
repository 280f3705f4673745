/*
 * Fetches the messages for localUserId and hands the list to an adapter. The adapter marks unread
 * messages in the title and puts content and time in the subtitle. A failure, an empty list and a
 * network error each get their own state view, and a retry repeats the same load. Messages appear
 * in the order the server returns them.
 */
package com.talrivel.newdemo.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.entity.MyMsgEntity;
import com.talrivel.newdemo.model.MeModel;

import java.util.ArrayList;

import io.reactivex.disposables.Disposable;

/**
 * 我的消息: the user's messages from the server, newest first; an unread one is marked "[未读]".
 * Opening the list marks them read on the server (the home tab's count goes down).
 */
public class MyMsgActivity extends BaseActivity {

    private Disposable request;
    private final BaseQuickAdapter<MyMsgEntity.MsgBean, BaseViewHolder> adapter =
            new BaseQuickAdapter<MyMsgEntity.MsgBean, BaseViewHolder>(R.layout.item_me_simple, new ArrayList<>()) {
                @Override
                protected void convert(BaseViewHolder helper, MyMsgEntity.MsgBean item) {
                    // Read items get no prefix, so only unread titles start with "[未读] ".
                    helper.setText(R.id.item_simple_title, (item.isRead() ? "" : "[未读] ") + item.getTitle());
                    // Content and time are joined with two spaces on one line; a null value would
                    // print as "null".
                    helper.setText(R.id.item_simple_sub, item.getContent() + "  " + item.getCreateTime());
                }
            };

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_msg;
    }

    @Override
    protected View injectTarget() {
        return findViewById(R.id.my_msg_recycler);
    }

    @Override
    protected void initData() {
        findViewById(R.id.my_msg_back).setOnClickListener(v -> finish());
        RecyclerView list = findViewById(R.id.my_msg_recycler);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        load();
    }

    private void load() {
        showLoadingView();
        request = new MeModel().getMyMsgList(String.valueOf(localUserId)).subscribe(entity -> {
            // isSuccess is checked before the entity, so a failed reply shows its message and the
            // retry view even when a list is attached.
            if (!entity.isSuccess()) {
                showDataError(entity.getMessage());
                showRetryView();
            } else if (entity.getEntity() == null || entity.getEntity().isEmpty()) {
                showEmptyView("暂无消息");
            } else {
                showContentView();
                adapter.setNewData(entity.getEntity());
            }
        }, e -> showNetErrorView());
    }

    @Override
    protected void reloadActivity() {
        load();
    }

    @Override
    public void unRegisterSomething() {
        // request is still null if the screen unregisters before load has run.
        if (request != null) {
            request.dispose();
        }
    }

    @Override
    public void showDataSuccess(Object data) {
    }

    @Override
    public void applyResult() {
    }

    @Override
    public void setAdapter() {
    }
}
