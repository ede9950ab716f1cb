/*
 * Drops references that can keep a finished Activity reachable, using reflection on private
 * framework fields. onDestroy posts its work to the activity's decor view so it runs on a later
 * loop of the UI thread. It then clears the resumed record's window and activity, detaches the
 * LocalActivityManager and requests garbage collection. destroyInputMethodManager nulls
 * InputMethodManager view fields that still point into the given context. Every reflection failure
 * is logged as a warning and swallowed, so both methods leave the app unchanged when a field is
 * absent.
 */
package com.nd.component.utils;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;

public class LocalActivityManagerHelper {

	public LocalActivityManagerHelper() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static void onDestroy(final Activity activity) {
		activity.getWindow().getDecorView().post(new Runnable() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void run() {

				try {
					System.gc();
					Field mLocalActivityManagerField = activity
							.getClass()
							.getDeclaredField("mLocalActivityManager");
					mLocalActivityManagerField.setAccessible(true);

					LocalActivityManager mLocalActivityManager = (LocalActivityManager) mLocalActivityManagerField
							.get(activity);
					Field activityArrayField = mLocalActivityManager.getClass()
							.getDeclaredField("mResumed");
					activityArrayField.setAccessible(true);

					// If no activity is resumed, this is null. The getClass call then throws, and
					// the generic catch logs it.
					Object record = activityArrayField.get(mLocalActivityManager);
					Field windowField = record.getClass().getDeclaredField(
							"window");
					windowField.setAccessible(true);
					Field activityField = record.getClass().getDeclaredField(
							"activity");
					activityField.setAccessible(true);

					// The record's fields are cleared before the references leading to it are
					// dropped, since the record can no longer be reached afterwards.
					windowField.set(record, null);
					activityField.set(record, null);

					mLocalActivityManagerField.set(activity, null);
					activityArrayField.set(mLocalActivityManager, null);
					Runtime.getRuntime().gc();
					System.gc();

				} catch (NoSuchFieldException e) {
					Logger.w("LocalActivityManagerHelper", "ondestroy执行 NoSuchFieldException，方法如果出现异常不用理会" + e.getMessage());

				} catch (IllegalAccessException e) {
					Logger.w("LocalActivityManagerHelper", "ondestroy执行 IllegalAccessException，方法如果出现异常不用理会" + e.getMessage());
				} catch (Exception e) {
					Logger.w("LocalActivityManagerHelper", "ondestroy执行 Exception，方法如果出现异常不用理会" + e.getMessage());
				}
			}
		});

	}

	/**
	 * destroyInputMethodManager: 释放 InputMethodManager 中仍引用该 context 的视图
	 */
	public static void destroyInputMethodManager(Context context) {
		if (null != context) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (null != imm) {
				// The names are tried in order; a name missing on the running platform only logs a
				// warning and moves on to the next.
				String [] mFieldValues = new String [] {"mCurRootView",
						"mServedView", "mNextServedView", "mLastSrvView"};
				Field field = null;
				for (String mFieldValue : mFieldValues) {
					try {
						field = InputMethodManager.class.getDeclaredField(mFieldValue);
						if (field != null) {
							if (!field.isAccessible()) {
								setFieldAccessible(field);
							}
							Object oomField = field.get(imm);
							if (oomField != null && oomField instanceof View) {
								View examineeView = (View) oomField;
								// A view from another context ends the whole method. For example,
								// if mServedView belongs to a different activity, mCurRootView may
								// already be cleared, but mNextServedView and mLastSrvView are
								// left as they were.
								if (examineeView.getContext() != context) {
									Logger.e("LocalActivityManagerHelper", "InputMethodManager destroy ，current context isn't the dest_context");
									return;
								}
								field.set(imm, null);
							}
						}
					} catch (Throwable e) {
						Logger.w("LocalActivityManagerHelper", "InputMethodManager 正在释放资源 " + field + "，方法如果出现异常不用理会 " + e.getMessage());
					}
				}
			}

		}
	}

	/**
	 * Makes a private field writable, wrapping setAccessible in a privileged action.
	 */
	private static void setFieldAccessible(final Field field) {
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public Object run() {
				field.setAccessible(true);
				return null;
			}
		});
	}
}
