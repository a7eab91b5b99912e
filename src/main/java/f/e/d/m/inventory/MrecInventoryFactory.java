package f.e.d.m.inventory;

import com.ixtenix.felis.inventory.banner.Banner;
import com.ixtenix.felis.inventory.mrec.MediumRectangle;

import app.di.inventory.interstitial.Interstitial2;

public final class MrecInventoryFactory implements l.b.c {
  public final m.a.a<Banner> bannerProvider;
  
  public final m.a.a<Interstitial2> bannerStateProvider;
  
  public final m.a.a<MediumRectangle> mediumRectangleProvider;
  
  public MrecInventoryFactory(m.a.a<Banner> bannerProvider, m.a.a<Interstitial2> bannerStateProvider, m.a.a<MediumRectangle> mediumRectangleProvider) {
    this.bannerProvider = bannerProvider;
    this.bannerStateProvider = bannerStateProvider;
    this.mediumRectangleProvider = mediumRectangleProvider;
  }
  
  @Override
  public Object get() {
    // Builds a new AdInventoryHolder per call from banner, Interstitial2 and medium rectangle, in
    // that order; bannerStateProvider is the one supplying Interstitial2.
    return new AdInventoryHolder(this.bannerProvider.get(), this.bannerStateProvider.get(), this.mediumRectangleProvider.get());
  }
}
