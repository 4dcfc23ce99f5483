/*
 * Lists the lessons of one course, and a tap on a row's icon or body starts audio playback through
 * MusicClient. Each bind fills in the title, the status-0 tag, the duration and the learner count.
 * It also attaches click handlers that turn mDataList into a MusicTrack queue, which holds every
 * lesson when isBuy is 0 and only status-0 lessons otherwise, and start that queue at the index
 * matching the tapped row. playIndex is the state shared between binding and the handlers: a
 * handler sets it and calls notifyDataSetChanged, so the tapped row shows the playing icon. The
 * row body also opens PlayMusicActivity after queueing.
 */
package com.melsatro.insurance.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melsatro.insurance.R;
import com.melsatro.insurance.entity.CourseTimeEntity;
import com.melsatro.insurance.model.MusicTrack;
import com.melsatro.insurance.player.MusicClient;
import com.melsatro.insurance.ui.activity.PlayMusicActivity;
import com.melsatro.insurance.utils.CommonUtil;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailLessonListAdapter extends ListBaseAdapter<CourseTimeEntity.DataBean.ListBean> {

    private Context mContext;
    /**
     * Reused queue buffer that both click listeners share; it is cleared and refilled on each play
     * request before being passed to MusicClient.
     */
    private List<MusicTrack> paths = new ArrayList<>();
    /**
     * Adapter position of the row that shows the playing icon, or -1 when no row does; it is
     * changed by setPlayIndex and by the click handlers.
     */
    private int playIndex = -1;
    /**
     * 0 lets every lesson play in list order; any other value, including the default 1, limits
     * playback to lessons whose coursetimeStatus is 0 and answers taps on other lessons with a
     * toast.
     */
    private int isBuy = 1;

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }

    public void setPlayIndex(int playIndex) {
        this.playIndex = playIndex;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only set here, so the click handlers that use mContext depend on a holder having been
        // created first; each new holder overwrites it with its parent's context.
        mContext = parent.getContext();
        // Passing parent with attach false gives the row the parent's layout params while leaving
        // the attaching to RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_try_listener_list, parent, false);
        AutoUtils.autoSize(view);
        return new CourseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CourseViewHolder viewHolder = (CourseViewHolder) holder;
        // Final so the anonymous click listeners below can capture the lesson bound at this
        // position.
        final CourseTimeEntity.DataBean.ListBean course = mDataList.get(position);
        viewHolder.tv_title.setText(course.getCourseTimeName());

        //0:试听 默认1：课程
        if (course.getCoursetimeStatus() == 0) {
            viewHolder.tv_try.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_try.setVisibility(View.GONE);
        }


        // Both branches set an image because holders are recycled and would otherwise keep the
        // previous row's icon.
        if (position == playIndex) {
            viewHolder.iv.setImageResource(R.mipmap.list_ico_zhengzaibofang);
        } else {
            viewHolder.iv.setImageResource(R.mipmap.ico_play);
        }

        viewHolder.tv_time.setText("时长 " + CommonUtil.secToTime(course.getCoursetimeLength()));
        // The inner parentheses force numeric addition before string concatenation; learn counts
        // 100 and 23 give "123" followed by the suffix, not "10023".
        viewHolder.tv_num.setText((course.getCoursetimeLearnNum() + course.getCoursetimeActualLearnNum()) + "人已学");
        //音频播放
        viewHolder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With isBuy 0 every lesson is playable, so the queue mirrors mDataList one to
                // one.
                if (isBuy == 0) {
                    // Tapping the row already marked only toggles playback without rebuilding the
                    // queue, and clears playIndex so no row shows the playing icon after the
                    // refresh.
                    if (position == playIndex) {
                        playIndex = -1;
                        MusicClient.playOrPause();
                    } else {
                        playIndex = position;
                        // Because one track is added per row in order, queue indices equal adapter
                        // positions, which is why position is passed directly below.
                        paths.clear();
                        for (int i = 0; i < mDataList.size(); i++) {
                            MusicTrack musicTrack = new MusicTrack();
                            musicTrack.setPath(mDataList.get(i).getAccessUrl());
                            musicTrack.setTitle(mDataList.get(i).getCourseTimeName());
                            musicTrack.setPic_big(mDataList.get(i).getCoursetimePhoto());
                            musicTrack.setPic_small(mDataList.get(i).getCoursetimePhoto());
                            musicTrack.setSong_id(mDataList.get(i).getCoursetimeId());//课程时段id
                            musicTrack.setAlbum_id(mDataList.get(i).getCourseId());//专辑id
                            musicTrack.setAlbum_title(mDataList.get(i).getCourseName());
                            musicTrack.setLrclink(mDataList.get(i).getDraftContent());
                            musicTrack.setAuthor(mDataList.get(i).getLectorName());
                            musicTrack.setAuthor_pic(mDataList.get(i).getLectorHead());
                            musicTrack.setTing_uid("" + position);
                            paths.add(musicTrack);
                        }


                        MusicClient.setPlayListAndPlayAt(paths, position);
                    }
                    // Rebinds every row so the previously marked row and the new one swap icons.
                    notifyDataSetChanged();
                } else {
                    //0:试听 默认1：课程
                    if (course.getCoursetimeStatus() == 0) {
                        if (position == playIndex) {
                            playIndex = -1;
                            MusicClient.playOrPause();
                        } else {
                            playIndex = position;
                            paths.clear();
                            int trialIndex = 0;
                            for (int i = 0; i < mDataList.size(); i++) {
                                if (mDataList.get(i).getCoursetimeStatus() == 0) {
                                    // Example: statuses [0,1,0,0], tap position 2 gives
                                    // trialIndex 1, a queue of 3 tracks, and playback of the
                                    // second.
                                    if (i < position) {
                                        trialIndex++;
                                    }
                                    MusicTrack musicTrack = new MusicTrack();
                                    musicTrack.setPath(mDataList.get(i).getAccessUrl());
                                    musicTrack.setTitle(mDataList.get(i).getCourseTimeName());
                                    musicTrack.setPic_big(mDataList.get(i).getCoursetimePhoto());
                                    musicTrack.setPic_small(mDataList.get(i).getCoursetimePhoto());
                                    musicTrack.setSong_id(mDataList.get(i).getCoursetimeId());//课程时段id
                                    musicTrack.setAlbum_id(mDataList.get(i).getCourseId());//专辑id
                                    musicTrack.setAlbum_title(mDataList.get(i).getCourseName());
                                    musicTrack.setLrclink(mDataList.get(i).getDraftContent());
                                    musicTrack.setAuthor(mDataList.get(i).getLectorName());
                                    musicTrack.setAuthor_pic(mDataList.get(i).getLectorHead());
                                    musicTrack.setTing_uid("" + position);
                                    paths.add(musicTrack);
                                }

                            }
                            // Must use trialIndex, not position: the queue skips paid lessons,
                            // so adapter positions do not line up with it.
                            MusicClient.setPlayListAndPlayAt(paths, trialIndex);
                        }
                        notifyDataSetChanged();
                    } else {
                        // Other lessons leave playIndex and the queue untouched and just show a
                        // toast.
                        Toast.makeText(mContext, "请购买课程", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        // Unlike the icon, a tap on the row body opens PlayMusicActivity once the queue is set, in
        // both modes.
        viewHolder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isBuy == 0) {
                    // The queue is rebuilt on every tap but handed to MusicClient only when the
                    // tapped row differs from playIndex.
                    paths.clear();
                    for (int i = 0; i < mDataList.size(); i++) {
                        MusicTrack musicTrack = new MusicTrack();
                        musicTrack.setPath(mDataList.get(i).getAccessUrl());
                        musicTrack.setTitle(mDataList.get(i).getCourseTimeName());
                        musicTrack.setPic_big(mDataList.get(i).getCoursetimePhoto());
                        musicTrack.setPic_small(mDataList.get(i).getCoursetimePhoto());
                        musicTrack.setSong_id(mDataList.get(i).getCoursetimeId());//课程时段id
                        musicTrack.setAlbum_id(mDataList.get(i).getCourseId());//专辑id
                        musicTrack.setAlbum_title(mDataList.get(i).getCourseName());
                        musicTrack.setLrclink(mDataList.get(i).getDraftContent());
                        musicTrack.setAuthor(mDataList.get(i).getLectorName());
                        musicTrack.setAuthor_pic(mDataList.get(i).getLectorHead());

                        musicTrack.setTing_uid("" + position);
                        paths.add(musicTrack);
                    }

                    // Tapping the row already marked leaves current playback as it is and only
                    // opens the player screen, whereas the icon tap toggles playback.
                    if (playIndex != position) {
                        playIndex = position;
                        MusicClient.setPlayListAndPlayAt(paths, position);
                    }

                    // Uses the context stored in onCreateViewHolder.
                    mContext.startActivity(new Intent(mContext, PlayMusicActivity.class));
                    notifyDataSetChanged();
                } else {
                    //0:试听 默认1：课程
                    if (course.getCoursetimeStatus() == 0) {
                        // Only status-0 lessons reach this branch, so the queue holds just those
                        // lessons, in list order.
                        paths.clear();
                        // Same counting as in the icon click: index of the tapped lesson among
                        // trial lessons only.
                        int trialIndex = 0;
                        for (int i = 0; i < mDataList.size(); i++) {
                            if (mDataList.get(i).getCoursetimeStatus() == 0) {
                                if (i < position) {
                                    trialIndex++;
                                }
                                MusicTrack musicTrack = new MusicTrack();
                                musicTrack.setPath(mDataList.get(i).getAccessUrl());
                                musicTrack.setTitle(mDataList.get(i).getCourseTimeName());
                                musicTrack.setPic_big(mDataList.get(i).getCoursetimePhoto());
                                musicTrack.setPic_small(mDataList.get(i).getCoursetimePhoto());
                                musicTrack.setSong_id(mDataList.get(i).getCoursetimeId());//课程时段id
                                musicTrack.setAlbum_id(mDataList.get(i).getCourseId());//专辑id
                                musicTrack.setAlbum_title(mDataList.get(i).getCourseName());
                                musicTrack.setLrclink(mDataList.get(i).getDraftContent());
                                musicTrack.setAuthor(mDataList.get(i).getLectorName());
                                musicTrack.setAuthor_pic(mDataList.get(i).getLectorHead());
                                musicTrack.setTing_uid("" + position);
                                paths.add(musicTrack);
                            }

                        }

                        // For a row that is not yet marked, this marks it and starts playback at
                        // its trial-only index; a marked row goes straight to the player screen.
                        if (playIndex != position) {
                            playIndex = position;
                            // trialIndex is the tapped lesson's index inside the trial-only queue.
                            MusicClient.setPlayListAndPlayAt(paths, trialIndex);
                        }

                        mContext.startActivity(new Intent(mContext, PlayMusicActivity.class));
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(mContext, "请购买课程", Toast.LENGTH_SHORT).show();
                    }
                }


            }
        });

    }


    public class CourseViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_course_list_time)
        public TextView tv_time;
        @BindView(R.id.item_course_list_price_try)
        public TextView tv_try;
        @BindView(R.id.item_try_title)
        public TextView tv_title;
        @BindView(R.id.rl_course_detail)
        public RelativeLayout rl;
        @BindView(R.id.item_course_list_price)
        public TextView tv_num;
        @BindView(R.id.item_course_list_iv)
        public ImageView iv;


        public CourseViewHolder(View itemView) {
            super(itemView);
            // Looks up the matching binding class and fills the @BindView fields from itemView; a
            // missing or mistyped view makes this throw.
            ButterKnife.bind(this, itemView);
        }
    }
}
