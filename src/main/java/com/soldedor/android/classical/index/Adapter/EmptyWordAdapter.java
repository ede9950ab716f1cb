/*
 * Shows a list of characters, each with its reading, in a RecyclerView whose cells are placed in
 * groups of four by position. onBindViewHolder fills a cell from the shared data list, gives the
 * first four positions a top margin, shifts each cell left by a margin that grows with its column,
 * and makes a tap open a CommonCardJsHelper for that character. addData swaps the list and redraws
 * everything, and both getItemCount and binding accept a null list.
 */
package com.soldedor.android.classical.index.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.card.CommonCardJsHelper;
import com.soldedor.android.classical.dao.http.entity.EmptyWordEntity;
import com.soldedor.android.classical.utils.ScreenUitls;
import com.nd.dictionary.module.DictionaryComponent;

import java.util.List;

public class EmptyWordAdapter extends RecyclerView.Adapter {
    /**
     * View type for the fourth cell of each group of four (position % 4 == 3); onCreateViewHolder
     * inflates the same layout for both types.
     */
    private final int TYPE_ITEM_RIGHT = 10001;
    private final int TYPE_ITEM = 1000;
    private List<EmptyWordEntity.Character> data;
    private Context context;

    public EmptyWordAdapter(List<EmptyWordEntity.Character> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dict_item_empty_word, parent, false);
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder viewHolder = (Holder) holder;
        ((Holder) holder).tvSpell.setTypeface(DictionaryComponent.typeFaceFzXssk);
        ((Holder) holder).tvContent.setTypeface(DictionaryComponent.typeFaceFzXssk);

        if (data != null && data.get(position) != null) {
            RelativeLayout.LayoutParams rlSpell = (RelativeLayout.LayoutParams) ((Holder) holder).tvSpell.getLayoutParams();
            // index (4) marks how many leading positions get the top margin, and it also appears
            // in the column divisor below.
            int index = 4;
            if (position < index) {
                rlSpell.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.dict_dp_25);
            } else {
                // The margin is reset to 0 because holders are recycled; a holder first bound at
                // position 0 would otherwise keep its top margin at a later position.
                rlSpell.topMargin = 0;
            }
            ((Holder) holder).tvSpell.setLayoutParams(rlSpell);
            EmptyWordEntity.Character character = data.get(position);

            viewHolder.tvContent.setText(character.getCharacter());
            viewHolder.tvSpell.setText(character.getSpell());

            int currPostion = position % 4;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.relativeLayout.getLayoutParams();
            float width = ScreenUitls.getScreenWidth(context) - 2 * context.getResources().getDimension(R.dimen.dict_dp_30);
            float widthItemContent = context.getResources().getDimension(R.dimen.dict_item_emptyword_width);
            // totalDivider is the width left after four item widths inside the padded screen, and
            // column c gets c * totalDivider / 12. For example, a 1080 px screen with dict_dp_30
            // at 90 px gives width 900; with a 180 px item width, totalDivider is 180, so columns
            // 0 to 3 get left margins 0, 15, 30 and 45.
            float totalDivider =  width - 4 * widthItemContent;
            int divider =(int) (currPostion * totalDivider / (index * 3));

            layoutParams.leftMargin = divider;
            viewHolder.relativeLayout.setLayoutParams(layoutParams);

            ((Holder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures this bind's character, and a new one is set on every
                    // bind, so a recycled view opens the character it currently shows.
                    new CommonCardJsHelper(context, character.getIdentifier(), character.getSpell());
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        int currPostion = position % 4;
        int type = currPostion == 3 ? TYPE_ITEM_RIGHT : TYPE_ITEM;
        return type;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Replaces the list reference instead of appending, then notifyDataSetChanged rebinds every
     * row.
     */
    public void addData(List<EmptyWordEntity.Character> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    class Holder extends RecyclerView.ViewHolder {
        private TextView tvContent, tvSpell;
        private RelativeLayout relativeLayout;

        public Holder(View itemView) {
            super(itemView);
            init(itemView);
        }

        private void init(View itemView) {
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvSpell = (TextView) itemView.findViewById(R.id.tv_spell);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_content);
        }
    }
}
