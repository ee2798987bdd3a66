/*
 * Shows the house validation screen; it only sets the activity_validate_house layout and adds no
 * behaviour.
 */
package com.zaltarex.ui.Register;

import android.os.Bundle;

import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;

public class ValidateHouseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validate_house);
    }
}
