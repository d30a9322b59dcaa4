/*
 * Holds an office-time policy: its name plus LateHour, EarlyHour and PresentDuration, all private
 * strings with plain getters and setters.
 */
package com.rallafen.bluetek.data;

public class OfficeTimePojo {

    /**
     * The hour and duration values are strings, not numbers. Any comparison against punch times
     * requires the caller to parse them and decide how to treat a null.
     */
    private String OfficeTimePolicyName,LateHour,EarlyHour,PresentDuration;

    public String getOfficeTimePolicyName() {
        return OfficeTimePolicyName;
    }

    public void setOfficeTimePolicyName(String officeTimePolicyName) {
        OfficeTimePolicyName = officeTimePolicyName;
    }

    public String getLateHour() {
        return LateHour;
    }

    public void setLateHour(String lateHour) {
        LateHour = lateHour;
    }

    public String getEarlyHour() {
        return EarlyHour;
    }

    public void setEarlyHour(String earlyHour) {
        EarlyHour = earlyHour;
    }

    public String getPresentDuration() {
        return PresentDuration;
    }

    public void setPresentDuration(String presentDuration) {
        PresentDuration = presentDuration;
    }
}
