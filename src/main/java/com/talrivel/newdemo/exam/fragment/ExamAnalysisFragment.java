/*
 * Builds a page for one answered question, all in onCreateView, from its arguments: the page
 * number, the self-marking flag, the question as a Serializable ListBean and, outside
 * self-marking, the total. Four builders (options, user answer, right answer, analysis) are filled
 * in step. answerText and rightText turn answer lists into display text. In self-marking,
 * addScoreField adds a label and a numeric field to exam_analysis_eval for each free-text part.
 */
package com.talrivel.newdemo.exam.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.exam.acticity.ExamAnalysisActivity;
import com.talrivel.newdemo.exam.entity.ExamEvalMsg;
import com.talrivel.newdemo.exam.entity.ExamQuestionEntity.EntityBean.ListBean;
import com.talrivel.newdemo.exam.entity.ExamQuestionEntity.EntityBean.ListBean.ExamQuestionBean.OptionBean;
import com.talrivel.newdemo.exam.entity.ExamQuestionEntity.EntityBean.ListBean.ExamQuestionBean.TemplateContentBean;
import com.talrivel.newdemo.exam.entity.ExamQuestionEntity.EntityBean.ListBean.UserAnswerJsonBean;
import com.talrivel.newdemo.util.Constant;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * One question of a finished paper: the question, the user's answer, the right answer, the score
 * and the analysis. In self-marking (EXAM_EVAL_KEY) each free-text answer gets a score field: a
 * score from 0 to the question's score posts ExamEvalMsg and Message 124; anything else posts
 * Message 123 with this page's number.
 */
public class ExamAnalysisFragment extends Fragment {

    /**
     * Shown as the page number and sent as arg1 of Message 123. It is set before any score field
     * exists.
     */
    private int nowNum;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_exam_analysis, container, false);
        // The arguments and EXAM_DATA must both be set; without them the lines below throw
        // NullPointerException.
        Bundle args = getArguments();
        nowNum = args.getInt(Constant.EXAM_NOW_NUM);
        boolean eval = args.getBoolean(Constant.EXAM_EVAL_KEY, false);
        ListBean data = (ListBean) args.getSerializable(Constant.EXAM_DATA);
        TemplateContentBean content = data.getExamQuestion().getTemplateContent();
        // in self-marking the screen's running count is the total only once all pages are made
        int total = eval ? ((ExamAnalysisActivity) getActivity()).getTotalQuestion() : args.getInt(Constant.EXAM_TOTAL_NUM);
        ((TextView) view.findViewById(R.id.exam_analysis_num)).setText(nowNum + "/" + total);
        ((TextView) view.findViewById(R.id.exam_analysis_type)).setText(ExamContentFragment.TYPE_NAMES[content.getType()]
                + "（" + data.getExamQuestion().getScore() + "分）");
        ((TextView) view.findViewById(R.id.exam_analysis_title)).setText(content.getTitle());
        StringBuilder body = new StringBuilder();
        StringBuilder user = new StringBuilder("你的答案：");
        StringBuilder right = new StringBuilder("正确答案：");
        StringBuilder analysis = new StringBuilder("解析：");
        UserAnswerJsonBean answer = data.getUserAnswerJson();
        LinearLayout evalBox = view.findViewById(R.id.exam_analysis_eval);
        // Type 6 is composite: each sub-question adds its own numbered line to all four builders,
        // so line k + 1 of each builder refers to the same part.
        if (content.getType() == 6) {
            List<TemplateContentBean> subs = content.getSubTrunkList();
            for (int k = 0; k < subs.size(); k++) {
                TemplateContentBean sub = subs.get(k);
                body.append(k + 1).append(". ").append(sub.getTitle()).append('\n');
                appendOptions(body, sub);
                // Chosen by position k. A null answer, a null list or a list shorter than subs
                // gives null, which answerText shows as "未作答".
                UserAnswerJsonBean subAnswer = answer != null && answer.getSubAnswerList() != null && k < answer.getSubAnswerList().size()
                        ? answer.getSubAnswerList().get(k) : null;
                user.append('\n').append(k + 1).append(". ").append(answerText(sub.getType(), subAnswer));
                right.append('\n').append(k + 1).append(". ").append(rightText(sub));
                analysis.append('\n').append(k + 1).append(". ").append(sub.getAnalysis() == null ? "" : sub.getAnalysis());
                // Only free-text parts get a field. It carries type 6, the 1-based index, and the
                // part's own score as the limit.
                if (eval && sub.getType() == 5) {
                    addScoreField(evalBox, data.getQuestionId(), 6, k + 1, sub.getScore());
                }
            }
        } else {
            appendOptions(body, content);
            user.append(answerText(content.getType(), answer));
            right.append(rightText(content));
            analysis.append(content.getAnalysis() == null ? "" : content.getAnalysis());
            if (eval && content.getType() == 5) {
                // Index 0 marks a question without sub-questions, and the limit is the question's
                // full score.
                addScoreField(evalBox, data.getQuestionId(), 5, 0, data.getExamQuestion().getScore());
            }
        }
        ((TextView) view.findViewById(R.id.exam_analysis_body)).setText(body.toString().trim());
        ((TextView) view.findViewById(R.id.exam_analysis_user_answer)).setText(user);
        ((TextView) view.findViewById(R.id.exam_analysis_right_answer)).setText(right);
        ((TextView) view.findViewById(R.id.exam_analysis_text)).setText(analysis);
        TextView score = view.findViewById(R.id.exam_analysis_score);
        // Hidden in self-marking and whenever userScore is null. Otherwise it shows earned over
        // full, e.g. "得分：6/10".
        if (eval || data.getUserScore() == null) {
            score.setVisibility(View.GONE);
        } else {
            score.setText("得分：" + data.getUserScore() + "/" + data.getExamQuestion().getScore());
        }
        return view;
    }

    /**
     * Appends one "key. value" line per option; a null option list appends nothing.
     */
    private static void appendOptions(StringBuilder out, TemplateContentBean c) {
        if (c.getOptionList() != null) {
            for (OptionBean option : c.getOptionList()) {
                out.append(option.getKey()).append(". ").append(option.getValue()).append('\n');
            }
        }
    }

    /**
     * A null answer shows as "未作答". Type 4 joins blanks with "，" (["x","y"] gives "x，y"), type 5
     * takes the text, and any other type joins option keys with nothing (["A","C"] gives "AC").
     */
    private static String answerText(int type, UserAnswerJsonBean a) {
        if (a == null) {
            return "未作答";
        }
        String text;
        if (type == 4) {
            text = a.getAnswerBlankList() == null ? "" : TextUtils.join("，", a.getAnswerBlankList());
        } else if (type == 5) {
            text = a.getUserSpecialAnswer() == null ? "" : a.getUserSpecialAnswer();
        } else {
            text = a.getAnswerOptList() == null ? "" : TextUtils.join("", a.getAnswerOptList());
        }
        // Missing, empty or whitespace-only text also counts as not answered; otherwise the
        // untrimmed text is returned.
        return text.trim().isEmpty() ? "未作答" : text;
    }

    private static String rightText(TemplateContentBean c) {
        // A null list gives an empty string here, not "未作答".
        return c.getRightAnswer() == null ? "" : TextUtils.join(c.getType() == 4 ? "，" : "", c.getRightAnswer());
    }

    /**
     * Each call appends one label and one field to box, so a composite question with two free-text
     * parts gets two pairs.
     */
    private void addScoreField(LinearLayout box, int questionId, int type, int index, String fullScore) {
        TextView label = new TextView(getContext());
        // For example, index 2 with fullScore "10" reads "第2小题 自评分数（0-10）"; index 0 drops the
        // prefix.
        label.setText((index == 0 ? "" : "第" + index + "小题 ") + "自评分数（0-" + fullScore + "）");
        box.addView(label);
        EditText field = new EditText(getContext());
        // Digits only: a minus sign or a decimal point cannot be typed.
        field.setInputType(InputType.TYPE_CLASS_NUMBER);
        box.addView(field);
        // Parsed once, when the field is made. A null or non-numeric score throws here, and the
        // page is not built.
        double max = Double.parseDouble(fullScore);
        // Passed to addTextChangedListener, so the lambda runs on each text change: every
        // keystroke re-validates and posts an event.
        field.addTextChangedListener(new ExamContentFragment.Changed(() -> {
            Message message = new Message();
            String text = field.getText().toString().trim();
            int value;
            try {
                // Empty text, or a number beyond the int range, throws and becomes -1, which then
                // fails the range check.
                value = Integer.parseInt(text);
            } catch (NumberFormatException e) {
                value = -1;
            }
            // An int is compared against a double limit: with fullScore "7.5", 7 passes and 8
            // fails, and 0 always passes.
            if (value < 0 || value > max) {
                message.what = 123;
                message.arg1 = nowNum;
                EventBus.getDefault().post(message);
                return;
            }
            // Message 124 goes first and carries no page number; the score itself follows.
            message.what = 124;
            EventBus.getDefault().post(message);
            // Posted on every valid edit: typing "1" then "0" with limit 10 posts 1 first, then
            // 10.
            EventBus.getDefault().post(new ExamEvalMsg(questionId, type, index, value));
        }));
    }
}
