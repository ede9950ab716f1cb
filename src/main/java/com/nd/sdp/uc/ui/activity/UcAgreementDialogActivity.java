/*
 * Shows a dialog that cannot be cancelled and asks the user to accept the registration agreements.
 * onCreate first calls initData, which builds the dialog text and button labels from the agreement
 * list that AgreementManager holds. If that list is empty, the activity finishes without showing
 * anything. Agreeing stores a true check state in PreferencesConfig and clears AgreementManager.
 * Disagreeing asks the uc component to open its logout page and stores false. Either button
 * dismisses the dialog and finishes the activity.
 */
package com.nd.sdp.uc.ui.activity;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.uc.AgreementManager;
import com.nd.sdp.uc.model.agreement.AgreementDetail;
import com.nd.sdp.uc.utils.PreferencesConfig;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.language.CollectionUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.List;

/**
 * 协议同意弹窗Activity
 */
public class UcAgreementDialogActivity extends AppCompatActivity{
    private static final String TAG="AgreementDialogActivity";
    /**
     * Styled text returned by AgreementManager.spanAgreementText. showDialog attaches
     * LinkMovementMethod to it so that clickable spans in it respond to taps.
     */
    private SpannableStringBuilder agreementText;
    private String title;
    private String positiveButtonText;
    private String negativeButtonText;

    public UcAgreementDialogActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before showDialog, because it fills agreementText, title and the
        // button labels that showDialog reads.
        boolean showDialog =initData();
        if (!showDialog){
            Logger.w(TAG,"");
            finish();
        }else {
            showDialog();
        }

    }

    private void showDialog() {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        AlertDialog.Builder builder = new AlertDialog.Builder(UcAgreementDialogActivity.this);
        TextView textView = new TextView(UcAgreementDialogActivity.this);
        textView.setText(agreementText);
        // The text is 14sp with 6dp of extra line spacing and 16dp of padding on every side.
        // applyDimension turns dp into pixels and the cast truncates, so at density 2.0 the
        // padding is 32px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        float lineSpace = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        textView.setLineSpacing(lineSpace, 1);
        float fPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        int padding = (int) fPx;
        textView.setPadding(padding, padding, padding, padding);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the colored background that would otherwise flash when a
        // link span is tapped.
        textView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        builder.setView(textView);
        builder.setTitle(title).setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The accepted state is stored and AgreementManager is cleared before finish, so
                // the acceptance is recorded even though the activity closes at once.
                PreferencesConfig.getInstance(getApplicationContext()).setAgreementLastCheckState(true);
                AgreementManager.getInstance().clear();
                dialog.dismiss();
                finish();
            }
        }).setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // If no component is registered under this id, nothing navigates to logout. Only
                // the false state is stored and the activity finishes.
                ComponentBase component = AppFactory.instance().getComponent("com.nd.sdp.uc_component");
                if (component != null) {
                    component.goPage(UcAgreementDialogActivity.this,
                            new PageUri("cmp://com.nd.sdp.uc_component/logout"));
                }
                PreferencesConfig.getInstance(getApplicationContext()).setAgreementLastCheckState(false);
                dialog.dismiss();
                finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        // Because the dialog cannot be cancelled, back press or an outside touch does not dismiss
        // it. Once it is shown, its two buttons are the only paths in this code that finish the
        // activity.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    private boolean initData() {
        List<AgreementDetail> agreementDetailList = AgreementManager.getInstance().getAgreementDetailList(getApplicationContext());
        // An empty list makes initData return false, which tells onCreate to finish without a
        // dialog.
        if (CollectionUtils.isEmpty(agreementDetailList)){
            Logger.w(TAG,"AgreementDetailList is empty!");
            return false;
        }

        Resources resources = getResources();
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // The introduction string with its color, then the agreement list with the protocol link
        // color, are passed to AgreementManager, which appends them to the new builder and returns
        // the spanned body.
        agreementText = AgreementManager.getInstance().spanAgreementText(
                getApplicationContext(),
                stringBuilder,
                resources.getString(R.string.uc_component_agreement_introduction),
                resources.getColor(R.color.skin_uc_component_front_protocol_text_color),
                null,
                agreementDetailList,
                resources.getColor(R.color.skin_uc_component_protocol_text_color)
        );
        title = resources.getString(R.string.uc_component_registration_agreement);
        positiveButtonText = resources.getString(R.string.uc_component_agree);
        negativeButtonText = resources.getString(R.string.uc_component_disagree);

        return true;
    }
}
