/*
 * Tests InfoTexts lookups, which take a day, a month counted from 1 and a language index for
 * zodiac signs, and a label id and a language index for labels. A month outside 1 to 12 gives
 * "unref.", a language outside 0 to 5 falls back to English at index 0, and a label id outside 0
 * to 13 gives "?". Each string is checked exactly as returned, spelling included.
 */
package MelreRen;

import static org.junit.Assert.*;

import org.junit.Test;

public class InfoTextsTest
{
    InfoTexts texts = new InfoTexts();

    @Test
    public void zodiacSignsChangeOnTheirFirstDay()
    {
        // Each sign begins on its first day, so January 20 is still Capricorn and January 21 is
        // Aquarius.
        assertEquals("Capricorn", texts.getZodiacSign(20, 1, 0));
        assertEquals("Aquarius", texts.getZodiacSign(21, 1, 0));
        assertEquals("Aquarius", texts.getZodiacSign(18, 2, 0));
        assertEquals("Pisces", texts.getZodiacSign(19, 2, 0));
        assertEquals("Sagittarus", texts.getZodiacSign(21, 12, 0));
        assertEquals("Capricorn", texts.getZodiacSign(22, 12, 0));
        // Language 1 returns the French forms, as "Nom" below also shows.
        assertEquals("Capricorne", texts.getZodiacSign(22, 12, 1));
    }

    @Test
    public void monthsOutsideTheYearHaveNoSign()
    {
        assertEquals("unref.", texts.getZodiacSign(10, 0, 0));
        assertEquals("unref.", texts.getZodiacSign(10, 13, 0));
    }

    @Test
    public void languagesOutsideZeroToFiveFallBackToEnglish()
    {
        assertEquals("Name", texts.getLabel(5, 6));
        assertEquals("Name", texts.getLabel(5, -1));
        assertEquals("Nom", texts.getLabel(5, 1));
        assertEquals("Aquarius", texts.getZodiacSign(21, 1, 6));
        assertEquals("Aquarius", texts.getZodiacSign(21, 1, -1));
    }

    @Test
    public void labelIdsOutsideZeroToThirteenGiveAQuestionMark()
    {
        assertEquals("?", texts.getLabel(-1, 0));
        assertEquals("?", texts.getLabel(14, 0));
        assertEquals("Amonia", texts.getLabel(13, 0));
    }
}
