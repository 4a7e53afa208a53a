/*
 * Data holder for a setpoint value, its time and a smart-shift flag; @Expose marks the fields Gson
 * handles when set to require that annotation.
 */
package net.lanlatra.android.model;

import com.google.gson.annotations.Expose;

import java.util.Date;

public class Setpoint {

    @Expose
    private Double setpoint;

    @Expose
    private Date time;

    @Expose
    private boolean smartShift;

    public Double getSetpoint() {
        return setpoint;
    }

    public void setSetpoint(Double heat) {
        this.setpoint = heat;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    // read only field
    public boolean isSmartShift() {
        return smartShift;
    }

}
