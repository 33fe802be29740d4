// Stand-in for the publisher SDK: the kinds of role upload that setRoleInfo takes.
package com.wan160.international.sdk.impl;

public class RoleImpl {
    public static final String TYPE_ROLE_CREATE = "create";
    public static final String TYPE_ROLE_ENTER = "enter";
    public static final String TYPE_ROLE_LEVEL_UP = "levelup";
}
