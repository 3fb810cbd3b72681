/*
 * Stand-in for Firebase Cloud Messaging's notification of a pushed message.
 */
package common;

import messaging.PushParams;

public class NotificationContent {
    public final String title;
    public final String text;

    public NotificationContent(PushParams params) {
        this.title = params.getString(PushParams.KEY_TITLE);
        this.text = params.getString(PushParams.KEY_BODY);
    }
}
