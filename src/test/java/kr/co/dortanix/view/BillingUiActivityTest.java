/*
 * Starts BillingUiActivity under Robolectric and checks the root of its content view. That root
 * must fit system windows, and its first child must be a TextView showing the adFreeTitle string.
 */
package kr.co.dortanix.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kr.co.dortanix.neoshiritori.R;

@RunWith(RobolectricTestRunner.class)
public class BillingUiActivityTest {
    @Test
    public void opensWithItsLayout() {
        BillingUiActivity activity = Robolectric.buildActivity(BillingUiActivity.class).setup().get();
        // The first child of android.R.id.content is the layout the activity set as its content
        // view.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

        assertTrue(root.getFitsSystemWindows());
        assertEquals(activity.getString(R.string.adFreeTitle), ((TextView) root.getChildAt(0)).getText().toString());
    }
}
