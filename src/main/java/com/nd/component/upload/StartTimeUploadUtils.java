/*
 * Uploads app start-up timing reports to a configured report host and prepares locally recorded
 * performance sessions for upload. initUploadHost or setHost stores the host in a static field
 * that every later upload reads, so one of them must succeed before uploading.
 * upload(StartTimeJsonBean) drops runs whose total or UC/splash stages look like user waiting,
 * then posts the bean's string form through upload(String). getValidData reads recorded sessions
 * from the performance store, keeps those that checkData finds complete, deletes the rest and
 * sorts them by timestamp. getUnUploadData then keeps only sessions newer than the last upload
 * time.
 */
package com.nd.component.upload;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.defaultfactorybusiness.ApfEventBean;
import com.nd.smartcan.appfactory.defaultfactorybusiness.ApfEventBeanOrmDao;
import com.nd.smartcan.appfactory.defaultfactorybusiness.PerformanceUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ParamsType;
import com.nd.smartcan.core.restful.ResourceException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * App启动数据上传工具类
 */
public class StartTimeUploadUtils {

    private static final String TAG = StartTimeUploadUtils.class.getName();

    /**
     * Service key of the main component's config bean; initUploadHost reads the
     * report_service_host property from it.
     */
    private static final String MAIN_COMPONENT = "com.nd.smartcan.appfactory.main_component";

    // 配置中应用启动数据上报地址的属性名
    private static final String REPORT_SERVICE_HOST = "report_service_host";

    // 应用启动数据上传接口URL路径
    private static final String UPLOAD_PATH = "/v0.1/report/cost?userId=%d";
    // 应用启动数据上传地址
    private static String uploadHost = null;

    /**
     * 总启动时间
     */
    public static final String ALL            = "all";
    /**
     * Each stage key is paired with a _DESC label; only UC and SPLASH are matched in this class,
     * against detail entry names in upload(StartTimeJsonBean).
     */
    public static final String ALL_DESC       = "总时间";

    /**
     * 框架初始化
     */
    public static final String MAF_APP           = "Android_APFinit";
    public static final String MAF_APP_DESC      = "框架初始化耗时";
    public static final String MAF_APP_MAF       = "Android_MAFinit";
    public static final String MAF_APP_MAF_DESC  = "MAF初始化耗时";
    /**
     * 虚拟机页面调度
     */
    public static final String VM               = "Android_vm";
    public static final String VM_DESC          = "虚拟机页面调度耗时";
    /**
     * 各启动阶段的耗时
     */
    public static final String UC               = "Android_uc";
    public static final String UC_DESC          = "UC启动时间";
    public static final String PROVIDER         = "Android_provider";
    public static final String PROVIDER_DESC    = "provider初始化时间";
    public static final String RENDER           = "Android_render";
    public static final String RENDER_DESC      = "渲染耗时";
    public static final String CERTIFICATE      = "Android_certificate";
    public static final String CERTIFICATE_DESC = "检修签名时间";
    public static final String ATTACH           = "Android_attach";
    public static final String ATTACH_DESC      = "系统合并包时间";
    public static final String SPLASH           = "Android_splash";
    public static final String SPLASH_DESC      = "引导界面处理(不是闪屏页面)";
    public static final String UC_TO_MAIN       = "Android_uctomain";
    public static final String UC_TO_MAIN_DESC  = "UC组件到main组件goPage";

    /**
     * 动态换肤
     */
    public static final String SKIN            = "Android_skin";
    public static final String SKIN_DESC       = "动态换肤时间";
    public static final String SKIN_WAIT       = "Android_skinwait";
    public static final String SKIN_WAIT_DESC  = "动态换肤等待时间";

    /**
     * 框架界面创建
     */
    public static final String CONTAINER_ACTIVITY           = "Android_maincominit";
    public static final String CONTAINER_ACTIVITY_DESC      = "框架界面创建耗时";
    /**
     * 首界面创建
     */
    public static final String FIRST_TAB_ACTIVITY                = "Android_firsttabinit";
    public static final String FIRST_TAB_ACTIVITY_DESC           = "首界面创建耗时";
    /**
     * 阻塞 ui 的事件
     */
    public static final String UI_EVENT         = "Android_blockuievent";
    public static final String UI_EVENT_DESC    = "阻塞UI的事件耗时";
    /**
     * 各组件login耗时
     */
    public static final String ALL_LOGIN       = "Android_alllogin";
    public static final String ALL_LOGIN_DESC  = "各组建login耗时";

    public StartTimeUploadUtils() {
        // Boolean.FALSE unboxes to false, so this branch never runs and only the reference to Hack
        // remains.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static boolean setHost(String host) {
        Logger.i(TAG, "设置应用启动数据上报上传地址，host = " + host);

        // An empty host is rejected and any host stored earlier stays in place; a valid host
        // overwrites the previous one.
        if (ProtocolUtils.isEmpty(host)) {
            Logger.w(TAG, "设置失败，host为空");
            return false;
        }

        uploadHost = host;
        return true;
    }

    public static String getUploadHost() {
        return uploadHost;
    }

    /**
     * 上传应用启动数据
     *@deprecated  请使用 {@link #upload(StartTimeJsonBean)}
     * @return 最后一条数据上传成功时的时间戳，失败为0
     */
    @Deprecated
    public static long upload(List<StartTimeJsonBean> list) {
        // Only the last bean's outcome survives, so [success, failure] returns 0; a null or empty
        // list also returns 0.
        long result = 0l;
        if (list != null && list.size() != 0) {
            for (StartTimeJsonBean bean : list) {
                result = upload(bean);
            }
        }
        return result;

    }
    
    /**
     * 上传应用启动数据
     * 
     * @return 上传成功时的时间戳，否则为0
     */
	public static long upload(StartTimeJsonBean bean) {
		long successTime = 0; 
		if (bean == null) {
			Logger.w(TAG, "传入的StartTimeJsonBean为空!");
		} else {
			long total = bean.getTotalTimeCost().getCost(); // 总启动时间
			// Runs over 20000 ms are never uploaded and return 0, as do runs with a null bean.
			if (total <= 20000) {
				
				// 处理UC启动时间和SPLASH停留时间过长的问题
				List<StartTimeJsonBean.DetailTimeCost> sysTimeList = bean.getTotalTimeCost().getSysTimeList();
				for (StartTimeJsonBean.DetailTimeCost sysTime : sysTimeList) {
					
					if (UC.equals(sysTime.getName())) {
						// The limit is 10% of the total, e.g. total 8000 ms and UC 900 ms gives
						// 900 > 800, so the whole report is dropped with no upload.
						if (sysTime.getCost() > total * 0.1) {
							// UC耗时过长视为用户手动输入帐号密码，不统计本次启动时间
							Logger.w(TAG, "UC启动时间过长("+sysTime.getCost()+"ms),被认为是用户手动输入帐号密码的过程, 不上传该次启动时间");
							return 0;
						}
					}
					
					if (SPLASH.equals(sysTime.getName())) {
						// Same 10% rule for the splash stage; with total 8000 ms, a splash cost of
						// 801 ms or more discards the report.
						if (sysTime.getCost() > total * 0.1) {
							Logger.w(TAG, "SPLASH停留时间过长("+sysTime.getCost()+"ms),被认为是用户在安装阶段在引导界面停留太久, 不上传该次启动时间");
							return 0;
						}
					}
				}
				
				// The bean's toString output is the request body, and the returned timestamp is
				// the moment the upload finished, not the launch time.
				if (upload(bean.toString())) {
					successTime = System.currentTimeMillis();
					// 返回上传成功的时间
                    Logger.i(TAG, "上传成功, 当前时间为: " + successTime);
                } else {
                	Logger.w(TAG, "应用启动数据上报失败!");
                }

            } else {
            	Logger.w(TAG, "应用启动时间超过20s, 可能是初次登录, 无需将超长时间上报到服务器! cost = "
            			+ total + "ms");
            }
		}

		return successTime;
	}

    /**
     * 上传字符串数据
     *
     * @param jsonStr json格式的字符串，为空时不执行上传
     * @return    true:上传成功
     *          false:上传失败
     */
    public static boolean upload(String jsonStr) {
        boolean isSuc = true;

        // A null or whitespace-only body returns false without any network call.
        if (jsonStr == null || jsonStr.trim().length() == 0) {
            isSuc = false;
            return isSuc;
        }

        Map<String, Object> options = new HashMap<String, Object>();
        options.put("_maf_no_authorization", true);
        // The user id is formatted with %d, e.g. host "H" and uid 42 give
        // "H/v0.1/report/cost?userId=42".
        String url = uploadHost + String.format(UPLOAD_PATH, AppFactory.instance().getUid());
        Logger.i(TAG, "应用启动数据上报url: " + url);
        ClientResource cr = new ClientResource(url);
        cr.setOptions(options);
        cr.setParamsType(ParamsType.JSON);
        cr.addField(jsonStr);

        try {
            // Only a ResourceException counts as failure; any returned body, even empty, is
            // treated as success, and other exceptions are not caught here.
            String ret = cr.post();
            Logger.i(TAG, "应用启动数据上报成功! result = " + ret);
        } catch (ResourceException e) {
            Logger.e(TAG, "应用启动数据上报失败.");
            Logger.w(TAG, "ResourceException, e = " + e.getMessage());
            isSuc = false;
        }

        return isSuc;
    }

    /**
     * 初始化应用启动时间上报地址
     *
     * @return true:成功
     *           false:失败
     */
    public static boolean initUploadHost() {
        // Returns false and leaves uploadHost unchanged when the config manager, the main
        // component bean or its report_service_host property is missing or empty.
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        if (configManager != null) {
            IConfigBean configBean = configManager.getServiceBean(MAIN_COMPONENT);
            if (configBean != null) {
                String appStartTimeUploadHost = configBean.getProperty(REPORT_SERVICE_HOST, null);
                if (!ProtocolUtils.isEmpty(appStartTimeUploadHost)) {
                    Logger.i(TAG, "由应用框架根据当前服务环境设置应用启动数据上报地址 host = " + appStartTimeUploadHost);
                    return setHost(appStartTimeUploadHost);
                }
            }
        }

        return false;
    }
    /**
     * 获取未上传的数据
     *@param  validData       有效的数据
     *@param  lastUploadTime  最后一次上传的时间戳
     */
    public static List<MainBean> getUnUploadData(List<MainBean> validData, long lastUploadTime) {
        List<MainBean> result = null;
        // A null or empty input yields null rather than an empty list, so callers must check for
        // null.
        if (validData!=null && validData.size()!= 0) {
            result = new ArrayList<MainBean>();

            for (MainBean bean : validData) {
                // Strictly greater: a session whose timestamp equals lastUploadTime counts as
                // already uploaded.
                if (bean.getTimeMills() > lastUploadTime) {
                    result.add(bean);
                }
            }
        }
        return result;
    }

    /**
     *获取有效的数据
     */
    public static List<MainBean> getValidData(){
        List<MainBean> mMainBeans = new ArrayList<StartTimeUploadUtils.MainBean>();
        ApfEventBeanOrmDao dao = new ApfEventBeanOrmDao();
        // Map keys identify recorded sessions and values become each MainBean's uploadTime; a null
        // map makes the method return null instead of a list.
        HashMap<String, String> data = PerformanceUtils.getListPerData(dao);
        if (data == null) {
            mMainBeans = null;
        } else {
            Set<String> keys = data.keySet();
            for (String key : keys) {
                // Keys carry the "appfactory_per@@" prefix before the millis, e.g.
                // "appfactory_per@@1500" parses to 1500; an unparseable rest leaves 0 and the
                // session is still kept if complete.
                String time = key.replace("appfactory_per@@", "");
                long timeLong = 0;
                try {
                    timeLong = Long.valueOf(time);
                } catch (NumberFormatException e1) {
                    Logger.w(TAG, "time change long exception " + e1.getMessage());
                }
                //只有数据完整才保存
                if (checkData(key)) {
                    MainBean bean = new MainBean(key, timeLong, data.get(key));
                    mMainBeans.add(bean);
                } else {//数据不完整则清除
                    // Incomplete sessions are removed from the store here, so a later call will
                    // not see them again.
                    PerformanceUtils.cleanInCompleteData(dao, key);
                }
            }

            //将集合升序排序
            Collections.sort(mMainBeans,new Comparator<MainBean>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public int compare(MainBean lhs, MainBean rhs) {
                    // Sorts ascending by timeMills so the earliest session comes first.
                    return lhs.getTimeMills() - rhs.getTimeMills() > 0? 1 : -1;
                }
            });
        }

        return mMainBeans;
    }

    /**
     * 判断数据是否完整
     */
    public static boolean checkData (String key){
        // A session is complete when its records contain both an app_life_timeend_provider event
        // and a startApp event, in whatever order the store returns them.
        boolean result = false;
        boolean isRestart = false;
        boolean isEnd = false;
        boolean isRedundant = false;

        ApfEventBeanOrmDao dao = new ApfEventBeanOrmDao();
        List<ApfEventBean> list =  PerformanceUtils.getAllDataByUa(dao, key,"appFactoryPerformance");
        for (ApfEventBean apfEventBean : list) {
            //startApp之后的记录视为冗余数据
            if (isRedundant) {
                //删除冗余数据
                String delSql="delete from " + "ApfDataCollectionTable" + " where saveId =  " + apfEventBean.getSaveId() ;
                // Deletes the record by saveId straight from ApfDataCollectionTable; the loop
                // still inspects the deleted record's name below.
                dao.executeRaw(delSql);
            }

            // A provider-end event seen after startApp still marks the session complete, even
            // though that record has just been deleted.
            if ("app_life_timeend_provider".equals(apfEventBean.getEventName())) {
                isRestart = true;
            }

            if ("startApp".equals(apfEventBean.getEventName())) {
                isEnd = true;
                isRedundant = true;
            }
        }

        if (isRestart && isEnd) {
            result = true;
        }
        return result;
    }

    /**
     *封装 MainBean
     */
    public static class MainBean {
        private String id;
        private long  timeMills = 0;
        private String uploadTime;
        /**
         * Each instance has its own formatter with a second-precision pattern, applied in
         * toString.
         */
        private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        public MainBean() {
        }

        public MainBean(String id, long timeMills) {
            // Delegates with a null uploadTime, so toString labels such a bean as not yet
            // uploaded.
            this(id, timeMills,null);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public MainBean(String id, long timeMills, String uploadTime) {
            this.id = id;
            this.timeMills = timeMills;
            this.uploadTime = uploadTime;
        }

        public long getTimeMills() {
            return timeMills;
        }

        public String getId() {
            return id;
        }

        public String getUploadTime() {
            return  uploadTime;
        }

        @Override
        public String toString() {
            long timeMills = getTimeMills();
            String result = "";
            // An empty uploadTime or the string "0" gives the 未上传 label; any other value gives
            // 已上传, both after the formatted timestamp.
            if (!TextUtils.isEmpty(uploadTime) && !uploadTime.equals("0")) {
                result = simpleDateFormat.format(timeMills) + "----已上传";
            } else {
                result = simpleDateFormat.format(timeMills) + "----未上传";
            }
            return result;
        }
    }
}
