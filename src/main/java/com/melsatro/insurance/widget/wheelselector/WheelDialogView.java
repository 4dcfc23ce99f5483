/*
 * Shows a cancelable, full-width dialog at the bottom of the screen, with a title and a wheel
 * picker over a list of strings. A constructor stores the items, the title, the starting index,
 * the number of visible rows and the looping flag. onCreate inflates the layout, passes these
 * values to the picker and moves it to the starting index half a second later. Cancel only closes
 * the dialog. OK hands the picker's current index and its string to the listener, if one was set,
 * and then closes.
 */
package com.melsatro.insurance.widget.wheelselector;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melsatro.insurance.R;

import java.util.ArrayList;

public class WheelDialogView extends Dialog {


    ArrayList<String> datas;

    Context context;

    int currIndex = 0;
    String title = "";
    int maxDisplayRow = 3; //最大显示行
    boolean enableRecycle = true;

    /**
     * Keeps a reference to the given list rather than copying it, so the picker and the OK handler
     * read that same list.
     */
    public WheelDialogView(Context context, String title, ArrayList<String> datas, int currIndex, int maxDisplayRow, boolean enableRecycle) {
        super(context, R.style.WheelDialog);
        this.datas = datas;
        this.context = context;
        this.currIndex = currIndex;
        this.enableRecycle = enableRecycle;
        this.maxDisplayRow = maxDisplayRow;
        this.title = title;

    }

    public WheelDialogView(Context context, String title, String[] datasStr, int currIndex, int maxDisplayRow, boolean enableRecycle) {
        super(context, R.style.WheelDialog);
        this.context = context;
        this.currIndex = currIndex;
        this.enableRecycle = enableRecycle;
        this.maxDisplayRow = maxDisplayRow;
        this.title = title;
        // The field has no initializer, so it is always null here and a new list is made. The
        // array's strings are then appended in order, so {"A","B"} becomes [A, B].
        if(datas==null){
            datas = new ArrayList<>();
        }
        for(String data : datasStr){
            datas.add(data);
        }
    }

    /**
     * Uses the field defaults: an empty title, starting index 0, three visible rows and looping
     * on.
     */
    public WheelDialogView(Context context, final ArrayList<String> datas) {
        super(context, R.style.WheelDialog);
        this.datas = datas;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        //设置布局
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_wheel_selector, null);
        setContentView(view);

        //设置属性
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Bottom gravity, match-parent width and wrap-content height make the dialog a full-width
        // sheet at the screen bottom, as tall as its content.
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        ((TextView)view.findViewById(R.id.tv_title)).setText(title);

        final EasyPickerView easyPickerView = (EasyPickerView) view.findViewById(R.id.year);
        easyPickerView.setDataList(datas);
        // Both picker callbacks are left empty, so a choice is only reported when OK is tapped.
        easyPickerView.setOnScrollChangedListener(new EasyPickerView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int curIndex) {

            }

            @Override
            public void onScrollFinished(int curIndex) {

            }

        });
        easyPickerView.setRecycleMode(enableRecycle);
        easyPickerView.setMaxShowNum(maxDisplayRow);

        // The move to currIndex runs 500 ms after onCreate, on the thread that ran onCreate,
        // instead of at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                easyPickerView.moveTo(currIndex);
            }
        },500);


        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The string is looked up by the picker's current index in the same list that was
                // passed to the picker.
                if(onScrollChangedListener!=null) {
                    onScrollChangedListener.onFinished(easyPickerView.getCurIndex(),datas.get(easyPickerView.getCurIndex()));
                }
                dismiss();
            }
        });


    }

    /**
     * Must be set before OK is tapped; if it is not set, OK only closes the dialog.
     */
    private OnScrollChangedListener onScrollChangedListener;
    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }
    public interface OnScrollChangedListener{
        void onFinished(int curIndex,String data);
    }


}
