/*
 * Search screen that runs in one of two modes chosen by an intent flag: course search or class
 * search. Past queries are kept in three places that are updated together: the comma-joined
 * historyBuilder, the searchList tags shown in the flow layout, and a stored preference per mode.
 * Typing switches the cancel button's label between cancel and search. Pressing that button, or
 * the keyboard search action, records the query and asks the presenter for results, which arrive
 * through showDataSuccess or showClassListData. Tapping a tag reruns a past query, tapping a
 * result opens its detail screen, and a class child click joins the class or opens login.
 */
package com.talrivel.newdemo.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.adapter.ClassAllListAdapter;
import com.talrivel.newdemo.adapter.CourseListAdapter;
import com.talrivel.newdemo.adapter.SearchCourseFlowLayoutAdapter;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.community.ClassDetailsActivity;
import com.talrivel.newdemo.contract.CourseListContract;
import com.talrivel.newdemo.entity.AddClassEntity;
import com.talrivel.newdemo.entity.ClassAllEntity;
import com.talrivel.newdemo.entity.CourseListEntity;
import com.talrivel.newdemo.entity.VocationNewEntity;
import com.talrivel.newdemo.presenter.SearchCoursePresenter;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.PreferencesUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: ${课程搜索}
 */
public class SearchCourseActivity extends BaseActivity<SearchCoursePresenter, CourseListEntity>
        implements CourseListContract.View, TextWatcher, TagFlowLayout.OnTagClickListener,
        BaseQuickAdapter.OnItemClickListener,
        TextView.OnEditorActionListener,
        BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Created only in course mode; showDataSuccess writes to it.
     */
    private CourseListAdapter courseListAdapter;
    @BindView(R.id.search_edit)
    EditText searchEdit;
    @BindView(R.id.search_cancel)
    TextView searchCancel;
    @BindView(R.id.search_flowlayout)
    TagFlowLayout searchFlowlayout;
    @BindView(R.id.search_recyclerView)
    RecyclerView searchRecyclerView;
    @BindView(R.id.search_history_rl)
    RelativeLayout searchHistoryRl;

    /**
     * Comma-joined history for the current mode. After loading it starts with a comma, and it is
     * written back to preferences as a whole.
     */
    private StringBuilder historyBuilder;
    private SearchCoursePresenter searchCoursePresenter;
    /**
     * Tags shown in the flow layout. Loaded entries are newest first, and new searches are
     * appended at the end.
     */
    private ArrayList<String> searchList;
    private SearchCourseFlowLayoutAdapter searchCourseFlowLayoutAdapter;
    private String searchCourseContent;
    private String searchClassContent;
    /**
     * Current text of the search box, updated on every text change. The search methods send this
     * value, not the trimmed text.
     */
    private String input;
    private boolean isSearchClass;
    /**
     * Created only in class mode; showClassListData and the child click handler use it.
     */
    private ClassAllListAdapter classAdapter;
    private List<ClassAllEntity.EntityBean.ListBean> classList;

    @Override
    protected View injectTarget() {
        return findViewById(R.id.search_state_view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_course;
    }

    @Override
    public void setAdapter() {
    }

    @Override
    public SearchCoursePresenter getPresenter() {
        // Keeps the presenter in a field so initView can attach it and later handlers can issue
        // requests.
        searchCoursePresenter = new SearchCoursePresenter(this);
        return searchCoursePresenter;
    }

    @Override
    protected void initView() {
        // A missing extra means course search.
        isSearchClass = getIntent().getBooleanExtra(Constant.IS_SERCH_CLASS, false);
        if (isSearchClass) {
            searchEdit.setHint("请输入你报名的课程名称快速查找班级");
            // Stored class history; an empty string when nothing is saved.
            searchClassContent = PreferencesUtils.getString(this, Constant.SEARCH_CLASS_HISTORY_KEY, "");
        } else {
            searchEdit.setHint("请输入课程名字");
            searchCourseContent = PreferencesUtils.getString(this, Constant.SEARCH_HISTORY_KEY, "");
        }
        searchCoursePresenter.attachView(this, this);
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnEditorActionListener(this);
        //游客状态默认没有历史数据
        if (localUserId == Constant.USERDEFAULTID) {
            searchHistoryRl.setVisibility(View.GONE);
        }
        searchRecyclerView.setHasFixedSize(true);
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void initData() {
        searchList = new ArrayList<>();
        historyBuilder = new StringBuilder(new String());
        if (isSearchClass) {
            makeSpData(searchClassContent);
            // classList is created once and emptied, so the class adapter always starts with no
            // rows.
            if (classList == null) {
                classList = new ArrayList<>();
            }
            if (classList.size() > 0) {
                classList.clear();
            }
            classAdapter = new ClassAllListAdapter(R.layout.item_class_all_list, classList);
            classAdapter.setOnItemClickListener(this);
            classAdapter.setOnItemChildClickListener(this);
            classAdapter.openLoadAnimation(Constant.GLOPBALLANIMA);
            searchRecyclerView.setAdapter(classAdapter);
        } else {
            // Fills searchList from the stored course history before the flow adapter below is
            // built on it.
            makeSpData(searchCourseContent);
            courseListAdapter = new CourseListAdapter(this, R.layout.item_recommend_course);
            //设置点击事件
            courseListAdapter.setOnItemClickListener(this);
            //设置动画，每次都显示动画
            courseListAdapter.openLoadAnimation(Constant.GLOPBALLANIMA);
            courseListAdapter.isFirstOnly(false);
            //设置adapter
            searchRecyclerView.setAdapter(courseListAdapter);
        }
        // One tag adapter serves both modes, backed by searchList.
        searchCourseFlowLayoutAdapter = new SearchCourseFlowLayoutAdapter(searchList, searchFlowlayout);
        searchFlowlayout.setAdapter(searchCourseFlowLayoutAdapter);
        searchFlowlayout.setOnTagClickListener(this);
    }

    /**
     * Example: stored "java,python," gives a builder of ",java,python," and a split of ["",
     * "java", "python"], because String.split drops trailing empties. Reading backwards and
     * skipping empty pieces, searchList becomes [python, java]. With more than 10 pieces, only the
     * last 10 are read, and empty pieces among them are skipped. The cap limits only the tags
     * shown; historyBuilder keeps the full string.
     */
    private void makeSpData(String spCourseContent) {
        // Null or empty history adds nothing and leaves the panel's visibility unchanged.
        if (!TextUtils.isEmpty(spCourseContent)) {
            searchHistoryRl.setVisibility(View.VISIBLE);
            historyBuilder.append("," + spCourseContent);
            String[] split = historyBuilder.toString().split(",");
            if (split.length <= 10) {
                for (int i = split.length - 1; i >= 0; i--) {
                    Log.i("zq", "搜索----" + split[i]);
                    if (!TextUtils.isEmpty(split[i])) {
                        searchList.add(split[i]);
                    }
                }
            } else {
                for (int i = split.length - 1; i >= split.length - 10; i--) {
                    if (!TextUtils.isEmpty(split[i])) {
                        searchList.add(split[i]);
                    }
                }

            }

        }
    }

    @Override
    public void showDataSuccess(CourseListEntity data) {
        //显示课程列表并且隐藏搜索记录
        searchHistoryRl.setVisibility(View.GONE);
        searchRecyclerView.setVisibility(View.VISIBLE);
        courseListAdapter.setNewData(data.getEntity().getList());
        searchCancel.setText("取消");
    }

    @Override
    public void applyResult() {
        searchCancel.setText("取消");
    }

    @Override
    public void showDataError(String error) {
        showShortToast(error);
    }

    @Override
    public void showVocationData(VocationNewEntity vocationEntity) {
    }

    @OnClick({R.id.clear_search_history, R.id.search_cancel})
    public void onViewClicked(View view) {
        // The same button cancels or searches depending on its label, which the text watcher sets.
        switch (view.getId()) {
            case R.id.search_cancel:
                if (searchCancel.getText().toString().equals("取消")) {
                    finish();
                } else {
                    showLoadingView();
                    searchHistoryRl.setVisibility(View.VISIBLE);
                    if (isSearchClass) {//搜索班级
                        searchClass();
                    } else { //搜索课程
                        searchCourse();
                    }

                }
                break;
            case R.id.clear_search_history:
                // Clears the list, the builder and the stored preference for the current mode
                // only.
                searchList.clear();
                historyBuilder.setLength(0);
                searchCourseFlowLayoutAdapter.notifyDataChanged();
                searchHistoryRl.setVisibility(View.GONE);
                if (isSearchClass) {
                    PreferencesUtils.putString(this, Constant.SEARCH_CLASS_HISTORY_KEY, "");
                } else {
                    PreferencesUtils.putString(this, Constant.SEARCH_HISTORY_KEY, "");
                }
                break;
        }
    }

    /**
     * @Description: 搜索课程
     */
    private void searchCourse() {
        // Duplicates are found by whole entry in the comma-joined string.
        if (("," + historyBuilder).indexOf("," + input + ",") == -1) {
            //保证一个搜索内容只存储一次
            historyBuilder.append(input + ",");
            // A query is recorded only if ",input," is absent from "," + historyBuilder. With
            // "java,py," stored, "py" is skipped, but "p" is added because ",p," does not occur.
            searchList.add(input);
            searchCourseFlowLayoutAdapter.notifyDataChanged();
            if (localUserId != Constant.USERDEFAULTID) {
                //游客状态不存储历史搜索
                PreferencesUtils.putString(this, Constant.SEARCH_HISTORY_KEY, historyBuilder.toString());
            }
        }
        // The request is sent whether or not the query was new to the history.
        searchCoursePresenter.getCourseListData("1", null, input, null, null, null, 0);
        InputMethodManager m = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the focused view's window token, so some view must hold focus when this runs.
        m.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    @Override
    public void showClassListData(ClassAllEntity data) {
        //显示班级列表并且隐藏搜索记录
        searchHistoryRl.setVisibility(View.GONE);
        searchRecyclerView.setVisibility(View.VISIBLE);
        // Class-mode counterpart of showDataSuccess, filling the class adapter.
        classAdapter.setNewData(data.getEntity().getList());
        searchCancel.setText("取消");
    }

    @Override
    public void onAddClassSuccess(AddClassEntity result) {
        showShortToast(result.getMessage());
    }

    /**
     * @Description: 搜索班级
     */
    private void searchClass() {
        // Same duplicate rule as searchCourse, but the history is stored under the class key.
        if (("," + historyBuilder).indexOf("," + input + ",") == -1) {
            //保证一个搜索内容只存储一次
            historyBuilder.append(input + ",");
            searchList.add(input);
            searchCourseFlowLayoutAdapter.notifyDataChanged();
            if (localUserId != Constant.USERDEFAULTID) {
                //游客状态不存储历史搜索
                PreferencesUtils.putString(this, Constant.SEARCH_CLASS_HISTORY_KEY, historyBuilder.toString());
            }
        }
        // Requests the first page of classes matching the query.
        searchCoursePresenter.getClassAllList(input, 1);
        InputMethodManager m = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        m.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Fires before onTextChanged, which then sets search whenever the box is not empty.
        searchCancel.setText("取消");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        input = searchEdit.getText().toString();
        if (TextUtils.isEmpty(input)) {
            searchCancel.setText("取消");
        } else {
            searchCancel.setText("搜索");
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        // position indexes searchList, so tags and list must stay in the same order.
        String historyData = searchList.get(position);
        Log.i("zq", "点击标签" + historyData);
        // setText triggers onTextChanged, which updates input and switches the label to search
        // until results arrive. Tag searches are not added to history again and do not hide the
        // keyboard.
        searchEdit.setText(historyData);
        if (isSearchClass) {
            searchCoursePresenter.getClassAllList(historyData, 1);
        } else {
            searchCoursePresenter.getCourseListData("1", null, historyData, null, null, null, 0);
        }
        return true;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        if (isSearchClass) {
            // The adapter's data type depends on the mode, matching the adapter installed in
            // initData.
            List<ClassAllEntity.EntityBean.ListBean> data = adapter.getData();
            bundle.putString(Constant.CLASS_ID_KEY, String.valueOf(data.get(position).getId()));
            bundle.putString(Constant.CLASS_NAME, data.get(position).getName());
            bundle.putString(Constant.USER_HEAD_URL, data.get(position).getImageMap().getMobileUrlMap().getLarge());
            startActivity(ClassDetailsActivity.class, bundle);
        } else {
            List<CourseListEntity.EntityBean.ListBean> data = adapter.getData();
            int id = data.get(position).getId();
            String courseTypeKey = data.get(position).getCourseTypeKey();
            bundle.putInt(Constant.COURSEID, id);
            bundle.putString(Constant.COURSE_TYPE_KEY, courseTypeKey);
            bundle.putString(Constant.COURSE_IMG_KEY, data.get(position).getImageMap().getMobileUrlMap().getLarge());
            bundle.putString(Constant.COURSE_NAME, data.get(position).getCourseName());
            startActivity(CourseDetailActivity.class, bundle);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action triggers a search. Blank or whitespace-only text shows a
        // prompt instead.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (isSearchClass) {
                if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                    showShortToast("请输入要查找的班级名字");
                } else {
                    searchClass();
                }
            } else {
                if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                    showShortToast("请输入课程名字");
                } else {
                    searchCourse();
                }

            }
        }
        // Returning false leaves the editor's default handling of the action in place.
        return false;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Child clicks are registered only on classAdapter, so the item is always a class entry.
        ClassAllEntity.EntityBean.ListBean listBean = (ClassAllEntity.EntityBean.ListBean) adapter.getItem(position);
        // Guest status is read here from the stored user id, not from localUserId.
        if (PreferencesUtils.getInt(this, Constant.USERIDKEY) != Constant.USERDEFAULTID) {
            searchCoursePresenter.addClass(String.valueOf(listBean.getId()));
        } else {
            startActivity(LoginActivity.class, bundleHere);
        }
    }

    @Override
    protected void reloadActivity() {
    }
}
