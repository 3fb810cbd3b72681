/*
 * Background task that posts one message for a topic to the Firebase Cloud Messaging send
 * endpoint. It builds a JSON body carrying the title and content twice, once as a data payload and
 * once as a notification payload. The body is written as UTF-8, then the HTTP status is logged.
 * Nothing goes back to the caller: doInBackground always returns null, and every outcome,
 * exceptions included, only reaches logcat.
 */
package app.drarivex.ui;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public final class FcmSendTask extends AsyncTask {
   // params: title, content, topic
   @Override
   public final Object doInBackground(Object[] params) {
      // The caller must pass a String[] with at least three entries. A shorter or differently
      // typed array throws here, before the try, so the handler below doesn't catch it.
      String[] args = (String[])params;
      String title = args[0];
      String content = args[1];
      String topic = args[2];

      try {
         HttpsURLConnection connection = (HttpsURLConnection)new URL("https://fcm.googleapis.com/fcm/send").openConnection();
         // Read timeout is 10 seconds, connect timeout 15 seconds; exceeding either throws into
         // the catch block.
         connection.setReadTimeout(10000);
         connection.setConnectTimeout(15000);
         connection.setRequestMethod("POST");
         connection.setDoInput(true);
         connection.setDoOutput(true);
         connection.setRequestProperty("authorization", "key=YOUR_SERVER_KEY");
         connection.setRequestProperty("Content-Type", "application/json");
         JSONObject message = new JSONObject();
         JSONObject data = new JSONObject();
         data.put("title", title);
         data.put("content", content);
         data.put("priority", "high");
         message.put("data", data);
         // The message goes to every device subscribed to the topic.
         message.put("to", "/topics/" + topic);
         message.put("priority", "high");
         JSONObject notification = new JSONObject();
         notification.put("body", content);
         notification.put("title", title);
         notification.put("priority", "high");
         message.put("notification", notification);
         OutputStream stream = new BufferedOutputStream(connection.getOutputStream());
         BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream, "utf-8"));
         writer.write(message.toString());
         writer.flush();
         writer.close();
         stream.close();
         int responseCode = connection.getResponseCode();
         Log.d("asdasd", responseCode + " : " + connection.getResponseMessage());
         // HttpURLConnection throws from getInputStream for any status of 400 or above. Only 4xx
         // reads the error stream, so 5xx responses end up in the catch block.
         InputStream response = responseCode >= 400 && responseCode <= 499 ? connection.getErrorStream() : connection.getInputStream();
         Log.e("asdasd", response.toString());
         response.close();
         connection.disconnect();
         // Only status 200 counts as success.
         if(responseCode == 200) {
            Log.e("asdasd", "Success sent message");
         } else {
            Log.e("asdasd", "Error Response");
         }
      } catch (Exception e) {
         Log.e("asdasd", e.toString());
      }

      return null;
   }
}
