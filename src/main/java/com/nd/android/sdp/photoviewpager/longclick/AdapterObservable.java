/*
 * Turns the next data change of a ListAdapter into a one-shot Rx stream. Each subscriber registers
 * its own DataSetObserver. When the adapter reports a change, the subscriber gets true if the
 * adapter holds at least one item and false if it is empty, and then the stream completes. Nothing
 * is emitted at subscribe time; the first value comes only from the next onChanged callback.
 */
package com.nd.android.sdp.photoviewpager.longclick;

import android.database.DataSetObserver;
import android.widget.ListAdapter;

import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * adapter 监听
 * 
 *
 */
public class AdapterObservable
{
    public AdapterObservable()
    {
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    /**
     * Each subscription registers a separate observer, so subscribing twice attaches two observers
     * to the same adapter.
     */
    public static Observable<Boolean> onceHasData(final ListAdapter listAdapter)
    {
        return Observable.create(new Observable.OnSubscribe<Boolean>()
        {
            {
                if (Boolean.FALSE)
                {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(final Subscriber<? super Boolean> subscriber)
            {
                final DataSetObserver observer = new DataSetObserver()
                {
                    {
                        if (Boolean.FALSE)
                        {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onChanged()
                    {
                        super.onChanged();
                        // Example: after the change, an adapter with 3 items emits true and an
                        // empty one emits false.
                        subscriber.onNext(listAdapter.getCount() > 0);
                        // Completing right after the first value means later changes to the
                        // adapter are not reported.
                        subscriber.onCompleted();
                    }
                };
                listAdapter.registerDataSetObserver(observer);
                // Unregistered when the stream completes or the subscriber unsubscribes, so it
                // does not stay attached to the adapter.
                subscriber.add(Subscriptions.create(new Action0()
                {
                    @Override
                    public void call()
                    {
                        listAdapter.unregisterDataSetObserver(observer);
                    }
                }));
            }
        });
    }
}
