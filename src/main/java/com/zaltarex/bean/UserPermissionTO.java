package com.zaltarex.bean;

import java.util.ArrayList;

/**
 * 用户信息（roles,permissions）
 */

public class UserPermissionTO {
    /*用户角色*/
    public ArrayList<String> roles = new ArrayList<>();
    /*用户权限*/
    public ArrayList<String> permissions = new ArrayList<>();
}
