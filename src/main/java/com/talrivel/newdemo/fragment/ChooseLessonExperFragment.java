/*
 * Shows a list of teachers, each row with a name and a career, filled by one server request made
 * each time the view is created. The request map comes from ParameterUtils, is signed, is sent on
 * the io scheduler and is answered on the main thread. A successful, non-empty reply replaces the
 * adapter's data, while an empty, unsuccessful or failed reply shows the empty_expert_detail
 * layout. The subscription is kept so that onDestroyView can dispose of it, and a reply that
 * arrives later never reaches the view.
 */
package com.talrivel.newdemo.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.constant.Address;
import com.talrivel.newdemo.entity.TeacherEntity;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.ParameterUtils;
import com.talrivel.newdemo.util.RetrofitUtil;

import java.util.ArrayList;
import java.util.TreeMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The famous teachers (TeacherActivity): a list loaded from the server; an empty list shows
 * empty_expert_detail.
 */
public class ChooseLessonExperFragment extends Fragment {

    /**
     * Created in onCreateView; the request callbacks write to it.
     */
    private BaseQuickAdapter<TeacherEntity.EntityBean, BaseViewHolder> adapter;
    /**
     * The pending teacher request, disposed of when the view is destroyed.
     */
    private Disposable request;

    /**
     * Takes no arguments; the fragment needs nothing from its host.
     */
    public static ChooseLessonExperFragment getInstance() {
        return new ChooseLessonExperFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root is the RecyclerView itself, so it is cast directly and returned as the
        // fragment's view.
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_choose_lesson_exper, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with an empty list; a successful reply replaces it through
        // setNewData.
        adapter = new BaseQuickAdapter<TeacherEntity.EntityBean, BaseViewHolder>(R.layout.item_choose_lesson_exper, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, TeacherEntity.EntityBean item) {
                helper.setText(R.id.item_teacher_name, item.getTeacherName());
                helper.setText(R.id.item_teacher_career, item.getCareer());
            }
        };
        recyclerView.setAdapter(adapter);
        // Called from onCreateView, so each time the view is rebuilt the list is requested again.
        loadTeachers(recyclerView);
        return recyclerView;
    }

    private void loadTeachers(RecyclerView recyclerView) {
        // The map read after these two calls is both the input to the signature and the source of
        // the timestamp sent.
        ParameterUtils.resetParams();
        ParameterUtils.noParams();
        TreeMap<String, String> paramsMap = ParameterUtils.getParamsMap();
        request = RetrofitUtil.getDemoApi().getTeacherList(Address.AUTHORIZATION_CODE, ParameterUtils.getSign(paramsMap),
                paramsMap.get(Constant.TIME_STAMP))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(teacherEntity -> {
                    if (teacherEntity.isSuccess() && teacherEntity.getEntity() != null && !teacherEntity.getEntity().isEmpty()) {
                        adapter.setNewData(teacherEntity.getEntity());
                    } else {
                        // The RecyclerView is passed as the parent the empty layout is inflated
                        // into.
                        adapter.setEmptyView(R.layout.empty_expert_detail, recyclerView);
                    }
                }, throwable -> {
                    Log.e("zqerror", "获取名师列表异常:" + throwable.getMessage());
                    adapter.setEmptyView(R.layout.empty_expert_detail, recyclerView);
                });
    }

    @Override
    public void onDestroyView() {
        // Disposed of before the base class tears the view down, so no callback writes to the
        // adapter or the view afterwards.
        if (request != null) {
            request.dispose();
        }
        super.onDestroyView();
    }
}
