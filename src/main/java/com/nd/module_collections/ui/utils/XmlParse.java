/*
 * Parses rich-text HTML whose content sits inside a div, extracting its text and the attributes of
 * each img tag. decode runs realDecode inside an RxJava Observable composed with
 * RxUtil.applySchedulers and reports the outcome through ParseCallback. realDecode walks the first
 * div's children recursively via parse. parse appends text to a builder, inserts <br/> around
 * images in the Jsoup tree and records each image as a Content in imageList. imageList is cleared
 * at the start of each decode and handed to onSuccess; destroy unsubscribes the tracked
 * subscriptions and clears it.
 */
package com.nd.module_collections.ui.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Log;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.module_collections.sdk.bean.Content;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * @Description 富文本解析
 *<p>
 * <img src=""
 * mime=""
 * size=""
 * md5=""
 * alt=""
 * width=""
 * height="">
 * <img/>
 * </P>
 */
public class XmlParse {

    private static final String TAG = "XmlParse";

    public static final String TAG_IMG = "img";
    public static final String TAG_DIV = "div";

    public static final String ATTRIBUTE_SRC        = "src";
    public static final String ATTRIBUTE_MD5        = "md5";
    public static final String ATTRIBUTE_MIME       = "mime";
    public static final String ATTRIBUTE_ALT        = "alt";
    public static final String ATTRIBUTE_SIZE       = "size";
    public static final String ATTRIBUTE_WIDTH      = "width";
    public static final String ATTRIBUTE_HEIGHT     = "height";

    private final int mLinkColor;
    private CountDownLatch      mCountDownLatch;
    private Context             mContext;
    /**
     * Filled by parseImageContent during realDecode in document order; this same list object is
     * passed to ParseCallback.onSuccess.
     */
    private List<Content>       imageList                   = new ArrayList<>();

    private CompositeSubscription mCompositeSubscription;

    public interface ParseCallback{
        void onSuccess(@NonNull String content, @NonNull List<Content> imageList);
        void onError(@NonNull Throwable e);
    }

    public XmlParse(@NonNull Context context){
        mContext = context;
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
        mLinkColor = mContext.getResources().getColor(R.color.collections_link_num_color);
    }

    /**
     * 解析富文本
     * @param text 原始文本
     * @param escapeTag true:返回提取出的纯文本  false:返回处理后的html
     * @param callback 执行回调
     */
    public void decode(@NonNull final String text,final boolean escapeTag, final ParseCallback callback){

        Subscription subscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // parseImageContent only appends, so the list is cleared first to drop images from
                // a previous decode.
                imageList.clear();
                String decode = realDecode(text, escapeTag);
                // realDecode yields an empty string when text is empty, mContext is null or the
                // HTML has no div.
                if(TextUtils.isEmpty(decode)){
                    subscriber.onError(new Throwable("realDecode失败,原始html为" + text + "decode 为" + decode));
                }
                subscriber.onNext(decode);
            }
        }).compose(RxUtil.<String>applySchedulers()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if(callback != null){
                    callback.onError(e);
                }
            }

            @Override
            public void onNext(String s) {
                if(callback != null){
                    callback.onSuccess(s, imageList);
                }
            }
        });

        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
        // Tracked here so destroy can pass it to RxUtil.unsubscribeIfNotNull.
        mCompositeSubscription.add(subscription);
    }


    @WorkerThread
    private String realDecode(String text, boolean escapeTag) {
        String result = "";
        if(TextUtils.isEmpty(text) || mContext == null){
            return result;
        }

        Document document = Jsoup.parse(text);
        // Only the first div is walked; text in later divs or outside the div does not reach the
        // plain-text result.
        Element div = document.getElementsByTag("div").first();
        if(div == null){
            return result;
        }

        //整个html内嵌在<div></div>里
       StringBuilder stringBuilder = new StringBuilder();
        // The div's own text is appended in full before any child, so for <div>A<p>B</p>C</div>
        // the text of A and C comes before B.
        stringBuilder.append(div.ownText());
        Elements children = div.children();
        for(Element element : children){
            parse(element, stringBuilder);
        }

        if(escapeTag){
            result = stringBuilder.toString();
        }else{
            // document.toString includes the <br/> tags that addBrTag inserted while parse ran, so
            // parse must finish before this point; Jsoup also adds its html, head and body
            // wrapper.
            result = document.toString();
        }

        return result;
    }


    private void parse(Element element,StringBuilder stringBuilder){

        // hasText also counts text inside descendants, but only ownText is appended here;
        // descendants add their own text when the recursion reaches them.
        if(element.hasText()){
            String text = element.ownText();
            stringBuilder.append(text);
        }

        // An image adds the image label after any own text, gets line breaks around it in the tree
        // and is recorded in imageList.
        if(element.tagName().equals(TAG_IMG)){
            stringBuilder.append(mContext.getResources().getString(R.string.collections_rich_text_img_label));
            addBrTag(element);
            parseImageContent(element);
        }

        Elements children = element.children();
        for(Element child : children){
            parse(child, stringBuilder);
        }

    }
    /**
     * 如果前一个或者后一个节点不是br标签,就给它们前后加上br标签
     * @param element
     */
    private void addBrTag(Element element) {
        // Siblings are compared by element only, so text between an image and a neighbouring br
        // does not count; with no element sibling on a side, nothing is inserted there.
        Element preEle = element.previousElementSibling();
        if(preEle != null && !preEle.tagName().equals("br")){
            element.before("<br/>");
        }

        Element nextEle = element.nextElementSibling();
        if(nextEle != null && !nextEle.tagName().equals("br")){
            element.after("<br/>");
        }
    }

    private void parseImageContent(Element imgElement) {
        String src = imgElement.attr(ATTRIBUTE_SRC);
        String md5 = imgElement.attr(ATTRIBUTE_MD5);
        String mime = imgElement.attr(ATTRIBUTE_MIME);
        String alt = imgElement.attr(ATTRIBUTE_ALT);

        Content content = new Content();
        content.image = src;
        content.md5 = md5;
        content.mime = mime;
        content.alt = alt;

        // attr returns an empty string for a missing attribute, which makes parsing throw. Fields
        // are parsed in the order size, width, height, so a missing size leaves width and height
        // unparsed even when present, and those fields keep their defaults.
        try{
            String size = imgElement.attr(ATTRIBUTE_SIZE);
            String width = imgElement.attr(ATTRIBUTE_WIDTH);
            String height = imgElement.attr(ATTRIBUTE_HEIGHT);
            content.size = Long.parseLong(size);
            content.width = Integer.parseInt(width);
            content.height = Integer.parseInt(height);
        }catch (NumberFormatException e){
            Log.w(TAG, "img标签未带width或height或size属性,默认设置0" , e);
        }
        imageList.add(content);
    }

    /**
     * 根据dentry id获取真实的下载地址
     */
    private void downloadImgUrl(final int index, final Element imgElement){
        // Looks up the URL for the src value via CsUrlUtils on a new thread and writes it back
        // into the element's src attribute; Schedulers.immediate keeps onNext on that same thread.
        Subscription subscribe = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String dentryId = imgElement.attr(ATTRIBUTE_SRC);

                String imageNormalUrl = CsUrlUtils.getImageNormalUrl(dentryId);
                subscriber.onNext(imageNormalUrl);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.immediate())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        mCountDownLatch.countDown();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {
                        imgElement.attr(ATTRIBUTE_SRC, s);
                    }
                });
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
        mCompositeSubscription.add(subscribe);
    }


    /**
     * Unsubscribes tracked work and empties imageList, which is also the list object given to
     * earlier onSuccess calls.
     */
    public void destroy(){
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
        imageList.clear();
    }

}
