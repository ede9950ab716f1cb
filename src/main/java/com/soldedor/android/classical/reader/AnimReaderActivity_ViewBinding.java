/*
 * Fills AnimReaderActivity's two view fields after the parent binding has done its own binding,
 * and clears both fields on unbind.
 */
package com.soldedor.android.classical.reader;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.reader.bookanim.BookView;
import com.nd.sdp.imapp.fix.Hack;

public class AnimReaderActivity_ViewBinding<T extends AnimReaderActivity> extends ReaderActivity_ViewBinding<T> {
    @UiThread
    public AnimReaderActivity_ViewBinding(T target, View source) {
        super(target, source);
        // Binds R.id.rl_content, the id named by the field annotation in the activity.
        target.mFlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mFlContent'", FrameLayout.class);
        // findRequiredViewAsType fails, naming the quoted field, when the view is absent or of
        // another type.
        target.mBookView = Utils.findRequiredViewAsType(source, R.id.book_view, "field 'mBookView'", BookView.class);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void unbind() {
        // target is read before super.unbind(), so these fields can still be cleared after the
        // parent has finished unbinding.
        T target = this.target;

        super.unbind();

        target.mFlContent = null;
        target.mBookView = null;
    }
}
