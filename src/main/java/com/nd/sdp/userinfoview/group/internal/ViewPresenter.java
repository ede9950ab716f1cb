/*
 * Turns a particle list into numbered lines and then into pixel positions and a total height for
 * UserInfoGroupView. listToMonoLineMap groups the particles, with key 0 for the avatar and keys 1
 * to 3 for info lines. calculateHeight then walks those lines through calUserInfoViewHeight and
 * calLineHeight, which wrap particles that do not fit and record each particle's top-left point
 * under its view id. The resulting HeightInfo also carries y offsets that center the avatar and
 * the text block against each other. Measured sizes must be current before calculateHeight runs.
 */
package com.nd.sdp.userinfoview.group.internal;

import android.graphics.Point;
import android.view.View;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.group.di.UserInfoGroupDagger;
import com.nd.sdp.userinfoview.single.internal.view.types.IParticle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ViewPresenter {
    public static final String TAG = "ViewPresenter";
    /**
     * Serves both as the avatar's map key and as the avatar index in the getStartYs result;
     * START_LINE_NUM likewise doubles as the first info line key and the info index.
     */
    private static final int AVATAR_LINE_NUM   = 0;
    ;//头像所在的行位置
    protected static final int START_LINE_NUM = 1;//信息开始的行位置
    private static final int MAX_LINE = 3;//最大行数

    ViewPresenter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 计算view起始的y坐标
     *
     * @param lineCount     行数
     * @param avatarHeight  头像高度
     * @param viewHeight    userview总高度
     * @param maxLine       最大行数
     * @return view起始的y坐标
     */
    static int[] getStartYs(int lineCount, int avatarHeight, int viewHeight, int maxLine) {
        // Returns {avatarY, infoY}. At maxLine lines or more both stay 0. Otherwise the shorter
        // block moves down by half the difference: avatar 60 with text 40 gives {0, 10}, and
        // avatar 30 with text 50 gives {10, 0}.
        int[] startYs = {0, 0};

        if (lineCount >= maxLine) {
            return startYs;
        }

        if (avatarHeight > viewHeight) {
            startYs[AVATAR_LINE_NUM] = 0;

            if (viewHeight > 0) {
                startYs[START_LINE_NUM] = (avatarHeight - viewHeight) / 2;
            }
        } else {
            if (avatarHeight > 0) {
                startYs[AVATAR_LINE_NUM] = (viewHeight - avatarHeight) / 2;
            }
            startYs[START_LINE_NUM] = 0;
        }
        return startYs;
    }

    /**
     *  将IParticle list转换为多行的view list
     * @param list  信息list
     * @param userViewMap   多行信息
     */
    static void listToMonoLineMap(List<IParticle> list, Map<Integer, List<IParticle>> userViewMap) {
        userViewMap.clear();
        int lineNum = START_LINE_NUM ;
        boolean isMoreLine = false;//用户数据超过多行后，标识
        if (list != null && list.size() > 0) {
            // Only the first avatar goes to key 0; later avatars stay out of the map. A non-mono
            // particle joins the current line, even one a mono particle opened, so [avatar, A, B
            // mono, C] yields 0:[avatar], 1:[A], 2:[B, C].
            for (IParticle bean : list) {
                if (isMoreLine) {
                    bean.getView().setVisibility(View.GONE);
                } else {
                    List<IParticle> viewList = userViewMap.get(lineNum);

                    if (viewList == null) {
                        viewList = new ArrayList<>();
                    }

                    if (bean.getType() == IParticle.TYPE_AVATAR) {
                        viewList = userViewMap.get(AVATAR_LINE_NUM);

                        if (viewList == null) {
                            viewList = new ArrayList<>();
                            viewList.add(bean);
                            userViewMap.put(AVATAR_LINE_NUM, viewList);
                        }
                    } else if (bean.isMono()) {
                        // A mono particle that would open a fourth line is hidden, and so is every
                        // particle after it.
                        if (lineNum == MAX_LINE) {
                            isMoreLine = true;
                            bean.getView().setVisibility(View.GONE);
                        } else {
                            if (!isFirstNormalView(userViewMap)) {
                                lineNum++;
                            }
                            viewList = new ArrayList<>();
                            viewList.add(bean);
                            userViewMap.put(lineNum, viewList);
                        }
                    } else {
                        viewList.add(bean);
                        userViewMap.put(lineNum, viewList);
                    }
                }
            }
        }
    }

    /**
     * 判断是否是第一行第一个view
     */
    private static boolean isFirstNormalView(Map<Integer, List<IParticle>> userViewMap) {
        // True when the map is empty or holds only the avatar entry.
        boolean isFirst = false;
        if (userViewMap.get(AVATAR_LINE_NUM) == null) {
            if (userViewMap.size() == 0) {
                isFirst = true;
            }
        } else {
            if (userViewMap.size() == 1) {
                isFirst = true;
            }
        }
        return isFirst;
    }

    /**
     * 获取头像view
     * @param userViewMap   信息map
     * @return  View 头像view
     */
    protected static View getAvatarView(Map<Integer, List<IParticle>> userViewMap) {
        View view = null;
        if (null != userViewMap && !userViewMap.isEmpty()) {
            List<IParticle> iParticles = userViewMap.get(AVATAR_LINE_NUM);
            if (null != iParticles && !iParticles.isEmpty()) {
                view = iParticles.get(0).getView();
            }
        }
        return view;
    }

    /**
     *  此ViewGroup所需要的最小高度
     *
     * @param ableWidth userInfoView之间的可用的最大宽度
     * @param pointMap  userInfoView的位置信息
     * @param userViewMap userInfoView按行分组的Map
     * @param insertView 需要插入的分割的View
     * @return 包含行数信息、总高度信息的HeightInfo object
     */
    static HeightInfo calculateHeight(int ableWidth, Map<Integer, Point> pointMap, Map<Integer, List<IParticle>> userViewMap, View insertView) {
        pointMap.clear();
        HeightInfo retInfo = new HeightInfo();
        View viewAvatar = getAvatarView(userViewMap);//得到头像view
        if (!userViewMap.isEmpty() || null != insertView) {//userview为空时直接返回
            // Info lines start to the right of the avatar plus the left margin, so a 48 px avatar
            // with an 8 px margin puts them at x 56.
            int startX;
            if (viewAvatar == null) {
                startX = 0;
            } else {
                startX = viewAvatar.getMeasuredWidth() + UserInfoGroupView.sMarginLeft;
            }
            //计算用户信息总高度(列表宽度)
            HeightInfo calLineHeightInfo = calUserInfoViewHeight(startX, ableWidth, pointMap, userViewMap);
            int height = calLineHeightInfo.getHeight();
            int lineCount = calLineHeightInfo.getLineCount();
            if (insertView != null) {//需要插入第三方View，计算总高度
                // An insert view wider than the room beside the avatar is re-measured to exactly
                // that room, keeping its height.
                if (insertView.getMeasuredWidth() > ableWidth - startX) {
                    insertView.measure(View.MeasureSpec.makeMeasureSpec(ableWidth - startX, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(insertView.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
                }
                // The insert view sits below the text with a top margin, or on its own without
                // one, and counts as one more line.
                if (height != 0) {
                    height += insertView.getMeasuredHeight() + UserInfoGroupView.sMarginTop;
                } else {
                    height += insertView.getMeasuredHeight();
                }
                lineCount++;
            }
            // 头像与文字行数对齐处理
            int avatarHeight = 0;
            if (viewAvatar != null) {
                avatarHeight = viewAvatar.getMeasuredHeight();
            }

            // The offsets are computed from the text height; the final height is the larger of the
            // avatar and text heights.
            int[] startYs = getStartYs(lineCount, avatarHeight, height, MAX_LINE);
            calLineHeightInfo.setLineCount(lineCount);
            calLineHeightInfo.setAvatarY(startYs[AVATAR_LINE_NUM]);
            calLineHeightInfo.setUserInfoY(startYs[START_LINE_NUM]);
            if (avatarHeight > height) {
                calLineHeightInfo.setHeight(avatarHeight);
            } else {
                calLineHeightInfo.setHeight(height);
            }
            return calLineHeightInfo;
        } else {
            // With no lines and no insert view, a fresh HeightInfo is returned and pointMap stays
            // empty.
            return retInfo;
        }
    }

    /**
     * 根据用户信息list计算信息总高度
     *
     * @param startX 从x坐标的那部分开始算
     * @param ableWidth ViewGroup最大宽度
     * @param pointMap 各个userInfo的位置信息
     * @param userViewMap2 包含各个IParticle
     * @return HeightInfo 列表总高度，行数
     */
    private static HeightInfo calUserInfoViewHeight(int startX, int ableWidth, Map<Integer, Point> pointMap, Map<Integer, List<IParticle>> userViewMap2) {
        pointMap.clear();
        HeightInfo retInfo = new HeightInfo();
        if (!userViewMap2.isEmpty()) {
            // Keys 1 to size are visited; when the avatar's key 0 is counted in size, the last key
            // is absent and skipped. Each line starts at the running height, which calLineHeight
            // returns as that line's bottom plus sMarginTop.
            for(int j = START_LINE_NUM; j < userViewMap2.size() + 1; j++){//从第一行开始遍历
                int i = 0;

                List<IParticle> viewList = userViewMap2.get(j);
                if(viewList!=null && !viewList.isEmpty()){
                    retInfo.setLineCount(retInfo.getLineCount() + 1);
                    retInfo = calLineHeight(viewList, pointMap, i, startX, retInfo.getHeight(), ableWidth, retInfo.getLineCount());
                }
            }

            if (retInfo.getHeight() > 0) {
                retInfo.setHeight(retInfo.getHeight() - UserInfoGroupView.sMarginTop);
            }
        }

        return retInfo;
    }

    /**
     * 计算每行userInfo的view位置信息，并返回行高度，行数
     *
     * @param lineList 需要转化为行的IParticle
     * @param coordinateMap 位置信息map
     * @param i 需要绘制的IParticle起始位置
     * @param startX 从x坐标的那部分开始算
     * @param startY   userinfo的起始点y坐标
     * @param ableWidth ViewGroup的最大宽度
     * @param totalLine 当前第几行
     * @return  当前行的HeightInfo行高度，行数
     */
    static HeightInfo calLineHeight(List<IParticle> lineList, Map<Integer, Point> coordinateMap, int i, int startX, int startY, int ableWidth, int totalLine) {
        HeightInfo retInfo = new HeightInfo();//行信息

        if (lineList == null || lineList.size() == 0) {
            return retInfo;
        }
        boolean isFirstView = true;
        // Places particles from index i left to right while the next one fits in the remaining
        // width.
        int x = startX;
        float lastWidth = ableWidth - x;
        float nextViewWidth = lineList.get(i).getView().getMeasuredWidth();
        int maxViewHeight = lineList.get(i).getView().getMeasuredHeight();
        for (; lastWidth >= nextViewWidth && i < lineList.size(); i++) {
            // A MUL_TEXT particle is limited to the remaining width, and its height is read again.
            if ("MUL_TEXT".equals(lineList.get(i).getDbUserInfoType())) {
                UserInfoGroupDagger.instance.getUserInfoGroupCmp().getILog().w(TAG, "overflow iParticle is not allow in UserInfoGroupView");
                lineList.get(i).setMaxWidth(lastWidth);
                maxViewHeight = lineList.get(i).getView().getMeasuredHeight();
            }

            isFirstView = false;
            IParticle view = lineList.get(i);
            coordinateMap.put(view.getView().getId(), new Point(x, startY));
            x += view.getView().getMeasuredWidth();

            if (i + 1 < lineList.size()) {//如果不是最后一个，加上间隔
                // The gap depends on both neighbours' types and comes from ViewUtil; none is added
                // after the last particle.
                x += ViewUtil.getUserInfoMargin(view.getView().getContext(), view, lineList.get(i + 1));
            }

            lastWidth = ableWidth - x;
            maxViewHeight = Math.max(view.getView().getMeasuredHeight(), maxViewHeight);//获取最大高度

            if(i < lineList.size()-1){//如果不为最后一个，继续取下一项的宽度
                IParticle nextView = lineList.get(i + 1);
                nextViewWidth = nextView.getView().getMeasuredWidth();
            }else{
                nextViewWidth = 0;
            }
        }

        // If even the first particle does not fit, it is placed anyway, limited to the remaining
        // width, and the line counts as full.
        if (isFirstView) {//第一个就太长，直接转为多行
            IParticle view = lineList.get(i);
            coordinateMap.put(view.getView().getId(), new Point(x, startY));
            view.setMaxWidth(lastWidth);
            lastWidth = 0;
            i++;
            maxViewHeight = Math.max(view.getView().getMeasuredHeight(), maxViewHeight);//获取最大高度
        }

        // Wrap example: width 200 with three 80 px particles and 8 px gaps; the first two end at x
        // 176, leaving 24, so the third lands here.
        if (i < lineList.size()) {//此行还装不下，需要画在下一行
            IParticle lastView = lineList.get(i);
            boolean lastAuto = false;
            int nextLineStartCursor = 0;
            IParticle nextLineStartView = lastView;
            // The next line starts at the first auto particle at or after the cursor; any
            // particles before it get no point.
            for (int j = i; j < lineList.size(); j++) {
                IParticle newView = lineList.get(j);
                if (newView.isAuto()) {
                    lastAuto = true;
                    nextLineStartCursor = j;
                    nextLineStartView = newView;
                    break;
                }
            }

            if (lastAuto) {
                // Below MAX_LINE the rest recurses onto a line one row height plus sMarginTop
                // lower, and the deeper call's HeightInfo is returned.
                if (totalLine < MAX_LINE) {//小于最大值时，递归
                    retInfo = calLineHeight(lineList, coordinateMap, nextLineStartCursor, startX, startY + maxViewHeight + UserInfoGroupView.sMarginTop, ableWidth, totalLine + 1);
                } else { //最大行后，直接加宽
                    // On the last line, the particle at the cursor is squeezed into the remaining
                    // width and placed only if its measured width is still positive; particles
                    // after it get no point.
                    lastView.setMaxWidth(lastWidth);
                    if (lastView.getView().getMeasuredWidth() > 0) {//最后一个加上，不管最后一个是不是自动
                        coordinateMap.put(lastView.getView().getId(), new Point(x, startY));
                        maxViewHeight = Math.max(nextLineStartView.getView().getMeasuredHeight(), maxViewHeight);
                    }
                    retInfo.setHeightLineCount(UserInfoGroupView.sMarginTop + startY + maxViewHeight, totalLine);
                }
            } else {
                // With no auto particle left, the same squeeze-and-place applies on any line.
                lastView.setMaxWidth(lastWidth);
                if (lastView.getView().getMeasuredWidth() > 0) {//最后一个加上，不管最后一个是不是自动
                    coordinateMap.put(lastView.getView().getId(), new Point(x, startY));
                    maxViewHeight = Math.max(nextLineStartView.getView().getMeasuredHeight(), maxViewHeight);
                }
                retInfo.setHeightLineCount(UserInfoGroupView.sMarginTop + startY + maxViewHeight, totalLine);
            }
        } else {
            // The height returned is this line's bottom plus sMarginTop, which is where a
            // following line would start.
            retInfo.setHeightLineCount(UserInfoGroupView.sMarginTop + startY + maxViewHeight, totalLine);
        }

        return retInfo;
    }
}
