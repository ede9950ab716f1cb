/*
 * Provides a test screen that sends sample exceptions to the exception reporter. Three buttons
 * each build a BusinessException at the warn, fatal or error level. The message comes from the
 * matching text field, or is "test" when that field is empty. A fourth button turns reporting on
 * through ExceptionReporter.setEnabled. uploadErrorWithTraceId is static, so other code can send a
 * report in the same shape without this activity.
 */
package com.quaviro.maf.page;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.nd.android.exception.BusinessException;
import com.nd.android.exception.ExcLevel;
import com.nd.android.exception.ExceptionReporter;
import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

public class FunctionFactoryActivity extends Activity implements View.OnClickListener {
	public FunctionFactoryActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_function_factory);
		findViewById(R.id.btn_warn_exception).setOnClickListener(this);
		findViewById(R.id.btn_fatal_exception).setOnClickListener(this);
		findViewById(R.id.btn_error_exception).setOnClickListener(this);
		// Every button shares this activity as its listener; onClick tells them apart by view id.
		findViewById(R.id.btn_start_exception).setOnClickListener(this);
	}

	private String getErrorRecordException(){
		EditText etMsg = (EditText) findViewById(R.id.et_error_exception);
		String msg = etMsg.getText().toString();
		// An empty or blank-free empty field falls back to "test", so a report never carries an
		// empty message.
		if(TextUtils.isEmpty(msg)){
			msg = "test";
		}
		return msg;
	}

	private String getWarnRecordException(){
		EditText etMsg = (EditText) findViewById(R.id.et_warn_exception);
		String msg = etMsg.getText().toString();
		if(TextUtils.isEmpty(msg)){
			msg = "test";
		}
		return msg;
	}

	private String getFatalRecordException(){
		EditText etMsg = (EditText) findViewById(R.id.et_fatal_exception);
		String msg = etMsg.getText().toString();
		if(TextUtils.isEmpty(msg)){
			msg = "test";
		}
		return msg;
	}


	@Override
	public void onClick(final View v) {
		if(v.getId() == R.id.btn_warn_exception){//warn
			// The field is read twice, once for the message and once for the Throwable, so both
			// carry the same text; the code is always "999" and the trace id is empty, so no trace
			// id is attached.
			uploadErrorWithTraceId(ExcLevel.WARN,"test",999,getWarnRecordException(),new Throwable(getWarnRecordException()),"");
		}else if(v.getId() == R.id.btn_fatal_exception){//fatal
			uploadErrorWithTraceId(ExcLevel.FATAL,"test",999,getFatalRecordException(),new Throwable(getFatalRecordException()),"");
		}else if(v.getId() == R.id.btn_error_exception){//error
			uploadErrorWithTraceId(ExcLevel.ERROR,"test",999,getErrorRecordException(),new Throwable(getErrorRecordException()),"");
		}else if(v.getId() == R.id.btn_start_exception){//enable reporting
			// Sets a global reporter flag, so this one button affects reporting across the whole
			// app and not only on this screen.
			ExceptionReporter.setEnabled(true);
		}
	}



	public static void uploadErrorWithTraceId(ExcLevel level,String key,int key2,String errorMsg,Throwable pThrowable,String traceId){
		// The key and the numeric key2 travel as extras; key2 is also turned into the error code,
		// so 999 becomes "999".
		Map<String, Object> mapParams = new HashMap<String, Object>();
		mapParams.put("key",key);
		mapParams.put("key2",key2);
		BusinessException be = new BusinessException("qc-maf",key2 + "",errorMsg);
		be.setLevel(level);
		// The Throwable is created by the caller and never thrown, so its stack shows the call
		// site of the report.
		be.setErrorStack(pThrowable);
		be.setExtras(mapParams);
		// An empty or null trace id leaves the exception's trace id unset.
		if (!TextUtils.isEmpty(traceId)) {
			be.setTraceId(traceId);
		}
		ExceptionReporter.reportException(be);
	}

}
