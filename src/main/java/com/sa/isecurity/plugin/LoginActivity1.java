/*
 * Login screen with a username field and two SAEditText password fields. Each password field gets
 * its own attribute set and then its public keys. The attributes must be applied with initialize
 * before the key and mode calls, because SAEditText ignores those calls until it has been
 * initialized. A clear button empties all three fields, and onDestroy releases both password
 * fields before the activity is torn down.
 */
package com.sa.isecurity.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.kaola.sdk.R;

public class LoginActivity1 extends Activity {
	private TextView accountPwd;
	private EditText username;
	private SAEditText password1;

	private SAEditText password2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Views are looked up by numeric and generated resource ids, so the layout must hold views
		// of the cast types under these ids or the casts throw.
		setContentView(2130903043);

		username = (EditText) findViewById(R.dimen.abc_action_bar_default_padding_end_material);

		password1 = (SAEditText) findViewById(R.dimen.abc_action_button_min_width_material);

		password2 = (SAEditText) findViewById(R.dimen.abc_action_button_min_width_overflow_material);

		SAEditTextAttrSet password2Attrs = new SAEditTextAttrSet();
		password2Attrs.name = "SA-iSecurity Plugin 111";

		password2Attrs.softkbdType = 0;
		password2Attrs.softkbdStype = 1;
		password2Attrs.softkbdView = 1;
		password2Attrs.kbdRandom = false;
		password2Attrs.kbdVibrator = true;
		// initialize must come before publicKeyModulus and publicKeyAppModulus below; before it
		// they return false and set nothing.
		password2.initialize(password2Attrs);
		// 加密公钥, 用来加密键盘密码;
		password2.publicKeyModulus(
				"8175ee00cb737ac2ba72b37351693060ac2c185f9de3df2539c73aa78ab853886cb841541e0c6077383a153908"
						+ "55de017f467c93224db92ee51c690e89fdcdb0241016666cdafdc9cd6054475e59c92902ea5ac758b1a9b3073d21db9d48a"
						+ "fe89d77358a8e9fedb931a90005e7b644d93bad583cb02cb9ba8e7f53f857f1d7c9");
		password2.publicKeyAppModulus(
				"8175ee00cb737ac2ba72b37351693060ac2c185f9de3df2539c73aa78ab853886cb841541e0c6077383a153908"
						+ "55de017f467c93224db92ee51c690e89fdcdb0241016666cdafdc9cd6054475e59c92902ea5ac758b1a9b3073d21db9d48a"
						+ "fe89d77358a8e9fedb931a90005e7b644d93bad583cb02cb9ba8e7f53f857f1d7c9");

		SAEditTextAttrSet password1Attrs = new SAEditTextAttrSet();
		password1Attrs.name = "SA-iSecurity Plugin 222";

		// password1 leaves softkbdStype at the attribute set's default, unlike password2.
		password1Attrs.softkbdType = 2;
		password1Attrs.softkbdView = 1;
		password1Attrs.kbdRandom = false;
		password1Attrs.kbdVibrator = true;
		password1.initialize(password1Attrs);
		password1.publicKeyModulus(
				"8175ee00cb737ac2ba72b37351693060ac2c185f9de3df2539c73aa78ab853886cb841541e0c6077383a153908"
						+ "55de017f467c93224db92ee51c690e89fdcdb0241016666cdafdc9cd6054475e59c92902ea5ac758b1a9b3073d21db9d48a"
						+ "fe89d77358a8e9fedb931a90005e7b644d93bad583cb02cb9ba8e7f53f857f1d7c9");
		password1.publicKeyAppModulus(
				"8175ee00cb737ac2ba72b37351693060ac2c185f9de3df2539c73aa78ab853886cb841541e0c6077383a153908"
						+ "55de017f467c93224db92ee51c690e89fdcdb0241016666cdafdc9cd6054475e59c92902ea5ac758b1a9b3073d21db9d48a"
						+ "fe89d77358a8e9fedb931a90005e7b644d93bad583cb02cb9ba8e7f53f857f1d7c9");
		password1.setMode((short) 0);

		Button clearbtn = (Button) findViewById(R.dimen.abc_action_bar_progress_bar_size);
		clearbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Both password fields and the username are reset.
				password1.clear();
				password2.clear();
				username.setText("");
			}
		});
	}

	@Override
	public void onDestroy() {
		// Each field unregisters its broadcast receiver, if one is registered, and destroys its
		// native keyboard object.
		password1.onDestroy();
		password2.onDestroy();
		super.onDestroy();
	}
}
