/*
 * Carries a density change request: the target device's sn and the new density, both null until
 * their setters run.
 */
package com.welverex.core.request;

public class AdjustDeviceDensityRequest {


    private String sn;

    private Integer density;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public Integer getDensity() {
        return density;
    }

    public void setDensity(Integer density) {
        this.density = density;
    }
}
