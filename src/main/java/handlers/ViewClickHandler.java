/*
 * Deletes one alarm from both storage and screen: the row's NewsItem comes from the button's tag,
 * its row is removed from Apk_Alarms by id, and then it is removed from the adapter's list, after
 * which notifyDataSetChanged redraws the grid.
 */
package handlers;

import android.view.View;

import app.drarivex.ui.AlarmAdapter;
import app.drarivex.ui.NewsItem;

/**
 * Mode 8: the alarm row's delete button. The button's tag is the row's NewsItem.
 */
public final class ViewClickHandler implements View.OnClickListener {
    public final int mode;
    public final AlarmAdapter adapter;

    public ViewClickHandler(int mode, AlarmAdapter adapter) {
        this.mode = mode;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        NewsItem alarm = (NewsItem) view.getTag();
        this.adapter.repository.getWritableDatabase().execSQL("delete from Apk_Alarms where id=?", new Object[]{alarm.id});
        // remove(Object) finds the item by equals, so the tagged object must be the one held in
        // the list or equal to it.
        this.adapter.alarms.remove(alarm);
        this.adapter.notifyDataSetChanged();
    }
}
