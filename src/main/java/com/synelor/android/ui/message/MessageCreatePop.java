/*
 * Shows a full-screen bottom-animated popup that lets the user pick what kind of item to create:
 * homework, a school notice, an award, a score, a vote, or a topic. The constructor inflates the
 * layout, wires every entry and the close button to this class as click listener, and resizes each
 * entry's top icon to one shared scaled square. onClick sends a logged-in user to the matching
 * creation screen and anyone else to the login screen, then dismisses the popup either way.
 */
package com.synelor.android.ui.message;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synelor.android.R;
import com.synelor.android.model.User;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.ui.home.homework.HomeWorkNewAct;
import com.synelor.android.ui.home.notice.NoticeNewAwardAct;
import com.synelor.android.ui.home.notice.NoticeNewSchoolAct;
import com.synelor.android.ui.home.notice.NoticeNewScoreAct;
import com.synelor.android.ui.home.support.SupportNewAct;
import com.synelor.android.ui.hottopic.HotTopicAddAct;
import com.synelor.android.ui.login.LoginAct;
import com.synelor.android.util.ScreenUtil;

public class MessageCreatePop extends PopupWindow implements View.OnClickListener {

    private View popView;
    private Context mContext;
    private ImageButton mCloseBtn;
    private TextView mHomeWorkTxt;
    private TextView mNoticeTxt;
    private TextView mAwardTxt;
    private TextView mScoreTxt;
    private TextView mVoteTxt;
    private TextView mTopicTxt;
    /**
     * Read once in the constructor, so a login or logout that happens while the popup object lives
     * is not seen by onClick.
     */
    private User mUser;

    public MessageCreatePop(Context context) {
        super(context);
        mContext=context;
        // Login state is fixed here: every entry branch in onClick decides between its creation
        // screen and login from this one value.
        mUser = LoginPreference.getInstance(mContext).getCurrentUser();

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popView = inflater.inflate(R.layout.message_create_pop, null);
        setContentView(popView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        // ARGB colour with alpha 0xF2, a nearly opaque white that covers the window behind the
        // popup.
        ColorDrawable dw = new ColorDrawable(0xF2FFFFFF);
        setBackgroundDrawable(dw);

        mCloseBtn=(ImageButton)popView.findViewById(R.id.closeBtn);
        mCloseBtn.setOnClickListener(this);
        mHomeWorkTxt=(TextView)popView.findViewById(R.id.createHomeWorkTxt);
        mNoticeTxt=(TextView)popView.findViewById(R.id.createNoticeTxt);
        mAwardTxt=(TextView)popView.findViewById(R.id.createAwardTxt);
        mScoreTxt=(TextView)popView.findViewById(R.id.createScoreTxt);
        mVoteTxt=(TextView)popView.findViewById(R.id.createVoteTxt);
        mTopicTxt=(TextView)popView.findViewById(R.id.createTopicTxt);

        mHomeWorkTxt.setOnClickListener(this);
        mNoticeTxt.setOnClickListener(this);
        mAwardTxt.setOnClickListener(this);
        mScoreTxt.setOnClickListener(this);
        mVoteTxt.setOnClickListener(this);
        mTopicTxt.setOnClickListener(this);

        // Picture Size & Density
        int w = ScreenUtil.getScalePxValue(260);
        // Both sides use the same scaled value, so every icon gets the same square size whatever
        // its intrinsic dimensions.
        int h = ScreenUtil.getScalePxValue(260);
        // getCompoundDrawables returns left, top, right, bottom, so index 1 is the icon above the
        // text; each entry must have a top drawable in the layout or setBounds throws a
        // NullPointerException.
        Drawable[] drawables1 = mHomeWorkTxt.getCompoundDrawables();
        Drawable drawableTop = drawables1[1]; //取得上面的图片
        drawableTop.setBounds(new Rect(0, 0, w, h)); // 设定显示图片的大小
        // setCompoundDrawables draws with the bounds already set on the drawable rather than its
        // intrinsic size, which is why setBounds must run first; the other sides are cleared to
        // null.
        mHomeWorkTxt.setCompoundDrawables(null, drawableTop, null, null);

        Drawable[] drawables2 = mNoticeTxt.getCompoundDrawables();
        Drawable drawableTop2 = drawables2[1]; //取得上面的图片
        drawableTop2.setBounds(new Rect(0, 0, w, h)); // 设定显示图片的大小
        mNoticeTxt.setCompoundDrawables(null, drawableTop2, null, null);

        Drawable[] drawables3 = mAwardTxt.getCompoundDrawables();
        Drawable drawableTop3 = drawables3[1]; //取得上面的图片
        drawableTop3.setBounds(new Rect(0, 0, w, h)); // 设定显示图片的大小
        mAwardTxt.setCompoundDrawables(null, drawableTop3, null, null);

        Drawable[] drawables4 = mScoreTxt.getCompoundDrawables();
        Drawable drawableTop4 = drawables4[1]; //取得上面的图片
        drawableTop4.setBounds(new Rect(0, 0, w, h)); // 设定显示图片的大小
        mScoreTxt.setCompoundDrawables(null, drawableTop4, null, null);

        Drawable[] drawables5 = mVoteTxt.getCompoundDrawables();
        Drawable drawableTop5 = drawables5[1]; //取得上面的图片
        drawableTop5.setBounds(new Rect(0, 0, w, h)); // 设定显示图片的大小
        mVoteTxt.setCompoundDrawables(null, drawableTop5, null, null);

        Drawable[] drawables6 = mTopicTxt.getCompoundDrawables();
        Drawable drawableTop6 = drawables6[1]; //取得上面的图片
        drawableTop6.setBounds(new Rect(0, 0, w, h)); // 设定显示图片的大小
        mTopicTxt.setCompoundDrawables(null, drawableTop6, null, null);
    }

    @Override
    public void onClick(View v) {
        // Each creation case follows the same pattern: open the target screen when mUser is
        // non-null, otherwise open login, then dismiss so the popup does not stay over the new
        // screen.
        switch (v.getId()){
            case R.id.closeBtn:
                dismiss();
                break;
            case R.id.createHomeWorkTxt:
                if (mUser != null) {
                    HomeWorkNewAct.actionHomeWorkNewAct(mContext, false, "");
                }else{
                    LoginAct.actionLoginAct(mContext);
                }
                dismiss();
                break;
            case R.id.createNoticeTxt:
                if (mUser != null) {
                    NoticeNewSchoolAct.actionNoticeNewSchoolAct(mContext, false, "");
                }else{
                    LoginAct.actionLoginAct(mContext);
                }
                dismiss();
                break;
            case R.id.createAwardTxt:
                if (mUser != null) {
                    // Unlike the other creation screens, the award screen takes an extra int
                    // argument, passed here as 0.
                    NoticeNewAwardAct.actionNoticeNewAwardAct(mContext, false, "", 0);
                }else{
                    LoginAct.actionLoginAct(mContext);
                }
                dismiss();
                break;
            case R.id.createScoreTxt:
                if (mUser != null) {
                    NoticeNewScoreAct.actionNoticeNewScoreAct(mContext, false, "");
                }else{
                    LoginAct.actionLoginAct(mContext);
                }
                dismiss();
                break;
            case R.id.createVoteTxt:
                if (mUser != null) {
                    SupportNewAct.actionSupportNewAct(mContext, false, "");
                }else{
                    LoginAct.actionLoginAct(mContext);
                }
                dismiss();
                break;
            case R.id.createTopicTxt:
                if (mUser != null) {
                    HotTopicAddAct.actionHotTopicAddAct(mContext, false, "");
                }else{
                    LoginAct.actionLoginAct(mContext);
                }
                dismiss();
                break;
        }
    }
}
