/*
 * Serves dictionary data from the local offline package instead of the network. Each method with
 * offline data wraps a single read in an Rx Observable: the read runs on the io scheduler, and the
 * result reaches the caller's CommandCallback on the Android main thread as onSuccess or onFail.
 * The returned Subscription is the only handle for cancelling that delivery. The word-index
 * methods hand the callback to the offline index DAO from StoreManager and return null. Methods
 * with no offline source return null and never call back, so callers must null-check the
 * Subscription and must not wait for a result.
 */
package com.soldedor.android.classical.dao;

import com.soldedor.android.classical.dao.http.entity.ListCommonBean;
import com.soldedor.android.classical.dao.http.entity.TextBookInfo;
import com.soldedor.android.classical.dao.http.entity.TextbookChapterEntity;
import com.soldedor.android.classical.dao.http.entity.TextbookWordInfo;
import android.util.Log;

import com.soldedor.android.classical.CommandTransfer;
import com.soldedor.android.classical.dao.db.HotWordDao;
import com.soldedor.android.classical.dao.exterstroge.IDictStorage;
import com.soldedor.android.classical.dao.exterstroge.OfflinePackageDatabase;
import com.soldedor.android.classical.dao.exterstroge.StorageException;
import com.soldedor.android.classical.dao.http.HotWordHttpTask;
import com.soldedor.android.classical.dao.http.entity.AppendixIllustrationEntity;
import com.soldedor.android.classical.dao.http.entity.BookmarkEntity;
import com.soldedor.android.classical.dao.http.entity.BookmarkListEntity;
import com.soldedor.android.classical.dao.http.entity.CandidateListEntity;
import com.soldedor.android.classical.dao.http.entity.CatalogListEntity;
import com.soldedor.android.classical.dao.http.entity.CrossSearchEntity;
import com.soldedor.android.classical.dao.http.entity.EmptyWordEntity;
import com.soldedor.android.classical.dao.http.entity.FavoriteBookmarkEntity;
import com.soldedor.android.classical.dao.http.entity.FuzzySearchEntity;
import com.soldedor.android.classical.dao.http.entity.HotWordsEntity;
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
import com.soldedor.android.classical.datastore.StoreManager;
import com.soldedor.android.classical.datastore.bean.IndexLevel3Model;
import com.soldedor.android.classical.datastore.bean.IndexLevelModel;
import com.soldedor.android.classical.datastore.bean.WordListModel;
import com.soldedor.android.classical.utils.PackageUtils;
import com.nd.smartcan.frame.exception.DaoException;

import java.sql.SQLException;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 字典离线业务接口实现.
 * 
 */
@SuppressWarnings({ "deprecation" })
public class DictOfflineServiceImpl extends DictService implements DictDataService {
	
	// Log tag; in this class it is used only by the debug line in getIndexLevel.
	private static final String TAG = DictOfflineServiceImpl.class.getSimpleName();

	// The transfer is stored by DictService for postCommand; the offline reads below do not go
	// through it.
	public DictOfflineServiceImpl(CommandTransfer transfer) {
		super(transfer);
	}

	// No offline candidate list: returns null and the callback is never invoked, so a caller
	// waiting on inputOutput gets no answer from this service.
	@Override
	public Subscription getCandidateList(String key, final CommandCallback<CandidateListEntity> inputOutput) {
		return null;
	}

	@Override
	public Subscription querySearchWord(String key, final CommandCallback<NewSearchWordEntity> inputOutput) {
		return null;
	}
	
	@Override
	public Subscription querySearchWordIndex(String key, final CommandCallback<SearchWordResultIndexEntity> inputOutput) {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Subscription getPagesList(int status, int page, String word, final CommandCallback<PagesListEntity> inputOutput) {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Subscription getPagesLetters(int firstPage, int secondPage, String word, final CommandCallback<PagesLettersEntity> inputOutput) {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Subscription getPagesDetail(int pageCode, String volumeID, long userCode,
			String isDisplayType, int dpi, final CommandCallback<PageEntity> inputOutput) {
		
		// Offline, only pageCode selects the page; volumeID, userCode, isDisplayType and dpi are
		// accepted to match the interface but are not read. The OnSubscribe body runs again on
		// every subscribe, but it is subscribed exactly once below.
		final Observable<PageEntity> observable = Observable.create(new Observable.OnSubscribe<PageEntity>() {

			@Override
			public void call(Subscriber<? super PageEntity> subscriber) {
				
				try {
					// A StorageException from the package read goes to onError and ends as
					// inputOutput.onFail; any other exception is not caught here.
					PageEntity data = OfflinePackageDatabase.getInstance().getPageInfoDetail(pageCode);
					subscriber.onNext(data);
		
				} catch (StorageException e) {
					subscriber.onError(e);
				} finally {
					// Sent after either onNext or onError. The receiving subscriber's onCompleted
					// is empty, so the callback hears only success or failure.
					subscriber.onCompleted();
				}
				
				
			}
		});
		
		// subscribeOn(io) keeps the package read off the UI thread; observeOn(mainThread) moves
		// onNext and onError back to it, so callbacks can update views directly. Unsubscribing the
		// returned Subscription stops the callback from being called.
		Subscription subscription = observable.subscribeOn(Schedulers.io()) 
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Subscriber<PageEntity>() {
		   @Override
		   public void onCompleted() {
			   
		   }

		   @Override
		   public void onError(Throwable e) {
			   // The callback receives the original exception, for example the StorageException
			   // thrown by getPageInfoDetail.
			   inputOutput.onFail(e);
		   }

		   @Override
		   public void onNext(PageEntity pageEntity) {
			   // Called once per request with whatever the database returned, which is passed on
			   // unchanged, null included.
			   inputOutput.onSuccess(pageEntity);
		   }
		   
		});
		
		return subscription;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Subscription getCatalogsList(final CommandCallback<CatalogListEntity> inputOutput) {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Subscription getBookmarkList(int status, int pageNum, final CommandCallback<BookmarkListEntity> inputOutput) {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Subscription getFavoriteBookmark(int pageCode, final CommandCallback<FavoriteBookmarkEntity> inputOutput) {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Subscription getPdfPagesDetail(String volumeID, String reference, final CommandCallback<PageEntity> inputOutput) {
		return null;
	}

	@Override
	public Subscription queryWordMistakeDiscriminate(CommandCallback<ItemsWmDiscriminateEntity> inputOutput) {
		// Loads a fixed catalog file from the offline package. Only StorageException is not caught
		// here, because getData declares none; any runtime exception is caught and passed to
		// onFail.
		final Observable<ItemsWmDiscriminateEntity> observable = Observable.create(new Observable.OnSubscribe<ItemsWmDiscriminateEntity>() {

			@Override
			public void call(Subscriber<? super ItemsWmDiscriminateEntity> subscriber) {
				
				try {
					// The path is relative to the offline package root; the JSON there is mapped
					// onto ItemsWmDiscriminateEntity by getData.
					ItemsWmDiscriminateEntity data = OfflinePackageDatabase.getInstance().getData("/bases/words/index/catalog.json", ItemsWmDiscriminateEntity.class);
					subscriber.onNext(data);
		
				} catch (RuntimeException e) {
					subscriber.onError(e);
				} finally {
					subscriber.onCompleted();
				}
				
				
			}
		});
		
		Subscription subscription = observable.subscribeOn(Schedulers.io()) 
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Subscriber<ItemsWmDiscriminateEntity>() {
		   @Override
		   public void onCompleted() {
			   
		   }

		   @Override
		   public void onError(Throwable e) {
			   inputOutput.onFail(e);
		   }

		   @Override
		   public void onNext(ItemsWmDiscriminateEntity data) {
			   // Delivered on the main thread because of observeOn above.
			   inputOutput.onSuccess(data);
		   }
		   
		});
		
		return subscription;
	}

	@Override
	public Subscription queryArticle(
			CommandCallback<ItemsArticleEntity> inputOutput) {
		
		final Observable<ItemsArticleEntity> observable = Observable.create(new Observable.OnSubscribe<ItemsArticleEntity>() {

			@Override
			public void call(Subscriber<? super ItemsArticleEntity> subscriber) {
				
				try {
					// Same pattern as queryWordMistakeDiscriminate, reading the article list from
					// a different fixed file in the package.
					ItemsArticleEntity data = OfflinePackageDatabase.getInstance().getData("/bases/others/article.json", ItemsArticleEntity.class);
					subscriber.onNext(data);
		
				} catch (RuntimeException e) {
					// Only runtime exceptions are caught, since getData declares no checked
					// exception.
					subscriber.onError(e);
				} finally {
					subscriber.onCompleted();
				}
				
				
			}
		});
		
		Subscription subscription = observable.subscribeOn(Schedulers.io()) 
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Subscriber<ItemsArticleEntity>() {
		   @Override
		   public void onCompleted() {
			   
		   }

		   @Override
		   public void onError(Throwable e) {
			   inputOutput.onFail(e);
		   }

		   @Override
		   public void onNext(ItemsArticleEntity data) {
			   inputOutput.onSuccess(data);
		   }
		   
		});
		
		return subscription;
	}

	@Override
	public Subscription queryEmptyWord(final CommandCallback<List<EmptyWordEntity.Character>> inputOutput) {
		final Observable<List<EmptyWordEntity.Character>> observable = Observable.create(new Observable.OnSubscribe<List<EmptyWordEntity.Character>>() {

			@Override
			public void call(Subscriber<? super List<EmptyWordEntity.Character>> subscriber) {
				
				try {
					// The index entity is unwrapped here, so the callback gets just its item list
					// rather than the whole entity.
					EmptyWordEntity data = OfflinePackageDatabase.getInstance().getEmptyWordIndex();
					// A missing index is not reported as a failure: onNext(null) makes the
					// callback receive onSuccess(null), so callers must handle a null list as well
					// as an empty one.
					if(null != data) {
						subscriber.onNext(data.getItems());
					} else {
						subscriber.onNext(null);
					}
		
				} catch (StorageException e) {
					subscriber.onError(e);
				} finally {
					subscriber.onCompleted();
				}
				
				
			}
		});
		
		Subscription subscription = observable.subscribeOn(Schedulers.io()) 
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Subscriber<List<EmptyWordEntity.Character>>() {
		   @Override
		   public void onCompleted() {
			   
		   }

		   @Override
		   public void onError(Throwable e) {
			   inputOutput.onFail(e);
		   }

		   @Override
		   public void onNext(List<EmptyWordEntity.Character> characterList) {
			   inputOutput.onSuccess(characterList);
		   }
		   
		});
		
		return subscription;
	}

	@Override
	public Subscription queryHint(final CommandCallback<List<Hint>> inputOutput) {
		final Observable<List<Hint>> observable = Observable.create(new Observable.OnSubscribe<List<Hint>>() {

			@Override
			public void call(Subscriber<? super List<Hint>> subscriber) {

				try {
					// The hint list is passed on as returned; no null check is made, so a null
					// result also arrives through onSuccess.
					List<Hint> data = OfflinePackageDatabase.getInstance().getHints();
					subscriber.onNext(data);
				} catch (StorageException e) {
					subscriber.onError(e);
				} finally {
					subscriber.onCompleted();
				}
			}
		});

		Subscription subscription = observable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<List<Hint>>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						inputOutput.onFail(e);
					}

					@Override
					public void onNext(List<Hint> appendixIllustrationEntity) {
						inputOutput.onSuccess(appendixIllustrationEntity);
					}
				});

		return subscription;
	}

	@Override
	public Subscription queryAppendix(final CommandCallback<AppendixIllustrationEntity> inputOutput) {
		final Observable<AppendixIllustrationEntity> observable = Observable.create(new Observable.OnSubscribe<AppendixIllustrationEntity>() {

			@Override
			public void call(Subscriber<? super AppendixIllustrationEntity> subscriber) {

				try {
					// Appendix illustration data comes from the package as one entity;
					// StorageException is the only failure path reported to the callback.
					AppendixIllustrationEntity data = OfflinePackageDatabase.getInstance().getAppendix();
					subscriber.onNext(data);
				} catch (StorageException e) {
					subscriber.onError(e);
				} finally {
					subscriber.onCompleted();
				}
			}
		});

		Subscription subscription = observable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<AppendixIllustrationEntity>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						inputOutput.onFail(e);
					}

					@Override
					public void onNext(AppendixIllustrationEntity appendixIllustrationEntity) {
						inputOutput.onSuccess(appendixIllustrationEntity);
					}
				});

		return subscription;
	}

	@Override
	public Subscription queryHotWords(final CommandCallback<List<HotWord>> inputOutput) {
		final Observable<List<HotWord>> observable = Observable.create(new Observable.OnSubscribe<List<HotWord>>() {

			@Override
			public void call(Subscriber<? super List<HotWord>> subscriber) {

				try {
					// Hot words come from the local table first; the network is used only to fill
					// an empty table.
					HotWordDao dao = new HotWordDao();
					List<HotWord> hotWords = dao.queryForAll();
					// 本地没有热词时从网络获取并缓存
					if (hotWords == null || hotWords.size() == 0) {
						HotWordHttpTask task = new HotWordHttpTask();
						// This HTTP call runs synchronously on the same io thread as the database
						// query, so the callback waits for it.
						HotWordsEntity response = task.get(null);
						// If the response is null, hotWords keeps the null or empty list from the
						// table and that is what onSuccess receives; nothing is cached.
						if (null != response) {
							hotWords = response.getItems();
							dao.insert(hotWords, false);
						}
					}
					subscriber.onNext(hotWords);
				} catch (DaoException e) {
					subscriber.onError(e);
				} catch (SQLException e) {
					subscriber.onError(e);
				} finally {
					subscriber.onCompleted();
				}
			}
		});

		Subscription subscription = observable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<List<HotWord>>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						inputOutput.onFail(e);
					}

					@Override
					public void onNext(List<HotWord> hotWordList) {
						inputOutput.onSuccess(hotWordList);
					}
				});

		return subscription;
	}

	@Override
	public Subscription getWordDetail(final String id, final CommandCallback<Word> inputOutput) {
		final Observable<Word> observable = Observable.create(new Observable.OnSubscribe<Word>() {

			@Override
			public void call(Subscriber<? super Word> subscriber) {

				try {
					// The word is looked up by the given id; whatever getWord returns, null
					// included, is delivered through onSuccess.
					Word data = OfflinePackageDatabase.getInstance().getWord(id);
					subscriber.onNext(data);
				} catch (StorageException e) {
					subscriber.onError(e);
				} finally {
					subscriber.onCompleted();
				}
			}
		});

		Subscription subscription = observable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<Word>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						inputOutput.onFail(e);
					}

					@Override
					public void onNext(Word word) {
						inputOutput.onSuccess(word);
					}
				});

		return subscription;
	}

	@Override
	public Subscription getRefCatalog(int type, CommandCallback<ItemsWmDiscriminateEntity> inputOutput) {
		// The offline index DAO receives the callback directly and answers it itself; no
		// Subscription is returned, so the caller cannot cancel this request.
		StoreManager.getInstance().getWordIndexOfflineDao().getWmDiscriminateEntity(type, inputOutput);
		return null;
	}

	@Override
	public Subscription getDailyRecommend(CommandCallback<RecommendEntity> inputOutput) {
		return null;
	}

	@Override
	public Subscription getFuzzySearch(String keyWord, long currentPage, CommandCallback<FuzzySearchEntity> inputOutput) {
		return null;
	}

	@Override
	public Subscription getCrossSearch(String entryName, CommandCallback<CrossSearchEntity> inputOutput) {
		return null;
	}

	@Override
	public Subscription checkActivateCode(String wordCard, String macAddress, long uc, final CommandCallback<DeviceActivate> inputOutput) {
		return null;
	}

	@Override
	public String getRefPath(String type) {
		// Returns the empty string for any type not matched below, including null, because each
		// comparison calls equals on the literal.
		String path = "";
		if("audio".equals(type)) {
			// Example: type "audio" gives the SD-card storage path followed by
			// "/resources/audios/", ending in a slash so a file name can be appended.
			path = PackageUtils.getSdcardStorage() + "/resources/audios/";
		} else if("image".equals(type)) {
			path = PackageUtils.getSdcardStorage() + "/bases/images/";
		} else if("ebook_image".equals(type)) {
			// Unlike the other two types, this path is the fixed constant from IDictStorage and is
			// not built from getSdcardStorage.
			path = IDictStorage.OFFLINE_CHECK_PAGEINFO_IMAGES;
		}
		return path;
	}

	@Override
	public Subscription addBookmarkTask(int pageCode, CommandCallback<BookmarkEntity> inputOutput) {
		return null;
	}

	@Override
	public Subscription deleteBookmarkTask(int pageCode, CommandCallback<BookmarkEntity> inputOutput) {
		return null;
	}

	@Override
	public Subscription getDictPrice(int type, CommandCallback<DictPrice> inputOutput) {
		return null;
	}

	@Override
	public Subscription createOrder(OrderData orderData, CommandCallback<String> inputOutput) {
		return null;
	}

	@Override
	public Subscription getOcrUrl(String appid, String appkey, CommandCallback<OcrUrlEntity> inputOutput) {
		return null;
	}

	@Override
	public Subscription getFusionSearchResult(String keyWord, int page,
			int pageSize,  CommandCallback<SearchWordResult> inputOutput) {
		return null;
	}

	@Override
	public Subscription getShareInfo(CommandCallback<ShareInfo> inputOutput) {
		return null;
	}

	@Override
	public Subscription getLearnInfo(String type, int pageIndex, int pageSize,CommandCallback<LearnInfo> inputOutput) {
		return null;
	}

	@Override
	public Subscription getEduProductsInfo(CommandCallback<EduProducts> inputOutput) {
		return null;
	}

	@Override
	public Subscription getAboutPicInfo(CommandCallback<AboutPicInfo> inputOutput) {
		return null;
	}

	@Override
	public Subscription setLoginRecord(String uid,CommandCallback<LoginRecord> inputOutput) {
		return null;
	}

	@Override
	public Subscription checkBindInfo(String rid, long uid, CommandCallback<CheckBindInfo> inputOutput) {
		return null;
	}

	@Override
	public Subscription checkAndActivate(CommandCallback<CheckAndActivate> inputOutput) {
		return null;
	}

	@Override
	public Subscription getWordListByIndex(String level, int count, int offset, CommandCallback<WordListModel> inputOutput) {
		// level, count and offset are passed to the DAO unchanged; the DAO calls back on
		// inputOutput and the method returns null.
		StoreManager.getInstance().getWordIndexOfflineDao().getWordListByIndex(level,count,offset,inputOutput);
		return null;
	}

	@Override
	public Subscription getWordListByIndexAndDepth(String level1, String level2, String level3, CommandCallback<IndexLevel3Model> inputOutput) {
		// Only level1 reaches the DAO; level2 and level3 are accepted but not used offline.
		StoreManager.getInstance().getWordIndexOfflineDao().getIndex3Level(level1,inputOutput);
		return null;
	}

	@Override
	public Subscription getIndexLevel(String parent, CommandCallback<IndexLevelModel> inputOutput) {
		// Logs the parent key before the lookup to help trace index navigation.
		Log.d(TAG,"getIndexLevel: type=" + parent);
		StoreManager.getInstance().getWordIndexOfflineDao().getIndexLevel(parent,inputOutput);
		return null;
	}

	// The textbooks have no offline data, so these return null and never call back.
	@Override
	public Subscription getTextBookList(String type, String grade, CommandCallback<ListCommonBean<TextBookInfo>> inputOutput) {
		return null;
	}

	@Override
	public Subscription getTextBooksViewLog(CommandCallback<ListCommonBean<TextBookInfo>> inputOutput) {
		return null;
	}

	@Override
	public Subscription getTextbookChapter(String identifierId, CommandCallback<TextbookChapterEntity> inputOutput) {
		return null;
	}

	@Override
	public Subscription getTextbookContent(String identifierId, CommandCallback<ListCommonBean<TextbookWordInfo>> inputOutput) {
		return null;
	}

	@Override
	public Subscription putTextbookViewLog(String identifierId, CommandCallback<Boolean> inputOutput) {
		return null;
	}
}
