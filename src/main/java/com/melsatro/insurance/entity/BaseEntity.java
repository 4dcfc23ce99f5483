/*
 * Holds the code and msg that every response shares; subclasses add typed payloads.
 */
package com.melsatro.insurance.entity;

import com.google.gson.Gson;

/**
 * 接口返回的公共部分：code（200 = 成功）和 msg
 */
public class BaseEntity {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        // Gson serialises every field of the object; e.g. code 200 with msg ok prints
        // BaseEntity{"code":200,"msg":"ok"}.
        return getClass().getSimpleName() + new Gson().toJson(this);
    }
}
