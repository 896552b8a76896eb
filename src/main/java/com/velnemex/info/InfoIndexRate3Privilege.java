/*
 * Holds the user's display strings and a list of InfoIndexRate3PrivilegeList entries. The list is
 * returned by reference and is null, not empty, when never assigned, so callers must check it
 * before iterating.
 */
package com.velnemex.info;

import java.util.List;

/** The user's level privileges (rrg/user/level_privilege): avatar, level badge, nickname and privilege list. */
public class InfoIndexRate3Privilege {

    private String user_tbimage;
    private String level_logo;
    private String user_nickname;
    private List<InfoIndexRate3PrivilegeList> privilege_group;

    public String getUser_tbimage() {
        return user_tbimage;
    }

    public String getLevel_logo() {
        return level_logo;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public List<InfoIndexRate3PrivilegeList> getPrivilege_group() {
        return privilege_group;
    }
}
