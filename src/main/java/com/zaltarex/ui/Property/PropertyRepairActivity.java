/*
 * Opens the property repair screen by setting its layout, with no further logic.
 */
package com.zaltarex.ui.Property;

import android.os.Bundle;

import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;

public class PropertyRepairActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_repair);
    }
}
