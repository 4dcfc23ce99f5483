package com.melsatro.insurance.entity;

/**
 * 播放列表项（PlayListActivity 只声明了该类型的列表）
 */
public class MusicEntity {
}
