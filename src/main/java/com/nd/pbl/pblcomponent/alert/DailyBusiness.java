package com.nd.pbl.pblcomponent.alert;

import com.nd.android.im.remind.sdk.domainModel.AlarmBusiness;
import com.nd.android.im.remind.sdk.domainModel.IViewProvider;

/**
 * The daily-completion remind business that DailyComponent registers with the remind module. Its
 * reminds and alarms are keyed by the biz code that DailyComponent.createDefaultRemind sets, and
 * DailyViewProvider supplies their views.
 */
public class DailyBusiness extends AlarmBusiness {
    public static final String BIZ_CODE = "PBL_DAILY_COMPLETION_TASK";

    private static final DailyBusiness INSTANCE = new DailyBusiness();

    private transient IViewProvider mViewProvider;

    private DailyBusiness() {
        super(BIZ_CODE, "日事日清", 0);
    }

    public static DailyBusiness getInstance() {
        return INSTANCE;
    }

    @Override
    public IViewProvider getViewProvider() {
        if (mViewProvider == null) {
            mViewProvider = new DailyViewProvider();
        }
        return mViewProvider;
    }
}
