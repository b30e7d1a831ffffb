/*
 * Address search dialog built on CommonBaseDialog, which it fills through overridden hooks for the
 * content view, the button texts and the button clicks. loadContentView inflates the two-field
 * layout and keeps the edit fields. The right button hands both texts to IResult. The left button
 * only dismisses.
 */
package com.belvavan.haoyun.business.driver.home.supply;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belvavan.haoyun.common.R;
import com.belvavan.haoyun.common.dialog.CommonBaseDialog;

public class SearchDialog extends CommonBaseDialog {

    private IResult iResult;
    
    public interface IResult {
        void result(String sourceAddr, String destinAddr);
    }

    private LinearLayout mContentView;    
    private EditText sourceAddrEdit;
    private EditText destinAddrEdit;
    private Context context;
    
    public SearchDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected View loadContentView() {
    	 // The edit fields stay null until this runs, so onRightButtonClick works only after the
    	 // content view has been loaded.
    	 prepareContentView();
         return mContentView;
    }
    
    private void prepareContentView() {
        mContentView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.search_dialog, null);
        sourceAddrEdit = (EditText) mContentView.findViewById(R.id.sourceAddrEdit);
        destinAddrEdit = (EditText) mContentView.findViewById(R.id.destinAddrEdit);
    }
    
    public void setIResult(IResult iResult) {
        this.iResult = iResult;
    }

    @Override
    protected String getLeftButtonText() {
        return "取消";
    }

    @Override
    protected String getRightButtonText() {
        return "确定";
    }
    
    @Override
    protected void onLeftButtonClick() {
        dismiss();
    }

    /**
     * Unlike the left button, this does not call dismiss(). The dialog stays open unless the
     * callback closes it, and the texts passed may be empty strings.
     */
    @Override
    protected void onRightButtonClick() {
    	String sourceAddr = sourceAddrEdit.getText().toString();
    	String destinAddr = destinAddrEdit.getText().toString();
    	if(iResult != null){
            iResult.result(sourceAddr, destinAddr);
        }
    }
}
