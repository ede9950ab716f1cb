/*
 * Holds the read-only settings for one update check, made through the nested Builder. The Builder
 * collects values, and build() runs checkArgms(), which rejects a missing context or main activity
 * name, raises expireTick to at least 3600000, and supplies a DefaultAppUpdateListener and
 * DefaultParseVersionInfo when none were given. UpdateRequest has only getters, so to change a
 * value you call newBuild(), set the value on the returned Builder and build again; this gives a
 * second request and leaves the first as it was.
 */
package com.nd.android.common.update.interceptor;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.common.update.DefaultAppUpdateListener;
import com.nd.android.common.update.DefaultParseVersionInfo;
import com.nd.android.common.update.interfaces.IAppUpdateListener;
import com.nd.android.common.update.interfaces.IParseVersionInfo;
import com.nd.android.common.update.interfaces.IVersionInfo;
import com.nd.sdp.imapp.fix.Hack;

public class UpdateRequest {


    /**
     * These initial values are always replaced, because the constructor copies every field from
     * the Builder.
     */
    private long expireTick = 3600000L;
    private long lastTick = -expireTick;
    private long lastDownFileTime = 0;
    private boolean isMultiCheck;
    private boolean isUserTriggerd;
    private String mainContainerActivityName;
    private IAppUpdateListener appUpdateListener;
    private IVersionInfo versionInfo;
    private IParseVersionInfo  parseVersionInfo;
    private Context context;
    private ChainState.CheckUpdateState checkUpdateState;
    private String uid;

    /**
     * Private, so in this code an instance comes only from Builder.build(), after checkArgms() has
     * run.
     */
    private UpdateRequest(Builder builder) {
        this.expireTick = builder.expireTick;
        this.lastTick = builder.lastTick;
        this.lastDownFileTime = builder.lastDownFileTime;
        this.isMultiCheck = builder.isMultiCheck;
        this.isUserTriggerd = builder.isUserTriggerd;
        this.mainContainerActivityName = builder.mainContainerActivityName;
        this.appUpdateListener = builder.appUpdateListener;
        this.versionInfo = builder.versionInfo;
        this.parseVersionInfo = builder.parseVersionInfo;
        this.context = builder.context;
        this.checkUpdateState = builder.checkUpdateState;
        this.uid = builder.uid;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The copy is shallow: the new Builder shares this request's context, listener, parser and
     * version objects. Rebuilding runs checkArgms() again, but the listener and parser are already
     * set, so changing isUserTriggerd or uid on the copy does not recreate defaults that were made
     * from the old values.
     */
    public Builder newBuild(){
        return new Builder(this);
    }

    public long getExpireTick() {
        return expireTick;
    }

    public long getLastTick() {
        return lastTick;
    }

    public long getLastDownFileTime() {
        return lastDownFileTime;
    }

    public boolean isMultiCheck() {
        return isMultiCheck;
    }

    public boolean isUserTriggerd() {
        return isUserTriggerd;
    }

    public String getMainContainerActivityName() {
        return mainContainerActivityName;
    }

    public IAppUpdateListener getAppUpdateListener() {
        return appUpdateListener;
    }

    public IVersionInfo getVersionInfo() {
        return versionInfo;
    }

    public IParseVersionInfo getParseVersionInfo() {
        return parseVersionInfo;
    }

    public Context getContext() {
        return context;
    }

    public ChainState.CheckUpdateState getCheckUpdateState() {
        return checkUpdateState;
    }

    public String getUid() {
        return uid;
    }

    public static class Builder{
        private long expireTick = 3600000L;
        /**
         * Computed once from the field default, so it starts at -3600000 and does not follow a
         * later call to expireTick().
         */
        private long lastTick = -expireTick;
        private long lastDownFileTime = 0;
        private boolean isMultiCheck;
        private boolean isUserTriggerd;
        private String mainContainerActivityName;
        private IAppUpdateListener appUpdateListener;
        private IVersionInfo versionInfo;
        private IParseVersionInfo parseVersionInfo;
        private Context context;
        private ChainState.CheckUpdateState checkUpdateState;
        private String uid;

        public Builder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Reads the source request's private fields directly, which a nested class may do; only
         * references are copied.
         */
        public Builder(UpdateRequest info){
            this.expireTick = info.expireTick;
            this.lastTick = info.lastTick;
            this.lastDownFileTime = info.lastDownFileTime;
            this.isMultiCheck = info.isMultiCheck;
            this.isUserTriggerd = info.isUserTriggerd;
            this.mainContainerActivityName = info.mainContainerActivityName;
            this.appUpdateListener = info.appUpdateListener;
            this.versionInfo = info.versionInfo;
            this.parseVersionInfo = info.parseVersionInfo;
            this.context = info.context;
            this.checkUpdateState = info.checkUpdateState;
            this.uid = info.uid;

        }

        /**
         * Values below 3600000 are raised to it. For example, expireTick(1000) or a negative value
         * stores 3600000, while expireTick(7200000) stores 7200000.
         */
        public Builder expireTick(long expireTick) {
            if(expireTick < 3600000L)
                this.expireTick = 3600000L;
            else
                this.expireTick=expireTick;
            return this;
        }

        public Builder lastTick(long lastTick) {
            this.lastTick=lastTick;
            return this;
        }

        public Builder lastDownFileTime(long lastDownFileTime) {
            this.lastDownFileTime=lastDownFileTime;
            return this;
        }

        public Builder isMultiCheck(boolean isMultiCheck) {
            this.isMultiCheck=isMultiCheck;
            return this;
        }

        public Builder isUserTriggerd(boolean isUserTriggerd) {
            this.isUserTriggerd=isUserTriggerd;
            return this;
        }

        /**
         * TextUtils.isEmpty is true for both null and "", so either one throws here instead of at
         * build().
         */
        public Builder mainContainerActivityName(String mainContainerActivityName) {
            if(TextUtils.isEmpty(mainContainerActivityName))
                throw new NullPointerException("mainContainerActivityName == null");
            this.mainContainerActivityName=mainContainerActivityName;
            return this;
        }

        /**
         * Rejects null at once; leaving the listener unset instead lets build() supply a
         * DefaultAppUpdateListener.
         */
        public Builder appUpdateListener(IAppUpdateListener appUpdateListener) {
            if(appUpdateListener == null)
                throw new NullPointerException("appUpdateListener == null");
            this.appUpdateListener=appUpdateListener;
            return this;
        }

        /**
         * versionInfo, updateState and uid take null without any check.
         */
        public Builder versionInfo(IVersionInfo versionInfo) {
            this.versionInfo=versionInfo;
            return this;
        }

        public Builder context(Context context) {
            if(context ==null)
                throw new NullPointerException("context == null");
            this.context=context;
            return this;
        }

        /**
         * Same rule as appUpdateListener: null throws, while never setting it makes build() create
         * a DefaultParseVersionInfo.
         */
        public Builder parseVersionInfo(IParseVersionInfo parseVersionInfo) {
            if(parseVersionInfo == null)
                throw new NullPointerException("parseVersionInfo == null");
            this.parseVersionInfo=parseVersionInfo;
            return this;
        }

        public Builder updateState(ChainState.CheckUpdateState updateState){
            this.checkUpdateState = updateState;
            return this;
        }

        public Builder uid(String uid){
            this.uid = uid;
            return this;
        }

        /**
         * checkArgms() changes this Builder, so the defaults it fills in stay set if build() is
         * called again.
         */
        public UpdateRequest build() {
            checkArgms();
            return new UpdateRequest(this);
        }

        void checkArgms(){
            // Needed because the no-arg constructor leaves context null, and only context() checks
            // it.
            if(context == null)
                throw new NullPointerException("context == null");
            if(TextUtils.isEmpty(mainContainerActivityName))
                throw new NullPointerException("mainContainerActivityName == null");
            // Covers values copied in through Builder(UpdateRequest), which does not go through
            // expireTick().
            if(expireTick < 3600000L)
                expireTick = 3600000L;
            // The defaults read isUserTriggerd and uid as they are at build time, so the order of
            // setter calls does not matter. They come after the context check because both take
            // the context.
            if(appUpdateListener == null)
                appUpdateListener = new DefaultAppUpdateListener(context,isUserTriggerd);
            if(parseVersionInfo == null)
                parseVersionInfo = new DefaultParseVersionInfo(context,uid);
        }


    }

}
