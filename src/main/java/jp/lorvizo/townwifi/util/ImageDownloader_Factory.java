/*
 * Builds an ImageDownloader from a Context. create() wraps a Context Provider, and each get()
 * pulls a Context from it and passes it to newInstance, which calls the constructor.
 */
package jp.lorvizo.townwifi.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImageDownloader_Factory implements Factory<ImageDownloader> {
  private final Provider<Context> contextProvider;

  public ImageDownloader_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ImageDownloader get() {
    // Each call produces a new ImageDownloader.
    return newInstance(contextProvider.get());
  }

  public static ImageDownloader_Factory create(Provider<Context> contextProvider) {
    return new ImageDownloader_Factory(contextProvider);
  }

  public static ImageDownloader newInstance(Context context) {
    return new ImageDownloader(context);
  }
}
