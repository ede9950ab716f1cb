/*
 * Declares Bundle-based save and restore hooks for objects that follow an activity's lifecycle.
 */
package com.soldedor.android.classical.card;

import android.os.Bundle;

public interface IActivityLifiCycle {
    public void onSaveInstanceState(Bundle outState);

    public void onRestoreInstanceState(Bundle savedInstanceState);
}
