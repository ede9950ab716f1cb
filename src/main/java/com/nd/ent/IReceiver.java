/*
 * A callback that receives a non-null list of items of type E.
 */
package com.nd.ent;

import android.support.annotation.NonNull;

import java.util.List;

public interface IReceiver<E> {
    void receive(@NonNull final List<E> data);
}
