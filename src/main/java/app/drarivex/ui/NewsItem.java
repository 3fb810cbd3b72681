/*
 * Immutable entry with a numeric id, title, content text, link URL and a boxed Long date that can
 * be null.
 */
package app.drarivex.ui;

public final class NewsItem {
   public final int id;
   public final String title;
   public final String content;
   public final String url;
   public final Long date;

   public NewsItem(int id, String title, String content, String url, Long date) {
      this.id = id;
      this.title = title;
      this.content = content;
      this.url = url;
      this.date = date;
   }
}
