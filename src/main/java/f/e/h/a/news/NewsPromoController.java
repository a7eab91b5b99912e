/*
 * Builds and drives a full-screen news promo on top of an activity. The constructor reads the
 * current news from the host and fills a NewsViewPager with pages from the handlers. It also adds
 * a radio-button page indicator, wires the close and arrow buttons, and registers for display
 * safe-area changes. Delayed tasks later jump the pager to its starting page, reveal the arrows
 * after one second, and reveal the close button after the news data's cacheBufferDuration (2000
 * becomes 500 for a ManualNewsManager host). Pages report back through applyState, which sizes and
 * scales the chrome once and starts a ready video; dismiss tears everything down and notifies the
 * host and callback. When the news has no handlers, the root view is only detached and nothing
 * else is set up.
 */
package f.e.h.a.news;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import app.display.obstructions.DisplayObstructionsHelper;
import app.display.obstructions.DisplaySafeArea;
import app.links.Logger2;
import app.news.NewsContext;
import app.news.NewsEventHook;
import app.news.NewsHandler;
import app.news.NewsInteractionHandler;
import app.news.NewsPreparerObserver;
import app.news.PromoResourceIds;
import com.ixtenix.sabretooth.R;
import app.news.manual.ManualNewsManager;
import app.news.ui.pager.NewsPagerAdapter;

import com.ixtenix.promo.news.ui.NewsVideoView;
import com.ixtenix.promo.news.ui.viewpager.NewsViewPager;

import java.util.HashMap;
import java.util.List;

/**
 * Controller and specific view for a news promo preparer.
 **/
public class NewsPromoController implements View.OnClickListener, View.OnTouchListener, NewsEventHook {

    /**
     * Source of the current news (through host.listener), the first page to show, the open and
     * close hooks, and the lock flag that also routes touches on the root view to onTouch.
     */
    public NewsInteractionHandler host;

    public Activity activity;

    public View rootView;

    /**
     * Pixel margin read from resources, added on top of the safe-area top and right insets for the
     * close button in applyInsets.
     */
    public int closeMargin;

    public NewsViewPager viewPager;

    public NewsPagerAdapter adapter;

    public androidx.appcompat.widget.AppCompatImageView closeButton;

    public androidx.appcompat.widget.AppCompatImageView arrowLeft;

    public androidx.appcompat.widget.AppCompatImageView arrowRight;

    /**
     * One button per adapter item; index i is checked when the pager shows item i, and the buttons
     * themselves are not clickable.
     */
    public RadioButton[] indicators;

    public NewsPreparerObserver callback;

    /**
     * Page last passed to applyState; dismiss stops its video player and releases it.
     */
    public PromoNewsView currentItem;

    public androidx.appcompat.widget.AppCompatImageView adLabel;

    public Animation pressAnimation;

    public NewsContext newsItem;

    public List<NewsHandler> handlers;

    /**
     * Set by the first applyScale call so that later pages do not shrink the chrome again; without
     * it every applyState would multiply the sizes anew.
     */
    public boolean scaled;

    /**
     * Static, and replaced with an empty map each time a controller is built, so all instances
     * share the map of the newest one.
     */
    public static HashMap<String, Boolean> shownFlags;

    public boolean playerClickable;

    /**
     * Device-level flag read from resources; landscapeMode also requires the news data to ask for
     * landscape.
     */
    public boolean landscape;

    public boolean landscapeMode;

    /**
     * Kept in a field so that dismiss removes the very instance the constructor registered with
     * DisplayObstructionsHelper.
     */
    public DisplayObstructionsHelper.Listener layoutListener = this::applyInsets;

    public NewsPromoController(Activity activity,
                               NewsPreparerObserver callback,
                               View parentView,
                               NewsInteractionHandler hostActivity) {
        this.activity = activity;
        this.rootView = parentView;
        this.host = hostActivity;
        this.callback = callback;

        final Resources resources = activity.getResources();
        this.landscape = resources.getBoolean(PromoResourceIds.promoNewsLandscapeMark);
        this.closeMargin = resources.getDimensionPixelSize(R.dimen.promoNewsCloseButtonMargin);

        NewsPromoController.shownFlags = new HashMap<>();

        // pipe into handlers
        newsItem = host.listener.currentNews;
        // With no handlers the root view is only detached: pager, buttons, adapter and indicators
        // stay null, handleOpen is not called and no inset listener is registered.
        handlers = newsItem.preparer.handlers;
        if (handlers == null || handlers.isEmpty()) {
            // no handlers
            Logger2.log("NewsVideoView", "no handlers");
            ViewParent parent = this.rootView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this.rootView);
            }
        } else {
            // check if we should display landscape mode
            landscapeMode = landscape && newsItem.newsData.landscapeMode;

            // In landscape mode the root view gets its own touch handling and a black, partly
            // transparent background.
            if (landscapeMode) {
                // handle touches on the background
                this.rootView.setOnTouchListener(this);

                // apply opacity to landscape background
                this.rootView.setBackgroundColor(Color.BLACK);
                // Alpha comes from a string resource holding a fraction; for example, 0.5 gives
                // (int) 127.5 = 127 out of 255.
                this.rootView.getBackground().setAlpha((int) (255 * Float.parseFloat(this.activity.getString(R.string.promoNewsLandscapeOpacity))));
            }

            // setup interface
            final View rootView = this.rootView;

            // the view pager swipeable property
            final boolean swipable = newsItem.newsData.swipingEnabled;

            // setup view pager
            adapter = new NewsPagerAdapter(this.activity, this.host, newsItem, handlers, this.callback);

            // ad label
            adLabel = rootView.findViewById(R.id.image_ad_label);

            // The adapter gets this controller as holder in both branches; detached follows
            // landscapeMode only when the landscape resource flag is set.
            if (landscape) {
                adapter.holder = this;
                adapter.detached = landscapeMode;
            } else {
                adapter.holder = this;
            }

            // set "ad" label visibility
            if (newsItem.newsData.showAdLabel)
                adLabel.setVisibility(View.VISIBLE);
            else
                adLabel.setVisibility(View.GONE);

            // view pager
            viewPager = rootView.findViewById(R.id.view_pager_news);
            viewPager.setAdapter(adapter);
            // Posted, so the jump to the starting page runs after the adapter has been set and the
            // pager is attached.
            viewPager.post(new UnseenScrollTask(this));

            // set swipeable property
            viewPager.setViewPagerSwipable(swipable);

            // set slower scroll duration
            int scrollDuration = 4;
            viewPager.setScrollDurationFactor(scrollDuration);

            // add change listener
            viewPager.addOnPageChangeListener(new PageChangeListener(this));

            // setup indicator
            final View parent = this.rootView;
            // The indicator count follows the adapter's items rather than the handlers list
            // directly.
            final int indicatorCount = adapter.items.size();
            indicators = new RadioButton[indicatorCount];

            // build indicator
            RadioGroup radioGroup = new RadioGroup(this.activity);
            radioGroup.setOrientation(RadioGroup.HORIZONTAL);

            // get icons
            final Drawable onIcon = VectorDrawableCompat.create(this.activity.getResources(), R.drawable.indicator_on, this.activity.getTheme());
            final Drawable offIcon = VectorDrawableCompat.create(this.activity.getResources(), R.drawable.indicator_off, this.activity.getTheme());

            // indicators
            for (int i = 0; i < indicatorCount; i++) {
                // new radio button
                RadioButton indicator = new AppCompatRadioButton(this.activity, null, androidx.appcompat.R.attr.radioButtonStyle);
                // Indicators only mirror the current page; tapping them cannot change it.
                indicator.setClickable(false);

                // build a state list of the drawables
                StateListDrawable drawable = new StateListDrawable();
                // Each button needs its own StateListDrawable, because a drawable tracks the
                // checked state of the one view it is set on.
                drawable.addState(new int[]{android.R.attr.state_checked}, onIcon);
                drawable.addState(new int[]{-android.R.attr.state_checked}, offIcon);

                // set as the radio button drawable
                indicator.setButtonDrawable(drawable);

                indicators[i] = indicator;
                radioGroup.addView(indicator);

                // adjust indicator margin
                if (i < indicatorCount - 1) {
                    int dpOffset;
                    // Spacing shrinks for five or more dots: at density 2.0 the gap is 32 px
                    // instead of 48 px, and the last dot gets no right margin.
                    if (indicatorCount >= 5)
                        dpOffset = 16;
                    else
                        dpOffset = 24;

                    float density = this.activity.getResources().getDisplayMetrics().density;

                    // The cast relies on radioGroup.addView having already given the button
                    // RadioGroup.LayoutParams, so this must come after addView.
                    RadioGroup.LayoutParams params = (RadioGroup.LayoutParams) indicator.getLayoutParams();
                    params.rightMargin = (int) (dpOffset * density);
                    indicator.setLayoutParams(params);
                }
            }

            // Selects the first dot before any page change has been reported.
            indicators[0].setChecked(true);

            // add radio group to parent
            LinearLayout indicatorParent = parent.findViewById(R.id.view_pager_indicator);
            indicatorParent.addView(radioGroup);

            // setup interaction
            final View parent1 = this.rootView;

            // animation on press
            pressAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.navigation_scale_in);

            // setup close
            closeButton = parent1.findViewById(R.id.image_close);

            // Each button gets both listeners: onTouch plays the press animation and returns
            // false, so the click still reaches onClick.
            closeButton.setOnTouchListener(this);

            closeButton.setOnClickListener(this);

            // setup left navigation
            arrowLeft = parent1.findViewById(R.id.image_arrow_left);

            arrowLeft.setOnTouchListener(this);

            arrowLeft.setOnClickListener(this);

            // setup right navigation
            arrowRight = parent1.findViewById(R.id.image_arrow_right);

            arrowRight.setOnTouchListener(this);

            arrowRight.setOnClickListener(this);

            // Registered only when handlers exist; dismiss removes it through the same field.
            DisplayObstructionsHelper.addListener(layoutListener);

            // handlers
            if (landscapeMode) {
                // hide arrows
                arrowLeft.setVisibility(View.GONE);
                arrowRight.setVisibility(View.GONE);
            }

            // determine close button delay
            int delay = newsItem.newsData.cacheBufferDuration;

            // adjust manual close button delay
            if (delay == 2000 && this.host.listener instanceof ManualNewsManager)
                delay = 500;

            // allow closing of news after x ms
            new Handler().postDelayed(new ShowCloseTask(this), delay);

            // hide navigation for single handler
            if (handlers.size() <= 1) {
                // With one page there is nothing to navigate to, so the arrows and the indicator
                // are hidden and swiping is turned off even if the news data enabled it.
                arrowLeft.setVisibility(View.GONE);
                arrowRight.setVisibility(View.GONE);

                View indicator = parent1.findViewById(R.id.view_pager_indicator);
                indicator.setVisibility(View.GONE);

                // disable view pager swiping
                viewPager.setViewPagerSwipable(false);
            } else {
                // only display arrows for multiple handlers
                new Handler().postDelayed(new ShowArrowsTask(this), 1000);
            }

            // set the click listener for the whole ad
            if (this.host.lock)
                this.rootView.setOnTouchListener(this);

            // initial open tasks
            this.host.handleOpen(newsItem);
        }
    }

    // dismiss the popup
    public void dismiss() {
        // stop current player
        if (newsItem.newsData.videoMode && currentItem != null) {
            // The player is stopped, released and nulled so that later checks on videoView.player
            // see no live player.
            NewsVideoView videoView = currentItem.videoView;
            if (videoView != null && videoView.player != null) {
                videoView.player.stop();
                videoView.player.release();
                videoView.player = null;
            }
        }

        // remove view
        ViewParent parent = rootView.getParent();
        // Detaching first takes the promo off screen before the close hooks run.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(rootView);
        }

        // clean up current
        if (currentItem != null)
            currentItem.release();

        // tasks on close
        host.handleClose(newsItem);

        // clear memory
        adapter = null;

        // The callback is optional; when present, it is told which listener's news closed.
        if (callback != null)
            callback.onNewsClosed(host.listener);

        // Unregistering keeps applyInsets from changing the views of a dismissed promo.
        DisplayObstructionsHelper.removeListener(layoutListener);
    }

    /**
     * Keeps the chrome clear of screen obstructions. With a top inset of 40 and a closeMargin of
     * 16, the close button's top margin becomes 56. The arrows get only the raw left or right
     * inset, without closeMargin.
     */
    public final void applyInsets(DisplaySafeArea safeArea) {
        ConstraintLayout.LayoutParams closeLayoutParams = (ConstraintLayout.LayoutParams) closeButton.getLayoutParams();
        closeLayoutParams.setMargins(safeArea.left, safeArea.top + closeMargin, safeArea.right + closeMargin, closeLayoutParams.bottomMargin);
        closeButton.setLayoutParams(closeLayoutParams);

        ConstraintLayout.LayoutParams leftLayoutParams = (ConstraintLayout.LayoutParams) arrowLeft.getLayoutParams();
        leftLayoutParams.setMargins(safeArea.left, leftLayoutParams.topMargin, leftLayoutParams.rightMargin, leftLayoutParams.bottomMargin);
        arrowLeft.setLayoutParams(leftLayoutParams);

        ConstraintLayout.LayoutParams rightLayoutParams = (ConstraintLayout.LayoutParams) arrowRight.getLayoutParams();
        rightLayoutParams.setMargins(rightLayoutParams.leftMargin, rightLayoutParams.topMargin, safeArea.right, rightLayoutParams.bottomMargin);
        arrowRight.setLayoutParams(rightLayoutParams);
    }

    /**
     * Change the layout scale and size once we know what type of promo it is.
     * The scale is applied only once.
     **/
    public void applyState(PromoNewsView promoNewsView) {
        // scale popup
        if (promoNewsView.panoramic) {
            // Panoramic pages never show arrows; they use a 0.8 scale, or the landscape scale
            // factor string in landscape mode.
            arrowLeft.setVisibility(View.GONE);
            arrowRight.setVisibility(View.GONE);

            if (!landscapeMode)
                applyScale(0.8f);
            else
                applyScale(Float.parseFloat(activity.getString(R.string.promoNewsLandscapeScaleFactor)));
        } else if (viewPager != null) {
            // A known image width fixes the pager width to it and applies the landscape scale
            // factor in both modes; arrows reappear only in landscape mode with several pages.
            if (promoNewsView.imageWidth > 0) {
                // image
                // get current layout params
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(viewPager.getLayoutParams());

                // set width to the image width
                params.width = promoNewsView.imageWidth;

                // apply param
                viewPager.setLayoutParams(params);

                // scale according to the image width
                applyScale(Float.parseFloat(activity.getString(R.string.promoNewsLandscapeScaleFactor)));

                if (landscapeMode && handlers.size() > 1) {
                    // show arrows
                    arrowLeft.setVisibility(View.VISIBLE);
                    arrowRight.setVisibility(View.VISIBLE);
                }
            } else if (!landscapeMode) {
                // get current layout params
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(viewPager.getLayoutParams());

                // set width to full width
                params.width = ConstraintLayout.LayoutParams.MATCH_PARENT;

                // apply param
                viewPager.setLayoutParams(params);

                // apply the default scale
                applyScale(0.8f);

                // Outside landscape mode, a page with no image width gets a full-width pager at
                // 0.8 scale, with arrows only for several pages. In landscape mode such a page
                // leaves the layout untouched.
                if (handlers.size() > 1) {
                    // show arrows
                    arrowLeft.setVisibility(View.VISIBLE);
                    arrowRight.setVisibility(View.VISIBLE);
                }
            }
        }

        // save current promo
        currentItem = promoNewsView;

        // A video starts only when the page has a video view and its file reports ready; otherwise
        // the page keeps its still content.
        if (promoNewsView.videoView != null && promoNewsView.promoContext.videoFile != null &&
                promoNewsView.promoContext.videoFile.isReady()) {
            // initialize video view
            promoNewsView.initVideo();

            // Seeking to 0 restarts the clip when a page is shown again.
            promoNewsView.videoView.getPlayer().seekTo(0L);

            // hide all
            promoNewsView.overlayImage.setVisibility(View.INVISIBLE);
            promoNewsView.button.setVisibility(View.INVISIBLE);

            // play
            promoNewsView.videoView.setPlayWhenReady(true);
        }
    }

    /**
     * Only the first call has effect. The close button is scaled 0.1 less than the rest: a scale
     * of 0.8 gives about 0.7 for the close button and 0.8 for the arrows and indicator.
     */
    public void applyScale(float scale) {
        if (!scaled) {
            float scaleClose = (float) (scale - 0.1);
            scaleView(closeButton, scaleClose);
            scaleView(arrowLeft, scale);
            scaleView(arrowRight, scale);
            scaleView((LinearLayout) rootView.findViewById(R.id.view_pager_indicator), scale);

            scaled = true;
        }
    }

    /**
     * Only fixed positive sizes are scaled; for example, 48 px at 0.8 becomes (int) 38.4 = 38.
     * MATCH_PARENT, WRAP_CONTENT and zero are left as they are. The view must sit in a
     * ConstraintLayout for the cast to succeed.
     */
    public void scaleView(View view, float scale) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        if (params.width > 0 && params.height > 0) {
            params.width = (int) (params.width * scale);
            params.height = (int) (params.height * scale);
            view.setLayoutParams(params);
        }
    }

    /**
     * Disabling both arrows for 300 ms limits taps to one page step at a time; the posted Runnable
     * re-enables them on the calling thread's looper.
     */
    public final void pauseArrows() {
        arrowLeft.setEnabled(false);
        arrowRight.setEnabled(false);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // enable the arrows
                arrowLeft.setEnabled(true);
                arrowRight.setEnabled(true);
            }
        }, 300);
    }

    //
    // implements View.OnClickListener
    //

    @Override
    public void onClick(View view) {
        // Arrow clicks pause the arrows and then move one page back or forward with animation; the
        // player-view branch only arms a 300 ms guard.
        if (view.getId() == R.id.image_close) {
            // remove ad from screen
            dismiss();
        } else if (view.getId() == R.id.image_arrow_left) {
            pauseArrows();

            // prev page
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
        } else if (view.getId() == R.id.image_arrow_right) {
            pauseArrows();

            // next page
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        } else if (view.getId() == R.id.player_view && playerClickable) {
            // setup single click guard
            // make an action happen only once in 300ms
            playerClickable = false;

            // reuse the button guard for single click
            new Handler().postDelayed(new ResetClickGuardTask(this), 300);
        }
    }

    //
    // implements View.OnTouchListener
    //

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // key button down and button up
        View animateView = null;

        // Buttons are matched by id to choose the view that gets the press animation; the pager-id
        // branch returns before any animation.
        if (view.getId() == R.id.image_close) {
            // get animation object for animate close
            animateView = closeButton;
        } else if (view.getId() == R.id.image_arrow_left) {
            // get animation object for animate left navigation
            animateView = arrowLeft;
        } else if (view.getId() == R.id.image_arrow_right) {
            // get animation object for animate right navigation
            animateView = arrowRight;
        } else if (view.getId() == R.id.news_view_pager) {
            // Touches on this view are always consumed. Outside landscape mode any touch other
            // than ACTION_CANCEL, even ACTION_DOWN, closes the promo.
            if (landscapeMode)
                return true;
            else if (event.getAction() != MotionEvent.ACTION_CANCEL)
                dismiss();

            // eat it
            return true;
        }

        // animate close
        if (animateView != null) {
            // A press starts the scale animation; release or cancel clears it so the view returns
            // to its normal look.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                animateView.startAnimation(pressAnimation);
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                animateView.clearAnimation();
            }
        }

        // Returning false lets the view's click listener still receive the gesture.
        return false;
    }
}
