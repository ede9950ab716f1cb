/*
 * Full-screen PIN pad page: taps on the digit grid feed PasswordInputHelper, which calls
 * onInputFinish once the GridPasswordView is full. PAGE_TYPE "Confirm" needs the same password
 * twice and keeps the first entry in mNewPassword. Any other value accepts a single entry. Each
 * outcome goes to the PasswordViewManager singleton as a success or a cancel, and then the
 * activity finishes. The back key, the close button and taps on the root view all go through
 * backFunDeal.
 */
package com.nd.uc.auth2.gridpasswordview;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.auth2.R;

public class SetPasswordActivity extends Activity implements PasswordInputHelper.OnPasswordInputFinishListener {
	private GridPasswordView mPassView = null;
	private TextView mPassTipTv = null;
	private GridView mPasswordInputPanel = null;
	private WalletInputPanelAdapter mInputPanelAdapter = null;
	private PasswordInputHelper passwordHelper = null;
	private String curPageType = null;
	private RelativeLayout rootView = null;
	private ImageButton mPassCloseBtn = null;
	/**
	 * First entry in Confirm mode; null means the first entry is still being typed. It is reset on
	 * a mismatch or when the user steps back.
	 */
	private String mNewPassword = null;
	
	public SetPasswordActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Setup exceptions are printed and not rethrown, so the activity stays open.
		try{
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE); //防截屏
			super.onCreate(savedInstanceState);
			setContentView(R.layout.auth2_set_password);
			// Set by PasswordViewManager.showPasswordView; it must be read before initView because
			// initPassTipTx depends on it.
			curPageType = getIntent().getStringExtra("PAGE_TYPE");
			initView();
			initEvent();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	}
	
	private void initView(){
		mPassView = (GridPasswordView) findViewById(R.id.module_wallet_gridpasswordview);
		// Passing this as the finish listener routes completed passwords to onInputFinish below.
		passwordHelper = new PasswordInputHelper(mPassView,this);
		mPassTipTv = (TextView)findViewById(R.id.module_wallet_setpassword_tip_tv);
		mPasswordInputPanel = (GridView) findViewById(R.id.module_wallet_setpay_numgrid);
		rootView = (RelativeLayout) findViewById(R.id.module_wallet_setconfirm_pass_root_view);
		mInputPanelAdapter = new WalletInputPanelAdapter(this);
		mPasswordInputPanel.setAdapter(mInputPanelAdapter);
		mInputPanelAdapter.notifyDataSetChanged();
		mPassCloseBtn = (ImageButton) findViewById(R.id.module_wallet_password_left_close_imgbtn);
		mPassView.forceInputViewGetFocus();
		initPassTipTx();
	}
	
	private  void initPassTipTx(){
		// TextUtils.equals accepts null, so a missing extra falls into the single-entry prompt.
		if(TextUtils.equals(curPageType, "Confirm")){
			mPassTipTv.setText(R.string.auth2_set_password);
		}else{
			mPassTipTv.setText(R.string.auth2_input_password);
		}
	}
	
	private void initEvent(){
		mPasswordInputPanel.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions follow WalletInputPanelAdapter's array: 0–8 give digits 1–9
                // (position 4 appends 5), 9 is blank, 10 gives 0 and 11 deletes.
                if (position == 9) {
                    // 密码数字键盘没有为点
                } else if (position == 10) {
                    passwordHelper.appendPassword(0);
                } else if (position == 11) {
                    passwordHelper.deletePassword();
                } else {
                    passwordHelper.appendPassword(position + 1);
                }
            }});
		
		rootView.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void onClick(View v) {
				backFunDeal();
			}
		});
		
		mPassCloseBtn.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				backFunDeal();
			}
		});
		
	}
	
	private void backFunDeal(){
		// In Confirm mode with a first entry stored, back returns to the first step instead of
		// cancelling.
		if(TextUtils.equals(curPageType, "Confirm")){
			if(mNewPassword==null){
				PasswordViewManager.getInstance().doPasswordCancle();
				close();
			}else{
				mNewPassword = null;
				passwordHelper.clearPassword();
				mPassTipTv.setText(R.string.auth2_set_password);
			}
		}else{
			PasswordViewManager.getInstance().doPasswordCancle();
			close();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // The back key is consumed and routed through backFunDeal, so the cancel callback runs
	    // before the page closes; other keys keep their default handling.
	    boolean retVal = true;
	    switch (keyCode) {
	    case KeyEvent.KEYCODE_BACK:
	    	backFunDeal();
	        break;
	    default:
	        retVal = super.onKeyDown(keyCode, event);
	        break;
	    }
	    return retVal;
	}
	
	
	@Override
	public void onInputFinish(String psw) {
		// Example: in Confirm mode "123456" is stored and the grid cleared; a second "123456"
		// reports success, while "654321" shows a toast and restarts from the first step.
		if(TextUtils.equals(curPageType, "Confirm")){
			if(mNewPassword==null){
				mNewPassword = psw;
				passwordHelper.clearPassword();
				mPassTipTv.setText(R.string.auth2_set_password_again);
			}else{
				if(TextUtils.equals(mNewPassword, psw)){
					PasswordViewManager.getInstance().doPasswordSuccess(psw);
					close();
				}else{
					Toast.makeText(this, R.string.auth2_input_password_not_equal, Toast.LENGTH_SHORT).show();
					mNewPassword = null;
					mPassTipTv.setText(R.string.auth2_set_password);
					passwordHelper.clearPassword();
				}
			}
		}else{
			PasswordViewManager.getInstance().doPasswordSuccess(psw);
			close();
		}
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	
	private void close(){
		finish();
	}
}
