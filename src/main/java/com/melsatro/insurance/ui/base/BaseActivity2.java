/*
 * Serves as an abstract base screen. onCreate inflates the layout a subclass supplies, draws the
 * screen under the status bar, binds to the music service and binds views, then calls the hooks
 * getIntentData, initView and initData in that order. Layout inflation is routed through
 * onCreateView so that common containers are swapped for auto-scaling variants. Picture selection
 * is a chain of activity results: camera (request 1) or gallery (request 0), then crop (request
 * 2), then the path goes to onNewPicListener, with URIs and files kept in fields between steps.
 * Permission requests use request code 10, whose result goes to the stored PermissionResult.
 */
package com.melsatro.insurance.ui.base;

import android.Manifest.permission;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melsatro.insurance.IFunkService;
import com.melsatro.insurance.InsuranceApplication;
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

/**
 * Implements ServiceConnection so that the activity itself receives the music-service binder
 * requested in onCreate; subclasses must supply intiLayout, initView, initData and
 * isApplyKitKatTranslucency.
 */
public abstract class BaseActivity2 extends AppCompatActivity implements ServiceConnection {

    /**
     * Taken from the runtime class, so each subclass logs under its own simple name rather than
     * BaseActivity2.
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * Optional view standing in for the status bar; subclasses assign it, and the status-bar
     * height, visibility and colour helpers do nothing while it is null.
     */
    protected View mStatusBarTemp;

    public static int FIRST_LOADING = 0;
    public static int REFRESH = 1;
    public static int LOAD_MORE = 2;
    /**
     * Tag names matched in onCreateView; the card view is matched by its fully qualified name
     * because it is written that way in layout XML, while framework layouts reach the factory
     * unqualified.
     */
    private static final String LAYOUT_CARDVIEW = "android.support.v7.widget.CardView";
    private static final String LAYOUT_FRAMELAYOUT = "FrameLayout";
    private static final String LAYOUT_LINEARLAYOUT = "LinearLayout";
    private static final String LAYOUT_RELATIVELAYOUT = "RelativeLayout";
    private static final String LAYOUT_RADIOGROUP = "RadioGroup";
    private MusicClient.ServiceToken mToken;
    /**
     * Static, so one Toast object is shared by every activity built on this class; the String
     * toast helpers reuse it so a new message replaces the one showing instead of queuing behind
     * it.
     */
    private static Toast toast;
    private Unbinder bind;
    private InputMethodManager mInputMethodManager;
    private LoadingDialog mLoading;
    protected PermissionResult mPermissionResult;

    /**
     * State carried from the capture or pick result into the crop result; handleSelectPicture
     * resets all of it so a previous selection cannot carry into the next one.
     */
    private Uri imageUri;//原图
    private Uri cropImageUri;//剪切后的图
    private File cropOutFile;
    private File tempOutFile;
    private File tempFileDir;
    protected OnNewPicListener onNewPicListener;
    private OnItemButtonClickListener onItemButtonClickListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // intiLayout must return a layout resource id; the layout is set before ButterKnife binds
        // so the bound views already exist.
        setContentView(intiLayout());
        // 去掉顶部状态栏
        removeSysStatusBar();
        // The token is kept so onDestroy can unbind; the service interface itself arrives later,
        // in onServiceConnected.
        mToken = MusicClient.bindToService(this, this);
        // Makes the hardware volume keys change media volume while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        bind = ButterKnife.bind(this);
        // savedInstanceState is null on a fresh launch and non-null after recreation.
        getIntentData(savedInstanceState);
        // initView runs before setStatusBarHeight so a subclass can assign mStatusBarTemp there.
        // If mStatusBarTemp is still null at that point, the bar placeholder is never sized.
        initView();
        setStatusBarHeight();
        initData();
        // Fetched last; hideKeyBoard checks it for null, so a call before this point does nothing.
        mInputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
    }

    /***
     * 去掉系统通知栏
     */
    private void removeSysStatusBar() {
        // On Lollipop and later the layout extends under a transparent status bar; on KitKat only
        // the translucent-status flag exists; below KitKat the bar is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                View decorView = getWindow().getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else {
                WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
                // OR-ing keeps any window flags already set.
                localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
                getWindow().setAttributes(localLayoutParams);
            }
        }
    }

    /***
     * 去掉系统通知栏后，重新设置状态栏的显示与隐藏
     */
    protected void setStatusBarVisiable(int visiable) {
        // Only the placeholder view is shown or hidden, not the system bar; visiable takes
        // View.VISIBLE, INVISIBLE or GONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (mStatusBarTemp != null) {
                mStatusBarTemp.setVisibility(visiable);
            }
        }
    }
    /**
     * 布局解析插件解析
     */
    @Override
    @Nullable
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // At most one tag can match; any other name, including other qualified widget names, falls
        // back to the default factory.
        View view = null;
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
        if (view == null) {
            view = super.onCreateView(name, context, attrs);
        }
        return view;
    }


    /**
     * Returns the layout resource id passed to setContentView in onCreate.
     */
    public abstract int intiLayout();

    /**
     * The default only logs the saved state; subclasses override it to read extras, and it runs
     * after views are bound but before initView.
     */
    public void getIntentData(Bundle savedInstanceState) {
        Logger.d(this, "getIntentData:"+(savedInstanceState == null? "" : savedInstanceState.toString()));
    }

    public abstract void initView();

    /**
     * 将内容转发到initData中
     */
    public abstract void initData();


    /***
     * 长吐司
     */
    public void toastLong(String msg) {
        // The first call creates the shared toast with the long duration; later calls only change
        // the text, so the duration stays whatever the creating call chose, and a toastShort after
        // a toastLong still shows for the long time.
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

    /***
     * 短吐司
     */
    public void toastShort(String msg) {
        // Same as toastLong(String): the short duration applies only when this call is the one
        // that creates the shared toast.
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

    /**
     * Unlike the String helpers above, these build a fresh toast each time, so rapid calls queue
     * rather than replace each other.
     */
    public void toast(@StringRes int res) {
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
        // Releases the view references ButterKnife bound in onCreate.
        bind.unbind();
        // The null check plus reset mean the service is unbound at most once.
        if (mToken != null) {
            MusicClient.unbindFromService(mToken);
            mToken = null;
        }
    }


    /***
     * 设置透明行
     */
    protected void setSystemBarTintDrawable() {
        // Below KitKat only the tint manager runs; it paints the status and navigation bars with
        // colorPrimary.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            setTranslucentStatus(true);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setTintColor(getResources().getColor(R.color.colorPrimary));
    }
    /***
     * 设置透明行
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            // Clears only the translucent-status bit and leaves every other flag as it was.
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    protected abstract boolean isApplyKitKatTranslucency();

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Stored in a static on MusicClient, so all activities share one service reference;
        // asInterface returns a proxy when the service lives in another process.
        MusicClient.mService = IFunkService.Stub.asInterface(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Called when the service process goes away; readers of MusicClient.mService see null
        // until a reconnect.
        MusicClient.mService = null;
    }

    private void setStatusBarHeight() {
        if (mStatusBarTemp != null) {
            ViewGroup.LayoutParams barParams = mStatusBarTemp.getLayoutParams();
            // Sizes the placeholder to the full screen width and the status bar height the
            // application reports, so content drawn under the transparent bar starts below it; the
            // view must already have layout params, as it does once inflated from XML.
            barParams.width = InsuranceApplication.getInstance().getScreenWidth();
            barParams.height = (int) (InsuranceApplication.getInstance().getStatusBarHeight());
            mStatusBarTemp.setLayoutParams(barParams);
        }
    }

    protected void setStatusBarColor(String color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (mStatusBarTemp != null) {
                // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
                // IllegalArgumentException on anything else.
                mStatusBarTemp.setBackgroundColor(Color.parseColor(color));
            }
        }
    }

    protected void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (mStatusBarTemp != null) {
                // Here color is a colour resource id, not an ARGB value.
                mStatusBarTemp.setBackgroundColor(getResources().getColor(color));
            }
        }
    }

    /***
     * 隐藏软键盘
     */
    public void hideKeyBoard() {
        // Returns early when nothing has focus or the window is going away, since hiding the
        // keyboard needs a live window token.
        if (getCurrentFocus() == null || getCurrentFocus().getWindowToken() == null || isFinishing() || isDestroyed())
            return;
        if (mInputMethodManager != null) {
            if (mInputMethodManager.isActive() && getCurrentFocus().getWindowToken() != null) {
                mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        0);
            }
        }
    }

    protected final void showLoading(@StringRes int textResId) {
        showLoading(getString(textResId));
    }

    protected final void showLoading(String text) {
        // Dismisses first so repeated calls retitle the one dialog rather than stacking; the
        // dialog is created once per activity and reused.
        cancelLoading();
        if (mLoading == null) {
            mLoading = new LoadingDialog(this);
            mLoading.setCancelable(true);
            mLoading.setCanceledOnTouchOutside(true);
        }
        mLoading.setTitle(text);
        mLoading.show();

    }

    protected final void cancelLoading() {

        // Does nothing when the dialog was never created or is already hidden.
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
    }

    /**
     * Builds one button per entry of names, in list order; a tap reports that entry's index and
     * then dismisses the sheet, and an empty list gives a sheet with no buttons.
     */
    protected void showBottomButtons(List<String> names, final OnItemButtonClickListener onItemButtonClickListener) {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        this.onItemButtonClickListener = onItemButtonClickListener;

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_get_pic_resource, null);
        dialog.setContentView(view);
        LinearLayout ll_bottom_container = (LinearLayout) view.findViewById(R.id.ll_bottom_container);
        // The content's parent is the sheet view that carries the behavior, so this opens the
        // sheet fully instead of at its peek height.
        BottomSheetBehavior.from((View) view.getParent()).setState(BottomSheetBehavior.STATE_EXPANDED);  //展开
        for (int i = 0; i < names.size(); i++) {
            View btnView = LayoutInflater.from(this).inflate(R.layout.item_button, null);
            Button btn = (Button) btnView.findViewById(R.id.btn);
            btn.setText(names.get(i));
            ll_bottom_container.addView(btnView);
            // The tag carries the position so the listener can tell buttons apart; with names
            // ["A","B"], tapping B reports 1.
            btnView.setTag(i);
            btnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag holds a boxed Integer, turned into a string and parsed back to int.
                    int index = Integer.valueOf(String.valueOf(view.getTag()));
                    if (onItemButtonClickListener != null) {
                        onItemButtonClickListener.onItemClick(index);
                    }
                    dialog.dismiss();
                }
            });
        }
        dialog.setCanceledOnTouchOutside(true);//点击外部是否可取消
        dialog.show();
    }


    /***
     * 点击图片后的item响应的事件
     */
    public void handleSelectPicture(final int flag) {
        //点击图片后的item响应的事件,flag:0,拍照,1,跳入相册
        //将上次的地址清空,防止出现异常
        tempFileDir =null;
         tempOutFile=null;
         cropOutFile=null;
         imageUri=null;
         cropImageUri=null;
        // Both flows need external storage, so an unmounted card stops here before any permission
        // check.
        if (!checkSDCard()) {
            toast("未检测到SD卡");
            return;
        }
        // Before Android M permissions cannot be requested at runtime, so helpers probe whether
        // camera and storage actually work; if anything is missing, the dialog's settings button
        // opens the app settings screen and finishes this activity.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            String lackMsg = ""; //记录当前缺少的权限
            if (flag == 0 && !PermissionCheckBelow23.cameraIsCanUse()) {
                // A separator is added only after an earlier entry, so a single missing permission
                // has none in front of it.
                if (!TextUtils.isEmpty(lackMsg)) lackMsg += "、";
                lackMsg += "相机";
            }
            if (!PermissionCheckBelow23.SDcardIsCanUse(this)) {
                if (!TextUtils.isEmpty(lackMsg)) lackMsg += "、";
                lackMsg += "SD卡读写";
            }
            if (TextUtils.isEmpty(lackMsg)) {
                if (flag == 0) {
                    startTakePhoto();
                } else {
                    startImagePick();
                }
            } else {
                DialogHelper.CustomConfirm(this, "帮助", "设置", "关闭", "当前应用缺少" + lackMsg + "权限\n\n" +
                        "请点击\"设置\"-\"权限或权限管理\"-打开所需权限。", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        OpenSysActivity.startAppSettings(BaseActivity2.this);
                        finish();
                    }
                }).show();
            }
        } else {
            // On M and later the camera flow needs storage and camera permissions and the gallery
            // flow only storage, and the messages are chosen to match.
            String msg = "当前应用缺少SD卡读写或拍照权限，无法完成操作";
            String toast = "请打开SD卡读写和拍照权限";
            String[] perms = new String[]{permission.WRITE_EXTERNAL_STORAGE, permission.CAMERA};
            if (flag == 1) { //相册
                msg = "当前应用缺少SD卡读写权限，无法完成操作";
                toast = "请打开SD卡读写权限";
                perms = new String[]{permission.WRITE_EXTERNAL_STORAGE}; //仅读写权限
            }
            final String finalToast = toast;
            // When every permission is already held the flow starts at once; otherwise the stored
            // callback starts it when request 10 reports a grant. A flag other than 0 or 1 starts
            // nothing here, while the branch before M treats any nonzero flag as the gallery.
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
            }, msg, perms)) {
                if (flag == 0) {
                    startTakePhoto();
                } else if (flag == 1) {
                    startImagePick();
                }
            }
        }
    }


    /**
     * 开始从相册中选择图片
     */
    public void startImagePick() {
        //开始从相册中选择图片
        //创建目录
        tempFileDir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/");
        // The directory is also made for gallery picks because onActivityResult writes the crop
        // output into tempFileDir.
        if (!tempFileDir.exists()) {
            tempFileDir.mkdirs();
        }
        // Both pickers use request code 0, and onActivityResult reads the chosen image URI from
        // the result intent for that code.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"), 0);
        } else {
            Intent pickIntent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pickIntent.setType("image/*");
            pickIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(Intent.createChooser(pickIntent, "选择图片"), 0);
        }

    }

    public void startTakePhoto() {
        //开始选择照相
        //创建目录
        tempFileDir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/");
        if (!tempFileDir.exists()) {
            tempFileDir.mkdirs();
        }
        //检查内存是否充足
        if (SystemUtils.getDeviceUsableMemory(this) < 100) {
            SystemUtils.gc(this);
        }
        // Memory is checked again after the gc attempt; if it is still under 100 by
        // getDeviceUsableMemory's measure, the capture is refused.
        if (SystemUtils.getDeviceUsableMemory(this) < 100) {
            toast("内存不足，无法拍照。");
        }else {
            // The name uses the pattern yyyyMMddHHmmss, so two captures in the same second would
            // get the same file name.
            String filename =   "bxy"+ "_" + DateUtils.DateToString(new Date(), "yyyyMMddHHmmss") + ".jpg";
            tempOutFile = new File(tempFileDir, filename);
            //调用系统照相
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // From N on, file URIs passed to other apps raise FileUriExposedException, so a
            // FileProvider content URI under the authority packageName + ".provider" is used and
            // the camera is granted read access.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                imageUri = Uri.fromFile(tempOutFile);
            } else {
                imageUri = FileProvider.getUriForFile(this,
                        getPackageName() + ".provider",
                        tempOutFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            }
            // With EXTRA_OUTPUT the camera writes the image to imageUri, which is why
            // onActivityResult keeps the stored imageUri for request 1 instead of reading the
            // result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Only MEDIA_MOUNTED counts; a read-only mount returns false.
     */
    private boolean checkSDCard() {
        //检查SD卡状态
        boolean flag = false;
        String sdStatus = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(sdStatus)) {
            flag = true;
        }
        return flag;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 0 the source URI comes from the picker's result, for 1 it is the URI stored
        // before capture; cropping starts only when a source URI exists, writing a new file in
        // tempFileDir.
        if (requestCode==1||requestCode==0){
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 0) {
                    //相册中取得图片，所有需要获取图片的URI
                    imageUri = data.getData();
                }
                String filename =   "bxy"+ "_" +"crop"+"_"+DateUtils.DateToString(new Date(), "yyyyMMddHHmmss") + ".jpg";
                cropOutFile = new File(tempFileDir, filename);
                cropImageUri = Uri.fromFile(cropOutFile);
                Logger.d(this,cropImageUri);
                if (imageUri != null && cropImageUri != null) {
                    //启动系统自带裁剪软件裁剪图片，裁剪成功,返回URI
                    cropPic(imageUri, cropImageUri, 2);

                }else {
                    if (onNewPicListener != null && imageUri != null) {
                        onNewPicListener.add(imageUri.getPath());
                    }
                }

            }

        }else  if (requestCode==2){
            // The path of a file URI is the crop file's path in tempFileDir, which is what the
            // listener receives.
            if (resultCode == Activity.RESULT_OK && onNewPicListener != null) {
                onNewPicListener.add(cropImageUri.getPath());
            }
        }
        // Checked apart from the picture chain; 10 is the code startPermissionsActivity uses, and
        // any other result code leaves the callback uncalled.
        if (requestCode == 10) {
            if (resultCode == PermissionsActivity.PERMISSIONS_DENIED) {  //拒绝
                if (mPermissionResult != null) mPermissionResult.denied();
            } else if (resultCode == PermissionsActivity.PERMISSIONS_GRANTED) { //允许
                if (mPermissionResult != null) mPermissionResult.granted();
            }
        }
    }

    /**
     * 裁剪图片
     */
    private void cropPic(Uri uri, Uri outUri, int requestCode) {
        // Asks an outside crop activity for a square 300x300 crop written to outUri rather than
        // returned in the intent; from N on it is granted read and write access to the URIs.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        startActivityForResult(intent, requestCode);
    }

    public   void setOnNewPicListener(OnNewPicListener onNewPicListener){
        this.onNewPicListener = onNewPicListener;
    }

    /**
     * Stores the callback even when nothing is missing, so a later request-10 result goes to the
     * latest caller; returns true only when every permission is held, otherwise launches the
     * request screen with just the missing ones and returns false.
     */
    public boolean checkPermission(PermissionResult permissionResult, String msg, String[] permissions){
        setPermissionResult(permissionResult);
        //缺少的权限
        List<String> lacks = new PermissionsChecker(this).lacksPermissions(permissions);
        if (lacks != null && lacks.size() > 0) { //缺少权限
            Logger.d(this,"检查结果，缺少权限");
            startPermissionsActivity(msg, lacks.toArray(new String[lacks.size()]));
            return false;
        }
        return true;
    }

    public void setPermissionResult(PermissionResult mPermissionResult) {
        this.mPermissionResult = mPermissionResult;
    }

    public void startPermissionsActivity(String msg, String[] permissions) {
        // helpMessage is static on PermissionsActivity, so it is set just before the launch and
        // shared by every caller.
        PermissionsActivity.helpMessage = msg;
        PermissionsActivity.startActivityForResult(this, 10, permissions);
    }

    /**
     * Receives the zero-based position in the names list given to showBottomButtons.
     */
    public interface OnItemButtonClickListener {
        void onItemClick(int index);
    }
}
