package com.melsatro.insurance.entity;

/**
 * 登录/注册/微信登录的返回，data 即保存的用户信息
 */
public class LoginEntity extends DataEntity<MyAccountEntity.DataBean> {
}
