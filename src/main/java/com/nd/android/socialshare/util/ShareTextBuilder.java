/*
 * Composes a share text of the form 【title】content URL within a weighted budget of 140 units,
 * where measureText counts characters in the 0–255 range as half a unit and all others as one.
 * buildShareText first reserves room for the URL, then fits the bracketed title, then fills the
 * remaining budget with content, truncating with "..." where needed. If nothing else fits, the
 * bare URL is the result.
 */
package com.nd.android.socialshare.util;

import android.text.TextUtils;

import com.nd.android.socialshare.ShareObject;
import com.nd.sdp.imapp.fix.Hack;

public class ShareTextBuilder {

    public ShareTextBuilder() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Result of measureText: the weight of the whole string, whether it exceeded the budget, and
     * the index just before the character that crossed it.
     */
    public static class MeasureResult{
        /**
         * Weight of one character in the 0–255 range; every other character weighs 1.
         */
        final static float coff = (float) 0.5;

        public boolean truncated = false;
        public int cutIndex = 0;
        public float width = 0;

        public MeasureResult() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * 根据指定的长度，测量字符串的截断位置
     * 这里采用 英文半角  2 ， 全角 4 的单位长度
     * 然后/4 作为 1 的单位长度
     *
     * @param str String 字段串内容
     * @param max float 最大长度
     * @return MeasureResult 测量结果
     */
    public static MeasureResult measureText(String str, float max) {
        // Empty input or a budget of 0.5 or less returns null, and each caller in buildShareText
        // treats null as skipping that part.
        if (TextUtils.isEmpty(str) || max <= 0.5) {
            return null;
        }

        MeasureResult measureResult = new MeasureResult();
        final int count = str.length();

        // Walks UTF-16 indexes, so a supplementary character is visited twice, once at each
        // surrogate half, and weighs 2.
        for (int i = 0; i < count; i++) {
            int value = Character.codePointAt(str, i);
            if (value >= 0 && value <= 255) {
                measureResult.width += MeasureResult.coff;
            } else {
                measureResult.width += 1;
            }

            // Example: "abcd" with max 1.0 accumulates 0.5, 1.0, 1.5, 2.0. The budget is crossed
            // at i=2, so cutIndex is 1 and truncated is true, while width still ends at 2.0.
            if (measureResult.width > max && measureResult.cutIndex == 0) {
                measureResult.truncated = true;
                measureResult.cutIndex = i - 1;
            }
        }
        return measureResult;
    }

    /**
     * 生成要分享的文本信息
     * 格式:【标题】内容 链接地址
     *
     * @param shareObject 要分享的信息
     * @return 分享文本
     */
    public static String buildShareText(ShareObject shareObject) {
        final int MAX_TEXT_LEN = 140;
        if (shareObject == null) {
            return "";
        } else if (TextUtils.isEmpty(shareObject.getTitle())
                && TextUtils.isEmpty(shareObject.getContent())
                && TextUtils.isEmpty(shareObject.getTargetUrl())) {
            return "";
        }

        final StringBuffer result = new StringBuffer();
        if ((!TextUtils.isEmpty(shareObject.getTitle()) || !TextUtils.isEmpty(shareObject.getContent()))
                || TextUtils.isEmpty(shareObject.getTargetUrl())) {
            // The budget for title and content starts at 140 and shrinks by the URL's weight plus
            // half a unit for the separating space. Example: a 100-character ASCII URL weighs 50,
            // leaving 140 - 50 - 0.5 = 89.5.
            float restTextLen = MAX_TEXT_LEN;
            float maxTextLen = MAX_TEXT_LEN;

            String targetUrl = shareObject.getTargetUrl();
            final String urlSuffix = TextUtils.isEmpty(targetUrl) ? "" : " " + targetUrl;
            if (!TextUtils.isEmpty(targetUrl)){
                MeasureResult r = measureText(targetUrl, MAX_TEXT_LEN);
                if (r != null){

                    //如果链接地址就已经超长，标题就不展示了，否则计算标题的剩余长度
                    if (r.width >= (MAX_TEXT_LEN - MeasureResult.coff)){
                        restTextLen = 0;
                    } else {
                        restTextLen = MAX_TEXT_LEN - r.width -MeasureResult.coff;
                    }
                }
            }

            if (restTextLen > 0) {
                // The title is measured with its brackets and a trailing "..." to test whether the
                // bracketed form leaves room for content; maxTextLen keeps the budget from before
                // this subtraction.
                final String title = "【" + (shareObject.getTitle() == null ? "" : shareObject.getTitle()) + "】" + "...";
                MeasureResult r = measureText(title, restTextLen);
                if (r != null) {
                    maxTextLen = restTextLen;
                    restTextLen -= r.width;

                    // When the bracketed title does not fit, the title is emitted without brackets
                    // or content and followed by the URL. If the title alone also exceeds the
                    // budget, it is cut after r2.cutIndex.
                    if (restTextLen <= 0) { //超长，截断

                        final MeasureResult r2 = measureText(shareObject.getTitle(), maxTextLen);
                        if (r2 != null){
                            restTextLen = maxTextLen - r2.width;

                            if (restTextLen >= 0) {
                                result.append(shareObject.getTitle()).append(urlSuffix);
                            } else {
                                try {
                                    result.append(shareObject.getTitle().substring(0, r2.cutIndex + 1))
                                            .append(urlSuffix);
                                } catch (IndexOutOfBoundsException e){
                                    e.printStackTrace();
                                }
                            }
                        }

                    } else {
                        result.append("【" + (shareObject.getTitle() == null ? "" : shareObject.getTitle()) + "】");

                        //测量内容
                        final MeasureResult r3 = measureText(shareObject.getContent(), restTextLen);
                        if (r3 != null){
                            restTextLen = restTextLen - r3.width;
                            if (restTextLen >= 0) {
                                result.append(shareObject.getContent());
                            } else {
                                try {
                                    result.append(shareObject.getContent().substring(0, r3.cutIndex + 1)).append(
                                            "...");
                                } catch (IndexOutOfBoundsException e){
                                    e.printStackTrace();
                                }
                            }
                        }

                        result.append(urlSuffix);
                    }
                }
            }

            // Fallback when nothing was appended, for example when the URL alone used the whole
            // budget: the bare target URL becomes the text.
            if (TextUtils.isEmpty(result)){
                result.append(shareObject.getTargetUrl());
            }
        } else {
            // With only a URL set, it is returned as is, regardless of its length.
            result.append(shareObject.getTargetUrl());
        }

        return result.toString();
    }
}
