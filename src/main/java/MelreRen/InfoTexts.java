/*
 * Supplies display strings for the info screen. getLabel picks a label from a table by row id and
 * language column, and getZodiacSign turns a day and month into a sign name in the chosen
 * language. Both methods build their tables again on each call and keep no state between calls.
 * Both fall back to the first language when lang is out of range.
 */
package MelreRen;

public class InfoTexts
{
    static int labelCount = 0;

    public InfoTexts()
    {
    }

    public String getLabel(int id, int lang)
    {
        // Stays "?" for any id the range check below rejects.
        String label = "?";
        String[][] labels = {
            {"Year",        "An",        "An",        "Ano",     "Jhar", "Ano",      "An",         "An"     },
            {"Astrology",   "Astrologie","Astrology", "Astrology","Astrology","Astrology","Astrology","Astrology"},
            {"Zodiac",      "Zodiaque",  "Zodiac",    "Zodiac",  "Zodiac","Zodiac",   "Zodiac",     "Zodiac" },
            {"Chinese",     "Chinoise",  "Chinese",   "Chinese", "Chinese","Chinese", "Chinese",    "Chinese"},
            {"Celtic",      "Celtique",  "Celtic",    "Celtic",  "Celtic", "Celtic",  "Celtic",     "Celtic" },

            {"Name",        "Nom",        "Nombre",   "Nombre",  "Name", "Nome",      "Name",       "Name" },
            {"Label",       "Libelle",    "Label",    "Label",   "Label","Label",     "Label",      "Label" },
            {"Birthday",    "Annif",      "Birthday", "Birthday","Birthday","Birthday","Birthday",   "Birthday" },
            {"Weight",      "Poids",      "Poids",    "Poids",   "Poids","Poids",     "Poids",      "Poids" },
            {"Health",      "Sante",      "Sante",    "Sante",   "Sante","Sante",     "Sante",      "Sante" },
            {"Humor",       "Humeur",     "Humor",    "Humor",   "Humor","Humor",     "Humor",      "Humor" },

            {"Water",       "Eau",        "Acqua",    "Agua",    "Wasser","Agua",     "Woda",       "Wata"},
            {"Temperature", "Temperature","Temperature","Temperature","Temperature","Temperature","Temperature","Temperature"},
            {"Amonia",      "Amoniaque",  "Amonia",   "Amonia",  "Amonia", "Amonia",  "Amonia",    "Amonia" },

            {"",            "",           "",        "",         "",       "",             "",           "" },
            {"",            "",           "",        "",         "",       "",             "",           "" },
            {"",            "",           "",        "",         "",       "",             "",           "" },
            {"",            "",           "",        "",         "",       "",             "",           "" }
        };

        // The clamp keeps lang between 0 and 5, so lang -1 and lang 6 both read column 0.
        if ((lang < 0) || (lang >= 6)) lang = 0; // force to EN
        // Ids 0 to 13 select a row; any other id returns "?".
        if ((id >= 0) && (id < 14)) label = labels[id][lang];
        return label;
    }

    /**
     * Twelve checks, each covering the end of one month and the start of the next, choose the
     * sign. Their ranges do not overlap, so at most one check matches and their order does not
     * change the result. Example: month 2, day 19 fails the first check (day < 19) and passes the
     * second, giving index 1, Pisces in English. A month outside 1 to 12 matches nothing and
     * returns "unref.".
     */
    public String getZodiacSign(int day, int month, int lang)
    {
        String[][] zodiac = {
            {"Aquarius", "Pisces", "Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo", "Libra", "Scorpio", "Sagittarus", "Capricorn"}, //EN
            {"Verseau", "Poissons", "Belier", "Taureau", "Gemeaux", "Cancer", "Lion", "Vierge", "Balance", "Scorpion", "Sagittaire", "Capricorne"}, // FR
            {"Acquario", "Pesci", "Ariete", "Toro", "Gemelli", "Cancro", "Leone", "Vergine", "Bilancia", "Scorpione", "Sagittario", "Capricorno"}, // IT
            {"Acuario", "Piscis", "Aries", "Tauro", "Geminis", "Cancer", "Leo", "Virgo", "Libra", "Escorpio", "Sagittario", "Capricornio"}, // ES
            {"Wassermann", "Fishce", "Widder", "Stier", "Zwillinge", "Krebs", "Lowe", "Jungfrau", "Waage", "Scorpion", "Schutze", "Steinboch"}, //DE
            {"Aquario", "Peixes", "Aries", "Tauro", "Gemeos", "Cancer", "Leao", "Virgean", "Libra", "Escorpiao", "Sagitario", "Capricornio"} //PT
        };
        String zodiacsign = "unref.";

        // The table has six language rows, so lang is clamped to 0 to 5 before it indexes them.
        if ((lang < 0) || (lang > 5))
            lang = 0; // default English
        if ((month == 1  && day > 20) || (month == 2  && day < 19))
            zodiacsign = zodiac[lang][0];
        if ((month == 2  && day > 18) || (month == 3  && day < 21))
            zodiacsign = zodiac[lang][1];
        if ((month == 3  && day > 20) || (month == 4  && day < 21))
            zodiacsign = zodiac[lang][2];
        if ((month == 4  && day > 20) || (month == 5  && day < 22))
            zodiacsign = zodiac[lang][3];
        if ((month == 5  && day > 21) || (month == 6  && day < 22))
            zodiacsign = zodiac[lang][4];
        if ((month == 6  && day > 21) || (month == 7  && day < 23))
            zodiacsign = zodiac[lang][5];
        if ((month == 7  && day > 22) || (month == 8  && day < 23))
            zodiacsign = zodiac[lang][6];
        if ((month == 8  && day > 22) || (month == 9  && day < 24))
            zodiacsign = zodiac[lang][7];
        if ((month == 9  && day > 23) || (month == 10 && day < 24))
            zodiacsign = zodiac[lang][8];
        if ((month == 10 && day > 23) || (month == 11 && day < 23))
            zodiacsign = zodiac[lang][9];
        if ((month == 11 && day > 22) || (month == 12 && day < 22))
            zodiacsign = zodiac[lang][10];
        // Capricorn crosses the turn of the year, so its check pairs December with January.
        if ((month == 12 && day > 21) || (month == 1  && day < 21))
            zodiacsign = zodiac[lang][11];
        return zodiacsign;
    }
}
