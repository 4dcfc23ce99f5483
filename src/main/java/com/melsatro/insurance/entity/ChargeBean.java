/*
 * Holds one selectable recharge choice: charge and title are public fields with setters only,
 * isSelected is set directly, and goodId is private with both accessors.
 */
package com.melsatro.insurance.entity;

/**
 * 充值金额选项
 */
public class ChargeBean {

    public String charge;
    public String title;
    public boolean isSelected;
    private String goodId;

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGoodId() {
        return goodId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }
}
