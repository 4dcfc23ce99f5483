/*
 * Base for the app's screens: onCreate drives a fixed start-up sequence that subclasses fill in
 * through intiLayout, getIntentData, initView and initData. It also binds each screen to the music
 * service. It swaps some plain layout tags for auto-scaling versions and offers toast,
 * loading-dialog and bottom-sheet helpers. A photo flow runs from handleSelectPicture through
 * storage and permission checks to the camera (request 1) or gallery (request 0). onActivityResult
 * forwards the picture to a crop screen (request 2) and hands the cropped file's path to
 * onNewPicListener. Runtime permission requests go through PermissionsActivity with request 10,
 * and their outcome reaches mPermissionResult.
 */
package com.melsatro.insurance.ui.base;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melsatro.insurance.IFunkService;
import com.melsatro.insurance.R;
import com.melsatro.insurance.interf.OnNewPicListener;
import com.melsatro.insurance.player.MusicClient;
import com.melsatro.insurance.utils.DateUtils;
import com.melsatro.insurance.utils.DialogHelper;
import com.melsatro.insurance.utils.OpenSysActivity;
import com.melsatro.insurance.utils.PermissionCheckBelow23;
import com.melsatro.insurance.utils.SystemUtils;
import com.melsatro.insurance.utils.bootpage.Logger;
import com.melsatro.insurance.utils.permission.PermissionResult;
import com.melsatro.insurance.utils.permission.PermissionsActivity;
import com.melsatro.insurance.utils.permission.PermissionsChecker;
import com.melsatro.insurance.view.AutoCardView;
import com.melsatro.insurance.view.AutoRadioGroup;
import com.melsatro.insurance.widget.LoadingDialog;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.util.Date;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements ServiceConnection {

    /**
     * Resolves to the concrete subclass's simple name, so each screen logs under its own tag.
     */
    protected final String TAG = getClass().getSimpleName();

    private static final String LAYOUT_CARDVIEW = "android.support.v7.widget.CardView";
    private static final String LAYOUT_FRAMELAYOUT = "FrameLayout";
    private static final String LAYOUT_LINEARLAYOUT = "LinearLayout";
    private static final String LAYOUT_RELATIVELAYOUT = "RelativeLayout";
    private static final String LAYOUT_RADIOGROUP = "RadioGroup";

    public static int FIRST_LOADING = 0, REFRESH = 1, LOAD_MORE = 2;
    /**
     * Static, so all screens share one Toast built from the application context. toastShort and
     * toastLong(String) reuse it, and a new message replaces the text of the one on screen. On
     * reuse only the text changes, so the duration stays the one set when the Toast was first
     * made.
     */
    private static Toast toast;
    private LoadingDialog mLoading;
    private Unbinder bind;
    /**
     * Photo-flow state shared between the start methods and onActivityResult. handleSelectPicture
     * clears it at the start of each selection.
     */
    private Uri imageUri, cropImageUri;
    private File tempFileDir, tempOutFile, cropOutFile;
    /**
     * Token returned by MusicClient.bindToService in onCreate and given back to unbindFromService
     * in onDestroy.
     */
    private MusicClient.ServiceToken mToken;
    private InputMethodManager mInputMethodManager;
    protected OnNewPicListener onNewPicListener;
    private BaseActivity.OnItemButtonClickListener onItemButtonClickListener;
    /**
     * Callback for the permission screen; onActivityResult runs it when request 10 returns.
     */
    protected PermissionResult mPermissionResult;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass's intiLayout runs before the content is set, so it can still change window
        // flags.
        setContentView(intiLayout());
        // This activity is its own ServiceConnection, so onServiceConnected and
        // onServiceDisconnected below receive the binding's callbacks.
        mToken = MusicClient.bindToService(this, this);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        if (isApplyKitKatTranslucency()) {
            setSystemBarTintDrawable();
        }
        // Binding comes after setContentView so the views exist, and before the subclass hooks so
        // they can use the bound fields.
        bind = ButterKnife.bind(this);
        getIntentData(savedInstanceState);
        initView();
        initData();
        // Assigned last, so a hideKeyBoard call made from initData finds it null and does nothing.
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        View view = null;
        // Tags written without a package, such as "LinearLayout", are replaced by their
        // auto-scaling versions. CardView is matched only by its full class name.
        if (name.equals(LAYOUT_FRAMELAYOUT)) {
            view = new AutoFrameLayout(context, attrs);
        }
        if (name.equals(LAYOUT_LINEARLAYOUT)) {
            view = new AutoLinearLayout(context, attrs);
        }
        if (name.equals(LAYOUT_RELATIVELAYOUT)) {
            view = new AutoRelativeLayout(context, attrs);
        }
        if (name.equals(LAYOUT_RADIOGROUP)) {
            view = new AutoRadioGroup(context, attrs);
        }
        if (name.equals(LAYOUT_CARDVIEW)) {
            view = new AutoCardView(context, attrs);
        }
        // Any other tag falls back to the default handling.
        if (view == null) {
            view = super.onCreateView(name, context, attrs);
        }
        return view;
    }

    public abstract int intiLayout();

    /**
     * The default only logs. Subclasses override it to read their launch arguments.
     */
    public void getIntentData(Bundle savedInstanceState) {
        Logger.d(this, "getIntentData:"+(savedInstanceState == null ? "" : savedInstanceState.toString()));
    }

    public abstract void initView();

    public abstract void initData();

    protected abstract boolean isApplyKitKatTranslucency();

    /**
     * A call with a String resolves to this method rather than toastLong(CharSequence), because
     * String is the more specific type, so it goes through the shared toast.
     */
    public void toastLong(String msg) {
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setText(msg);
            toast.show();
        } else {
            toast.setText(msg);
            toast.show();
        }
    }

    public void toastShort(String msg) {
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setText(msg);
            toast.show();
        } else {
            toast.setText(msg);
            toast.show();
        }
    }

    public void toast(@StringRes int res) {
        // Unlike toastShort, this makes a new Toast on each call from the activity context, so
        // rapid calls queue up instead of replacing one another.
        Toast.makeText(this, res, Toast.LENGTH_SHORT).show();
    }

    public void toast(CharSequence character) {
        Toast.makeText(this, character, Toast.LENGTH_SHORT).show();
    }

    public void toastLong(@StringRes int res) {
        Toast.makeText(this, res, Toast.LENGTH_LONG).show();
    }

    public void toastLong(CharSequence character) {
        Toast.makeText(this, character, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife binding made in onCreate.
        bind.unbind();
        if (mToken != null) {
            MusicClient.unbindFromService(mToken);
            // Clearing the token prevents a second unbind if this code runs again.
            mToken = null;
        }
    }

    protected void setSystemBarTintDrawable() {
        // Translucent status only on KitKat and later. The tint manager then paints the status and
        // navigation bars with colorPrimary.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setTintColor(getResources().getColor(R.color.colorPrimary));
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Sets or clears only the translucent-status bit and leaves the other window flags as
            // they are.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    /************
     * 音乐播放
     ***************/
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // Stores the remote interface in MusicClient's static field, which all screens share. A
        // disconnect on any screen clears it for all of them.
        MusicClient.mService = IFunkService.Stub.asInterface(iBinder);

    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        MusicClient.mService = null;
    }

    //隐藏键盘
    public void hideKeyBoard() {
        // Needs a focused view with a window token, an activity that is still alive and the input
        // manager from onCreate. isDestroyed needs API 17 or later.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null && !isFinishing() && !isDestroyed() && mInputMethodManager != null) {
            if (mInputMethodManager.isActive() && getCurrentFocus().getWindowToken() != null) {
                mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    /**
     * 显示加载资源对话框。
     *
     * @param textResId 提示信息。
     */
    protected final void showLoading(@StringRes int textResId) {
        showLoading(getString(textResId));
    }

    /**
     * 显示加载资源对话框。
     *
     * @param text 提示信息。
     */
    protected final void showLoading(String text) {
        // A dialog already on screen is dismissed first and then shown again with the new title.
        // The same dialog is reused, and back or a tap outside closes it.
        cancelLoading();

        if (mLoading == null) {
            mLoading = new LoadingDialog(this);
            mLoading.setCancelable(true);
            mLoading.setCanceledOnTouchOutside(true);
        }
        mLoading.setTitle(text);
        mLoading.show();
    }

    /**
     * 取消加载资源,加载对话框。
     */
    protected final void cancelLoading() {
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
    }

    public interface OnItemButtonClickListener {
        void onItemClick(int position);
    }

    /**
     * 显示可包含多个的底部按钮
     *
     * @param nameArr 按钮名称
     */
    protected void showBottomButtons(List<String> nameArr, OnItemButtonClickListener onItemButtonClickListener) {
        // Each name gets an inflated button whose tag is its index. A tap turns the tag back into
        // an int, reports it and closes the sheet. For ["Camera", "Album"], tapping the second
        // gives onItemClick(1). An empty list shows an empty sheet.
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        this.onItemButtonClickListener = onItemButtonClickListener;
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_get_pic_resource, null);
        dialog.setContentView(view);
        final LinearLayout container = (LinearLayout) view.findViewById(R.id.ll_bottom_container);
        // The parent exists only after setContentView, and expanding the sheet keeps every button
        // in view.
        BottomSheetBehavior.from((View) view.getParent()).setState(BottomSheetBehavior.STATE_EXPANDED);
        for (int i = 0; i < nameArr.size(); i++) {
            View btnView = LayoutInflater.from(this).inflate(R.layout.item_button, null);
            Button button = (Button) btnView.findViewById(R.id.btn);
            button.setText(nameArr.get(i));
            container.addView(btnView);
            btnView.setTag(i);
            btnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int tag = Integer.valueOf(String.valueOf(view.getTag()));
                    if (onItemButtonClickListener != null)
                        onItemButtonClickListener.onItemClick(tag);
                    dialog.dismiss();
                }
            });
        }
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * A flag of 0 means camera. Below Android 6 any other flag opens the gallery; from 6 on only 1
     * does, and other values do nothing once permissions pass.
     */
    public void handleSelectPicture(final int flag) {
        tempFileDir = null;
        tempOutFile = null;
        cropOutFile = null;
        imageUri = null;
        cropImageUri = null;

        if (!checkSDCard()) {
            toast("未检测到SD卡");

        } else {
            // Before Android 6 there are no runtime permissions, so camera and storage are probed
            // directly. Missing ones are joined with the "、" separator into a single message.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                String lackMsg = "";
                if (flag == 0 && !PermissionCheckBelow23.cameraIsCanUse()) {
                    lackMsg = TextUtils.isEmpty(lackMsg) ? lackMsg + "相机" : lackMsg + "、" + "相机";
                }
                if (!PermissionCheckBelow23.SDcardIsCanUse(this)) {
                    lackMsg = TextUtils.isEmpty(lackMsg) ? lackMsg + "SD卡读写" : lackMsg + "、" + "SD卡读写";
                }
                if (TextUtils.isEmpty(lackMsg)) {
                    if (flag == 0) {
                        startTakePhoto();
                    } else {
                        startImagePick();
                    }
                } else {
                    // Confirming opens the app's system settings and closes this screen.
                    DialogHelper.CustomConfirm(this, "帮助", "设置", "关闭", "当前应用缺少" + lackMsg + "权限\n\n请点击\"设置\"-\"权限或权限管理\"-打开所需权限。", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            OpenSysActivity.startAppSettings(BaseActivity.this);
                            BaseActivity.this.finish();
                        }
                    }).show();
                }
            } else {
                //6.0+
                String msg = "当前应用缺少SD卡读写或拍照权限，无法完成操作";
                String toast = "请打开SD卡读写和拍照权限";
                // The camera path asks for storage and camera, while the gallery path (flag 1)
                // asks for storage only.
                String[] permissionArgs = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                if (flag == 1) {
                    msg = "当前应用缺少SD卡读写权限，无法完成操作";
                    toast = "请打开SD卡读写权限";
                    permissionArgs = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                }
                // A copy is needed because the anonymous class can capture only effectively final
                // locals, and toast is reassigned above.
                final String finalToast = toast;
                // A true result means nothing is missing, so the action starts now. Otherwise
                // PermissionsActivity is launched and granted or denied runs later from
                // onActivityResult.
                if (checkPermission(new PermissionResult() {
                    @Override
                    public void granted() {
                        if (flag == 0) {
                            startTakePhoto();
                        } else if (flag == 1) {
                            startImagePick();
                        }
                    }

                    @Override
                    public void denied() {
                        toast(finalToast);
                    }
                }, msg, permissionArgs)) {
                    if (flag == 0) {
                        startTakePhoto();
                    } else if (flag == 1) {
                        startImagePick();
                    }
                }
            }
        }
    }

    //开启相册选片
    public void startImagePick() {
        File sdRoot = Environment.getExternalStorageDirectory();
        String dir = "DCIM/Camera/";
        // The directory is created even for the gallery, because onActivityResult writes the crop
        // output into tempFileDir.
        tempFileDir = new File(sdRoot, dir);
        if (!tempFileDir.exists()) {
            tempFileDir.mkdirs();// 创建照片的存储目录
        }

        // Before KitKat a generic content chooser is used; later versions pick straight from the
        // MediaStore image collection. Both use request 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"), 0);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(Intent.createChooser(intent, "选择图片"), 0);
        }
    }

    //开启拍照
    public void startTakePhoto() {
        File sdRoot = Environment.getExternalStorageDirectory();
        String dir = "DCIM/Camera/";
        tempFileDir = new File(sdRoot, dir);
        if (!tempFileDir.exists()) {
            tempFileDir.mkdirs();// 创建照片的存储目录
        }
        //可用内存不足时回收内存
        if (SystemUtils.getDeviceUsableMemory(this) < 100) {
            SystemUtils.gc(this);
        }
        if (SystemUtils.getDeviceUsableMemory(this) < 100) {
            toast("内存不足，无法拍照。");
        } else {
            // The name is stamped to the second, so two shots in the same second map to the same
            // file.
            String fileName = "bxy_" + DateUtils.DateToString(new Date(), "yyyyMMddHHmmss") + ".jpg";
            tempOutFile = new File(tempFileDir, fileName);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                imageUri = Uri.fromFile(tempOutFile);
            } else {
                //兼容android7.0 使用共享文件的形式
                imageUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", tempOutFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri); // 这样就将文件的存储方式和uri指定到了Camera应用中
            // imageUri is already set, so onActivityResult does not rely on the camera returning a
            // URI in data.
            startActivityForResult(intent, 1);
        }
    }

    /***
     * 检查SD卡是否挂载
     */
    private boolean checkSDCard() {
        boolean state = false;
        String sd = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(sd)) {
            state = true;
        }
        return state;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
            // Camera and gallery results share this path. Only the gallery result (request 0)
            // carries its URI in data, while the camera's was set in startTakePhoto.
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    if (requestCode == 0)
                        imageUri = data.getData();

                    String fileName = "bxy_crop_" + DateUtils.DateToString(new Date(), "yyyyMMddHHmmss") + ".jpg";
                    // The crop target is a new timestamped file in tempFileDir, set in
                    // startTakePhoto or startImagePick.
                    cropOutFile = new File(tempFileDir, fileName);
                    cropImageUri = Uri.fromFile(cropOutFile);
                    Logger.d(this, cropImageUri);
                    if (imageUri != null && cropImageUri != null) {
                        cropPic(imageUri, cropImageUri, 2);
                    } else {
                        if (onNewPicListener != null && imageUri != null)
                            onNewPicListener.add(imageUri.getPath());
                    }
                }
                break;
            case 2:
                // Crop result (request 2): the listener receives the file path of the crop target,
                // not a content URI.
                if (resultCode == Activity.RESULT_OK && onNewPicListener != null)
                    onNewPicListener.add(cropImageUri.getPath());
                break;
        }

        //系统权限回调
        if (requestCode == 10) {
            if (resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
                if (mPermissionResult != null) {
                    mPermissionResult.denied();
                }
            } else if (resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
                if (mPermissionResult != null) {
                    mPermissionResult.granted();
                }
            }
        }
    }

    /***
     * 裁剪照片
     */
    private void cropPic(Uri imageUri, Uri outUri, int requestCode) {
        // Asks for a square 1:1 crop scaled to 300x300. The result is written to outUri instead of
        // being returned in the intent, and the result comes back under the given request code.
        Intent intent = new Intent("com.android.camera.action.CROP");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");

        // aspectX,aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);

        intent.putExtra("return-data", false);  //不通过intent返回图片数据
        // 关闭人脸识别
        intent.putExtra("noFaceDetection", true);

        // 剪裁后的文件
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // setFlags replaces any earlier flags, giving the crop app read and write access to
            // both URIs.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        startActivityForResult(intent, requestCode);
    }


    public void setOnNewPicListener(OnNewPicListener onNewPicListener) {
        this.onNewPicListener = onNewPicListener;
    }

    /**
     * 检查系统权限，缺少时跳转授权页面
     */
    public boolean checkPermission(PermissionResult permissionResult, String msg, String[] permissionsArr) {
        // The callback is stored first so it is in place when the permission screen returns.
        setPermissionResult(permissionResult);
        boolean isGranted = true;
        //6.0系统权限管理

        PermissionsChecker mChecker = new PermissionsChecker(this);
        List<String> permissionList = mChecker.lacksPermissions(permissionsArr);
        // Only the missing permissions are forwarded. A null or empty list leaves the result true.
        if (permissionList != null && permissionList.size() > 0) {
            Logger.d(this,"检查结果，缺少权限");
            isGranted = false;
            startPermissionsActivity(msg, permissionList.toArray(new String[permissionList.size()]));
        }
        return isGranted;
    }

    /**
     * 设置系统权限接口监听
     */
    public void setPermissionResult(PermissionResult mPermissionResult) {
        this.mPermissionResult = mPermissionResult;
    }

    public void startPermissionsActivity(String helpMsg, String[] permissions) {
        // The help text goes through a static field, not the intent. Request 10 matches the branch
        // in onActivityResult.
        PermissionsActivity.helpMessage = helpMsg;
        PermissionsActivity.startActivityForResult(this, 10, permissions);
    }
}
