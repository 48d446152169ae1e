/*
 * Confirms a placed order by showing the order id saved in preferences under "orderid"; the OK
 * button returns to the main menu, while the toolbar arrow just closes this screen.
 */
package com.mibetec.us2gunturapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class SuccessActivity extends BaseActivity implements View.OnClickListener {
    TextView Order_Txt;
    Button okButoton;
    private Toolbar toolbar;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.success_page);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Order Placed");
        toolbar.setNavigationIcon(R.drawable.ic_left_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        displayActionBar();
        setSupportActionBar(toolbar);

        findViews();

    }

    private void findViews() {
        okButoton = (Button) findViewById(R.id.btnOk);
        okButoton.setOnClickListener(this);
        Order_Txt = (TextView) findViewById(R.id.orderId_txt);
        // Shows an empty string when no order id was saved.
        Order_Txt.setText(Utilities.loadPref(getApplicationContext(),"orderid",""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOk:
                Intent intent = new Intent(getApplicationContext(), MainMenuActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if MainMenuActivity is already in the task, the
                // activities above it, this one included, are finished rather than a new copy
                // being stacked on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
    }
}
