/*
 * Lets the user pick either a company or a work type from a list loaded by the presenter, narrow
 * it by typing, and return the choice to the calling screen through setResult and finish. The
 * isWorker extra, read once in initView, decides the title, which adapter the list shows, which
 * presenter call loads the data and which name field search matches. Results arrive in
 * showDataSuccess for companies and setWorkerList for work types. These cache the full list so
 * every filter runs against all items and not against the subset on screen. Typing filters live;
 * pressing Enter hides the keyboard and filters again.
 */
package com.talrivel.newdemo.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.adapter.SelectCompanyAdapter;
import com.talrivel.newdemo.adapter.SelectWorkerAdapter;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.contract.SelectCompanyContract;
import com.talrivel.newdemo.entity.SelectCompanyEntity;
import com.talrivel.newdemo.entity.SelectCompanyEntity.EntityBean;
import com.talrivel.newdemo.presenter.SelectCompanyPresenter;
import com.talrivel.newdemo.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 选择企业界面
 */
public class SelectCompanyActivity extends BaseActivity<SelectCompanyPresenter, SelectCompanyEntity> implements SelectCompanyContract.View {

    @BindView(R.id.companySearchEdit)
    EditText companySearchEdit;
    @BindView(R.id.companyListView)
    RecyclerView companyListView;
    @BindView(R.id.select_title)
    TextView selectTitle;
    private SelectCompanyAdapter companyAdapter;
    private SelectWorkerAdapter workerAdapter;
    /**
     * Full unfiltered lists, null until the presenter delivers them; the search code skips a list
     * while it is still null.
     */
    private List<EntityBean> companyData;
    private List<EntityBean> workerData;
    /**
     * Fixed for the life of the screen once initView has read it.
     */
    private boolean isWorker;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_company;
    }

    @Override
    protected View injectTarget() {
        return findViewById(R.id.companyStateView);
    }

    @Override
    public SelectCompanyPresenter getPresenter() {
        return new SelectCompanyPresenter();
    }

    @Override
    protected void reloadActivity() {
        // Re-requests the same list that initView requested, chosen by isWorker.
        if (isWorker) {
            mPresenter.getWorkerList();
        } else {
            mPresenter.getCompanyList();
        }
    }

    @Override
    public void setAdapter() {

    }

    @Override
    protected void initView() {
        super.initView();
        // The view is attached before the list request at the end of initView, which needs it.
        mPresenter.attachView(this, this);
        // Defaults to false, so a caller that sends no extra gets the company list.
        isWorker = getIntent().getBooleanExtra("isWorker", false);
        if (isWorker) {
            selectTitle.setText("选择工种");
        } else {
            selectTitle.setText("选择企业");
        }
        //初始化适配器
        companyListView.setLayoutManager(new LinearLayoutManager(this));
        // Both adapters are created even though only one is attached, because the listeners and
        // the text watcher below call methods on both.
        companyAdapter = new SelectCompanyAdapter();
        //工种适配器
        workerAdapter = new SelectWorkerAdapter();
        if (isWorker) {   //true是工种
            companyListView.setAdapter(workerAdapter);
        } else {    //false是企业
            companyListView.setAdapter(companyAdapter);
        }
        //选择公司条目点击事件
        companyAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A click that yields no item is ignored and the screen stays open; otherwise the
            // caller receives companyName and companyId.
            EntityBean bean = (EntityBean) adapter.getItem(position);
            if (null != bean) {
                Intent intent = new Intent();
                intent.putExtra("companyName", bean.getEnterpriseName());
                intent.putExtra("companyId", bean.getId());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        //选择工种条目点击事件
        workerAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Same as the company handler, but the caller receives workerName and workerId.
            EntityBean bean = (EntityBean) adapter.getItem(position);
            if (null != bean) {
                Intent intent = new Intent();
                intent.putExtra("workerName", bean.getWorktypeName());
                intent.putExtra("workerId", bean.getId());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        //回车搜索
        companySearchEdit.setOnKeyListener((v, keyCode, event) -> {
            // Only the key-up of Enter acts, so one press filters once rather than on both down
            // and up.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                String keyword = companySearchEdit.getText().toString().trim();
                // The trimmed text is checked, so a field holding only spaces gets the prompt
                // toast instead of a search.
                if (!TextUtils.isEmpty(keyword)) {
                    //搜索具体的list
                    if (null != companyData && null != companyAdapter) {
                        companyAdapter.setNewData(search(keyword, companyData));
                        companyAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.list_company_empty_layout, null, false));
                    }
                    //搜索工种的
                    if (null != workerData && null != workerAdapter) {
                        workerAdapter.setNewData(search(keyword, workerData));
                        workerAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.list_company_empty_layout, null, false));
                    }
                } else ToastUtil.show("请输入关键字", Toast.LENGTH_SHORT);
            }
            // Returning false leaves the key event unconsumed, so other handling of Enter still
            // runs.
            return false;
        });
        //输入时监听
        companySearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text filters, even spaces: " " trims to "", the quoted empty
                // pattern finds a match in every name, and the full list is shown.
                if (!TextUtils.isEmpty(s)) {
                    if (null != companyData && null != companyAdapter) {
                        companyAdapter.setEmptyView(LayoutInflater.from(SelectCompanyActivity.this).inflate(R.layout.list_company_empty_layout, null, false));
                        companyAdapter.setNewData(search(s.toString().trim(), companyData));
                    }

                    if (null != workerData && null != workerAdapter) {
                        workerAdapter.setEmptyView(LayoutInflater.from(SelectCompanyActivity.this).inflate(R.layout.list_company_empty_layout, null, false));
                        workerAdapter.setNewData(search(s.toString().trim(), workerData));
                    }

                } else {
                    // Clearing the field restores the cached full list for the current mode.
                    if (isWorker) {
                        workerAdapter.setNewData(workerData);
                    } else {
                        companyAdapter.setNewData(companyData);
                    }
                }
            }
        });
        //获取列表
        if (isWorker) {
            mPresenter.getWorkerList();
        } else {
            mPresenter.getCompanyList();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void showDataSuccess(SelectCompanyEntity companyEntity) {
        // Replaces the cache and shows the whole list, dropping any filter that was on screen.
        companyData = companyEntity.getEntity();
        companyAdapter.setNewData(companyData);
    }

    @Override
    public void setWorkerList(SelectCompanyEntity workerEntity) {
        workerData = workerEntity.getEntity();
        workerAdapter.setNewData(workerData);
    }

    @OnClick(R.id.companyBack)
    public void onViewClicked() {
        finish();
    }

    /**
     * 模糊查询
     */
    public List<EntityBean> search(String keyword, List<EntityBean> searchData) {
        List<EntityBean> resultList = new ArrayList<>();
        Pattern pattern = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE);
        for (EntityBean entityBean : searchData) {
            Matcher matcher;
            if (isWorker) {
                matcher = pattern.matcher(entityBean.getWorktypeName());
            } else {
                matcher = pattern.matcher(entityBean.getEnterpriseName());
            }
            if (matcher.find()) {
                resultList.add(entityBean);
            }
        }
        return resultList;
    }

    @Override
    public void applyResult() {

    }
}
