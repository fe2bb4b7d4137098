/*
 * Robolectric tests that build a 200 by 500 px SlidePickerView holding the strings "81" to "209",
 * drive it with setSelected, setIsLoop and synthetic drags, and check getSelectedText. setUp gives
 * the view its size, data and a listener that writes each onScroll and onSelect call into the
 * events list, which the drag test compares as a whole.
 */
package com.eltavel.fitup.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The picker's range and selection: the middle item is chosen at first, setSelected picks a
 * known item, a drag past half an item moves the choice (reported while scrolling and again when
 * the finger lifts), a non-looping wheel stops at its ends and a looping one wraps round.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SlidePickerViewTest {

    private SlidePickerView picker;
    /**
     * Calls arrive in order as "select X", "up X" or "down X"; JUnit makes a new instance per
     * test, so the list starts empty in each.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        picker = new SlidePickerView(RuntimeEnvironment.getApplication());
        // Five items show, so one item is 100 px high.
        picker.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 200, 500);
        List<String> data = new ArrayList<>();
        // 81 to 209 inclusive is 129 items, so the middle one is index 64, the string "145".
        for (int i = 81; i <= 209; i++) {
            data.add("" + i);
        }
        picker.setData(data);
        picker.setOnSelectListener(new SlidePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                events.add("select " + text);
            }

            @Override
            public void onScroll(boolean isUp, String text) {
                events.add((isUp ? "up " : "down ") + text);
            }
        });
    }

    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // All three events share downTime t, so they form one gesture; x stays at the 100 px
        // centre and only y jumps from fromY to toY.
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0);
        MotionEvent move = MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, toY, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, toY, 0);
        picker.dispatchTouchEvent(down);
        picker.dispatchTouchEvent(move);
        picker.dispatchTouchEvent(up);
        down.recycle();
        move.recycle();
        up.recycle();
        // Lets the wheel settle on the chosen item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void middleItemFirstThenTheChosenOne() {
        assertEquals("145", picker.getSelectedText());
        picker.setSelected("120");
        assertEquals("120", picker.getSelectedText());
        // "300" is not in the data, so the selection is expected to stay at "120".
        picker.setSelected("300");
        assertEquals("120", picker.getSelectedText());
    }

    @Test
    public void dragPastHalfAnItemMovesTheChoice() {
        picker.setSelected("120");
        // 110 px up is 1.1 items, past half, so 120 becomes 121; 40 px down is under half and
        // keeps 121; 210 px down is 2.1 items, back two to 119.
        drag(250, 140);
        assertEquals("121", picker.getSelectedText());
        drag(250, 210);
        assertEquals("121", picker.getSelectedText());
        drag(250, 460);
        assertEquals("119", picker.getSelectedText());
        // The drag that moves nothing still reports onSelect on release, hence the second "select
        // 121"; onScroll fires once per item passed, naming the item reached.
        List<String> expected = new ArrayList<>();
        expected.add("up 121");
        expected.add("select 121");
        expected.add("select 121");
        expected.add("down 120");
        expected.add("down 119");
        expected.add("select 119");
        assertEquals(expected, events);
    }

    @Test
    public void endsStopOrWrap() {
        picker.setIsLoop(false);
        picker.setSelected("81");
        // A 300 px drag down from the first item would pass three items; without looping the
        // choice stays at "81", and likewise at "209" for the drag up.
        drag(100, 400);
        assertEquals("81", picker.getSelectedText());
        picker.setSelected("209");
        drag(400, 100);
        assertEquals("209", picker.getSelectedText());

        picker.setIsLoop(true);
        // With "209" still selected, one item up wraps to "81" and one item down wraps back.
        drag(250, 140);
        assertEquals("81", picker.getSelectedText());
        drag(250, 360);
        assertEquals("209", picker.getSelectedText());
    }
}
