/*
 * Places a group view's children from precomputed coordinates. The avatar goes at offset 0 at the
 * avatar Y, each line's particles go at their Point shifted down by the user-info Y, and the
 * optional insert view goes below the last line laid out. Subclasses only decide how a start-edge
 * offset becomes screen coordinates, so the same pass serves left-to-right and right-to-left.
 */
package com.nd.sdp.userinfoview.group.internal;

import android.graphics.Point;
import android.view.View;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.single.internal.view.types.IParticle;

import java.util.List;
import java.util.Map;

abstract class LayoutPresenter {

    LayoutPresenter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    void layoutByPoint(View insertView, Map<Integer, List<IParticle>> mAllViews,
            Map<Integer, Point> map, HeightInfo heightInfo, int ableWidth) {
        // Start offset for the insert view. It moves past the avatar plus sMarginLeft only when an
        // avatar exists; example: avatar 40 wide, margin 8 gives 48.
        int left = 0;
        View imageView = ViewPresenter.getAvatarView(mAllViews);
        if (imageView != null) {
            layoutView(imageView, 0, heightInfo.getAvatarY(), ableWidth);
            left += imageView.getMeasuredWidth() + UserInfoGroupView.sMarginLeft;
        }
        int y = heightInfo.getUserInfoY();
        if (mAllViews != null && !mAllViews.isEmpty()) {
            // Lines are read by keys 1 to size(); keys outside that range are not visited.
            for (int lineNum = 1; lineNum < mAllViews.size() + 1; lineNum ++) {
                List<IParticle> monoLine = mAllViews.get(lineNum);
                if (monoLine != null) {
                    // y ends as the bottom from the last non-null line in key order, not the
                    // largest bottom. A line whose particles all lack a Point returns 0.
                    y = layoutParticleByPoint(monoLine, map, heightInfo.getUserInfoY(), ableWidth);
                }
            }
        }
        if (insertView != null) {
            // The top margin is added only when some line moved y off the user-info start.
            // Example: userInfoY 10, last bottom 60 puts the insert view at 60 plus sMarginTop.
            if (y != heightInfo.getUserInfoY()) {
                y += UserInfoGroupView.sMarginTop;
            }
            layoutView(insertView, left, y, ableWidth);
        }
    }

    /**
     * 按 point 布局一行，返回该行最后布局的 view 的底部 Y 坐标，没有布局任何 view 时返回 0
     */
    private int layoutParticleByPoint(List<IParticle> monoLine, Map<Integer, Point> map, int userInfoY,
            int ableWidth) {
        // Bottom of the last particle placed, in list order; particles without a Point leave it
        // unchanged.
        int insertViewY = 0;
        for (IParticle view1 : monoLine) {
            Point point = map.get(view1.getView().getId());

            if (point != null) { // 可能缺少某个 view 的 point 信息, 此时隐藏该 view
                insertViewY = point.y + view1.getView().getMeasuredHeight() + userInfoY;
                layoutIParticle(view1, point.x, point.y + userInfoY, ableWidth);
            } else {
                view1.getView().setVisibility(View.GONE);
            }
        }
        return insertViewY;
    }

    /**
     * left is measured from the start edge; ableWidth is the width available, which subclasses may
     * use to mirror positions.
     */
    abstract void layoutView(View view, int left, int top, int ableWidth);

    private void layoutIParticle(IParticle iParticle, int left, int top, int ableWidth) {
        layoutView(iParticle.getView(), left, top, ableWidth);
    }
}
