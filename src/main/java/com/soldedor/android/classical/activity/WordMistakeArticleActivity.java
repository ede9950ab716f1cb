/*
 * Shows one article from passed-in title and body text, chosen via launch and read back in
 * onCreateInit. The body goes to one of two text views depending on its markers. Content that
 * holds both the "${ref_path}" placeholder and an "<img" tag is shown as HTML with line breaks as
 * "<br />". All other content goes to the aligned text view with "\n" breaks. The back control
 * finishes the activity.
 */
package com.soldedor.android.classical.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.base.DictWrapActivity;
import com.soldedor.android.classical.view.AlignTextView;
import com.soldedor.android.classical.view.HTMLViewForImg;
import com.nd.dictionary.module.DictionaryComponent;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 易错辨析 -- 详解界面
 */
public class WordMistakeArticleActivity extends DictWrapActivity {

    /**
     * Extra keys shared by launch, which writes them, and onCreateInit, which reads them; renaming
     * one side alone makes the read return null.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_CONTENT = "content";
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_explanation_html)
    HTMLViewForImg mTvHtml;
    @BindView(R.id.tv_explanation_align)
    AlignTextView mTvAlign;

    public WordMistakeArticleActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Callers pass raw content; the line-break conversion and paragraph indent are applied only at
     * display time in onCreateInit.
     */
    public static void launch(Context context, String title, String content) {
        Intent intent = new Intent(context, WordMistakeArticleActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_CONTENT, content);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_word_mistake_article;
    }

    @OnClick(R.id.rl_back)
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first for every click; only the back control finishes this screen.
        if (v.getId() == R.id.rl_back) {
            finish();
        }
    }

    @Override
    protected void onCreateInit(Bundle savedInstanceState) {
        super.onCreateInit(savedInstanceState);
        String title = getIntent().getStringExtra(KEY_TITLE);
        String content = getIntent().getStringExtra(KEY_CONTENT);
        mTvTitle.setText(title);

        mTvHtml.setTypeface(DictionaryComponent.typeFaceFzXssk);
        mTvAlign.setTypeface(DictionaryComponent.typeFaceFzXssk);

        // Both markers are needed for the HTML path: "a<img src='${ref_path}x'>" goes to mTvHtml,
        // while "a<img src='x'>" without the placeholder goes to mTvAlign.
        if (!TextUtils.isEmpty(content) && content.contains("${ref_path}") && content.contains("<img")) {
            mTvHtml.setVisibility(View.VISIBLE);
            mTvAlign.setVisibility(View.GONE);
            // Each CRLF becomes a break plus two ideographic spaces, so every later paragraph is
            // indented like the first one, which gets its prefix on the next line.
            content = content.replace("\r\n", "<br />　　");
            mTvHtml.setContentText("　　" + content);
        } else {
            mTvHtml.setVisibility(View.GONE);
            mTvAlign.setVisibility(View.VISIBLE);
            // Null content reaches this branch because isEmpty fails the condition above, so it is
            // turned into an empty string; only "\r\n" pairs are converted, and a lone "\n" stays
            // as it is.
            content = content == null ? "" : content.replace("\r\n", "\n　　");
            mTvAlign.setText("　　" + content);
        }
    }
}
