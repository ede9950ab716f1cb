package com.nd.sdp.android.common.search_widget.section;

/**
 * A section that always shows its content, with no loading or failed state.
 */
public abstract class StatelessSection extends Section {

    public StatelessSection() {
        super();
    }

    public StatelessSection(int headerResourceId, int footerResourceId, int itemResourceId) {
        super(headerResourceId, footerResourceId, itemResourceId);
    }
}
