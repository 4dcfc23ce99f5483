/*
 * Two-method callback whose implementers react to a permission being granted or denied.
 */
package com.melsatro.insurance.utils.permission;

public interface PermissionResult {
    void granted();

    void denied();
}
