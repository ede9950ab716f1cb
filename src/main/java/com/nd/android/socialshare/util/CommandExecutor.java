/*
 * Runs a command through CommandHandler only when the network is available; otherwise it reports
 * failure straight to the callback with a localized message. With needCheckActivity set, the
 * caller's callback is wrapped so that results arriving while the activity is finishing are
 * dropped. A null activity makes the call a no-op: no command is posted and the callback is never
 * invoked.
 */
package com.nd.android.socialshare.util;

import android.app.Activity;

import com.nd.android.socialshare.R;
import com.nd.android.socialshare.exception.CmdException;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.command.Command;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.CommandHandler;

public class CommandExecutor {
    public CommandExecutor() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static <T> void executeCommand(final Activity activity, Command<T> command, final CommandCallback<T> callback,
            boolean needCheckActivity) {
        if (activity == null) {
            return;
        }
        if (NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
            if (needCheckActivity) {
                // The wrapper checks isFinishing when the result is delivered, not when the
                // command is posted, so a command posted while the activity was alive still has
                // its result dropped if the activity is closing when it completes.
                CommandHandler.postCommand(command, new CommandCallback<T>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onSuccess(T result) {
                        if (!activity.isFinishing()) {
                            callback.onSuccess(result);
                        }
                    }
                    @Override
                    public void onFail(Exception e) {
                        if (!activity.isFinishing()) {
                            callback.onFail(e);
                        }
                    }
                });
            } else {
                CommandHandler.postCommand(command, callback);
            }
        } else {
            // When offline, onFail runs on the calling thread before executeCommand returns, and
            // the command itself is never posted.
            String errorStr = activity.getString(R.string.share_network_unavailable);
            callback.onFail(new CmdException(errorStr, null, null, null));
        }
    }
}
