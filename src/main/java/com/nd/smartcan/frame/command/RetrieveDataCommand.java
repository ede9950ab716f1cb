/*
 * Base for data-retrieval commands that run on the calling thread. Callers set the listener,
 * parameters and force flag, either directly or through post and CommandHandler. execute then
 * passes them to the subclass's retrieveData, which returns results through the listener and may
 * switch to another thread itself. The fields keep their last values, so a reused instance repeats
 * the previous listener and parameters unless they are set again.
 */
package com.nd.smartcan.frame.command;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;
import java.util.concurrent.Executor;

/**
 * 对数据进行请求的命令对象，与一般命令对象不同，该命令由外部线程派发直接执行，
 * 而不是由CommandHandler派发到线程池执行。
 *
 * <strong>PS：在getExecutor()为null的情况下，execute()采用从外部对象调用执行，
 * 即未派发到线程池执行。</strong>
 *
 */
public abstract class RetrieveDataCommand<L> implements Command<Void> {

    /**
     * 数据回调监听
     */
    protected L mListener;
    /**
     * 保存传入的参数
     */
    protected Map<String, Object> mParam;
    /**
     * 是否强制刷新数据
     */
    protected boolean mForceRetrieve = false;

    public RetrieveDataCommand() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Executor getExecutor() {
        return null;
    }

    @Override
    public final Void execute() throws Exception {
        // A missing listener is only logged; retrieveData still runs and receives null.
        if (mListener == null) {
            Logger.e(this.getClass(), "Retrieve listener is null");
        }
        retrieveData(mListener, mParam, mForceRetrieve);
        return null;
    }

    @Override
    public void cancel() {
        Logger.w("Command", "unsupported operation!!");
    }

    /**
     * When the command is posted as a plain Command, false makes CommandHandler run it inline and
     * pass null to the callback. The listener overload that post uses does not check this flag.
     */
    @Override
    public boolean needTask() {
        return false;
    }

    /**
     * 重置侦听器，多处需要使用参数不一致情况下可以调用
     *
     * @param listener   数据回调监听
     */
    public void setDataRetrieveListener(L listener) {
        mListener = listener;
    }

    /**
     * 指定是否强制刷新
     *
     * @param flag true-强制刷新；false-无强制要求
     */
    public void setForceRetrieve(boolean flag) {
        mForceRetrieve = flag;
    }

    /**
     * 设置查询条件信息
     *
     * @param param 查询条件信息
     */
    public void setParam(Map<String, Object> param) {
        mParam = param;
    }

    /**
     * 执行数据查询，最后通过listener回调输出查询数据，
     * 该命令以同步方式执行，内部处理根据需求决定是否派发异步执行。
     *
     * @param listener      监听
     * @param param 输入条件
     * @param isForceRetrieve 是否强制刷新
     */
    public abstract void retrieveData(L listener, Map<String, Object> param, boolean isForceRetrieve);

    /**
     * 命令对象不直接对外执行，通过CommandHandler提交执行
     *
     */
    public void post(L listener, Map<String, Object> param, boolean isForceRetrieve) {
        // This resolves to the listener overload of postCommand. That overload sets the three
        // values and calls execute, and it logs any exception instead of rethrowing it.
        CommandHandler.postCommand(this, listener, param, isForceRetrieve);
    }

    /**
     * 加载下一页，默认未实现，仅输出错误日志
     */
    public void nextPage(L listener) {
        Logger.e(getClass(), "no implement for nextPage, please check!");
    }
}
