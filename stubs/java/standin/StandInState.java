// Stand-in for the app's server (not the real server): its state and rules. Reference data comes
// from the seed file; users, OTPs, wallets, fund requests, transactions, bids, results, wins,
// enquiries and saved bank/UPI details live here and change with each call.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class StandInState {
    static final class User {
        String id, name, email, mobile, password, pin, paytm = "", gpay = "", phonepe = "";
        long wallet;
        JsonObject bank;
    }

    static final class Tx {
        String id, userId, note, transferNote, number;
        long amount;
        boolean in;
        LocalDateTime time;
    }

    static final class Bid {
        String userId, gameId, gameName, type, digits, screen;
        long points, winAmount;
        boolean settled;
        LocalDateTime time, winTime;
    }

    static final class FundRequest {
        String id, userId, status;
        long amount;
        LocalDateTime time;
        byte[] slip;
    }

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm");
    private static final List<String> STARLINE_TYPES =
            Arrays.asList("single_digit", "single_pana", "double_pana", "tripple_pana");

    private final JsonObject seed;
    /**
     * All state lives in memory only. Whatever calls change is lost when the process ends, and the
     * next start begins again from the seed file, unlike a server that keeps its users and
     * balances.
     */
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, JsonObject> markets = new LinkedHashMap<>(), starline = new LinkedHashMap<>();
    private final Map<String, String[]> results = new HashMap<>();
    private final List<FundRequest> requests = new ArrayList<>();
    private final List<Tx> txs = new ArrayList<>();
    private final List<Bid> bids = new ArrayList<>();
    private final List<String[]> enquiries = new ArrayList<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Random random = new Random();
    private int txCounter = 1000;
    String base = "";

    StandInState(JsonObject seed) {
        this.seed = seed;
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = s(o, "user_id");
            u.name = s(o, "name");
            u.email = s(o, "email");
            u.mobile = s(o, "mobile");
            u.password = s(o, "password");
            u.pin = s(o, "security_pin");
            u.wallet = Long.parseLong(s(o, "wallet"));
            users.put(u.id, u);
        }
        for (JsonElement e : seed.getAsJsonArray("markets")) markets.put(s(e.getAsJsonObject(), "game_id"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("starline_games")) starline.put(s(e.getAsJsonObject(), "game_id"), e.getAsJsonObject());
    }

    User firstUser() {
        return users.values().iterator().next();
    }

    /** Answers one /api/{method} call, or null when the method is unknown. */
    synchronized JsonObject call(String method, JsonObject q) {
        User u = users.get(s(q, "user_id"));
        switch (method) {
            case "login": {
                User m = byMobile(s(q, "mobile"));
                if (m == null) return fail("Mobile number is not registered");
                if (!m.password.equals(s(q, "password"))) return fail("Wrong password");
                JsonObject a = ok();
                a.addProperty("mobile_no", flag("mobile_no"));
                a.addProperty("mobile", m.mobile);
                a.addProperty("user_name", m.name);
                a.addProperty("email", m.email);
                a.addProperty("user_id", m.id);
                a.addProperty("notification_status", "1");
                a.addProperty("security_pin", m.pin);
                return a;
            }
            case "getOtp":
                if (byMobile(s(q, "mobile")) == null) return fail("Mobile number is not registered");
                return otp(s(q, "mobile"));
            case "resendOtp":
                return otp(s(q, "mobile"));
            case "verifyOtp":
                return s(q, "otp").equals(otps.get(s(q, "mobile"))) ? ok() : fail("OTP Not Matched");
            case "signIn": {
                if (s(q, "mobile").isEmpty()) return fail("Enter mobile number");
                if (byMobile(s(q, "mobile")) != null) return fail("Mobile number already registered");
                if (!otpMatches(q)) return fail("OTP Not Matched");
                User n = new User();
                int max = 0;
                for (String id : users.keySet()) max = Math.max(max, Integer.parseInt(id));
                n.id = String.valueOf(max + 1);
                n.name = s(q, "name");
                n.email = s(q, "email");
                n.mobile = s(q, "mobile");
                n.password = s(q, "password");
                n.pin = s(q, "security_pin");
                users.put(n.id, n);
                JsonObject a = ok("Registration successful");
                a.addProperty("user_id", n.id);
                a.addProperty("user_name", n.name);
                a.addProperty("email", n.email);
                a.addProperty("mobile", n.mobile);
                a.addProperty("security_pin", n.pin);
                return a;
            }
            case "changePassword": {
                User m = byMobile(s(q, "mobile"));
                if (m == null) return fail("Mobile number is not registered");
                if (!otpMatches(q)) return fail("OTP Not Matched");
                m.password = s(q, "new_pass");
                return ok("Password changed successfully");
            }
            case "apichangepassword":
                if (u == null) return fail("Unknown user");
                if (!u.password.equals(s(q, "old_pass"))) return fail("Old password is wrong");
                u.password = s(q, "new_pass");
                return ok("Password changed successfully");
            case "apigetnotification":
                return list("notices", seed.getAsJsonArray("notifications"));
            case "apigetsliderimages": {
                JsonArray slides = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("banners")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("slider_image", base + "banner/" + e.getAsString());
                    slides.add(o);
                }
                return list("sliderdata", slides);
            }
            case "apigetdashboarddata": {
                if (u == null) return fail("Unknown user");
                JsonObject a = ok();
                for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("dashboard").entrySet()) a.add(e.getKey(), e.getValue());
                a.addProperty("wallet_amt", String.valueOf(u.wallet));
                a.add("result", games(markets, true));
                return a;
            }
            case "apiadminbankdetails":
                return list("bank_details", one(seed.getAsJsonObject("admin_bank")));
            case "apilastfundrequestdetail": {
                FundRequest last = null;
                for (FundRequest r : requests) if (u != null && r.userId.equals(u.id)) last = r;
                JsonObject a = u == null ? fail("Unknown user") : last == null ? fail("No fund request found") : ok();
                a.addProperty("min_amt", s(seed, "min_amt"));
                a.addProperty("max_amt", s(seed, "max_amt"));
                if (last != null) {
                    JsonObject r = new JsonObject();
                    r.addProperty("fund_request_id", last.id);
                    r.addProperty("request_amount", String.valueOf(last.amount));
                    r.addProperty("request_number", "REQ" + (1000 + Integer.parseInt(last.id)));
                    r.addProperty("request_status", last.status);
                    r.addProperty("insert_date", DATE.format(last.time));
                    a.add("last_req_detail", one(r));
                }
                return a;
            }
            case "apifundrequestadd": {
                if (u == null) return fail("Unknown user");
                long amount = amount(s(q, "request_amount"));
                if (amount <= 0) return fail("Enter valid points");
                request(u, amount, "0");
                return ok("Fund request sent");
            }
            case "apiaddmoneyviaupi": {
                if (u == null) return fail("Unknown user");
                long amount = amount(s(q, "amount"));
                if (amount <= 0) return fail("Enter valid points");
                request(u, amount, "2");
                tx(u, amount, true, "Points added via UPI", "");
                return wallet(u, "Points added successfully");
            }
            case "apigetcontactdetails":
                if (u == null) return fail("Unknown user");
                return merge(ok(), seed.getAsJsonObject("contact"));
            case "apigamerates":
                return list("game_rates", one(seed.getAsJsonObject("main_rates")));
            case "apistarlinegamerates":
                return list("game_rates", one(seed.getAsJsonObject("starline_rates")));
            case "apihowtoplay":
                return list("content", one(seed.getAsJsonObject("how_to_play")));
            case "apigetnotice": {
                JsonObject a = list("notices", seed.getAsJsonArray("notices"));
                a.addProperty("mobile_no", flag("mobile_no"));
                return a;
            }
            case "apistarlinegame": {
                JsonObject a = ok();
                a.addProperty("web_starline_chart_url", s(seed, "web_starline_chart_url"));
                a.add("result", games(starline, false));
                return a;
            }
            case "apicheckstarlinegamestatus":
                return gameStatus(starline.get(s(q, "game_id")));
            case "apicheckgamestatus":
                return gameStatus(markets.get(s(q, "game_id")));
            case "apigetstatement": {
                if (u == null) return fail("Unknown user");
                LocalDate from = date(s(q, "date_from")), to = date(s(q, "date_to"));
                JsonArray list = new JsonArray();
                for (Tx t : newest(u)) {
                    LocalDate d = t.time.toLocalDate();
                    if (from != null && to != null && !d.isBefore(from) && !d.isAfter(to)) list.add(json(t));
                }
                return list.size() == 0 ? fail("No transactions found") : list("transaction_history", list);
            }
            case "apiwallettransactionhistory": {
                if (u == null) return fail("Unknown user");
                JsonArray all = new JsonArray(), in = new JsonArray(), out = new JsonArray();
                for (Tx t : newest(u)) {
                    all.add(json(t));
                    (t.in ? in : out).add(json(t));
                }
                if (all.size() == 0) return fail("No transactions found");
                JsonObject a = list("transaction_history", all);
                a.add("in_history", in);
                a.add("out_history", out);
                return a;
            }
            case "apiuserwalletbalance":
                if (u == null) return fail("Unknown user");
                return wallet(u, null);
            case "apiwithdrawfund": {
                if (u == null) return fail("Unknown user");
                long amount = amount(s(q, "request_amount"));
                if (amount <= 0) return fail("Enter valid points");
                if (amount > u.wallet) return fail("Insufficient balance");
                tx(u, amount, false, "Withdraw", "");
                return wallet(u, "Withdraw request accepted");
            }
            case "apitransferpoints": {
                if (u == null) return fail("Unknown user");
                User to = byMobile(s(q, "mobile"));
                if (to == null) return fail("Receiver is not registered");
                if (to == u) return fail("You cannot transfer to yourself");
                long points = amount(s(q, "points"));
                if (points <= 0) return fail("Enter valid points");
                if (points > u.wallet) return fail("Insufficient balance");
                tx(u, points, false, "Transfer", "Sent to " + to.mobile);
                tx(to, points, true, "Transfer", "Received from " + u.mobile);
                return wallet(u, "Points transferred");
            }
            case "apigetbankdetails":
                if (u == null) return fail("Unknown user");
                if (u.bank == null) return fail("No bank details");
                return merge(ok(), u.bank);
            case "apiaddbankdetails": {
                if (u == null) return fail("Unknown user");
                u.bank = new JsonObject();
                for (String k : new String[]{"ac_holder_name", "account_number", "ifsc_code", "bank_name", "branch_address"})
                    u.bank.addProperty(k, s(q, k));
                return ok("Bank details saved");
            }
            case "apigetupidetails": {
                if (u == null) return fail("Unknown user");
                JsonObject a = ok();
                a.addProperty("paytm_no", u.paytm);
                a.addProperty("google_pay_no", u.gpay);
                a.addProperty("phonepe_no", u.phonepe);
                return a;
            }
            case "apiaddupidetails": {
                if (u == null) return fail("Unknown user");
                String type = s(q, "upi_type"), number = s(q, "upi_number");
                if (type.equals("1")) u.paytm = number;
                else if (type.equals("2")) u.gpay = number;
                else if (type.equals("3")) u.phonepe = number;
                else return fail("Unknown UPI type");
                return ok("UPI number saved");
            }
            case "apisubmitbid":
                return bid(u, q);
            case "apibidhistory":
            case "apiwinhistory": {
                if (u == null) return fail("Unknown user");
                boolean wins = method.equals("apiwinhistory");
                JsonArray list = new JsonArray();
                for (int i = bids.size() - 1; i >= 0; i--) {
                    Bid b = bids.get(i);
                    if (!b.userId.equals(u.id) || !b.screen.equals(s(q, "screen")) || (wins && b.winAmount == 0)) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("game_name", b.gameName);
                    o.addProperty("game_type", b.type);
                    o.addProperty("digits", b.digits);
                    o.addProperty("points", String.valueOf(b.points));
                    if (wins) {
                        o.addProperty("win_amount", String.valueOf(b.winAmount));
                        o.addProperty("win_date", DATE.format(b.winTime));
                    } else {
                        o.addProperty("bid_date", DATE.format(b.time));
                    }
                    list.add(o);
                }
                if (list.size() == 0) return fail(wins ? "No winnings found" : "No bids found");
                return list(wins ? "win_data" : "bid_data", list);
            }
            case "apiupdateprofile": {
                if (u == null) return fail("Unknown user");
                u.name = s(q, "name");
                u.email = s(q, "email");
                JsonObject a = ok("Profile updated");
                a.addProperty("user_name", u.name);
                a.addProperty("email", u.email);
                return a;
            }
            case "apisendenquiry":
                if (u == null) return fail("Unknown user");
                if (s(q, "message").trim().isEmpty()) return fail("Enter your message");
                enquiries.add(new String[]{u.id, s(q, "message")});
                return ok("Your enquiry has been sent");
            default:
                return null;
        }
    }

    /** editfundpayment: stores the slip's bytes on the fund request. */
    synchronized JsonObject uploadSlip(String fundRequestId, byte[] slip) {
        for (FundRequest r : requests) {
            if (r.id.equals(fundRequestId) && slip != null) {
                r.slip = slip;
                return ok("Payment slip uploaded");
            }
        }
        return fail("Unknown fund request");
    }

    /** Sets the game's results and settles its unsettled bids; returns an error message or null. */
    synchronized String declareResult(String gameId, String open, String close) {
        boolean main = markets.containsKey(gameId);
        if (!main && !starline.containsKey(gameId)) return "Unknown game";
        if (open == null || !open.matches("\\d{3}") || (close != null && !close.matches("\\d{3}"))) return "Enter a valid pana";
        String od = digit(open), cd = close == null ? null : digit(close);
        results.put(gameId, new String[]{open + "-" + od, close == null ? "***" : cd + "-" + close});
        JsonObject rates = seed.getAsJsonObject(main ? "main_rates" : "starline_rates");
        for (Bid b : bids) {
            if (b.settled || !b.gameId.equals(gameId)) continue;
            boolean won;
            switch (b.type) {
                case "single_digit": won = b.digits.equals(od) || b.digits.equals(cd); break;
                case "jodi_digit": won = close != null && b.digits.equals(od + cd); break;
                case "half_sangam": won = close != null && (b.digits.equals(od + "-" + close) || b.digits.equals(cd + "-" + open)); break;
                case "full_sangam": won = close != null && b.digits.equals(open + "-" + close); break;
                default: won = b.digits.equals(open) || b.digits.equals(close);
            }
            if (!won && main && close == null) continue; // the close result may still decide it
            b.settled = true;
            if (!won) continue;
            b.winAmount = b.points * Long.parseLong(s(rates, b.type + "_val_2")) / Long.parseLong(s(rates, b.type + "_val_1"));
            b.winTime = LocalDateTime.now();
            tx(users.get(b.userId), b.winAmount, true, "Winning on " + b.gameName, "");
        }
        return null;
    }

    private JsonObject bid(User u, JsonObject q) {
        if (u == null) return fail("Unknown user");
        String gameId = s(q, "game_id"), type = s(q, "game_type"), digits = s(q, "digits");
        boolean main = markets.containsKey(gameId);
        JsonObject game = main ? markets.get(gameId) : starline.get(gameId);
        if (game == null) return fail("Unknown game");
        if (!s(game, "status").equals("1")) return fail(s(game, "msg"));
        if ((!main && !STARLINE_TYPES.contains(type)) || !fits(type, digits)) return fail("Invalid digits for " + type);
        long points = amount(s(q, "points"));
        if (points <= 0) return fail("Enter valid points");
        if (points > u.wallet) return fail("Insufficient balance");
        Bid b = new Bid();
        b.userId = u.id;
        b.gameId = gameId;
        b.gameName = s(game, "game_name");
        b.type = type;
        b.digits = digits;
        b.screen = main ? "1" : "2";
        b.points = points;
        b.time = LocalDateTime.now();
        bids.add(b);
        tx(u, points, false, "Bid on " + b.gameName, "");
        return wallet(u, "Bid placed successfully");
    }

    private static boolean fits(String type, String d) {
        long distinct = d.chars().distinct().count();
        switch (type) {
            case "single_digit": return d.matches("\\d");
            case "jodi_digit": return d.matches("\\d{2}");
            case "single_pana": return d.matches("\\d{3}") && distinct == 3;
            case "double_pana": return d.matches("\\d{3}") && distinct == 2;
            case "tripple_pana": return d.matches("\\d{3}") && distinct == 1;
            case "half_sangam": return d.matches("\\d-\\d{3}");
            case "full_sangam": return d.matches("\\d{3}-\\d{3}");
            default: return false;
        }
    }

    private static String digit(String pana) {
        return String.valueOf(pana.chars().map(c -> c - '0').sum() % 10);
    }

    private JsonArray games(Map<String, JsonObject> games, boolean chart) {
        JsonArray list = new JsonArray();
        for (JsonObject g : games.values()) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"game_id", "game_name", "game_name_hindi", "open_time", "close_time", "msg", "msg_status"})
                o.addProperty(k, s(g, k));
            String[] r = results.get(s(g, "game_id"));
            o.addProperty("open_result", r == null ? "***" : r[0]);
            o.addProperty("close_result", r == null ? "***" : r[1]);
            if (chart) o.addProperty("web_chart_url", s(g, "web_chart_url"));
            list.add(o);
        }
        return list;
    }

    private JsonObject gameStatus(JsonObject game) {
        JsonObject a = game == null ? fail("Unknown game") : ok();
        a.addProperty("game_status", game == null ? "0" : s(game, "status"));
        if (game != null) a.addProperty("msg", s(game, "msg"));
        return a;
    }

    /** Sends a new OTP by SMS (printed here) and keeps it to check; the reply does not carry it. */
    private JsonObject otp(String mobile) {
        String otp = String.format("%04d", random.nextInt(10000));
        otps.put(mobile, otp);
        System.out.println("SMS to " + mobile + ": OTP " + otp);
        return ok("OTP sent to " + mobile);
    }

    /** The OTP last sent to the number, as its phone shows it; null if none. */
    synchronized String sentOtp(String mobile) {
        return otps.get(mobile);
    }

    /** Whether the request's "otp" is the one last sent to its "mobile"; a matched OTP is used up. */
    private boolean otpMatches(JsonObject q) {
        return !s(q, "otp").isEmpty() && otps.remove(s(q, "mobile"), s(q, "otp"));
    }

    private void request(User u, long amount, String status) {
        FundRequest r = new FundRequest();
        r.id = String.valueOf(requests.size() + 1);
        r.userId = u.id;
        r.amount = amount;
        r.status = status;
        r.time = LocalDateTime.now();
        requests.add(r);
    }

    private void tx(User u, long amount, boolean in, String note, String transferNote) {
        Tx t = new Tx();
        txCounter++;
        t.id = String.valueOf(txCounter - 1000);
        t.number = "TX" + txCounter;
        t.userId = u.id;
        t.amount = amount;
        t.in = in;
        t.note = note;
        t.transferNote = transferNote;
        t.time = LocalDateTime.now();
        txs.add(t);
        u.wallet += in ? amount : -amount;
    }

    private List<Tx> newest(User u) {
        List<Tx> list = new ArrayList<>();
        for (Tx t : txs) if (t.userId.equals(u.id)) list.add(0, t);
        return list;
    }

    private static JsonObject json(Tx t) {
        JsonObject o = new JsonObject();
        o.addProperty("transaction_id", t.id);
        o.addProperty("amount", String.valueOf(t.amount));
        o.addProperty("transaction_type", t.in ? "1" : "2");
        o.addProperty("transaction_note", t.note);
        o.addProperty("transfer_note", t.transferNote);
        o.addProperty("amount_status", "1");
        o.addProperty("insert_date", DATE.format(t.time));
        o.addProperty("tx_request_number", t.number);
        return o;
    }

    private User byMobile(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    private String flag(String key) {
        return s(seed.getAsJsonObject("dashboard"), key);
    }

    private static JsonObject wallet(User u, String msg) {
        JsonObject a = msg == null ? ok() : ok(msg);
        a.addProperty("wallet_amt", String.valueOf(u.wallet));
        return a;
    }

    /** yyyy-M-d with optional padding; null when not a date. */
    private static LocalDate date(String v) {
        try {
            String[] p = v.trim().split("-");
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A positive whole number, else -1. */
    private static long amount(String v) {
        return v.trim().matches("\\d{1,12}") ? Long.parseLong(v.trim()) : -1;
    }

    /** A string field; "" when missing, null or not a plain value. */
    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static JsonArray one(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    private static JsonObject merge(JsonObject a, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) a.add(e.getKey(), e.getValue());
        return a;
    }

    private static JsonObject list(String key, JsonArray list) {
        JsonObject a = ok();
        a.add(key, list);
        return a;
    }

    static JsonObject ok() {
        JsonObject a = new JsonObject();
        a.addProperty("status", "true");
        return a;
    }

    static JsonObject ok(String msg) {
        JsonObject a = ok();
        a.addProperty("msg", msg);
        return a;
    }

    static JsonObject fail(String msg) {
        JsonObject a = new JsonObject();
        a.addProperty("status", "false");
        a.addProperty("msg", msg);
        return a;
    }
}
