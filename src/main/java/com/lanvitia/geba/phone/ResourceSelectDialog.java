/*
 * Dialog for choosing between the mp3 and mtv radio buttons, toggling the detail checkbox and
 * showing or hiding the supported-device list. Each choice is forwarded as it happens to an
 * optional ResourceSelectListener. onCreate finds and wires the views, so it must run before
 * refreshState, which reads those fields. Stopping the dialog reports onDismissed to the listener.
 */
package com.lanvitia.geba.phone;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import java.util.List;

public class ResourceSelectDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private RadioButton mp3Radio = null;
	private RadioButton mtvRadio = null;
	private CheckBox resourceCheck = null;
	private Button deviceListButton = null;
	private LinearLayout dialogLayout = null;
	/**
	 * While null, choices still change the controls but are reported to no one.
	 */
	private ResourceSelectListener listener = null;
	private ListView devList = null;
	
	public ResourceSelectDialog(Context context, int theme) {
		super(context, theme);
	}
	
	/**
	 * Needs onCreate to have run, because the view fields start null. setChecked fires
	 * onCheckedChanged when the state changes, so syncing here can also reach the listener.
	 */
	public void refreshState() {
		if (MusicApiUrls.isUseMusicIndex()) {
			mp3Radio.setChecked(true);
		} else {
			mtvRadio.setChecked(true);
		}
		
		if (MusicApiUrls.isDetailEnabled()) {
			resourceCheck.setChecked(true);
			resourceCheck.setText(R.string.resource_check_open);
		} else {
			resourceCheck.setChecked(false);
			resourceCheck.setText(R.string.resource_check_close);
		}
	}
	
	public void setListener(ResourceSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Views are matched by id, so the checkbox and the two radios must have distinct ids in
		// the layout.
		if (resourceCheck.getId() == buttonView.getId()) { // 选择是否显示详细面板
			if (listener != null) {
				resourceCheck.setText(isChecked ? R.string.resource_check_open : R.string.resource_check_close);
				listener.onCheckChanged(isChecked);
			}
		} else {
			if (isChecked) { // 只有当点击状态发生改变，并且切换到选中状态时有效
				// A button being unchecked also arrives here, with isChecked false, and is ignored
				// by the test above.
				if (mp3Radio.getId() == buttonView.getId()) { 
					if (listener != null) {
						listener.onSourceChanged(true);
					}
				} else if (mtvRadio.getId() == buttonView.getId()) { 
					if (listener != null) {
						listener.onSourceChanged(false);
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == deviceListButton.getId()) {
			// The button's current text serves as the toggle state: a label starting with "+" is
			// taken to mean the list is hidden, so the click shows it and swaps in the hide label.
			if (deviceListButton.getText().toString().startsWith("+")) {
				devList.setVisibility(View.VISIBLE);
				deviceListButton.setText(R.string.resource_mtv_sup_list_hide);
			} else {
				devList.setVisibility(View.GONE);
				deviceListButton.setText(R.string.resource_mtv_sup_list_show);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.resource_select_dialog);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// The width is fixed at 320 dp converted to pixels for this device, and the height wraps
		// the content.
		params.width = UiHelper.dpToPx(getContext(), 320.0F);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
		setTitle(R.string.resource_selection);
		
		dialogLayout = (LinearLayout) findViewById(R.id.myResDialog);
		// Consuming touches on the body keeps them from reaching onTouchEvent below, which would
		// dismiss the dialog.
		dialogLayout.setOnTouchListener(new DialogTouchConsumer(this));
		
		mp3Radio = (RadioButton) findViewById(R.id.resourceMp3);
		mtvRadio = (RadioButton) findViewById(R.id.resourceMtv);
		mp3Radio.setOnCheckedChangeListener(this);
		mtvRadio.setOnCheckedChangeListener(this);
		
		resourceCheck = (CheckBox) findViewById(R.id.resourceCheck);
		resourceCheck.setOnCheckedChangeListener(this);
		
		devList = (ListView) findViewById(R.id.mtvSupDevList);
		devList.setAdapter(new MtvDeviceAdapter(this));
		
		deviceListButton = (Button) findViewById(R.id.deviceList);
		deviceListButton.setOnClickListener(this);
		
		// With a null or empty type list, the toggle button and the list are both hidden; the
		// adapter reports zero rows for a null list.
		List<String> types = MusicApiUrls.getSupportedTypes();
		if (types == null || types.size() == 0) {
			deviceListButton.setVisibility(View.GONE);
			devList.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		if (listener != null) {
			listener.onDismissed();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that no view consumed and that ends with ACTION_UP dismisses the dialog; the
		// event is still passed to Dialog's default handling.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			dismiss();
		}
		return super.onTouchEvent(event);
	}

}
