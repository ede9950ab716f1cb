/*
 * Contract for a stored file that supplies its own download URL, a download session stream and a
 * download progress stream.
 */
package com.nd.sdp.im.editwidget.filetransmit;

import android.content.Context;

import com.nd.sdp.im.editwidget.filetransmit.data.CSSession;
import com.nd.sdp.im.editwidget.filetransmit.data.DownloadProgress;

import rx.Observable;

public interface Downloadable extends Storable {

   Observable<CSSession> getDownloadSessionObservable();

   Observable<DownloadProgress> getDownloadObservable(Context ctx);

   String getDownloadUrl();

}
