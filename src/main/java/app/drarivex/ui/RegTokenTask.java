/*
 * Sends token registration parameters to the backend RegToken endpoint through JsonFromUrlTask and
 * ignores the reply, since onPostExecute is empty.
 */
package app.drarivex.ui;

import android.app.Application;

import java.util.HashMap;

public final class RegTokenTask extends JsonFromUrlTask {
   public RegTokenTask(Application application, HashMap hashmap) {
      super(application, "https://www.app-backend.example/RegToken.ashx", hashmap);
   }

   @Override
   public final void onPostExecute(String result) {
   }
}
