/*
 * Feeds a grid of alarm entries, held as NewsItem objects, to the alarm screen. getView reuses or
 * inflates an item_alarm_grid row and gives its edit button a shared click handler, with the entry
 * stored as the button's tag. It shows the link button only when the entry has a non-blank link.
 * The content is passed through the helper's Persian conversion and shown as HTML, and the date is
 * written as year/month/day. Any exception while filling a row is caught, shown as a toast and
 * logged, and the row is returned as far as it got.
 */
package app.drarivex.ui;

import android.app.Activity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import handlers.ViewClickHandler;
import saleh.ravankar.AlarmActivity;
import saleh.ravankar.R;

public final class AlarmAdapter extends BaseAdapter {
    public final AppHelper helper = new AppHelper();
    /**
     * The caller's list, held by reference; getCount, getItem and getView all read it by position.
     */
    public final ArrayList alarms;
    public final AppDatabaseHelper repository;
    public final AlarmActivity activity;


    public AlarmAdapter(AlarmActivity alarmActivity, ArrayList diaryItems) {

        this.repository = new AppDatabaseHelper(alarmActivity.getApplication(), new AppHelper());
        this.activity = alarmActivity;
        this.alarms = diaryItems;
    }

    @Override
    public final int getCount() {
        return this.alarms.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.alarms.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // The row id is just the position, so it changes whenever the order of the list changes.
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup parent) {
        AppHelper helper = this.helper;
        Activity activity = this.activity;
        boolean repBoolean = false;
        ArrayList arrayList = this.alarms;

        // The position handed to the link listener; it stays 0 when the link branch is skipped.
        int indexInTreadAlarm = 0;
    
        try {
            TextView titeText;
            Button BtnLink;
            TextView pishText;
            TextView pishDate;

            // A recycled row is reused as it is; a new one is inflated only when none is offered,
            // and it is not attached to the parent, as AdapterView expects.
            if (view == null) {
                int indexInTread = R.layout.item_alarm_grid;
                LayoutInflater inflater = LayoutInflater.from(activity);
                view = inflater.inflate(indexInTread, parent, repBoolean);
            }

            int alarmEditID = R.id.idAlarmEdit;
            Button RepDiary = (Button) view.findViewById(alarmEditID);
            Object getAlarm = arrayList.get(i);
            // The tag is set again on every call because a recycled row still carries the entry of
            // an earlier position.
            RepDiary.setTag(getAlarm);
            View.OnClickListener click = new ViewClickHandler(8, this);
            RepDiary.setOnClickListener(click);

            titeText = (TextView) view.findViewById(R.id.idTitle);
            // Every element must be a NewsItem; any other type fails this cast and the row goes to
            // the catch.
            NewsItem alarmTitle = (NewsItem) arrayList.get(i);
            titeText.setText(alarmTitle.title);

            BtnLink = (Button) view.findViewById(R.id.idLink);

            // trim() makes a link of only spaces count as empty, which hides the button
            // (INVISIBLE, so it keeps its space). A null link throws and lands in the catch.
            if (((NewsItem) arrayList.get(i)).url.trim().equals("")) {
                BtnLink.setVisibility(View.INVISIBLE);
            } 
            else {
            // A recycled row may come with the button hidden. The listener gets the position, not the entry.
            BtnLink.setVisibility(View.VISIBLE);
            indexInTreadAlarm = i;

            OpenLinkClickListener nextBtnListener = new OpenLinkClickListener(this,indexInTreadAlarm);
            BtnLink.setOnClickListener((View.OnClickListener) nextBtnListener);
            }

            pishText = (TextView) view.findViewById(R.id.idContent);

            String content = ((NewsItem) arrayList.get(i)).content;

            // The helper converts the text before HTML parsing, and LinkMovementMethod makes the
            // links in the result clickable.
            pishText.setText(Html.fromHtml(helper.toPersianText(content)));
            pishText.setMovementMethod(LinkMovementMethod.getInstance());

            pishDate = (TextView) view.findViewById(R.id.idDate);

            // The parts are printed without zero padding; for example, year 1402, month 5 and day
            // 9 give "1402/5/9" before the helper converts the text.
            DateParts dateParts = new DateParts(((NewsItem) arrayList.get(i)).date);

            int iYear = dateParts.year;
            int iDay = dateParts.day;
            String year = String.valueOf(iYear);
            String month = String.valueOf(dateParts.month);
            String day = String.valueOf(iDay);

            pishDate.setText(helper.toPersianText(year + "/" + month + "/" + day));

            return view;

        } catch (Exception ex) {
            // One catch covers every step, so views set before the failure keep their new values
            // and later ones keep what the recycled row had.
            helper.showToast(activity, ".خطای نمایش");
            helper.writeLog(activity, "AlarmGridViewActivity getView error:" + ex.getMessage());

            return view;
        }
    }
}
