// Stand-in for a part of the sign-in library, which is not rebuilt here: only what the app calls,
// in its plainest form: a sign-in screen with one email field and a Sign-in button. Signing in
// stores the account and returns RESULT_OK; Back returns RESULT_CANCELED with no data.
package com.amazon.identity.auth.device;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.amazon.identity.auth.device.token.TokenManager;

public class AuthPortalSignInActivity extends Activity {
    public static final int EMAIL_ID = 1;
    public static final int SIGN_IN_ID = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText email = new EditText(this);
        email.setId(EMAIL_ID);
        email.setHint("Email");
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        Button signIn = new Button(this);
        signIn.setId(SIGN_IN_ID);
        signIn.setText("Sign in");
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = email.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    email.setError("Enter your email address");
                    return;
                }
                TokenManager.getInstance().signIn(account);
                setResult(RESULT_OK);
                finish();
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(email);
        layout.addView(signIn);
        setContentView(layout);
    }
}
