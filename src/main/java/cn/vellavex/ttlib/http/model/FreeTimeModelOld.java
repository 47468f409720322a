/*
 * Holds app settings as a plain Gson-mapped bean. No field is annotated, so each field name
 * doubles as its JSON key, and renaming a field changes which key it reads and writes. Counters,
 * delays, texts and contact details are exposed through getter and setter pairs. toString
 * serializes the whole object back to JSON.
 */
package cn.vellavex.ttlib.http.model;

import com.google.gson.Gson;

public class FreeTimeModelOld {
    /**
     * Gson fills these private fields directly by name, including the F_ prefix, and leaves an int
     * at 0 when its key is absent.
     */
    private int F_NoAdTimes;
    private int F_ViewAdTimes;

    private String F_SetId;
    private String F_Package;
    private int F_VersionCode;
    private String F_Channel;
    /**
     * Stored as int, so a JSON value with a fractional part such as 1.5 makes Gson parsing fail
     * rather than truncate.
     */
    private int F_AdActiveSecond;
    private int F_CopyDelaySecond;
    private int F_EnabledMark;

    private String F_CopyText1;
    private String F_CopyText2;

    /**
     * The key is F_F_BeianCode with the doubled prefix; a JSON key spelled F_BeianCode would not
     * fill it.
     */
    private String F_F_BeianCode;

    private int F_CopyTimes;

    /**
     * Typed Object, so Gson fills them with whatever shape the JSON has: a string becomes a
     * String, a number a Double, an object a map.
     */
    private Object F_CreateDate;
    private Object F_ModifyDate;

    /**
     * Public, unlike the rest, and without the F_ prefix, so it is serialized under the key
     * lastCopyTime and can be written directly without the setter.
     */
    public int lastCopyTime;

    /**
     * Same three keys and types as in OnlineData, but here they start at 0 and null rather than
     * with preset values.
     */
    private int custom_id;
    private String custom_nickname;
    private String custom_avatar;

    public int getF_NoAdTimes() {
        return F_NoAdTimes;
    }

    public void setF_NoAdTimes(int f_NoAdTimes) {
        this.F_NoAdTimes = f_NoAdTimes;
    }

    public int getF_ViewAdTimes() {
        return F_ViewAdTimes;
    }

    public void setF_ViewAdTimes(int f_ViewAdTimes) {
        this.F_ViewAdTimes = f_ViewAdTimes;
    }

    public String getF_SetId() {
        return F_SetId;
    }

    public void setF_SetId(String f_SetId) {
        this.F_SetId = f_SetId;
    }

    public String getF_Package() {
        return F_Package;
    }

    public void setF_Package(String f_Package) {
        this.F_Package = f_Package;
    }

    public String getF_Channel() {
        return F_Channel;
    }

    public void setF_Channel(String f_Channel) {
        this.F_Channel = f_Channel;
    }

    public int getF_VersionCode() {
        return F_VersionCode;
    }

    public void setF_VersionCode(int f_VersionCode) {
        this.F_VersionCode = f_VersionCode;
    }

    public int getF_AdActiveSecond() {
        return F_AdActiveSecond;
    }

    public void setF_AdActiveSecond(int f_AdActiveSecond) {
        this.F_AdActiveSecond = f_AdActiveSecond;
    }

    public int getF_CopyDelaySecond() {
        return F_CopyDelaySecond;
    }

    public void setF_CopyDelaySecond(int f_CopyDelaySecond) {
        this.F_CopyDelaySecond = f_CopyDelaySecond;
    }

    public int getF_EnabledMark() {
        return F_EnabledMark;
    }

    public void setF_EnabledMark(int f_EnabledMark) {
        this.F_EnabledMark = f_EnabledMark;
    }

    public String getF_CopyText1() {
        return F_CopyText1;
    }

    public void setF_CopyText1(String f_CopyText1) {
        this.F_CopyText1 = f_CopyText1;
    }

    public String getF_CopyText2() {
        return F_CopyText2;
    }

    public void setF_CopyText2(String f_CopyText2) {
        this.F_CopyText2 = f_CopyText2;
    }

    public int getF_CopyTimes() {
        return F_CopyTimes;
    }

    public void setF_CopyTimes(int f_CopyTimes) {
        this.F_CopyTimes = f_CopyTimes;
    }

    public Object getF_CreateDate() {
        return F_CreateDate;
    }

    public void setF_CreateDate(Object f_CreateDate) {
        this.F_CreateDate = f_CreateDate;
    }

    public Object getF_ModifyDate() {
        return F_ModifyDate;
    }

    public void setF_ModifyDate(Object f_ModifyDate) {
        this.F_ModifyDate = f_ModifyDate;
    }

    public int getLastCopyTime() {
        return lastCopyTime;
    }

    public void setLastCopyTime(int lastCopyTime) {
        this.lastCopyTime = lastCopyTime;
    }

    public String getF_F_BeianCode() {
        return F_F_BeianCode;
    }

    public void setF_F_BeianCode(String f_F_BeianCode) {
        this.F_F_BeianCode = f_F_BeianCode;
    }

    public int getCustom_id() {
        return custom_id;
    }

    public String getCustom_nickname() {
        return custom_nickname;
    }

    public String getCustom_avatar() {
        return custom_avatar;
    }

    public void setCustom_id(int custom_id) {
        this.custom_id = custom_id;
    }

    public void setCustom_nickname(String custom_nickname) {
        this.custom_nickname = custom_nickname;
    }

    public void setCustom_avatar(String custom_avatar) {
        this.custom_avatar = custom_avatar;
    }

    @Override
    public String toString() {
        // A new Gson is built on each call; by Gson's default settings, null fields such as unset
        // strings are left out of the output.
        return new Gson().toJson(this);
    }
}
