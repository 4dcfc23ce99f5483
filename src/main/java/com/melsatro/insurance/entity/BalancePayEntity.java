package com.melsatro.insurance.entity;

/**
 * order/pay/balance 的返回：200 成功，19014 余额不足，22001 订单不存在
 */
public class BalancePayEntity extends BaseEntity {
}
