// Stand-in for WeekCalendar (noman.weekcalendar): one row with the seven days (Monday first) of a
// week, today's week at the start, and arrows for the week before and after. Tapping a day selects
// it and reports it; an arrow reports the new week.
package noman.weekcalendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

import noman.weekcalendar.listener.OnDateClickListener;
import noman.weekcalendar.listener.OnWeekChangeListener;

public class WeekCalendar extends LinearLayout {

    private static final String[] DAY_NAMES = {"一", "二", "三", "四", "五", "六", "日"};

    private DateTime firstDay = new DateTime().withTimeAtStartOfDay().withDayOfWeek(DateTimeConstants.MONDAY);
    private DateTime selected = new DateTime().withTimeAtStartOfDay();
    private OnDateClickListener onDateClickListener;
    private OnWeekChangeListener onWeekChangeListener;

    public WeekCalendar(Context context) {
        this(context, null);
    }

    /**
     * Custom XML attributes are not read here: attrs only reaches LinearLayout, while the
     * library's WeekCalendar reads its own styled attributes, such as colours and day-name length.
     */
    public WeekCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        render();
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        this.onDateClickListener = listener;
    }

    public void setOnWeekChangeListener(OnWeekChangeListener listener) {
        this.onWeekChangeListener = listener;
    }

    private void render() {
        removeAllViews();
        addView(cell("‹", v -> moveWeek(false)));
        for (int i = 0; i < 7; i++) {
            final DateTime day = firstDay.plusDays(i);
            TextView cell = cell(DAY_NAMES[i] + "\n" + day.getDayOfMonth(), v -> {
                selected = day;
                render();
                if (onDateClickListener != null) {
                    onDateClickListener.onDateClick(day);
                }
            });
            boolean isSelected = day.equals(selected);
            cell.setSelected(isSelected);
            cell.setTextColor(isSelected ? Color.parseColor("#0084F0") : Color.DKGRAY);
            addView(cell);
        }
        addView(cell("›", v -> moveWeek(true)));
    }

    private TextView cell(String text, OnClickListener listener) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setOnClickListener(listener);
        cell.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return cell;
    }

    private void moveWeek(boolean forward) {
        firstDay = firstDay.plusWeeks(forward ? 1 : -1);
        render();
        if (onWeekChangeListener != null) {
            onWeekChangeListener.onWeekChange(firstDay, forward);
        }
    }
}
