/*
 * Home screen that shows six feature tiles, rescales each tile's views through ScreenUtil and
 * sends taps either to the matching feature screen or to login. onCreate finds the views, scales
 * them, sets up the score tile's animation and registers this activity as the click listener.
 * onResume reloads the current user from LoginPreference and starts that animation after a short
 * delay. onClick then uses the stored user to choose where each tap goes, so a login finished
 * elsewhere takes effect once this screen resumes.
 */
package com.synelor.android.ui.home;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.synelor.android.R;
import com.synelor.android.model.User;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.home.courselist.CourseListAct;
import com.synelor.android.ui.home.homework.HomeWorkAct;
import com.synelor.android.ui.home.myclass.MyClassAct;
import com.synelor.android.ui.home.score.ScoreAct;
import com.synelor.android.ui.home.support.SupportAct;
import com.synelor.android.ui.login.LoginAct;
import com.synelor.android.util.ScreenUtil;

/**
 * 主页
 */
public class HomeAct extends BasicLoadedAct implements View.OnClickListener {

    /**
     * The signed-in user, or null when nobody is logged in; onClick reads it to choose between a
     * feature screen and LoginAct, so it must be current before any tap is handled.
     */
    private User mUser;

    private LinearLayout mClassLayout;
    private ImageButton mClassImgBtn;
    private ImageView mClassImgView;

    private LinearLayout mScoreLayout;
    private RelativeLayout mScorePicLayout;
    private ImageView mScoreImgBtn;
    private ImageView mScoreImgView;
    /**
     * Looping frame animation from the score image's background; it is set in onCreate and started
     * in onResume, and onResume assumes it is already set.
     */
    private AnimationDrawable frameAnimation;

    private LinearLayout mHomeworkLayout;
    private ImageButton mHomeworkImgBtn;
    private ImageView mHomeworkImgView;

    private LinearLayout mNoticeLayout;
    private ImageButton mNoticeImgBtn;
    private ImageView mNoticeImgView;

    private LinearLayout mSupportLayout;
    private ImageButton mSupportImgBtn;
    private ImageView mSupportImgView;

    private LinearLayout mCourselistLayout;
    private ImageButton mCourselistImgBtn;
    private ImageView mCourselistImgView;

    @Override
    protected void onCreate() {
        mUser = LoginPreference.getInstance(this).getCurrentUser();
        setContentView(R.layout.home_act);

        Button menuBtn = (Button) findViewById(R.id.menuBtn);
        menuBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        mClassLayout = (LinearLayout) findViewById(R.id.classLayout);
        // Each tile's outer layout is scaled with 1 and its button and image with 0; only the
        // score image button, which holds the animation, breaks that pattern and uses 1.
        ScreenUtil.scaleProcess(mClassLayout, 1);
        mClassImgBtn = (ImageButton) findViewById(R.id.classImgBtn);
        ScreenUtil.scaleProcess(mClassImgBtn, 0);
        mClassImgView = (ImageView) findViewById(R.id.classImgView);
        ScreenUtil.scaleProcess(mClassImgView, 0);        
        mClassImgBtn.setOnClickListener(HomeAct.this);

        mScoreLayout = (LinearLayout) findViewById(R.id.scoreLayout);
        ScreenUtil.scaleProcess(mScoreLayout, 1);
        mScorePicLayout = (RelativeLayout) findViewById(R.id.scorePicLayout);
        ScreenUtil.scaleProcess(mScorePicLayout, 0);
        mScoreImgBtn = (ImageView) findViewById(R.id.scoreImgBtn);
        ScreenUtil.scaleProcess(mScoreImgBtn, 1);        
        mScoreImgView = (ImageView) findViewById(R.id.scoreImgView);
        ScreenUtil.scaleProcess(mScoreImgView, 0);        
        // The background comes from R.anim.frame_anim and is read back as an AnimationDrawable, so
        // the cast below works only if that resource inflates to a frame animation.
        mScoreImgBtn.setBackgroundResource(R.anim.frame_anim);
        frameAnimation = (AnimationDrawable) mScoreImgBtn.getBackground();
        // Without setOneShot(false) the animation would stop on its last frame instead of
        // repeating.
        frameAnimation.setOneShot(false);       
        // For the score tile, taps are taken on the surrounding picture layout rather than the
        // image, which is why onClick matches scorePicLayout and not scoreImgBtn.
        mScorePicLayout.setOnClickListener(HomeAct.this);

        mHomeworkLayout = (LinearLayout) findViewById(R.id.homeworkLayout);
        ScreenUtil.scaleProcess(mHomeworkLayout, 1);
        mHomeworkImgBtn = (ImageButton) findViewById(R.id.homeworkImgBtn);
        ScreenUtil.scaleProcess(mHomeworkImgBtn, 0);
        mHomeworkImgView = (ImageView) findViewById(R.id.homeworkImgView);
        ScreenUtil.scaleProcess(mHomeworkImgView, 0);        
        mHomeworkImgBtn.setOnClickListener(HomeAct.this);

        mNoticeLayout = (LinearLayout) findViewById(R.id.noticeLayout);
        ScreenUtil.scaleProcess(mNoticeLayout, 1);
        mNoticeImgBtn = (ImageButton) findViewById(R.id.noticeImgBtn);
        ScreenUtil.scaleProcess(mNoticeImgBtn, 0);
        mNoticeImgView = (ImageView) findViewById(R.id.noticeImgView);
        ScreenUtil.scaleProcess(mNoticeImgView, 0);        
        mNoticeImgBtn.setOnClickListener(HomeAct.this);

        mSupportLayout = (LinearLayout) findViewById(R.id.supportLayout);
        ScreenUtil.scaleProcess(mSupportLayout, 1);
        mSupportImgBtn = (ImageButton) findViewById(R.id.supportImgBtn);
        ScreenUtil.scaleProcess(mSupportImgBtn, 0);
        mSupportImgView = (ImageView) findViewById(R.id.supportImgView);
        ScreenUtil.scaleProcess(mSupportImgView, 0);        
        mSupportImgBtn.setOnClickListener(HomeAct.this);
        
        mCourselistLayout = (LinearLayout) findViewById(R.id.courselistLayout);
        ScreenUtil.scaleProcess(mCourselistLayout, 1);
        mCourselistImgBtn = (ImageButton) findViewById(R.id.courselistImgBtn);
        ScreenUtil.scaleProcess(mCourselistImgBtn, 0);
        mCourselistImgView = (ImageView) findViewById(R.id.courselistImgView);
        ScreenUtil.scaleProcess(mCourselistImgView, 0);        
        mCourselistImgBtn.setOnClickListener(HomeAct.this);        
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume so that returning from LoginAct after logging in lets the tiles
        // open their screens without recreating the activity.
        mUser = LoginPreference.getInstance(this).getCurrentUser();

        // A Handler created here posts to the thread running onResume, the UI thread, so the
        // runnable starts the animation there about 500 ms later.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Resume can happen many times while the animation is already playing, for example
                // after coming back from a tile's screen; the isRunning check keeps start from
                // being called again in that case.
                if (!frameAnimation.isRunning()) {
                    frameAnimation.start();
                }

            }
        }, 500);

    }

    @Override
    public void onClick(View v) {
        // Each tile follows the same rule: with a user, open that tile's screen; with mUser null,
        // open LoginAct instead. Any other view ID falls to the default case and does nothing.
        switch (v.getId()) {
            case R.id.classImgBtn:
                if (mUser != null) {
                    MyClassAct.actionMyClassAct(HomeAct.this);
                } else {
                    LoginAct.actionLoginAct(HomeAct.this);
                }
                break;
            case R.id.scorePicLayout:
                if (mUser != null) {
                    ScoreAct.actionScoreAct(HomeAct.this);
                } else {
                    LoginAct.actionLoginAct(HomeAct.this);
                }
                break;
            case R.id.homeworkImgBtn:
                if (mUser != null) {
                    HomeWorkAct.actionHomeWorkAct(HomeAct.this);
                } else {
                    LoginAct.actionLoginAct(HomeAct.this);
                }
                break;
            case R.id.noticeImgBtn:
                if (mUser == null) {
                    LoginAct.actionLoginAct(HomeAct.this);
                }
                break;
            case R.id.supportImgBtn:
                if (mUser != null) {
                    SupportAct.actionSupportAct(HomeAct.this);
                } else {
                    LoginAct.actionLoginAct(HomeAct.this);
                }
                break;
            case R.id.courselistImgBtn:
                if (mUser != null) {
                    CourseListAct.actionCourseListAct(HomeAct.this);
                } else {
                    LoginAct.actionLoginAct(HomeAct.this);
                }
                break;
            default:
                break;
        }
    }

}
