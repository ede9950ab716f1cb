/*
 * Presents one provider's result list as a section: each data element becomes a row whose view
 * type, view creation and binding come from the provider, framed by an optional header and footer.
 * The header and footer are both on unless the provider implements ISearchListViewConfig, which
 * then decides each. View types are encoded by adding an offset to the provider's raw type, and
 * the offset is remembered so getItemViewHolder can recover the raw type; getSectionItemType must
 * therefore run before getItemViewHolder. The footer's container is shown only after
 * setFooterItemEnabled(true) and only when the provider has a footer string.
 */
package com.nd.sdp.android.common.search_widget.section;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.android.common.search_widget.provider.ISearchListViewConfig;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.android.common.search_widget.util.ProviderUtil;

import java.util.List;

public class SearchSection<T> extends StatelessSection {

    private ISearchProvider<T> mSearchProvider;
    private List<T> mData;

    /**
     * Zero until getSectionItemType runs; before that, the modulo in getItemViewHolder would throw
     * ArithmeticException.
     */
    private int mItemTypeOffset;
    /**
     * Defaults to false, so the footer container stays hidden until it is enabled.
     */
    private boolean mFooterContainerEnabled;

    private OnFooterViewClickListener mOnFooterViewClickListener;

    public SearchSection(ISearchProvider<T> searchProvider, List<T> data) {
        super();

        mSearchProvider = searchProvider;

        this.headerResourceId = R.layout.search_widget_header_section;
        this.footerResourceId = R.layout.search_widget_footer_section;

        if (searchProvider instanceof ISearchListViewConfig) {
            this.hasHeader = ((ISearchListViewConfig) searchProvider).isHeaderItemEnabled();
            this.hasFooter = ((ISearchListViewConfig) searchProvider).isFooterItemEnabled();

        } else {
            this.hasHeader = true;
            this.hasFooter = true;
        }

        mData = data;
    }

    public void setFooterItemEnabled(boolean footerItemEnabled) {
        mFooterContainerEnabled = footerItemEnabled;
    }

    @Override
    public int getContentItemsTotal() {
        // Row count follows the list size, so the list must not be null.
        return mData.size();
    }

    /**
     * Returns the held list itself, not a copy.
     */
    public List<T> getData() {
        return mData;
    }

    public void setOnFooterViewClickListener(OnFooterViewClickListener onFooterViewClickListener) {
        this.mOnFooterViewClickListener = onFooterViewClickListener;
    }

    public interface OnFooterViewClickListener {
        void onFooterClicked(View view, String searchSourceCode);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        // Recovers the provider's type: with an offset of 20000, raw type 3 was sent as 20003, and
        // 20003 % 20000 gives back 3. This only works while the offset exceeds every raw type.
        int rawItemType = viewType % mItemTypeOffset;
        return mSearchProvider.onCreateViewHolder(parent, rawItemType);
    }

    @Override
    public int getSectionItemType(int index, int itemTypeOffset) {
        int providerRawType = mSearchProvider.getItemViewType(mData.get(index));
        // Raw types are kept within [0, 10000); anything else fails at once with
        // IllegalStateException.
        if (providerRawType < 0 || providerRawType >= 10000) {
            throw new IllegalStateException("section item type illegal, should locate [0, 10000)");
        }

        // The last offset passed is the one kept for decoding.
        mItemTypeOffset = itemTypeOffset;
        return providerRawType + mItemTypeOffset;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        T t = mData.get(position);
        mSearchProvider.onBindViewHolder(holder, t);
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindHeaderViewHolder(holder);
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        // Without a header string the title is set GONE, while the header row itself still exists.
        boolean hasHeaderString = ProviderUtil.hasHeaderString(mSearchProvider, holder.itemView.getContext());
        if (hasHeaderString) {
            headerViewHolder.mTitle.setVisibility(View.VISIBLE);
            headerViewHolder.mTitle.setText(ProviderUtil.getHeaderString(headerViewHolder.itemView.getContext(), mSearchProvider));
        } else {
            headerViewHolder.mTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        return new FooterViewHolder(view);
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindFooterViewHolder(holder);
        FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
        boolean hasFooterString = ProviderUtil.hasFooterString(mSearchProvider, holder.itemView.getContext());
        // Both the enabled flag and a provider footer string are needed; otherwise the container
        // is GONE, though the footer row stays. A click reports the provider's search source code
        // to the listener current at click time.
        if (mFooterContainerEnabled && hasFooterString) {
            footerViewHolder.mFooterContainer.setVisibility(View.VISIBLE);
            footerViewHolder.mTitle.setText(ProviderUtil.getFooterString(footerViewHolder.itemView.getContext(), mSearchProvider));
            footerViewHolder.mFooterContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnFooterViewClickListener != null) {
                        mOnFooterViewClickListener.onFooterClicked(v, mSearchProvider.getSearchSourceCode());
                    }
                }
            });
        } else {
            footerViewHolder.mFooterContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Recycling is forwarded to the provider after the base handling.
        mSearchProvider.onViewRecycled(holder);
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView mTitle;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView mTitle;
        private ViewGroup mFooterContainer;

        public FooterViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mFooterContainer = (ViewGroup) itemView.findViewById(R.id.ll_footer_container);
        }
    }
}
