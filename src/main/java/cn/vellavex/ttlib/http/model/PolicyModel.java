/*
 * Privacy-agreement payload returned by getPolicyUpdate; Gson maps it from keys that match the
 * field names, and toString serializes it back.
 */
package cn.vellavex.ttlib.http.model;

import com.google.gson.Gson;

public class PolicyModel {
    private String F_Package;
    private int F_AlertType;
    /**
     * Held as a long, so a numeric time beyond int range still parses; this class does not fix its
     * unit.
     */
    private long F_AlertTime;
    private String F_AlertTitle;
    private String F_AlertContent;

    public String getF_Package() {
        return F_Package;
    }

    public void setF_Package(String f_Package) {
        this.F_Package = f_Package;
    }

    public int getF_AlertType() {
        return F_AlertType;
    }

    public void setF_AlertType(int f_AlertType) {
        this.F_AlertType = f_AlertType;
    }

    public long getF_AlertTime() {
        return F_AlertTime;
    }

    public void setF_AlertTime(long f_AlertTime) {
        this.F_AlertTime = f_AlertTime;
    }

    public String getF_AlertTitle() {
        return F_AlertTitle;
    }

    public void setF_AlertTitle(String f_AlertTitle) {
        this.F_AlertTitle = f_AlertTitle;
    }

    public String getF_AlertContent() {
        return F_AlertContent;
    }

    public void setF_AlertContent(String f_AlertContent) {
        this.F_AlertContent = f_AlertContent;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
