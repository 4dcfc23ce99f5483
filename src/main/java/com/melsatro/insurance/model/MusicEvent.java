/*
 * Immutable event posted on RxBus by the player service; its only content is the action string of
 * the change it reports.
 */
package com.melsatro.insurance.model;

/**
 * RxBus 上的播放事件，msg 为 com.yjl.funk.musicchanged / com.yjl.funk.playstatechanged
 */
public class MusicEvent {

    private String msg;

    public MusicEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
