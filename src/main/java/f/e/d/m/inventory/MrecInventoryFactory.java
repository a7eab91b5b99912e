/*
 * Builds an AdInventoryHolder from a Banner, an Interstitial2 and a MediumRectangle. It resolves
 * each provider anew on every get, so each call returns a new holder.
 */
package f.e.d.m.inventory;

import dagger.internal.Factory;
import javax.inject.Provider;

import com.ixtenix.felis.inventory.banner.Banner;
import com.ixtenix.felis.inventory.mrec.MediumRectangle;

import app.di.inventory.interstitial.Interstitial2;

public final class MrecInventoryFactory implements Factory {
  public final Provider<Banner> bannerProvider;
  
  /**
   * Despite its name, supplies Interstitial2, which is passed as the holder's second argument.
   */
  public final Provider<Interstitial2> bannerStateProvider;
  
  public final Provider<MediumRectangle> mediumRectangleProvider;
  
  public MrecInventoryFactory(Provider<Banner> bannerProvider, Provider<Interstitial2> bannerStateProvider, Provider<MediumRectangle> mediumRectangleProvider) {
    this.bannerProvider = bannerProvider;
    this.bannerStateProvider = bannerStateProvider;
    this.mediumRectangleProvider = mediumRectangleProvider;
  }
  
  @Override
  public Object get() {
    return new AdInventoryHolder(this.bannerProvider.get(), this.bannerStateProvider.get(), this.mediumRectangleProvider.get());
  }
}
