/*
 * Builds WeChat share requests for links, poster images and view snapshots, and shows the menus
 * from which the user picks a target. Each public share method prepares or defers a
 * SendMessageToWX.Req, then hands a listener to one of three menu builders. The menu reports the
 * tapped button as an integer position, and the listener maps that position to a chat or timeline
 * scene, a poster, an album save or nothing. The poster path shares static view fields between
 * showBottomButtons2, changeStyle and the click handlers, so changeStyle only works after
 * showBottomButtons2 has inflated a poster layout. Thumbnails that come from a URL are downloaded
 * on a new thread, with the launcher icon as fallback.
 */
package com.melsatro.insurance.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melsatro.insurance.InsuranceApplication;
import com.melsatro.insurance.R;
import com.melsatro.insurance.constant.ServerInfo;
import com.melsatro.insurance.utils.bootpage.Logger;
import com.melsatro.insurance.widget.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

/**
 * All state is static: the fields below hold the views of the most recently shown poster dialog,
 * so a second poster dialog replaces the references of the first and the style tabs then restyle
 * only the newer one.
 */
public class ShareUtils {
    /**
     * Poster dialog created at the end of showBottomButtons2; its share and cancel handlers read
     * this field when tapped, by which time it has been assigned.
     */
    static AlertDialog dialog;
    /**
     * Poster area that getViewBitmap snapshots for image shares.
     */
    static RelativeLayout mRlContainer;
    /**
     * Snapshot of mRlContainer taken in the poster click handler just before onItemClick(2) or
     * onItemClick(3), and read by shareUrl2 within that same call.
     */
    static Bitmap containerBitmap;
    /**
     * The remaining view fields are bound by findViewById in showBottomButtons2 and restyled by
     * changeStyle; showBottomButtons and showBottomButtons3 use locals of the same names instead,
     * leaving these fields untouched.
     */
    static TextView mTvWxHb;
    static TextView mTvPyqHb;
    static LinearLayout mLlContainer;
    static TextView mTvWx;
    static TextView mTvPyq;
    static Button mBtnCancel;
    static ImageView mBackground;
    static ImageView mIvHeadImg;
    static TextView mTvName;
    static TextView mTvLabel;
    static ImageView mBackground3;
    static TextView mTvTitle;
    static View mLine;
    static TextView mTvDesc;
    static TextView mTvPrice;
    static ImageView mIvTeacher;
    static TextView mTvTeacherName;
    static TextView mTvLine2;
    static TextView mTvTeacherTitle;
    static LinearLayout mBackground4;
    static RelativeLayout mBackground2;
    static ImageView mIvLogoTemp;
    static ImageView mIvQrcode;
    static TextView mTvStyle1;
    static TextView mTvStyle2;
    static TextView mTvStyle3;
    static LinearLayout mLlStyle;
    static TextView mTvAward;

    /**
     * Shares a web page whose thumbnail comes from a local drawable resource, decoded
     * synchronously before the menu appears. One message and one request are built up front and
     * reused by both buttons; only the scene is set at tap time. The menu's cancel position 2
     * matches neither branch, so nothing is sent.
     */
    public static void shareUrl(final Activity context, int resourceId, final String url, final String title, String description) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;

        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // decodeResource returns null when the resource cannot be decoded as an image, and that
        // null is passed straight to Util.bitmap2Bytes.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        msg.thumbData = Util.bitmap2Bytes(bitmap, 32);

        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is fixed when the menu opens, not when a button is tapped.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        showBottomButtons(context, new OnItemButtonClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {
                    // The scene is written into the shared req just before sending; position 0 is
                    // the chat button of share_menu.
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    // A new API object is created on each tap, with the app id picked by
                    // ServerInfo.IS_RELEASE.
                    IWXAPI api = WXAPIFactory.createWXAPI(context, ServerInfo.IS_RELEASE ? "YOUR_WX_APP_ID" : "YOUR_WX_APP_ID_DEV");
                    api.sendReq(req);
                } else if (position == 1) {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    IWXAPI api = WXAPIFactory.createWXAPI(context, ServerInfo.IS_RELEASE ? "YOUR_WX_APP_ID" : "YOUR_WX_APP_ID_DEV");
                    api.sendReq(req);
                }
            }
        });
    }


    /**
     * Shares a web page to WeChat, loading the thumbnail from imgUrl.
     *
     * @param type 1 or 2 to add points for the shared item, null for none
     */
    public static void shareUrl(final Activity context, final String imgUrl, final String url, final String title, String description, final Integer type, final String id) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;

        // msg is final and shared with the download threads, which fill in thumbData only after a
        // share button is tapped, so no thumbnail is attached before then.
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;

        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        showBottomButtons(context, new OnItemButtonClickListener() {
            @Override
            public void onItemClick(int position) {
                //add point
                if (type != null && position < 2) {
                    // Only reached for the two share buttons, because cancel reports 2. Type 1
                    // records points with first argument 2, type 2 with 3, and any other type
                    // records nothing. Points are recorded on the tap, before the send and
                    // regardless of whether it succeeds.
                    if (type != null && type == 1) {
                        InsuranceApplication.getInstance().addPoints(2, id, 1);
                    } else if (type == 2) {
                        InsuranceApplication.getInstance().addPoints(3, id, 1);
                    }
                }
                if (position == 0) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    // The thumbnail download runs on a new thread because Android forbids network
                    // I/O on the main thread. That thread then sends the request itself, so the
                    // send happens after the dialog has been dismissed.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = null;
                            try {
                                // A malformed imgUrl throws MalformedURLException, a subclass of
                                // IOException, so the single catch below covers both a bad URL and
                                // a failed download.
                                URL fileUrl = new URL(imgUrl);
                                HttpURLConnection conn = (HttpURLConnection) fileUrl
                                        .openConnection();
                                conn.setDoInput(true);
                                conn.connect();
                                InputStream is = conn.getInputStream();
                                // decodeStream returns null when the response body is not an
                                // image, which the fallback below also handles.
                                bitmap = BitmapFactory.decodeStream(is);
                                is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            // Falls back to the launcher icon, so a thumbnail is still attached
                            // when the download failed, the body was not an image or the URL was
                            // bad.
                            if(bitmap == null){
                                bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                            }
                            msg.thumbData = Util.bitmap2Bytes(bitmap, 32);
                            IWXAPI api = WXAPIFactory.createWXAPI(context, ServerInfo.IS_RELEASE ? "YOUR_WX_APP_ID" : "YOUR_WX_APP_ID_DEV");
                            api.sendReq(req);
                        }
                    }).start();

                } else if (position == 1) {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = null;
                            URL fileUrl = null;
                            // This branch parses the URL separately and skips the connection when
                            // parsing fails. The outcome matches the position 0 branch, since both
                            // end in the launcher-icon fallback.
                            try {
                                fileUrl = new URL(imgUrl);
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                            if (fileUrl != null) {
                                try {
                                    HttpURLConnection conn = (HttpURLConnection) fileUrl
                                            .openConnection();
                                    conn.setDoInput(true);
                                    conn.connect();
                                    InputStream is = conn.getInputStream();
                                    bitmap = BitmapFactory.decodeStream(is);
                                    is.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            if(bitmap == null){
                                bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                            }
                            msg.thumbData = Util.bitmap2Bytes(bitmap, 32);
                            IWXAPI api = WXAPIFactory.createWXAPI(context, ServerInfo.IS_RELEASE ? "YOUR_WX_APP_ID" : "YOUR_WX_APP_ID_DEV");
                            api.sendReq(req);
                        }
                    }).start();
                }
            }
        });
    }

    /**
     * Shows the poster dialog and shares the course as a link (positions 0 and 1) or as a poster
     * image (positions 2 and 3). Position 4 is cancel. addPoints(1, courseId, 1) runs for each
     * share position, not for cancel.
     */
    public static void shareUrl2(final Activity context, final String imgUrl, final String url, final String title, final String description, String teacherImg, String teacherName, String teacherTitle, String price, String award, final String courseId) {
        // The poster dialog is built and shown first; this listener only runs when one of its
        // buttons is tapped.
        showBottomButtons2(context, url, title, description, teacherImg, teacherName, teacherTitle, price, award, new OnItemButtonClickListener() {
            @Override
            public void onItemClick(int position) {
                //add point
                if (position < 4) {
                    InsuranceApplication.getInstance().addPoints(1, courseId, 1);
                }
                // Link shares build a fresh message and request on each tap, unlike shareUrl, so
                // each tap's request is independent of any earlier one.
                if (position == 0) {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = url;

                    final WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = title;
                    msg.description = description;

                    final SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;

                    // Same background download and launcher-icon fallback as in shareUrl. imgUrl
                    // is used only for this thumbnail and is never drawn on the poster.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = null;
                            try {
                                URL fileUrl = new URL(imgUrl);
                                HttpURLConnection conn = (HttpURLConnection) fileUrl
                                        .openConnection();
                                conn.setDoInput(true);
                                conn.connect();
                                InputStream is = conn.getInputStream();
                                bitmap = BitmapFactory.decodeStream(is);
                                is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            if(bitmap == null){
                                bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                            }
                            msg.thumbData = Util.bitmap2Bytes(bitmap, 32);
                            IWXAPI api = WXAPIFactory.createWXAPI(context, ServerInfo.IS_RELEASE ? "YOUR_WX_APP_ID" : "YOUR_WX_APP_ID_DEV");
                            api.sendReq(req);
                        }
                    }).start();
                } else if (position == 1) {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = url;

                    final WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = title;
                    msg.description = description;

                    final SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = null;
                            URL fileUrl = null;
                            try {
                                fileUrl = new URL(imgUrl);
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                            if (fileUrl != null) {
                                try {
                                    HttpURLConnection conn = (HttpURLConnection) fileUrl
                                            .openConnection();
                                    conn.setDoInput(true);
                                    conn.connect();
                                    InputStream is = conn.getInputStream();
                                    bitmap = BitmapFactory.decodeStream(is);
                                    is.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            if(bitmap == null){
                                bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                            }
                            msg.thumbData = Util.bitmap2Bytes(bitmap, 32);
                            IWXAPI api = WXAPIFactory.createWXAPI(context, ServerInfo.IS_RELEASE ? "YOUR_WX_APP_ID" : "YOUR_WX_APP_ID_DEV");
                            api.sendReq(req);
                        }
                    }).start();

                } else if (position == 2) {// poster to a chat
                    // containerBitmap was captured by the poster button handler immediately before
                    // this call, so it shows whichever style tab was chosen last.
                    WXImageObject imgObj = new WXImageObject(containerBitmap);
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = imgObj;

                    // The 50 by 50 thumbnail is scaled from the snapshot before recycle, because a
                    // recycled bitmap can no longer be read. A non-square poster is squeezed to
                    // fit.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(containerBitmap, 50, 50, true);
                    containerBitmap.recycle();
                    msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // Image shares use the "img" transaction prefix and link shares use "webpage".
                    req.transaction = buildTransaction("img");
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    IWXAPI api = WXAPIFactory.createWXAPI(context, ServerInfo.IS_RELEASE ? "YOUR_WX_APP_ID" : "YOUR_WX_APP_ID_DEV");
                    api.sendReq(req);
                } else if (position == 3) {// poster to moments
                    // Identical to position 2 except for the timeline scene.
                    WXImageObject imgObj = new WXImageObject(containerBitmap);
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = imgObj;

                    Bitmap thumbBmp = Bitmap.createScaledBitmap(containerBitmap, 50, 50, true);
                    containerBitmap.recycle();
                    msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("img");
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    IWXAPI api = WXAPIFactory.createWXAPI(context, ServerInfo.IS_RELEASE ? "YOUR_WX_APP_ID" : "YOUR_WX_APP_ID_DEV");
                    api.sendReq(req);
                }
            }
        });
    }

    /**
     * Shows the plain share menu as a bottom sheet and reports chat as 0, timeline as 1 and cancel
     * as 2. Each handler calls the listener before dismissing. When the listener is null a tap
     * does nothing, not even dismiss. Tapping outside closes the sheet without calling the
     * listener.
     */
    static void showBottomButtons(final Context context, final OnItemButtonClickListener onItemButtonClickListener) {
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.share_menu, null);
        dialog.setContentView(view);
        TextView mTvWx = (TextView) view.findViewById(R.id.tv_wx);
        TextView mTvPyq = (TextView) view.findViewById(R.id.tv_pyq);
        Button mBtnCancel = view.findViewById(R.id.btn_cancel);
        mTvWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemButtonClickListener != null) {
                    onItemButtonClickListener.onItemClick(0);
                    dialog.dismiss();
                }
            }
        });
        mTvPyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemButtonClickListener != null) {
                    onItemButtonClickListener.onItemClick(1);
                    dialog.dismiss();
                }
            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemButtonClickListener != null) {
                    onItemButtonClickListener.onItemClick(2);
                    dialog.dismiss();
                }
            }
        });
        // view.getParent() is the sheet container only after the setContentView above. Expanding
        // it shows the whole menu at once instead of a partly collapsed peek.
        BottomSheetBehavior.from((View) view.getParent())
                .setState(BottomSheetBehavior.STATE_EXPANDED);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Inflates the poster layout into an AlertDialog, fills it with course and user data, and
     * wires five buttons: link to chat 0, link to timeline 1, poster to chat 2, poster to timeline
     * 3, cancel 4. The views go into static fields so that changeStyle, which takes only a style
     * number, can reach them.
     */
    static void showBottomButtons2(final Context context, final String url, final String title, final String description, String teacherImg, String teacherName, String teacherTitle, String price, String award, final OnItemButtonClickListener onItemButtonClickListener) {
        // DialogHelper supplies the builder; the dialog itself is created only after all listeners
        // are set.
        AlertDialog.Builder builder = DialogHelper.getDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_share, null);
        builder.setView(view);
        mBackground = (ImageView) view.findViewById(R.id.background);
        mIvHeadImg = (ImageView) view.findViewById(R.id.iv_head_img);
        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mTvLabel = (TextView) view.findViewById(R.id.tv_label);

        mBackground3 = (ImageView) view.findViewById(R.id.background3);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mLine = view.findViewById(R.id.line);
        mTvDesc = (TextView) view.findViewById(R.id.tv_desc);
        mTvPrice = (TextView) view.findViewById(R.id.tv_price);

        mIvTeacher = (ImageView) view.findViewById(R.id.iv_teacher);
        mTvTeacherName = (TextView) view.findViewById(R.id.tv_teacher_name);
        mTvLine2 = (TextView) view.findViewById(R.id.tv_line2);
        mTvTeacherTitle = (TextView) view.findViewById(R.id.tv_teacher_title);

        mBackground4 = (LinearLayout) view.findViewById(R.id.background4);
        mBackground2 = (RelativeLayout) view.findViewById(R.id.background2);
        mIvLogoTemp = (ImageView) view.findViewById(R.id.iv_logo_temp);
        mIvQrcode = (ImageView) view.findViewById(R.id.iv_qrcode);
        mLlContainer = (LinearLayout) view.findViewById(R.id.ll_container);
        mRlContainer = (RelativeLayout) view.findViewById(R.id.rl_container);

        mTvStyle1 = (TextView) view.findViewById(R.id.tv_style1);
        mTvStyle2 = (TextView) view.findViewById(R.id.tv_style2);
        mTvStyle3 = (TextView) view.findViewById(R.id.tv_style3);
        mLlStyle = (LinearLayout) view.findViewById(R.id.ll_style);

        mTvAward = (TextView) view.findViewById(R.id.tv_award);

        //ShareBtn
        mTvWx = (TextView) view.findViewById(R.id.tv_wx);
        mTvPyq = (TextView) view.findViewById(R.id.tv_pyq);

        mTvWxHb = (TextView) view.findViewById(R.id.tv_wx_hb);
        mTvPyqHb = (TextView) view.findViewById(R.id.tv_pyq_hb);

        mBtnCancel = view.findViewById(R.id.btn_cancel);

        //Init user info
        if (InsuranceApplication.getKeyBoolean("login_success")) {
            // The name and head photo are filled only when the login flag is set; otherwise the
            // layout's own content stays. The name text is a fixed prefix joined to the user's
            // name.
            mTvName.setText("\u6211\u662f" + InsuranceApplication.getInstance().getUserInfo().getName());
            // The head photo is centre-cropped and passed through GlideCircleTransform. Glide
            // loads it asynchronously, so a poster snapshot taken before it arrives does not
            // include it.
            Glide.with(context).load(InsuranceApplication.getInstance().getUserInfo().getHeadPhoto()).centerCrop().transform(new GlideCircleTransform(context)).into(mIvHeadImg);
        }
        mTvTitle.setText(title);
        mTvDesc.setText(description);
        Glide.with(context).load(teacherImg).into(mIvTeacher);
        mTvTeacherName.setText(teacherName);
        mTvTeacherTitle.setText(teacherTitle);
        // The QR code encodes the share url at 480 by 480 pixels, so the poster carries the same
        // link the link buttons send.
        mIvQrcode.setImageBitmap(QRCodeUtil.createQRCodeBitmap(url, 480, 480));
        mTvPrice.setText(price);
        // TextUtils.isEmpty is true for both null and "", so a missing award hides the label
        // instead of leaving blank space.
        if(TextUtils.isEmpty(award)){
            mTvAward.setVisibility(View.GONE);
        }else{
            mTvAward.setVisibility(View.VISIBLE);
            mTvAward.setText(award);
        }

        // The three tabs restyle the poster in place through changeStyle; no new view is inflated.
        mTvStyle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeStyle(1);
            }
        });
        mTvStyle2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeStyle(2);
            }
        });
        mTvStyle3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeStyle(3);
            }
        });

        mTvWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemButtonClickListener != null) {
                    onItemButtonClickListener.onItemClick(0);
                    dialog.dismiss();
                }
            }
        });
        mTvPyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemButtonClickListener != null) {
                    onItemButtonClickListener.onItemClick(1);
                    dialog.dismiss();
                }
            }
        });
        mTvWxHb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemButtonClickListener != null) {
                    // The snapshot is taken at tap time, while the dialog is still showing and
                    // laid out. It is taken before the listener runs so that shareUrl2 finds it in
                    // containerBitmap.
                    containerBitmap = getViewBitmap(mRlContainer);
                    onItemButtonClickListener.onItemClick(2);
                    dialog.dismiss();
                }
            }
        });
        mTvPyqHb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemButtonClickListener != null) {
                    containerBitmap = getViewBitmap(mRlContainer);
                    onItemButtonClickListener.onItemClick(3);
                    dialog.dismiss();
                }
            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemButtonClickListener != null) {
                    // Cancel still reaches the listener as 4, which shareUrl2 excludes from both
                    // points and sharing.
                    onItemButtonClickListener.onItemClick(4);
                    dialog.dismiss();
                }
            }
        });

        // Assigned to the static field that the handlers above dismiss. Because they can only run
        // after show, the field already holds this dialog when they read it.
        dialog = builder.create();
        dialog.getWindow();
        dialog.show();
    }

    /**
     * Renders a view into a new ARGB_8888 bitmap of its current size, at four bytes per pixel; a
     * 720 by 1280 view takes 3,686,400 bytes. The view must already be measured and laid out,
     * since a width or height of 0 makes createBitmap throw IllegalArgumentException. The caller
     * owns the result and decides when to recycle it.
     */
    public static Bitmap getViewBitmap(View view) {
        Bitmap bm = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        view.draw(canvas);
        return bm;
    }

    /**
     * Callback shared by the three menus. The meaning of the index depends on which menu calls it,
     * as given at each builder.
     */
    public interface OnItemButtonClickListener {
        void onItemClick(int index);
    }

    /**
     * Makes a transaction tag by appending the current millisecond to the type; for example, type
     * "img" at 12345 ms gives "img12345". A null type yields only the digits. Two calls within the
     * same millisecond return the same tag.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Restyles the poster views held in the static fields for style 1, 2 or 3; any other number
     * changes nothing. It must run only after showBottomButtons2 has assigned those fields, or
     * they are null. Backgrounds load through Glide with the application context, so the loads are
     * not tied to the dialog's lifecycle.
     */
    private static void changeStyle(int type) {
        if (type == 1) {
            Glide.with(InsuranceApplication.getInstance()).load(R.mipmap.bg_b_1).into(mBackground);

            mBackground2.setBackgroundResource(R.drawable.style1_center_bg);
            Glide.with(InsuranceApplication.getInstance()).load(R.mipmap.bg_1).into(mBackground3);
            mBackground4.setBackgroundResource(R.drawable.style1_teacher);
            mTvName.setTextColor(Color.parseColor("#804914"));
            mTvLabel.setTextColor(Color.parseColor("#804914"));
            mTvTitle.setTextColor(Color.parseColor("#ffffff"));
            mTvDesc.setTextColor(Color.parseColor("#ffffff"));
            mTvPrice.setTextColor(Color.parseColor("#ffffff"));
            mTvTeacherName.setTextColor(Color.parseColor("#b07139"));
            mTvTeacherTitle.setTextColor(Color.parseColor("#b07139"));
            mTvLine2.setBackgroundColor(Color.parseColor("#b07139"));
            mLine.setBackgroundColor(Color.parseColor("#ffa943"));

            mTvStyle1.setTextColor(Color.parseColor("#ffffff"));
            mTvStyle2.setTextColor(Color.parseColor("#ffffff"));
            mTvStyle3.setTextColor(Color.parseColor("#f97429"));
            mTvStyle3.setBackgroundResource(R.drawable.style3_tab);
        } else if (type == 2) {
            Glide.with(InsuranceApplication.getInstance()).load(R.mipmap.bg_b_2).into(mBackground);

            mBackground2.setBackgroundResource(R.drawable.style2_center_bg);
            Glide.with(InsuranceApplication.getInstance()).load(R.mipmap.bg_2).into(mBackground3);
            mBackground4.setBackgroundResource(R.drawable.style2_teacher);
            mTvName.setTextColor(Color.parseColor("#ffffff"));
            mTvLabel.setTextColor(Color.parseColor("#ffffff"));
            mTvTitle.setTextColor(Color.parseColor("#313131"));
            mTvDesc.setTextColor(Color.parseColor("#313131"));
            mTvPrice.setTextColor(Color.parseColor("#313131"));
            mTvTeacherName.setTextColor(Color.parseColor("#373631"));
            mTvTeacherTitle.setTextColor(Color.parseColor("#373631"));
            mTvLine2.setBackgroundColor(Color.parseColor("#373631"));
            mLine.setBackgroundColor(Color.parseColor("#795f48"));


            mTvStyle1.setTextColor(Color.parseColor("#ffffff"));
            mTvStyle2.setTextColor(Color.parseColor("#ffffff"));
            mTvStyle3.setTextColor(Color.parseColor("#f97429"));
            mTvStyle3.setBackgroundResource(R.drawable.style3_tab);
        } else if (type == 3) {
            Glide.with(InsuranceApplication.getInstance()).load(R.mipmap.bg_b_3).into(mBackground);

            mBackground2.setBackgroundResource(R.drawable.style3_center_bg);
            Glide.with(InsuranceApplication.getInstance()).load(R.mipmap.bg_3).into(mBackground3);
            mBackground4.setBackgroundResource(R.drawable.style3_teacher);
            mTvName.setTextColor(Color.parseColor("#000000"));
            mTvLabel.setTextColor(Color.parseColor("#000000"));
            mTvTitle.setTextColor(Color.parseColor("#36404a"));
            mTvDesc.setTextColor(Color.parseColor("#36404a"));
            mTvPrice.setTextColor(Color.parseColor("#36404a"));
            mTvTeacherName.setTextColor(Color.parseColor("#d0a769"));
            mTvTeacherTitle.setTextColor(Color.parseColor("#d0a769"));
            mTvLine2.setBackgroundColor(Color.parseColor("#d0a769"));
            mLine.setBackgroundColor(Color.parseColor("#d5d0c6"));

            mTvStyle1.setTextColor(Color.parseColor("#ffffff"));
            mTvStyle2.setTextColor(Color.parseColor("#ffffff"));
            mTvStyle3.setTextColor(Color.parseColor("#656c74"));
            mTvStyle3.setBackgroundResource(R.drawable.style3_tab2);
        }
    }

    /**
     * Shares a snapshot of the view to WeChat or saves it to the album.
     *
     * @param id id used when adding points
     */
    public static void shareUrl3(final Activity context, View view, final String id) {
        // The snapshot is taken now, before the menu opens. The view must therefore be laid out at
        // call time, and later changes to it are not captured.
        final Bitmap bitmap = getViewBitmap(view);
        WXImageObject imgObj = new WXImageObject(bitmap);
        final WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // The thumbnail and request are prepared once and shared by both send buttons; only the
        // scene differs per tap.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 50, 50, true);
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        showBottomButtons3(context, new OnItemButtonClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {
                    // Both send positions record points with first argument 3 before sending;
                    // album saves and cancel record none.
                    InsuranceApplication.getInstance().addPoints(3, id, 1);
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    IWXAPI api = WXAPIFactory.createWXAPI(context, ServerInfo.IS_RELEASE ? "YOUR_WX_APP_ID" : "YOUR_WX_APP_ID_DEV");
                    api.sendReq(req);
                } else if (position == 1) {
                    InsuranceApplication.getInstance().addPoints(3, id, 1);
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    IWXAPI api = WXAPIFactory.createWXAPI(context, ServerInfo.IS_RELEASE ? "YOUR_WX_APP_ID" : "YOUR_WX_APP_ID_DEV");
                    api.sendReq(req);
                } else if (position == 2) {// save to album
                    try {
                        // Saves under DCIM/Camera on external storage and creates the folder when
                        // it is missing.
                        File sdRoot = Environment.getExternalStorageDirectory();
                        String dir = "DCIM/Camera/";
                        File tempFileDir = new File(sdRoot, dir);
                        if (!tempFileDir.exists()) {
                            tempFileDir.mkdirs();
                        }

                        // The name uses a 14-digit timestamp with one-second resolution. Two saves
                        // within the same second get the same name, and the later write replaces
                        // the earlier file.
                        String timeStamp = DateUtils.DateToString(new Date(), "yyyyMMddHHmmss");
                        String fileName = "bxy_" + timeStamp + ".png";
                        File tempOutFile = new File(tempFileDir, fileName);
                        FileOutputStream out = new FileOutputStream(tempOutFile);
                        try {
                            // PNG is lossless and Android ignores the quality value 90 for it. The
                            // finally block closes the stream even if compress or flush throws.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                            out.flush();
                        } finally {
                            out.close();
                        }

                        Logger.i(ShareUtils.class.getSimpleName(), "\u5df2\u7ecf\u4fdd\u5b58");

                        // let the media scanner pick up the saved image
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        // The scan broadcast registers the new file with the media store, so
                        // gallery apps can list it.
                        intent.setData(Uri.fromFile(tempOutFile));
                        InsuranceApplication.getInstance().sendBroadcast(intent);
                        Toast.makeText(InsuranceApplication.getInstance(), "\u4fdd\u5b58\u6210\u529f", Toast.LENGTH_SHORT).show();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Runs for every reported position, cancel's 9 included, so the snapshot is
                // released once any button is used. Tapping outside the sheet never reaches the
                // listener, and the bitmap is then not recycled here.
                bitmap.recycle();
            }
        });
    }

    /**
     * Same bottom sheet as showBottomButtons with the album entry made visible. Positions are chat
     * 0, timeline 1, album 2 and cancel 9.
     */
    static void showBottomButtons3(final Context context, final OnItemButtonClickListener onItemButtonClickListener) {
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.share_menu, null);
        dialog.setContentView(view);
        TextView mTvWx = (TextView) view.findViewById(R.id.tv_wx);
        TextView mTvPyq = (TextView) view.findViewById(R.id.tv_pyq);
        TextView mTvAlbum = (TextView) view.findViewById(R.id.tv_album);
        // tv_album is made visible only in this menu; showBottomButtons leaves it as the layout
        // defines it.
        mTvAlbum.setVisibility(View.VISIBLE);
        Button mBtnCancel = view.findViewById(R.id.btn_cancel);
        mTvWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemButtonClickListener != null) {
                    onItemButtonClickListener.onItemClick(0);
                    dialog.dismiss();
                }
            }
        });
        mTvPyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemButtonClickListener != null) {
                    onItemButtonClickListener.onItemClick(1);
                    dialog.dismiss();
                }
            }
        });
        mTvAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemButtonClickListener != null) {
                    onItemButtonClickListener.onItemClick(2);
                    dialog.dismiss();
                }
            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemButtonClickListener != null) {
                    onItemButtonClickListener.onItemClick(9);
                    dialog.dismiss();
                }
            }
        });
        // Expanded after setContentView for the same reason as in showBottomButtons, because the
        // parent exists only from then on.
        BottomSheetBehavior.from((View) view.getParent())
                .setState(BottomSheetBehavior.STATE_EXPANDED);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
