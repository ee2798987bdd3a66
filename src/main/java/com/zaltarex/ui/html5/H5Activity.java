/*
 * Activity that only runs the base creation and sets no content view.
 */
package com.zaltarex.ui.html5;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class H5Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
