package com.talrivel.newdemo.util;

/**
 * The app's keys (extras, preferences, event maps) and fixed values. Every String key is distinct.
 */
public class Constant {

    // ---- keys of extras, bundles and preferences (each value distinct) ----
    /** H5 pages and the course screens read the course id extra under the literal "courseId" too. */
    public static final String COURSEID = "courseId";
    /** The signed map's time stamp; also its form-field name on the wire. */
    public static final String TIME_STAMP = "timestamps";
    public static final String ACCOUNT_ID = "account_id";
    public static final String ACCOUNT_OTHER = "account_other";
    public static final String ACCOUNT_TYPE = "account_type";
    public static final String AGENTID = "agentid";
    public static final String ANALYSIS_TO_REPORT = "analysis_to_report";
    public static final String AUDIO_VIDEO_DURATION = "audio_video_duration";
    public static final String CATALOG_ID = "catalog_id";
    public static final String CHANGE_USERINFO_KEY = "change_userinfo_key";
    public static final String CLASS_ID_KEY = "class_id_key";
    public static final String CLASS_NAME = "class_name";
    public static final String COUPON_CODE = "coupon_code";
    public static final String COUPON_NAME = "coupon_name";
    public static final String COURSE_CONTENT = "course_content";
    public static final String COURSE_CURRENT_DURATION_KEY = "course_current_duration_key";
    public static final String COURSE_DIR_DATA = "course_dir_data";
    public static final String COURSE_DIR_INDEX = "course_dir_index";
    public static final String COURSE_IMG_KEY = "course_img_key";
    public static final String COURSE_NAME = "course_name";
    public static final String COURSE_NUM = "course_num";
    public static final String COURSE_PLAY_HISTORY_TIME = "course_play_history_time";
    public static final String COURSE_STU_NUM = "course_stu_num";
    public static final String COURSE_TEACHER = "course_teacher";
    public static final String COURSE_TIME = "course_time";
    public static final String COURSE_TYPE_KEY = "course_type_key";
    public static final String COURSE_URL_KEY = "course_url_key";
    public static final String DIR_INDEX_INFO = "dir_index_info";
    public static final String DIR_LEVEL_1 = "dir_level_1";
    public static final String DIR_LEVEL_2 = "dir_level_2";
    public static final String DIR_LEVEL_3 = "dir_level_3";
    public static final String DIR_LEVEL_ISCATALOG = "dir_level_iscatalog";
    public static final String DOWNLOAD_VIDEOCODE = "download_videocode";
    public static final String EXAM_DATA = "exam_data";
    public static final String EXAM_EVAL_KEY = "exam_eval_key";
    public static final String EXAM_GROUP_KEY = "exam_group_key";
    public static final String EXAM_NOW_NUM = "exam_now_num";
    public static final String EXAM_QUESTION_ID_KEY = "exam_question_id_key";
    public static final String EXAM_QUESTION_INDEX = "exam_question_index";
    public static final String EXAM_RECORD_ID = "exam_record_id";
    public static final String EXAM_SHOW_ANSWER = "exam_show_answer";
    public static final String EXAM_TOTAL_NUM = "exam_total_num";
    public static final String EXAM_TRUE_ID = "exam_true_id";
    public static final String EXAM_TYPE_KEY = "exam_type_key";
    public static final String FACE_ID = "face_id";
    public static final String HISTORY_TO_ANALYSIS = "history_to_analysis";
    public static final String IS_QUESTION = "is_question";
    public static final String IS_SERCH_CLASS = "is_serch_class";
    public static final String LASTHITORY = "lasthitory";
    public static final String LEARNING_FLAG = "learning_flag";
    public static final String ONLY_WIFI = "only_wifi";
    public static final String ORDER_NUM_KEY = "order_num_key";
    public static final String ORDER_PRICE_KEY = "order_price_key";
    public static final String ORDER_TO_COUPON_DATA = "order_to_coupon_data";
    public static final String ORDER_TYPE_KEY = "order_type_key";
    public static final String PACKCOURSE_ID = "packcourse_id";
    public static final String PAY_TYPE = "pay_type";
    public static final String PERSONAL_INFO = "personal_info";
    public static final String REALMSGKEY = "realmsgkey";
    public static final String RECHARGE_PRICE = "recharge_price";
    public static final String SEARCH_CLASS_HISTORY_KEY = "search_class_history_key";
    public static final String SEARCH_HISTORY_KEY = "search_history_key";
    public static final String SERVICE_STOP_SELF = "service_stop_self";
    public static final String SESSIONID = "sessionid";
    public static final String SHARE_MESSAGE = "share_message";
    public static final String SHOP_DATA = "shop_data";
    public static final String STU_TIME = "stu_time";
    public static final String TEACHERID_KEY = "teacherid_key";
    public static final String TO_LOGIN_TYPE = "to_login_type";
    public static final String USEREMAILNUM_KEY = "useremailnum_key";
    public static final String USERIDKEY = "useridkey";
    public static final String USERKEYWORD = "userkeyword";
    public static final String USERMOBILENUM_KEY = "usermobilenum_key";
    public static final String USERSTATUS = "userstatus";
    public static final String USER_HEAD_URL = "user_head_url";
    public static final String USER_LOGIN_TOKEN = "user_login_token";
    public static final String USER_NAME = "user_name";
    public static final String USER_NAME_KEY = "user_name_key";
    public static final String USE_NUM = "use_num";
    public static final String WEEK_HEIGHT = "week_height";

    // ---- modes of the change/bind screens (values of CHANGE_USERINFO_KEY) ----
    public static final String BINDING_USERINFO_PHONENUM = "BINDING_USERINFO_PHONENUM";
    public static final String BINDING_USERINFO_EMAIL = "BINDING_USERINFO_EMAIL";
    public static final String BINDING_USERINFO_IDCARD = "BINDING_USERINFO_IDCARD";
    public static final String CHANGE_USERINFO_PHONENUM = "CHANGE_USERINFO_PHONENUM";
    public static final String CHANGE_USERINFO_EMAIL = "CHANGE_USERINFO_EMAIL";
    public static final String CHANGE_USERINFO_NICKNAME = "CHANGE_USERINFO_NICKNAME";
    public static final String CHANGE_USERINFO_PWD = "CHANGE_USERINFO_PWD";
    public static final String CHANGE_USERINFO_REALNAME = "CHANGE_USERINFO_REALNAME";
    public static final String CHANGE_USERINFO_SIGN = "CHANGE_USERINFO_SIGN";

    // ---- the status sent with an SMS or e-mail code request ----
    public static final String SENDREGISTERCODE = "SENDREGISTERCODE";
    public static final String COMPLETEINFORCODE = "COMPLETEINFORCODE";
    public static final String SENDBINDCODE = "SENDBINDCODE";
    public static final String SENDUPDATECODE = "SENDUPDATECODE";

    // ---- user ----
    /** The user id stored while nobody is logged in; PreferencesUtils.getInt's default. */
    public static final int USERDEFAULTID = -1;
    /** LEARNING_FLAG value: pick the subjects to learn. */
    public static final int LEARNING_SUB = 1;

    // ---- material and course types (server values) ----
    public static final String VIDEO = "VIDEO";
    public static final String AUDIO = "AUDIO";
    public static final String LIVE = "LIVE";
    public static final String ARTICLE = "ARTICLE";
    public static final String PACKAGE = "PACKAGE";
    /** Study record: played to the end or not. */
    public static final String FINISH_YES = "YES";
    public static final String FINISH_NO = "NO";
    /** DIR_LEVEL_ISCATALOG values: a catalog entry (level 2) or a sub-catalog entry (level 3). */
    public static final int ISCATALOG_YES = 0;
    public static final int ISCATALOG_NO = 1;
    /** The course id extra's default when none was passed. */
    public static final int DEFAULT_COURSEID = -1;
    /** BaseQuickAdapter.ALPHAIN, the list load animation used app-wide. */
    public static final int GLOPBALLANIMA = 1;
    /** Prefix of online pictures whose path the server gives relative to itself. */
    public static final String ONLINEPIC = com.talrivel.newdemo.constant.Address.SERVER_URL;

    // ---- orders and payment (parts of the shop data "<id>-<type>-<count>") ----
    public static final String ORDER_COURSE = "COURSE";
    public static final String ORDER_EXAM = "EXAM";
    public static final String ORDER_ACCOUNT_TYPE = "ACCOUNT";
    public static final String WEIXIN_TYPE = "WEIXIN";
    public static final String ALIPAY_TYPE = "ALIPAY";

    // ---- exams ----
    /** Status sent when saving an exam record. */
    public static final String EXAM_FINISH = "FINISH";
    public static final String EXAM_UN_FINISH = "UNFINISH";
    /** Server messages of a refused exam start, compared with equals. */
    public static final String EXAM_NO_BUY = "试卷未购买";
    public static final String EXAM_BUY_AGAIN = "试卷需重新购买";
    public static final String EXAM_NO_LOGIN = "用户未登录";
    /** Sort orders of the real-exam list. */
    public static final String REALBYTIME_LOW = "TIME_LOW";
    public static final String REALBYPRICE_LOW = "PRICE_LOW";
    public static final String REALBYPRICE = "PRICE";
}
