/*
 * Concrete billing screen. It turns off decor fitting of system windows before the base onCreate,
 * then inflates its view binding and sets that as its content.
 */
package kr.co.dortanix.view;

import android.os.Bundle;

import androidx.core.view.WindowCompat;

import databinding.ActivityBillingUiBinding;

public final class BillingUiActivity extends BaseBillingActivity {

    private ActivityBillingUiBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        super.onCreate(savedInstanceState);
        binding = ActivityBillingUiBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }
}
