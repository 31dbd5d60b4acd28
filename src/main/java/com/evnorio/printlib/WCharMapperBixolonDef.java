package com.evnorio.printlib;

/**
 * Maps characters to single printer codes for each positional form. Characters not listed in a
 * form method go to otherChars, so the override below covers all four methods.
 */
public class WCharMapperBixolonDef extends WCharMapperCT41 {

    /**
     * Isolated forms. For dual-joining letters the isolated code equals the final-form code, e.g.
     * BEH is 0x92 in both. KEHEH and KAF share codes, as do YEH and ARABIC YEH.
     */
    @Override
    protected int isolatedForm(char ch)
    {
        if(ch=='\u0627')  return 0x90;//ALEF
        else if(ch=='\u0622')  return 0x8d;//ALEF MADDA
        else if(ch=='\u0628')  return 0x92;//BEH
        else if(ch=='\u067E')  return 0x94;//PEH
        else if(ch=='\u062A')  return 0x96;//TEH
        else if(ch=='\u062B')  return 0x98;//THEH
        else if(ch=='\u062C')  return 0x9a;//JEEM
        else if(ch=='\u0686')  return 0x9c;//TCHEH
        else if(ch=='\u062D')  return 0x9e;//HAH
        else if(ch=='\u062E')  return 0xa0;//KHAH
        else if(ch=='\u062F')  return 0xa2;//DAL
        else if(ch=='\u0630')  return 0xa3;//THAL
        else if(ch=='\u0631')  return 0xa4;//REH
        else if(ch=='\u0632')  return 0xa5;//ZAIN
        else if(ch=='\u0698')  return 0xa6;//JEH
        else if(ch=='\u0633')  return 0xa7;//SEEN
        else if(ch=='\u0634')  return 0xa9;//SHEEN
        else if(ch=='\u0635')  return 0xab;//SAD
        else if(ch=='\u0636')  return 0xad;//DAD
        else if(ch=='\u0637')  return 0xaf;//TAH
        else if(ch=='\u0638')  return 0xe0;//ZAH
        else if(ch=='\u0639')  return 0xe1;//AIN
        else if(ch=='\u063A')  return 0xe5;//GHAIN
        else if(ch=='\u0641')  return 0xe9;//FEH
        else if(ch=='\u0642')  return 0xeb;//QAF
        else if(ch=='\u06A9')  return 0xed;//KEHEH
        else if(ch=='\u0643')  return 0xed;//KAF
        else if(ch=='\u06AF')  return 0xef;//GAF
        else if(ch=='\u0644')  return 0xf1;//LAM
        else if(ch=='\u0645')  return 0xf4;//MEEM
        else if(ch=='\u0646')  return 0xf6;//NOON
        else if(ch=='\u0648')  return 0xf8;//WAW
        else if(ch=='\u0647')  return 0xf9;//HEH
        else if(ch=='\u06CC')  return 0xfc;//YEH
        else if(ch=='\u064A')  return 0xfc;//ARABIC YEH
        else
            return otherChars(ch);
    }

    /**
     * Initial forms match the medial forms for almost every letter. ALEF and ALEF MADDA are the
     * exception: here they keep their isolated codes.
     */
    @Override
    protected int initialForm(char ch)
    {
        if(ch=='\u0627')  return 0x90;//ALEF
        else if(ch=='\u0622')  return 0x8d;//ALEF MADDA
        else if(ch=='\u0628')  return 0x93;//BEH
        else if(ch=='\u067E')  return 0x95;//PEH
        else if(ch=='\u062A')  return 0x97;//TEH
        else if(ch=='\u062B')  return 0x99;//THEH
        else if(ch=='\u062C')  return 0x9b;//JEEM
        else if(ch=='\u0686')  return 0x9d;//TCHEH
        else if(ch=='\u062D')  return 0x9f;//HAH
        else if(ch=='\u062E')  return 0xa1;//KHAH
        else if(ch=='\u062F')  return 0xa2;//DAL
        else if(ch=='\u0630')  return 0xa3;//THAL
        else if(ch=='\u0631')  return 0xa4;//REH
        else if(ch=='\u0632')  return 0xa5;//ZAIN
        else if(ch=='\u0698')  return 0xa6;//JEH
        else if(ch=='\u0633')  return 0xa8;//SEEN
        else if(ch=='\u0634')  return 0xaa;//SHEEN
        else if(ch=='\u0635')  return 0xac;//SAD
        else if(ch=='\u0636')  return 0xae;//DAD
        else if(ch=='\u0637')  return 0xaf;//TAH
        else if(ch=='\u0638')  return 0xe0;//ZAH
        else if(ch=='\u0639')  return 0xe4;//AIN
        else if(ch=='\u063A')  return 0xe8;//GHAIN
        else if(ch=='\u0641')  return 0xea;//FEH
        else if(ch=='\u0642')  return 0xec;//QAF
        else if(ch=='\u06A9')  return 0xee;//KEHEH
        else if(ch=='\u0643')  return 0xee;//KAF
        else if(ch=='\u06AF')  return 0xf0;//GAF
        else if(ch=='\u0644')  return 0xf3;//LAM
        else if(ch=='\u0645')  return 0xf5;//MEEM
        else if(ch=='\u0646')  return 0xf7;//NOON
        else if(ch=='\u0648')  return 0xf8;//WAW
        else if(ch=='\u0647')  return 0xfb;//HEH
        else if(ch=='\u06CC')  return 0xfe;//YEH
        else if(ch=='\u064A')  return 0xfe;//ARABIC YEH
        else
            return otherChars(ch);
    }

    /**
     * DAL, THAL, REH, ZAIN, JEH, WAW, TAH and ZAH return the same code in all four form methods.
     * Changing one means changing all four.
     */
    @Override
    protected int medialForm(char ch)
    {
        if(ch=='\u0627')  return 0x91;//ALEF
        else if(ch=='\u0622')  return 0x91;//ALEF MADDA
        else if(ch=='\u0628')  return 0x93;//BEH
        else if(ch=='\u067E')  return 0x95;//PEH
        else if(ch=='\u062A')  return 0x97;//TEH
        else if(ch=='\u062B')  return 0x99;//THEH
        else if(ch=='\u062C')  return 0x9b;//JEEM
        else if(ch=='\u0686')  return 0x9d;//TCHEH
        else if(ch=='\u062D')  return 0x9f;//HAH
        else if(ch=='\u062E')  return 0xa1;//KHAH
        else if(ch=='\u062F')  return 0xa2;//DAL
        else if(ch=='\u0630')  return 0xa3;//THAL
        else if(ch=='\u0631')  return 0xa4;//REH
        else if(ch=='\u0632')  return 0xa5;//ZAIN
        else if(ch=='\u0698')  return 0xa6;//JEH
        else if(ch=='\u0633')  return 0xa8;//SEEN
        else if(ch=='\u0634')  return 0xaa;//SHEEN
        else if(ch=='\u0635')  return 0xac;//SAD
        else if(ch=='\u0636')  return 0xae;//DAD
        else if(ch=='\u0637')  return 0xaf;//TAH
        else if(ch=='\u0638')  return 0xe0;//ZAH
        else if(ch=='\u0639')  return 0xe3;//AIN
        else if(ch=='\u063A')  return 0xe7;//GHAIN
        else if(ch=='\u0641')  return 0xea;//FEH
        else if(ch=='\u0642')  return 0xec;//QAF
        else if(ch=='\u06A9')  return 0xee;//KEHEH
        else if(ch=='\u0643')  return 0xee;//KAF
        else if(ch=='\u06AF')  return 0xf0;//GAF
        else if(ch=='\u0644')  return 0xf3;//LAM
        else if(ch=='\u0645')  return 0xf5;//MEEM
        else if(ch=='\u0646')  return 0xf7;//NOON
        else if(ch=='\u0648')  return 0xf8;//WAW
        else if(ch=='\u0647')  return 0xfa;//HEH
        else if(ch=='\u06CC')  return 0xfe;//YEH
        else if(ch=='\u064A')  return 0xfe;//ARABIC YEH
        else
            return otherChars(ch);
    }

    /**
     * AIN and GHAIN are the only letters with four distinct codes across the form methods, and HEH
     * has three. Keep these tables in step when editing.
     */
    @Override
    protected int finalForm(char ch)
    {
        if(ch=='\u0627')  return 0x91;//ALEF
        else if(ch=='\u0622')  return 0x91;//ALEF MADDA
        else if(ch=='\u0628')  return 0x92;//BEH
        else if(ch=='\u067E')  return 0x94;//PEH
        else if(ch=='\u062A')  return 0x96;//TEH
        else if(ch=='\u062B')  return 0x98;//THEH
        else if(ch=='\u062C')  return 0x9a;//JEEM
        else if(ch=='\u0686')  return 0x9c;//TCHEH
        else if(ch=='\u062D')  return 0x9e;//HAH
        else if(ch=='\u062E')  return 0xa0;//KHAH
        else if(ch=='\u062F')  return 0xa2;//DAL
        else if(ch=='\u0630')  return 0xa3;//THAL
        else if(ch=='\u0631')  return 0xa4;//REH
        else if(ch=='\u0632')  return 0xa5;//ZAIN
        else if(ch=='\u0698')  return 0xa6;//JEH
        else if(ch=='\u0633')  return 0xa7;//SEEN
        else if(ch=='\u0634')  return 0xa9;//SHEEN
        else if(ch=='\u0635')  return 0xab;//SAD
        else if(ch=='\u0636')  return 0xad;//DAD
        else if(ch=='\u0637')  return 0xaf;//TAH
        else if(ch=='\u0638')  return 0xe0;//ZAH
        else if(ch=='\u0639')  return 0xe2;//AIN
        else if(ch=='\u063A')  return 0xe6;//GHAIN
        else if(ch=='\u0641')  return 0xe9;//FEH
        else if(ch=='\u0642')  return 0xeb;//QAF
        else if(ch=='\u06A9')  return 0xed;//KEHEH
        else if(ch=='\u0643')  return 0xed;//KAF
        else if(ch=='\u06AF')  return 0xef;//GAF
        else if(ch=='\u0644')  return 0xf1;//LAM
        else if(ch=='\u0645')  return 0xf4;//MEEM
        else if(ch=='\u0646')  return 0xf6;//NOON
        else if(ch=='\u0648')  return 0xf8;//WAW
        else if(ch=='\u0647')  return 0xf9;//HEH
        else if(ch=='\u06CC')  return 0xfd;//YEH
        else if(ch=='\u064A')  return 0xfd;//ARABIC YEH
        else
            return otherChars(ch);
    }

    /**
     * Arabic comma, accented and umlauted Latin letters, and quote marks. Any other character,
     * plain ASCII letters included, gets 0xdc from this method. Some values repeat codes used
     * above: the comma and e grave both give 0x8a, a acute gives KHAH's 0xa0, and small and
     * capital sharp s both give AIN's 0xe1. So a code alone does not identify the character.
     */
    @Override
    protected int otherChars(char ch)
    {
        if(ch=='\u060C')  return 0x8a;//ARABIC COMMA ,
        else if ( ch=='\u00e0')      return 0x85; /*latin small a gravis        */
        else if ( ch=='\u00e1')      return 0xa0; /*latin small a acute        */
        else if ( ch=='\u00e8')      return 0x8a; /*latin small e gravis        */
        else if ( ch=='\u00e9')      return 0x82; /*latin small e acute        */
        else if ( ch=='\u00ec')      return 0x8d; /*latin small i gravis        */
        else if ( ch=='\u00f2')      return 0x95; /*latin small o gravis        */
        else if ( ch=='\u00f3')      return 0xa2; /*latin small o acute        */
        else if ( ch=='\u00f9')      return 0x97; /*latin small u gravis        */
        else if ( ch=='\u00fa')      return 0xa3; /*latin small u acute        */

        else if ( ch=='\u2019')      return 0x27; /*right single quote        */
        else if ( ch=='\'')      return 0x27; /*apostrophe */


        else if ( ch=='"')      return 0x22; /*quotation mark        */
        else if ( ch==',')      return 0x2c; /*comma        */

        /*latin umlauts*/
        else if ( ch=='\u00e4')      return 0x84; /*small a umlaut        */
        else if ( ch=='\u00f6')      return 0x94; /*small o umlaut        */
        else if ( ch=='\u00fc')      return 0x81; /*small u umlaut        */
        else if ( ch=='\u00df')      return 0xe1; /*small sz        */
        else if ( ch=='\u00c4')      return 0x8e; /*capital A umlaut        */
        else if ( ch=='\u00d6')      return 0x99; /*capital O umlaut        */
        else if ( ch=='\u00dc')      return 0x9a; /*capital U umlaut        */
        else if ( ch=='\u1e9e')      return 0xe1; /*capital sz        */

        else return 0xdc;
    }

}
