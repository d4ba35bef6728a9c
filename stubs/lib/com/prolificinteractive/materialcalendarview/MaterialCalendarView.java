/*
 * A small replacement written here for the library material-calendarview (com.prolificinteractive.materialcalendarview,
 * 1.4.x), with only the members the app calls. A plain calendar: a title with the shown month and arrows to the
 * previous and next page, a row of weekday names and the days of the month (or of one week) in a grid. A tap on a
 * day between the minimum and maximum date selects it (one day at a time); days outside that range are greyed.
 */
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MaterialCalendarView extends LinearLayout {

    private static final int SELECTED_COLOR = 0xFF3F51B5;

    private State state;
    private CalendarDay selected;

    /** The first day of the shown month, or of the shown week. */
    private Calendar page;

    private TextView title;
    private LinearLayout grid;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        state = new State(new StateBuilder());
        buildViews();
        showPageOf(CalendarDay.today());
    }

    public State state() {
        return state;
    }

    public void setSelectedDate(Date date) {
        setSelectedDate(CalendarDay.from(date));
    }

    public void setSelectedDate(CalendarDay day) {
        selected = day;
        if (day != null) {
            showPageOf(day);
        } else {
            fillGrid();
        }
    }

    /** The selected days; at most one. */
    public List<CalendarDay> getSelectedDates() {
        if (selected == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Collections.singletonList(selected));
    }

    /** Shows the previous month (or week). */
    private void goToPrevious() {
        // Here the arrows page without limit, and they are the only way to change pages. The
        // library also pages by swiping, and keeps both swiping and the arrows within the range
        // from the minimum date to the maximum date.
        page.add(state.mode == CalendarMode.WEEKS ? Calendar.WEEK_OF_YEAR : Calendar.MONTH, -1);
        fillGrid();
    }

    /** Shows the next month (or week). */
    private void goToNext() {
        page.add(state.mode == CalendarMode.WEEKS ? Calendar.WEEK_OF_YEAR : Calendar.MONTH, 1);
        fillGrid();
    }

    private void buildViews() {
        Context context = getContext();

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView previous = headerButton("<");
        previous.setOnClickListener(v -> goToPrevious());
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(18);
        TextView next = headerButton(">");
        next.setOnClickListener(v -> goToNext());
        header.addView(previous, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
        header.addView(next, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView headerButton(String text) {
        TextView b = new TextView(getContext());
        b.setText(text);
        b.setTextSize(20);
        b.setGravity(Gravity.CENTER);
        b.setClickable(true);
        b.setPadding(8, 16, 8, 16);
        return b;
    }

    private void showPageOf(CalendarDay day) {
        page = day.getCalendar();
        if (state.mode == CalendarMode.WEEKS) {
            while (page.get(Calendar.DAY_OF_WEEK) != state.firstDayOfWeek) {
                page.add(Calendar.DAY_OF_MONTH, -1);
            }
        } else {
            page.set(Calendar.DAY_OF_MONTH, 1);
        }
        fillGrid();
    }

    /** Writes the title, the weekday names and the day cells of the shown page. */
    private void fillGrid() {
        title.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(page.getTime()));
        grid.removeAllViews();

        Calendar c = (Calendar) page.clone();
        while (c.get(Calendar.DAY_OF_WEEK) != state.firstDayOfWeek) {
            c.add(Calendar.DAY_OF_MONTH, -1);
        }

        LinearLayout names = newRow();
        Calendar n = (Calendar) c.clone();
        SimpleDateFormat dayName = new SimpleDateFormat("EEE", Locale.getDefault());
        for (int i = 0; i < 7; i++) {
            TextView t = cell(dayName.format(n.getTime()));
            t.setTextColor(Color.GRAY);
            names.addView(t, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            n.add(Calendar.DAY_OF_MONTH, 1);
        }
        grid.addView(names);

        int weeks = state.mode == CalendarMode.WEEKS ? 1 : 6;
        int shownMonth = page.get(Calendar.MONTH);
        for (int w = 0; w < weeks; w++) {
            LinearLayout row = newRow();
            for (int i = 0; i < 7; i++) {
                final CalendarDay day = CalendarDay.from(c);
                boolean shown = state.mode == CalendarMode.WEEKS || day.getMonth() == shownMonth;
                TextView t = cell(shown ? String.valueOf(day.getDay()) : "");
                if (shown) {
                    boolean enabled = day.isInRange(state.minDate, state.maxDate);
                    t.setEnabled(enabled);
                    t.setAlpha(enabled ? 1f : 0.3f);
                    if (day.equals(selected)) {
                        t.setBackgroundColor(SELECTED_COLOR);
                        t.setTextColor(Color.WHITE);
                    }
                    if (enabled) {
                        t.setClickable(true);
                        t.setOnClickListener(v -> {
                            selected = day;
                            fillGrid();
                        });
                    }
                }
                row.addView(t, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
            grid.addView(row);
        }
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView cell(String text) {
        TextView t = new TextView(getContext());
        t.setText(text);
        t.setGravity(Gravity.CENTER);
        t.setPadding(0, 12, 0, 12);
        return t;
    }

    /** The settings of the calendar: first day of week, shown mode, minimum and maximum selectable date. */
    public class State {

        private final int firstDayOfWeek;
        private final CalendarMode mode;
        private final CalendarDay minDate;
        private final CalendarDay maxDate;

        private State(StateBuilder b) {
            firstDayOfWeek = b.firstDayOfWeek;
            mode = b.mode;
            minDate = b.minDate;
            maxDate = b.maxDate;
        }

        public StateBuilder edit() {
            return new StateBuilder(this);
        }
    }

    /** Changes the State; commit() applies it and redraws the calendar. */
    public class StateBuilder {

        private int firstDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();
        private CalendarMode mode = CalendarMode.MONTHS;
        private CalendarDay minDate;
        private CalendarDay maxDate;

        public StateBuilder() {
        }

        private StateBuilder(State s) {
            firstDayOfWeek = s.firstDayOfWeek;
            mode = s.mode;
            minDate = s.minDate;
            maxDate = s.maxDate;
        }

        public StateBuilder setFirstDayOfWeek(int day) {
            firstDayOfWeek = day;
            return this;
        }

        public StateBuilder setCalendarDisplayMode(CalendarMode mode) {
            this.mode = mode;
            return this;
        }

        public StateBuilder setMinimumDate(CalendarDay day) {
            minDate = day;
            return this;
        }

        public StateBuilder setMaximumDate(CalendarDay day) {
            maxDate = day;
            return this;
        }

        public void commit() {
            state = new State(this);
            showPageOf(selected != null ? selected : CalendarDay.today());
        }
    }
}
