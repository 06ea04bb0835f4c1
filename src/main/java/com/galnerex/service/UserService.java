/*
 * Every read is COLUMNS plus a fragment that continues its WHERE clause, mapped to User through
 * Rows; writes go straight to the writable database. Deactivation only clears active, so the rows
 * stay in the table but drop out of reads. Only saveUser hashes a password.
 */
package com.galnerex.service;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.galnerex.model.AppData;
import com.galnerex.model.User;
import com.galnerex.util.SecurityUtil;

import java.util.List;

import javax.inject.Inject;

/**
 * Users of the users table. Passwords are stored as SecurityUtil's salted SHA-256 hash, or "" for
 * a user without a password. A deactivated user is left out of every read.
 */
public class UserService {

    /**
     * This already ends in a WHERE clause, so a fragment passed to read must start with " AND" or
     * " ORDER BY".
     */
    private static final String COLUMNS = "SELECT id, username, password, roleCode, enabled FROM users WHERE active = 1";

    @Inject
    public UserService() {
    }

    private static SQLiteDatabase db() {
        return AppData.dbHelper.getWritableDatabase();
    }

    private static List<User> read(String where, Object... args) {
        return Rows.readAll(Rows.query(COLUMNS + where, args), c -> new User(c.getInt(0), c.getString(1), c.getString(2), c.getInt(3), c.getInt(4)));
    }

    /** Every user, by id (a mutable list). */
    public List<User> getUserList() {
        return read(" ORDER BY id");
    }

    /** The users of one role code, by id. */
    public List<User> getUserList(int roleCode) {
        return read(" AND roleCode = ? ORDER BY id", roleCode);
    }

    /** The user of that name, or null. */
    public User getUser(String username) {
        // A null name returns null without touching the database.
        if (username == null) {
            return null;
        }
        List<User> users = read(" AND username = ? ORDER BY id LIMIT 1", username);
        return users.isEmpty() ? null : users.get(0);
    }

    /** Adds a user; user.password is the plain PIN, stored hashed ("" stays ""). */
    public void saveUser(User user) {
        ContentValues values = new ContentValues();
        values.put("username", user.username);
        // Null and empty PINs both store "", so a user added without a PIN has an empty password
        // column, not a hash of an empty string.
        values.put("password", user.password == null || user.password.isEmpty() ? "" : SecurityUtil.getHash(user.password, "SHA-256", AppData.salt));
        values.put("roleCode", user.roleCode);
        values.put("enabled", user.enabled);
        // insertOrThrow throws when the database rejects the row instead of returning -1.
        db().insertOrThrow("users", null, values);
    }

    public void updateUser(int id, String username, boolean enabled, int roleCode) {
        ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("enabled", enabled ? 1 : 0);
        values.put("roleCode", roleCode);
        // Leaves password and active untouched.
        db().update("users", values, "id = ?", new String[]{String.valueOf(id)});
    }

    public void updateRole(int id, Integer roleCode, String username) {
        ContentValues values = new ContentValues();
        values.put("roleCode", roleCode);
        // Both id and username must match, so a user whose name has changed is left unchanged.
        db().update("users", values, "id = ? AND username = ?", new String[]{String.valueOf(id), username});
    }

    /** Removes the user from every list; the name can be used again. */
    public void deactivateUsers(String username, int id) {
        ContentValues values = new ContentValues();
        values.put("active", 0);
        // Matches by id alone.
        db().update("users", values, "id = ?", new String[]{String.valueOf(id)});
    }
}
