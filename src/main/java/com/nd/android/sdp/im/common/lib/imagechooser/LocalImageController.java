/*
 * Process-wide singleton that holds the image folder groups found by ImageSearchService and the
 * observers told when a scan finishes. Groups sit in a priority queue ordered with the newest
 * folder time first. Readers get ordered list snapshots, and the queue is refilled after each
 * read.
 */
package com.nd.android.sdp.im.common.lib.imagechooser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Observer;
import java.util.concurrent.PriorityBlockingQueue;

class LocalImageController {

	private HashSet<Observer> mObservers = new HashSet<Observer>();

	/**
	 * The comparator uses lastModifiedCmp, so the head is the group with the latest folder time;
	 * 11 is only the initial capacity.
	 */
	private PriorityBlockingQueue<SortedMediaFiles> mPbq = new PriorityBlockingQueue<SortedMediaFiles>(11, new Comparator<SortedMediaFiles>() {
		@Override
		public int compare(SortedMediaFiles lhs, SortedMediaFiles rhs) {
			return lhs.mDirInfo.lastModifiedCmp(rhs.mDirInfo);
		}
	});

	private static LocalImageController sInstance = new LocalImageController();

	private LocalImageController() {

	}

	public static LocalImageController getInstance() {
		return sInstance;
	}

	public void addObserver(Observer o) {
		mObservers.add(o);
	}

	public void delObserver(Observer o) {
		mObservers.remove(o);
	}

	/**
	 * Observers receive update(null, null), with no data, so they must read the queue themselves.
	 */
	public void notifyObservers() {
		for (Observer o : mObservers) {
			o.update(null, null);
		}
	}

	public PriorityBlockingQueue<SortedMediaFiles> getPbq() {
		return mPbq;
	}

	public void addMediaFile(SortedMediaFiles smf) {
		mPbq.add(smf);
	}

	/**
	 * A priority queue's iterator is unordered, so entries are drained with poll to get them in
	 * sorted order and then added back. The queue is briefly empty while this runs.
	 */
	public ArrayList<SortedMediaFiles> getMediaFiles() {
		ArrayList<SortedMediaFiles> list = new ArrayList<SortedMediaFiles>();

		SortedMediaFiles smf = mPbq.poll();
		while (smf != null) {
			list.add(smf);
			smf = mPbq.poll();
		}
		for (SortedMediaFiles temp : list) {
			mPbq.add(temp);
		}
		return list;
	}

	/**
	 * Same ordering, but the last group whose isTheCameraPath is true is moved to the front; for
	 * example, [A, Cam, B] becomes [Cam, A, B].
	 */
	public ArrayList<SortedMediaFiles> getMediaFilesByCameraFirst() {
		int iDCIMPos = -1;

        ArrayList<SortedMediaFiles> list = new ArrayList<SortedMediaFiles>();
        SortedMediaFiles smf = mPbq.poll();
		while (smf != null) {
            if(smf.isTheCameraPath()) {
                iDCIMPos = list.size();
            }
            list.add(smf);
			smf = mPbq.poll();
		}
		for (SortedMediaFiles temp : list) {
			mPbq.add(temp);
		}
		if (-1 != iDCIMPos) {
			smf = list.get(iDCIMPos);
			list.remove(iDCIMPos);
			list.add(0, smf);
		}

		return list;
	}

	public void clearLocalMedia() {
		mPbq.clear();
	}
}
