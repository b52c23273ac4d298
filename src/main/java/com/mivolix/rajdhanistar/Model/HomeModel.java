/*
 * Read-only holder for one game row; every value, times and results included, is kept as the
 * string passed in, and each getter returns one field unchanged.
 */
package com.mivolix.rajdhanistar.Model;

/**
 * One market or starline game row, with its times, results, message and chart link.
 */
public class HomeModel {
    String game_id, game_name, open_time, close_time, msg, msg_status, open_result, close_result, web_chart_url;

    /**
     * game_name_hindi is accepted but not stored, and no getter returns it; the other nine
     * arguments map one-to-one onto fields, so callers must keep this positional order.
     */
    public HomeModel(String game_id, String game_name, String game_name_hindi, String open_time, String close_time,
                     String msg, String msg_status, String open_result, String close_result, String web_chart_url) {
        this.game_id = game_id;
        this.game_name = game_name;
        this.open_time = open_time;
        this.close_time = close_time;
        this.msg = msg;
        this.msg_status = msg_status;
        this.open_result = open_result;
        this.close_result = close_result;
        this.web_chart_url = web_chart_url;
    }

    public String getGame_id() {
        return game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getOpen_time() {
        return open_time;
    }

    public String getClose_time() {
        return close_time;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsg_status() {
        return msg_status;
    }

    public String getOpen_result() {
        return open_result;
    }

    public String getClose_result() {
        return close_result;
    }

    public String getWeb_chart_url() {
        return web_chart_url;
    }
}
