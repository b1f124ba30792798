/*
 * Hands a Context to NotificationUtils. get() asks contextProvider for it on each call and passes
 * it to newInstance, which can also be called directly when a Context is already at hand.
 */
package am.mister.misteram.delivery.data.fcm;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a NotificationUtils from a Context; every get() constructs a new one.
 */
public final class NotificationUtils_Factory implements Factory<NotificationUtils> {
  private final Provider<Context> contextProvider;

  public NotificationUtils_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationUtils get() {
    return newInstance(contextProvider.get());
  }

  public static NotificationUtils_Factory create(Provider<Context> contextProvider) {
    return new NotificationUtils_Factory(contextProvider);
  }

  /**
   * No null check here; the Context goes straight to the constructor.
   */
  public static NotificationUtils newInstance(Context context) {
    return new NotificationUtils(context);
  }
}
