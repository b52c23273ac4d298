/*
 * Read-only holder for one notice's title, message and date strings.
 */
package com.mivolix.rajdhanistar.Model;

/**
 * One notice: its title, message and notice date.
 */
public class NoticeModel {
    String notice_title, notice_msg, notice_date;

    /**
     * insert_date is taken but dropped; getNotice_date returns only notice_date.
     */
    public NoticeModel(String notice_title, String notice_msg, String notice_date, String insert_date) {
        this.notice_title = notice_title;
        this.notice_msg = notice_msg;
        this.notice_date = notice_date;
    }

    public String getNotice_title() {
        return notice_title;
    }

    public String getNotice_msg() {
        return notice_msg;
    }

    public String getNotice_date() {
        return notice_date;
    }
}
