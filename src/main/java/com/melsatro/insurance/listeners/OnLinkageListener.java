/*
 * Receives a chosen province, city and county together in a single callback.
 */
package com.melsatro.insurance.listeners;

import com.melsatro.insurance.model.bootpage.City;
import com.melsatro.insurance.model.bootpage.County;
import com.melsatro.insurance.model.bootpage.Province;

public interface OnLinkageListener {
    void onAddressPicked(Province province, City city, County county);
}
