/*
 * Loads a virtual-organization tree for a view through three asynchronous requests: the first
 * level, the children of an expanded node, and a keyword search. Each request builds an RxJava
 * Observable that does the blocking UCManager or VORGManager work on the io scheduler and delivers
 * results to the IView callbacks on the Android main thread. Each request has one Subscription
 * field that is non-null while it runs and is cleared by its completion or error callback, so
 * overlapping calls can be dropped or cancelled. init must run before expandVOrgNode or
 * searchVOrg, since both read mVorgManager, and quit cancels whatever is still running.
 */
package com.nd.android.mycontact.presenter.impl;

import com.nd.android.mycontact.R;
import com.nd.android.mycontact.bean.TreeBean;
import com.nd.android.mycontact.common.CommonUtil;
import com.nd.android.mycontact.presenter.IVOrgTreePresenter;
import com.nd.android.mycontact.tree.Node;
import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.Organization;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VOrgTreePresenter implements IVOrgTreePresenter {

    /**
     * Gets showProgress from the calling thread, while every result, toast and dismissProgress
     * from a finished request arrives on the main thread through observeOn.
     */
    protected IView mView;
    protected VORGManager mVorgManager;
    /**
     * Non-null while the initial load runs; initVOrg ignores repeat calls until onCompleted or
     * onError clears it.
     */
    protected Subscription mInitVOrgSub;
    /**
     * Holds the running node expansion; a new expansion cancels this one rather than waiting for
     * it.
     */
    protected Subscription mExpandNodeSub;
    /**
     * Holds the running search; searchVOrg uses its isAdd argument to decide whether a new call is
     * dropped or replaces this one.
     */
    protected Subscription mSrchVOrgSub;

    public VOrgTreePresenter(IView view) {
        mView = view;
    }

    @Override
    public void init() {
        // Assigned here rather than in the constructor, so if init was skipped the expansion and
        // search requests hit a NullPointerException inside their try blocks and report it through
        // onError.
        mVorgManager = VORGManager.getInstance();
    }

    @Override
    public void quit() {
        if (mInitVOrgSub != null) {
            mInitVOrgSub.unsubscribe();
        }

        if (mExpandNodeSub != null) {
            mExpandNodeSub.unsubscribe();
        }

        if (mSrchVOrgSub != null) {
            mSrchVOrgSub.unsubscribe();
        }
    }

    private void initVORManager() throws Exception {
    }


    /**
     * Tries the organization on the current user's User record first and, when that is null or
     * throws, the one on its UserInfo; failures are only printed. A found organization is then
     * looked up again by id through CommonUtil.getOrganization and that result is returned, so
     * callers must still handle null.
     */
    protected Organization getRootOrg() throws Exception {
        Organization org = null;
        try {
            org = UCManager.getInstance().getCurrentUser().getUser().getOrganization();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (org == null) {
            try {
                org = UCManager.getInstance().getCurrentUser().getUserInfo().getOrganization();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (org != null) {
            org = CommonUtil.getOrganization(org.getOrgId());
        }

        return org;
    }

    /**
     * 获取第一层的组织。
     * 如果要通过子组织首先进行展现，可以实现此接口
     */
    protected List<Organization> getFirstFrameOrgnizations(Organization rootOrg) throws Exception {
        List<Organization> result = new ArrayList<Organization>();
        result.add(rootOrg);

        return result;
    }

    @Override
    public void initVOrg() {
        // A second call while the first load is running is ignored, so one load produces at most
        // one onInitVOrgComplete call.
        if (mInitVOrgSub == null) {
            mView.showProgress();
            mInitVOrgSub = Observable.create(new Observable.OnSubscribe<List<TreeBean>>() {
                @Override
                public void call(Subscriber<? super List<TreeBean>> subscriber) {
                    try {
                        initVORManager();
                        Organization rootOrg = getRootOrg();
                        // A missing root becomes an error, so the view shows the load-failure
                        // toast instead of an empty tree.
                        if (rootOrg == null) {
                            throw new Exception("org is null");
                        }

                        List<Organization> orgnizations = getFirstFrameOrgnizations(rootOrg);
                        List<TreeBean> pemList = new ArrayList<>();
                        if (orgnizations.size() != 0) {
                            TreeBean treeBean;
                            // Each first-level bean gets parent id 0, because
                            // organization2TreeBean is given a null parent.
                            for (Organization tal : orgnizations) {
                                treeBean = organization2TreeBean(null, tal);
                                pemList.add(treeBean);
                            }
                        }

                        subscriber.onNext(pemList);
                    } catch (Exception e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    } finally {
                        subscriber.onCompleted();
                    }
                }

            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<TreeBean>>() {
                        @Override
                        public void onCompleted() {
                            mView.dismissProgress();
                            mInitVOrgSub = null;
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            mView.dismissProgress();
                            mView.toast(R.string.tree_load_fail_text);
                            mInitVOrgSub = null;
                        }

                        @Override
                        public void onNext(List<TreeBean> o) {
                            mView.onInitVOrgComplete(o);
                        }
                    });
        }
    }

    @Override
    public void expandVOrgNode(final int position, final Node node) {
        // A null node does nothing, not even showing progress.
        if (node != null) {
            // Only the latest expansion reaches the view: one still running is unsubscribed, so
            // its result is never delivered.
            if (mExpandNodeSub != null) {
                mExpandNodeSub.unsubscribe();
            }

            mView.showProgress();
            mExpandNodeSub = Observable.create(new Observable.OnSubscribe<List<TreeBean>>() {
                @Override
                public void call(Subscriber<? super List<TreeBean>> subscriber) {
                    try {
                        // Expanding the node that carries the virtual organization's own id
                        // queries sub-organizations with id 0; every other node queries with its
                        // own id.
                        long orgId = node.getId();
                        if (node.getId() == VORGManager.getInstance().getVOrganizationId()) {
                            orgId = 0;
                        }
                        List<Organization> subData = VOrgTreePresenter.this.mVorgManager.
                                getSubOrganization(orgId, -1, 0);

                        // No children is reported as onNext(null), not as an error, so
                        // onExpandVOrgNode must accept null data; the return still runs the
                        // finally block, which completes the stream and dismisses progress.
                        if (subData == null || subData.size() == 0) {
                            subscriber.onNext(null);
                            return;
                        }

                        List<TreeBean> pemList = new ArrayList<>();
                        if (subData.size() != 0) {
                            TreeBean treeBean;
                            for (Organization tal : subData) {
                                treeBean = organization2TreeBean(null, tal);
                                pemList.add(treeBean);
                            }
                        }
                        subscriber.onNext(pemList);
                    } catch (Exception e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    } finally {
                        subscriber.onCompleted();
                    }
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<TreeBean>>() {
                        @Override
                        public void onCompleted() {
                            mExpandNodeSub = null;
                            mView.dismissProgress();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            mExpandNodeSub = null;
                            mView.dismissProgress();
                            mView.toast(R.string.tree_load_fail_text);
                        }

                        @Override
                        public void onNext(List<TreeBean> data) {
                            mView.onExpandVOrgNode(position, node, data);
                        }
                    });
        }
    }

    @Override
    public void searchVOrg(final String key, final int page, final int size, final boolean isAdd) {
        // While a search runs, a call with isAdd true is dropped, and a call with isAdd false
        // cancels the running search and starts over; for example, a second isAdd-true call during
        // a search yields no second result.
        if (mSrchVOrgSub != null) {
            if (isAdd) {
                return;
            } else {
                mSrchVOrgSub.unsubscribe();
            }
        }

        mView.showProgress();
        mSrchVOrgSub = Observable.create(new Observable.OnSubscribe<SearchParam>() {
            @Override
            public void call(Subscriber<? super SearchParam> subscriber) {
                try {
                    // The request arguments travel with the results, so onSearchVOrg can tell
                    // which key, page and isAdd a result list belongs to.
                    SearchParam searchParam = new SearchParam();
                    searchParam.key = key;
                    searchParam.page = page;
                    searchParam.isAdd = isAdd;
                    // The manager takes size before page, the reverse of this method's parameter
                    // order.
                    searchParam.organizations = VOrgTreePresenter.this.mVorgManager.
                            searchOrganizations(key, size, page);
                    subscriber.onNext(searchParam);
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SearchParam>() {
                    @Override
                    public void onCompleted() {
                        mView.dismissProgress();
                        mSrchVOrgSub = null;
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mView.dismissProgress();
                        mSrchVOrgSub = null;
                        // Unlike the other two requests, the error toast shows the exception's own
                        // message rather than a fixed string resource.
                        mView.toast(throwable.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(SearchParam searchParam) {
                        mView.onSearchVOrg(searchParam);
                    }
                });
    }

    @Override
    public void cancelSerchVOrg() {
        // After unsubscribing, onCompleted will not run, so the field and the progress indicator
        // are reset here directly.
        if (mSrchVOrgSub != null) {
            mSrchVOrgSub.unsubscribe();
            mSrchVOrgSub = null;
            mView.dismissProgress();
        }
    }

    private TreeBean organization2TreeBean(final Node parent, final Organization organization) {
        if (organization == null) {
            return null;
        }

        // Parent id stays 0 when no parent is given, which is how every call in this class uses
        // it; the Organization itself is attached as the bean's object data.
        long parentId = 0;
        if (parent != null) {
            parentId = parent.getId();
        }

        String orgName = CommonUtil.getOrgName(organization);
        TreeBean treeBean = new TreeBean(organization.getOrgId(), parentId, orgName);
        treeBean.setObjData(organization);

        return treeBean;
    }
}
