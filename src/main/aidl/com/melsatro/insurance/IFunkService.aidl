package com.melsatro.insurance;

import com.melsatro.insurance.model.MusicTrack;

// 播放服务接口，MusicClient 通过它控制 FunkMusicService
interface IFunkService {
    void setPlayList(in List<MusicTrack> list, int index);
    void setPlayListAndPlayAt(in List<MusicTrack> list, int index);
    void playOrPause();
    void next();
    void prev();
    void seekTo(int ms);
    boolean isPlaying();
    boolean isPreparing();
    boolean isPausing();
    boolean isIdle();
    int getDuration();
    int getPosition();
    int getSecondPosition();
    MusicTrack getCurrentTrack();
}
