/*
 * Shows which of five screen density classes the device belongs to by sliding a marker button down
 * the screen and then highlighting the matching class button. onCreate gives the five class
 * buttons one plain style, reads the display height and density, and starts a one-second animation
 * whose target y depends on the density. The animation's end callback checks the density again and
 * restyles the buttons so that one of them is bold with white text. Leaving the screen, by the up
 * arrow or the back key, goes through onBackPressed. It uses the interstitial ad, counter and
 * timer held as static fields of Splash to decide whether to show an ad before finishing.
 */
package com.welbetra.mobilelocationinfo.density;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.animation.AnimationSet;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.welbetra.mobilelocationinfo.R;
import com.welbetra.mobilelocationinfo.taskmanger.Splash;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class Screen_density_activity extends AppCompatActivity {

    Button lowButton;
    Button mediumButton;
    Button highButton;
    Button extraHighButton;
    Button extraHighHighButton;
    /**
     * The marker that moveAnimator slides vertically; unlike the five class buttons, it gets none
     * of the baseline styling in onCreate.
     */
    Button movingButton;
    /**
     * Built in onCreate with one of six y targets and kept as a field, so the end listener can be
     * attached after the animation has started.
     */
    ObjectAnimator moveAnimator;
    /**
     * Measured once in onCreate in physical pixels; only screenHeight feeds the animation targets.
     */
    int screenWidth;
    int screenHeight;

    /**
     * Set in onWindowFocusChanged rather than onCreate, since getTop() stays 0 until a layout pass
     * has placed the button.
     */
    int extraHighHighTop;
    private AnimationSet replaceAnimation;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_density_activity);
        lowButton = findViewById(R.id.low);
        mediumButton = findViewById(R.id.medium);
        highButton = findViewById(R.id.high);
        extraHighButton = findViewById(R.id.extra_h);
        movingButton = findViewById(R.id.hhh);
        extraHighHighButton = findViewById(R.id.extra_h_h);
        // Replaces the default transition into this screen with the two animation resources named
        // here.
        overridePendingTransition(R.anim.left_to_right,R.anim.right_to_left);
        // Filled by the default display's getMetrics, so widthPixels and heightPixels are the
        // display size in pixels; the density check further down reads the resources'
        // DisplayMetrics instead.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        screenWidth = metrics.widthPixels;

        screenHeight = metrics.heightPixels;


        // Shows the up arrow; a press on it arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Screen Density Information");
        // Baseline style for all five class buttons: plain background, black serif text. None is
        // highlighted until the animation ends, when the end callback restyles every one of them.
        extraHighHighButton.setBackgroundResource(R.drawable.btn_backgrnd);
        lowButton.setBackgroundResource(R.drawable.btn_backgrnd);
        highButton.setBackgroundResource(R.drawable.btn_backgrnd);
        extraHighButton.setBackgroundResource(R.drawable.btn_backgrnd);
        mediumButton.setBackgroundResource(R.drawable.btn_backgrnd);

        extraHighHighButton.setTextColor(getResources().getColor(R.color.black_color));
        lowButton.setTextColor(getResources().getColor(R.color.black_color));
        mediumButton.setTextColor(getResources().getColor(R.color.black_color));
        highButton.setTextColor(getResources().getColor(R.color.black_color));
        extraHighButton.setTextColor(getResources().getColor(R.color.black_color));

        extraHighHighButton.setTypeface(Typeface.SERIF);
        lowButton.setTypeface(Typeface.SERIF);
        mediumButton.setTypeface(Typeface.SERIF);
        highButton.setTypeface(Typeface.SERIF);
        extraHighButton.setTypeface(Typeface.SERIF);












        // densityDpi is matched exactly against the standard buckets of 120, 160, 240, 320 and 480
        // dpi; any other value, such as 420 or 640, takes the last else branch.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int density = dm.densityDpi;
        if (density == DisplayMetrics.DENSITY_LOW) {
            // Integer division here, unlike the branches below, which divide by a double and
            // truncate with a cast. For a height of 1920 the target is 1920 / 15 = 128 px.
            moveAnimator = ObjectAnimator.ofFloat(movingButton, "y", screenHeight / 15);
        } else if (density == DisplayMetrics.DENSITY_MEDIUM) {
            moveAnimator = ObjectAnimator.ofFloat(movingButton, "y", (int) (screenHeight / 4.3));
        } else if (density == DisplayMetrics.DENSITY_HIGH) {
            // For a 1920 px height the targets run 128, 446, 738, 1066 and 1371 px from LOW to
            // XXHIGH, so the marker travels further down on denser screens.
            moveAnimator = ObjectAnimator.ofFloat(movingButton, "y", (int) (screenHeight / 2.6));
        } else if (density == DisplayMetrics.DENSITY_XHIGH) {
            moveAnimator = ObjectAnimator.ofFloat(movingButton, "y", (int) (screenHeight / 1.8));
        } else if (density == DisplayMetrics.DENSITY_XXHIGH) {
            moveAnimator = ObjectAnimator.ofFloat(movingButton, "y", (int) (screenHeight / 1.4));
        } else {
            // Unmatched densities reuse the XXHIGH target, which agrees with the end callback's
            // else branch, where the same button as for XXHIGH is highlighted.
            moveAnimator = ObjectAnimator.ofFloat(movingButton, "y", (int) (screenHeight / 1.4));
        }

        // Duration in milliseconds; the button highlighting waits for the end of this run.
        moveAnimator.setDuration(1000);
        moveAnimator.start();
        // The listener is attached just after start(). Because the run lasts 1000 ms,
        // onAnimationEnd still arrives after the attachment, and it is the only callback that does
        // any work.
        moveAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Density is read again rather than carried over from onCreate. This chain must
                // stay in step with the one in onCreate, so that the highlighted button matches
                // the target the marker moved to.
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                int density = displayMetrics.densityDpi;
                // Each branch sets all five buttons. The matching one gets btn_backgrnd_new, white
                // text and DEFAULT_BOLD; the other four get btn_backgrnd, cream text and SERIF.
                // Because every button is set, the result does not depend on any earlier styling.
                if (density == DisplayMetrics.DENSITY_LOW) {
                    lowButton.setBackgroundResource(R.drawable.btn_backgrnd_new);
                    mediumButton.setBackgroundResource(R.drawable.btn_backgrnd);
                    highButton.setBackgroundResource(R.drawable.btn_backgrnd);
                    extraHighButton.setBackgroundResource(R.drawable.btn_backgrnd);
                    extraHighHighButton.setBackgroundResource(R.drawable.btn_backgrnd);
                    lowButton.setTextColor(getResources().getColor(R.color.white));
                    mediumButton.setTextColor(getResources().getColor(R.color.cream));
                    highButton.setTextColor(getResources().getColor(R.color.cream));
                    extraHighButton.setTextColor(getResources().getColor(R.color.cream));
                    extraHighHighButton.setTextColor(getResources().getColor(R.color.cream));


                    lowButton.setTypeface(Typeface.DEFAULT_BOLD);
                    mediumButton.setTypeface(Typeface.SERIF);
                    highButton.setTypeface(Typeface.SERIF);
                    extraHighButton.setTypeface(Typeface.SERIF);
                    extraHighHighButton.setTypeface(Typeface.SERIF);

                } else if (density == DisplayMetrics.DENSITY_MEDIUM) {
                    mediumButton.setBackgroundResource(R.drawable.btn_backgrnd_new);
                    lowButton.setBackgroundResource(R.drawable.btn_backgrnd);
                    highButton.setBackgroundResource(R.drawable.btn_backgrnd);
                    extraHighButton.setBackgroundResource(R.drawable.btn_backgrnd);
                    extraHighHighButton.setBackgroundResource(R.drawable.btn_backgrnd);
                    mediumButton.setTextColor(getResources().getColor(R.color.white));
                    lowButton.setTextColor(getResources().getColor(R.color.cream));
                    highButton.setTextColor(getResources().getColor(R.color.cream));
                    extraHighButton.setTextColor(getResources().getColor(R.color.cream));
                    extraHighHighButton.setTextColor(getResources().getColor(R.color.cream));

                    mediumButton.setTypeface(Typeface.DEFAULT_BOLD);
                    lowButton.setTypeface(Typeface.SERIF);
                    highButton.setTypeface(Typeface.SERIF);
                    extraHighButton.setTypeface(Typeface.SERIF);
                    extraHighHighButton.setTypeface(Typeface.SERIF);

                } else if (density == DisplayMetrics.DENSITY_HIGH) {
                    highButton.setBackgroundResource(R.drawable.btn_backgrnd_new);
                    lowButton.setBackgroundResource(R.drawable.btn_backgrnd);
                    mediumButton.setBackgroundResource(R.drawable.btn_backgrnd);
                    extraHighButton.setBackgroundResource(R.drawable.btn_backgrnd);
                    extraHighHighButton.setBackgroundResource(R.drawable.btn_backgrnd);

                    highButton.setTextColor(getResources().getColor(R.color.white));
                    lowButton.setTextColor(getResources().getColor(R.color.cream));
                    mediumButton.setTextColor(getResources().getColor(R.color.cream));
                    extraHighButton.setTextColor(getResources().getColor(R.color.cream));
                    extraHighHighButton.setTextColor(getResources().getColor(R.color.cream));

                    highButton.setTypeface(Typeface.DEFAULT_BOLD);
                    lowButton.setTypeface(Typeface.SERIF);
                    mediumButton.setTypeface(Typeface.SERIF);
                    extraHighButton.setTypeface(Typeface.SERIF);
                    extraHighHighButton.setTypeface(Typeface.SERIF);

                } else if (density == DisplayMetrics.DENSITY_XHIGH) {
                    extraHighButton.setBackgroundResource(R.drawable.btn_backgrnd_new);
                    lowButton.setBackgroundResource(R.drawable.btn_backgrnd);
                    highButton.setBackgroundResource(R.drawable.btn_backgrnd);
                    mediumButton.setBackgroundResource(R.drawable.btn_backgrnd);
                    extraHighHighButton.setBackgroundResource(R.drawable.btn_backgrnd);

                    extraHighButton.setTextColor(getResources().getColor(R.color.white));
                    lowButton.setTextColor(getResources().getColor(R.color.cream));
                    mediumButton.setTextColor(getResources().getColor(R.color.cream));
                    highButton.setTextColor(getResources().getColor(R.color.cream));
                    extraHighHighButton.setTextColor(getResources().getColor(R.color.cream));

                    extraHighButton.setTypeface(Typeface.DEFAULT_BOLD);
                    lowButton.setTypeface(Typeface.SERIF);
                    mediumButton.setTypeface(Typeface.SERIF);
                    highButton.setTypeface(Typeface.SERIF);
                    extraHighHighButton.setTypeface(Typeface.SERIF);

                } else if (density == DisplayMetrics.DENSITY_XXHIGH) {
                    extraHighHighButton.setBackgroundResource(R.drawable.btn_backgrnd_new);
                    lowButton.setBackgroundResource(R.drawable.btn_backgrnd);
                    highButton.setBackgroundResource(R.drawable.btn_backgrnd);
                    extraHighButton.setBackgroundResource(R.drawable.btn_backgrnd);
                    mediumButton.setBackgroundResource(R.drawable.btn_backgrnd);
                    extraHighHighButton.setTextColor(getResources().getColor(R.color.white));
                    lowButton.setTextColor(getResources().getColor(R.color.cream));
                    mediumButton.setTextColor(getResources().getColor(R.color.cream));
                    highButton.setTextColor(getResources().getColor(R.color.cream));
                    extraHighButton.setTextColor(getResources().getColor(R.color.cream));

                    extraHighHighButton.setTypeface(Typeface.DEFAULT_BOLD);
                    lowButton.setTypeface(Typeface.SERIF);
                    mediumButton.setTypeface(Typeface.SERIF);
                    highButton.setTypeface(Typeface.SERIF);
                    extraHighButton.setTypeface(Typeface.SERIF);

                } else {
                    extraHighHighButton.setBackgroundResource(R.drawable.btn_backgrnd_new);
                    lowButton.setBackgroundResource(R.drawable.btn_backgrnd);
                    highButton.setBackgroundResource(R.drawable.btn_backgrnd);
                    extraHighButton.setBackgroundResource(R.drawable.btn_backgrnd);
                    mediumButton.setBackgroundResource(R.drawable.btn_backgrnd);
                    extraHighHighButton.setTextColor(getResources().getColor(R.color.white));
                    lowButton.setTextColor(getResources().getColor(R.color.cream));
                    mediumButton.setTextColor(getResources().getColor(R.color.cream));
                    highButton.setTextColor(getResources().getColor(R.color.cream));
                    extraHighButton.setTextColor(getResources().getColor(R.color.cream));

                    extraHighHighButton.setTypeface(Typeface.DEFAULT_BOLD);
                    lowButton.setTypeface(Typeface.SERIF);
                    mediumButton.setTypeface(Typeface.SERIF);
                    highButton.setTypeface(Typeface.SERIF);
                    extraHighButton.setTypeface(Typeface.SERIF);

                }



            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });


    }


    /**
     * Runs on every focus gain and loss; only a gain refreshes extraHighHighTop, so the stored
     * value is the button's top, relative to its parent, at the most recent focus gain.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            extraHighHighTop = extraHighHighButton.getTop();
        }
    }

    /**
     * Sends the up arrow through onBackPressed, so it takes the same ad path as the back key; the
     * superclass result is returned for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Two steps run in order on each call. First the shared interstitial is reloaded with a
     * listener tied to this screen; then the Splash counters decide whether to show it or to
     * finish at once.
     */
    @Override
    public void onBackPressed() {

        // When Splash holds no interstitial, the screen finishes here, and the check further down
        // either calls finish() again or does nothing.
        if (Splash.interstitial != null) {
            // Each back press attaches a fresh listener to the shared ad, so its dismissal
            // finishes this screen.
            Splash.interstitial.loadAd(
                    Splash.interstitial.buildLoadAdConfig()
                            .withAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    // Finishing waits for dismissal, so this screen stays under
                                    // the ad while it is shown. After the ad closes, adCount goes
                                    // up by one and Splash.mCountDownTimer starts again.
                                    finish();
                                    Splash.adCount++;
                                    Splash.mCountDownTimer.start();
                                    // No listener, so the shared ad keeps no hold on this
                                    // finished screen. Each screen attaches its own before it
                                    // shows an ad.
                                    Splash.interstitial.loadAd(Splash.interstitial.buildLoadAdConfig().build());
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                }

                                @Override
                                public void onAdClicked(Ad ad) {
                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                }
                            })
                            .build());
        } else {
            finish();
        }
        // && binds tighter than ||, so this reads (!timeCompleted && adCount == 0) ||
        // (timeCompleted && adCount > 0). For example, timer not done and adCount 0 goes on to
        // show an ad. Timer not done with adCount 1 finishes without one, and so does timer done
        // with adCount 0.
        if (!Splash.timeCompleted && Splash.adCount == 0 || Splash.timeCompleted && Splash.adCount > 0) {
            if (Splash.interstitial != null) {
                // When the ad is shown, finishing is left to onInterstitialDismissed; when it is
                // not loaded yet, the screen closes now with no ad.
                if (Splash.interstitial.isAdLoaded()) {
                    Splash.interstitial.show();
                } else {
                    finish();
                }
            }
        } else {
            // Every other combination of the two Splash fields closes the screen with no ad.
            finish();
        }


    }
}
