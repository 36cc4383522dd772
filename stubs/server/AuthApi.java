package server;

import static server.StubServer.Fail;

/** /authentication/*: SMS codes, code and password login, passwords, logout, push token. */
final class AuthApi {

    static void register(StubServer s) {
        Store st = s.store;
        s.on("/authentication/sendSmsCode/*/*", r -> {
            if (!r.arg(1).matches("[12]")) throw new Fail(400, "Unknown code type");
            st.sendCode(r.arg(0));
            return null;
        });
        s.on("/authentication/sendFindUserSmsCode/*", r -> {
            if (!st.users.containsKey(r.arg(0))) throw new Fail(400, "This mobile number is not registered");
            st.sendCode(r.arg(0));
            return null;
        });
        s.on("/authentication/mobileLogin", r -> st.loginEntity(devicePush(st, r, st.codeLogin(r.str("mobile"), r.str("captcha"))), r::url));
        s.on("/authentication/login", r -> {
            Store.User u = st.users.get(r.str("mobile"));
            if (u == null) throw new Fail(400, "This mobile number is not registered");
            if (u.pwd == null) throw new Fail(400, "No password is set yet, please log in with a verification code");
            if (!u.pwd.equalsIgnoreCase(r.str("password"))) throw new Fail(400, "Wrong mobile number or password");
            st.issueToken(u);
            return st.loginEntity(devicePush(st, r, u), r::url);
        });
        s.on("/authentication/setLoginPwd", r -> {
            Store.User u = r.user();
            u.pwd = hash(r.str("password"));
            return null;
        });
        s.on("/authentication/reSetLoginPwd", r -> {
            Store.User u = r.user();
            if (u.pwd == null) throw new Fail(400, "No password is set yet");
            if (!u.pwd.equalsIgnoreCase(r.str("oldPassword"))) throw new Fail(400, "The old password is wrong");
            u.pwd = hash(r.str("newPassword"));
            return null;
        });
        s.on("/authentication/loginOut", r -> {
            r.user();
            st.tokens.remove(r.token());
            return true;
        });
        s.on("/authentication/syncPushToken", r -> {
            String push = r.str("pushToken");
            if (push.isEmpty()) throw new Fail(400, "Empty push token");
            Store.User u = r.userOrNull();
            if (u != null) u.pushToken = push;
            else st.devicePushTokens.put(r.header("Device-ID"), push);
            return null;
        });
    }

    /** The push token this device synced before logging in now belongs to the user. */
    private static Store.User devicePush(Store st, StubServer.Req r, Store.User u) {
        String push = st.devicePushTokens.remove(r.header("Device-ID"));
        if (push != null) u.pushToken = push;
        return u;
    }

    /** The app sends passwords as an MD5 hex digest; the server keeps that digest. */
    private static String hash(String h) {
        if (!h.matches("[0-9a-fA-F]{32}")) throw new Fail(400, "Invalid password");
        return h.toLowerCase();
    }
}
