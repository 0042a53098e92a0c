/*
 * Inflates the billing layout and keeps only its root view, exposing no child views. It inflates
 * with no parent and without attaching, so the caller must place the root, for example with
 * setContentView.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import kr.co.dortanix.neoshiritori.R;

/**
 * View binding of layout activity_billing_ui, written by hand.
 */
public final class ActivityBillingUiBinding {
    private final View rootView;

    private ActivityBillingUiBinding(View rootView) {
        this.rootView = rootView;
    }

    public View getRoot() {
        return rootView;
    }

    public static ActivityBillingUiBinding inflate(LayoutInflater inflater) {
        return new ActivityBillingUiBinding(inflater.inflate(R.layout.activity_billing_ui, null, false));
    }
}
