/*
 * Runs an animated "boost" screen that shows the apps in Splash.runningList six at a time, then
 * calls ActivityManager.killBackgroundProcesses on their packages. onCreate loads the views and
 * animations, starts the spinning circles and the ripple, and launches KillRunnable on a plain
 * background thread. For each batch that thread sets the shared pos and index fields and posts
 * ScheduleAppsRunnable to the UI thread, which posts the slot runnables that draw each icon and
 * label. Those UI-thread runnables set the shared stopped flag when they run out of apps or throw.
 * After killing, the thread posts CompleteRunnable, which chains timed reveals of the tick, stars,
 * killed-app count and bottom bar, and a separate post shows the RAM saved.
 */
package com.welbetra.mobilelocationinfo.taskmanger;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbetra.mobilelocationinfo.R;

public class BoostingScreen extends Activity implements View.OnClickListener,
        Animation.AnimationListener {

    public ImageView RippleImage, TickImg, star, starOne, starTwo;
    public TextView TextTitle, boostingTxt, killedAppsTxt, RamSaveTxt;
    Context context;
    private Button doneBtn;

    LinearLayout bottomLay;
    public Animation growFromMiddleAnim, downFromMiddleAnim, pulse,
            fadeOut, fadein, bottomToTopAnim, shakeAnim;
    private Animation blinkAnim;

    RelativeLayout boostingLay, scanningLay, tickLay;
    public ImageView appImg1, appImg2, appImg3, appImg4, appImg5, appImg6;
    /**
     * Set by ScheduleAppsRunnable and the slot runnables when a slot has no app or throws, and
     * read by the batch loop in KillRunnable to end early; onResume clears it.
     */
    boolean stopped = false;

    /**
     * Created during field initialisation, which for an activity happens on the main thread, so
     * everything posted here runs on the UI thread, including posts made from the kill thread.
     */
    Handler handler = new Handler();

    /**
     * Each slot runnable fills one icon view with the app at pos plus its slot offset, from 0 for
     * slot one to 5 for slot six.
     */
    Runnable appOneRunnable = new AppOneRunnable();
    Runnable appTwoRunnable = new AppTwoRunnable();
    Runnable appThreeRunnable = new AppThreeRunnable();
    Runnable appFourRunnable = new AppFourRunnable();
    /**
     * Number of apps from pos to the end of runningList; ScheduleAppsRunnable posts one slot per
     * remaining app, up to six.
     */
    public int index = 0;
    Runnable appFiveRunnable = new AppFiveRunnable();
    /**
     * This slot has no bounds check: when pos + 5 is past the end of the list, get throws and the
     * catch sets stopped.
     */
    Runnable appSixRunnable = new Runnable() {

        @Override
        public void run() {

            try {
                TextTitle
                        .setText(Splash.runningList.get(pos + 5).getLabel());
                appImg6.setBackgroundDrawable(Splash.runningList.get(pos + 5)
                        .getIcon());
                appImg6.startAnimation(rotateScaleAnim6);
                appImg6.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                stopped = true;

            }

        }
    };

    private Animation toMiddleAnim, fromMiddleAnim, animation;
    public Animation rotateScaleAnim1, rotateScaleAnim2, rotateScaleAnim3,
            rotateScaleAnim4, rotateScaleAnim5, rotateScaleAnim6;
    public ImageView pCircleFirst, pCircleSecond, pCircleThird;

    /**
     * Flipped by onAnimationEnd whenever fromMiddleAnim ends, the only other animation that has
     * this listener.
     */
    boolean tickToggle = true;
    Runnable killRunnable = new KillRunnable();
    /**
     * Overwritten by every rotateAnimation call, so only the most recently created rotation is
     * held here.
     */
    RotateAnimation rotateAnim;
    /**
     * Start index of the current batch of six, written by the kill thread and read by the slot
     * runnables when they run.
     */
    public int pos = 0;
    /**
     * Size of Splash.runningListforAnim taken in onCreate; the kill loop posts the completion
     * sequence only when its index reaches forCheckSize - 1.
     */
    public int forCheckSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_boosting_screen);

        appImg1 = findViewById(R.id.appImg1);
        appImg2 = findViewById(R.id.appImg2);
        appImg3 = findViewById(R.id.appImg3);
        appImg4 = findViewById(R.id.appImg4);
        appImg5 = findViewById(R.id.appImg5);
        appImg6 = findViewById(R.id.appImg6);
        bottomLay = findViewById(R.id.BottomLay);
        boostingLay = findViewById(R.id.boostingLay);
        scanningLay = findViewById(R.id.scanningLay);
        tickLay = findViewById(R.id.tickLay);
        pCircleFirst = findViewById(R.id.p_circle_first);
        pCircleSecond = findViewById(R.id.p_circle_second);
        pCircleThird = findViewById(R.id.p_circle_third);
        TextTitle = findViewById(R.id.appTitleTxt);
        boostingTxt = findViewById(R.id.boostingTxt);
        killedAppsTxt = findViewById(R.id.killedAppsTxt);
        RamSaveTxt = findViewById(R.id.RamSaveTxt);
        RippleImage = findViewById(R.id.rippleImg);
        TickImg = findViewById(R.id.tickImg);
        doneBtn = findViewById(R.id.doneBtn);
        star = findViewById(R.id.star);
        starOne = findViewById(R.id.starOne);
        starTwo = findViewById(R.id.starTwo);

        TextTitle.setTypeface(Application.RobotoLight);
        boostingTxt.setTypeface(Application.RobotoLight);
        killedAppsTxt.setTypeface(Application.RobotoLight);
        RamSaveTxt.setTypeface(Application.RobotoLight);
        doneBtn.setTypeface(Application.RobotoLight);
        doneBtn.setOnClickListener(this);
        // The saved amount is set now, but the text stays hidden until ShowRamSaveRunnable fades
        // it in.
        RamSaveTxt.setText(getString(R.string.saved) + " "
                + Utills.formatSize(Splash.ramUsedByApps));

        growFromMiddleAnim = AnimationUtils.loadAnimation(this,
                R.anim.grow_from_middle);
        downFromMiddleAnim = AnimationUtils.loadAnimation(this,
                R.anim.down_from_middle);

        pulse = AnimationUtils.loadAnimation(this, R.anim.pulse);
        pulse = AnimationUtils.loadAnimation(this, R.anim.pulse);
        blinkAnim = AnimationUtils.loadAnimation(context, R.anim.blink);

        rotateScaleAnim1 = AnimationUtils.loadAnimation(context,
                R.anim.rotate_scale_anim1);
        rotateScaleAnim2 = AnimationUtils.loadAnimation(context,
                R.anim.rotate_scale_anim2);
        rotateScaleAnim3 = AnimationUtils.loadAnimation(context,
                R.anim.rotate_scale_anim3);
        rotateScaleAnim4 = AnimationUtils.loadAnimation(context,
                R.anim.rotate_scale_anim4);
        rotateScaleAnim5 = AnimationUtils.loadAnimation(context,
                R.anim.rotate_scale_anim5);
        rotateScaleAnim6 = AnimationUtils.loadAnimation(context,
                R.anim.rotate_scale_anim6);
        fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        fadein = AnimationUtils.loadAnimation(context, R.anim.fade_in);

        toMiddleAnim = AnimationUtils.loadAnimation(this, R.anim.to_middle);
        bottomToTopAnim = AnimationUtils.loadAnimation(context,
                R.anim.bottomtotopfast);
        // Registering this activity as the listener lets onAnimationEnd chain toMiddleAnim into
        // fromMiddleAnim on the tick image.
        toMiddleAnim.setAnimationListener(this);
        fromMiddleAnim = AnimationUtils.loadAnimation(this, R.anim.from_middle);
        fromMiddleAnim.setAnimationListener(this);
        handler.postDelayed(new ShowTitleRunnable(), 600);
        // Taken before the thread starts, because the kill loop compares its index against this
        // value.
        forCheckSize = Splash.runningListforAnim.size();
        // Batch display and killing run off the UI thread because KillRunnable sleeps 1500 ms per
        // batch.
        new Thread(killRunnable).start();
        // Opposite directions and slightly different periods (800 ms and 900 ms) make the two
        // circles counter-rotate.
        rotateAnimation(pCircleSecond, 800, false);
        rotateAnimation(pCircleThird, 900, true);
        new Handler().postDelayed(new RippleRunnable(), 500);

    }

    /**
     * Spins the view about its centre forever at a constant rate: clockwise runs 0 to 360 degrees,
     * otherwise 360 to 0, restarting each cycle after duration milliseconds.
     */
    public void rotateAnimation(ImageView image, int duration, boolean clockwise) {

        if (clockwise) {
            System.out.println("hhhhhhhh ");
            rotateAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                    .5f, Animation.RELATIVE_TO_SELF, .5f);
        } else {
            rotateAnim = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF,
                    .5f, Animation.RELATIVE_TO_SELF, .5f);
        }
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnim.setInterpolator(lin);
        rotateAnim.setFillAfter(true);
        rotateAnim.setDuration(duration);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setRepeatMode(Animation.RESTART);
        image.startAnimation(rotateAnim);
        image.setVisibility(View.VISIBLE);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears stopped each time the activity resumes, including the first resume after
        // onCreate.
        stopped = false;
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // When toMiddleAnim ends, the tick image is set and fromMiddleAnim plays it back out from
        // the middle.
        if (animation == toMiddleAnim) {

            if (tickToggle) {
                TickImg.setImageResource(R.drawable.tick);
            } else {
                TickImg.setImageResource(R.drawable.tick);
            }
            TickImg.clearAnimation();
            TickImg.setAnimation(fromMiddleAnim);
            TickImg.startAnimation(fromMiddleAnim);

        } else {
            tickToggle = tickToggle ? false : true;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Posted 500 ms after onCreate to start pulsing the ripple behind the circles.
     */
    class RippleRunnable implements Runnable {
        @Override
        public void run() {
            RippleImage.startAnimation(pulse);
            RippleImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the done button is handled; it closes the screen.
        switch (view.getId()) {
            case R.id.doneBtn:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Posted by the kill thread 3000 ms after it posts CompleteRunnable, so the saved amount
     * appears midway through the reveal sequence.
     */
    class ShowRamSaveRunnable implements Runnable {
        @Override
        public void run() {
            RamSaveTxt.setVisibility(View.VISIBLE);
            RamSaveTxt.startAnimation(fadein);
        }
    }

    /**
     * Posted 600 ms after onCreate; shares the fadein instance with the RAM and killed-apps texts.
     */
    class ShowTitleRunnable implements Runnable {
        @Override
        public void run() {
            TextTitle.setVisibility(View.VISIBLE);
            TextTitle.startAnimation(fadein);
        }
    }

    // Shows the running apps in batches of six, then kills their background processes.
    class KillRunnable implements Runnable {

        @Override
        public void run() {

            // Steps through runningList in strides of six. With 8 apps: i = 0 gives pos 0 and
            // index 8, so all six slots are posted; i = 6 gives index 2, so only slots one and two
            // are posted and stopped is set; i = 12 ends the loop.
            for (int i = 0; i < Splash.runningList.size(); i += 6) {
                pos = i;
                index = Splash.runningList.size() - pos;
                // ScheduleAppsRunnable reads pos and index on the UI thread when it runs, not at
                // this call.
                runOnUiThread(new ScheduleAppsRunnable());
                // stopped is only set by runnables already executed on the UI thread, so this
                // check reflects earlier batches at the soonest.
                if (stopped) {
                    break;
                }
                try {
                    // The 1500 ms pause lets the slot runnables, delayed 500 ms, read this batch's
                    // pos before the next iteration changes it.
                    Thread.sleep(1500);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
            Log.e("LOG", "Start Killing Manger Process");
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

            // Kills each package in runningList in order, but returns as soon as i reaches
            // forCheckSize - 1, so later entries are not killed; if that index is never reached,
            // no completion screen is posted.
            for (int i = 0; i < Splash.runningList.size(); i++) {

                am.killBackgroundProcesses(Splash.runningList.get(i).getPackageName());

                if (forCheckSize - 1 == i) {
                    runOnUiThread(new CompleteRunnable());
                    handler.postDelayed(new ShowRamSaveRunnable(), 3000);

                    return;
                }
            }

        }

        class ScheduleAppsRunnable implements Runnable {
            @Override
            public void run() {

                try {
                    // Slot k, from 1 to 6, is posted 500 ms from now only when at least k apps
                    // remain, and every missing slot sets stopped; with index 3, slots one to
                    // three are posted and stopped is set.
                    if (index >= 1) {
                        handler.postDelayed(appOneRunnable, 500);
                    } else {
                        stopped = true;
                    }
                    if (index >= 2) {
                        handler.postDelayed(appTwoRunnable, 500);
                    } else {
                        stopped = true;
                    }
                    if (index >= 3) {
                        handler.postDelayed(appThreeRunnable, 500);
                    } else {
                        stopped = true;
                    }
                    if (index >= 4) {
                        handler.postDelayed(appFourRunnable, 500);
                    } else {
                        stopped = true;
                    }
                    if (index >= 5) {
                        handler.postDelayed(appFiveRunnable, 500);
                    } else {
                        stopped = true;
                    }
                    if (index >= 6) {
                        handler.postDelayed(appSixRunnable, 500);
                    } else {
                        stopped = true;
                    }
                } catch (Exception ex) {
                    stopped = true;

                }

            }
        }

        /**
         * Switches from the boosting view to the result view: hides the boosting layout and
         * ripple, stops the circles, then posts the reveal steps at 500, 1200, 2000, 2500, 3000,
         * 3500, 4000 and 4500 ms after it runs.
         */
        class CompleteRunnable implements Runnable {
            @Override
            public void run() {

                boostingLay.startAnimation(fadeOut);
                boostingLay.setVisibility(View.GONE);
                RippleImage.clearAnimation();
                RippleImage.setVisibility(View.GONE);
                boostingTxt.setText("Boosting Completed");
                pCircleFirst.clearAnimation();
                pCircleSecond.clearAnimation();
                pCircleThird.clearAnimation();
                handler.postDelayed(new HideScanningRunnable(), 500);
                handler.postDelayed(new ShowTickRunnable(), 1200);
                handler.postDelayed(new ShakeTickRunnable(), 2000);
                handler.postDelayed(new ShowStarRunnable(), 2500);
                handler.postDelayed(new ShowStarOneRunnable(), 3000);
                handler.postDelayed(new StarTwoRunnable(), 3500);
                handler.postDelayed(new ShowKilledAppsRunnable(), 4000);
                handler.postDelayed(new ShowBottomRunnable(), 4500);

            }

            class HideScanningRunnable implements Runnable {
                @Override
                public void run() {
                    scanningLay.startAnimation(downFromMiddleAnim);
                    scanningLay.setVisibility(View.INVISIBLE);
                }
            }

            /**
             * Clears all six app icons and grows the tick layout in from the middle.
             */
            class ShowTickRunnable implements Runnable {
                @Override
                public void run() {
                    appImg1.setVisibility(View.GONE);
                    appImg2.setVisibility(View.GONE);
                    appImg3.setVisibility(View.GONE);
                    appImg4.setVisibility(View.GONE);
                    appImg5.setVisibility(View.GONE);
                    appImg6.setVisibility(View.GONE);
                    tickLay.startAnimation(growFromMiddleAnim);
                    tickLay.setVisibility(View.VISIBLE);
                }
            }

            class ShakeTickRunnable implements Runnable {
                @Override
                public void run() {
                    // Loaded afresh on each run rather than in onCreate, so each shake is a new
                    // Animation instance.
                    shakeAnim = AnimationUtils.loadAnimation(context, R.anim.shake);
                    TickImg.startAnimation(shakeAnim);
                    TickImg.setVisibility(View.VISIBLE);
                }
            }

            class ShowStarRunnable implements Runnable {
                @Override
                public void run() {
                    // A fresh grow_from_middle instance for this star, so it does not share the
                    // Animation object already used by tickLay.
                    growFromMiddleAnim = AnimationUtils.loadAnimation(BoostingScreen.this,
                            R.anim.grow_from_middle);
                    star.setAnimation(growFromMiddleAnim);
                    star.setVisibility(View.VISIBLE);
                }
            }

            class ShowStarOneRunnable implements Runnable {
                @Override
                public void run() {

                    growFromMiddleAnim = AnimationUtils.loadAnimation(BoostingScreen.this,
                            R.anim.grow_from_middle);
                    // Attached with setAnimation and made visible, like the first star, 500 ms
                    // after it.
                    starOne.setAnimation(growFromMiddleAnim);
                    starOne.setVisibility(View.VISIBLE);
                }
            }

            class StarTwoRunnable implements Runnable {
                @Override
                public void run() {
                    growFromMiddleAnim = AnimationUtils.loadAnimation(BoostingScreen.this,
                            R.anim.grow_from_middle);
                    // starTwo's background must be an AnimationDrawable, or this cast throws;
                    // setVisible(false, true) halts the frame animation before start() runs it.
                    AnimationDrawable frameAnimation = (AnimationDrawable) starTwo
                            .getBackground();
                    frameAnimation.setVisible(false, true);
                    frameAnimation.start();
                }
            }

            class ShowKilledAppsRunnable implements Runnable {
                @Override
                public void run() {
                    // The count comes from runningListforAnim, the same list used for
                    // forCheckSize, not from runningList.
                    killedAppsTxt.setText("apps killed : "
                            + Splash.runningListforAnim.size());
                    killedAppsTxt.setVisibility(View.VISIBLE);
                    killedAppsTxt.startAnimation(fadein);

                }
            }

            class ShowBottomRunnable implements Runnable {
                @Override
                public void run() {
                    // Replaces the shared fadein field with a fresh instance; the bottom bar
                    // itself slides in with bottomToTopAnim.
                    fadein = null;
                    fadein = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                    bottomLay.setVisibility(View.VISIBLE);
                    bottomLay.startAnimation(bottomToTopAnim);
                }
            }

        }
    }

    /**
     * Slot one shows the app at pos. Every slot writes its label to TextTitle, and the slots run
     * in the order posted, so the title ends on the last slot shown.
     */
    class AppOneRunnable implements Runnable {
        @Override
        public void run() {

            try {
                TextTitle.setText(Splash.runningList.get(pos).getLabel());
                appImg1.setBackgroundDrawable(Splash.runningList.get(pos).getIcon());
                appImg1.startAnimation(rotateScaleAnim1);
                appImg1.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                // Any failure, such as pos past the end of runningList, only sets stopped and
                // leaves this icon unchanged.
                stopped = true;

            }

        }
    }

    class AppTwoRunnable implements Runnable {
        @Override
        public void run() {

            try {
                // Slot two uses pos + 1 and, like slots three, four and six, depends on the catch
                // when that index is out of range.
                TextTitle.setText(Splash.runningList.get(pos + 1).getLabel());
                appImg2.setBackgroundDrawable(Splash.runningList.get(pos + 1)
                        .getIcon());
                appImg2.startAnimation(rotateScaleAnim2);
                appImg2.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                stopped = true;

            }

        }
    }

    class AppThreeRunnable implements Runnable {
        @Override
        public void run() {

            try {
                TextTitle.setText(Splash.runningList.get(pos + 2).getLabel());
                appImg3.setBackgroundDrawable(Splash.runningList.get(pos + 2)
                        .getIcon());
                appImg3.startAnimation(rotateScaleAnim3);
                appImg3.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                stopped = true;

            }

        }
    }

    class AppFourRunnable implements Runnable {
        @Override
        public void run() {

            try {
                TextTitle.setText(Splash.runningList.get(pos + 3).getLabel());
                appImg4.setBackgroundDrawable(Splash.runningList.get(pos + 3)
                        .getIcon());
                appImg4.startAnimation(rotateScaleAnim4);
                appImg4.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                stopped = true;

            }

        }
    }

    class AppFiveRunnable implements Runnable {
        @Override
        public void run() {

            try {
                // Unlike the other slots, checks pos + 4 against the last index and skips the
                // update when it is out of range; with 7 apps and pos 6 the slot does nothing.
                if (pos + 4 <= Splash.runningList.size() - 1) {
                    TextTitle.setText(Splash.runningList.get(pos + 4).getLabel());
                    appImg5.setBackgroundDrawable(Splash.runningList.get(pos + 4)
                            .getIcon());
                    appImg5.startAnimation(rotateScaleAnim5);
                    appImg5.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {
                stopped = true;

            }

        }
    }

}
