/*
 * Maps the app's subscriber classes to fixed lists of their event-handler methods, so greenrobot
 * EventBus can find handlers by table lookup instead of scanning each class for annotations by
 * reflection. The static initializer builds one SimpleSubscriberInfo per class and hands each to
 * putIndex, which files it in a single shared map keyed by that class. Each entry lists a
 * handler's method name, the event type it accepts, its delivery thread, and optionally its
 * priority and stickiness. When a class is registered, EventBus calls getSubscriberInfo with it
 * and reads the stored entry. The table only works while it matches the named methods' names and
 * parameter types.
 */
package com.zaltavex.easyconvey;

import android.os.Message;

import com.bokecc.ccsskt.example.activity.AssistantActivity;
import com.bokecc.ccsskt.example.activity.DirectionActivity;
import com.bokecc.ccsskt.example.activity.InspectorActivity;
import com.bokecc.ccsskt.example.activity.ListActivity;
import com.bokecc.ccsskt.example.activity.NamedActivity;
import com.bokecc.ccsskt.example.activity.NamedCountActivity;
import com.bokecc.ccsskt.example.activity.SettingActivity;
import com.bokecc.ccsskt.example.activity.StudentActivity;
import com.bokecc.ccsskt.example.activity.TeacherActivity;
import com.bokecc.ccsskt.example.activity.ValidateActivity;
import com.bokecc.ccsskt.example.entity.MyEBEvent;
import com.bokecc.ccsskt.example.fragment.LectureFragment;
import com.bokecc.sskt.base.bean.CCUser;
import com.talrivel.newdemo.activity.AudioLocalPlayActivity;
import com.talrivel.newdemo.activity.AudioPlayActivity;
import com.talrivel.newdemo.activity.CourseDetailActivity;
import com.talrivel.newdemo.activity.CourseExamActivity;
import com.talrivel.newdemo.activity.DocDetailActivity;
import com.talrivel.newdemo.activity.DownloadSelectActivity;
import com.talrivel.newdemo.activity.DownloadedNewActivity;
import com.talrivel.newdemo.activity.DownloadingActivity;
import com.talrivel.newdemo.activity.ExpertDetailActivity;
import com.talrivel.newdemo.activity.ForgetPwdActivity;
import com.talrivel.newdemo.activity.GuideChooseLessonActivity;
import com.talrivel.newdemo.activity.H5Activity;
import com.talrivel.newdemo.activity.LoginActivity;
import com.talrivel.newdemo.activity.LoginByPhoneActivity;
import com.talrivel.newdemo.activity.MainActivity;
import com.talrivel.newdemo.activity.MyMemberActivity;
import com.talrivel.newdemo.activity.OpenMemberActivity;
import com.talrivel.newdemo.activity.PersonalCenterActivity;
import com.talrivel.newdemo.activity.SubmitOrderActivity;
import com.talrivel.newdemo.activity.SureOrderActivity;
import com.talrivel.newdemo.base.BaseActivity;
import com.talrivel.newdemo.base.BaseFragment;
import com.talrivel.newdemo.community.fragment.ClassAllListFragment;
import com.talrivel.newdemo.community.fragment.ClassHotFragment;
import com.talrivel.newdemo.community.fragment.ClassMyFragment;
import com.talrivel.newdemo.course96k.LocalAudioPlayActivity;
import com.talrivel.newdemo.course96k.Message.DownloadMessage;
import com.talrivel.newdemo.course96k.MoveNextEvent;
import com.talrivel.newdemo.entity.AddRecordTimeEntity;
import com.talrivel.newdemo.entity.AudioCheckEvent;
import com.talrivel.newdemo.entity.AudioCheckedPlayEvent;
import com.talrivel.newdemo.entity.AudioPayEvent;
import com.talrivel.newdemo.entity.AutoPlayEvent;
import com.talrivel.newdemo.entity.CheckDownloadEvent;
import com.talrivel.newdemo.entity.CheckExamEvent;
import com.talrivel.newdemo.entity.CheckFaceEvent;
import com.talrivel.newdemo.entity.ClosePageEvent;
import com.talrivel.newdemo.entity.CourseAudioMessage;
import com.talrivel.newdemo.entity.CourseDetailToOtherMessage;
import com.talrivel.newdemo.entity.CourseFrgToAcMessage;
import com.talrivel.newdemo.entity.CourseMediaMessage;
import com.talrivel.newdemo.entity.CourseMessage;
import com.talrivel.newdemo.entity.DirectoryMessage;
import com.talrivel.newdemo.entity.LiveResultEvent;
import com.talrivel.newdemo.entity.LoginEvent;
import com.talrivel.newdemo.entity.MyClassListRefreshEvent;
import com.talrivel.newdemo.entity.QaEvent;
import com.talrivel.newdemo.entity.RefreshCourseFeedBackEvent;
import com.talrivel.newdemo.entity.ThirdLoginEvent;
import com.talrivel.newdemo.entity.UpdateQusEvent;
import com.talrivel.newdemo.exam.acticity.ExamAnalysisActivity;
import com.talrivel.newdemo.exam.acticity.ExamBeginAcitivity;
import com.talrivel.newdemo.exam.acticity.ExamRealTopicTestActivity;
import com.talrivel.newdemo.exam.entity.DataEvent;
import com.talrivel.newdemo.exam.entity.ExamAnswerEntity;
import com.talrivel.newdemo.exam.entity.ExamEvalMsg;
import com.talrivel.newdemo.exam.entity.ExamFillInMessage;
import com.talrivel.newdemo.exam.entity.ExamMultiOptionEntity;
import com.talrivel.newdemo.exam.entity.ExamNormalAnswerMessage;
import com.talrivel.newdemo.exam.entity.ExamSubAnswerMessage;
import com.talrivel.newdemo.exam.entity.ExamSubCountMessage;
import com.talrivel.newdemo.exam.entity.ExamSubOptionMessage;
import com.talrivel.newdemo.exam.fragment.ExamContentFragment;
import com.talrivel.newdemo.fragment.CourseDetailDirectoryFragment;
import com.talrivel.newdemo.fragment.CourseDetailFeedbackFragment;
import com.talrivel.newdemo.fragment.CourseDetailFragment;
import com.talrivel.newdemo.fragment.DownloadFragment;
import com.talrivel.newdemo.fragment.ForgetPwdFragmentThree;
import com.talrivel.newdemo.fragment.ForgetPwdFragmentTwo;
import com.talrivel.newdemo.fragment.LiveInteractiveFragment;
import com.talrivel.newdemo.fragment.MeFragment;
import com.talrivel.newdemo.fragment.StudyFragment;
import com.talrivel.newdemo.main.ClassroomLiveDetailActivity;
import com.talrivel.newdemo.main.ClassroomLiveFeedbackFragment;
import com.talrivel.newdemo.main.ExamMainNewFragment;
import com.talrivel.newdemo.main.LiveDetailNewAct;
import com.talrivel.newdemo.service.CourseAudioPlayService;
import com.talrivel.newdemo.service.SendMessage;
import com.talrivel.newdemo.service.WebSocketService;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Implements the EventBus index interface, so it takes effect once an instance is added to an
 * EventBus builder's index list. Each SimpleSubscriberInfo below passes true as its second
 * argument, which lets the finder go on to the subscriber's superclasses and look each one up here
 * in turn.
 */
public class MyEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber Class, so a subclass and its superclass each need their own
     * entry to be found. It is written only while the class initializes and only read after that.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // A plain HashMap holds the table; no ordering among entries matters, because lookups go
        // only by class.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Each SubscriberMethodInfo created with three arguments gets priority 0 and is not
        // sticky. ThreadMode.MAIN means EventBus calls the handler on the Android main thread,
        // whatever thread posted the event.
        putIndex(new SimpleSubscriberInfo(ForgetPwdFragmentTwo.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("getForgetFragmentOneData", Message.class, ThreadMode.MAIN),
        }));

        // The same ThirdLoginEvent handler name and type is also listed for LoginActivity, so one
        // posted ThirdLoginEvent reaches whichever of the two screens is registered.
        putIndex(new SimpleSubscriberInfo(LoginByPhoneActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onThirdLoginEvent", ThirdLoginEvent.class, ThreadMode.MAIN),
        }));

        // MyEBEvent handlers named onInteractEvent appear in many classes of the classroom example
        // package; a single posted MyEBEvent is delivered to every one of them that is currently
        // registered.
        putIndex(new SimpleSubscriberInfo(DirectionActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onInteractEvent", MyEBEvent.class, ThreadMode.MAIN),
        }));

        // getShareInfo is sticky, taking the form (name, type, MAIN, 0, true), that is priority 0
        // and sticky true. When this activity registers, it is handed the most recent
        // CourseDetailToOtherMessage posted with postSticky, even if that post happened earlier.
        putIndex(new SimpleSubscriberInfo(DocDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("getAudioServiceMsg", CourseAudioMessage.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("getAudioServiceData", Message.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("getShareInfo", CourseDetailToOtherMessage.class, ThreadMode.MAIN, 0, true),
        }));

        // Sticky on android.os.Message: on registration this fragment is handed the last Message
        // sent by postSticky, whatever it was meant for. Any check of what that Message carries
        // has to happen inside updateUserInfo.
        putIndex(new SimpleSubscriberInfo(MeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateUserInfo", Message.class, ThreadMode.MAIN, 0, true),
        }));

        // Listed as a separate entry rather than inherited, because the lookup key is the exact
        // class.
        putIndex(new SimpleSubscriberInfo(NamedCountActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onInteractEvent", MyEBEvent.class, ThreadMode.MAIN),
        }));

        // Two handlers share the name onInteractEvent and are told apart only by parameter type,
        // CCUser versus MyEBEvent. EventBus resolves each by name and type, so changing either
        // parameter type here without changing the method breaks that lookup.
        putIndex(new SimpleSubscriberInfo(AssistantActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onInteractEvent", CCUser.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onInteractEvent", MyEBEvent.class, ThreadMode.MAIN),
        }));

        // Receives every posted android.os.Message while registered; EventBus does not filter
        // Messages by their contents.
        putIndex(new SimpleSubscriberInfo(PersonalCenterActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("getChangeUserInfoMsg", Message.class, ThreadMode.MAIN),
        }));

        // Three handlers, one per event type, so each post reaches at most one of them here. The
        // Message handler fires on any posted Message.
        putIndex(new SimpleSubscriberInfo(LocalAudioPlayActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("getAudioServiceMsg", CourseAudioMessage.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("getAudioServiceData", Message.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMoveNextEvent", MoveNextEvent.class, ThreadMode.MAIN),
        }));

        // LoginEvent is also handled by onLoginRefresh in ClassAllListFragment,
        // ExamMainNewFragment and ClassMyFragment, so a single LoginEvent post refreshes every one
        // of them that is registered.
        putIndex(new SimpleSubscriberInfo(ClassHotFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoginRefresh", LoginEvent.class, ThreadMode.MAIN),
        }));

        // Two sticky handlers, for DirectoryMessage and CourseDetailToOtherMessage, let the
        // fragment pick up data posted before it registered. The other four are normal handlers
        // and see only posts made while it is registered.
        putIndex(new SimpleSubscriberInfo(CourseDetailDirectoryFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("getParentActivityData", DirectoryMessage.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("getShareInfo", CourseDetailToOtherMessage.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("changeDirUI", Message.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateQus", UpdateQusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCheckExamEvent", CheckExamEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("getDetailInfoIsBuy", CourseFrgToAcMessage.class, ThreadMode.MAIN),
        }));

        // updateList and updateRecordDuration both take Message, so every posted Message invokes
        // both of them; nothing in this table decides which one a given Message is for.
        putIndex(new SimpleSubscriberInfo(ClassroomLiveDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateList", Message.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLiveResult", LiveResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateRecordDuration", Message.class, ThreadMode.MAIN),
        }));

        // onQaEvent is sticky as well, so a QaEvent posted sticky before this fragment registers
        // is still delivered to it on registration.
        putIndex(new SimpleSubscriberInfo(LiveInteractiveFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateQus", UpdateQusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("getParentActivityData", DirectoryMessage.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("getDirCatalogId", Message.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("getShareInfo", CourseDetailToOtherMessage.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onQaEvent", QaEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // DownloadMessage handlers are sticky in every class listed here, so a screen that opens
        // mid-download at once receives the last sticky download update.
        putIndex(new SimpleSubscriberInfo(DownloadedNewActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("getDownloadServiceEvent", DownloadMessage.class, ThreadMode.MAIN, 0, true),
        }));

        // Sticky Message handler, matching SureOrderActivity's entry, so the last sticky-posted
        // Message reaches whichever order screen registers.
        putIndex(new SimpleSubscriberInfo(SubmitOrderActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("wechatPayEvent", Message.class, ThreadMode.MAIN, 0, true),
        }));

        // Mixes one sticky handler, for DownloadMessage, with two normal ones. Only the download
        // handler is replayed on registration.
        putIndex(new SimpleSubscriberInfo(AudioLocalPlayActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("getDownloadServiceEvent", DownloadMessage.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("getLocalAudioServiceData", Message.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("getAudioServiceMsg", CourseAudioMessage.class, ThreadMode.MAIN),
        }));

        // updateAgain on Message recurs in ExpertDetailActivity, MyMemberActivity and
        // OpenMemberActivity, so a single Message post invokes it in each of them that is
        // registered.
        putIndex(new SimpleSubscriberInfo(CourseDetailFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateAgain", Message.class, ThreadMode.MAIN),
        }));

        // Base-class entry. A subclass's own entry, with checkSuperclass true, leads the finder
        // here as well, so these inherited handlers are found for it. updateUserInfoLoginAfater is
        // sticky while updateUserInfo is not, and both take Message, so a sticky-posted Message
        // reaches both: the sticky one even after a late registration, the other only if it was
        // registered at the time of the post.
        putIndex(new SimpleSubscriberInfo(BaseFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateUserInfo", Message.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateUserInfoLoginAfater", Message.class, ThreadMode.MAIN, 0, true),
        }));

        // Same updateAgain signature as the course detail fragment; EventBus ties the pair only
        // through the shared Message type.
        putIndex(new SimpleSubscriberInfo(ExpertDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateAgain", Message.class, ThreadMode.MAIN),
        }));

        // Identical in handlers and flags to ClassroomLiveFeedbackFragment's entry, so an edit to
        // one feedback fragment's handlers likely needs the same edit in the other.
        putIndex(new SimpleSubscriberInfo(CourseDetailFeedbackFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("getShareInfo", CourseDetailToOtherMessage.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("getParentActivityData", DirectoryMessage.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("refreshEvent", RefreshCourseFeedBackEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("updateQus", UpdateQusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("getDirCatalogId", Message.class, ThreadMode.MAIN),
        }));

        // updateList on Message also appears in both live detail classes; a Message posted for one
        // of them reaches this activity too if it is registered.
        putIndex(new SimpleSubscriberInfo(ExamRealTopicTestActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateList", Message.class, ThreadMode.MAIN),
        }));

        // Sticky download listener, like the download activities.
        putIndex(new SimpleSubscriberInfo(DownloadFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("getDownloadServiceEvent", DownloadMessage.class, ThreadMode.MAIN, 0, true),
        }));

        // onDataEvent is sticky, so exam data posted sticky before this activity opens is
        // delivered on registration. evalError and getSelfScore are delivered only while it is
        // registered.
        putIndex(new SimpleSubscriberInfo(ExamAnalysisActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("evalError", Message.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("getSelfScore", ExamEvalMsg.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDataEvent", DataEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // One more MyEBEvent listener among the classroom example screens.
        putIndex(new SimpleSubscriberInfo(ListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onInteractEvent", MyEBEvent.class, ThreadMode.MAIN),
        }));

        // Like ClassroomLiveDetailActivity's entry without the LiveResultEvent handler; both
        // Message handlers fire for each Message.
        putIndex(new SimpleSubscriberInfo(LiveDetailNewAct.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateList", Message.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateRecordDuration", Message.class, ThreadMode.MAIN),
        }));

        // Sticky download listener.
        putIndex(new SimpleSubscriberInfo(DownloadingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("getDownloadServiceEvent", DownloadMessage.class, ThreadMode.MAIN, 0, true),
        }));

        // MyEBEvent listener, as in the other classroom example activities.
        putIndex(new SimpleSubscriberInfo(ValidateActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onInteractEvent", MyEBEvent.class, ThreadMode.MAIN),
        }));

        // MyEBEvent listener.
        putIndex(new SimpleSubscriberInfo(NamedActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onInteractEvent", MyEBEvent.class, ThreadMode.MAIN),
        }));

        // isShowAnswer receives every posted Message while this fragment is registered.
        putIndex(new SimpleSubscriberInfo(ExamContentFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("isShowAnswer", Message.class, ThreadMode.MAIN),
        }));

        // changeFragment on Message is also listed for ForgetPwdActivity; both react to the same
        // Messages.
        putIndex(new SimpleSubscriberInfo(GuideChooseLessonActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("changeFragment", Message.class, ThreadMode.MAIN),
        }));

        // The largest entry for a course screen. Only getShareInfo is sticky. getDetailInfoIsBuy
        // with CourseFrgToAcMessage is also listed for CourseDetailDirectoryFragment, so one post
        // of that type reaches both the activity and that fragment.
        putIndex(new SimpleSubscriberInfo(CourseDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("getDetailIsBuy", Message.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("getChildFragmentData", CourseMessage.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("getShareInfo", CourseDetailToOtherMessage.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("getDetailInfoIsBuy", CourseFrgToAcMessage.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCheckDownloadEvent", CheckDownloadEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("addRecordTime", AddRecordTimeEntity.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAutoPlayEvent", AutoPlayEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCheckFaceEvent", CheckFaceEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onClosePageEvent", ClosePageEvent.class, ThreadMode.MAIN),
        }));

        // Handles Message like ForgetPwdFragmentTwo, in the same forgotten-password group of
        // screens.
        putIndex(new SimpleSubscriberInfo(ForgetPwdFragmentThree.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("getForgetPwdTwoNum", Message.class, ThreadMode.MAIN),
        }));

        // Two typed answer handlers; each fires only for its own message class.
        putIndex(new SimpleSubscriberInfo(ExamBeginAcitivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("getNormalAnswer", ExamNormalAnswerMessage.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("getSubAnswer", ExamSubAnswerMessage.class, ThreadMode.MAIN),
        }));

        // updateAgain on Message, as in the other member screens.
        putIndex(new SimpleSubscriberInfo(MyMemberActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateAgain", Message.class, ThreadMode.MAIN),
        }));

        // A service, not a screen, subscribes here; AudioCheckedPlayEvent handlers still run on
        // the main thread because of ThreadMode.MAIN.
        putIndex(new SimpleSubscriberInfo(CourseAudioPlayService.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPlayEvent", AudioCheckedPlayEvent.class, ThreadMode.MAIN),
        }));

        // Sticky Message handler, matched by the same name and flags in StudyFragment, so both can
        // pick up the last sticky-posted Message on registration.
        putIndex(new SimpleSubscriberInfo(MainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("getShowPageEvent", Message.class, ThreadMode.MAIN, 0, true),
        }));

        // Same sticky getShowPageEvent as MainActivity.
        putIndex(new SimpleSubscriberInfo(StudyFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("getShowPageEvent", Message.class, ThreadMode.MAIN, 0, true),
        }));

        // Shares onThirdLoginEvent with LoginByPhoneActivity.
        putIndex(new SimpleSubscriberInfo(LoginActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onThirdLoginEvent", ThirdLoginEvent.class, ThreadMode.MAIN),
        }));

        // Service-side handler for SendMessage, delivered on the main thread.
        putIndex(new SimpleSubscriberInfo(WebSocketService.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSendMessage", SendMessage.class, ThreadMode.MAIN),
        }));

        // A fragment among the MyEBEvent listeners.
        putIndex(new SimpleSubscriberInfo(LectureFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onInteractEvent", MyEBEvent.class, ThreadMode.MAIN),
        }));

        // Sticky Message handler, shared with SubmitOrderActivity.
        putIndex(new SimpleSubscriberInfo(SureOrderActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("wechatPayEvent", Message.class, ThreadMode.MAIN, 0, true),
        }));

        // onCheckFaceEvent is listed twice, once for AudioCheckEvent and once for CheckFaceEvent,
        // which means two overloads resolved by parameter type. Message reaches both
        // getAudioServiceData and joinDocDetailActivityEvent, and updateRecordDuration takes a
        // plain String, so any posted String is delivered to it.
        putIndex(new SimpleSubscriberInfo(AudioPlayActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateRecordDuration", String.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCompletion", AddRecordTimeEntity.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("getAudioServiceMsg", CourseAudioMessage.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("getAudioServiceData", Message.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("getServiceDirClickData", CourseMediaMessage.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("getShareInfo", CourseDetailToOtherMessage.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onCheckFaceEvent", AudioCheckEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("joinDocDetailActivityEvent", Message.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAudioPayEvent", AudioPayEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCheckDownloadEvent", CheckDownloadEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCheckExamEvent", CheckExamEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCheckFaceEvent", CheckFaceEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onClosePageEvent", ClosePageEvent.class, ThreadMode.MAIN),
        }));

        // onLoginRefresh listener for LoginEvent.
        putIndex(new SimpleSubscriberInfo(ClassAllListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoginRefresh", LoginEvent.class, ThreadMode.MAIN),
        }));

        // Sticky download listener.
        putIndex(new SimpleSubscriberInfo(DownloadSelectActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("getDownloadServiceEvent", DownloadMessage.class, ThreadMode.MAIN, 0, true),
        }));

        // updateAgain on Message, as in MyMemberActivity.
        putIndex(new SimpleSubscriberInfo(OpenMemberActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateAgain", Message.class, ThreadMode.MAIN),
        }));

        // getMultiOptiondata and getSubMultiOptiondata both take ExamMultiOptionEntity, and
        // getFillInData and getSubFillInData both take ExamFillInMessage. So one post of either
        // type invokes both handlers of its pair; telling main and sub questions apart is up to
        // the handlers.
        putIndex(new SimpleSubscriberInfo(CourseExamActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("getSubOptionData", ExamSubOptionMessage.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("optionChangeView", ExamAnswerEntity.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("getMultiOptiondata", ExamMultiOptionEntity.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("getSubMultiOptiondata", ExamMultiOptionEntity.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("getFillInData", ExamFillInMessage.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("getSubFillInData", ExamFillInMessage.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("getSubCount", ExamSubCountMessage.class, ThreadMode.MAIN),
        }));

        // onLoginRefresh listener for LoginEvent.
        putIndex(new SimpleSubscriberInfo(ExamMainNewFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoginRefresh", LoginEvent.class, ThreadMode.MAIN),
        }));

        // changeFragment on Message, as in GuideChooseLessonActivity.
        putIndex(new SimpleSubscriberInfo(ForgetPwdActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("changeFragment", Message.class, ThreadMode.MAIN),
        }));

        // Two handlers with distinct event types, so a LoginEvent never triggers onRefreshEvent
        // here.
        putIndex(new SimpleSubscriberInfo(ClassMyFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRefreshEvent", MyClassListRefreshEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLoginRefresh", LoginEvent.class, ThreadMode.MAIN),
        }));

        // onInteractEvent is overloaded for MyEBEvent and Integer; any posted Integer, from any
        // sender, reaches the second one.
        putIndex(new SimpleSubscriberInfo(SettingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onInteractEvent", MyEBEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onInteractEvent", Integer.class, ThreadMode.MAIN),
        }));

        // onLiveResult for LiveResultEvent is shared with ClassroomLiveDetailActivity.
        putIndex(new SimpleSubscriberInfo(H5Activity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLiveResult", LiveResultEvent.class, ThreadMode.MAIN),
        }));

        // Base activity entry, mirroring BaseFragment's: the same two Message handlers, one of
        // them sticky, inherited by any activity whose chain of superclasses reaches this class.
        putIndex(new SimpleSubscriberInfo(BaseActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateUserInfo", Message.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("updateUserInfoLoginAfater", Message.class, ThreadMode.MAIN, 0, true),
        }));

        // Same two overloads as AssistantActivity.
        putIndex(new SimpleSubscriberInfo(TeacherActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onInteractEvent", CCUser.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onInteractEvent", MyEBEvent.class, ThreadMode.MAIN),
        }));

        // Here, unlike in the other classroom example screens, onInteractEvent is sticky, so this
        // activity also gets the last MyEBEvent posted with postSticky when it registers.
        putIndex(new SimpleSubscriberInfo(StudentActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onInteractEvent", MyEBEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // Same handlers and flags as CourseDetailFeedbackFragment.
        putIndex(new SimpleSubscriberInfo(ClassroomLiveFeedbackFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("getShareInfo", CourseDetailToOtherMessage.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("getParentActivityData", DirectoryMessage.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("refreshEvent", RefreshCourseFeedBackEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("updateQus", UpdateQusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("getDirCatalogId", Message.class, ThreadMode.MAIN),
        }));

        // Last MyEBEvent listener.
        putIndex(new SimpleSubscriberInfo(InspectorActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onInteractEvent", MyEBEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Called only from the static initializer. The key comes from the info object itself, so a key
     * can never disagree with the class its entry describes.
     */
    private static void putIndex(SubscriberInfo info) {
        // HashMap.put replaces an earlier entry for the same class, so a second putIndex for one
        // class would silently drop the first entry's handlers.
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * Called by EventBus's method finder with each class it inspects, the registered subscriber
     * first and then its superclasses while checkSuperclass allows.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Exact-class lookup: a subclass with no entry of its own is not matched by its
        // superclass's entry.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        // Both branches return what the map gave. A null result tells EventBus the class is not
        // indexed, and its finder then falls back to scanning that class by reflection.
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
