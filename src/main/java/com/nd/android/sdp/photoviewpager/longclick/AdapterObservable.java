package com.nd.android.sdp.photoviewpager.longclick;

import android.database.DataSetObserver;
import android.widget.ListAdapter;

import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;
import rx.Subscriber;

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
     * Emits once, on the first data change after subscription: true if the adapter then has items,
     * then completes.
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
                // The observer is never unregistered, so it stays attached to the adapter after
                // completion or unsubscription.
                listAdapter.registerDataSetObserver(new DataSetObserver()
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
                        // A change that leaves the adapter empty still emits false and ends the
                        // stream.
                        subscriber.onNext(listAdapter.getCount() > 0);
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }
}
