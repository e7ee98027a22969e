/*
 * Opens three flight screens directly with the extras each one reads: the fare breakdown, the fare
 * rules and the booking result. fare builds the breakdown intent for a given trip type. The tests
 * check the text shown, whether the return section is visible, and where each OK button leads.
 */
package com.CyroDor.Flight;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.CyroDor.Dashboard;
import com.CyroDor.R;
import com.CyroDor.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The flight screens have no starter in the code: started with the extras they read, they work. */
@RunWith(RobolectricTestRunner.class)
public class FlightScreensTest {
    /**
     * Two adults, one child and no infant, with outbound and return adult fares and a total; only
     * the activity extra changes between trips.
     */
    private static Intent fare(String activity) {
        return new Intent(RuntimeEnvironment.getApplication(), Flight_CalculateAmount.class).putExtra("activity", activity)
                .putExtra("countadult", "2").putExtra("countchild", "1").putExtra("countinfant", "0")
                .putExtra("totalbaseamount_adult", "7000").putExtra("TotalAmtPay", "9120")
                .putExtra("totalbaseamount_adult_return", "6800");
    }

    @Test
    public void theFareBreakdownShowsTheReturnLegOnlyForAReturnTrip() {
        // With activity oneway the return section is hidden, while the total of 9120 is shown as
        // passed.
        Flight_CalculateAmount oneWay = Robolectric.buildActivity(Flight_CalculateAmount.class, fare("oneway")).setup().get();
        assertEquals("Fare", oneWay.getSupportActionBar().getTitle());
        assertEquals("Adult(2)", TestSupport.text(oneWay, R.id.adult));
        assertEquals("9120", TestSupport.text(oneWay, R.id.total_amount_pay));
        assertEquals(View.GONE, oneWay.findViewById(R.id.return_ll).getVisibility());

        // A return trip shows the return section along with its adult fare of 6800.
        Flight_CalculateAmount both = Robolectric.buildActivity(Flight_CalculateAmount.class, fare("return")).setup().get();
        assertEquals(View.VISIBLE, both.findViewById(R.id.return_ll).getVisibility());
        assertEquals("6800", TestSupport.text(both, R.id.adult_amount_return));
    }

    @Test
    public void fareRulesAreShownOneRuleAParagraph() {
        Intent rules = new Intent(RuntimeEnvironment.getApplication(), Flight_FareRuleActivity.class)
                .putExtra("msg", " Cancellation fee 3000.Date change fee 2500 ");
        Flight_FareRuleActivity screen = Robolectric.buildActivity(Flight_FareRuleActivity.class, rules).setup().get();
        // The message is trimmed, and the period between rules becomes a blank line followed by a
        // :- marker, so the two rules become two paragraphs.
        assertEquals("Cancellation fee 3000\n \n:-Date change fee 2500", TestSupport.text(screen, R.id.msg));
        // OK closes the rules screen.
        screen.findViewById(R.id.ok).performClick();
        assertEquals(true, screen.isFinishing());
    }

    @Test
    public void theBookingResultReturnsToTheDashboard() {
        Intent result = new Intent(RuntimeEnvironment.getApplication(), Flight_FlinalBookResponse.class).putExtra("msg", "Ticket booked, PNR X7Q2LM");
        Flight_FlinalBookResponse screen = Robolectric.buildActivity(Flight_FlinalBookResponse.class, result).setup().get();
        assertEquals("Ticket booked, PNR X7Q2LM", TestSupport.text(screen, R.id.msg));
        // OK on the result starts the Dashboard and also finishes this screen.
        screen.findViewById(R.id.ok).performClick();
        assertEquals(Dashboard.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(true, screen.isFinishing());
    }
}
