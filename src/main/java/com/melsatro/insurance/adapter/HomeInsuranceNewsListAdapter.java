/*
 * Lists the lessons of a course as audio rows and starts or toggles playback when a row is tapped.
 * playIndex marks the row shown with the playing icon, and binding compares each position with it.
 * A click either toggles the current track through MusicClient.playOrPause, or rebuilds the whole
 * playlist from mDataList and starts it at the tapped row. Every click ends with
 * notifyDataSetChanged, so all icons are redrawn from the new playIndex.
 */
package com.melsatro.insurance.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melsatro.insurance.R;
import com.melsatro.insurance.entity.CourseTimeEntity;
import com.melsatro.insurance.model.MusicTrack;
import com.melsatro.insurance.player.MusicClient;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeInsuranceNewsListAdapter extends ListBaseAdapter<CourseTimeEntity.DataBean.ListBean> {

    private Context mContext;
    /**
     * Reused playlist buffer, cleared and refilled from every row of mDataList each time a
     * different row is tapped.
     */
    List<MusicTrack> paths = new ArrayList<>();
    /**
     * A value of -1 means no row is marked.
     */
    private int playIndex = -1;//正在播放的位置

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_baoxian_new_list, parent, false);
        AutoUtils.autoSize(view);
        return new CourseViewHolder(view);
    }

    /**
     * Only stores the index. Icons change on the next bind, so callers must refresh the list
     * themselves.
     */
    public void setPlayIndex(int playIndex) {
        this.playIndex = playIndex;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CourseViewHolder courseViewHolder = (CourseViewHolder) holder;

        final CourseTimeEntity.DataBean.ListBean course = mDataList.get(position);
        if (playIndex == position) {
            courseViewHolder.hot_icon.setImageResource(R.mipmap.list_ico_zhengzaibofang);
        } else {
            courseViewHolder.hot_icon.setImageResource(R.mipmap.ico_play);
        }

        courseViewHolder.tv_title.setText(course.getCourseTimeName());
        courseViewHolder.course_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the marked row clears the mark and toggles playback. Example: with rows
                // 0 to 4 and playIndex -1, tapping row 2 sets playIndex to 2, builds five tracks
                // and starts playback at index 2. Tapping row 2 again returns playIndex to -1 and
                // calls playOrPause.
                if (position == playIndex) {
                    playIndex = -1;
                    MusicClient.playOrPause();
                } else {
                    playIndex = position;
                    paths.clear();
                    for (int i = 0; i < mDataList.size(); i++) {
                        MusicTrack musicTrack = new MusicTrack();
                        musicTrack.setPath(mDataList.get(i).getAccessUrl());
                        musicTrack.setTitle(mDataList.get(i).getCourseTimeName());
                        musicTrack.setPic_big(mDataList.get(i).getCoursetimePhoto());
                        musicTrack.setPic_small(mDataList.get(i).getCoursetimePhoto());
                        musicTrack.setSong_id(mDataList.get(i).getCoursetimeId());
                        musicTrack.setAlbum_id(mDataList.get(i).getCourseId());
                        musicTrack.setAlbum_title(mDataList.get(i).getCourseName());
                        musicTrack.setLrclink(mDataList.get(i).getDraftContent());
                        musicTrack.setAuthor(mDataList.get(i).getLectorName());
                        musicTrack.setAuthor_pic(mDataList.get(i).getLectorHead());
                        // Every track gets the tapped position as its ting_uid, not its own index.
                        musicTrack.setTing_uid(position + "");
                        paths.add(musicTrack);
                    }
                    MusicClient.setPlayListAndPlayAt(paths, position);
                }

                notifyDataSetChanged();
            }
        });
    }

    public class CourseViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.baoxiao_new_title)
        public TextView tv_title;
        @BindView(R.id.item_home_notice_iv01)
        public ImageView hot_icon;
        @BindView(R.id.ll)
        public LinearLayout course_ll;

        public CourseViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
