/*
 * Holds one portal's settings, bound from JSON by their JSON names with unknown keys ignored, and
 * carried between Android components as a Parcelable. writeToParcel and CREATOR write and read the
 * same nine values in the same order, and copy uses that round trip to build an independent
 * instance. getHistoryObservable reads the portal's stored history lazily, once per subscription.
 */
package com.nd.sdp.android.common.search_widget.sdk.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.android.common.search_widget.sdk.sharepref.PortalSearchHistoryOperator;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * A search portal as the portal server describes it: its code, the codes of the providers it
 * searches through, whether its page shows recommended keywords (suggest status 1, with the
 * keywords) and the search history (history status 1), and its paging.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchPortal implements Parcelable {

    @JsonProperty("portal_code")
    private String code;

    /**
     * Starts non-null so equals and writeToParcel can use it without a null check when no codes
     * are given.
     */
    @JsonProperty("provider_codes")
    private List<String> providerCodes = new ArrayList<>();

    @JsonProperty("suggest_status")
    private int suggestStatus;

    @JsonProperty("suggest_items")
    private List<SuggestItem> suggestItems = new ArrayList<>();

    @JsonProperty("keyword_status")
    private int keywordStatus;

    /**
     * Defaults to 1, so a portal whose JSON leaves out history_status, or one built by either
     * constructor, still counts as showing history.
     */
    @JsonProperty("history_status")
    private int historyStatus = 1;

    @JsonProperty("page_size")
    private int pageSize;

    @JsonProperty("max_provider_count")
    private int maxProviderCount;

    @JsonProperty("show_more_min_count")
    private int showMoreMinCount;

    public SearchPortal() {
    }

    public SearchPortal(String code) {
        this.code = code;
    }

    @JsonIgnore
    public String getCode() {
        return code;
    }

    @JsonIgnore
    public String getPortalCode() {
        return code;
    }

    @JsonIgnore
    public List<String> getProviderCodes() {
        return providerCodes;
    }

    public void setProviderCodes(List<String> providerCodes) {
        // Stores a copy, so later changes to the caller's list do not reach the portal; null
        // becomes an empty list, so this setter never leaves the field null.
        this.providerCodes = providerCodes == null ? new ArrayList<String>() : new ArrayList<>(providerCodes);
    }

    /** The provider codes under their older name. */
    @JsonIgnore
    public List<String> getSourceItems() {
        return providerCodes;
    }

    public void setKeywordStatus(int keywordStatus) {
        this.keywordStatus = keywordStatus;
    }

    public void setSuggestStatus(int suggestStatus) {
        this.suggestStatus = suggestStatus;
    }

    public void setHistoryStatus(int historyStatus) {
        this.historyStatus = historyStatus;
    }

    @JsonIgnore
    public int getSuggestStatus() {
        return suggestStatus;
    }

    @JsonIgnore
    public List<SuggestItem> getSuggestItems() {
        return suggestItems;
    }

    @JsonIgnore
    public int getHistoryStatus() {
        return historyStatus;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setMaxProviderCount(int maxProviderCount) {
        this.maxProviderCount = maxProviderCount;
    }

    public void setShowMoreMinCount(int showMoreMinCount) {
        this.showMoreMinCount = showMoreMinCount;
    }

    /** The keywords searched in this portal, kept under uri (the user's search widget store). */
    public Observable<SearchHistorys> getHistoryObservable(final Context context, final String uri) {
        // Nothing is read until subscription; each subscriber triggers a fresh read of the history
        // stored under uri for this portal's code, on the thread it subscribes on.
        return Observable.create(new Observable.OnSubscribe<SearchHistorys>() {
            @Override
            public void call(Subscriber<? super SearchHistorys> subscriber) {
                try {
                    SearchHistorys histories = PortalSearchHistoryOperator.getSearchHistory(context, uri, code);
                    // A null result emits no item but still completes, so a subscriber sees an
                    // empty stream rather than an error.
                    if (histories != null) {
                        subscriber.onNext(histories);
                    }
                    subscriber.onCompleted();
                } catch (Exception e) {
                    // Any failure while reading goes to onError instead of being thrown out of
                    // call.
                    subscriber.onError(e);
                }
            }
        });
    }

    public SearchPortal copy() {
        // The round trip builds new lists and new SuggestItem objects in the new instance, so
        // changing the copy's lists leaves this portal's lists untouched.
        Parcel parcel = Parcel.obtain();
        try {
            writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return CREATOR.createFromParcel(parcel);
        } finally {
            // The parcel comes from a pool, so it is recycled even when reading fails.
            parcel.recycle();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SearchPortal)) {
            return false;
        }
        SearchPortal that = (SearchPortal) o;
        // Compares every field that is parcelled; codes go through TextUtils.equals, so two null
        // codes count as equal.
        return TextUtils.equals(code, that.code) && providerCodes.equals(that.providerCodes)
                && keywordStatus == that.keywordStatus && suggestStatus == that.suggestStatus && suggestItems.equals(that.suggestItems)
                && historyStatus == that.historyStatus && pageSize == that.pageSize
                && maxProviderCount == that.maxProviderCount && showMoreMinCount == that.showMoreMinCount;
    }

    @Override
    public int hashCode() {
        // Uses only the code, which equals also requires to match, so equal portals always share a
        // hash; portals differing only in other fields collide.
        return code == null ? 0 : code.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the format: createFromParcel reads the same values in the
        // same order, so a field added here must be read at the same point there.
        dest.writeString(code);
        dest.writeStringList(providerCodes);
        dest.writeInt(keywordStatus);
        dest.writeInt(suggestStatus);
        dest.writeTypedList(suggestItems);
        dest.writeInt(historyStatus);
        dest.writeInt(pageSize);
        dest.writeInt(maxProviderCount);
        dest.writeInt(showMoreMinCount);
    }

    public static final Creator<SearchPortal> CREATOR = new Creator<SearchPortal>() {
        @Override
        public SearchPortal createFromParcel(Parcel in) {
            SearchPortal portal = new SearchPortal(in.readString());
            // Reads into the lists the new instance already created, which start empty.
            in.readStringList(portal.providerCodes);
            portal.keywordStatus = in.readInt();
            portal.suggestStatus = in.readInt();
            in.readTypedList(portal.suggestItems, SuggestItem.CREATOR);
            portal.historyStatus = in.readInt();
            portal.pageSize = in.readInt();
            portal.maxProviderCount = in.readInt();
            portal.showMoreMinCount = in.readInt();
            return portal;
        }

        @Override
        public SearchPortal[] newArray(int size) {
            return new SearchPortal[size];
        }
    };
}
