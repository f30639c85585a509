/*
 * Shows the home layout and adds the left menu fragment. The consult button opens the first
 * consultation step when a user is stored, or the login screen otherwise.
 */
package com.vallelor.ms.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.vallelor.ms.R;
import com.vallelor.ms.assistant.UserManager;
import com.vallelor.ms.ui.base.BaseActivity;
import com.vallelor.ms.ui.base.LeftMainMenuFragment;

/**
 * The home screen: the personal-centre menu and the way into the phone consultation.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "MainActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// A restored activity gets its fragment back from the saved state, so the fragment is
		// added only on a fresh start; otherwise two menus would appear.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(R.id.menu_container, new LeftMainMenuFragment()).commit();
		}
		findViewById(R.id.btn_phone_zixun).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ordering needs a logged-in user, as the menu's consult entries do.
		if (UserManager.getUserManager(this).getUser() != null) {
			startActivity(new Intent(this, DHZiXunActivity1.class));
		} else {
			startActivity(new Intent(this, UserLoginActivity.class));
		}
	}

	@Override
	protected String getPageTag() {
		return TAG;
	}
}
