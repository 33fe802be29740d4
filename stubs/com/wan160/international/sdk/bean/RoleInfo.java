// Stand-in for the publisher SDK: the role data uploaded with setRoleInfo and pay.
package com.wan160.international.sdk.bean;

public class RoleInfo {
    private String balance;
    private String createTime;
    private String levelTime;
    private String partyName;
    private String roleId;
    private String roleLevel;
    private String roleName;
    private String vip;
    private String zoneId;
    private String zoneName;

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setLevelTime(String levelTime) {
        this.levelTime = levelTime;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    @Override
    public String toString() {
        return "roleId=" + roleId + " roleName=" + roleName + " roleLevel=" + roleLevel
                + " zoneId=" + zoneId + " zoneName=" + zoneName + " balance=" + balance + " vip=" + vip
                + " partyName=" + partyName + " createTime=" + createTime + " levelTime=" + levelTime;
    }
}
