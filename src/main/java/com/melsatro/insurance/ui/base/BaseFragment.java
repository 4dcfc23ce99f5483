/*
 * Gives fragments a fixed creation order. onCreateView inflates the subclass layout without
 * attaching it and binds ButterKnife to the root. onViewCreated may tint the system bar through
 * the host BaseActivity, then hands over to finishCreateView, and onDestroyView releases the
 * bindings. A single LoadingDialog is created on the first showLoading and reused afterwards.
 */
package com.melsatro.insurance.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melsatro.insurance.widget.LoadingDialog;

/**
 * Base for fragments: inflates getLayoutResId(), binds ButterKnife on the root, then calls
 * finishCreateView once the view exists. Also shows and hides the loading dialog like BaseActivity.
 */
public abstract class BaseFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();

    private LoadingDialog mLoading;
    /**
     * Held so onDestroyView can unbind; it is null before the first view exists and after each
     * destroy.
     */
    private Unbinder bind;

    public abstract int getLayoutResId();

    public abstract void finishCreateView(Bundle state);

    protected abstract boolean isApplyKitKatTranslucency();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutResId(), container, false);
        bind = ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Runs after onCreateView, so subclasses that bind again in their own onCreateView are bound too.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tinting needs BaseActivity.setSystemBarTintDrawable, so a fragment hosted by any other
        // activity skips it even when translucency is requested.
        if (isApplyKitKatTranslucency() && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setSystemBarTintDrawable();
        }
        finishCreateView(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bind != null) {
            // Unbinding and then clearing the field drops the destroyed view's references and
            // keeps the same Unbinder from being unbound twice.
            bind.unbind();
            bind = null;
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
        // Dismissing first means a second call while a dialog is up retitles the same mLoading
        // instead of stacking dialogs.
        cancelLoading();
        if (mLoading == null) {
            mLoading = new LoadingDialog(getActivity());
            // Back presses and outside touches close the dialog, so a loading state can end before
            // cancelLoading is called.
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
        // Does nothing when no dialog has been created yet or it is already hidden.
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
    }
}
