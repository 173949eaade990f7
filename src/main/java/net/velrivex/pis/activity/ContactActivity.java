/*
 * Shows the contact screen under a toolbar whose back arrow behaves like the system back button.
 */
package net.velrivex.pis.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import net.velrivex.pis.R;

public class ContactActivity extends AppCompatActivity {

    private Context appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarContact);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_18dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By default onBackPressed finishes this activity, returning to the previous
                // screen.
                onBackPressed();
            }
        });

        appContext = getApplicationContext();

    }
}
