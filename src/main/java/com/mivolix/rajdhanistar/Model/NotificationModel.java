package com.mivolix.rajdhanistar.Model;

/**
 * One notification message and the date it was sent.
 */
public class NotificationModel {
    String msg, insert_date;

    /**
     * Both values are stored as given, null included.
     */
    public NotificationModel(String msg, String insert_date) {
        this.msg = msg;
        this.insert_date = insert_date;
    }

    public String getMsg() {
        return msg;
    }

    public String getInsert_date() {
        return insert_date;
    }
}
