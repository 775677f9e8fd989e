/*
 * Greets a user after registration. The caller's startActivity puts the coin count into the
 * intent, onCreate reads it back into the formatted welcome text, and the only button closes the
 * screen.
 */
package com.ralsatix.jiuyuan.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.ui.BaseActivity;
import com.ralsatix.jiuyuan.widgets.TitleBar;

/**
 * Shown once after registering: greets the new user with the coins the registration gained.
 */
public class WelcomeActivity extends BaseActivity {

    private static final String COINS = "coins";

    /**
     * The coin count travels as an int extra under COINS, the same key onCreate reads.
     */
    public static void startActivity(Context context, int coins) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        intent.putExtra(COINS, coins);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        TitleBar titleBar = (TitleBar) findViewById(R.id.welcome_title_bar);
        titleBar.setTitle("注册成功");

        // Without the extra the count shown is 0.
        int coins = getIntent().getIntExtra(COINS, 0);
        TextView coinsText = (TextView) findViewById(R.id.welcome_coins);
        // The count fills the placeholder of the welcome_coins string resource.
        coinsText.setText(getString(R.string.welcome_coins, coins));

        findViewById(R.id.welcome_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this screen closes; whatever started it is shown again.
                finish();
            }
        });
    }
}
