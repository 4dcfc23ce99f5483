/*
 * One lesson audio in the player's list, passed to the playback service as a Parcelable and stored
 * as JSON. Its eleven string fields are written to a Parcel and read back in one fixed order, and
 * CREATOR rebuilds instances on the receiving side. The snake_case names double as the JSON keys,
 * so renaming a field would stop tracks stored earlier from being read back into it.
 */
package com.melsatro.insurance.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 播放列表中的一个音频（课时）；经 AIDL 传给播放服务。Gson 写出、fastjson 读回，字段名即属性名
 */
public class MusicTrack implements Parcelable {
    /**
     * 音频地址
     */
    private String path;
    private String title;
    private String pic_big;
    private String pic_small;
    /**
     * 课时 id (coursetimeId)
     */
    private String song_id;
    /**
     * 课程 id (courseId)
     */
    private String album_id;
    private String album_title;
    /**
     * 文稿
     */
    private String lrclink;
    private String author;
    private String author_pic;
    /**
     * 列表中的位置
     */
    private String ting_uid;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic_big() {
        return pic_big;
    }

    public void setPic_big(String pic_big) {
        this.pic_big = pic_big;
    }

    public String getPic_small() {
        return pic_small;
    }

    public void setPic_small(String pic_small) {
        this.pic_small = pic_small;
    }

    public String getSong_id() {
        return song_id;
    }

    public void setSong_id(String song_id) {
        this.song_id = song_id;
    }

    public String getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public String getAlbum_title() {
        return album_title;
    }

    public void setAlbum_title(String album_title) {
        this.album_title = album_title;
    }

    public String getLrclink() {
        return lrclink;
    }

    public void setLrclink(String lrclink) {
        this.lrclink = lrclink;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor_pic() {
        return author_pic;
    }

    public void setAuthor_pic(String author_pic) {
        this.author_pic = author_pic;
    }

    public String getTing_uid() {
        return ting_uid;
    }

    public void setTing_uid(String ting_uid) {
        this.ting_uid = ting_uid;
    }

    /**
     * The no-argument constructor lets the JSON parsers create an instance and then fill it
     * through the setters.
     */
    public MusicTrack() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A Parcel has no field
     * names, so adding, removing or reordering a field must change both methods together, or every
     * later value shifts into the wrong field.
     */
    protected MusicTrack(Parcel in) {
        path = in.readString();
        title = in.readString();
        pic_big = in.readString();
        pic_small = in.readString();
        song_id = in.readString();
        album_id = in.readString();
        album_title = in.readString();
        lrclink = in.readString();
        author = in.readString();
        author_pic = in.readString();
        ting_uid = in.readString();
    }

    /**
     * Returns 0 because the track holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all eleven fields, nulls included, since writeString and readString carry null
     * through; flags are ignored because nothing here depends on the write context.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(title);
        dest.writeString(pic_big);
        dest.writeString(pic_small);
        dest.writeString(song_id);
        dest.writeString(album_id);
        dest.writeString(album_title);
        dest.writeString(lrclink);
        dest.writeString(author);
        dest.writeString(author_pic);
        dest.writeString(ting_uid);
    }

    /**
     * Required by Parcelable: the framework uses this static CREATOR to turn parcel data back into
     * MusicTrack objects, for example when a List of tracks crosses the AIDL interface.
     */
    public static final Creator<MusicTrack> CREATOR = new Creator<MusicTrack>() {
        @Override
        public MusicTrack createFromParcel(Parcel in) {
            return new MusicTrack(in);
        }

        @Override
        public MusicTrack[] newArray(int size) {
            return new MusicTrack[size];
        }
    };
}
