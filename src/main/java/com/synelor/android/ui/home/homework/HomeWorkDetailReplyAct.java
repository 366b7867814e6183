/*
 * Screen for typing a reply to a homework discussion and posting it. actionHomeWorkDetailReplyAct
 * puts the discussion id and contents id into the launch intent, and onCreate reads them back
 * along with the logged-in user. When the submit button is tapped with non-empty text, a
 * NewHomeworkDiscussContent task sends the user id, session id, both ids and the text to the API
 * manager on a worker thread. The task's result then picks a success or error alert. onDestroy
 * hands the last task started to cancelAsyncTask.
 */
package com.synelor.android.ui.home.homework;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.synelor.android.R;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.User;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.ui.common.TitleBar;

public class HomeWorkDetailReplyAct extends BasicLoadedAct implements View.OnClickListener {

    /**
     * Keys shared by the launcher and onCreate; a value put under one key is read back only under
     * the same constant.
     */
    private static String DISCUSS_ID = "discussId";
    private static String CONTENTS_ID = "contentsId";
    /**
     * One dialog bound to this activity serves both the empty-input prompt and the outcome of the
     * request.
     */
    private MyAlertDialog alert = new MyAlertDialog(this);

    private String mContentsId;
    private String mDiscussId;
    private EditText mContentEdit;
    private Button mSubmitBtn;
    private User mUser;
    private NewHomeworkDiscussContent mNewHomeworkDiscussContent;

    /**
     * Either id may be null; onCreate stores whatever arrives and the task passes it unchanged to
     * the API call.
     */
    public static void actionHomeWorkDetailReplyAct(Context context, String discussId, String contentsId) {
        Intent intent = new Intent();
        intent.putExtra(DISCUSS_ID, discussId);
        intent.putExtra(CONTENTS_ID, contentsId);
        intent.setClass(context, HomeWorkDetailReplyAct.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate() {
        // Read here and again in onResume, so a user change made while the screen was paused is
        // used by the next submit.
        mUser = LoginPreference.getInstance(this).getCurrentUser();
        mDiscussId = getIntent().getStringExtra(DISCUSS_ID);
        mContentsId = getIntent().getStringExtra(CONTENTS_ID);

        setContentView(R.layout.notice_detail_reply_act);
        mTitleBar = (TitleBar) findViewById(R.id.title);
        mTitleBar.setOnClickListener(this);
        mContentEdit = (EditText) findViewById(R.id.contentEdit);
        mSubmitBtn = (Button) findViewById(R.id.submitBtn);
        mSubmitBtn.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUser = LoginPreference.getInstance(this).getCurrentUser();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_img_left:
                finish();
                break;
            case R.id.submitBtn:
                // Only an exactly empty field is stopped here; any other text is sent as typed,
                // without trimming.
                if (mContentEdit.getText().toString().equals("")) {
                    alert.alert("", "请输入回复内容", false);
                } else {
                    newHomeworkDiscussContent();
                }
                break;
        }
    }

    private void newHomeworkDiscussContent() {
        // Each tap starts a new task and overwrites this reference, so onDestroy sees only the
        // latest one.
        mNewHomeworkDiscussContent = (NewHomeworkDiscussContent) new NewHomeworkDiscussContent().execute(mContentEdit.getText().toString());
    }

    private class NewHomeworkDiscussContent extends AsyncTask<String, Void, Integer> {
        /**
         * Set on the worker thread only when the call throws, then read in onPostExecute on the UI
         * thread to build the error alert.
         */
        private String msg = "";
        private int type;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mHandler.progress(BasicLoadedAct.State.LOADING);
        }

        @Override
        protected Integer doInBackground(String... params) {
            try {
                getAppContext().getApiManager().newHomeworkDiscussContent(mUser.getId(), mUser.getSessionId(), mDiscussId,
                        params[0], mContentsId);
                return 1;
            } catch (MessagingException e) {
                msg = e.getMessage();
                type = e.getExceptionType();
                return -1;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Progress is cleared before either alert, so the loading state ends on success and on
            // failure alike.
            mHandler.progress(BasicLoadedAct.State.LOADED);
            if (result == 1) {
                alert.alert("", "回复成功", true);
            } else {
                alert.alertWithExceptionType("", msg, type, false);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelAsyncTask(mNewHomeworkDiscussContent);
    }
}
