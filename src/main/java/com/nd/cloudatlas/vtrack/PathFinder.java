/*
 * Finds views in a live hierarchy that match a list of PathElement steps, passing each match to an
 * Accumulator. The given root is taken as the match for the first element without checking it.
 * Each later element is tested against the children of the views matched so far, by class name,
 * view id and index among same-class siblings, recursing depth-first. An IntStack holds one
 * sibling counter per recursion level, allocated on entry and freed on exit. Because those
 * counters belong to the instance, one PathFinder serves one search at a time.
 */
package com.nd.cloudatlas.vtrack;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.nd.cloudatlas.data.vtrack.PathElement;
import com.nd.cloudatlas.vtrack.util.IntStack;
import com.nd.cloudatlas.vtrack.util.VTrackLog;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/***
 * vtrack路径查找器
 */
public class PathFinder {

    private static final String LOGTAG = PathFinder.class.getSimpleName();

    private final IntStack mIndexStack;

    public PathFinder() {
        mIndexStack = new IntStack();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 查找树中匹配pathElementList的元素
     *
     * @param givenRootView
     * @param path
     * @param accumulator
     */
    public void findTargetsInRoot(View givenRootView, List<PathElement> path, Accumulator accumulator) {
        // An empty path matches nothing. Otherwise the first element is dropped, because
        // givenRootView stands for it.
        if (path.isEmpty()) {
            return;
        }

        // A full stack before the search begins means counters are still allocated, which this
        // code treats as another search in progress, so it gives up.
        if (mIndexStack.full()) {
            VTrackLog.e(LOGTAG,  "There appears to be a concurrency issue in the pathfinding code. Path will not be matched.");
            return;
        }

        final List<PathElement> childPath = path.subList(1, path.size());
        findTargetsInMatchedView(givenRootView, childPath, accumulator);
    }

    /**
     * @param alreadyMatched 已经匹配过的元素
     * @param remainingPath 需要进一步验证的路径
     * @param accumulator 匹配的view保存对象
     */
    private void findTargetsInMatchedView(View alreadyMatched, List<PathElement> remainingPath, Accumulator accumulator) {
        if (remainingPath.isEmpty()) {
            // The path is used up, so the current view is a match.
            accumulator.accumulate(alreadyMatched);
        } else {
            // Path elements remain, but a view that is not a ViewGroup has no children to test
            // them against.
            if (!(alreadyMatched instanceof ViewGroup)) {
                VTrackLog.e(LOGTAG,  "path is invalid, will not match");
                return;
            }

            if (mIndexStack.full()) {
                VTrackLog.e(LOGTAG,  "Path is too deep, will not match");
                return;
            }

            final ViewGroup parent = (ViewGroup) alreadyMatched;
            final PathElement matchElement = remainingPath.get(0);
            final List<PathElement> nextPath = remainingPath.subList(1, remainingPath.size());
            final int childCount = parent.getChildCount();
            // One counter for this level counts children that pass the class test. It is freed
            // after the loop, so the stack depth follows the recursion depth.
            final int indexKey = mIndexStack.alloc();
            for (int i = 0; i < childCount; i++) {
                final View givenChild = parent.getChildAt(i);
                final View child = findPrefixedMatch(matchElement, givenChild,indexKey);
                if (null != child) {
                    // Recursion happens before later siblings are examined, so matches reach the
                    // accumulator in depth-first order.
                    findTargetsInMatchedView(child, nextPath, accumulator);
                }

                // Since we have hierarchical adapter views, it's possible that one index might
                // appear more than once when traversing the view structure.
                if (matchElement.index >= 0 && matchElement.index < mIndexStack.read(indexKey)) {
                    // For example, with index 1, the counter becomes 2 after the second
                    // class-matching child, and 1 < 2 stops the scan. With index -1 every child is
                    // checked.
                    break;
                }
            }
            mIndexStack.free();
        }

    }


    private View findPrefixedMatch(PathElement findElement, View subject, int indexKey) {
        // The counter is read before the increment below, so subject is compared with the number
        // of class-matching siblings that came before it.
        final int currentIndex = mIndexStack.read(indexKey);


        View result = null;
        boolean matchClassName = matchClassName(subject, findElement.viewClassName);
        if (matchClassName) {
            // The counter grows for every class match, even when the id or index test then fails.
            // This counts the same way getChildIndex does, so recorded and looked-up indices
            // agree.
            mIndexStack.increment(indexKey);
            boolean matchViewId = matchViewId(subject, findElement.viewId);
            // A value of -1 for index or viewId acts as a wildcard, as a null class name does in
            // matchClassName.
            boolean matchIndex = findElement.index == -1||findElement.index == currentIndex;

            if (matchViewId&&matchIndex) {
                result = subject;
            }
        }
        return result;
    }

    /**
     * 判断一个对象是否实现了给定的类名
     *
     * @param o             Object
     * @param fullClassName String
     */
    public static boolean hasClassName(Object o, String fullClassName) {
        Class<?> klass = o.getClass();
        // Any ViewGroup whose canonical name ends in DecorView matches any wanted name that also
        // ends in DecorView, whatever the exact class.
        if (o instanceof ViewGroup && klass.getCanonicalName() != null && klass.getCanonicalName().endsWith("DecorView")) {
            return fullClassName != null && fullClassName.endsWith("DecorView");
        } else {
            // Only the superclass chain up to Object is compared, not interfaces. A LinearLayout
            // subclass therefore matches "android.widget.LinearLayout", and classes with a null
            // canonical name never match themselves.
            while (klass != Object.class) {
                if (klass.getCanonicalName() != null && klass.getCanonicalName().equals(fullClassName)) {
                    return true;
                }
                klass = klass.getSuperclass();
            }
            return false;
        }
    }


    private static boolean matchClassName(Object o, String matchClassName) {
        return null == matchClassName || hasClassName(o, matchClassName);
    }

    private static boolean matchViewId(View view, int matchViewId) {
        return matchViewId == -1 || matchViewId == view.getId();
    }

    private static boolean matchViewDesc(View view, String matchViewDesc) {
        final CharSequence description = view.getContentDescription();
        return null == matchViewDesc || matchViewDesc.equals(description);
    }

    private static boolean matchViewTag(View view, Object matchViewTag) {
        if (null == matchViewTag) {
            return true;
        }

        final String matchViewTagString;

        final Object tagObject = view.getTag();

        matchViewTagString = matchViewTag.toString();

        if (matchViewTagString == null) {
            return true;
        }

        return tagObject != null && matchViewTagString.equals(view.getTag().toString());
    }

    /**
     * 获取view在父元素中的位置,此位置由于adapter view会动态生成一些view,这样编号在不同时刻会错乱
     * 仅供部分场合使用
     * 1.弹出窗中的列表点击位置识别
     * 2.viewPage 位置信息比较固定,可以使用此算法来进行
     *
     * @param child 待查找的child
     * @return 如果没有找到则返回-1
     */
    public static int getChildIndex(View child) {
        // Counts the earlier siblings that pass hasClassName for the child's own class name. For
        // example, with children [TextView, ImageView, TextView], the second TextView gets 1, and
        // a Button would also count, since it extends TextView. The result is -1 when there is no
        // ViewGroup parent or the child's canonical name is null.
        int index = -1;

        ViewParent parent = child.getParent();
        if(parent != null && parent instanceof ViewGroup) {
            ViewGroup _parent = (ViewGroup) parent;
            int count = 0;

            String childClassName = child.getClass().getCanonicalName();


            for(int i=0;i<_parent.getChildCount();i++) {
                View brother = _parent.getChildAt(i);

                if(PathFinder.hasClassName(brother,childClassName)) {
                    if(brother == child) {
                        index = count;
                        break;
                    }
                    count++;
                }
            }
        }

        return index;
    }

}
