/*
 * Collection "add" slot shown in the collection grid: it renders a bundled add icon and, when
 * clicked, logs the action and opens the collection management page through AppFactory's page
 * router.
 */
package com.nd.android.sdp.im.common.emotion.library.bean;

import android.content.Context;
import android.util.Log;

import com.nd.android.sdp.im.common.emotion.library.R;
import com.nd.android.sdp.im.common.emotion.library.view.IInputView;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

/**
 *
 * 收藏表情添加数据模型
 *
 */
public class CollectionAddEmotion extends Emotion {

    protected CollectionAddEmotion() {
        super(null, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getThumbFileName() {
        return "drawable://" + R.drawable.emotion_view_collection_add_normal;
    }

    @Override
    public void click(Context pContext, IInputView pInputView) {
        Log.e("Component Log", "跳转收藏表情管理页面");
        AppFactory.instance().goPage(pContext, "cmp://com.nd.social.emotionmall/emotionmall_collection_page");
    }
}
