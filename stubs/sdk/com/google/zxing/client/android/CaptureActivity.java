/*
 * Stand-in for zxing's camera scanner (its Android app is not served by any registry). In place of
 * the camera, the scanned code's text "host:port" is typed into a field. A valid text is stored as
 * the "Infos" preferences ip_address and tcp_port and the screen finishes with result 170; any
 * other text is refused with a message and nothing is stored.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

public class CaptureActivity extends Activity implements View.OnClickListener {

	private EditText codeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		codeText = new EditText(this);
		codeText.setHint("host:port");
		layout.addView(codeText);
		Button scanButton = new Button(this);
		scanButton.setText("确定");
		scanButton.setOnClickListener(this);
		layout.addView(scanButton);
		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		String[] parts = codeText.getText().toString().trim().split(":");
		int port = -1;
		try {
			port = (parts.length == 2 && parts[0].length() > 0) ? Integer.parseInt(parts[1]) : -1;
		} catch (NumberFormatException e) {
		}
		if (port < 1 || port > 65535) {
			Toast.makeText(this, "无效的地址，请输入 host:port", Toast.LENGTH_SHORT).show();
			return;
		}
		getSharedPreferences("Infos", 0).edit().putString("ip_address", parts[0]).putInt("tcp_port", port)
				.commit();
		setResult(170);
		finish();
	}
}
