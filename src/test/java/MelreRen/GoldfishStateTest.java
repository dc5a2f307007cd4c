/*
 * Tests GoldfishState's rules by setting its public fields directly, calling tick, the adjust
 * methods, applyCare, applyNeglect or daysBetween, and comparing exact results. Each test gets a
 * fresh state after resetGame, so every expected number starts from the values resetGame stores.
 * tick advances stages, kills a starved fish and applies decay for each day passed since
 * lastUpdate. Other tests cover clamping ranges, calendar-day counting and what survives a reset
 * and a reload from the record store.
 */
package MelreRen;

import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules of the fish's state, on the record store of a game started in MicroEmulator.
 */
public class GoldfishStateTest
{
    /**
     * Rebuilt before every test, so no test sees another's changes.
     */
    GoldfishState state;

    @Before
    public void newFish()
    {
        // The emulator has to be running before the constructor, because a new GoldfishState reads
        // its values back from the record store.
        Emulator.start();
        state = new GoldfishState();
        // Overwrites whatever an earlier test saved, so each test starts from the same defaults.
        state.resetGame();
    }

    @Test
    public void stagesStepUpOneAtATimeAndAStarvedFishEndsAtMinusOne()
    {
        // At stage 0, two stage days are not enough to advance but three are, and advancing sets
        // stageDays back to 0.
        state.stageDays = 2;
        state.tick();
        assertEquals(0, state.stage);
        state.stageDays = 3;
        state.tick();
        assertEquals(1, state.stage);
        assertEquals(0, state.stageDays);
        // Same day: the meters of a living fish grow.
        assertEquals(51, state.fullness[0]);

        // Before each later step the test also sets health or vigor to 60, along with the higher
        // day counts of 7 and 11.
        state.stageDays = 7;
        state.health[0] = 60;
        state.tick();
        assertEquals(2, state.stage);
        state.stageDays = 11;
        state.vigor[0] = 60;
        state.tick();
        assertEquals(3, state.stage);

        // A fullness of 2 makes the next tick end the fish at stage -1 rather than moving it to
        // another stage.
        state.fullness[0] = 2;
        state.tick();
        assertEquals(-1, state.stage);
    }

    @Test
    public void aDayBackBringsTheDailyDecay()
    {
        // Saved here so that the finally block restores it even if tick throws, leaving other
        // tests in their usual zone.
        TimeZone zone = TimeZone.getDefault();
        try
        {
            // A zone without summer time, where 24 hours back is always the day before.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT-12:00"));
            state.stage = 1;
            state.health[0] = 60;
            state.fullness[0] = 80;
            // With lastUpdate exactly 24 hours back, tick sees one calendar day passed and applies
            // one day of decay.
            state.lastUpdate = System.currentTimeMillis() - 24L * 3600 * 1000;
            state.tick();
        }
        finally
        {
            TimeZone.setDefault(zone);
        }
        // The day counters each step up by one, while energy goes from the reset value of 1500 to
        // 1511.
        assertEquals(1, state.daysAlive);
        assertEquals(1, state.stageDays);
        assertEquals(1511, state.energy);
        assertEquals(14, state.stress);
        assertEquals(706, state.foodLevel);
        assertEquals(1, state.sickness);
        assertEquals(29, state.hungerTimer);
        assertEquals(1, state.daysOld[0]);
        assertEquals(59, state.health[0]);
        // Hunger of 1 day, sickness 5, humor 5 and dirt 4, after adjustHealth's +1.
        assertEquals(81 - 15 - state.dirtyFlag - state.bonusFlag, state.fullness[0]);
        assertEquals(41, state.vigor[0]);
    }

    static Date at(int year, int month, int day, int hour)
    {
        // clear() zeroes the minutes, seconds, milliseconds and any other fields, so only the
        // given parts set the time, in the default zone; months are zero-based Calendar constants.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, 0);
        return calendar.getTime();
    }

    @Test
    public void daysAreCountedAcrossMonthsYearsAndLeapDays()
    {
        // Calendar days are counted, not 24-hour spans: 20:00 to 08:00 the next day is only 12
        // hours but counts as 1. The later date comes first.
        assertEquals(1, state.daysBetween(at(2027, Calendar.FEBRUARY, 1, 8), at(2027, Calendar.JANUARY, 31, 20)));
        assertEquals(1, state.daysBetween(at(2028, Calendar.JANUARY, 1, 1), at(2027, Calendar.DECEMBER, 31, 23)));
        // 2028 is a leap year, so February 28 to March 1 spans February 29 and gives 2.
        assertEquals(2, state.daysBetween(at(2028, Calendar.MARCH, 1, 9), at(2028, Calendar.FEBRUARY, 28, 9)));
        assertEquals(1, state.daysBetween(at(2029, Calendar.JANUARY, 1, 9), at(2028, Calendar.DECEMBER, 31, 9)));
        // March 2027 to March 2029 is 365 + 366 = 731 days, because it includes February 29, 2028.
        assertEquals(731, state.daysBetween(at(2029, Calendar.MARCH, 1, 9), at(2027, Calendar.MARCH, 1, 9)));
    }

    @Test
    public void metersStayWithinTheirBounds()
    {
        // clampAdd keeps results within 0 to 100.
        assertEquals(100, state.clampAdd(95, 10));
        assertEquals(0, state.clampAdd(5, -10));
        assertEquals(50, state.clampAdd(40, 10));

        // Energy stays within 100 to 4500, happiness within 0 to 999 and dirtLevel within 100 to
        // 10000.
        state.adjustEnergy(-5000);
        assertEquals(100, state.energy);
        state.adjustEnergy(9000);
        assertEquals(4500, state.energy);

        state.adjustHappiness(-2000);
        assertEquals(0, state.happiness);
        state.adjustHappiness(2000);
        assertEquals(999, state.happiness);

        state.adjustDirtLevel(-20000);
        assertEquals(100, state.dirtLevel);
        state.adjustDirtLevel(20000);
        assertEquals(10000, state.dirtLevel);

        // Health never drops below 1. totalGrowth is unchanged by a loss and grows by the full 200
        // even though health stops at 100.
        assertEquals(1, state.adjustHealth(0, -80));
        assertEquals(0, state.totalGrowth);
        assertEquals(100, state.adjustHealth(0, 200));
        assertEquals(200, state.totalGrowth);
    }

    @Test
    public void careRaisesWhatNeglectLowers()
    {
        // Care ends with more cleanliness and oxygen than neglect, and its 1465 energy is above
        // neglect's 1458, while dirt falls to 700 against neglect's 500.
        state.dirtLevel = 1000;
        state.applyCare();
        assertEquals(1465, state.energy);
        assertEquals(607, state.cleanliness);
        assertEquals(704, state.oxygen);
        assertEquals(700, state.dirtLevel);

        state.resetValues();
        // Set again after resetValues, so neglect starts from the same dirt level as care.
        state.dirtLevel = 1000;
        state.applyNeglect();
        assertEquals(1458, state.energy);
        assertEquals(593, state.cleanliness);
        assertEquals(696, state.oxygen);
        assertEquals(500, state.dirtLevel);
    }

    @Test
    public void aResetFishReadsBackFromTheStore()
    {
        // After the reset, the high score is kept but the name returns to "Goldfish".
        state.highScore = 42;
        state.names[0] = "Nemo";
        state.resetGame();
        GoldfishState read = new GoldfishState();
        assertEquals(42, read.highScore);
        assertEquals("Goldfish", read.names[0]);
        assertEquals(state.birthTimes[0], read.birthTimes[0]);
        assertEquals(1500, read.energy);
        assertEquals(21, read.dayEnd);
        // A save after the start keeps record 1, the one that the next start reads.
        read.happiness = 55;
        read.saveState();
        // A fresh instance reads back the saved happiness of 55.
        assertEquals(55, new GoldfishState().happiness);
    }
}
