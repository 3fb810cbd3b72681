/*
 * Sends each console message from a WebView page to logcat under one debug tag. Every level value,
 * including ones not listed, takes the same branch. Returning true marks the message as handled by
 * this client.
 */
package app.drarivex.ui;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

public final class ConsoleLogChromeClient extends WebChromeClient {
   public final int level;

   public ConsoleLogChromeClient(int level) {
      this.level = level;
   }

   @Override
   public final boolean onConsoleMessage(ConsoleMessage message) {
      switch(this.level) {
      case 0:
         Log.d("WebViewwwwwwwwwwwwwwwww", message.message());
         return true;
      case 1:
         Log.d("WebViewwwwwwwwwwwwwwwww", message.message());
         return true;
      case 2:
         Log.d("WebViewwwwwwwwwwwwwwwww", message.message());
         return true;
      case 3:
         Log.d("WebViewwwwwwwwwwwwwwwww", message.message());
         return true;
      default:
         Log.d("WebViewwwwwwwwwwwwwwwww", message.message());
         return true;
      }
   }
}
