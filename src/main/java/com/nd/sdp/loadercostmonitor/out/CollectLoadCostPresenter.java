/*
 * Builds the Rx pipeline that finds benchmark files not yet stored, parses each one into a
 * CollectLoadCostBean, and sends it through LoadCostDao, emitting one CollectLoadCostResp per
 * file. Data comes from BenchmarkManger, is filtered against rows already saved through
 * AppDatabase, then goes through file reading and JSON parsing before fanning out into one request
 * per bean. Each bean's Benchmark is written to the database as its request is built, and that
 * stored row is what keeps the file out of later runs. The request step reads the loadCostDao
 * field when it runs, and every call of getCollectLoadCostListObservable overwrites that field.
 */
package com.nd.sdp.loadercostmonitor.out;

import android.content.Context;
import android.support.annotation.Nullable;

import com.torsavio.smartbaseutils.utils.FileUtil;
import com.torsavio.smartbaseutils.utils.JackJsonParser;
import com.nd.apm.PlutoApmConfig;
import com.nd.sdp.loadercostmonitor.database.AppDatabase;
import com.nd.sdp.loadercostmonitor.database.Benchmark;
import com.nd.sdp.loadercostmonitor.database.BenchmarkDao;
import com.nd.sdp.loadercostmonitor.in.BenchmarkManger;
import com.nd.sdp.loadercostmonitor.out.bean.CollectLoadCostBean;
import com.nd.sdp.loadercostmonitor.out.bean.source.SCollectLoadCostBean;
import com.nd.sdp.loadercostmonitor.out.dao.CollectLoadCostReq;
import com.nd.sdp.loadercostmonitor.out.dao.CollectLoadCostResp;
import com.nd.sdp.loadercostmonitor.out.dao.LoadCostDao;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class CollectLoadCostPresenter {
    private LoadCostDao loadCostDao;
    private JackJsonParser jackJsonParse = new JackJsonParser();
    private String TAG = "CollectLoadCostPresenter";

    public CollectLoadCostPresenter() {
    }

    public Observable<CollectLoadCostResp> getCollectLoadCostListObservable(final Context context, final PlutoApmConfig config) {
        loadCostDao = new LoadCostDao(context, config);

        return Observable.create(new Observable.OnSubscribe<List<Benchmark>>() {
            @Override
            public void call(Subscriber<? super List<Benchmark>> subscriber) {
                // getBenchmark returns null only when the manager's list is null; in that case the
                // stream ends with an error instead of a list.
                List<Benchmark> list = getBenchmark(context);
                if (list != null) {
                    subscriber.onNext(list);
                } else {
                    subscriber.onError(new Exception("no data ..."));
                }
                subscriber.onCompleted();
            }
        }).flatMap(new Func1<List<Benchmark>, Observable<List<CollectLoadCostBean>>>() {
            @Override
            public Observable<List<CollectLoadCostBean>> call(final List<Benchmark> benchmarks) {
                return Observable.create(new Observable.OnSubscribe<List<CollectLoadCostBean>>() {
                    @Override
                    public void call(Subscriber<? super List<CollectLoadCostBean>> subscriber) {
                        List<CollectLoadCostBean> loadCostBeans = new ArrayList<>();
                        // A file that fails to read or parse is logged and skipped, so one bad
                        // benchmark does not stop the rest; beans whose isEmpty is true are also
                        // dropped.
                        for (Benchmark b : benchmarks) {
                            try {
                                CollectLoadCostBean bean = benchmarks2LoadCosts(b);
                                if (bean != null && !bean.isEmpty()) {
                                    loadCostBeans.add(bean);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        subscriber.onNext(loadCostBeans);
                        subscriber.onCompleted();
                    }
                });
            }
        }).flatMapIterable(new Func1<List<CollectLoadCostBean>, Iterable<CollectLoadCostBean>>() {
            @Override
            public Iterable<CollectLoadCostBean> call(List<CollectLoadCostBean> benchmarks) {
                return benchmarks;
            }
        }).flatMap(new Func1<CollectLoadCostBean, Observable<CollectLoadCostResp>>() {
            @Override
            public Observable<CollectLoadCostResp> call(CollectLoadCostBean collectLoadCostBean) {
                CollectLoadCostReq req = new CollectLoadCostReq(context, config, collectLoadCostBean);
                // The row is stored when the request is built, before any response arrives, so the
                // stored row, not a successful upload, is what marks the file as handled.
                recordBenchmark(context, collectLoadCostBean);
                return loadCostDao.getObservable(req);
            }
        });
    }

    /**
     * Returns the row id from insertOrReplace, or 0 when the bean is null.
     */
    private long recordBenchmark(Context context, CollectLoadCostBean collectLoadCostBean) {
        long result = 0;
        if (collectLoadCostBean != null) {
            result = AppDatabase.instance.getSession(context).getBenchmarkDao()
                    .insertOrReplace(collectLoadCostBean.getTargetBean());
        }
        return result;
    }

    @Nullable
    private List<Benchmark> getBenchmark(Context context) {
        List<Benchmark> unDealBenchmarks = new ArrayList<>();

        BenchmarkManger benchmarkManger = new BenchmarkManger();

        List<Benchmark> benchmarks = benchmarkManger.getBenchmarkList();
        ArrayList<String> md5s = new ArrayList<>();
        if (benchmarks == null) {
            unDealBenchmarks = null;
        } else {
            // Example: take A (path p1, md5 m) and B (path p2, md5 m), with neither path stored. A
            // is kept and m is recorded, so B is skipped as a duplicate md5. If p1 were already
            // stored, m would not be recorded and B would be kept.
            for (Benchmark b : benchmarks) {
                if (!md5s.contains(b.getMd5())) {
                    List<Benchmark> list = AppDatabase.instance
                            .getSession(context)
                            .getBenchmarkDao().queryBuilder()
                            .where(BenchmarkDao.Properties.FilePath.eq(b.getFilePath())).list();
                    if (list == null || list.size() == 0) {
                        unDealBenchmarks.add(b);
                        md5s.add(b.getMd5());
                    }
                }
            }
        }
        return unDealBenchmarks;
    }

    /**
     * Throws IOException when the file at the benchmark's path cannot be read. The original
     * Benchmark is attached to the result so recordBenchmark can store it later.
     */
    private CollectLoadCostBean benchmarks2LoadCosts(Benchmark benchmark) throws IOException {

        String json = FileUtil.read2File(new File(benchmark.getFilePath()));
        SCollectLoadCostBean sclcb = jackJsonParse.parseObject(json, SCollectLoadCostBean.class);
        CollectLoadCostBean data = new CollectLoadCostBean();
        data.init(sclcb);
        data.setTargetBean(benchmark);
        return data;
    }

}
