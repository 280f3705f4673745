/*
 * Retrofit builds the implementation from these annotations. Each form method becomes a POST to
 * the relative path, with its @Field parameters url-encoded as form fields in declaration order.
 * The reply is converted into the declared entity and delivered through an RxJava Observable.
 * Retrofit leaves out a @Field whose value is null, so an optional field can be skipped by passing
 * null. updateImg alone is multipart and takes ready-built parts. Several reply types are shared
 * between endpoints (PublicEntity, VocationNewEntity, CreateCustomExamEntity,
 * LiveCourseListEntity), so a reply's meaning comes from the call that produced it, not from its
 * type.
 */
package com.talrivel.newdemo.util;

import com.talrivel.newdemo.entity.AddClassEntity;
import com.talrivel.newdemo.entity.ClassAllEntity;
import com.talrivel.newdemo.entity.CourseCouponEntity;
import com.talrivel.newdemo.entity.CourseDetailEntity;
import com.talrivel.newdemo.entity.CourseListEntity;
import com.talrivel.newdemo.entity.ImgEntity;
import com.talrivel.newdemo.exam.entity.CreateCustomExamEntity;
import com.talrivel.newdemo.exam.entity.ExamCardEntity2;
import com.talrivel.newdemo.exam.entity.ExamHistoryEntity;
import com.talrivel.newdemo.exam.entity.ExamListEntity;
import com.talrivel.newdemo.exam.entity.ExamQuestionEntity;
import com.talrivel.newdemo.exam.entity.ExamQusDetailsEntity;
import com.talrivel.newdemo.exam.entity.ExamSitesEntity;
import com.talrivel.newdemo.exam.entity.QuestionType;
import com.talrivel.newdemo.exam.entity.SelfEvaluationEntity;
import com.talrivel.newdemo.entity.InformationEntity;
import com.talrivel.newdemo.entity.ExamForCourseEntity;
import com.talrivel.newdemo.entity.JudgeThirdPartySignEntity;
import com.talrivel.newdemo.entity.PlayCodeInfoEntity;
import com.talrivel.newdemo.entity.PlayInfoEntity;
import com.talrivel.newdemo.entity.PublicEntity;
import com.talrivel.newdemo.entity.PublicStringEntity;
import com.talrivel.newdemo.entity.RsaEntity;
import com.talrivel.newdemo.entity.SelectCompanyEntity;
import com.talrivel.newdemo.entity.TeacherEntity;
import com.talrivel.newdemo.entity.VocationNewEntity;
import com.talrivel.newdemo.entity.VersionCheckEntity;
import com.talrivel.newdemo.entity.StudyNewEntity;
import com.talrivel.newdemo.entity.ExamMajorTvEntity;
import com.talrivel.newdemo.exam.entity.MyExamCountEntity;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import com.talrivel.newdemo.entity.ClassRoomKindEntity;
import com.talrivel.newdemo.entity.LiveCourseDetailCatalogEntity;
import com.talrivel.newdemo.entity.LiveCourseDetailEntity;
import com.talrivel.newdemo.entity.LiveCourseListEntity;

/**
 * The app's back-end API. Every call posts to {@code app/<methodName>} with the client key, the
 * sign and the time stamp first, then the business fields under the names their callers sign
 * them with (ParameterUtils). Each part appends its methods in its own commented block.
 */
public interface DemoApi {

    // foundation: calls of the models present in the first commit and of RsaModel,
    // PersonalCenterModel, CourseListModel, CLClassificationFragmentModel, ClassAllListModel

    @FormUrlEncoded
    @POST("app/getRsaSgin")
    Observable<RsaEntity> getRsaSgin(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                     @Field("timestamps") String timestamps);

    /**
     * Returns the shared PublicEntity. rsaSign follows the password here, as it does in every
     * password-carrying call: registerAccount, updateUserPwd, perfectPwd, forgetPwd and
     * cancellation.
     */
    @FormUrlEncoded
    @POST("app/gotoLogin")
    Observable<PublicEntity> gotoLogin(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                       @Field("timestamps") String timestamps, @Field("account") String account,
                                       @Field("userPassword") String userPassword, @Field("rsaSign") String rsaSign);

    /**
     * Sends only a faceToken beyond the three common fields; unlike gotoLogin, no account or
     * password is sent.
     */
    @FormUrlEncoded
    @POST("app/loginWithFace")
    Observable<PublicEntity> loginWithFace(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                           @Field("timestamps") String timestamps, @Field("faceToken") String faceToken);

    /**
     * Sends appType, appId, cusName, avatar and from, with no password or rsaSign;
     * bindingThirdParty sends the same appType and appId pair for a known userId.
     */
    @FormUrlEncoded
    @POST("app/loginBinding")
    Observable<PublicEntity> loginBinding(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                          @Field("timestamps") String timestamps, @Field("appType") String appType,
                                          @Field("appId") String appId, @Field("cusName") String cusName,
                                          @Field("avatar") String avatar, @Field("from") String from);

    /**
     * Keyed by sessionId, not userId. Form field names are exact strings, so "facetoken" here and
     * "faceToken" in loginWithFace and registerAccount are different fields on the wire.
     */
    @FormUrlEncoded
    @POST("app/bindingFaceId")
    Observable<PublicEntity> bindingFaceId(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                           @Field("timestamps") String timestamps, @Field("sessionId") String sessionId,
                                           @Field("facetoken") String facetoken);

    /**
     * Takes only the three common fields, and its reply type, JudgeThirdPartySignEntity, belongs
     * to this call alone.
     */
    @FormUrlEncoded
    @POST("app/getThirdPartySign")
    Observable<JudgeThirdPartySignEntity> getThirdPartySign(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                                            @Field("timestamps") String timestamps);

    /**
     * The widest form here, with 13 fields. Fields left null (faceToken, enterpriseId, worktypeId,
     * idNumber, realName or others) are dropped from the body rather than sent empty.
     */
    @FormUrlEncoded
    @POST("app/registerAccount")
    Observable<PublicEntity> registerAccount(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                             @Field("timestamps") String timestamps, @Field("mobile") String mobile,
                                             @Field("code") String code, @Field("userPassword") String userPassword,
                                             @Field("from") String from, @Field("rsaSign") String rsaSign,
                                             @Field("faceToken") String faceToken, @Field("enterpriseId") String enterpriseId,
                                             @Field("worktypeId") String worktypeId, @Field("idNumber") String idNumber,
                                             @Field("realName") String realName);

    /** SMS code; status is one of Constant.SENDREGISTERCODE, COMPLETEINFORCODE, SENDBINDCODE, SENDUPDATECODE. */
    @FormUrlEncoded
    @POST("app/sendMobileCode")
    Observable<PublicEntity> sendMobileCode(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                            @Field("timestamps") String timestamps, @Field("mobile") String mobile,
                                            @Field("status") String status);

    /** E-mail code (the e-mail counterpart of sendMobileCode). */
    @FormUrlEncoded
    @POST("app/checkBinding")
    Observable<PublicEntity> checkBinding(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                          @Field("timestamps") String timestamps, @Field("email") String email,
                                          @Field("status") String status);

    /**
     * Also 13 fields, and it shares realName, enterpriseId, worktypeId and idNumber with
     * registerAccount. gender and birthday travel as plain strings, so their format is set by the
     * caller.
     */
    @FormUrlEncoded
    @POST("app/updateUserInfo")
    Observable<PublicEntity> updateUserInfo(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                            @Field("timestamps") String timestamps, @Field("userId") String userId,
                                            @Field("nickname") String nickname, @Field("realName") String realName,
                                            @Field("gender") String gender, @Field("birthday") String birthday,
                                            @Field("userInfo") String userInfo, @Field("enterpriseId") String enterpriseId,
                                            @Field("address") String address, @Field("worktypeId") String worktypeId,
                                            @Field("idNumber") String idNumber);

    /**
     * The sessionId variant: the code comes before mobile and there is no oldCode.
     * bindingPhoneNumNew is keyed by userId and carries a second code.
     */
    @FormUrlEncoded
    @POST("app/bindingPhoneNum")
    Observable<PublicEntity> bindingPhoneNum(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                             @Field("timestamps") String timestamps, @Field("sessionId") String sessionId,
                                             @Field("code") String code, @Field("mobile") String mobile);

    /**
     * Carries oldCode beside code; bindingEmailNum has the same shape with email in place of
     * mobile.
     */
    @FormUrlEncoded
    @POST("app/bindingPhoneNumNew")
    Observable<PublicEntity> bindingPhoneNumNew(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                                @Field("timestamps") String timestamps, @Field("userId") String userId,
                                                @Field("mobile") String mobile, @Field("code") String code,
                                                @Field("oldCode") String oldCode);

    /**
     * Same shape as bindingPhoneNumNew with email in place of mobile; the reply is PublicEntity.
     */
    @FormUrlEncoded
    @POST("app/bindingEmailNum")
    Observable<PublicEntity> bindingEmailNum(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                             @Field("timestamps") String timestamps, @Field("userId") String userId,
                                             @Field("email") String email, @Field("code") String code,
                                             @Field("oldCode") String oldCode);

    /**
     * Replies with PublicStringEntity rather than PublicEntity. The three check calls share this
     * type and differ only in path and in mobile or email.
     */
    @FormUrlEncoded
    @POST("app/checkBindingPhoneNum")
    Observable<PublicStringEntity> checkBindingPhoneNum(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                                        @Field("timestamps") String timestamps, @Field("mobile") String mobile,
                                                        @Field("code") String code);

    /**
     * Sends the same fields as checkBindingPhoneNum and differs only in path, so the two are told
     * apart by the method chosen.
     */
    @FormUrlEncoded
    @POST("app/checkBindingPhoneNumUser")
    Observable<PublicStringEntity> checkBindingPhoneNumUser(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                                            @Field("timestamps") String timestamps, @Field("mobile") String mobile,
                                                            @Field("code") String code);

    /**
     * The email counterpart of checkBindingPhoneNum, sending email and code with the same
     * PublicStringEntity reply.
     */
    @FormUrlEncoded
    @POST("app/checkBindingEmailNum")
    Observable<PublicStringEntity> checkBindingEmailNum(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                                        @Field("timestamps") String timestamps, @Field("email") String email,
                                                        @Field("code") String code);

    /**
     * Sends the old password, the new one and its confirmation together, so any check that the two
     * new values match is not done by this declaration.
     */
    @FormUrlEncoded
    @POST("app/updateUserPwd")
    Observable<PublicEntity> updateUserPwd(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                           @Field("timestamps") String timestamps, @Field("userId") String userId,
                                           @Field("oldPwd") String oldPwd, @Field("newPwd") String newPwd,
                                           @Field("confirmPwd") String confirmPwd, @Field("rsaSign") String rsaSign);

    /**
     * Takes only the common fields and returns SelectCompanyEntity, the same type as
     * getWorkerList.
     */
    @FormUrlEncoded
    @POST("app/getCompanyList")
    Observable<SelectCompanyEntity> getCompanyList(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                                   @Field("timestamps") String timestamps);

    /**
     * Same request and reply type as getCompanyList; only the path differs.
     */
    @FormUrlEncoded
    @POST("app/getWorkerList")
    Observable<SelectCompanyEntity> getWorkerList(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                                  @Field("timestamps") String timestamps);

    /**
     * Every value, duration and createTime included, is a String, so the caller formats numbers
     * and times before the call.
     */
    @FormUrlEncoded
    @POST("app/savePlayRecordFlow")
    Observable<PublicEntity> savePlayRecordFlow(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                                @Field("timestamps") String timestamps, @Field("courseId") String courseId,
                                                @Field("catalogId") String catalogId, @Field("duration") String duration,
                                                @Field("buyCourseId") String buyCourseId, @Field("materialTypeKey") String materialTypeKey,
                                                @Field("finish") String finish, @Field("source") String source,
                                                @Field("userId") String userId, @Field("materialId") String materialId,
                                                @Field("createTime") String createTime);

    /**
     * Sends key and fromSource with no user field, so the count is not tied to an account by this
     * request.
     */
    @FormUrlEncoded
    @POST("app/savePageCount")
    Observable<PublicEntity> savePageCount(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                           @Field("timestamps") String timestamps, @Field("key") String key,
                                           @Field("fromSource") String fromSource);

    /**
     * Carries the same course keys as savePlayRecordFlow (userId, buyCourseId, courseId,
     * catalogId, source), but no duration, finish or material fields.
     */
    @FormUrlEncoded
    @POST("app/saveClockRecord")
    Observable<PublicEntity> saveClockRecord(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                             @Field("timestamps") String timestamps, @Field("userId") String userId,
                                             @Field("buyCourseId") String buyCourseId, @Field("courseId") String courseId,
                                             @Field("catalogId") String catalogId, @Field("source") String source);

    /** Avatar upload: parts privateKey, sign, timestamps, userId, params and one fileupload per file. */
    @Multipart
    @POST("app/updateImg")
    Observable<ImgEntity> updateImg(@Part List<MultipartBody.Part> parts);

    /**
     * Takes the avatar as a string; the file itself goes through updateImg, which is multipart and
     * replies with ImgEntity.
     */
    @FormUrlEncoded
    @POST("app/updateUserAvatar")
    Observable<PublicEntity> updateUserAvatar(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                              @Field("timestamps") String timestamps, @Field("userId") String userId,
                                              @Field("avatar") String avatar);

    /**
     * userId is the only business field, and the profile comes back in the generic PublicEntity.
     */
    @FormUrlEncoded
    @POST("app/getPersonalData")
    Observable<PublicEntity> getPersonalData(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                             @Field("timestamps") String timestamps, @Field("userId") String userId);

    /** courseCategory "0" (none) is sent but not signed. */
    @FormUrlEncoded
    @POST("app/getCourseListData")
    Observable<CourseListEntity> getCourseListData(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                                   @Field("timestamps") String timestamps, @Field("currentPage") String currentPage,
                                                   @Field("orderType") String orderType, @Field("courseName") String courseName,
                                                   @Field("subjectIds") String subjectIds, @Field("year") String year,
                                                   @Field("courseTypeKey") String courseTypeKey,
                                                   @Field("courseCategory") String courseCategory);

    /**
     * Common fields only; VocationNewEntity is also the reply of getExamSubject and
     * getChooseLessonList.
     */
    @FormUrlEncoded
    @POST("app/getVocationData")
    Observable<VocationNewEntity> getVocationData(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                                  @Field("timestamps") String timestamps);

    /**
     * currentPage is an int here, unlike the String pages elsewhere; Retrofit turns it into its
     * decimal text, so the wire form is the same.
     */
    @FormUrlEncoded
    @POST("app/getClassAllList")
    Observable<ClassAllEntity> getClassAllList(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                               @Field("timestamps") String timestamps, @Field("className") String className,
                                               @Field("currentPage") int currentPage);

    /**
     * Replies with AddClassEntity rather than the PublicEntity most write calls use.
     */
    @FormUrlEncoded
    @POST("app/addClass")
    Observable<AddClassEntity> addClass(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                        @Field("timestamps") String timestamps, @Field("userId") String userId,
                                        @Field("classId") String classId);

    // exams: the exam screens' calls (exam.presenter); userId first, then the caller's values

    @FormUrlEncoded
    @POST("app/startExam")
    Observable<ExamQusDetailsEntity> startExam(@Field("privateKey") String privateKey, @Field("sign") String sign,
            @Field("timestamps") String timestamps, @Field("userId") String userId, @Field("examRecordId") String examRecordId);

    /**
     * Returns the same ExamQusDetailsEntity as startExam, but selects the exam by courseId,
     * packCourseId and catalogId instead of an examRecordId.
     */
    @FormUrlEncoded
    @POST("app/getCourseExam")
    Observable<ExamQusDetailsEntity> getCourseExam(@Field("privateKey") String privateKey, @Field("sign") String sign,
            @Field("timestamps") String timestamps, @Field("userId") String userId, @Field("courseId") String courseId, @Field("packCourseId") String packCourseId, @Field("catalogId") String catalogId);

    /**
     * type and id together select the question source, and currentPage pages through it; all three
     * are strings.
     */
    @FormUrlEncoded
    @POST("app/getExamQuestion")
    Observable<ExamQuestionEntity> getExamQuestion(@Field("privateKey") String privateKey, @Field("sign") String sign,
            @Field("timestamps") String timestamps, @Field("userId") String userId, @Field("type") String type, @Field("id") String id, @Field("currentPage") String currentPage);

    /**
     * Fetches the answer card for an examRecordId; the reply type is ExamCardEntity2.
     */
    @FormUrlEncoded
    @POST("app/getExamCard")
    Observable<ExamCardEntity2> getExamCard(@Field("privateKey") String privateKey, @Field("sign") String sign,
            @Field("timestamps") String timestamps, @Field("userId") String userId, @Field("examRecordId") String examRecordId);

    /**
     * answerJson is a single string field, so the caller serialises the answer before the call.
     */
    @FormUrlEncoded
    @POST("app/saveQuestionRecord")
    Observable<PublicEntity> saveQuestionRecord(@Field("privateKey") String privateKey, @Field("sign") String sign,
            @Field("timestamps") String timestamps, @Field("userId") String userId, @Field("examRecordId") String examRecordId, @Field("questionId") String questionId, @Field("answerJson") String answerJson);

    /**
     * Constant's note says status is EXAM_FINISH or EXAM_UN_FINISH when saving an exam record;
     * examTime is sent as text.
     */
    @FormUrlEncoded
    @POST("app/saveExamRecord")
    Observable<PublicEntity> saveExamRecord(@Field("privateKey") String privateKey, @Field("sign") String sign,
            @Field("timestamps") String timestamps, @Field("userId") String userId, @Field("examRecordId") String examRecordId, @Field("examTime") String examTime, @Field("status") String status);

    /**
     * Ties an examRecordId to a course's catalogId and replies with ExamForCourseEntity rather
     * than PublicEntity.
     */
    @FormUrlEncoded
    @POST("app/saveCourseExam")
    Observable<ExamForCourseEntity> saveCourseExam(@Field("privateKey") String privateKey, @Field("sign") String sign,
            @Field("timestamps") String timestamps, @Field("userId") String userId, @Field("courseId") String courseId, @Field("catalogId") String catalogId, @Field("examRecordId") String examRecordId);

    /**
     * questionId, type, index and selfScore are all strings; the score's number format is up to
     * the caller.
     */
    @FormUrlEncoded
    @POST("app/examMarkScore")
    Observable<PublicEntity> examMarkScore(@Field("privateKey") String privateKey, @Field("sign") String sign,
            @Field("timestamps") String timestamps, @Field("userId") String userId, @Field("questionId") String questionId, @Field("type") String type, @Field("index") String index, @Field("selfScore") String selfScore);

    /**
     * Sends only userId and examRecordId, with a PublicEntity reply.
     */
    @FormUrlEncoded
    @POST("app/examMark")
    Observable<PublicEntity> examMark(@Field("privateKey") String privateKey, @Field("sign") String sign,
            @Field("timestamps") String timestamps, @Field("userId") String userId, @Field("examRecordId") String examRecordId);

    /**
     * Takes userId alone and replies with QuestionType.
     */
    @FormUrlEncoded
    @POST("app/getExamQuestionType")
    Observable<QuestionType> getExamQuestionType(@Field("privateKey") String privateKey, @Field("sign") String sign,
            @Field("timestamps") String timestamps, @Field("userId") String userId);

    /**
     * The whole custom-exam configuration travels as one json string; the reply is
     * CreateCustomExamEntity, as for startPointExam, startTrueExam and startErrorExam.
     */
    @FormUrlEncoded
    @POST("app/startExamFreeCustom")
    Observable<CreateCustomExamEntity> startExamFreeCustom(@Field("privateKey") String privateKey, @Field("sign") String sign,
            @Field("timestamps") String timestamps, @Field("userId") String userId, @Field("json") String json);

    /**
     * Takes a single subjectId and replies with ExamSitesEntity.
     */
    @FormUrlEncoded
    @POST("app/getExamPractice")
    Observable<ExamSitesEntity> getExamPractice(@Field("privateKey") String privateKey, @Field("sign") String sign,
            @Field("timestamps") String timestamps, @Field("userId") String userId, @Field("subjectId") String subjectId);

    /**
     * Sends loreId before subjectId; both are strings, and the reply is CreateCustomExamEntity.
     */
    @FormUrlEncoded
    @POST("app/startPointExam")
    Observable<CreateCustomExamEntity> startPointExam(@Field("privateKey") String privateKey, @Field("sign") String sign,
            @Field("timestamps") String timestamps, @Field("userId") String userId, @Field("loreId") String loreId, @Field("subjectId") String subjectId);

    /**
     * order is a free string; Constant lists sort-order values for the real-exam list. subjectId
     * and year narrow the page.
     */
    @FormUrlEncoded
    @POST("app/getExamListData")
    Observable<ExamListEntity> getExamListData(@Field("privateKey") String privateKey, @Field("sign") String sign,
            @Field("timestamps") String timestamps, @Field("userId") String userId, @Field("currentPage") String currentPage, @Field("order") String order, @Field("subjectId") String subjectId, @Field("year") String year);

    /**
     * Starts by examId and returns the same CreateCustomExamEntity as the other exam starts.
     */
    @FormUrlEncoded
    @POST("app/startTrueExam")
    Observable<CreateCustomExamEntity> startTrueExam(@Field("privateKey") String privateKey, @Field("sign") String sign,
            @Field("timestamps") String timestamps, @Field("userId") String userId, @Field("examId") String examId);

    /**
     * An order call declared in the exam block: recordId, payType, otherId and from go after
     * userId, with a plain PublicEntity reply.
     */
    @FormUrlEncoded
    @POST("app/createFreeOrder")
    Observable<PublicEntity> createFreeOrder(@Field("privateKey") String privateKey, @Field("sign") String sign,
            @Field("timestamps") String timestamps, @Field("userId") String userId, @Field("recordId") String recordId, @Field("payType") String payType, @Field("otherId") String otherId, @Field("from") String from);

    /**
     * subjectIds is plural in one string field, like saveExamSubject and getCourseListData.
     */
    @FormUrlEncoded
    @POST("app/startErrorExam")
    Observable<CreateCustomExamEntity> startErrorExam(@Field("privateKey") String privateKey, @Field("sign") String sign,
            @Field("timestamps") String timestamps, @Field("userId") String userId, @Field("subjectIds") String subjectIds);

    /**
     * Pages the history with a String currentPage and replies with ExamHistoryEntity.
     */
    @FormUrlEncoded
    @POST("app/getExamHistory")
    Observable<ExamHistoryEntity> getExamHistory(@Field("privateKey") String privateKey, @Field("sign") String sign,
            @Field("timestamps") String timestamps, @Field("userId") String userId, @Field("currentPage") String currentPage);

    /**
     * Returns SelfEvaluationEntity for one examRecordId.
     */
    @FormUrlEncoded
    @POST("app/getExamRecordReport")
    Observable<SelfEvaluationEntity> getExamRecordReport(@Field("privateKey") String privateKey, @Field("sign") String sign,
            @Field("timestamps") String timestamps, @Field("userId") String userId, @Field("examRecordId") String examRecordId);

    /**
     * Replies with VocationNewEntity, the same type as getVocationData, but this call is scoped by
     * userId.
     */
    @FormUrlEncoded
    @POST("app/getExamSubject")
    Observable<VocationNewEntity> getExamSubject(@Field("privateKey") String privateKey, @Field("sign") String sign,
            @Field("timestamps") String timestamps, @Field("userId") String userId);

    /**
     * Saves subjectIds against userId; saveChooseLesson sends the same field against sessionId
     * instead.
     */
    @FormUrlEncoded
    @POST("app/saveExamSubject")
    Observable<PublicEntity> saveExamSubject(@Field("privateKey") String privateKey, @Field("sign") String sign,
            @Field("timestamps") String timestamps, @Field("userId") String userId, @Field("subjectIds") String subjectIds);

    /**
     * content is the free-text report for one questionId.
     */
    @FormUrlEncoded
    @POST("app/errorCorrection")
    Observable<PublicEntity> errorCorrection(@Field("privateKey") String privateKey, @Field("sign") String sign,
            @Field("timestamps") String timestamps, @Field("userId") String userId, @Field("questionId") String questionId, @Field("content") String content);
    // index

    @FormUrlEncoded
    @POST("app/addSysFeedBack")
    Observable<PublicEntity> addSysFeedBack(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                            @Field("timestamps") String timestamps, @Field("userId") String userId,
                                            @Field("content") String content, @Field("contact") String contact);
    // start: the update check and the main tabs' data

    @FormUrlEncoded
    @POST("app/checkVersion")
    Observable<VersionCheckEntity> checkVersion(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                                @Field("timestamps") String timestamps);

    /**
     * Takes userId and replies with StudyNewEntity.
     */
    @FormUrlEncoded
    @POST("app/getIndexData")
    Observable<StudyNewEntity> getIndexData(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                            @Field("timestamps") String timestamps, @Field("userId") String userId);

    /**
     * Same request fields as getIndexData, with an ExamMajorTvEntity reply.
     */
    @FormUrlEncoded
    @POST("app/getMajorTv")
    Observable<ExamMajorTvEntity> getMajorTv(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                             @Field("timestamps") String timestamps, @Field("userId") String userId);

    /**
     * Same request fields again, with a MyExamCountEntity reply.
     */
    @FormUrlEncoded
    @POST("app/getExamData")
    Observable<MyExamCountEntity> getExamData(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                              @Field("timestamps") String timestamps, @Field("userId") String userId);
    // accounts

    /** Sets the login password of the session's account when it has none (after a first QQ/WeChat login). */
    @FormUrlEncoded
    @POST("app/perfectPwd")
    Observable<PublicEntity> perfectPwd(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                        @Field("timestamps") String timestamps, @Field("sessionId") String sessionId,
                                        @Field("userPassword") String userPassword, @Field("rsaSign") String rsaSign);

    /** Forgotten password: a new one for the phone, with the code sent to it. */
    @FormUrlEncoded
    @POST("app/forgetPwd")
    Observable<PublicEntity> forgetPwd(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                       @Field("timestamps") String timestamps, @Field("mobile") String mobile,
                                       @Field("code") String code, @Field("userPassword") String userPassword,
                                       @Field("rsaSign") String rsaSign);

    /** The subjects a new user chooses from. */
    @FormUrlEncoded
    @POST("app/getChooseLessonList")
    Observable<VocationNewEntity> getChooseLessonList(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                                      @Field("timestamps") String timestamps);

    /** Saves the chosen subjects (ids joined by commas) for the session's account. */
    @FormUrlEncoded
    @POST("app/saveChooseLesson")
    Observable<PublicEntity> saveChooseLesson(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                              @Field("timestamps") String timestamps, @Field("sessionId") String sessionId,
                                              @Field("subjectIds") String subjectIds);
    // profile: account cancel, orders (recharge), agent income settlement

    @FormUrlEncoded
    @POST("app/cancellation")
    Observable<PublicEntity> cancellation(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                          @Field("timestamps") String timestamps, @Field("account") String account,
                                          @Field("userPassword") String userPassword, @Field("rsaSign") String rsaSign);

    /**
     * shopData uses the "<id>-<type>-<count>" form that Constant describes, with ORDER_COURSE,
     * ORDER_EXAM or ORDER_ACCOUNT_TYPE as the type.
     */
    @FormUrlEncoded
    @POST("app/getOrderData")
    Observable<com.talrivel.newdemo.entity.SubmitOrderEntity> getOrderData(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                                                           @Field("timestamps") String timestamps, @Field("userId") String userId,
                                                                           @Field("shopData") String shopData);

    /**
     * Sends the same shopData plus activityId and couponCode; null ones are left out, so a price
     * can be asked for without a coupon.
     */
    @FormUrlEncoded
    @POST("app/getCommodityPrice")
    Observable<com.talrivel.newdemo.entity.RefreshPriceEntity> getCommodityPrice(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                                                                 @Field("timestamps") String timestamps, @Field("userId") String userId,
                                                                                 @Field("shopData") String shopData, @Field("activityId") String activityId,
                                                                                 @Field("couponCode") String couponCode);

    /**
     * Repeats getCommodityPrice's shopData, activityId and couponCode and adds payType, for which
     * Constant defines WEIXIN_TYPE and ALIPAY_TYPE; the reply is CreatOrderEntity.
     */
    @FormUrlEncoded
    @POST("app/createAppOrder")
    Observable<com.talrivel.newdemo.entity.CreatOrderEntity> createAppOrder(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                                                            @Field("timestamps") String timestamps, @Field("userId") String userId,
                                                                            @Field("payType") String payType, @Field("shopData") String shopData,
                                                                            @Field("activityId") String activityId, @Field("couponCode") String couponCode);

    /**
     * Takes the orderNo from an order already created together with a payType, and replies with
     * GoToPayEntity.
     */
    @FormUrlEncoded
    @POST("app/goToPay")
    Observable<com.talrivel.newdemo.entity.GoToPayEntity> goToPay(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                                                  @Field("timestamps") String timestamps, @Field("userId") String userId,
                                                                  @Field("orderNo") String orderNo, @Field("payType") String payType);

    /**
     * Takes userId alone and replies with AgentInfoEntity.
     */
    @FormUrlEncoded
    @POST("app/getAgentInfo")
    Observable<com.talrivel.newdemo.entity.AgentInfoEntity> getAgentInfo(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                                                         @Field("timestamps") String timestamps, @Field("userId") String userId);

    /**
     * The only call whose reply is a generic wrapper, BaseBean<Double>, so the amount arrives as a
     * boxed Double that may be null.
     */
    @FormUrlEncoded
    @POST("app/countAvailableIncome")
    Observable<com.talrivel.newdemo.entity.BaseBean<Double>> countAvailableIncome(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                                                                  @Field("timestamps") String timestamps, @Field("userId") String userId,
                                                                                  @Field("agentId") String agentId);

    /**
     * Adds agentId, accountId and type after userId; all are strings.
     */
    @FormUrlEncoded
    @POST("app/settlementIncomeInfo")
    Observable<com.talrivel.newdemo.entity.SettlementIncomeEntity> settlementIncomeInfo(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                                                                        @Field("timestamps") String timestamps, @Field("userId") String userId,
                                                                                        @Field("agentId") String agentId, @Field("accountId") String accountId,
                                                                                        @Field("type") String type);
    // courses: catalog, play check and play code (CourseDirPlayModel), comments and coupons (CourseDetailModel)

    @FormUrlEncoded
    @POST("app/getCourseDirectory")
    Observable<CourseDetailEntity.DirectoryEntity> getCourseDirectory(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                                                      @Field("timestamps") String timestamps, @Field("courseId") String courseId,
                                                                      @Field("buyCourseId") String buyCourseId, @Field("userId") String userId);

    /**
     * prevCatalogId goes alongside catalogId; the PlayInfoEntity reply is what getVideoPlayCode's
     * playSign comes from.
     */
    @FormUrlEncoded
    @POST("app/checkPlay")
    Observable<PlayInfoEntity> checkPlay(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                         @Field("timestamps") String timestamps, @Field("buyCourseId") String buyCourseId,
                                         @Field("catalogId") String catalogId, @Field("courseId") String courseId,
                                         @Field("prevCatalogId") String prevCatalogId, @Field("userId") String userId);

    /** playSign is the sign checkPlay answered (sent under its own name beside the request sign). */
    @FormUrlEncoded
    @POST("app/getVideoPlayCode")
    Observable<PlayCodeInfoEntity> getVideoPlayCode(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                                    @Field("timestamps") String timestamps, @Field("playSign") String playSign,
                                                    @Field("userId") String userId);

    /**
     * The reply is the nested CourseDetailEntity.FeedBackEntity; it is paged by currentPage for a
     * course and catalog.
     */
    @FormUrlEncoded
    @POST("app/getCourseComment")
    Observable<CourseDetailEntity.FeedBackEntity> getCourseComment(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                                                   @Field("timestamps") String timestamps, @Field("courseId") String courseId,
                                                                   @Field("catalogId") String catalogId, @Field("currentPage") String currentPage);

    /**
     * Takes courseId and userId and replies with CourseCouponEntity.
     */
    @FormUrlEncoded
    @POST("app/getCourseCouponList")
    Observable<CourseCouponEntity> getCourseCouponList(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                                       @Field("timestamps") String timestamps, @Field("courseId") String courseId,
                                                       @Field("userId") String userId);

    /**
     * Takes one couponId for userId, with a PublicEntity reply.
     */
    @FormUrlEncoded
    @POST("app/takeCourseCoupon")
    Observable<PublicEntity> takeCourseCoupon(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                              @Field("timestamps") String timestamps, @Field("couponId") String couponId,
                                              @Field("userId") String userId);

    /**
     * Common fields only; the reply is TeacherEntity.
     */
    @FormUrlEncoded
    @POST("app/getTeacherList")
    Observable<TeacherEntity> getTeacherList(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                             @Field("timestamps") String timestamps);

    // live: kinds and pages of live classes, a live course's detail and catalog, a live lesson's play code, free orders

    @FormUrlEncoded
    @POST("app/getClassRoomKindList")
    Observable<ClassRoomKindEntity> getClassRoomKindList(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                                         @Field("timestamps") String timestamps);

    /**
     * Paged by a String currentPage and filtered by subjectId and orderType; LiveCourseListEntity
     * is also returned by getLiveCourseList and getHistoryLiveList.
     */
    @FormUrlEncoded
    @POST("app/getClassRoomLiveList")
    Observable<LiveCourseListEntity> getClassRoomLiveList(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                                          @Field("timestamps") String timestamps, @Field("subjectId") String subjectId,
                                                          @Field("orderType") String orderType, @Field("currentPage") String currentPage);

    /**
     * Sends userId before courseId and replies with LiveCourseDetailEntity.
     */
    @FormUrlEncoded
    @POST("app/getLiveDetailData")
    Observable<LiveCourseDetailEntity> getLiveDetailData(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                                         @Field("timestamps") String timestamps, @Field("userId") String userId,
                                                         @Field("courseId") String courseId);

    /**
     * Same request as getLiveDetailData; only the path and the reply type,
     * LiveCourseDetailCatalogEntity, differ.
     */
    @FormUrlEncoded
    @POST("app/getLiveCourseCatalog")
    Observable<LiveCourseDetailCatalogEntity> getLiveCourseCatalog(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                                                   @Field("timestamps") String timestamps, @Field("userId") String userId,
                                                                   @Field("courseId") String courseId);

    /**
     * Carries checkPlay's fields in a different order and returns the same PlayCodeInfoEntity as
     * getVideoPlayCode, with no separate playSign step.
     */
    @FormUrlEncoded
    @POST("app/getLivePlayCode")
    Observable<com.talrivel.newdemo.entity.PlayCodeInfoEntity> getLivePlayCode(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                                   @Field("timestamps") String timestamps, @Field("courseId") String courseId,
                                                   @Field("catalogId") String catalogId, @Field("buyCourseId") String buyCourseId,
                                                   @Field("prevCatalogId") String prevCatalogId, @Field("userId") String userId);

    /**
     * payType, shopData and orderForm come before userId, which is last here, unlike the order
     * calls above.
     */
    @FormUrlEncoded
    @POST("app/createFreeCourseOrder")
    Observable<PublicEntity> createFreeCourseOrder(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                             @Field("timestamps") String timestamps, @Field("payType") String payType,
                                             @Field("shopData") String shopData, @Field("orderForm") String orderForm,
                                             @Field("userId") String userId);

    /**
     * Takes only a page number, with no user or subject filter.
     */
    @FormUrlEncoded
    @POST("app/getLiveCourseList")
    Observable<LiveCourseListEntity> getLiveCourseList(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                                       @Field("timestamps") String timestamps, @Field("currentPage") String currentPage);

    /**
     * liveDate is a string, so its format is chosen by the caller.
     */
    @FormUrlEncoded
    @POST("app/getHistoryLiveList")
    Observable<LiveCourseListEntity> getHistoryLiveList(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                                        @Field("timestamps") String timestamps, @Field("userId") String userId,
                                                        @Field("liveDate") String liveDate);

    // course detail: the course's description and purchase state, course feedback, questions to a teacher

    @FormUrlEncoded
    @POST("app/getCourseDetail")
    Observable<CourseDetailEntity.DetailEntity> getCourseDetail(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                                                @Field("timestamps") String timestamps, @Field("courseId") String courseId,
                                                                @Field("userId") String userId);

    /**
     * Sends catalogId and content for a courseId, with userId last.
     */
    @FormUrlEncoded
    @POST("app/addCourseComment")
    Observable<PublicEntity> addCourseComment(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                              @Field("timestamps") String timestamps, @Field("courseId") String courseId,
                                              @Field("catalogId") String catalogId, @Field("content") String content,
                                              @Field("userId") String userId);

    /**
     * teacherId, courseId, packageId and catalogId all go with each question; any left null are
     * dropped from the form.
     */
    @FormUrlEncoded
    @POST("app/putQuestion")
    Observable<PublicEntity> putQuestion(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                         @Field("timestamps") String timestamps, @Field("teacherId") String teacherId,
                                         @Field("courseId") String courseId, @Field("packageId") String packageId,
                                         @Field("catalogId") String catalogId, @Field("content") String content,
                                         @Field("userId") String userId);

    // me: the Me tab's screens (my messages, membership, third-party account binding)

    @FormUrlEncoded
    @POST("app/getMyMsgList")
    Observable<com.talrivel.newdemo.entity.MyMsgEntity> getMyMsgList(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                                                     @Field("timestamps") String timestamps, @Field("userId") String userId);

    /**
     * Takes userId alone and replies with MemberEntity.
     */
    @FormUrlEncoded
    @POST("app/getMemberInfo")
    Observable<com.talrivel.newdemo.entity.MemberEntity> getMemberInfo(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                                                       @Field("timestamps") String timestamps, @Field("userId") String userId);

    /**
     * Takes userId alone and replies with BindingInfoEntity.
     */
    @FormUrlEncoded
    @POST("app/getBindingInfo")
    Observable<com.talrivel.newdemo.entity.BindingInfoEntity> getBindingInfo(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                                                             @Field("timestamps") String timestamps, @Field("userId") String userId);

    /**
     * Sends the same appType and appId pair as loginBinding, but for an existing userId and
     * without profile fields.
     */
    @FormUrlEncoded
    @POST("app/bindingThirdParty")
    Observable<PublicEntity> bindingThirdParty(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                               @Field("timestamps") String timestamps, @Field("userId") String userId,
                                               @Field("appType") String appType, @Field("appId") String appId);

    // courses (integ): the news list (InformationListActivity)

    @FormUrlEncoded
    @POST("app/getInformationList")
    Observable<InformationEntity> getInformationList(@Field("privateKey") String privateKey, @Field("sign") String sign,
                                                     @Field("timestamps") String timestamps, @Field("currentPage") String currentPage);
}
