package com.melsatro.insurance.entity;

/**
 * order/myList 的返回，与 ChargeHistoryEntity 同一结构
 */
public class MyChargeHsitoryEntity extends ChargeHistoryEntity {
}
