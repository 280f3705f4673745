/*
 * Backs a course and class search screen with four independent requests: a filtered, paged course
 * list, the category data, a paged class search by name, and joining a class. Each method builds
 * its signed parameters through the static ParameterUtils: reset, put, read the map, sign it and
 * take its timestamp. It then hands the model's Observable to addSubscription, and its consumers
 * decide which mView state to show. Paged results treat page 1 differently from later pages: an
 * empty first page shows the empty view, while an empty later page only calls applyResult. The
 * user id read at construction is what addClass sends.
 */
package com.talrivel.newdemo.presenter;

import android.content.Context;
import android.util.Log;

import com.talrivel.newdemo.base.BasePresenter;
import com.talrivel.newdemo.constant.Address;
import com.talrivel.newdemo.contract.CourseListContract;
import com.talrivel.newdemo.entity.AddClassEntity;
import com.talrivel.newdemo.entity.ClassAllEntity;
import com.talrivel.newdemo.entity.CourseListEntity;
import com.talrivel.newdemo.entity.VocationNewEntity;
import com.talrivel.newdemo.model.CLClassificationFragmentModel;
import com.talrivel.newdemo.model.ClassAllListModel;
import com.talrivel.newdemo.model.CourseListModel;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.NetWorkUtils;
import com.talrivel.newdemo.util.ParameterUtils;
import com.talrivel.newdemo.util.PreferencesUtils;

import io.reactivex.functions.Consumer;

import java.util.TreeMap;

public class SearchCoursePresenter extends BasePresenter<CourseListContract.View> implements CourseListContract.Presenter{
    /**
     * Serves only the course list; categories and classes use the two models declared further
     * down.
     */
    private final CourseListModel courseListModel=new CourseListModel();

    private final Context mContext;
    /**
     * Set once when the presenter is built, so a user id stored later is not seen by this
     * instance.
     */
    private final String userId;

    public SearchCoursePresenter(Context context){
        this.mContext = context;
        // The stored int is turned into text, e.g. 42 becomes "42", ready for the parameters of
        // addClass.
        userId = String.valueOf(PreferencesUtils.getInt(context, Constant.USERIDKEY));
    }

    /**
     * Supplies the category data for getVocationData.
     */
    private final CLClassificationFragmentModel clClassificationFragmentModel = new CLClassificationFragmentModel();
    @Override
    public void getCourseListData(String currentPage, String orderType, String courseName, String subjectIds, String year, String courseTypeKey,int courseCategory) {
        ParameterUtils.resetParams();
        ParameterUtils.putParams("currentPage", currentPage);
        // Parsed after currentPage is already put but before any request is made: a non-numeric
        // page such as "abc" throws NumberFormatException here, and nothing is subscribed. The
        // resulting int is captured by the consumer to choose the first-page or later-page branch.
        int page = Integer.parseInt(currentPage);
        // Only non-null filters enter the signed map, while the model call below receives all of
        // them, nulls included.
        if (orderType != null) {
            ParameterUtils.putParams("orderType", orderType);
        }
        if (courseName != null) {
            ParameterUtils.putParams("courseName", courseName);
        }
        if (subjectIds != null) {
            ParameterUtils.putParams("subjectIds", subjectIds);
        }
        if (year != null) {
            ParameterUtils.putParams("year", year);
        }
        if (courseTypeKey != null) {
            ParameterUtils.putParams("courseTypeKey", courseTypeKey);
        }
        // Zero leaves the category out of the signed map, yet the call below still passes
        // String.valueOf(courseCategory), so 0 is sent as "0".
        if(courseCategory != 0){
            ParameterUtils.putParams("courseCategory", String.valueOf(courseCategory));
        }
        TreeMap<String, String> paramsMap = ParameterUtils.getParamsMap();
        addSubscription(courseListModel.getCourseListData(Address.AUTHORIZATION_CODE,
                ParameterUtils.getSign(paramsMap),
                paramsMap.get(Constant.TIME_STAMP),currentPage,orderType,courseName,subjectIds,year,courseTypeKey,String.valueOf(courseCategory))
                .subscribe(new Consumer<CourseListEntity>() {
                    @Override
                    public void accept(CourseListEntity courseListEntity) throws Exception {
                        // A success without an entity falls through to showDataError with the
                        // server message.
                        if (courseListEntity.isSuccess() && courseListEntity.getEntity() != null) {
                            mView.showContentView();
                            // With page 1 and an empty or missing list, the screen shows the empty
                            // view. With page 3 and the same response, it only calls applyResult
                            // and keeps whatever items are already shown.
                            if (page == 1) {
                                if (null != courseListEntity.getEntity().getList() && !courseListEntity.getEntity().getList().isEmpty()) {
                                    mView.showDataSuccess(courseListEntity);
                                } else {
                                    mView.showEmptyView("没有相应的课程,请稍后再来");
                                }
                            } else {
                                if (null != courseListEntity.getEntity().getList() && !courseListEntity.getEntity().getList().isEmpty()) {
                                    mView.showDataSuccess(courseListEntity);
                                } else {
                                    mView.applyResult();
                                }
                            }
                        } else {
                            mView.showDataError(courseListEntity.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("zqerror", "获取课程列表---课程数据异常:" + throwable.getMessage());

                        // Any thrown error, whether from the network or from parsing, leads to the
                        // retry view.
                        mView.showRetryView();
                    }
                }));

    }

    @Override
    public void getVocationData() {
        ParameterUtils.resetParams();
        ParameterUtils.noParams();
        TreeMap<String, String> paramsMap = ParameterUtils.getParamsMap();
        addSubscription(clClassificationFragmentModel.getVocationData(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(paramsMap), paramsMap.get(Constant.TIME_STAMP))
                .subscribe(new Consumer<VocationNewEntity>() {
                    @Override
                    public void accept(VocationNewEntity vocationNewEntity) throws Exception {
                        // Category data is handed over as it is; on success it does not change the
                        // loading or content state.
                        if (vocationNewEntity.getSuccess()) {
                            mView.showVocationData(vocationNewEntity);
                        } else {
                            mView.showDataError(vocationNewEntity.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("zqerror", "获取课程列表---分类数据异常:" + throwable.getMessage());
                        // A lost connection shows a message; any other error just restores the
                        // content view so the list screen stays usable.
                        if (!NetWorkUtils.isNetConnected(mContext)) {
                            mView.showDataError("没有网络连接,请检查网络!");
                        } else {
                            mView.showContentView();
                        }
                    }
                }));
    }


    /**
     * Serves both the class search and joining a class.
     */
    private final ClassAllListModel classAllListModel=new ClassAllListModel();
    /**
     * 获取班级列表
     * @param title
     * @param currentPage
     */
    @Override
    public void getClassAllList(String title, int currentPage) {
        //1.构造参数
        ParameterUtils.resetParams();
        // The title is put without a null check, unlike the optional filters in getCourseListData.
        ParameterUtils.putParams("className",title);
        ParameterUtils.putParams("currentPage",String.valueOf(currentPage));
        TreeMap<String,String> paramsMap=ParameterUtils.getParamsMap();
        addSubscription(classAllListModel.getClassAllList(Address.AUTHORIZATION_CODE,ParameterUtils.getSign(paramsMap),paramsMap.get(Constant.TIME_STAMP),title,currentPage)
        .subscribe(new Consumer<ClassAllEntity>() {
            @Override
            public void accept(ClassAllEntity classAllEntity) throws Exception {
                // A non-empty list is shown. A missing entity or a missing or empty list on a later page only ends loading. A
                // missing or empty list on page 1 shows the empty view.
                if (classAllEntity.isSuccess() && classAllEntity.getEntity() != null && classAllEntity.getEntity().getList() != null && classAllEntity.getEntity().getList().size() != 0) {
                    // On a hit the data is set before the content view is shown, and applyResult
                    // then ends loading.
                    mView.showClassListData(classAllEntity);
                    mView.showContentView();
                    mView.applyResult();
                } else if (classAllEntity.isSuccess() && (classAllEntity.getEntity() == null || classAllEntity.getEntity().getList() == null || classAllEntity.getEntity().getList().size() == 0) && currentPage != 1) {
                    mView.applyResult();
                } else if (classAllEntity.isSuccess() && (classAllEntity.getEntity() == null || classAllEntity.getEntity().getList() == null || classAllEntity.getEntity().getList().size() == 0) && currentPage == 1) {
                    mView.showEmptyView("没有找到对应的班级");
                    mView.applyResult();
                } else {
                    mView.showDataError(classAllEntity.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Both paths call applyResult, so loading ends whether the cause is a lost
                // connection or another error.
                if (!NetWorkUtils.isNetConnected(mContext)) {
                    mView.showNetErrorView();
                    mView.applyResult();
                } else {
                    Log.e("zqerror", "获取查找班级列表异常:" + throwable.getMessage());
                    mView.showRetryView();
                    mView.applyResult();
                }
            }
        }));
    }

    /**
     * 班级加入
     * @param classId
     */
    @Override
    public void addClass(String classId) {
        ParameterUtils.resetParams();
        // Sends the user id captured in the constructor, so the join is for the user stored when
        // this presenter was built.
        ParameterUtils.putParams("userId", userId);
        ParameterUtils.putParams("classId", classId);
        TreeMap<String, String> paramsMap = ParameterUtils.getParamsMap();
        addSubscription(classAllListModel.addClass(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(paramsMap), paramsMap.get(Constant.TIME_STAMP), userId, classId)
        .subscribe(new Consumer<AddClassEntity>() {
            @Override
            public void accept(AddClassEntity addClassEntity) throws Exception {
                // The entity goes to onAddClassSuccess only on success; otherwise the server
                // message is shown.
                if (addClassEntity.isSuccess()) {
                    mView.onAddClassSuccess(addClassEntity);
                } else {
                    mView.showDataError(addClassEntity.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A thrown error restores the content view and is logged, without any message to
                // the user.
                mView.showContentView();
                Log.e("zqerror", "加入班级异常:" + throwable.getMessage());
            }
        }));

    }
}
