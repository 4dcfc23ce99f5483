package com.melsatro.insurance.listeners;

import android.view.View;

/**
 * Hands the caller the picker's layout view so it can adjust it.
 */
public interface CustomListener {
    /**
     * @param v the layout relative to this picker
     */
    void customLayout(View v);
}
