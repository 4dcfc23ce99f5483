/*
 * Shows course-time entries as a playable audio list. Each bind fills the title and a duration
 * line, reads the saved "position" from InsuranceApplication to choose the row's icon, and sets a
 * click listener. Tapping the marked row toggles MusicClient between play and pause. Tapping any
 * other row rebuilds paths as one MusicTrack per entry, hands the whole list to MusicClient
 * starting at the tapped index, then rebinds every row.
 */
package com.melsatro.insurance.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melsatro.insurance.InsuranceApplication;
import com.melsatro.insurance.R;
import com.melsatro.insurance.entity.CourseTimeEntity;
import com.melsatro.insurance.model.MusicTrack;
import com.melsatro.insurance.player.MusicClient;
import com.melsatro.insurance.utils.CommonUtil;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class PlayMusicListAdapter extends ListBaseAdapter<CourseTimeEntity.DataBean.ListBean> {

    private Context mContext;

    /**
     * Reused across taps: it is cleared and refilled before each hand-off to MusicClient, so after
     * such a tap it mirrors mDataList entry for entry.
     */
    List<MusicTrack> paths = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View itemview = LayoutInflater.from(mContext).inflate(R.layout.item_mycourse_detail_list, parent, false);
        AutoUtils.autoSize(itemview);
        return new CourseViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CourseViewHolder viewHolder = (CourseViewHolder) holder;
        final CourseTimeEntity.DataBean.ListBean course = mDataList.get(position);
        viewHolder.tv_title.setText(course.getCourseTimeName());
        // The duration label is followed by the length as formatted by secToTime.
        viewHolder.tv_introduce.setText("时长 " + CommonUtil.secToTime(course.getCoursetimeLength()));
        // Read once per bind and captured by the listener, so a tap compares against the value
        // saved at bind time; notifyDataSetChanged rebinds rows and refreshes it.
        final int positionCache = InsuranceApplication.getKeyint("position");
        // isClicks needs an entry for every position; only the saved row is marked.
        isClicks.set(position, position == positionCache);
        // The marked row shows the now-playing icon and every other row shows the play icon, so a
        // recycled holder never keeps a stale icon.
        if (isClicks.get(position)) {
            viewHolder.iv.setImageResource(R.mipmap.list_ico_zhengzaibofang);
        } else {
            viewHolder.iv.setImageResource(R.mipmap.ico_play);
        }
        viewHolder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped row is the marked one, so only pause or resume is needed; the icon
                // follows the player state read after the toggle, e.g. a playing track becomes
                // paused and shows ico_play.
                if (position == positionCache) {
                    MusicClient.playOrPause();
                    if (MusicClient.isPlaying()) {
                        viewHolder.iv.setImageResource(R.mipmap.list_ico_zhengzaibofang);
                    } else {
                        viewHolder.iv.setImageResource(R.mipmap.ico_play);
                    }
                } else {
                    // Cleared first so tracks from an earlier tap are not appended twice.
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
                        // Every track gets the tapped index as text, not its own index: tapping
                        // row 2 of 5 tags all five tracks with "2".
                        musicTrack.setTing_uid(position + "");
                        paths.add(musicTrack);
                    }
                    // The full list is passed, so index position in paths is the same entry as the
                    // tapped row.
                    MusicClient.setPlayListAndPlayAt(paths, position);
                    // The player has saved the picked row as "position": rebinding moves the mark there.
                    notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * The four annotated fields are filled by ButterKnife.bind in the constructor and must stay
     * public for the binding class to assign them.
     */
    public class CourseViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_try_title)
        public TextView tv_title;
        @BindView(R.id.item_course_list_introduce)
        public TextView tv_introduce;
        @BindView(R.id.my_rl)
        public RelativeLayout rl;
        @BindView(R.id.item_course_list_iv)
        public ImageView iv;

        public CourseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
