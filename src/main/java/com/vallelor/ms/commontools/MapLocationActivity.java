// Stand-in for the map screen (see README, Stand-ins).
package com.vallelor.ms.commontools;

import android.os.Bundle;

import com.vallelor.ms.ui.base.BaseActivity;

/**
 * Stand-in for the map screen (a map renderer is not part of this app): it shows, as text, the
 * lawyer's address and position and the user's position that it is handed.
 */
public class MapLocationActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The caller must put address, lat1/lon1 for the user and lat2/lon2 for the lawyer.
		// Bundle.getDouble gives 0.0 for a missing key, and getExtras is null when no extras were
		// put.
		Bundle extras = getIntent().getExtras();
		showPlainScreen("律师位置", "地址：" + extras.getString("address")
				+ "\n律师位置：" + extras.getDouble("lat2") + "," + extras.getDouble("lon2")
				+ "\n我的位置：" + extras.getDouble("lat1") + "," + extras.getDouble("lon1"));
	}

	@Override
	protected String getPageTag() {
		return "MapLocationActivity";
	}
}
