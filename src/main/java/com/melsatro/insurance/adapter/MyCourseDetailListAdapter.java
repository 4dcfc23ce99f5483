/*
 * RecyclerView adapter for a course's audio lessons, joining list rows to the player through
 * MusicClient and to a share link built from a server call. playIndex records which row is marked
 * as playing; clicks on the icon or the row rebuild a shared MusicTrack list from every entry in
 * mDataList and start playback at the clicked position, and notifyDataSetChanged then redraws the
 * icons. ifInvide, set from outside, decides whether each row shows its share button and is passed
 * on to the player screen. share posts the lesson id and name to get a share id, then opens the
 * share sheet or shows the server's message.
 */
package com.melsatro.insurance.adapter;

import android.app.Activity;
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
import com.melsatro.insurance.constant.ServerInfo;
import com.melsatro.insurance.entity.CourseTimeEntity;
import com.melsatro.insurance.entity.ShareIdEntity;
import com.melsatro.insurance.model.MusicTrack;
import com.melsatro.insurance.network.NetWorks;
import com.melsatro.insurance.player.MusicClient;
import com.melsatro.insurance.ui.activity.PlayMusicActivity;
import com.melsatro.insurance.utils.CommonUtil;
import com.melsatro.insurance.utils.ShareUtils;
import com.zhy.autolayout.utils.AutoUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class MyCourseDetailListAdapter extends ListBaseAdapter<CourseTimeEntity.DataBean.ListBean> {
    /**
     * Position of the row shown as playing; -1 marks no row.
     */
    private int playIndex = -1;

    private Context mContext;
    /**
     * Reused playlist, cleared and rebuilt on each click so it always mirrors mDataList in order;
     * its indexes match the adapter positions given to MusicClient.
     */
    List<MusicTrack> paths = new ArrayList<>();

    /**
     * Only stores the index; the caller must refresh the list for the icons to change.
     */
    public void setPlayIndex(int playIndex) {
        this.playIndex = playIndex;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_mycourse_detail_list, parent, false);
        AutoUtils.autoSize(view);
        return new CourseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CourseViewHolder viewHolder = (CourseViewHolder) holder;
        //点击音频条目进入播放界面
        final CourseTimeEntity.DataBean.ListBean entity = mDataList.get(position);
        viewHolder.tv_title.setText(entity.getCourseTimeName());
        // The duration value passes through CommonUtil.secToTime before it is shown after "时长 ".
        viewHolder.tv_introduce.setText("时长 "+ CommonUtil.secToTime(entity.getCoursetimeLength()));
        viewHolder.item_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(entity.getCoursetimePhoto(),entity.getCourseName(),entity.getCoursetimeId(),
                        entity.getCourseTimeName());
            }
        });
        // Only an ifInvide of 1 shows the share button; its default of 0 hides it.
        if (ifInvide == 1) {
            viewHolder.item_share.setVisibility(View.VISIBLE);
        } else {
            viewHolder.item_share.setVisibility(View.GONE);

        }
        if (playIndex == position) {
            viewHolder.iv.setImageResource(R.mipmap.list_ico_zhengzaibofang);
        } else {
            viewHolder.iv.setImageResource(R.mipmap.ico_play);
        }

        viewHolder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row already marked as playing clears the mark and toggles the
                // player, so that row shows the play icon again after the refresh.
                if (position == playIndex) {
                    playIndex = -1;
                    MusicClient.playOrPause();
                } else {
                    // Any other row becomes the marked one, and the whole list is sent so the
                    // player can move between lessons.
                    playIndex = position;
                    paths.clear();
                    for (int i = 0; i < mDataList.size(); i++) {
                        MusicTrack track = new MusicTrack();
                        track.setPath(mDataList.get(i).getAccessUrl());
                        track.setTitle(mDataList.get(i).getCourseTimeName());
                        track.setPic_big(mDataList.get(i).getCoursetimePhoto());
                        track.setPic_small(mDataList.get(i).getCoursetimePhoto());
                        track.setSong_id(mDataList.get(i).getCoursetimeId());
                        track.setAlbum_id(mDataList.get(i).getCourseId());
                        track.setAlbum_title(mDataList.get(i).getCourseName());
                        track.setLrclink(mDataList.get(i).getDraftContent());
                        track.setAuthor(mDataList.get(i).getLectorName());
                        track.setAuthor_pic(mDataList.get(i).getLectorHead());
                        // Every track gets the clicked position as text, for example "2" on all
                        // tracks after tapping row 2.
                        track.setTing_uid(position+"");
                        paths.add(track);
                    }
                    MusicClient.setPlayListAndPlayAt(paths, position);
                }
                // A full refresh is needed because the old and new playing rows both change icon.
                notifyDataSetChanged();
            }
        });
        viewHolder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row taps build the same playlist but leave the ting_uid field unset.
                paths.clear();
                for (int i = 0; i < mDataList.size(); i++) {
                    MusicTrack track = new MusicTrack();
                    track.setPath(mDataList.get(i).getAccessUrl());
                    track.setTitle(mDataList.get(i).getCourseTimeName());
                    track.setPic_big(mDataList.get(i).getCoursetimePhoto());
                    track.setPic_small(mDataList.get(i).getCoursetimePhoto());
                    track.setSong_id(mDataList.get(i).getCoursetimeId());
                    track.setAlbum_id(mDataList.get(i).getCourseId());
                    track.setAlbum_title(mDataList.get(i).getCourseName());
                    track.setLrclink(mDataList.get(i).getDraftContent());
                    track.setAuthor(mDataList.get(i).getLectorName());
                    track.setAuthor_pic(mDataList.get(i).getLectorHead());
                    paths.add(track);
                }
                // If this row is already marked, playback goes on untouched and only the player
                // screen opens.
                if (playIndex != position) {
                    playIndex = position;
                    MusicClient.setPlayListAndPlayAt(paths, position);
                }
                Intent intent = new Intent(mContext, PlayMusicActivity.class);
                // The player screen receives "mycourse" as fromPage and the current ifInvide
                // value.
                intent.putExtra("fromPage", "mycourse");
                intent.putExtra("ifInvide",ifInvide);
                mContext.startActivity(intent);
                notifyDataSetChanged();
            }
        });


    }
    /**
     * Share-button flag read in onBindViewHolder and forwarded to the player screen.
     */
    private int ifInvide;

    public void setIfInvide(int ifInvide) {
        this.ifInvide = ifInvide;
    }
    /**
     * Builds the request body by hand; JSONObject.quote escapes each value and wraps it in quotes,
     * so id "a1" and name "Intro" give {"coursetimeId":"a1","coursetimeName":"Intro"}.
     */
    public void share(final String imgUrl,final String courseName,String id,final String name){
        String json = "{\n" +
                "    \"coursetimeId\":"+JSONObject.quote(id)+",\n" +
                "    \"coursetimeName\":"+JSONObject.quote(name)+"\n" +
                "}";
        // The result arrives later through this observer, with imgUrl, courseName and name
        // captured for the share call.
        NetWorks.getShareId(json, new Observer<ShareIdEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Any failed request shows the generic unknown-error text.
                Toast.makeText(mContext, R.string.unknown_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(ShareIdEntity shareIdEntity) {
                // Code 200 counts as success: the share link is the server prefix plus the
                // returned share id. The cast requires the list's context to be an Activity.
                if (shareIdEntity.getCode() == 200){
                    ShareUtils.shareUrl((Activity) mContext,imgUrl, ServerInfo.SHARE_TO_FRIEDNS_URL_COURSE_PRE + shareIdEntity.getData().getShareId(),
                            name,courseName,null,null);
                }else {
                    // Any other code shows the server's own message.
                    Toast.makeText(mContext,shareIdEntity.getMsg(),Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
    public class CourseViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.my_rl) public RelativeLayout rl;
        @BindView(R.id.item_try_title) public TextView tv_title;
        @BindView(R.id.item_course_list_introduce) public TextView tv_introduce;
        @BindView(R.id.item_course_list_iv) public ImageView iv;
        @BindView(R.id.item_share) public TextView item_share;

        public CourseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
