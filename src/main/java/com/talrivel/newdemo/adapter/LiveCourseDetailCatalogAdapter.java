/*
 * Builds a two-level course catalog list with chapter rows and program rows. Each row shows its
 * name, a time range and a status button. The button's text and style come from the item's live
 * play state. A tap asks the hosting LiveDetailNewAct to log in when no user is stored. Otherwise
 * it stores the catalog id on that activity, requests a play code through its presenter and posts
 * a sticky QaEvent when the item has material. The click handlers cast mContext to
 * LiveDetailNewAct, so the list must be shown inside that activity.
 */
package com.talrivel.newdemo.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.entity.LiveCourseDetailCatalogEntity;
import com.talrivel.newdemo.entity.QaEvent;
import com.talrivel.newdemo.main.LiveDetailNewAct;
import com.talrivel.newdemo.util.Constant;
import com.talrivel.newdemo.util.PreferencesUtils;
import com.talrivel.newdemo.util.TimeUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifImageView;

/**
 * Chapters and their child programs sit in one flat list, and each item's getItemType picks
 * TYPE_CHAPTER or TYPE_PROGRAM, which selects both the layout and the branch taken in convert.
 */
public class LiveCourseDetailCatalogAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int TYPE_CHAPTER = 0;
    public static final int TYPE_PROGRAM = 1;
    public Context context;

    /**
     * Only types 0 and 1 get a layout here, so every item in the data list must report one of
     * those two values.
     */
    public LiveCourseDetailCatalogAdapter(List<MultiItemEntity> data, Context mContext) {
        super(data);
        addItemType(TYPE_CHAPTER, R.layout.item_live_course_detail_catalog_chapter);
        addItemType(TYPE_PROGRAM, R.layout.item_live_course_detail_catalog_program);
        context = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Each case casts the item to the entity class of its type, so an item whose getItemType
        // disagrees with its class fails with a ClassCastException.
        switch (helper.getItemViewType()) {
            case TYPE_CHAPTER:
                final LiveCourseDetailCatalogEntity.EntityBean itemCharter = (LiveCourseDetailCatalogEntity.EntityBean) item;
                helper.setText(R.id.tv_live_course_charter_name, itemCharter.getCatalogName());
                helper.setText(R.id.tv_live_course_charter_time, TimeUtils.getTimeType(itemCharter.getLessonStartTime(), itemCharter.getLessonEndTime()));
                TextView joinBtn = helper.getView(R.id.tv_joinBtn);
                // Rows are recycled, so the button is made visible again before the state and
                // material checks below may hide it.
                joinBtn.setVisibility(View.VISIBLE);
                // Puts back the layout's background and text colour before the state branch.
                // Without this, a row first bound in state 2 would keep its blue style when
                // rebound in state 1, which sets only text.
                restoreLayoutStyle(joinBtn);
                RelativeLayout item_layout_chapter = helper.getView(R.id.item_layout_chapter);
                // The listener sits on the whole row, so a tap anywhere on it, not just on the
                // button, starts the flow.
                item_layout_chapter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A stored id equal to USERDEFAULTID means nobody is logged in, so only
                        // the activity's login flow runs.
                        int userId = PreferencesUtils.getInt(mContext,  Constant.USERIDKEY);
                        if(userId == Constant.USERDEFAULTID){
                            ((LiveDetailNewAct) mContext).login();
                            return;
                        }
                        // Only a chapter without a child list is playable itself; a chapter with
                        // children does nothing after the login check, and its programs handle
                        // taps in their own rows.
                        if (itemCharter.getChildCourseCatalogList() == null) {
                            ((LiveDetailNewAct) mContext).catalogId = itemCharter.getId();
                            ((LiveDetailNewAct) mContext).presenter.getVideoPlayCode("" + itemCharter.getCourseId(), "" + itemCharter.getId(), "" + itemCharter.getCourseId() , "" + "0");
                            if(itemCharter.getMaterial()!=null) {
                                // Sticky posting keeps the last QaEvent, so a subscriber that
                                // registers after the tap still receives the chapter id, teacher
                                // id and question flag.
                                EventBus.getDefault().postSticky(new QaEvent(itemCharter.getId(), itemCharter.getMaterial().getTeacherId(),itemCharter.getMaterial().isTeacherQuestion()));
                            }
                        }
                    }
                });

                // States map as: 1 is live (text only), 2 not started (blue), 3 with replay 1 is
                // replay (gray), 3 otherwise ended (gray), 4 early entry (blue), and any other
                // value hides the button. For example, state 3 with replay 0 fails the third test
                // and lands in the fourth.
                int livePlayStatus = itemCharter.getLivePlayState();
                if (livePlayStatus == 1) {
                    // State 1 changes only the text, so the button keeps the layout style restored
                    // above.
                    joinBtn.setText("正在直播");
                } else if (livePlayStatus == 2) {
                    joinBtn.setText("未开始");
                    joinBtn.setBackgroundResource(R.drawable.main_new_topin_btn_blue);
                    joinBtn.setTextColor(mContext.getResources().getColor(R.color.main_color));
                } else if (livePlayStatus == 3 && itemCharter.getReplay() == 1) {
                    joinBtn.setText("看回放");
                    joinBtn.setBackgroundResource(R.drawable.main_new_topin_btn_gray);
                    joinBtn.setTextColor(mContext.getResources().getColor(R.color.col_A9ABAE));
                } else if (livePlayStatus == 3) {
                    joinBtn.setText("已结束");
                    joinBtn.setBackgroundResource(R.drawable.main_new_topin_btn_gray);
                    joinBtn.setTextColor(mContext.getResources().getColor(R.color.col_A9ABAE));
                } else if (livePlayStatus == 4) {
                    joinBtn.setText("提前进入");
                    joinBtn.setBackgroundResource(R.drawable.main_new_topin_btn_blue);
                    joinBtn.setTextColor(mContext.getResources().getColor(R.color.main_color));
                } else {
                    joinBtn.setVisibility(View.GONE);
                }
                // Runs after the state branch, so missing material hides the button whatever the
                // state is.
                if(itemCharter.getMaterial()==null){
                    helper.setVisible(R.id.tv_joinBtn,false);
                }


                break;
            case TYPE_PROGRAM:
                // Program rows also show a two-digit serial number, or, while live, an animated
                // indicator in its place.
                final LiveCourseDetailCatalogEntity.EntityBean.ChildCourseCatalogListBean itemProgram = (LiveCourseDetailCatalogEntity.EntityBean.ChildCourseCatalogListBean) item;
                helper.setText(R.id.tv_live_course_program_name, itemProgram.getCatalogName());
                helper.setText(R.id.tv_live_course_program_time, TimeUtils.getTimeType(itemProgram.getLessonStartTime(), itemProgram.getLessonEndTime()));
                int livePlayStatus1 = itemProgram.getLivePlayState();
                final TextView serialNumberTv = helper.getView(R.id.tv_serial_number);
                // A recycled row may come from a live or a hidden-button row: start from the shown state.
                serialNumberTv.setVisibility(View.VISIBLE);
                // The gif and the button are reset too, because the state-1 and no-material
                // branches below hide them on earlier binds.
                helper.getView(R.id.gif_live_is_now).setVisibility(View.GONE);
                helper.setVisible(R.id.tv_joinBtn, true);
                // Sort is zero-based: sort 0 shows 01, sort 8 shows 09, and sort 99 shows 100,
                // since %02d only pads and never truncates.
                serialNumberTv.setText(String.format("%02d", itemProgram.getSort()+1));
                // Hiding happens before the state branch here; those branches only restyle or
                // hide, so a hidden button stays hidden.
                if(itemProgram.getMaterial()==null){
                    helper.setVisible(R.id.tv_joinBtn,false);
                }
                TextView joinBtn1 = helper.getView(R.id.tv_joinBtn);
                // Same style reset as for chapter rows, for the same recycling reason.
                restoreLayoutStyle(joinBtn1);
                RelativeLayout item_layout_program = helper.getView(R.id.item_layout_program);
                // Unlike a chapter, a program row always requests a play code once the user is
                // logged in.
                item_layout_program.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        int userId = PreferencesUtils.getInt(mContext,  Constant.USERIDKEY);
                        if(userId == Constant.USERDEFAULTID){
                            ((LiveDetailNewAct) mContext).login();
                            return;
                        }
                        ((LiveDetailNewAct) mContext).catalogId = itemProgram.getId();
                        ((LiveDetailNewAct) mContext).presenter.getVideoPlayCode("" + itemProgram.getCourseId(), "" + itemProgram.getId(), "" + itemProgram.getCourseId() , "" + "0");
                        // Without material there is no teacher data, so no QaEvent is posted.
                        if(itemProgram.getMaterial()!=null) {
                            EventBus.getDefault().postSticky(new QaEvent(itemProgram.getId(), itemProgram.getMaterial().getTeacherId(), itemProgram.getMaterial().isTeacherQuestion()));
                        }
                    }
                });
                GifImageView gif_live_is_now = helper.getView(R.id.gif_live_is_now);
                // While live, the serial number is hidden and cleared and the gif is shown; the
                // resets at the top of this case undo this when the row is rebound in another
                // state.
                if (livePlayStatus1 == 1) {
                    joinBtn1.setText("正在直播");
                    serialNumberTv.setVisibility(View.GONE);
                    gif_live_is_now.setVisibility(View.VISIBLE);
                    serialNumberTv.setText("");
                } else if (livePlayStatus1 == 2) {
                    joinBtn1.setText("未开始");
                    joinBtn1.setBackgroundResource(R.drawable.main_new_topin_btn_blue);
                    joinBtn1.setTextColor(mContext.getResources().getColor(R.color.main_color));
                } else if (livePlayStatus1 == 3 && itemProgram.getReplay() == 1) {
                    joinBtn1.setText("看回放");
                    joinBtn1.setBackgroundResource(R.drawable.main_new_topin_btn_gray);
                    joinBtn1.setTextColor(mContext.getResources().getColor(R.color.col_A9ABAE));
                } else if (livePlayStatus1 == 3) {
                    joinBtn1.setText("已结束");
                    joinBtn1.setBackgroundResource(R.drawable.main_new_topin_btn_gray);
                    joinBtn1.setTextColor(mContext.getResources().getColor(R.color.col_A9ABAE));
                } else if (livePlayStatus1 == 4) {
                    joinBtn1.setText("提前进入");
                    joinBtn1.setBackgroundResource(R.drawable.main_new_topin_btn_blue);
                    joinBtn1.setTextColor(mContext.getResources().getColor(R.color.main_color));
                } else {
                    joinBtn1.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Keeps the button's layout background and text colour from its first bind and puts them
     * back on later binds, so a recycled row starts from the layout's own style.
     */
    private void restoreLayoutStyle(TextView btn) {
        // The saved pair is stored as a view tag keyed by the button's id, so it travels with the
        // recycled view, not with the data item.
        Object[] saved = (Object[]) btn.getTag(R.id.tv_joinBtn);
        // The first call sees the button straight from inflation, before any state branch restyles
        // it, so it stores the layout's own style and returns with nothing to restore.
        if (saved == null) {
            btn.setTag(R.id.tv_joinBtn, new Object[]{btn.getBackground(), btn.getTextColors()});
            return;
        }
        // Later calls reapply the same Drawable and ColorStateList objects that the layout
        // originally created.
        btn.setBackground((Drawable) saved[0]);
        btn.setTextColor((ColorStateList) saved[1]);
    }

    private String getTime(String lessonStartTime, String lessonEndTime) {
        if (!TextUtils.isEmpty(lessonStartTime) && !TextUtils.isEmpty(lessonEndTime)) {
            String[] nowSplite = lessonStartTime.split(" "); //日期和时间
            String[] nextSplite = lessonEndTime.split(" ");
            String[] nowSplite1 = nowSplite[0].split("-"); //日期
            String[] nextSplite1 = nextSplite[0].split("-");
            String[] nowSplite2 = nowSplite[1].split(":"); //时间
            String[] nextSplite2 = nextSplite[1].split(":");
            return nowSplite1[1] + "月" + nowSplite1[2] + "日 " + nowSplite2[0] + ":" + nowSplite2[1] + "-" +
                    nextSplite1[1] + "月" + nextSplite1[2] + "日 " + nextSplite2[0] + ":" + nextSplite2[1];
        }
        return "";
    }
}
