/*
 * Loads the signed-in session once in onCreate and keeps it in a static field that the static
 * getters read. The getters therefore work only after the application has been created.
 */
package com.zenvolio.app.app;

import com.zenvolio.app.R;
import com.zenvolio.app.util.common.MyGsonUtils;
import com.zenvolio.core.app.CoreApplication;
import com.zenvolio.core.network.restful.api.request.account.UserRole;

import java.util.List;
import java.util.Scanner;

/**
 * The application. Sign-in is a service of the larger program: what it hands over (token, user id,
 * the user's roles) is read at start from res/raw/session.json, its stand-in.
 */
public class AppApplication extends CoreApplication {

    private static Session session;

    @Override
    public void onCreate() {
        super.onCreate();
        // The \A delimiter makes the whole raw resource one token. An empty resource makes next()
        // throw NoSuchElementException.
        Scanner scanner = new Scanner(getResources().openRawResource(R.raw.session), "UTF-8").useDelimiter("\\A");
        session = MyGsonUtils.fromJson(scanner.next(), Session.class);
        scanner.close();
        // The session's token becomes the base class's accessToken.
        accessToken = session.token;
    }

    /**
     * The signed-in user's role in the app with that interest id, or null.
     */
    public static UserRole getCurrentUserRole(long iid) {
        // Returns the first role with a matching interest id; a later duplicate is never reached.
        for (UserRole role : session.roles) {
            if (role.getInterestId() == iid) {
                return role;
            }
        }
        return null;
    }

    public static long getCurrentUserId() {
        return session.userId;
    }

    private static class Session {

        private String token;

        private long userId;

        private List<UserRole> roles;
    }
}
