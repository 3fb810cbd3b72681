/*
 * Fetches a URL over HTTPS on an AsyncTask background thread and returns the outcome as a JSON
 * string, leaving onPostExecute to subclasses. The constructor stores the application, the target
 * URL and the optional form parameters, and logs the URL. doInBackground reads those fields and
 * ignores its own varargs: it sends a POST with the url-encoded parameters when params is
 * non-null, and otherwise a request with the connection's default method, GET. A successful body
 * is embedded verbatim as the "Result" member of an object whose "Message" is "OK". No network, or
 * any exception, yields an object holding only a fixed "Message" text.
 */
package app.drarivex.ui;

import android.app.Application;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import util.ErrorFormatter;

public abstract class JsonFromUrlTask extends AsyncTask<String, String, String> {

    /**
     * Shared helper used here for the connectivity check and for logging, and by subclasses for
     * user feedback.
     */
    public final AppHelper helper = new AppHelper();
    public final Application application;
    public final HashMap params;
    public final String url;

    public JsonFromUrlTask(Application application, String url, HashMap params) {
        super();

        this.application = application;
        this.params = params;
        this.url = url;

        this.helper.logMessage("GetJsonFromUrlAsyncTask :" + this.url, this.application);
    }

    // Encodes the parameters as an application/x-www-form-urlencoded body.
    public static String buildQuery(HashMap params) throws UnsupportedEncodingException {
        // Pairs are joined in the map's iteration order, which a HashMap does not fix; e.g. {a=1,
        // b=x y} gives "a=1&b=x+y", since URLEncoder turns a space into '+'. An empty map gives an
        // empty string, and a key or value that is not a String throws ClassCastException.
        StringBuilder result = new StringBuilder();
        for (Object o : params.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            // The separator goes only before the second and later pairs, so there is no leading or
            // trailing '&'.
            if (result.length() > 0) {
                result.append("&");
            }
            result.append(URLEncoder.encode((String) entry.getKey(), "UTF-8") + "=" + URLEncoder.encode((String) entry.getValue(), "UTF-8"));
        }
        return result.toString();
    }

    @Override
    public final String doInBackground(String... params) {
        // Without connectivity no request is attempted and the fixed no-network message is
        // returned.
        if (this.helper.isNetworkConnected(this.application)) {
            try {
                URL url = new URL(this.url);
                // A URL whose scheme is not https gives a different connection class, so this cast
                // throws ClassCastException, which the catch below turns into the error message.
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                // Connect and read each time out after 10 seconds; a timeout throws
                // SocketTimeoutException and lands in the catch.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                OutputStream outputStream;
                BufferedWriter writer;
                // setDoOutput must come before getOutputStream. The body is written and both
                // streams closed before getInputStream, so the request is complete before the
                // response is read.
                if (this.params != null) {
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    outputStream = conn.getOutputStream();
                    writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                    writer.write(buildQuery(this.params));
                    writer.flush();
                    writer.close();
                    outputStream.close();
                }
                // With no parameters written, this call sends the GET; an HTTP error status makes
                // it throw IOException, handled by the catch.
                InputStream inputStream = conn.getInputStream();
                StringBuffer TempBuffer = new StringBuffer();
                // The reader, and the stream under it, are closed also when a read fails.
                try (BufferedReader br = new BufferedReader(new InputStreamReader(inputStream))) {
                    while (true) {
                        String Line = br.readLine();
                        if (Line == null) {
                            break;
                        }
                        TempBuffer.append(Line);
                        // Line breaks become '\r', so a body made of the lines "[1," and "2]"
                        // becomes "[1,\r2]\r", which JSON parsing reads as whitespace between
                        // tokens.
                        TempBuffer.append('\r');
                    }
                }
                String JsonResults = TempBuffer.toString();
                // The body is not checked here, so the envelope parses only if the server returned
                // valid JSON.
                return ("{\"Message\":\"OK\",\"Result\":" + JsonResults + "}");
            } catch (Exception e) {
                // The full error goes to the log file, while the caller receives only the fixed
                // message without exception detail.
                String Message = ErrorFormatter.appendMessage(e, new StringBuilder("GetJsonFromUrlAsyncTask errror:"));
                this.helper.writeLog(this.application.getApplicationContext(), Message);
                return "{\"Message\":\"\u062e\u0637\u0627\u06cc \u0633\u06cc\u0633\u062a\u0645\u06cc \u062f\u0631 \u062f\u0631\u06cc\u0627\u0641\u062a \u0627\u0637\u0644\u0627\u0639\u0627\u062a\"}";
            }
        }
        return "{\"Message\":\"\u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0645\u062a\u0635\u0644 \u0646\u0645\u06cc \u0628\u0627\u0634\u062f\"}";
    }

    @Override
    public final void onProgressUpdate(String... progress) {
        // Only defers to the superclass; subclasses cannot override it because it is final.
        super.onProgressUpdate(progress);

    }

}
