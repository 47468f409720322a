package cn.vellavex.ttlib.http.model;

import com.google.gson.Gson;

/**
 * Body of the show/click report (InfoView). Write-only like PushReq: Gson reads the private
 * fields, whose names are the wire keys.
 */
public class ClickRateReq {
    private String F_InfoId;
    private String F_AppName;
    /**
     * An int, so an unset version code is sent as 0, while unset strings are left out because Gson
     * skips nulls by default.
     */
    private int F_VersionCode;
    private String F_Info1;
    private String F_CreateUserId;
    private String F_Channel;

    public void setF_InfoId(String f_InfoId) {
        F_InfoId = f_InfoId;
    }

    public void setF_AppName(String f_AppName) {
        F_AppName = f_AppName;
    }

    public void setF_VersionCode(int f_VersionCode) {
        F_VersionCode = f_VersionCode;
    }

    public void setF_Info1(String f_Info1) {
        F_Info1 = f_Info1;
    }

    public void setF_CreateUserId(String f_CreateUserId) {
        F_CreateUserId = f_CreateUserId;
    }

    public void setF_Channel(String f_Channel) {
        F_Channel = f_Channel;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
