package com.melsatro.insurance.entity;

/**
 * user/updateUserInfo 的返回：只有 code 和 msg
 */
public class SuccessEntity extends BaseEntity {
}
