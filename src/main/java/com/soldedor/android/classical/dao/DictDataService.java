/*
 * Declares the data operations the app calls for lookup, browsing, bookmarks, textbooks,
 * activation and purchase, without fixing how they are carried out. Apart from getRefPath, each
 * method takes its inputs, then a CommandCallback last, and returns an RxJava Subscription.
 * Results come back through the callback's onSuccess or onFail, not through the return value, so
 * callers must handle both. Keeping the Subscription lets a caller unsubscribe, which in RxJava 1
 * stops further delivery to that subscriber. The interface holds no state and sets no order of
 * calls.
 */
package com.soldedor.android.classical.dao;

import com.soldedor.android.classical.dao.http.entity.ListCommonBean;
import com.soldedor.android.classical.dao.http.entity.TextBookInfo;
import com.soldedor.android.classical.dao.http.entity.TextbookChapterEntity;
import com.soldedor.android.classical.dao.http.entity.TextbookWordInfo;
import com.soldedor.android.classical.dao.http.entity.AppendixIllustrationEntity;
import com.soldedor.android.classical.dao.http.entity.BookmarkEntity;
import com.soldedor.android.classical.dao.http.entity.BookmarkListEntity;
import com.soldedor.android.classical.dao.http.entity.CandidateListEntity;
import com.soldedor.android.classical.dao.http.entity.CatalogListEntity;
import com.soldedor.android.classical.dao.http.entity.CrossSearchEntity;
import com.soldedor.android.classical.dao.http.entity.EmptyWordEntity;
import com.soldedor.android.classical.dao.http.entity.FavoriteBookmarkEntity;
import com.soldedor.android.classical.dao.http.entity.FuzzySearchEntity;
import com.soldedor.android.classical.dao.http.entity.ItemsArticleEntity;
import com.soldedor.android.classical.dao.http.entity.ItemsWmDiscriminateEntity;
import com.soldedor.android.classical.dao.http.entity.NewSearchWordEntity;
import com.soldedor.android.classical.dao.http.entity.OcrUrlEntity;
import com.soldedor.android.classical.dao.http.entity.PageEntity;
import com.soldedor.android.classical.dao.http.entity.PagesLettersEntity;
import com.soldedor.android.classical.dao.http.entity.PagesListEntity;
import com.soldedor.android.classical.dao.http.entity.SearchWordResultIndexEntity;
import com.soldedor.android.classical.dao.model.AboutPicInfo;
import com.soldedor.android.classical.dao.model.CheckAndActivate;
import com.soldedor.android.classical.dao.model.CheckBindInfo;
import com.soldedor.android.classical.dao.model.DeviceActivate;
import com.soldedor.android.classical.dao.model.DictPrice;
import com.soldedor.android.classical.dao.model.EduProducts;
import com.soldedor.android.classical.dao.model.HotWord;
import com.soldedor.android.classical.dao.model.LearnInfo;
import com.soldedor.android.classical.dao.model.LoginRecord;
import com.soldedor.android.classical.dao.model.OrderData;
import com.soldedor.android.classical.dao.model.RecommendEntity;
import com.soldedor.android.classical.dao.model.SearchWordResult;
import com.soldedor.android.classical.dao.model.ShareInfo;
import com.soldedor.android.classical.dao.model.offlinepackage.Hint;
import com.soldedor.android.classical.dao.model.word.Word;
import com.soldedor.android.classical.datastore.bean.IndexLevel3Model;
import com.soldedor.android.classical.datastore.bean.IndexLevelModel;
import com.soldedor.android.classical.datastore.bean.WordListModel;

import java.util.List;

import rx.Subscription;

/**
 * Paging differs between methods. getWordListByIndex and getFusionSearchResult take both a page
 * number and a page size, while getBookmarkList takes only a page number, so its page size is left
 * to the implementation. addBookmarkTask, deleteBookmarkTask and getFavoriteBookmark each take the
 * same int startPageIndex as their only input. getFuzzySearch, checkBindInfo and checkActivateCode
 * take a long timestamp supplied by the caller. getRefCatalog reports the same
 * ItemsWmDiscriminateEntity type as queryWordMistakeDiscriminate. getTextBookList and
 * getTextBooksViewLog both deliver ListCommonBean<TextBookInfo>.
 */
public interface DictDataService {

    /**
     * The only member that returns its result directly instead of through a callback and
     * Subscription, so the caller gets a String at once. How the result is derived from path is
     * left to the implementation.
     */
    String getRefPath(String path);

    /**
     * 查询易混字词辨析
     */
    Subscription queryWordMistakeDiscriminate(CommandCallback<ItemsWmDiscriminateEntity> callback);

    /**
     * 检索(新检索)
     */
    Subscription querySearchWord(String word, CommandCallback<NewSearchWordEntity> callback);

    /**
     * 根据级别取得目录字词集（查汉语字典索引层级）
     */
    Subscription getIndexLevel(String indexStr, CommandCallback<IndexLevelModel> callback);

    /**
     * 根据索引分页取得目录字词列表
     */
    Subscription getWordListByIndex(String indexStr, int pageNo, int pageSize, CommandCallback<WordListModel> callback);


    /**
     * 根据索引及级别取得目录级别目录（标识）
     */
    Subscription getWordListByIndexAndDepth(String id, String isDpcode, String isKey, CommandCallback<IndexLevel3Model> callback);

    /**
     * 查询推荐框（模糊检索）
     */
    Subscription getFuzzySearch(String word, long timestamp, CommandCallback<FuzzySearchEntity> callback);

    /**
     * 接口说明 根据文章页码检索汉语字典(页码检索字典原文)
     */
    Subscription getPagesDetail(int volCode, String pageCode, long articleCode, String searchWord, int searchKind, CommandCallback<PageEntity> callback);


    /**
     * 接口说明 根据文章页码检索汉语字典(页码检索字典原文)(用于pdf书籍)
     */
    Subscription getPdfPagesDetail(String articleCode, String type, CommandCallback<PageEntity> callback);

    /**
     * 接口说明 检索页码目录
     */
    Subscription getPagesList(int volCode, int articleCode, String groupTag, CommandCallback<PagesListEntity> callback);

    /***
     * 接口说明 查询分组数据
     */
    Subscription getPagesLetters(int volCode, int articleCode, String groupTag, CommandCallback<PagesLettersEntity> callback);

    /***
     * 多功能检索
     */
    Subscription getFusionSearchResult(String groupTag, int page_no, int page_size, CommandCallback<SearchWordResult> callback);


    /**
     * param word 知识条目
     */
    Subscription getLearnInfo(String word, int detailSearchKind, int searchWordIndex, CommandCallback<LearnInfo> callback);

    /**
     * 异形字
     */
    Subscription getCandidateList(String initKind, CommandCallback<CandidateListEntity> callback);

    /**
     * PDF和手写图片插图
     */
    Subscription queryAppendix(CommandCallback<AppendixIllustrationEntity> callback);

    /***
     * 条目检索
     */
    Subscription getWordDetail(String indexLevel3Key, CommandCallback<Word> callback);

    /**
     * 取得交叉检索信息
     */
    Subscription getCrossSearch(String key, CommandCallback<CrossSearchEntity> callback);

    /**
     * 设置登录记录
     */
    Subscription setLoginRecord(String key, CommandCallback<LoginRecord> callback);

    /**
     * 通过图片搜索结果获得对应OCR识别内容
     */
    Subscription getOcrUrl(String imgPath, String keyUrl, CommandCallback<OcrUrlEntity> callback);

    /**
     * 添加收藏夹
     */
    Subscription addBookmarkTask(int startPageIndex, CommandCallback<BookmarkEntity> callback);

    /**
     * 删除收藏夹
     */
    Subscription deleteBookmarkTask(int startPageIndex, CommandCallback<BookmarkEntity> callback);


    /**
     * 获得收藏夹列表
     */
    Subscription getBookmarkList(int dict_id, int page_no, CommandCallback<BookmarkListEntity> callback);

    /**
     * 获取收藏夹单个单元
     */
    Subscription getFavoriteBookmark(int startPageIndex, CommandCallback<FavoriteBookmarkEntity> callback);

    /**
     * 单元引用
     */
    Subscription getRefCatalog(int refPageIndex, CommandCallback<ItemsWmDiscriminateEntity> callback);

    /**
     * 提示词（首页中的热词）
     */
    Subscription queryHint(CommandCallback<List<Hint>> callback);

    /**
     * 获取首页热点知识以及冷知识
     */
    Subscription queryArticle(CommandCallback<ItemsArticleEntity> callback);

    /**
     * 获取热词列表
     */
    Subscription queryHotWords(CommandCallback<List<HotWord>> callback);

    /**
     * 检索汉语字典目录
     */
    Subscription getCatalogsList(CommandCallback<CatalogListEntity> callback);

    /**
     * 随机异体字
     */
    Subscription queryEmptyWord(CommandCallback<List<EmptyWordEntity.Character>> callback);

    /**
     * 查询书籍详细信息(用于获取定价信息)
     */
    Subscription getDictPrice(int dictCode, CommandCallback<DictPrice> callback);

    /**
     * 分享书籍详细信息
     */
    Subscription getShareInfo(CommandCallback<ShareInfo> callback);

    /**
     * 通过ocr识别获取搜索关键词
     */
    Subscription querySearchWordIndex(String key, CommandCallback<SearchWordResultIndexEntity> callback);

    /**
     * 关于界面背景图片获取
     */
    Subscription getAboutPicInfo(CommandCallback<AboutPicInfo> callback);

    /**
     * 绑定书籍信息获取
     */
    Subscription checkBindInfo(String deviceUkey, long timeStamp, CommandCallback<CheckBindInfo> callback);

    /**
     * 判断激活码是否正确
     */
    Subscription checkActivateCode(String activateCode, String deviceId, long timestamp, CommandCallback<DeviceActivate> callback);

    /**
     * Takes the whole order as one OrderData object and reports the outcome as a plain String
     * through the callback. The interface puts no format on that string.
     */
    Subscription createOrder(OrderData orderData, CommandCallback<String> callback);

    /**
     * Needs no input besides the callback, so anything the request depends on must come from the
     * implementation.
     */
    Subscription getEduProductsInfo(CommandCallback<EduProducts> callback);

    /**
     * Like getEduProductsInfo, takes only a callback. The result type it hands to onSuccess is
     * RecommendEntity.
     */
    Subscription getDailyRecommend(CommandCallback<RecommendEntity> callback);

    /**
     * checkActivateCode is given an activation code, a device id and a timestamp, but this method
     * takes no input at all. Any code or device details it needs must therefore come from the
     * implementation. Its result is a CheckAndActivate.
     */
    Subscription checkAndActivate(CommandCallback<CheckAndActivate> callback);

    /**
     * The textbooks of a type and grade.
     */
    Subscription getTextBookList(String type, String grade, CommandCallback<ListCommonBean<TextBookInfo>> callback);

    /**
     * The textbooks this device opened last.
     */
    Subscription getTextBooksViewLog(CommandCallback<ListCommonBean<TextBookInfo>> callback);

    /**
     * A textbook's chapters.
     */
    Subscription getTextbookChapter(String identifierId, CommandCallback<TextbookChapterEntity> callback);

    /**
     * The words of a textbook chapter.
     */
    Subscription getTextbookContent(String identifierId, CommandCallback<ListCommonBean<TextbookWordInfo>> callback);

    /**
     * Records that this device opened a textbook.
     */
    Subscription putTextbookViewLog(String identifierId, CommandCallback<Boolean> callback);
}
