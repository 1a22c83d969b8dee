/*
 * Holds one article's text as a single string; the empty constructor allows creating it first and
 * filling it later.
 */
package com.zalledex.luat_to_tung_hinh_su.adapter;

public class Model_dieuluat {
    String dieuluat;

    public Model_dieuluat() {
    }

    public Model_dieuluat(String dieuluat) {
        this.dieuluat = dieuluat;
    }

    public String getDieuluat() {
        return dieuluat;
    }

    public void setDieuluat(String dieuluat) {
        this.dieuluat = dieuluat;
    }
}
