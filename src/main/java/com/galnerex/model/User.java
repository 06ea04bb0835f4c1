/*
 * Serializable user account with an id, username, password, enabled flag and numeric role code.
 * The role text is derived from the code on demand through Constants.
 */
package com.galnerex.model;

import java.io.Serializable;

public class User implements Serializable {
    public int id;
    public String username;
    public String password;
    public int enabled;
    public int roleCode;
    /**
     * Assigned only inside getRole, so it is null until a call matches a known code.
     */
    public String role;

    public User(){}

    public int getId() {
        return id;
    }

    public String getPassword() {
        return password;
    }

    // Maps the numeric role code to its role description; keeps the last role for unknown codes
    public String getRole()
    {
        // Each call writes the result into role before returning it, so the field holds the most
        // recent match.
        if(roleCode==Constants.RoleCode.CASH_REGISTER.getDescription())
            role = Constants.Role.CASH_REGISTER.getDescription();
        else if(roleCode==Constants.RoleCode.SERVICE.getDescription())
            role = Constants.Role.SERVICE.getDescription();
        else if(roleCode==Constants.RoleCode.ADMIN.getDescription())
            role = Constants.Role.ADMIN.getDescription();
        else if(roleCode==Constants.RoleCode.KITCHEN.getDescription())
            role = Constants.Role.KITCHEN.getDescription();
        return role;
    }

    public int getRoleCode()
    {
        return roleCode;
    }

    public String getUsername()
    {
        return username;
    }


    /**
     * The parameters put roleCode before enabled, the reverse of the field order, and role is left
     * null.
     */
    public User(int id, String username, String password, int roleCode, int enabled){
        this.id = id;
        this.username = username;
        this.password = password;
        this.enabled = enabled;
        this.roleCode = roleCode;
    }

    @Override
    public String toString() {
        // Shows only username and roleCode and leaves out the password.
        return "User [username=" + username + ", rolecode=" + roleCode + "]";
    }
}
