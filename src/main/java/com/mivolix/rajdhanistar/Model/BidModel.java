/*
 * Read-only holder for one bid row: the constructor stores all six strings and the getters return
 * them unchanged, with no parsing, so points and win_amount stay text.
 */
package com.mivolix.rajdhanistar.Model;

/**
 * One bid of the user; win_amount is "" for a row of the bid history.
 */
public class BidModel {
    String game_name, game_type, digits, points, date, win_amount;

    /**
     * Arguments are positional and all Strings, so swapping two, e.g. points and digits, compiles
     * but mislabels the row.
     */
    public BidModel(String game_name, String game_type, String digits, String points, String date, String win_amount) {
        this.game_name = game_name;
        this.game_type = game_type;
        this.digits = digits;
        this.points = points;
        this.date = date;
        this.win_amount = win_amount;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getGame_type() {
        return game_type;
    }

    public String getDigits() {
        return digits;
    }

    public String getPoints() {
        return points;
    }

    public String getDate() {
        return date;
    }

    public String getWin_amount() {
        return win_amount;
    }
}
