/*
 * Pages through the news list. load(page) records the page, signs and sends a request, and on the
 * main thread either shows the first page, appends a later one or marks the end. currentPage is
 * shared state: load sets it before the call, showDataSuccess reads it to choose between replace
 * and append, and a failed later page rolls it back so that scrolling retries the same page. The
 * adapter's load-more callback drives every page after the first, and all pending requests are
 * disposed together when the screen unregisters.
 */
package com.talrivel.newdemo.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.base.BasePresenter;
import com.talrivel.newdemo.constant.Address;
import com.talrivel.newdemo.entity.InformationEntity;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.ParameterUtils;
import com.talrivel.newdemo.util.RetrofitUtil;

import java.util.List;
import java.util.TreeMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The news list (资讯) from the server, page by page; a tap opens the item's page in H5Activity.
 */
public class InformationListActivity extends BaseActivity<BasePresenter, InformationEntity> {

    /**
     * Collects every page request so unRegisterSomething can cancel all of them at once.
     */
    private final CompositeDisposable requests = new CompositeDisposable();
    private BaseQuickAdapter<InformationEntity.EntityBean.ListBean, BaseViewHolder> adapter;
    private int currentPage = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_information_list;
    }

    @Override
    protected View injectTarget() {
        return findViewById(R.id.information_list_view);
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.information_list_title)).setText("资讯");
        findViewById(R.id.information_list_back).setOnClickListener(v -> finish());
        RecyclerView list = findViewById(R.id.information_list_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<InformationEntity.EntityBean.ListBean, BaseViewHolder>(R.layout.item_information) {
            @Override
            protected void convert(BaseViewHolder helper, InformationEntity.EntityBean.ListBean item) {
                helper.setText(R.id.item_information_title, item.getTitle());
                helper.setText(R.id.item_information_time, item.getCreateTime());
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> {
            Intent intent = new Intent(this, H5Activity.class);
            intent.putExtra("url", adapter.getItem(position).getUrl());
            intent.putExtra("tag", 1);
            startActivity(intent);
        });
        // Asks for the page after the last one recorded; with currentPage 2 this loads page 3.
        adapter.setOnLoadMoreListener(() -> load(currentPage + 1), list);
        list.setAdapter(adapter);
        showLoadingView();
        load(1);
    }

    private void load(int page) {
        currentPage = page;
        // The parameter helper is shared state, so it is reset before this page's value is added.
        // The sign and the time stamp are then both taken from the same map, which keeps them
        // consistent.
        ParameterUtils.resetParams();
        ParameterUtils.putParams("currentPage", String.valueOf(page));
        TreeMap<String, String> params = ParameterUtils.getParamsMap();
        requests.add(RetrofitUtil.getDemoApi().getInformationList(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(params),
                params.get(Constant.TIME_STAMP), String.valueOf(page))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    showContentView();
                    // showContentView comes first so the loading state ends on every server reply,
                    // including a failed one.
                    if (!entity.isSuccess() || entity.getEntity() == null) {
                        showDataError(entity.getMessage());
                        return;
                    }
                    List<InformationEntity.EntityBean.ListBean> items = entity.getEntity().getList();
                    // An empty first page means there is no news at all; an empty later page means
                    // the list has ended.
                    if (items == null || items.isEmpty()) {
                        if (page == 1) {
                            showEmptyView("暂无资讯");
                        } else {
                            adapter.loadMoreEnd();
                        }
                    } else {
                        showDataSuccess(entity);
                    }
                }, throwable -> {
                    if (page == 1) {
                        showRetryView();
                    } else {
                        // Rolls back so the next load-more asks for this same page again: a failed
                        // page 3 leaves currentPage at 2.
                        currentPage = page - 1;
                        adapter.loadMoreFail();
                    }
                }));
    }

    @Override
    protected void reloadActivity() {
        load(1);
    }

    @Override
    public void showDataSuccess(InformationEntity data) {
        // load set currentPage before the reply, so page 1 replaces the list and later pages are
        // appended.
        if (currentPage == 1) {
            adapter.setNewData(data.getEntity().getList());
        } else {
            adapter.addData(data.getEntity().getList());
        }
        adapter.loadMoreComplete();
    }

    @Override
    public void applyResult() {
    }

    @Override
    public void setAdapter() {
    }

    @Override
    public void unRegisterSomething() {
        requests.dispose();
    }
}
