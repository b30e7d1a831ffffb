/*
 * Shows a dialog with two address inputs as soon as it is constructed. When OK is pressed, it
 * reports the typed departure and destination to an IResult callback. The constructor creates and
 * shows the AlertDialog, then replaces its window content with the same layout and finds the views
 * in the dialog. setIResult can be called after construction, because iResult is read only when a
 * button is clicked.
 */
package com.belvavan.haoyun.business.driver.home.supply;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.belvavan.haoyun.common.R;

public class NewSearchDialog implements View.OnClickListener {

	private Dialog dlg;
	private EditText sourceAddrEdit;
	private EditText destinAddrEdit;
	private Button cancleBtn;
	private Button okBtn;
	private Context mContext;
	
	private IResult iResult;

	public interface IResult {
		void result(String sourceAddr, String destinAddr);
	}

	public NewSearchDialog(Context context) {
		mContext = context;
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		View view = LayoutInflater.from(mContext).inflate(R.layout.serach_dialog_new, null);
		builder.setView(view);
		
		dlg = builder.create();
		// show() runs before the window content is replaced. The views found below belong to this
		// second inflation, not to the view passed to setView.
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.serach_dialog_new);

		sourceAddrEdit = (EditText) dlg.findViewById(R.id.sourceAddrEdit);
		SpannableString ss = new SpannableString("请输入出发地");
		// true makes 15 a size in dip, so the hint text keeps the same physical size across screen
		// densities.
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);
		ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sourceAddrEdit.setHint(new SpannedString(ss));

		destinAddrEdit = (EditText) dlg.findViewById(R.id.destinAddrEdit);
		SpannableString dest = new SpannableString("请输入目的地");
		AbsoluteSizeSpan destAs = new AbsoluteSizeSpan(15, true);
		dest.setSpan(destAs, 0, dest.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		destinAddrEdit.setHint(new SpannedString(dest));

		cancleBtn = (Button) dlg.findViewById(R.id.cancleBtn);
		okBtn = (Button) dlg.findViewById(R.id.okBtn);

		cancleBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);
	}

	public void setIResult(IResult iResult) {
		this.iResult = iResult;
	}

	@Override
	public void onClick(View v) {

		// OK passes the current texts, which may be empty but are never null, and then dismisses.
		// The dialog closes even when no callback is set. Cancel dismisses without calling back.
		String sourceAddr = null;
		String destinAddr = null;
		switch(v.getId()) {
			case R.id.okBtn:
				sourceAddr = sourceAddrEdit.getText().toString();
				destinAddr = destinAddrEdit.getText().toString();
				if(iResult != null) {
					iResult.result(sourceAddr, destinAddr);
				}
				dlg.dismiss();
				break;
			case R.id.cancleBtn:
				dlg.dismiss();
				break;
		}
	}
}
