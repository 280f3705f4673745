/*
 * Builds the screen for one exam question from the fragment arguments: a header, answer widgets
 * seeded from the saved answer, and a hidden block listing right answers and analyses. A composite
 * question (type 6) repeats the widgets for each sub-question and passes a 1-based index, so post
 * sends a sub-question message instead of a plain one. Each click or edit rebuilds the whole
 * answer from the widgets and posts it on the EventBus. The fragment is registered for EventBus
 * only between onViewCreated and onDestroyView, so the what-101 toggle reaches it only while its
 * view exists. A setShowAnswer call made before the view exists is stored and applied by
 * onCreateView.
 */
package com.talrivel.newdemo.exam.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivel.newdemo.R;
import com.talrivel.newdemo.exam.entity.ExamNormalAnswerMessage;
import com.talrivel.newdemo.exam.entity.ExamQuestionEntity.EntityBean.ListBean;
import com.talrivel.newdemo.exam.entity.ExamQuestionEntity.EntityBean.ListBean.ExamQuestionBean.OptionBean;
import com.talrivel.newdemo.exam.entity.ExamQuestionEntity.EntityBean.ListBean.ExamQuestionBean.TemplateContentBean;
import com.talrivel.newdemo.exam.entity.ExamQuestionEntity.EntityBean.ListBean.UserAnswerJsonBean;
import com.talrivel.newdemo.exam.entity.ExamSubAnswerMessage;
import com.talrivel.newdemo.util.Constant;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * One question of a paper being taken. Single choice and true/false (one option), multiple choice
 * (several), fill-in (one field per blank), free text (one field), composite (each sub-question in
 * the same forms). Every change posts the answer (ExamNormalAnswerMessage, or ExamSubAnswerMessage
 * for a sub-question), which the exam screen saves. The right answer and analysis show when
 * answers are shown (setShowAnswer, or Message what 101).
 */
public class ExamContentFragment extends Fragment {

    /**
     * Indexed directly by the question type, so types 1 to 6 get labels and index 0 is blank. Any
     * other type value throws ArrayIndexOutOfBoundsException when the header or a sub-question
     * title is built.
     */
    static final String[] TYPE_NAMES = {"", "单选题", "多选题", "判断题", "填空题", "问答题", "综合题"};

    /**
     * The question read from the arguments; every posted message takes its examRecordId and
     * questionId from it.
     */
    private ListBean data;
    /**
     * The 1-based position of this question. Posts send nowNum - 1, so question 3 of 10 posts
     * position 2.
     */
    private int nowNum;
    /**
     * Kept so that a value set before the view exists is applied once onCreateView creates
     * answerView.
     */
    private boolean showAnswer;
    /**
     * Null before onCreateView and after onDestroyView, which is why setShowAnswer checks it.
     */
    private TextView answerView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_exam_content, container, false);
        Bundle args = getArguments();
        int total = args.getInt(Constant.EXAM_TOTAL_NUM);
        nowNum = args.getInt(Constant.EXAM_NOW_NUM);
        data = (ListBean) args.getSerializable(Constant.EXAM_DATA);
        TemplateContentBean content = data.getExamQuestion().getTemplateContent();
        ((TextView) view.findViewById(R.id.exam_content_num)).setText(nowNum + "/" + total);
        ((TextView) view.findViewById(R.id.exam_content_type)).setText(TYPE_NAMES[content.getType()] + "（" + data.getExamQuestion().getScore() + "分）");
        ((TextView) view.findViewById(R.id.exam_content_title)).setText(content.getTitle());
        LinearLayout body = view.findViewById(R.id.exam_content_body);
        answerView = view.findViewById(R.id.exam_content_answer);
        // Null when nothing has been saved yet; every branch below treats a null saved answer as
        // empty.
        UserAnswerJsonBean saved = data.getUserAnswerJson();
        StringBuilder answers = new StringBuilder();
        // For a composite question, each sub-question gets a numbered title, its own widgets, and
        // its right answer under the same number, e.g. "2. 答案：B".
        if (content.getType() == 6) {
            List<TemplateContentBean> subs = content.getSubTrunkList();
            for (int k = 0; k < subs.size(); k++) {
                TextView subTitle = new TextView(getContext());
                subTitle.setText((k + 1) + ". " + TYPE_NAMES[subs.get(k).getType()] + " " + subs.get(k).getTitle());
                subTitle.setPadding(0, 16, 0, 8);
                body.addView(subTitle);
                // The saved sub-answer is matched by position. With 3 sub-questions and a saved
                // list of size 2, the third sub-question starts blank, as do all of them when the
                // list is null.
                UserAnswerJsonBean subSaved = saved != null && saved.getSubAnswerList() != null && k < saved.getSubAnswerList().size()
                        ? saved.getSubAnswerList().get(k) : null;
                // The index is k + 1 because index 0 marks a plain question in post.
                addAnswerViews(body, subs.get(k), subSaved, k + 1);
                appendRight(answers, (k + 1) + ". ", subs.get(k));
            }
        } else {
            // Index 0 makes post send an ExamNormalAnswerMessage.
            addAnswerViews(body, content, saved, 0);
            appendRight(answers, "", content);
        }
        // trim drops the newline that appendRight leaves after the last line. The text is empty
        // when no right answer or analysis exists.
        answerView.setText(answers.toString().trim());
        // Applies any showAnswer value set before the view existed.
        answerView.setVisibility(showAnswer ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * Joins the right option keys with a full-width comma, so ["A","C"] gives "答案：A，C". A null
     * answer or analysis adds no line.
     */
    private static void appendRight(StringBuilder out, String prefix, TemplateContentBean c) {
        if (c.getRightAnswer() != null) {
            out.append(prefix).append("答案：").append(TextUtils.join("，", c.getRightAnswer())).append('\n');
        }
        if (c.getAnalysis() != null) {
            out.append(prefix).append("解析：").append(c.getAnalysis()).append('\n');
        }
    }

    /** The answer views of one question (index 0) or sub-question (index k, 1-based). */
    private void addAnswerViews(LinearLayout body, TemplateContentBean c, UserAnswerJsonBean saved, int index) {
        int type = c.getType();
        // All three choice types use CheckBoxes. For single choice and true/false, the click
        // listener enforces one selection.
        if (type == 1 || type == 2 || type == 3) {
            List<CheckBox> boxes = new ArrayList<>();
            // Previously chosen keys re-check their boxes. This happens before any listener is
            // attached, so restoring posts nothing.
            List<String> chosen = saved == null || saved.getAnswerOptList() == null ? new ArrayList<>() : saved.getAnswerOptList();
            for (OptionBean option : c.getOptionList()) {
                CheckBox box = new CheckBox(getContext());
                box.setText(option.getKey() + ". " + option.getValue());
                // The tag holds the option key, which the listener reads back to build the answer.
                box.setTag(option.getKey());
                box.setChecked(chosen.contains(option.getKey()));
                boxes.add(box);
                body.addView(box);
            }
            // Listeners are attached only after every box is built, so each closure sees the
            // complete list.
            for (CheckBox box : boxes) {
                box.setOnClickListener(v -> {
                    // For single choice and true/false, the clicked box stays checked only if the
                    // click checked it, and every other box is cleared. If A is checked and B is
                    // clicked, only B remains. Clicking B again leaves nothing checked.
                    if (type != 2) {
                        for (CheckBox other : boxes) {
                            other.setChecked(other == box && box.isChecked());
                        }
                    }
                    List<String> keys = new ArrayList<>();
                    for (CheckBox b : boxes) {
                        if (b.isChecked()) {
                            keys.add((String) b.getTag());
                        }
                    }
                    // Single choice and true/false send the one key (or "" when none is checked)
                    // with an empty list. Multiple choice sends a null answer and every checked
                    // key in option order.
                    post(index, type, type == 2 ? null : (keys.isEmpty() ? "" : keys.get(0)), type == 2 ? keys : new ArrayList<>());
                });
            }
        } else if (type == 4) {
            List<EditText> blanks = new ArrayList<>();
            List<String> filled = saved == null || saved.getAnswerBlankList() == null ? new ArrayList<>() : saved.getAnswerBlankList();
            // At least one field is always shown, even when blankNum is 0 or negative.
            for (int i = 0; i < Math.max(1, c.getBlankNum()); i++) {
                EditText blank = new EditText(getContext());
                blank.setHint("第" + (i + 1) + "空");
                // Saved blanks beyond the number of fields are dropped, and missing ones leave
                // fields empty. setText runs before the watcher is added, so restoring does not
                // post.
                if (i < filled.size()) {
                    blank.setText(filled.get(i));
                }
                blanks.add(blank);
                body.addView(blank);
            }
            for (EditText blank : blanks) {
                // An edit in any field posts all the blanks together, in field order.
                blank.addTextChangedListener(new Changed(() -> {
                    List<String> texts = new ArrayList<>();
                    boolean any = false;
                    for (EditText b : blanks) {
                        texts.add(b.getText().toString());
                        // If every field is empty or whitespace, an empty list is sent instead.
                        // For example, fields "" and " " post an empty list, while "" and "x" post
                        // ["", "x"].
                        any |= b.getText().toString().trim().length() > 0;
                    }
                    post(index, type, null, any ? texts : new ArrayList<>());
                }));
            }
        } else if (type == 5) {
            EditText text = new EditText(getContext());
            text.setHint("请输入您的答案");
            text.setMinLines(4);
            if (saved != null && saved.getUserSpecialAnswer() != null) {
                text.setText(saved.getUserSpecialAnswer());
            }
            // Free text posts the whole text as the answer with an empty list. The watcher is
            // added after the saved text is set, so restoring does not post.
            text.addTextChangedListener(new Changed(() -> post(index, type, text.getText().toString(), new ArrayList<>())));
            body.addView(text);
        }
    }

    /**
     * Index 0 posts an ExamNormalAnswerMessage; any other index posts an ExamSubAnswerMessage that
     * also carries the sub-question number.
     */
    private void post(int index, int type, String answer, List<String> multi) {
        if (index == 0) {
            ExamNormalAnswerMessage message = new ExamNormalAnswerMessage();
            // Zero-based position of the question in the paper.
            message.position = nowNum - 1;
            message.answer = answer;
            message.multi = multi;
            message.type = type;
            message.examRecordId = data.getExamRecordId();
            message.questionId = data.getQuestionId();
            EventBus.getDefault().post(message);
        } else {
            ExamSubAnswerMessage message = new ExamSubAnswerMessage();
            message.position = nowNum - 1;
            // 1-based sub-question number, as passed from onCreateView.
            message.index = index;
            message.answer = answer;
            message.multi = multi;
            message.type = type;
            message.examRecordId = data.getExamRecordId();
            message.questionId = data.getQuestionId();
            EventBus.getDefault().post(message);
        }
    }

    /**
     * Can be called before the view exists; the value is stored and applied when the view is
     * built.
     */
    public void setShowAnswer(boolean showAnswer) {
        this.showAnswer = showAnswer;
        if (answerView != null) {
            answerView.setVisibility(showAnswer ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Delivered on the main thread, so the view is changed on the UI thread. A what-101 message
     * must carry a Boolean in obj, or the cast fails.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isShowAnswer(Message message) {
        // Other Message values posted on the same bus are ignored.
        if (message.what == 101) {
            setShowAnswer((Boolean) message.obj);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so the check covers the view
        // being created again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with onViewCreated. Clearing answerView makes later
        // setShowAnswer calls only store the flag.
        EventBus.getDefault().unregister(this);
        answerView = null;
        super.onDestroyView();
    }

    /** Runs the action after each change of the text. */
    static final class Changed implements TextWatcher {
        /**
         * Run after every change to the text, including a setText made after the watcher is
         * attached.
         */
        private final Runnable action;

        Changed(Runnable action) {
            this.action = action;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the after-change callback acts, so the action sees the finished text.
            action.run();
        }
    }
}
