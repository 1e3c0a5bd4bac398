package com.valvitix.sweetselfiecamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The main screen that splash, camera-back and photo-save lead to. Its button opens the camera
 * screen and finishes this one, so the camera screen is the root of its task.
 */
public class MyClass extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myclass_activity);
        // This activity is the only listener set, so onClick need not check which view was
        // clicked.
        findViewById(R.id.open_camera).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
