// Part of the cloud server stand-in: the account endpoints (area domain, codes, register, login, sessions, user info
// and config, passwords, terminal binding, cancellation, policy, version, feedback), each found from its caller in the
// app. Codes that the server "sends" by SMS or e-mail are kept here and written to the server's log.
package cloudserver;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class AccountEndpoints {

    // result codes of the server, as the app's handlers name them (the app adds 100000: 1014 is its 101014)
    static final int WRONG_PASSWORD = 1014;
    static final int USER_NOT_EXIST = 1072;
    static final int WRONG_CODE = 1011;
    static final int NO_SESSION = 2003;
    static final int CONTACT_USED = 1006;
    static final int CONTACT_ILLEGAL = 1008;
    static final int PARAMETER_ERROR = 1021;
    static final int ACCOUNT_NOT_EXIST = 1013;
    static final int TERMINAL_NOT_BOUND = 6002;
    static final int SESSION_INVALID = -3; // the form client's 99997: the app refreshes its session and asks again

    private final CloudServer server;
    private final Accounts accounts;
    private final Random random = new Random();
    /** Refresh session id to user name. */
    private final Map<String, String> refreshSessions = new ConcurrentHashMap<>();
    /** The codes sent, by the account (phone, e-mail or user name) they were sent to. */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    /** The picture codes by the index code that asked for them (the device unbind checks them too). */
    static final Map<String, String> captchas = new ConcurrentHashMap<>();

    private AccountEndpoints(CloudServer server) {
        this.server = server;
        this.accounts = server.accounts;
    }

    public static void register(CloudServer server) {
        AccountEndpoints endpoints = new AccountEndpoints(server);
        server.route("/api/area/domain", endpoints::areaDomain)
                .route("/api/guest/enable", request -> CloudServer.result(0, "guest", true))
                .route("/api/weakuser/openWeakUser", request -> CloudServer.result(0))
                .route("/api/user/fetchConfig", endpoints::fetchConfig)
                .route("/v3/users/login", endpoints::login)
                .route("/v3/users/logout", endpoints::logout)
                .route("/v3/users/info", endpoints::userInfo)
                .route("/api/other/smsCode/regist", request -> endpoints.registerCode(request.param("phoneNumber", "")))
                .route("/api/other/email/regist", request -> endpoints.registerCode(request.param("email", "")))
                .route("/api/user/sms/check", endpoints::checkSmsCode)
                .route("/api/user/regist", endpoints::registerUser)
                .route("/checkcodeServlet", endpoints::captcha)
                .route("/api/other/smsCode/reset", endpoints::resetCode)
                .route("/api/user/password/reset", endpoints::resetPassword)
                .route("/api/user/password/modify", endpoints::modifyPassword)
                .route("/v3/userdevices/v1/users/annul", request -> v3(endpoints.accounts.of(request) == null ? NO_SESSION : 200))
                .route("/v3/sms/login/checkcode", endpoints::loginCheckCode)
                .route("/v3/users", endpoints::deleteUser)
                .route("/api/user/terminal/status", endpoints::terminalStatus)
                .route("/api/user/terminal/enable", endpoints::enableTerminalBind)
                .route("/api/user/terminal/list", endpoints::terminalList)
                .route("/api/user/terminal/delete", endpoints::deleteTerminals)
                .route("/api/other/smsCode/bind", endpoints::terminalCode)
                .route("/api/user/terminal/bind", endpoints::bindTerminal)
                .route("/v3/sms/nologin/checkcode", endpoints::notLoginCheckCode)
                .route("/api/other/version/check", endpoints::versionCheck)
                .route("/api/user/custom/trans", endpoints::trans)
                .route("/api/user/trans/percent", endpoints::transPercent)
                .route("/feedback", endpoints::feedback);
    }

    /** A code for a new account's phone number or e-mail address, unless an account has it. */
    private Object registerCode(String contact) {
        if (contact.isEmpty()) {
            return CloudServer.result(PARAMETER_ERROR);
        }
        if (!isPhone(contact) && !isEmail(contact)) {
            return CloudServer.result(CONTACT_ILLEGAL);
        }
        if (find(contact) != null) {
            return CloudServer.result(CONTACT_USED);
        }
        sendCode(contact, "register");
        return CloudServer.result(0, "contact", contact(contact));
    }

    private Object checkSmsCode(Request request) {
        return CloudServer.result(checkCode(request.param("account", ""), request.param("smsCode")) ? 0 : WRONG_CODE);
    }

    /** A new account of the phone number (regType 1) or e-mail address (2) with the code sent to it. */
    private Object registerUser(Request request) {
        String contact = request.intParam("regType", 0) == 1 ? request.param("phoneNumber", "")
                : request.param("email", "");
        String password = request.param("password", "");
        if (contact.isEmpty() || password.isEmpty()) {
            return CloudServer.result(PARAMETER_ERROR);
        }
        if (find(contact) != null) {
            return CloudServer.result(CONTACT_USED);
        }
        if (!checkCode(contact, request.param("smsCode"))) {
            return CloudServer.result(WRONG_CODE);
        }
        codes.remove(contact);
        Accounts.Account account = new Accounts.Account();
        account.userName = contact;
        account.password = password;
        account.areaId = request.intParam("areaId", 0);
        if (isEmail(contact)) {
            account.email = contact;
        } else {
            account.phone = contact;
        }
        accounts.accounts.put(account.userName, account);
        return CloudServer.result(0);
    }

    /** A picture code (captcha) for the request's index code: the code is kept and drawn on a PNG. */
    private Object captcha(Request request) throws IOException {
        String code = String.format("%04d", random.nextInt(10000));
        // the login's picture asks with "indexcode", the device unbind's with "indexCode"
        String index = request.param("indexcode", request.param("indexCode", ""));
        captchas.put(index, code);
        server.log("picture code " + code + " for " + index);
        BufferedImage image = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 40);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 28));
        g.drawString(code, 26, 30);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** A code to reset the password of an account (its phone number, e-mail or name), behind a picture code. */
    private Object resetCode(Request request) {
        String code = captchas.remove(request.param("identyCode", ""));
        if (code == null || !code.equals(request.param("imageCode"))) {
            return CloudServer.result(WRONG_CODE);
        }
        Accounts.Account account = find(request.param("account", ""));
        if (account == null) {
            return CloudServer.result(ACCOUNT_NOT_EXIST);
        }
        String contact = account.phone != null ? account.phone : account.email;
        sendCode(request.param("account"), "reset password, to " + contact);
        return CloudServer.result(0, "contact", contact(contact));
    }

    private Object resetPassword(Request request) {
        String name = request.param("account", "");
        Accounts.Account account = find(name);
        if (account == null) {
            return CloudServer.result(ACCOUNT_NOT_EXIST);
        }
        if (!checkCode(name, request.param("smsCode")) || request.param("newPassword", "").isEmpty()) {
            return CloudServer.result(WRONG_CODE);
        }
        codes.remove(name);
        account.password = request.param("newPassword");
        return CloudServer.result(0);
    }

    private Object modifyPassword(Request request) {
        Accounts.Account account = accounts.of(request);
        if (account == null) {
            return CloudServer.result(NO_SESSION);
        }
        if (!account.password.equals(request.param("oldPassword")) || request.param("newPassword", "").isEmpty()) {
            return CloudServer.result(WRONG_PASSWORD);
        }
        account.password = request.param("newPassword");
        return CloudServer.result(0);
    }

    /** POST: a code for the signed-in account's business (bizType), sent to its phone or e-mail; PUT: checks it. */
    private Object loginCheckCode(Request request) {
        Accounts.Account account = accounts.of(request);
        if (account == null) {
            return v3(NO_SESSION);
        }
        String key = account.userName + " " + request.param("bizType", "");
        if ("PUT".equals(request.method)) {
            return v3(checkCode(key, request.param("checkcode")) ? 200 : WRONG_CODE);
        }
        String contact = account.phone != null ? account.phone : account.email;
        sendCode(key, request.param("bizType", "") + ", to " + contact);
        return v3(200, "contact", contact(contact));
    }

    /** Cancels the signed-in account with the code sent for USER_DELETE: the account and its sessions are gone. */
    private Object deleteUser(Request request) {
        Accounts.Account account = accounts.of(request);
        if (account == null || !"DELETE".equals(request.method)) {
            return v3(NO_SESSION);
        }
        String key = account.userName + " USER_DELETE";
        if (!checkCode(key, request.param("checkcode"))) {
            return v3(WRONG_CODE);
        }
        codes.remove(key);
        accounts.accounts.remove(account.userName);
        accounts.sessions.values().removeIf(account.userName::equals);
        return v3(200);
    }

    /** The account's terminal binding: whether it is on, and whether the asking terminal is bound. */
    private Object terminalStatus(Request request) {
        Accounts.Account account = accounts.of(request);
        if (account == null) {
            return CloudServer.result(NO_SESSION);
        }
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("isOpenTerminal", account.terminalBinding ? 1 : 0);
        status.put("isBindTerminal", account.terminals.contains(request.param("featureCode", "")) ? 1 : 0);
        return CloudServer.result(0, "terminalStatus", status);
    }

    /** Turns the terminal binding on (status 1; the terminal that turns it on is bound) or off (0). */
    private Object enableTerminalBind(Request request) {
        Accounts.Account account = accounts.of(request);
        if (account == null) {
            return CloudServer.result(NO_SESSION);
        }
        if (request.intParam("status", -1) == 1) {
            account.terminalBinding = true;
            account.terminals.add(request.param("featureCode", ""));
        } else if (request.intParam("status", -1) == 0) {
            account.terminalBinding = false;
        } else {
            return CloudServer.result(PARAMETER_ERROR);
        }
        return CloudServer.result(0);
    }

    private Object terminalList(Request request) {
        Accounts.Account account = accounts.of(request);
        if (account == null) {
            return CloudServer.result(NO_SESSION);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (String featureCode : account.terminals) {
            Map<String, Object> terminal = new LinkedHashMap<>();
            terminal.put("sign", featureCode);
            terminal.put("signType", "PHONE");
            list.add(terminal);
        }
        return CloudServer.result(0, "terminalList", list);
    }

    /** Unbinds the terminals (feature codes, comma-separated) of the signed-in account; the asking one stays. */
    private Object deleteTerminals(Request request) {
        Accounts.Account account = accounts.of(request);
        if (account == null) {
            return CloudServer.result(NO_SESSION);
        }
        for (String featureCode : request.param("featureCodes", "").split(",")) {
            if (!featureCode.equals(request.param("myFeatureCode"))) {
                account.terminals.remove(featureCode);
            }
        }
        return CloudServer.result(0);
    }

    /**
     * A code that validates a terminal of the signed-in account (smsType 0 bind, 1 delete), asked with its account and
     * password: sent to the account's phone or e-mail; the login that follows brings it (bizType TERMINAL_BIND).
     */
    private Object terminalCode(Request request) {
        Accounts.Account account = find(request.param("account", ""));
        if (account == null) {
            return CloudServer.result(ACCOUNT_NOT_EXIST);
        }
        if (!account.password.equals(request.param("password"))) {
            return CloudServer.result(WRONG_PASSWORD);
        }
        String contact = account.phone != null ? account.phone : account.email;
        sendCode(account.userName + " TERMINAL_BIND", "terminal " + (request.intParam("smsType", 0) == 1 ? "delete" : "bind")
                + ", to " + contact);
        return CloudServer.result(0, "contact", contact(contact));
    }

    /** Binds the asking terminal (featureCode) to the signed-in account with the terminal code sent to it. */
    private Object bindTerminal(Request request) {
        Accounts.Account account = accounts.of(request);
        if (account == null) {
            return CloudServer.result(NO_SESSION);
        }
        String key = account.userName + " TERMINAL_BIND";
        if (request.param("featureCode", "").isEmpty()) {
            return CloudServer.result(PARAMETER_ERROR);
        }
        if (!checkCode(key, request.param("smsCode"))) {
            return CloudServer.result(WRONG_CODE);
        }
        codes.remove(key);
        account.terminals.add(request.param("featureCode"));
        return CloudServer.result(0);
    }

    /** Moves (migrates) the account of the session, which its login asked for; its next login goes on as usual. */
    private Object trans(Request request) {
        Accounts.Account account = accounts.of(request);
        if (account == null) {
            return CloudServer.result(SESSION_INVALID);
        }
        account.needTrans = false;
        return CloudServer.result(0);
    }

    /** The progress of the move of the session's account to its standalone region: done at once. */
    private Object transPercent(Request request) {
        Accounts.Account account = accounts.of(request);
        if (account == null) {
            return CloudServer.result(SESSION_INVALID);
        }
        account.transferring = false;
        return CloudServer.result(0, "percent", 100);
    }

    /** A code for an account that is not signed in (from: its name, phone or e-mail) and a business (bizType). */
    private Object notLoginCheckCode(Request request) {
        Accounts.Account account = find(request.param("from", ""));
        if (account == null) {
            return v3(ACCOUNT_NOT_EXIST);
        }
        String contact = account.phone != null ? account.phone : account.email;
        sendCode(account.userName + " " + request.param("bizType", ""), request.param("bizType", "") + ", to " + contact);
        return v3(200, "contact", contact(contact));
    }

    /** The app version that a run published (publishVersion), when it is newer than the asking client's. */
    private Object versionCheck(Request request) {
        Map<String, Object> version = new LinkedHashMap<>();
        String[] published = latestVersion;
        if (published != null && compareVersions(published[0], request.param("clientVersion", "")) > 0) {
            version.put("newestVersion", published[0]);
            version.put("updataUrl", published[1]);
            version.put("changeLog", published[2]);
            version.put("updateType", 1);
        } else {
            version.put("updateType", 0);
        }
        return CloudServer.result(0, "versionResp", version);
    }

    /** The latest app version (name, download address, change log), or null before one is published. */
    private static volatile String[] latestVersion;

    /** Publishes a version of the app: a version check from an older client is told of it. */
    public static void publishVersion(String versionName, String url, String changeLog) {
        latestVersion = new String[] {versionName, url, changeLog};
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? number(x[i]) : 0, i < y.length ? number(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String part) {
        return part.matches("\\d{1,9}") ? Integer.parseInt(part) : 0;
    }

    /** A user's suggestion (the local settings' feedback form), kept in the server's log with its type and account. */
    private Object feedback(Request request) {
        Accounts.Account account = accounts.of(request);
        if (account == null) {
            return CloudServer.result(SESSION_INVALID);
        }
        String content = request.param("feedbackContent", "");
        if (content.isEmpty()) {
            return CloudServer.result(PARAMETER_ERROR);
        }
        server.log("feedback " + request.param("feedbackType", "") + " from " + account.userName + ": " + content);
        return CloudServer.result(0);
    }

    /** The area's domain: this server, as the request reached it. */
    private Object areaDomain(Request request) {
        if (request.intParam("areaId", 0) <= 0) {
            return CloudServer.result(1003);
        }
        String host = request.headers.getFirst("Host");
        return CloudServer.result(0, "domain", host, "httpDomain", "https://" + host);
    }

    /** The account's config value of the key asked for (grayType), if it has one. */
    private Object fetchConfig(Request request) {
        Accounts.Account account = accounts.of(request);
        Map<Integer, Integer> config = new LinkedHashMap<>();
        int key = request.intParam("grayType", 0);
        if (account != null && account.config.containsKey(key)) {
            config.put(key, account.config.get(key));
        }
        return CloudServer.result(0, "config", config);
    }

    /** POST: login by user name, phone or e-mail and the password's MD5; PUT: a new session for a refresh session. */
    private Object login(Request request) {
        if ("PUT".equals(request.method)) {
            String userName = refreshSessions.get(request.param("refreshSessionId", ""));
            if (userName == null) {
                return v3(NO_SESSION);
            }
            Accounts.Account account = accounts.accounts.get(userName);
            Map<String, Object> session = new LinkedHashMap<>();
            session.put("sessionId", accounts.openSession(account));
            session.put("refreshSessionId", request.param("refreshSessionId"));
            return v3(200, "sessionInfo", session);
        }
        Accounts.Account account = find(request.param("account", ""));
        if (account == null) {
            return v3(USER_NOT_EXIST);
        }
        if (!account.password.equals(request.param("password"))) {
            return v3(WRONG_PASSWORD);
        }
        // a login that brings a terminal code (bizType TERMINAL_BIND) binds the asking terminal
        String codeKey = account.userName + " " + request.param("bizType", "");
        if (!request.param("smsCode", "").isEmpty() && "TERMINAL_BIND".equals(request.param("bizType"))) {
            if (!checkCode(codeKey, request.param("smsCode"))) {
                return v3(WRONG_CODE);
            }
            codes.remove(codeKey);
            account.terminals.add(request.param("featureCode", ""));
        }
        if (account.terminalBinding && !account.terminals.contains(request.param("featureCode", ""))) {
            return v3(TERMINAL_NOT_BOUND, "contact", contact(account.phone != null ? account.phone : account.email));
        }
        return loginAnswer(request, account);
    }

    private Map<String, Object> loginAnswer(Request request, Accounts.Account account) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("userId", account.userId);
        user.put("username", account.userName);
        user.put("phone", account.phone);
        user.put("email", account.email);
        user.put("needTrans", account.needTrans);
        user.put("transferringToStandaloneRegion", account.transferring);
        Map<String, Object> session = new LinkedHashMap<>();
        String refresh = UUID.randomUUID().toString().replace("-", "");
        refreshSessions.put(refresh, account.userName);
        session.put("sessionId", accounts.openSession(account));
        session.put("rfSessionId", refresh);
        return v3(200, "loginUser", user, "loginSession", session, "loginArea", area(request, account.areaId));
    }

    private Object logout(Request request) {
        String sessionId = request.param("sessionId", "");
        if (accounts.sessions.remove(sessionId) == null) {
            return v3(NO_SESSION);
        }
        return v3(200);
    }

    private Object userInfo(Request request) {
        Accounts.Account account = accounts.of(request);
        if (account == null) {
            return v3(NO_SESSION);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("username", account.userName);
        info.put("phone", account.phone);
        info.put("email", account.email);
        return v3(200, "userInfo", info);
    }

    /** The area of an account as the app stores it (AreaDomain): this server for each area. */
    private static Map<String, Object> area(Request request, int areaId) {
        String host = request.headers.getFirst("Host");
        Map<String, Object> area = new LinkedHashMap<>();
        area.put("areaId", areaId);
        area.put("apiDomain", host);
        area.put("webDomain", "https://" + host);
        return area;
    }

    /** The account of a user name, phone number or e-mail address, or null. */
    Accounts.Account find(String name) {
        for (Accounts.Account account : accounts.accounts.values()) {
            if (name.equals(account.userName) || name.equals(account.phone) || name.equals(account.email)) {
                return account;
            }
        }
        return null;
    }

    static boolean isPhone(String contact) {
        return contact.matches("\\d{5,20}");
    }

    static boolean isEmail(String contact) {
        return contact.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    /** A contact as the app shows where a code went (SmsRespInfo): its kind and the contact with its middle hidden. */
    static Map<String, Object> contact(String contact) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("type", isEmail(contact) ? "EMAIL" : "PHONE");
        int at = isEmail(contact) ? contact.indexOf('@') : contact.length();
        int keep = Math.min(3, at / 3);
        info.put("fuzzyContact", contact.substring(0, keep) + "****" + contact.substring(Math.max(keep, at - keep)));
        return info;
    }

    /** Makes a code, keeps it for the account and "sends" it (the server's log). */
    String sendCode(String to, String purpose) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(to, code);
        server.log("code " + code + " to " + to + " (" + purpose + ")");
        return code;
    }

    /** True when the code is the one last sent to the account; a used code is gone. */
    boolean checkCode(String to, String code) {
        return code != null && code.equals(codes.get(to));
    }

    /** The answer of the v3 interface: meta.code 200 for success, else the error code, and the fields given. */
    static Map<String, Object> v3(int code, Object... fields) {
        Map<String, Object> meta = new LinkedHashMap<>();
        meta.put("code", code);
        meta.put("message", code == 200 ? "success" : "error " + code);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("meta", meta);
        for (int i = 0; i + 1 < fields.length; i += 2) {
            map.put((String) fields[i], fields[i + 1]);
        }
        return map;
    }
}
