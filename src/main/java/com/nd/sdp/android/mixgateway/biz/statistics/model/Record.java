/*
 * Holds the statistics row for one gateway request: ids, URL, four millisecond timestamps, and
 * request and response text, which DBFlow persists into the Record table. The setters return the
 * record so that callers can chain several updates and then call save. save writes the row on a
 * background thread rather than on the caller's thread.
 */
package com.nd.sdp.android.mixgateway.biz.statistics.model;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

import rx.Observable;
import rx.schedulers.Schedulers;

@Table(database = StatisticsDatabase.class, name = Record.NAME)
public class Record extends BaseModel {

    public static final String NAME = "Record";

    @Column
    @PrimaryKey
    String _id;

    @Column(name = "mix_group_id")
    String mixGroupId;

    @Column
    String url;

    /**
     * Timestamps stay 0 until they are set; a request_end of 0 is how MixStatistics finds
     * unfinished rows at startup.
     */
    @Column(name = "request_begin")
    long requestBegin;

    @Column(name = "mix_request_begin")
    long mixRequestBegin;

    @Column(name = "mix_request_end")
    long mixRequestEnd;

    @Column(name = "request_end")
    long requestEnd;

    @Column(name = "request_content")
    String requestContent;

    @Column(name = "response_content")
    String responseContent;

    public String getId() {
        return _id;
    }

    public Record setId(String id) {
        this._id = id;
        return this;
    }

    public String getMixGroupId() {
        return mixGroupId;
    }

    public Record setMixGroupId(String mixGroupId) {
        this.mixGroupId = mixGroupId;
        return this;

    }

    public String getUrl() {
        return url;
    }

    public Record setUrl(String url) {
        this.url = url;
        return this;
    }

    public long getRequestBegin() {
        return requestBegin;
    }

    public Record setRequestBegin(long requestBegin) {
        this.requestBegin = requestBegin;
        return this;
    }

    public long getMixRequestBegin() {
        return mixRequestBegin;
    }

    public Record setMixRequestBegin(long mixRequestBegin) {
        this.mixRequestBegin = mixRequestBegin;
        return this;
    }

    public long getMixRequestEnd() {
        return mixRequestEnd;
    }

    public Record setMixRequestEnd(long mixRequestEnd) {
        this.mixRequestEnd = mixRequestEnd;
        return this;
    }

    public long getRequestEnd() {
        return requestEnd;
    }

    public Record setRequestEnd(long requestEnd) {
        this.requestEnd = requestEnd;
        return this;
    }

    public String getRequestContent() {
        return requestContent;
    }

    public Record setRequestContent(String requestContent) {
        this.requestContent = requestContent;
        return this;
    }

    public String getResponseContent() {
        return responseContent;
    }

    public Record setResponseContent(String responseContent) {
        this.responseContent = responseContent;
        return this;
    }

    /**
     * Saving is asynchronous: the caller returns at once and the write runs later on the RxJava io
     * scheduler, so the row may not be in the table yet when save returns.
     */
    @Override
    public void save() {
        Observable.defer(() -> {
            // Locking on the record puts overlapping saves of the same instance in sequence, as
            // when several lifecycle calls save it in quick succession.
            synchronized (Record.this) {
                super.save();
            }
            // Any error from the write goes to the empty error callback passed to subscribe and
            // goes no further.
            return Observable.empty();
        }).subscribeOn(Schedulers.io()).subscribe(o -> { }, e -> { });
    }
}
