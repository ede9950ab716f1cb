/*
 * Runs one keyword search across several search providers and shows each provider's results as its
 * own list section. On view attach, providers are created from the given classes and sorted into
 * local and net lists by the mode each one reports, and the search mode is chosen. A search starts
 * every provider of the matching list at once on the io scheduler, each with a timeout, and feeds
 * it into a buffer. The buffers are chained in list order, so sections fill in provider order
 * whatever order the providers finish in. When a non-net search completes, a section offering a
 * net search is added, built from the net providers.
 */
package com.nd.sdp.android.common.search_widget.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import com.nd.sdp.android.common.search_widget.SearchMode;
import com.nd.sdp.android.common.search_widget.provider.ISearchCondition;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.android.common.search_widget.section.SearchSection;
import com.nd.sdp.android.common.search_widget.util.ProviderPerformanceUtil;
import com.nd.sdp.android.common.search_widget.util.ProviderUtil;
import com.nd.sdp.android.common.search_widget.util.RxUtil;
import com.nd.sdp.android.common.search_widget.util.SearchWidgetUtil;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.ReplaySubject;
import rx.subscriptions.CompositeSubscription;

public class SectionSearchFragmentPresenter<T> extends BaseSearchFragmentPresenter<T> implements ISectionSearchFragmentPresenter {

	/**
	 * TAG
	 */
	private static final String TAG = "SectionSearchFragmentPr";


	/**
	 * The attached view, cast to the section view type. It stays null until onViewAttached, so
	 * doSearch and the callbacks need an attached view.
	 */
	private ISectionSearchFragmentPresenter.IView mView;

	/**
	 * provider class
	 */
	private List<Class<? extends ISearchProvider>> mProviderClassList;


	/**
	 * Providers whose mode is LOCAL or ALL. An ALL provider is the same instance in both lists.
	 */
	private List<ISearchProvider<T>> mSearchProvidersSupportLocal = new ArrayList<>();

	private List<ISearchProvider<T>> mSearchProvidersSupportNet = new ArrayList<>();

	/**
	 * Holds the running per-provider subscriptions from loadData, so unSubscribeSearch can stop
	 * every provider of the current search.
	 */
	private CompositeSubscription mProviderCompositeSubscription = new CompositeSubscription();

	/**
	 * A null passedSearchMode lets onViewAttached pick the mode from the providers.
	 */
	public SectionSearchFragmentPresenter(List<Class<? extends ISearchProvider>> providerClassList, SearchMode passedSearchMode, Bundle extraParams) {
		super(passedSearchMode, extraParams);
		mProviderClassList = providerClassList;
		mPassedSearchMode = passedSearchMode;
	}

	@Override
	public void onViewAttached(IPresenter.IView view) {
		super.onViewAttached(view);
		ParamUtils.checkNotNull(view, "view == null");
		mView = (ISectionSearchFragmentPresenter.IView) ParamUtils.checkInstanceOf(view, ISectionSearchFragmentPresenter.IView.class, "view type error.");

		initProviders(mProviderClassList);

		// For example, with no mode passed and only NET providers, the local list is empty and the
		// search runs in NET mode.
		if (mPassedSearchMode == null) {
			mSearchMode = mSearchProvidersSupportLocal.isEmpty() ? SearchMode.NET : SearchMode.LOCAL;
		} else {
			mSearchMode = mPassedSearchMode;
		}
	}

	/**
	 * 根据 provider 的种类信息分类
	 * @param providerClassList
	 */
	private void initProviders(List<Class<? extends ISearchProvider>> providerClassList) {
		// A new provider instance is created on every attach. The lists are cleared first, so
		// attaching the view again does not add duplicates.
		mSearchProvidersSupportLocal.clear();
		mSearchProvidersSupportNet.clear();
		for (Class<? extends ISearchProvider> providerClass : providerClassList) {
			ISearchProvider<T> provider = newSearchProvider(providerClass);

			// A provider that reports any other mode joins neither list and is never searched.
			switch (provider.getSearchMode()) {
				case ALL:
					mSearchProvidersSupportLocal.add(provider);
					mSearchProvidersSupportNet.add(provider);
					break;
				case LOCAL:
					mSearchProvidersSupportLocal.add(provider);
					break;
				case NET:
					mSearchProvidersSupportNet.add(provider);
					break;
				default:

					break;
			}
		}
	}

	@Override
	public void onViewDetached() {
		super.onViewDetached();

		// ALL providers sit in both lists, so both loops reach them.
		for (ISearchProvider<T> localProvider : mSearchProvidersSupportLocal) {
			localProvider.onDestroy();
		}

		for (ISearchProvider<T> netProvider : mSearchProvidersSupportNet) {
			netProvider.onDestroy();
		}
	}

	/**
	 * Used only for logging. For two providers with codes A and B it gives "A, B"; a null or empty
	 * list gives "no provider".
	 */
	private String getProvidersString(List<ISearchProvider<T>> providers) {
		String s;
		if (providers == null || providers.isEmpty()) {
			s = "no provider";
		} else {
			StringBuilder sb = new StringBuilder();

			for (Iterator<ISearchProvider<T>> iterator = providers.iterator(); iterator.hasNext();) {
				ISearchProvider<T> provider = iterator.next();
				sb.append(provider.getSearchSourceCode());
				if (iterator.hasNext()) {
					sb.append(", ");
				}
			}
			s = sb.toString();
		}
		return s;
	}

	@Override
	protected void doSearch(final SearchMode searchMode, final String keyword) {
		// An empty keyword or a null mode returns before the progress bar is shown, so there is
		// nothing to hide later.
		if (TextUtils.isEmpty(keyword) || searchMode == null) {
			return;
		}

		// Every mode except NET, including ALL, searches the local list.
		List<ISearchProvider<T>> providers = SearchMode.NET == searchMode ? mSearchProvidersSupportNet : mSearchProvidersSupportLocal;

		if (providers == null || providers.isEmpty()) {
			return;
		}

		Log.d(TAG, "doSectionSearch provider " + getProvidersString(providers) + ", search mode " + searchMode.getDesc() + ", keyword " + keyword);
		mView.showProgressBar();

		final List<ISearchProvider<T>> searchProviders = providers;

		mSearchSubs = Observable.just(keyword)
				.map(new Func1<String, ISearchCondition>() {
					@Override
					public ISearchCondition call(final String keyword) {
						return new ISearchCondition() {


							@Override
							public String getKeyword() {
								return keyword;
							}

							@Override
							public SearchMode getSearchMode() {
								return searchMode;
							}

							@Override
							public int getOffset() {
								// Offset 0 and count 7 only form the base condition. loadData
								// replaces the count for each provider through
								// getRevisedSearchCondition and passes the keyword, mode and
								// offset through.
								return 0;
							}

							@Override
							public int getCount() {
								return 7;
							}

							@Override
							public Bundle getExtraParams() {
								return getExtraParamsWrapper();
							}
						};
					}
				})
				.flatMap(new Func1<ISearchCondition, Observable<Pair<ISearchProvider<T>, List<T>>>>() {
					@Override
					public Observable<Pair<ISearchProvider<T>, List<T>>> call(ISearchCondition searchCondition) {

						// loadData returns null only for an empty list, which the earlier check
						// already rules out.
						return SectionSearchFragmentPresenter.this.loadData(searchProviders, searchCondition);
					}
				})
				.compose(RxUtil.<Pair<ISearchProvider<T>, List<T>>>applySchedulers())
				.subscribe(new Action1<Pair<ISearchProvider<T>, List<T>>>() {
							   @Override
							   public void call(Pair<ISearchProvider<T>, List<T>> pairValues) {
								   ISearchProvider<T> searchProvider = pairValues.first;
								   List<T> data = pairValues.second;
								   // Pairs arrive grouped by provider in list order, because
								   // loadData concatenates the providers' buffers.
								   updateSections(searchProvider, data);
							   }
						   },
						new Action1<Throwable>() {
							@Override
							public void call(Throwable ignore) {
								// Provider errors and timeouts are turned into completion inside
								// loadData, so this handler sees only failures elsewhere in the
								// chain.
								mView.hideProgressBar();
								mView.showEmptyView(keyword);
							}
						},
						new Action0() {
							@Override
							public void call() {

								Log.d(TAG, "do search completed.");

								mView.hideProgressBar();

								// This checks the mSearchMode field, not the searchMode argument.
								// A provider with an empty header name or source code is skipped,
								// which keeps providerIds and providerNames index-aligned.
								if (SearchMode.NET != mSearchMode) {
									final List<String> providerIds = new ArrayList<>();
									final List<String> providerNames = new ArrayList<>();
									for (ISearchProvider searchProvider : mSearchProvidersSupportNet) {
										String providerName = (String) ProviderUtil.getHeaderString(mView.getViewContext(), searchProvider);
										String provider = searchProvider.getSearchSourceCode();
										if (!TextUtils.isEmpty(providerName) && !TextUtils.isEmpty(provider)) {
											providerNames.add(providerName);
											providerIds.add(provider);
										}
									}

									addNetSearchSection(providerIds, providerNames, keyword);
								}

								// Called after every completed search, even when sections were
								// added.
								mView.showEmptyView(keyword);
							}
						});
	}


	@Override
	protected void doOnNetSearchClicked(List<String> providerIds) {
		// With no callback registered, the click is ignored.
		if (mView.getSectionSearchFragmentCallback() != null) {
			mView.getSectionSearchFragmentCallback().onSectionSearchNetSearchItemClicked(providerIds);
		}
	}

	/**
	 * 更新section
	 * @param provider
	 * @param data
	 */
	private void updateSections(final ISearchProvider<T> provider, List<T> data) {
		// A provider that returns a null or empty list gets no section.
		if (provider == null || ParamUtils.isListEmpty(data)) {
			return;
		}

		Log.d(TAG, "onNext " + provider.getSearchSourceCode() + " got data " + data.size());

		SearchSection<T> section = getAdapterSection(provider.getSearchSourceCode());
		if (null == section) {
			// The footer flag is decided on the full result before it is wrapped. For example,
			// with a section item count of 3 and 5 results, 5 > 3, so the footer is enabled.
			boolean footerEnabled = data.size() > getSectionItemCount(provider);
			List<T> wrapData = SearchWidgetUtil.wrapSectionData(data, getSectionItemCount(provider));
			section = new SearchSection<T>(provider, wrapData);

			section.setOnFooterViewClickListener(new SearchSection.OnFooterViewClickListener() {
				@Override
				public void onFooterClicked(View view, String provider) {
					if (mView.getSectionSearchFragmentCallback() != null) {
						mView.getSectionSearchFragmentCallback().onSectionSearchFooterItemClicked(provider, mSearchMode);
					}
				}
			});

			section.setFooterItemEnabled(footerEnabled);

			//add section
			mView.addSection(provider.getSearchSourceCode(), section);
			mView.notifyDataSetChanged();
		} else {
			// A later emission from the same provider is appended, the footer is re-decided on the
			// combined size, and the list is re-wrapped in place. Clearing and refilling keeps the
			// same list object the section holds. For example, 3 held plus 2 new gives 5 > 3,
			// which enables the footer.
			section.getData().addAll(data);

			boolean footerEnabled = section.getData().size() > getSectionItemCount(provider);

			List<T> wrapData = SearchWidgetUtil.wrapSectionData(section.getData(), getSectionItemCount(provider));
			section.getData().clear();
			section.getData().addAll(wrapData);

			section.setFooterItemEnabled(footerEnabled);

			mView.notifyDataSetChanged();
		}
	}

	/**
	 *  加载数据
	 * @param providers
	 * @param searchCondition
	 * @return
	 */
	private Observable<Pair<ISearchProvider<T>, List<T>>> loadData(List<ISearchProvider<T>> providers, final ISearchCondition searchCondition) {
		Observable<Pair<ISearchProvider<T>, List<T>>> targetObs = null;
		for (final ISearchProvider<T> provider : providers) {
			final ISearchCondition revisedSearchCondition = getRevisedSearchCondition(provider, searchCondition);

			// The replay buffer keeps items a provider emits before the concatenation reaches it,
			// and replays them when its turn comes.
			final ReplaySubject<Pair<ISearchProvider<T>, List<T>>> replaySubject = ReplaySubject.create();

			// Subscribed right away rather than when concatenated, so all providers run at the
			// same time while their output is still consumed in list order.
			Subscription subscribe = Observable.just(provider)
					.flatMap(new Func1<ISearchProvider<T>, Observable<List<T>>>() {
						@Override
						public Observable<List<T>> call(final ISearchProvider<T> searchProvider) {
							return searchProvider.getSearchObservable(revisedSearchCondition)
									.doOnSubscribe(new Action0() {
										@Override
										public void call() {
											ProviderPerformanceUtil.registerProvider(searchProvider.getSearchSourceCode());
										}
									})
									.doOnCompleted(new Action0() {
										@Override
										public void call() {
											ProviderPerformanceUtil.printProviderExecutedTime(searchProvider.getSearchSourceCode(), revisedSearchCondition.getKeyword());
										}
									});
						}
					})
					.map(new Func1<List<T>, Pair<ISearchProvider<T>, List<T>>>() {
						@Override
						public Pair<ISearchProvider<T>, List<T>> call(List<T> data) {
							return Pair.create(provider, data);
						}
					})
					.timeout(10000L, TimeUnit.MILLISECONDS)
					.subscribeOn(Schedulers.io())
					.subscribe(new Subscriber<Pair<ISearchProvider<T>, List<T>>>() {
						@Override
						public void onCompleted() {
							Log.d(TAG, provider.getSearchSourceCode() + " onCompleted");
							replaySubject.onCompleted();
						}

						@Override
						public void onError(Throwable e) {
							Log.w(TAG, provider.getSearchSourceCode() + " onError", e);

							// A timeout is logged a second time at error level.
							if (e instanceof TimeoutException) {
								Logger.e(TAG, provider.getSearchSourceCode() + " provider timeout");
							}
							// An error, including a timeout, completes the buffer instead of
							// failing it. A failing provider therefore does not end the
							// concatenated stream, and the items it already emitted stay.
							replaySubject.onCompleted();
						}

						@Override
						public void onNext(Pair<ISearchProvider<T>, List<T>> dataPair) {
							replaySubject.onNext(dataPair);
						}
					});

			// Kept so that unSubscribeSearch can stop this provider mid-search.
			mProviderCompositeSubscription.add(subscribe);

			if (targetObs == null) {
				targetObs = replaySubject;
			} else {
				targetObs = targetObs.concatWith(replaySubject);
			}
		}

		return targetObs;
	}

	@Override
	protected void unSubscribeSearch() {
		super.unSubscribeSearch();
		// clear unsubscribes the held provider subscriptions but leaves the composite usable for
		// the next search.
		mProviderCompositeSubscription.clear();
	}

	private ISearchCondition getRevisedSearchCondition(final ISearchProvider provider,final ISearchCondition searchCondition) {
		return new ISearchCondition() {

			@Override
			public String getKeyword() {
				return searchCondition.getKeyword();
			}

			@Override
			public SearchMode getSearchMode() {
				return searchCondition.getSearchMode();
			}

			@Override
			public int getOffset() {
				return searchCondition.getOffset();
			}

			@Override
			public int getCount() {
				// The request asks for 4 more items than the section shows. For example, an item
				// count of 3 requests 7, so a provider can return more than the section shows,
				// which is what enables the footer in updateSections.
				return getSectionItemCount(provider) + 4;
			}

			@Override
			public Bundle getExtraParams() {
				return getExtraParamsWrapper();
			}
		};
	}

	@Override
	protected Observable<String> getSearchKeyword() {
		// NET mode uses the fire search string. Other modes use the instant search string when
		// local providers exist, and otherwise fall back to the fire string. The callback must be
		// non-null here.
		return Observable.just(mSearchProvidersSupportLocal.size()).flatMap(new Func1<Integer, Observable<String>>() {
			@Override
			public Observable<String> call(Integer localProviderSize) {

				return SearchMode.NET == mSearchMode ?
						mView.getSectionSearchFragmentCallback().getFireSearchString() :
				(localProviderSize > 0 ? mView.getSectionSearchFragmentCallback().getInstantSearchString() : mView.getSectionSearchFragmentCallback().getFireSearchString());
			}
		});
	}
}
