/*
 * Builds each widget directly, with an empty attribute set, inside a Robolectric activity. Each is
 * driven through clicks, focus or text, and the test checks the state and listener events that
 * result. The list test asks SampleAdapter for a view holder for each item's view type without a
 * layout pass.
 */
package com.torvara.yjmbaselibrary.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvara.yjm.adapter.ListEmptyViewHolder;
import com.torvara.yjm.adapter.SampleAdapter;
import com.torvara.yjmbaselibrary.R;
import com.torvara.yjmbaselibrary.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The cart's count stepper keeps within its limits; the address form's default switch toggles; the
 * password field reports text and focus; the sample list gives each item its layout.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private Activity act;

    @Before
    public void setUp() {
        act = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.setContext(act);
    }

    @Test
    public void cartNumberStaysWithinLimits() {
        // An empty attribute set leaves the view on its defaults.
        CartProductNumberView view = new CartProductNumberView(act, Robolectric.buildAttributeSet().build());
        final StringBuilder events = new StringBuilder();
        // Both callbacks log step:current, so the log records the sign and order of each change
        // that was accepted.
        view.setListener(new CartProductNumberView.CarProductNumberListener() {
            public void onMinus(int step, int current) {
                events.append(step).append(':').append(current).append(' ');
            }

            public void onPlus(int step, int current) {
                events.append(step).append(':').append(current).append(' ');
            }
        });
        view.setMaxNumber(2);
        view.setNumber(1);
        TextView plus = view.findViewById(R.id.plus);
        // Starting at 1 with a maximum of 2, the first click goes to 2 and fires onPlus(1, 2); the
        // second is refused with a toast, fires nothing, and leaves 2.
        plus.performClick();
        plus.performClick();
        assertEquals(2, view.getOrderNumber());
        assertEquals("2", ((TextView) view.findViewById(R.id.number)).getText().toString());
        // The toast text is read through R.id.text, so the toast carries a custom view from this
        // library.
        assertEquals("限购最大2件",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        view.findViewById(R.id.minus).performClick();
        // From 2, the first minus goes to 1 and fires onMinus(-1, 1); the second is refused at 1
        // with no event, so the log holds exactly two entries.
        view.findViewById(R.id.minus).performClick();
        assertEquals(1, view.getOrderNumber());
        assertEquals("1:2 -1:1 ", events.toString());

        // 5 is above the maximum of 2, so setNumber ignores it and the count stays 1.
        view.setNumber(5);
        assertEquals(1, view.getOrderNumber());

        // A count above a lowered limit steps down to the limit, shown and counted alike.
        view.setMaxNumber(9);
        view.setNumber(5);
        view.setMaxNumber(2);
        view.findViewById(R.id.minus).performClick();
        assertEquals(2, view.getOrderNumber());
        assertEquals("2", ((TextView) view.findViewById(R.id.number)).getText().toString());
    }

    @Test
    public void switchButtonTogglesOnClick() {
        SwitchButton sb = new SwitchButton(act, Robolectric.buildAttributeSet().build());
        assertFalse(sb.isChoose());
        // The click alone flips the state; setCheck then sets it directly.
        sb.performClick();
        assertTrue(sb.isChoose());
        sb.setCheck(false);
        assertFalse(sb.isChoose());
    }

    @Test
    public void editTextWithoutRightIconReportsTextAndFocus() {
        CustomEditText edit = new CustomEditText(act, Robolectric.buildAttributeSet().build());
        final StringBuilder events = new StringBuilder();
        // The comparison makes the lambda return a boolean, which the watcher's method requires;
        // the append is what the test reads.
        edit.setWatcherListener(s -> events.append(s).append(' ').length() > 0);
        edit.setFocusChangeListener((v, hasFocus) -> events.append(hasFocus).append(' '));
        // The edit must be attached to the window before requestFocus can take focus and fire the
        // listener.
        act.setContentView(edit);
        edit.requestFocus();
        edit.setText("abc");
        // Focus is reported first, then setText fires the watcher once with the whole text.
        assertEquals("true abc ", events.toString());
    }

    @Test
    public void sampleListGivesItemsAndPlaceholderTheirLayouts() {
        SampleAdapter adapter = new SampleAdapter(act, new ArrayList<String>());
        adapter.addItem("第一条");
        adapter.addItem(adapter.createEmptyItem("暂无内容"));
        // The RecyclerView serves only as the parent that the holders are created against.
        RecyclerView list = new RecyclerView(act);
        list.setLayoutManager(new LinearLayoutManager(act));
        assertTrue(adapter.createViewHolder(list, adapter.getItemViewType(0)) instanceof SampleAdapter.InfoViewHolder);
        assertTrue(adapter.createViewHolder(list, adapter.getItemViewType(1)) instanceof ListEmptyViewHolder);
    }
}
