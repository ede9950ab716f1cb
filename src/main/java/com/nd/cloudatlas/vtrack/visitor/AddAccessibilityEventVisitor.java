/*
 * Tracks views found along a path by wrapping each view's accessibility delegate. The wrapper
 * fires the bound event when the view sends an accessibility event of the configured type, then
 * passes the call on to the delegate it wrapped. accumulate runs for each matched view: it reads
 * the current delegate by reflection, skips views whose tracking chain already fires the same
 * event name, and records each new wrapper in a map keyed weakly by view. cleanup goes through
 * that map and unlinks each wrapper from whatever chain the view has now, then empties the map.
 */
package com.nd.cloudatlas.vtrack.visitor;

import android.view.View;

import com.nd.cloudatlas.data.vtrack.BindingEvent;
import com.nd.cloudatlas.data.vtrack.ViewEventType;
import com.nd.cloudatlas.vtrack.OnEventListener;
import com.nd.cloudatlas.vtrack.util.VTrackLog;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.WeakHashMap;

@SuppressWarnings({"WeakerAccess", "unused"})
public class AddAccessibilityEventVisitor extends EventTriggeringVisitor {
    private static final String LOGTAG = AddAccessibilityEventVisitor.class.getSimpleName();

    private int mAccessibilityEventType;
    // Weak keys let collected views drop out of the map without cleanup.
    private final WeakHashMap<View, TrackingAccessibilityDelegate> mWatching;
    private String mEventType;

    public AddAccessibilityEventVisitor(BindingEvent bindingEvent, ViewEventType viewEventType, OnEventListener listener) {
        // The debounce flag passed to the listener is always false for this visitor.
        super(bindingEvent.getPath(), bindingEvent.getEventCode(), listener, false);
        mEventType = viewEventType.getTypeName();
        // Compared with the eventType of each sendAccessibilityEvent call.
        mAccessibilityEventType = viewEventType.getTypeCode();
        mWatching = new WeakHashMap<View, TrackingAccessibilityDelegate>();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String name() {
        return mEventType + " event '" + getEventName() + "'";
    }

    @Override
    public void accumulate(View found) {
        final View.AccessibilityDelegate realDelegate = getOldDelegate(found);
        final boolean oldDelegateIsNull = realDelegate == null;
        final boolean oldDelegateIsTrack = realDelegate instanceof TrackingAccessibilityDelegate;
        final String eventName = getEventName();

        // Searches the existing tracking chain. If any link already fires this event name, another
        // wrapper would report each event twice, so none is added.
        final boolean doubleTrack = !oldDelegateIsNull && oldDelegateIsTrack && ((TrackingAccessibilityDelegate) realDelegate).willFireEvent(eventName);
        VTrackLog.d(LOGTAG, "eventName:" + eventName
                + ",viewClass:" + found.getClass().getCanonicalName()
                + ",viewId:" + found.getId()
                + ",oldDelegateIsNull:" + oldDelegateIsNull
                + ",oldDelegateIsTrack:" + oldDelegateIsTrack
                + ",doubleTrack:" + doubleTrack);

        if (!doubleTrack) {
            VTrackLog.i(LOGTAG, "设置辅助功能代理,eventName:" + eventName
                    + ",viewClass:" + found.getClass().getCanonicalName()
                    + ",viewId:" + found.getId());
            // Wraps the current delegate, which may be null or another tracking wrapper, so
            // wrappers stack into a chain.
            final TrackingAccessibilityDelegate newDelegate = new TrackingAccessibilityDelegate(realDelegate);
            found.setAccessibilityDelegate(newDelegate);
            mWatching.put(found, newDelegate);
        }
    }

    // Reads the view's delegate reflectively. If the method is missing or inaccessible, null is
    // returned and callers treat the view as having no delegate.
    private View.AccessibilityDelegate getOldDelegate(View v) {
        View.AccessibilityDelegate ret = null;
        try {
            final Class<?> klass = v.getClass();
            final Method m = klass.getMethod("getAccessibilityDelegate");
            ret = (View.AccessibilityDelegate) m.invoke(v);
        } catch (final NoSuchMethodException e) {
            ;
        } catch (IllegalAccessException e) {
            ;
        } catch (InvocationTargetException e) {
            // An exception thrown inside the getter is logged, and null is returned.
            VTrackLog.w(LOGTAG, "getAccessibilityDelegate threw an exception when called.", e);
        }

        return ret;
    }

    @Override
    public void cleanup() {
        for (final Map.Entry<View, TrackingAccessibilityDelegate> entry : mWatching.entrySet()) {
            final View v = entry.getKey();
            final TrackingAccessibilityDelegate toCleanup = entry.getValue();
            final View.AccessibilityDelegate currentViewDelegate = getOldDelegate(v);
            // If this visitor's wrapper is still outermost, the view gets back the delegate that
            // wrapper replaced.
            if (currentViewDelegate == toCleanup) {
                v.setAccessibilityDelegate(toCleanup.getRealDelegate());
            } else if (currentViewDelegate instanceof TrackingAccessibilityDelegate) {
                final TrackingAccessibilityDelegate newChain = (TrackingAccessibilityDelegate) currentViewDelegate;
                newChain.removeFromDelegateChain(toCleanup);
            }
        }
        mWatching.clear();
    }

    @SuppressWarnings("WeakerAccess")
    private class TrackingAccessibilityDelegate extends View.AccessibilityDelegate {
        TrackingAccessibilityDelegate(View.AccessibilityDelegate realDelegate) {
            mRealDelegate = realDelegate;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        View.AccessibilityDelegate getRealDelegate() {
            return mRealDelegate;
        }

        /**
         * True if this link, or any tracking link reached through mRealDelegate, belongs to a
         * visitor with this event name. The search stops at the first non-tracking delegate.
         */
        boolean willFireEvent(String eventName) {
            boolean ret = false;
            if (getEventName().equals(eventName)) {
                ret = true;
            } else if (mRealDelegate instanceof TrackingAccessibilityDelegate) {
                final TrackingAccessibilityDelegate realTrackingDelegate = (TrackingAccessibilityDelegate) mRealDelegate;
                ret = realTrackingDelegate.willFireEvent(eventName);
            }

            return ret;
        }

        /**
         * Points the link that holds other at other's own inner delegate. For chain A→B→C,
         * removing B through A sets A's inner delegate to C.
         */
        void removeFromDelegateChain(TrackingAccessibilityDelegate other) {
            if (mRealDelegate == other) {
                mRealDelegate = other.getRealDelegate();
            } else if (mRealDelegate instanceof TrackingAccessibilityDelegate) {
                final TrackingAccessibilityDelegate child = (TrackingAccessibilityDelegate) mRealDelegate;
                child.removeFromDelegateChain(other);
            }
        }

        @Override
        public void sendAccessibilityEvent(View host, int eventType) {
            // The event fires only for the configured type, and every event type is then passed on
            // to the wrapped delegate.
            if (eventType == mAccessibilityEventType) {
                fireEvent(host);
            }

            if (null != mRealDelegate) {
                mRealDelegate.sendAccessibilityEvent(host, eventType);
            }
        }

        private View.AccessibilityDelegate mRealDelegate;
    }
}
