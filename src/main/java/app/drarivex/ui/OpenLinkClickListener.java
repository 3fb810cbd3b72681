/*
 * Click handler fixed to one list position. When clicked, it opens that adapter entry's URL
 * through a view intent started from the adapter's activity. The position is set at construction,
 * so it must still point to the same entry when the click happens.
 */
package app.drarivex.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class OpenLinkClickListener implements View.OnClickListener {
   public final int position;
   public final AlarmAdapter adapter;

   public OpenLinkClickListener(AlarmAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      AlarmAdapter adapter = this.adapter;
      String link = ((NewsItem)adapter.alarms.get(this.position)).url;
      Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(link));
      adapter.activity.startActivity(intent);
   }
}
