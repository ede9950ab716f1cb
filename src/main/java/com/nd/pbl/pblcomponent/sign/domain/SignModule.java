package com.nd.pbl.pblcomponent.sign.domain;

/**
 * The parts a sign-in month answer may carry beside its days, so that code that shows a part reads
 * it from any answer that has it.
 */
public class SignModule {

    /** An answer with a background. */
    public interface BackgroundModule {
        BackgroundImpl getBackground();
    }

    /** An answer with a list of information ("baseInfo"). */
    public interface InfoListModule {
        InfoListImpl[] getInfoList();
    }

    /** The background of an answer, as the server sends it. */
    public static class BackgroundImpl {
    }

    /** One entry of an answer's information list, as the server sends it. */
    public static class InfoListImpl {
    }
}
