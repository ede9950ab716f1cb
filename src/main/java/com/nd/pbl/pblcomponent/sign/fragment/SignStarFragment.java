/*
 * Fragment that renders a sign-in reward track as four aligned horizontal rows built from the same
 * SignData list: clickable reward icons, status labels, connector images and day labels. loadData
 * fetches a SignStarInfo through SignCmd, and defers the request until the first onResume if it is
 * called earlier. setData fills each row through LinearList with its own ViewController. Tapping
 * an icon reads the SignData stored in the view's tag and opens a single, lazily created
 * SignStarDialog for it.
 */
package com.nd.pbl.pblcomponent.sign.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.base.BaseFragment;
import com.nd.pbl.pblcomponent.base.util.LinearList;
import com.nd.pbl.pblcomponent.command.SignCmd;
import com.nd.pbl.pblcomponent.sign.domain.SignStarInfo;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.image.AutoSizeImageView;
import com.nd.sdp.star.starmodule.image.GlideImageLoader;
import com.nd.sdp.star.starmodule.util.DisplayUtil;

public class SignStarFragment extends BaseFragment implements View.OnClickListener {

    private TextView title;
    private LinearLayout boxLine;
    private LinearLayout stateLine;
    private LinearLayout pointLine;
    private LinearLayout dayLine;
    /**
     * Created on the first tap and reused for later taps, so the fragment has only one reward
     * dialog.
     */
    private SignStarDialog rewardDialog;

    /**
     * isInit becomes true at the first onResume and is never reset here; needLoad remembers a
     * loadData call made before that.
     */
    private boolean isInit;
    private boolean needLoad;

    @Override
    protected int getViewLayout() {
        return R.layout.starapp_life_sign_star_fragment;
    }

    @Override
    protected void afterCreate(View root, Bundle savedInstanceState) {
        title = (TextView) findById(R.id.title);
        boxLine = (LinearLayout) findById(R.id.boxLine);
        stateLine = (LinearLayout) findById(R.id.stateLine);
        pointLine = (LinearLayout) findById(R.id.pointLine);
        dayLine = (LinearLayout) findById(R.id.dayLine);
    }

    @Override
    public void onResume() {
        super.onResume();
        isInit = true;
        // Runs a load requested before the fragment was resumed; with no pending request, resuming
        // alone does not fetch.
        if (needLoad) {
            loadData();
        }
    }

    public void loadData() {
        // Before the first resume the request is only flagged, so setData never runs on a fragment
        // that has not reached onResume.
        if (isInit) {
            SignCmd.getSignStarData(weakWrap(new StarCallBack<SignStarInfo>() {
                @Override
                public void onSuccess(SignStarInfo result) {
                    if (result != null) {
                        SignStarFragment.this.setData(result);
                    }
                }
            }));
            // Cleared as soon as the request is sent, not when it returns, so a resume during the
            // request does not send a second one.
            needLoad = false;
        } else {
            needLoad = true;
        }
    }

    private void setData(final SignStarInfo result) {
        title.setText(result.getTitle() == null ? "" : result.getTitle());
        // Captured once so each box cell can copy the response-level date onto its SignData.
        final String date = result.getDate();
        // Box row: equal-width icons, each with weight 1 and 2dp side margins, and each clickable
        // through this fragment's onClick.
        LinearList.init(boxLine, result.getSignDatas(), new LinearList.ViewController<SignStarInfo.SignData>() {
            @Override
            public View createView(int index, ViewGroup parent) {
                Context context = parent.getContext();
                View view = new AutoSizeImageView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                layoutParams.setMargins(DisplayUtil.dip2px(context, 2.0F), 0, DisplayUtil.dip2px(context, 2.0F), 0);
                view.setLayoutParams(layoutParams);
                view.setOnClickListener(SignStarFragment.this);
                return view;
            }

            @Override
            public void onDataChange(int index, View view, ViewGroup parent, SignStarInfo.SignData data) {
                if (data != null) {
                    // Copies the response date onto the item so the dialog can send it with the
                    // claim; this changes the SignData inside the result.
                    data.setDate(date);
                }
                // The tag is set even when data is null, so onClick's instanceof check is what
                // filters out empty cells.
                view.setTag(data);
                if (data == null || data.getIcon() == null) {
                    // INVISIBLE rather than GONE keeps the cell's weight, so the columns of the
                    // four rows stay aligned.
                    view.setVisibility(View.INVISIBLE);
                } else {
                    view.setVisibility(View.VISIBLE);
                    GlideImageLoader.with(SignStarFragment.this).loadImage(data.getIcon(), (ImageView) view);
                }
            }
        });

        LinearList.init(stateLine, result.getSignDatas(), new LinearList.ViewController<SignStarInfo.SignData>() {
            @Override
            public View createView(int index, ViewGroup parent) {
                Context context = parent.getContext();
                View view = new TextView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                ((TextView) view).setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                view.setLayoutParams(layoutParams);
                return view;
            }

            @Override
            public void onDataChange(int index, View view, ViewGroup parent, SignStarInfo.SignData data) {
                if (data == null || data.getStatusText() == null) {
                    view.setVisibility(View.INVISIBLE);
                } else {
                    view.setVisibility(View.VISIBLE);
                    TextView stateView = (TextView) view;
                    stateView.setText(data.getStatusText());
                    // A null status becomes the empty string because a switch on a null String
                    // throws NullPointerException; it then takes the default colour.
                    String status = data.getStatus() == null ? "" : data.getStatus();
                    switch (status) {
                        case "20012001": //进行中
                            stateView.setTextColor(SignStarFragment.this.getResources().getColor(R.color.starapp_life_sign_star_fragment_status_text_color_ongoing));
                            break;
                        case "20012009": //已完成
                            stateView.setTextColor(SignStarFragment.this.getResources().getColor(R.color.starapp_life_sign_star_fragment_status_text_color_complete));
                            break;
                        default: //未开始
                            stateView.setTextColor(SignStarFragment.this.getResources().getColor(R.color.starapp_life_sign_star_fragment_status_text_color_notsart));
                            break;
                    }
                }
            }
        });

        // Connector row: weights are shifted half a column so each connector runs from one
        // column's centre to the next. With four items the weights are 1.5, 1, 1 and 0.5, which
        // total 4 like the other rows, so the boundaries fall at 1.5, 2.5 and 3.5.
        LinearList.init(pointLine, result.getSignDatas(), new LinearList.ViewController<SignStarInfo.SignData>() {
            @Override
            public View createView(int index, ViewGroup parent) {
                Context context = parent.getContext();
                if (index == 0) {
                    // The first cell is a group whose first child is an empty 0.5 spacer and whose
                    // second child holds the connector, so that connector spans 0.5 to 1.5.
                    LinearLayout group = new LinearLayout(context);
                    group.setOrientation(LinearLayout.HORIZONTAL);
                    group.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.5f));
                    ImageView imageView = new ImageView(context);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5F));
                    group.addView(imageView);
                    imageView = new ImageView(context);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                    imageView.setLayoutParams(layoutParams);
                    group.addView(imageView);
                    return group;

                } else {
                    View view = new ImageView(context);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                    view.setLayoutParams(layoutParams);
                    return view;
                }
            }

            @Override
            public void onDataChange(int index, View view, ViewGroup parent, SignStarInfo.SignData data) {
                // With no between icon, nothing is loaded and the connector image is left
                // unchanged.
                if (data != null && data.getBetweenIcon() != null) {
                    ImageView imageView;
                    if (index == 0) {
                        // Index 0 is the group built in createView, so the icon goes to its second
                        // child, not to the spacer.
                        imageView = (ImageView) ((ViewGroup) view).getChildAt(1);
                    } else {
                        imageView = (ImageView) view;
                    }
                    GlideImageLoader.with(SignStarFragment.this).loadImage(data.getBetweenIcon(), imageView);
                }
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                // Weights are set again on every bind because a view's position decides its
                // weight, and setLayoutParams is called only when the weight changes, which avoids
                // needless layout requests. The last child is hidden because no connector follows
                // the final column. With a single item, index 0 is also the last child, so this
                // branch wins and the item gets weight 0.5 and is hidden.
                if (index == parent.getChildCount() - 1) {
                    //magical number: firstWeight*2+cellWeight*(cellCount-1)=cellCount
                    if (layoutParams.weight != 0.5F) {
                        layoutParams.weight = 0.5F;
                        view.setLayoutParams(layoutParams);
                    }
                    view.setVisibility(View.INVISIBLE);
                } else if (index > 0) {
                    if (layoutParams.weight != 1F) {
                        layoutParams.weight = 1F;
                        view.setLayoutParams(layoutParams);
                    }
                    view.setVisibility(View.VISIBLE);
                } else {
                    if (layoutParams.weight != 1.5F) {
                        layoutParams.weight = 1.5F;
                        view.setLayoutParams(layoutParams);
                    }
                    view.setVisibility(View.VISIBLE);
                }
            }
        });

        // Day row: each column is a weight-1 group holding a wrap-content 10sp TextView, so a text
        // icon loaded as its background wraps the label instead of filling the cell.
        LinearList.init(dayLine, result.getSignDatas(), new LinearList.ViewController<SignStarInfo.SignData>() {
            @Override
            public View createView(int index, ViewGroup parent) {
                Context context = parent.getContext();
                LinearLayout group = new LinearLayout(context);
                group.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                group.setOrientation(LinearLayout.HORIZONTAL);
                group.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                TextView view = new TextView(context);
                view.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                view.setTextColor(context.getResources().getColor(R.color.starapp_life_color_7));
                group.addView(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                return group;
            }

            @Override
            public void onDataChange(int index, View view, ViewGroup parent, SignStarInfo.SignData data) {
                if (data != null) {
                    TextView textView = (TextView) ((ViewGroup) view).getChildAt(0);
                    textView.setText(data.getDayText() == null ? "" : data.getDayText());
                    // Without a text icon no background load is issued, and with null data the
                    // label is left untouched.
                    if (data.getTextIcon() != null) {
                        GlideImageLoader.with(SignStarFragment.this).loadBackground(data.getTextIcon(), textView);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Only box icons carry a SignData tag; a view with a null tag fails instanceof and is
        // ignored.
        if (v.getTag() instanceof SignStarInfo.SignData) {
            openRewardDialog((SignStarInfo.SignData) v.getTag());
        }
    }

    private void openRewardDialog(SignStarInfo.SignData data) {
        if (rewardDialog == null) {
            rewardDialog = new SignStarDialog(getActivity());
        }
        // setData comes before show, so a dialog whose views are not built yet gets the data in
        // onCreate, and a reused dialog is refreshed at once.
        rewardDialog.setData(data);
        rewardDialog.show();
    }

}
