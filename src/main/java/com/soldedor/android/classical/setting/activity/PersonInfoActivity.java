/*
 * Shows the signed-in user's nickname and avatar, and opens account pages when the head, password
 * or nickname rows are tapped. onCreateImpl sets the title and attaches the click listeners.
 * onResume calls setUserInfo each time the screen returns, so changes made on the opened pages
 * show up. setUserInfo fetches the user info in a background AsyncTask and applies it on the main
 * thread. Each jump method first checks connectivity and shows a toast when offline.
 */
package com.soldedor.android.classical.setting.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.base.DictWrapActivity;
import com.soldedor.android.classical.utils.CommonUtils;
import com.soldedor.android.classical.utils.MUtil;
import com.soldedor.android.classical.view.CommonToolBar;
import com.nd.sdp.android.common.ui.avatar.loader.NDAvatarLoader;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.util.AppContextUtils;

public class PersonInfoActivity extends DictWrapActivity{

   private static final String TAG = PersonInfoActivity.class.getName();
   /**
    * Longer nicknames are cut: a 15-character nick becomes its first 12 characters followed by
    * "...".
    */
   private static final int MAX_NICK_LENGTH = 12;
   @BindView(R.id.tv_nick)
   TextView mTvNick;
   @BindView(R.id.iv_head)
   ImageView mIvHead;

   @BindView(R.id.toolbar)
   CommonToolBar mToolbar;

   @BindView(R.id.rt_person_head)
   RelativeLayout mRlPersonHead;
   @BindView(R.id.rt_person_pass)
   RelativeLayout mRlPersonPass;
   @BindView(R.id.rt_person_nick)
   RelativeLayout mRlPersonNick;

   @Override
   protected void onCreateImpl(Bundle savedInstanceState) {
      mToolbar.setTitle(getString(R.string.dict_person_info));
      addListener();
   }

   private void addListener() {
      mRlPersonHead.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            jumpToPblAvatar();
         }
      });

      mRlPersonPass.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            jumpToModifyPwd();
         }
      });

      mRlPersonNick.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            jumpToCompleteInfo();
         }
      });
   }


   @Override
   protected int getLayout() {
      return R.layout.activity_person_info;
   }

   @Override
   protected void onResume() {
      super.onResume();
      setUserInfo();
   }

   public void setUserInfo() {
      // With no current user, only the default head image is set and the nickname text is left
      // unchanged.
      if (UCManager.getInstance().getCurrentUser() != null) {
         new AsyncTask<Void, Void, User>() {
            @Override
            protected User doInBackground(Void... params) {
               User user = null;
               try {
                  // Runs in doInBackground, off the main thread; an AccountException is printed
                  // and leaves user null, which onPostExecute handles like having no user.
                  user = UCManager.getInstance().getCurrentUser().getUserInfo();
               } catch (AccountException e) {
                  e.printStackTrace();
               }
               return user;
            }

            @Override
            protected void onPostExecute(User user) {
               if (user == null) {
                  mIvHead.setImageResource(R.drawable.dict_settings_persona_head);
               } else {
                  String nick = user.getNickName();
                  // An empty nickname leaves the text view unchanged.
                  if (!TextUtils.isEmpty(nick)) {
                     if (nick.length() > MAX_NICK_LENGTH) {
                        String newNick = nick.substring(0, MAX_NICK_LENGTH);
                        newNick = newNick + "...";
                        nick = newNick;
                     }
                     mTvNick.setText(nick);
                  }
                  if (mIvHead != null) {
                     // invalidateCache makes the avatar reload instead of coming from the cache,
                     // so a new avatar shows after returning; the default head is shown until the
                     // image loads.
                     NDAvatarLoader.with(PersonInfoActivity.this)
                             .uid(user.getUid())
                             .invalidateCache()
                             .placeHolder(getResources().getDrawable(R.drawable.dict_settings_persona_head))
                             .into(mIvHead);
                  }
               }
            }
         }.execute();
      } else {
         mIvHead.setImageResource(R.drawable.dict_settings_persona_head);
      }
   }

   private void jumpToPblAvatar() {
      if (MUtil.isOnline(AppContextUtils.getContext())) {
         // The user id from CommonUtils is appended as the uid query parameter.
         Long uid = CommonUtils.getUserId();
         AppFactory.instance().goPage(AppContextUtils.getContext(),
                 "cmp://com.nd.pbl.pblcomponent/settingAvatar" + "?uid=" + uid);
      } else {
         Toast.makeText(mContext, getString(R.string.login_out_fail), Toast.LENGTH_SHORT).show();
      }
   }

   /**
    * 完善资料
    */
   private void jumpToCompleteInfo() {
      if (MUtil.isOnline(AppContextUtils.getContext())) {
         AppFactory.instance().goPage(AppContextUtils.getContext(), "cmp://com.nd.sdp.uc_component/complete_info");
      } else {
         Toast.makeText(mContext, getString(R.string.login_out_fail), Toast.LENGTH_SHORT).show();
      }
   }

   /**
    * 修改密码页面
    */
   private void jumpToModifyPwd() {
      if (MUtil.isOnline(AppContextUtils.getContext())) {
         // The user id is appended directly after the page path text.
         Long uid = CommonUtils.getUserId();
         AppFactory.instance().goPage(AppContextUtils.getContext(),
                 "cmp://com.nd.sdp.uc_component/modify_password" + uid);
      } else {
         Toast.makeText(mContext, getString(R.string.login_out_fail), Toast.LENGTH_SHORT).show();
      }
   }

}
