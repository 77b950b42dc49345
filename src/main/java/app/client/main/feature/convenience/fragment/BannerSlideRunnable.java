package app.client.main.feature.convenience.fragment;

// Moves the banner pager to the next page, starting over after the last one.
public class BannerSlideRunnable implements Runnable {
    public final ClickToOrderFragment fragment;

    public BannerSlideRunnable(ClickToOrderFragment f) {
        fragment = f;
    }

    @Override
    public void run() {
        if (fragment.currentSlide == fragment.slideCount - 1) {
            fragment.currentSlide = 0;
        }
        fragment.bannerPager.setCurrentItem(fragment.currentSlide++, true);
    }
}
