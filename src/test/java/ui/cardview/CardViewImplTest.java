/*
 * Checks that CardViewImpl installs a rounded background as the card's own background, and that
 * minimum size and padding follow the radius and shadow. Changing the radius or the colour later
 * updates the same card.
 */
package ui.cardview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CardViewImplTest {

    @Test
    public void cardGetsARoundRectBackgroundSizedByRadiusAndShadow() {
        Context context = RuntimeEnvironment.getApplication();
        CardView card = new CardView(context);
        CardViewImpl impl = new CardViewImpl();
        // The radius is 8 and the maximum elevation is 4, so the minimum size is 2 × (8 + 4) = 24.
        impl.initialize(card, context, ColorStateList.valueOf(Color.WHITE), 8f, 2f, 4f, 0, Color.GRAY, Color.TRANSPARENT);
        assertSame(impl.getCardBackground(card), card.getBackground());
        // Minimum size is 2 * (radius + max elevation); padding leaves the shadow room.
        assertEquals(24, card.getMinimumWidth());
        assertEquals(24, card.getMinimumHeight());
        // The left padding of 4 here equals the maximum elevation passed in.
        assertEquals(4, card.getPaddingLeft());

        impl.setRadius(card, 10f);
        // The new radius of 10 gives 2 × (10 + 4) = 28.
        assertEquals(28, card.getMinimumHeight());
        impl.setBackgroundColor(card, ColorStateList.valueOf(Color.RED));
        assertEquals(Color.RED, impl.getBackgroundColor(card).getDefaultColor());
    }
}
