/*
 * Holds the logged-in user as a single lazily created instance, which reads the stored JSON once
 * without notifying. setUser, setNotVip and updateUser change the user in memory, write it back,
 * and post a UserEvent. logout clears both the memory copy and the stored entry. loadUser(true)
 * reads storage again and notifies listeners.
 */
package com.ixbebex.attendance.record.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixbebex.attendance.record.App;
import com.ixbebex.attendance.record.loginAndVip.model.UserEvent;
import com.ixbebex.attendance.record.loginAndVip.model.UserModel;

import org.greenrobot.eventbus.EventBus;

/**
 * The logged-in user, kept in memory and persisted as JSON in SharedPreferences. Every change
 * posts a UserEvent.
 */
public class UserSession {

    private static final String PREFS = "user_session";
    private static final String KEY_USER = "user";

    private static UserSession instance;

    private final Gson gson = new Gson();
    private UserModel user;

    private UserSession() {
        // Construction reads storage silently; events come only from later changes or an explicit
        // loadUser().
        loadUser(false);
    }

    /**
     * Synchronized so two threads cannot each create an instance.
     */
    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return user != null;
    }

    public boolean isVip() {
        // Only isVip == 1 counts as VIP; 0 or any other value does not.
        return user != null && user.getIsVip() == 1;
    }

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
        save();
        post();
    }

    public String getUserId() {
        // Returns "" rather than null when there is no user or no id, so callers can send it
        // directly as a form field.
        return user == null || user.getUserId() == null ? "" : user.getUserId();
    }

    public String getVipType() {
        return user == null ? "" : user.getVipType();
    }

    public void loadUser() {
        loadUser(true);
    }

    /**
     * Reads the stored user again; with notify a UserEvent follows.
     */
    public void loadUser(boolean notify) {
        String json = prefs().getString(KEY_USER, null);
        // A missing or empty entry means logged out (null user).
        user = TextUtils.isEmpty(json) ? null : gson.fromJson(json, UserModel.class);
        if (notify) {
            post();
        }
    }

    public void setNotVip() {
        if (user == null) {
            return;
        }
        user.setIsVip(0);
        save();
        post();
    }

    /**
     * Takes the server's copy of the user; the server sends no password, so the stored one stays.
     */
    public void updateUser(UserModel newUser) {
        // The server's copy comes without a password, so it takes the stored hash. A non-empty
        // password, as set by ChangePasswordActivity, replaces the stored one. With no current
        // user, the new user is taken as is.
        if (user != null && TextUtils.isEmpty(newUser.getPassword())) {
            newUser.setPassword(user.getPassword());
        }
        setUser(newUser);
    }

    public void logout() {
        user = null;
        // The entry is removed with apply, so the disk write finishes after this method returns.
        prefs().edit().remove(KEY_USER).apply();
        post();
    }

    private void save() {
        prefs().edit().putString(KEY_USER, gson.toJson(user)).apply();
    }

    private SharedPreferences prefs() {
        // Needs the App instance to exist before the first getInstance call.
        return App.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void post() {
        EventBus.getDefault().post(new UserEvent());
    }
}
