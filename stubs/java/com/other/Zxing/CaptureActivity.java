// Stand-in for the bundled ZXing camera scanner: there is no camera, so it answers at once with the text of the
// system property capture.text as the extra "RESULT" (cancelled when the property is not set). Written for this project.
package com.other.Zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String text = System.getProperty("capture.text");
		if (text != null) {
			setResult(RESULT_OK, new Intent().putExtra("RESULT", text));
		}
		finish();
	}
}
