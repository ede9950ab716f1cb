/*
 * Dagger members injector for ViewImpl. It holds a provider of the factory, and injectMembers
 * assigns a freshly obtained factory to the view's package-visible field. Instances come from
 * create(). A null view is rejected with a NullPointerException, while the static injectMIFactory
 * sets the same field without that check.
 */
package com.nd.sdp.userinfoview.single.internal.view;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.single.internal.view.types.IFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ViewImpl_MembersInjector implements MembersInjector<ViewImpl> {
  private final Provider<IFactory> mIFactoryProvider;

  public ViewImpl_MembersInjector(Provider<IFactory> mIFactoryProvider) {
    assert mIFactoryProvider != null;
    this.mIFactoryProvider = mIFactoryProvider;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  public static MembersInjector<ViewImpl> create(Provider<IFactory> mIFactoryProvider) {
      return new ViewImpl_MembersInjector(mIFactoryProvider);
  }

  @Override
  public void injectMembers(ViewImpl instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mIFactory = mIFactoryProvider.get();
  }

  public static void injectMIFactory(ViewImpl instance, Provider<IFactory> mIFactoryProvider) {
    instance.mIFactory = mIFactoryProvider.get();
  }
}
