package com.melsatro.insurance.entity;

/**
 * account/queryBalanceByAccount 的返回
 */
public class BalanceEntity extends BaseEntity {
}
