/*
 * Observer whose update method does nothing when a watched Observable notifies it.
 */
package com.soldedor.android.classical.utils.observer;

import java.util.Observable;
import java.util.Observer;

public class DataWatcher implements Observer {
    @Override
    public void update(Observable observable, Object object) {
        //在Observable set数据时会调用Observer进行更新
    }

}
