/*
 * Holds fixed tables of integer attribute ids, one int array per group, plus int fields that each
 * name a position inside one of those arrays. A field named styleableNNNIndexK pairs with the
 * array styleableNNN and holds K, so styleable024Index15 holds 15 and selects styleable024[15],
 * which is 2130969334. All members are static and set once when the class initializes. No
 * initializer refers to another field, so the mixed declaration order changes no value. The class
 * has no methods and, being abstract, cannot be instantiated directly; callers reach the tables
 * through the class name.
 */
package app.resources;

/**
 * Attribute id arrays used to read styled attributes, and the positions of single attributes within those arrays.
 */
public abstract class ResourceIds {
    /**
     * Position fields for different arrays are interleaved, so finding every named position of one
     * array means searching for its prefix. Positions are zero-based: 15 counts the entries before
     * the target, so this reads the sixteenth entry of styleable024, 2130969334.
     */
    public static int styleable024Index15 = 15;
    /**
     * Selects styleable030[39], which is 2130969604. styleable030 has 42 entries, so 39, 40 and 41
     * are its last three positions, and each of them has a field here.
     */
    public static int styleable030Index39 = 39;
    /**
     * Selects 2130969615 from styleable074. That array has seven entries, so 6 is its highest
     * valid position; styleable074Index6 holds it.
     */
    public static int styleable074Index5 = 5;
    /**
     * Selects 2130968727, the second entry of styleable080. styleable038 also starts with 16843015
     * and 2130968727, but at position 2 it holds 2130968737 where styleable080 holds 2130968729. A
     * position taken from one array therefore cannot be reused on the other.
     */
    public static int styleable080Index1 = 1;
    /**
     * Has no initializer, so Java sets it to 0. styleable108 has exactly one entry, so 0 is its
     * only valid position and reads 2130969364. The same value sits at position 1 of styleable034,
     * where styleable034Index1 names it.
     */
    public static int styleable108Index0;
    /**
     * Positions 0 to 6 of styleable133 hold its seven smallest values, 16842766 through 16843098.
     * Position 7 reads 2130968710, the first of the larger run that follows.
     */
    public static int styleable133Index7 = 7;
    /**
     * Reads styleable133[59], which is 2130969530. styleable133 has 74 entries. Fields here exist
     * for positions 0 to 61 and 64 to 73; none exists for 62 and 63, which hold 2130969585 and
     * 2130969593.
     */
    public static int styleable133Index59 = 59;
    /**
     * Reads 2130969335, the last of three consecutive values at positions 14 to 16 of
     * styleable024.
     */
    public static int styleable024Index16 = 16;
    /**
     * Reads 2130969779, the next-to-last entry of styleable030.
     */
    public static int styleable030Index40 = 40;
    /**
     * Defaults to 0 and reads 2130968687 from the two-entry styleable049. styleable051 holds that
     * same value alone at position 0, but no field names that position.
     */
    public static int styleable049Index0;
    public static int styleable074Index6 = 6;
    public static int styleable080Index2 = 2;
    /**
     * Defaults to 0 and starts the run styleable130Index0 to styleable130Index26. That run covers
     * every one of the 27 entries in styleable130 with no gap, so position K reads the (K+1)th
     * value listed there.
     */
    public static int styleable130Index0;
    public static int styleable133Index8 = 8;
    /**
     * Reads 2130969531. If an entry were inserted into styleable133 at or before this position,
     * this field and every later styleable133 position field would need to grow by one, or each
     * read would pick up a neighbouring value. Appending after position 73 leaves the existing
     * fields correct.
     */
    public static int styleable133Index60 = 60;
    public static int styleable024Index17 = 17;
    public static int styleable030Index41 = 41;
    public static int styleable049Index1 = 1;
    public static int styleable080Index3 = 3;
    public static int styleable130Index1 = 1;
    public static int styleable133Index9 = 9;
    public static int styleable133Index61 = 61;
    public static int styleable024Index18 = 18;
    /**
     * Defaults to 0 and reads 16842964. styleable075 has 22 entries; its fields cover positions 0
     * to 16 and 19 to 21. Positions 17 and 18, which hold 2130969585 and 2130969593, have none.
     */
    public static int styleable075Index0;
    public static int styleable080Index4 = 4;
    public static int styleable130Index2 = 2;
    public static int styleable133Index10 = 10;
    /**
     * Reads 2130969643, the entry right after the unnamed positions 62 and 63 of styleable133.
     */
    public static int styleable133Index64 = 64;
    public static int styleable024Index19 = 19;
    /**
     * Defaults to 0 and reads 16842766, the same value that opens styleable133 and styleable076.
     * The fields for styleable050 cover positions 0 to 12, 15 and 16. Positions 13 and 14 hold
     * 2130969585 and 2130969593 and have no field.
     */
    public static int styleable050Index0;
    public static int styleable075Index1 = 1;
    public static int styleable080Index6 = 6;
    /**
     * Defaults to 0 and selects 16842948 from the twelve-entry styleable111. No other position of
     * that array has a field in this class.
     */
    public static int styleable111Index0;
    public static int styleable130Index3 = 3;
    public static int styleable133Index11 = 11;
    public static int styleable133Index65 = 65;
    public static int styleable024Index20 = 20;
    public static int styleable050Index1 = 1;
    public static int styleable075Index2 = 2;
    public static int styleable080Index7 = 7;
    public static int styleable130Index4 = 4;
    public static int styleable133Index12 = 12;
    public static int styleable133Index66 = 66;
    /**
     * Defaults to 0 and reads 2130968644. It begins the styleable020 fields, which run from 0 to
     * 26 with no gap across all 27 entries.
     */
    public static int styleable020Index0;
    public static int styleable024Index21 = 21;
    /**
     * Defaults to 0 and reads 2130968807. Together with styleable033Index1 it covers both entries
     * of styleable033.
     */
    public static int styleable033Index0;
    public static int styleable050Index2 = 2;
    public static int styleable075Index3 = 3;
    public static int styleable080Index8 = 8;
    public static int styleable130Index5 = 5;
    public static int styleable133Index13 = 13;
    public static int styleable133Index67 = 67;
    public static int styleable020Index1 = 1;
    /**
     * Jumps from 21 to 23 because position 22 of styleable024, holding 2130969593, has no field.
     * styleable024 has 24 entries, so 23 reads its last one, 2130969598.
     */
    public static int styleable024Index23 = 23;
    public static int styleable033Index1 = 1;
    public static int styleable050Index3 = 3;
    public static int styleable075Index4 = 4;
    public static int styleable080Index9 = 9;
    /**
     * Defaults to 0. styleable113 holds the single value 2130968694, so 0 is its only valid
     * position.
     */
    public static int styleable113Index0;
    public static int styleable130Index6 = 6;
    public static int styleable133Index14 = 14;
    public static int styleable133Index68 = 68;
    public static int styleable020Index2 = 2;
    public static int styleable050Index4 = 4;
    public static int styleable075Index5 = 5;
    public static int styleable080Index10 = 10;
    public static int styleable130Index7 = 7;
    public static int styleable133Index15 = 15;
    public static int styleable133Index69 = 69;
    public static int styleable020Index3 = 3;
    /**
     * Defaults to 0 and reads 2130968808. Each of the three positions of styleable034 has a field.
     */
    public static int styleable034Index0;
    public static int styleable050Index5 = 5;
    public static int styleable075Index6 = 6;
    public static int styleable130Index8 = 8;
    public static int styleable133Index16 = 16;
    public static int styleable133Index70 = 70;
    public static int styleable020Index4 = 4;
    public static int styleable034Index1 = 1;
    public static int styleable050Index6 = 6;
    public static int styleable075Index7 = 7;
    public static int styleable130Index9 = 9;
    public static int styleable133Index17 = 17;
    public static int styleable133Index71 = 71;
    public static int styleable020Index5 = 5;
    public static int styleable034Index2 = 2;
    public static int styleable050Index7 = 7;
    public static int styleable075Index8 = 8;
    /**
     * Defaults to 0 and reads 2130968921. It begins fields 0 to 9, which cover all ten entries of
     * styleable116.
     */
    public static int styleable116Index0;
    public static int styleable130Index10 = 10;
    public static int styleable133Index18 = 18;
    /**
     * Reads 2130969676, the next-to-last of the 74 entries in styleable133.
     */
    public static int styleable133Index72 = 72;
    public static int styleable020Index6 = 6;
    /**
     * Defaults to 0 and reads 2130968747. styleable028 has eleven entries, but only this one
     * position is named.
     */
    public static int styleable028Index0;
    public static int styleable050Index8 = 8;
    public static int styleable075Index9 = 9;
    /**
     * Defaults to 0. styleable083 is {2130968737, 2130969893}, so this reads 2130968737, the same
     * value found at the unnamed position 5 of styleable080.
     */
    public static int styleable083Index0;
    public static int styleable116Index1 = 1;
    public static int styleable130Index11 = 11;
    public static int styleable133Index19 = 19;
    /**
     * Reads 2130969677, which is at 73, the last valid position of styleable133. A value of 74 or
     * more here would make the array read throw ArrayIndexOutOfBoundsException.
     */
    public static int styleable133Index73 = 73;
    public static int styleable020Index7 = 7;
    public static int styleable035Index0;
    public static int styleable050Index9 = 9;
    public static int styleable075Index10 = 10;
    public static int styleable083Index1 = 1;
    public static int styleable116Index2 = 2;
    public static int styleable130Index12 = 12;
    public static int styleable133Index20 = 20;
    public static int styleable020Index8 = 8;
    public static int styleable035Index1 = 1;
    public static int styleable050Index10 = 10;
    public static int styleable075Index11 = 11;
    public static int styleable116Index3 = 3;
    public static int styleable130Index13 = 13;
    public static int styleable133Index21 = 21;
    /**
     * Defaults to 0 and reads 16842804. Each of the three entries of styleable134 has a field.
     */
    public static int styleable134Index0;
    public static int styleable020Index9 = 9;
    /**
     * Defaults to 0 and reads 16842804. The named positions of styleable030 go 0, 1, then 3;
     * position 2, holding 16842904, has no field.
     */
    public static int styleable030Index0;
    public static int styleable035Index2 = 2;
    public static int styleable050Index11 = 11;
    public static int styleable075Index12 = 12;
    /**
     * Defaults to 0. styleable084 is {2130969585, 2130969593}, so this reads 2130969585. That
     * value sits at position 8 in styleable121, 21 in styleable024, 37 in styleable030 and 62 in
     * styleable133, which is why each array keeps its own position fields.
     */
    public static int styleable084Index0;
    public static int styleable116Index4 = 4;
    public static int styleable130Index14 = 14;
    public static int styleable133Index22 = 22;
    public static int styleable134Index1 = 1;
    public static int styleable020Index10 = 10;
    public static int styleable030Index1 = 1;
    public static int styleable035Index3 = 3;
    public static int styleable050Index12 = 12;
    public static int styleable075Index13 = 13;
    public static int styleable084Index1 = 1;
    public static int styleable116Index5 = 5;
    public static int styleable130Index15 = 15;
    public static int styleable133Index23 = 23;
    public static int styleable134Index2 = 2;
    public static int styleable020Index11 = 11;
    /**
     * Reads 16842923, the fourth entry of styleable030. Every position from 3 up to the last, 41,
     * has a field.
     */
    public static int styleable030Index3 = 3;
    public static int styleable035Index4 = 4;
    /**
     * Jumps from 12 to 15 because positions 13 and 14 of styleable050 have no field. Position 15
     * reads 2130969604, and 16 reads the last entry, 2130969891.
     */
    public static int styleable050Index15 = 15;
    public static int styleable075Index14 = 14;
    public static int styleable116Index6 = 6;
    public static int styleable130Index16 = 16;
    public static int styleable133Index24 = 24;
    public static int styleable020Index12 = 12;
    public static int styleable030Index4 = 4;
    public static int styleable035Index5 = 5;
    public static int styleable050Index16 = 16;
    public static int styleable075Index15 = 15;
    public static int styleable116Index7 = 7;
    public static int styleable130Index17 = 17;
    public static int styleable133Index25 = 25;
    public static int styleable020Index13 = 13;
    public static int styleable030Index5 = 5;
    public static int styleable035Index6 = 6;
    public static int styleable075Index16 = 16;
    /**
     * Defaults to 0 and reads 16843958. styleable086 and styleable087 hold the same values at
     * positions 1 and 2 but differ at 0, so this field and styleable087Index0 read different
     * values.
     */
    public static int styleable086Index0;
    public static int styleable116Index8 = 8;
    public static int styleable130Index18 = 18;
    public static int styleable133Index26 = 26;
    public static int styleable020Index14 = 14;
    public static int styleable030Index6 = 6;
    public static int styleable035Index7 = 7;
    public static int styleable051Index0;
    /**
     * Jumps from 16 to 19 for styleable075. Position 19 reads 2130969662, 20 reads 2130969663 and
     * 21 reads the last entry, 2130969852.
     */
    public static int styleable075Index19 = 19;
    public static int styleable086Index1 = 1;
    public static int styleable116Index9 = 9;
    public static int styleable130Index19 = 19;
    public static int styleable133Index27 = 27;
    public static int styleable020Index15 = 15;
    public static int styleable030Index7 = 7;
    public static int styleable035Index8 = 8;
    public static int styleable075Index20 = 20;
    public static int styleable086Index2 = 2;
    public static int styleable130Index20 = 20;
    public static int styleable133Index28 = 28;
    public static int styleable020Index16 = 16;
    public static int styleable030Index8 = 8;
    public static int styleable035Index9 = 9;
    public static int styleable075Index21 = 21;
    public static int styleable130Index21 = 21;
    public static int styleable133Index29 = 29;
    public static int styleable020Index17 = 17;
    public static int styleable030Index9 = 9;
    public static int styleable035Index10 = 10;
    public static int styleable087Index0;
    /**
     * styleable118 has eight entries, and only positions 2 to 6 are named. Its first five entries
     * equal the first five of styleable024, so this field and styleable024Index2 both read
     * 16843840. Position 5 already differs: it holds 2130968920 here and 2130968690 there.
     */
    public static int styleable118Index2 = 2;
    public static int styleable130Index22 = 22;
    public static int styleable133Index30 = 30;
    public static int styleable020Index18 = 18;
    public static int styleable030Index10 = 10;
    public static int styleable035Index11 = 11;
    /**
     * Defaults to 0 and reads 16842766. Each of the four entries of styleable076 has a field.
     */
    public static int styleable076Index0;
    public static int styleable087Index1 = 1;
    public static int styleable118Index3 = 3;
    public static int styleable130Index23 = 23;
    public static int styleable133Index31 = 31;
    public static int styleable020Index19 = 19;
    public static int styleable030Index11 = 11;
    public static int styleable035Index12 = 12;
    /**
     * Defaults to 0 and reads 16843017, the first of the three entries in styleable055.
     */
    public static int styleable055Index0;
    public static int styleable076Index1 = 1;
    public static int styleable087Index2 = 2;
    /**
     * Reads 2130969585 from styleable118. Its last entry, 2130969593 at position 7, has no field.
     */
    public static int styleable118Index4 = 4;
    public static int styleable130Index24 = 24;
    public static int styleable133Index32 = 32;
    public static int styleable020Index20 = 20;
    public static int styleable030Index12 = 12;
    public static int styleable035Index13 = 13;
    public static int styleable055Index1 = 1;
    public static int styleable076Index2 = 2;
    public static int styleable118Index5 = 5;
    public static int styleable130Index25 = 25;
    public static int styleable133Index33 = 33;
    public static int styleable020Index21 = 21;
    public static int styleable030Index13 = 13;
    public static int styleable035Index14 = 14;
    public static int styleable055Index2 = 2;
    public static int styleable076Index3 = 3;
    public static int styleable118Index6 = 6;
    public static int styleable130Index26 = 26;
    public static int styleable133Index34 = 34;
    public static int styleable020Index22 = 22;
    public static int styleable030Index14 = 14;
    public static int styleable035Index15 = 15;
    /**
     * Defaults to 0 and reads 2130969329. Fields 0 to 4 cover all five entries of styleable089.
     */
    public static int styleable089Index0;
    public static int styleable133Index35 = 35;
    public static int styleable020Index23 = 23;
    public static int styleable030Index15 = 15;
    public static int styleable035Index16 = 16;
    /**
     * styleable077 has eleven entries, and its fields start at 1. Position 0, holding 16843277,
     * has no field, and this one reads 2130968664.
     */
    public static int styleable077Index1 = 1;
    public static int styleable089Index1 = 1;
    /**
     * Defaults to 0 and reads 16842901. styleable131 has 16 entries; its fields cover positions 0
     * to 10, then only 12 and 14.
     */
    public static int styleable131Index0;
    public static int styleable133Index36 = 36;
    public static int styleable020Index24 = 24;
    public static int styleable030Index16 = 16;
    public static int styleable035Index17 = 17;
    public static int styleable077Index2 = 2;
    public static int styleable089Index2 = 2;
    public static int styleable131Index1 = 1;
    public static int styleable133Index37 = 37;
    public static int styleable020Index25 = 25;
    public static int styleable030Index17 = 17;
    public static int styleable035Index18 = 18;
    public static int styleable077Index3 = 3;
    public static int styleable089Index3 = 3;
    /**
     * Defaults to 0 and reads 16843039. Fields 0 to 9 cover all ten entries of styleable121.
     */
    public static int styleable121Index0;
    public static int styleable131Index2 = 2;
    public static int styleable133Index38 = 38;
    public static int styleable020Index26 = 26;
    public static int styleable030Index18 = 18;
    public static int styleable035Index19 = 19;
    public static int styleable077Index4 = 4;
    public static int styleable089Index4 = 4;
    public static int styleable121Index1 = 1;
    public static int styleable131Index3 = 3;
    public static int styleable133Index39 = 39;
    public static int styleable030Index19 = 19;
    public static int styleable035Index20 = 20;
    public static int styleable077Index5 = 5;
    public static int styleable121Index2 = 2;
    public static int styleable131Index4 = 4;
    public static int styleable133Index40 = 40;
    public static int styleable030Index20 = 20;
    public static int styleable035Index21 = 21;
    /**
     * Skips 6: position 6 of styleable077, holding 2130969466, has no field. This one reads
     * 2130969545.
     */
    public static int styleable077Index7 = 7;
    public static int styleable121Index3 = 3;
    public static int styleable131Index5 = 5;
    public static int styleable133Index41 = 41;
    public static int styleable030Index21 = 21;
    public static int styleable035Index22 = 22;
    public static int styleable077Index8 = 8;
    public static int styleable121Index4 = 4;
    public static int styleable131Index6 = 6;
    public static int styleable133Index42 = 42;
    public static int styleable030Index22 = 22;
    public static int styleable035Index23 = 23;
    public static int styleable077Index9 = 9;
    public static int styleable121Index5 = 5;
    public static int styleable131Index7 = 7;
    public static int styleable133Index43 = 43;
    /**
     * Defaults to 0 and reads 16842964. Fields 0 to 8 cover all nine entries of styleable011.
     */
    public static int styleable011Index0;
    /**
     * Defaults to 0 and reads 16843039. The styleable024 fields for positions 0 to 14 are declared
     * from here on, after 15 to 23 appeared higher up, so declaration order tells nothing about
     * array order.
     */
    public static int styleable024Index0;
    public static int styleable030Index23 = 23;
    public static int styleable077Index10 = 10;
    public static int styleable121Index6 = 6;
    public static int styleable131Index8 = 8;
    public static int styleable133Index44 = 44;
    public static int styleable011Index1 = 1;
    public static int styleable024Index1 = 1;
    public static int styleable030Index24 = 24;
    /**
     * Defaults to 0 and reads 2130969239 from the two-entry styleable036.
     */
    public static int styleable036Index0;
    public static int styleable121Index7 = 7;
    public static int styleable131Index9 = 9;
    public static int styleable133Index45 = 45;
    public static int styleable011Index2 = 2;
    public static int styleable024Index2 = 2;
    public static int styleable030Index25 = 25;
    public static int styleable036Index1 = 1;
    /**
     * Defaults to 0 and reads 16843191. Fields 0 to 9 cover all ten entries of styleable078.
     */
    public static int styleable078Index0;
    public static int styleable121Index8 = 8;
    public static int styleable131Index10 = 10;
    public static int styleable133Index46 = 46;
    public static int styleable011Index3 = 3;
    public static int styleable024Index3 = 3;
    public static int styleable030Index26 = 26;
    public static int styleable078Index1 = 1;
    public static int styleable121Index9 = 9;
    /**
     * Skips 11: position 11 of styleable131, holding 16844165, has no field. This one reads
     * 2130969113.
     */
    public static int styleable131Index12 = 12;
    public static int styleable133Index47 = 47;
    public static int styleable011Index4 = 4;
    public static int styleable024Index4 = 4;
    public static int styleable030Index27 = 27;
    public static int styleable078Index2 = 2;
    /**
     * Reads 2130969734, the next-to-last entry of styleable131. Positions 13 and 15 of that array
     * have no field.
     */
    public static int styleable131Index14 = 14;
    public static int styleable133Index48 = 48;
    public static int styleable011Index5 = 5;
    public static int styleable024Index5 = 5;
    public static int styleable030Index28 = 28;
    public static int styleable078Index3 = 3;
    public static int styleable133Index49 = 49;
    public static int styleable011Index6 = 6;
    public static int styleable024Index6 = 6;
    public static int styleable030Index29 = 29;
    public static int styleable078Index4 = 4;
    /**
     * Defaults to 0 and selects 2130969784, the only entry of styleable132.
     */
    public static int styleable132Index0;
    public static int styleable133Index50 = 50;
    public static int styleable011Index7 = 7;
    public static int styleable024Index7 = 7;
    public static int styleable030Index30 = 30;
    public static int styleable078Index5 = 5;
    public static int styleable133Index51 = 51;
    public static int styleable011Index8 = 8;
    public static int styleable024Index8 = 8;
    public static int styleable030Index31 = 31;
    public static int styleable078Index6 = 6;
    /**
     * Defaults to 0 and reads 16842766. That same value also opens styleable050 and styleable076.
     */
    public static int styleable133Index0;
    public static int styleable133Index52 = 52;
    public static int styleable024Index9 = 9;
    public static int styleable030Index32 = 32;
    public static int styleable078Index7 = 7;
    public static int styleable133Index1 = 1;
    public static int styleable133Index53 = 53;
    public static int styleable024Index10 = 10;
    public static int styleable030Index33 = 33;
    /**
     * Defaults to 0 and reads 16843296. The fields for styleable074 run from 0 to 6 with no gap.
     */
    public static int styleable074Index0;
    public static int styleable078Index8 = 8;
    public static int styleable133Index2 = 2;
    public static int styleable133Index54 = 54;
    /**
     * Defaults to 0 and reads 2130969301, the first of the three consecutive values in
     * styleable013.
     */
    public static int styleable013Index0;
    public static int styleable024Index11 = 11;
    public static int styleable030Index34 = 34;
    public static int styleable074Index1 = 1;
    public static int styleable078Index9 = 9;
    public static int styleable133Index3 = 3;
    public static int styleable133Index55 = 55;
    public static int styleable013Index1 = 1;
    public static int styleable024Index12 = 12;
    public static int styleable030Index35 = 35;
    public static int styleable074Index2 = 2;
    /**
     * Defaults to 0 and reads 16842754, the first of the three entries in styleable129.
     */
    public static int styleable129Index0;
    public static int styleable133Index4 = 4;
    public static int styleable133Index56 = 56;
    public static int styleable013Index2 = 2;
    public static int styleable024Index13 = 13;
    public static int styleable030Index36 = 36;
    public static int styleable074Index3 = 3;
    public static int styleable129Index1 = 1;
    public static int styleable133Index5 = 5;
    public static int styleable133Index57 = 57;
    public static int styleable024Index14 = 14;
    public static int styleable030Index37 = 37;
    public static int styleable074Index4 = 4;
    /**
     * Defaults to 0 and reads 16843015. The styleable080 fields cover positions 0 to 4 and 6 to
     * 10; position 5 has none.
     */
    public static int styleable080Index0;
    public static int styleable129Index2 = 2;
    public static int styleable133Index6 = 6;
    public static int styleable133Index58 = 58;
    /**
     * Each array below is built once during class initialization, in the order written. Each is
     * one shared object, so writing to an element changes what every reader sees. Because the
     * fields are not final, assigning a new array replaces the table for all later reads.
     * styleable001 has 29 entries and no named positions here.
     */
    public static int[] styleable001 = {2130968655, 2130968662, 2130968663, 2130968903, 2130968904, 2130968905, 2130968906,
            2130968907, 2130968908, 2130968949, 2130968976, 2130968977, 2130969011, 2130969137, 2130969145, 2130969151,
            2130969152, 2130969156, 2130969176, 2130969201, 2130969328, 2130969460, 2130969517, 2130969536, 2130969537,
            2130969670, 2130969674, 2130969837, 2130969851};
    /**
     * A single entry, so 0 is the only valid position. The value 16842931 is also the first entry
     * of styleable044, styleable069 and styleable102.
     */
    public static int[] styleable002 = {16842931};
    /**
     * Holds only 16843071. That value also sits at position 3 of styleable133, where
     * styleable133Index3 names it.
     */
    public static int[] styleable003 = {16843071};
    /**
     * Zero length: reading any position throws ArrayIndexOutOfBoundsException, and a loop over it
     * runs zero times. styleable014 comes from a separate new-array expression, so the two are
     * never the same object.
     */
    public static int[] styleable004 = new int[0];
    /**
     * The first two entries match styleable001: 2130968655 and 2130968662. From position 2 the
     * arrays diverge, with 2130968818 here against 2130968663 there.
     */
    public static int[] styleable005 = {2130968655, 2130968662, 2130968818, 2130969137, 2130969674, 2130969851};
    public static int[] styleable006 = {2130969042, 2130969183};
    public static int[] styleable007 = {16842994, 2130968730, 2130968733, 2130969317, 2130969318, 2130969456, 2130969608,
            2130969617};
    /**
     * Holds exactly the same six values, in the same order, as styleable124, but the two are
     * distinct objects. Arrays.equals reports them equal while == does not, and a write to one
     * leaves the other unchanged.
     */
    public static int[] styleable008 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static int[] styleable009 = {16842960, 16843161};
    public static int[] styleable010 = {16843161, 16843849, 16843850, 16843851};
    /**
     * Nine entries, each named by styleable011Index0 to styleable011Index8. For instance,
     * styleable011Index3 reads 2130969011.
     */
    public static int[] styleable011 = {16842964, 16843919, 16844096, 2130969011, 2130969043, 2130969306, 2130969307, 2130969308,
            2130969660};
    public static int[] styleable012 = {2130969651, 2130969652, 2130969656, 2130969657};
    /**
     * All three positions are named; styleable013Index2 reads the last one, 2130969303.
     */
    public static int[] styleable013 = {2130969301, 2130969302, 2130969303};
    /**
     * Zero length, like styleable004. Any read by position must first see that its length is 0.
     */
    public static int[] styleable014 = new int[0];
    public static int[] styleable015 = {16843033, 2130969640, 2130969834, 2130969835};
    public static int[] styleable016 = {16843074, 2130969828, 2130969829, 2130969830};
    public static int[] styleable017 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * 22 entries, none named here. Its values 2130969113, 2130969122, 2130969734 and 2130969789
     * also form the last four entries of styleable131, at positions 12 to 15 there.
     */
    public static int[] styleable018 = {16842804, 2130968648, 2130968649, 2130968650, 2130968651, 2130968652, 2130968989,
            2130968990, 2130968991, 2130968992, 2130968994, 2130968995, 2130968996, 2130968997, 2130969015, 2130969077,
            2130969113, 2130969122, 2130969230, 2130969310, 2130969734, 2130969789};
    /**
     * Well over a hundred entries, and no field in this class names any of its positions.
     */
    public static int[] styleable019 = {16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583,
            2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592, 2130968593,
            2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602,
            2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968616,
            2130968621, 2130968622, 2130968623, 2130968624, 2130968646, 2130968703, 2130968722, 2130968723, 2130968724,
            2130968725, 2130968726, 2130968735, 2130968736, 2130968764, 2130968775, 2130968831, 2130968832, 2130968833,
            2130968835, 2130968836, 2130968837, 2130968838, 2130968863, 2130968865, 2130968887, 2130968918, 2130968967,
            2130968972, 2130968973, 2130968979, 2130968984, 2130969002, 2130969003, 2130969007, 2130969008, 2130969010,
            2130969151, 2130969170, 2130969313, 2130969314, 2130969315, 2130969316, 2130969319, 2130969320, 2130969321,
            2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969490, 2130969491, 2130969492,
            2130969516, 2130969518, 2130969544, 2130969546, 2130969547, 2130969548, 2130969573, 2130969578, 2130969580,
            2130969581, 2130969628, 2130969629, 2130969697, 2130969757, 2130969759, 2130969760, 2130969761, 2130969763,
            2130969764, 2130969765, 2130969766, 2130969777, 2130969778, 2130969854, 2130969855, 2130969857, 2130969858,
            2130969898, 2130969913, 2130969914, 2130969915, 2130969916, 2130969917, 2130969918, 2130969919, 2130969920,
            2130969921, 2130969922};
    /**
     * 27 entries, each named by styleable020Index0 to styleable020Index26. The last two,
     * 2130969896 and 2130969897, sit at positions 25 and 26.
     */
    public static int[] styleable020 = {2130968644, 2130968656, 2130968666, 2130968667, 2130968668, 2130968669, 2130968670,
            2130968672, 2130968673, 2130968674, 2130968675, 2130968676, 2130968677, 2130968678, 2130968679, 2130968680,
            2130968681, 2130968682, 2130969153, 2130969154, 2130969229, 2130969386, 2130969390, 2130969467, 2130969469,
            2130969896, 2130969897};
    public static int[] styleable021 = {16843065, 2130969142, 2130969177, 2130969182, 2130969400, 2130969599, 2130969601,
            2130969866, 2130969869, 2130969876};
    /**
     * No named positions. The run 2130969482, 2130969484, 2130969485 appears here and also at
     * positions 17 to 19 of styleable024 and 3 to 5 of styleable061.
     */
    public static int[] styleable022 = {2130968618, 2130968664, 2130969011, 2130969061, 2130969062, 2130969063, 2130969064,
            2130969065, 2130969066, 2130969067, 2130969146, 2130969395, 2130969459, 2130969482, 2130969484, 2130969485,
            2130969558};
    public static int[] styleable023 = {16843072, 2130968893, 2130969195, 2130969585, 2130969593};
    /**
     * 24 entries, listed from smallest to largest. Named positions run from 0 to 21, plus 23.
     * styleable024Index21 reads 2130969585, and styleable024Index23 reads 2130969598.
     */
    public static int[] styleable024 = {16843039, 16843040, 16843840, 2130968664, 2130968689, 2130968690, 2130968691, 2130968692,
            2130968693, 2130968695, 2130968696, 2130968697, 2130968698, 2130969131, 2130969333, 2130969334, 2130969335,
            2130969482, 2130969484, 2130969485, 2130969489, 2130969585, 2130969593, 2130969598};
    public static int[] styleable025 = {2130968628};
    public static int[] styleable026 = {2130969543, 2130969596};
    public static int[] styleable027 = {16843071, 16843072, 2130968739, 2130968740, 2130968741, 2130968743, 2130968744,
            2130968745, 2130968909, 2130968910, 2130968912, 2130968913, 2130968915};
    public static int[] styleable028 = {2130968747, 2130968748, 2130968749, 2130968750, 2130968751, 2130968752, 2130968753,
            2130968754, 2130968755, 2130968756, 2130968757};
    public static int[] styleable029 = {16843016, 2130968761, 2130968762, 2130968763};
    /**
     * 42 entries, so valid positions are 0 to 41. The highest named one, styleable030Index41,
     * reads 2130969794.
     */
    public static int[] styleable030 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968767,
            2130968768, 2130968772, 2130968773, 2130968776, 2130968777, 2130968778, 2130968780, 2130968781, 2130968782,
            2130968783, 2130968784, 2130968785, 2130968786, 2130968791, 2130968792, 2130968793, 2130968795, 2130968811,
            2130968812, 2130968813, 2130968814, 2130968815, 2130968816, 2130968817, 2130969029, 2130969143, 2130969157,
            2130969162, 2130969560, 2130969585, 2130969593, 2130969604, 2130969779, 2130969794};
    public static int[] styleable031 = {2130968766, 2130968787, 2130968788, 2130968789, 2130969582, 2130969618, 2130969620};
    public static int[] styleable032 = {2130969178, 2130969180, 2130969181};
    public static int[] styleable033 = {2130968807, 2130968810};
    public static int[] styleable034 = {2130968808, 2130969364, 2130969583};
    /**
     * 24 entries, each named by styleable035Index0 to styleable035Index23. For example,
     * styleable035Index12 reads 2130969060.
     */
    public static int[] styleable035 = {2130968822, 2130968823, 2130968824, 2130968916, 2130969045, 2130969046, 2130969047,
            2130969048, 2130969049, 2130969050, 2130969051, 2130969052, 2130969060, 2130969124, 2130969389, 2130969567,
            2130969569, 2130969661, 2130969837, 2130969839, 2130969840, 2130969847, 2130969850, 2130969853};
    public static int[] styleable036 = {2130969239, 2130969240};
    public static int[] styleable037 = {16843173, 16843551, 16844359, 2130968629, 2130969225};
    public static int[] styleable038 = {16843015, 2130968727, 2130968737, 2130968738};
    /**
     * No named positions. It shares long runs of values with styleable040, but the runs start at
     * different positions: 2130969093 is at 36 here and at 37 in styleable040.
     */
    public static int[] styleable039 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968633, 2130968636,
            2130968684, 2130968685, 2130968686, 2130968759, 2130968898, 2130968899, 2130968988, 2130969093, 2130969094,
            2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103,
            2130969104, 2130969105, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969133, 2130969241,
            2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250,
            2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259,
            2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268,
            2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277,
            2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286,
            2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296,
            2130969299, 2130969304, 2130969450, 2130969451, 2130969500, 2130969508, 2130969514, 2130969538, 2130969539,
            2130969540, 2130969879, 2130969881, 2130969883, 2130969903};
    public static int[] styleable040 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
            16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
            16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968684, 2130968685, 2130968686, 2130968759,
            2130968799, 2130968800, 2130968801, 2130968802, 2130968803, 2130968895, 2130968898, 2130968899, 2130969093,
            2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102,
            2130969103, 2130969104, 2130969105, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969133,
            2130969233, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248,
            2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257,
            2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266,
            2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275,
            2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284,
            2130969285, 2130969286, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294,
            2130969295, 2130969296, 2130969299, 2130969300, 2130969304};
    public static int[] styleable041 = {2130968901, 2130969513};
    public static int[] styleable042 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968633, 2130968636, 2130968684, 2130968685, 2130968686, 2130968759, 2130968894, 2130968898, 2130968899,
            2130968966, 2130968988, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099,
            2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969107, 2130969108, 2130969109,
            2130969110, 2130969111, 2130969133, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246,
            2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255,
            2130969256, 2130969257, 2130969258, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265,
            2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274,
            2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969283, 2130969284,
            2130969285, 2130969286, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294,
            2130969295, 2130969296, 2130969299, 2130969304, 2130969450, 2130969451, 2130969500, 2130969508, 2130969514,
            2130969540, 2130969881, 2130969883};
    public static int[] styleable043 = {2130969224, 2130969659};
    public static int[] styleable044 = {16842931, 2130969236, 2130969237, 2130969238, 2130969287, 2130969297, 2130969298};
    public static int[] styleable045 = {2130968643, 2130968943, 2130968944, 2130968945, 2130968946, 2130968947, 2130968948,
            2130968950, 2130968951, 2130968952, 2130969397};
    public static int[] styleable046 = {2130968641, 2130968642, 2130968683, 2130968830, 2130968993, 2130969129, 2130969627,
            2130969809};
    public static int[] styleable047 = {2130969011};
    public static int[] styleable048 = {2130968821, 2130969011, 2130969053, 2130969054, 2130969143, 2130969604, 2130969610};
    public static int[] styleable049 = {2130968687, 2130968688};
    public static int[] styleable050 = {16842766, 2130968664, 2130968665, 2130968702, 2130969011, 2130969029, 2130969068,
            2130969069, 2130969143, 2130969155, 2130969388, 2130969534, 2130969560, 2130969585, 2130969593, 2130969604,
            2130969891};
    public static int[] styleable051 = {2130968687};
    public static int[] styleable052 = {2130969212, 2130969311};
    public static int[] styleable053 = {2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120};
    public static int[] styleable054 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969112, 2130969121, 2130969122,
            2130969123, 2130969888};
    public static int[] styleable055 = {16843017, 16843264, 2130969126};
    public static int[] styleable056 = {16842755, 16842960, 16842961};
    public static int[] styleable057 = {16842755, 16842961};
    public static int[] styleable058 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051};
    public static int[] styleable059 = {16843173, 16844052};
    public static int[] styleable060 = {2130968631, 2130968699, 2130968721, 2130968917, 2130968938, 2130969171, 2130969172,
            2130969173, 2130969174, 2130969480, 2130969562, 2130969563, 2130969564, 2130969905};
    public static int[] styleable061 = {2130969333, 2130969334, 2130969335, 2130969482, 2130969484, 2130969485, 2130969487,
            2130969489};
    public static int[] styleable062 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130968942, 2130969128, 2130969450, 2130969452, 2130969879, 2130969881,
            2130969883};
    /**
     * Matches styleable065 in its first 16 entries. From position 16 on, each value here is one
     * more than the value at the same position there, for example 2130969907 here against
     * 2130969906 there.
     */
    public static int[] styleable063 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968942, 2130969128, 2130969450, 2130969452, 2130969881, 2130969883, 2130969907, 2130969908,
            2130969909, 2130969910, 2130969911};
    public static int[] styleable064 = {2130968942, 2130968988, 2130969128, 2130969222, 2130969452, 2130969500, 2130969502,
            2130969503, 2130969504, 2130969505, 2130969621, 2130969881};
    public static int[] styleable065 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968942, 2130969128, 2130969450, 2130969452, 2130969881, 2130969883, 2130969906, 2130969907,
            2130969908, 2130969909, 2130969910};
    public static int[] styleable066 = {2130969128, 2130969452, 2130969453, 2130969454, 2130969470, 2130969472, 2130969473,
            2130969885, 2130969886, 2130969887, 2130969900, 2130969901, 2130969902};
    public static int[] styleable067 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
            2130968684, 2130968685, 2130968686, 2130968759, 2130968898, 2130968899, 2130969133, 2130969241, 2130969242,
            2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251,
            2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260,
            2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269,
            2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969276, 2130969277, 2130969278, 2130969279,
            2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969288, 2130969289,
            2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969299, 2130969304,
            2130969387, 2130969392, 2130969399, 2130969403};
    public static int[] styleable068 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968977, 2130968982, 2130969393,
            2130969602};
    public static int[] styleable069 = {16842931, 16842996, 16842997, 16843137};
    public static int[] styleable070 = {2130969175, 2130969179, 2130969875};
    public static int[] styleable071 = {16843436, 16843437};
    public static int[] styleable072 = {2130968657, 2130968658, 2130968659, 2130968660, 2130968664};
    public static int[] styleable073 = {2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341};
    /**
     * Seven entries, all named by styleable074Index0 to styleable074Index6; styleable074Index2
     * reads 2130969001.
     */
    public static int[] styleable074 = {16843296, 16843916, 2130969001, 2130969613, 2130969614, 2130969615, 2130969616};
    /**
     * 22 entries with two unnamed positions, 17 and 18. styleable075Index8 reads 2130968926.
     */
    public static int[] styleable075 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968664, 2130968665,
            2130968926, 2130969011, 2130969156, 2130969158, 2130969159, 2130969160, 2130969163, 2130969164, 2130969560,
            2130969585, 2130969593, 2130969662, 2130969663, 2130969852};
    public static int[] styleable076 = {16842766, 2130968765, 2130969582, 2130969620};
    /**
     * Eleven entries; styleable077Index10 reads the last one, 2130969925.
     */
    public static int[] styleable077 = {16843277, 2130968664, 2130968953, 2130968954, 2130968955, 2130968956, 2130969466,
            2130969545, 2130969923, 2130969924, 2130969925};
    public static int[] styleable078 = {16843191, 16843192, 16843193, 16843194, 2130969193, 2130969205, 2130969206, 2130969213,
            2130969214, 2130969219};
    public static int[] styleable079 = {16843237, 2130968742, 2130968767, 2130968769, 2130968770, 2130968771, 2130968772,
            2130969560, 2130969585, 2130969593, 2130969653, 2130969662, 2130969663};
    /**
     * Eleven entries. styleable080Index10 reads 2130969893, the value styleable083 holds at
     * position 1 and styleable128 holds alone.
     */
    public static int[] styleable080 = {16843015, 2130968727, 2130968729, 2130968731, 2130968732, 2130968737, 2130968758,
            2130968774, 2130969032, 2130969039, 2130969893};
    public static int[] styleable081 = {2130969654, 2130969655};
    public static int[] styleable082 = {2130968978, 2130968980, 2130968981, 2130968983, 2130969231};
    public static int[] styleable083 = {2130968737, 2130969893};
    public static int[] styleable084 = {2130969585, 2130969593};
    public static int[] styleable085 = {2130969813, 2130969814, 2130969815, 2130969816, 2130969870, 2130969871, 2130969872};
    /**
     * Positions 1 and 2 hold the same values as in styleable087, while position 0 differs.
     */
    public static int[] styleable086 = {16843958, 16844159, 2130969310};
    public static int[] styleable087 = {16842804, 16844159, 2130969310};
    public static int[] styleable088 = {2130968664, 2130968809, 2130969223};
    public static int[] styleable089 = {2130969329, 2130969331, 2130969459, 2130969671, 2130969838};
    public static int[] styleable090 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static int[] styleable091 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968630, 2130968902,
            2130969163, 2130969164, 2130969468, 2130969600, 2130969860};
    public static int[] styleable092 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969533,
            2130969664};
    public static int[] styleable093 = {2130969404, 2130969405, 2130969406, 2130969407, 2130969408, 2130969409};
    public static int[] styleable094 = {2130968633, 2130968636, 2130968988, 2130969449, 2130969451, 2130969500, 2130969538,
            2130969539, 2130969540, 2130969881};
    public static int[] styleable095 = {2130969471, 2130969474};
    public static int[] styleable096 = {2130968639, 2130968939, 2130969233, 2130969410, 2130969450, 2130969605};
    public static int[] styleable097 = {2130968957, 2130969234};
    public static int[] styleable098 = {2130969731, 2130969732, 2130969733};
    public static int[] styleable099 = {16843093, 16843097, 16843173, 2130969332, 2130969585};
    public static int[] styleable100 = {2130968614, 2130968664, 2130969011, 2130969191, 2130969192, 2130969197, 2130969198,
            2130969202, 2130969203, 2130969204, 2130969216, 2130969217, 2130969218, 2130969219, 2130969228, 2130969394};
    public static int[] styleable101 = {2130969136, 2130969200, 2130969396, 2130969482, 2130969487, 2130969489, 2130969585,
            2130969593};
    public static int[] styleable102 = {16842931, 16842964, 16842973, 16843039, 2130968705, 2130968980, 2130968981, 2130968999,
            2130969011, 2130969136, 2130969192, 2130969194, 2130969196, 2130969197, 2130969198, 2130969199, 2130969204,
            2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969215, 2130969217,
            2130969219, 2130969220, 2130969394, 2130969585, 2130969593, 2130969665, 2130969666, 2130969667, 2130969668,
            2130969861};
    public static int[] styleable103 = {2130968806, 2130969730};
    public static int[] styleable104 = {2130968645, 2130968985, 2130968986, 2130968987, 2130969309, 2130969383, 2130969391,
            2130969455, 2130969464, 2130969476, 2130969561, 2130969635, 2130969636, 2130969637, 2130969638, 2130969639,
            2130969862, 2130969863, 2130969864};
    public static int[] styleable105 = {16843126, 16843465, 2130969479};
    public static int[] styleable106 = {2130969650};
    public static int[] styleable107 = {16842972, 16843551, 2130969275, 2130969450, 2130969903};
    /**
     * One entry, so styleable108Index0, which defaults to 0, is the only position that can be
     * read.
     */
    public static int[] styleable108 = {2130969364};
    public static int[] styleable109 = {2130969401, 2130969895};
    public static int[] styleable110 = {2130969481, 2130969488};
    public static int[] styleable111 = {16842948, 16842987, 16842993, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074,
            2130969235, 2130969559, 2130969626, 2130969641};
    public static int[] styleable112 = {2130969185};
    public static int[] styleable113 = {2130968694};
    public static int[] styleable114 = {16842804, 16843087, 16843088, 2130968664, 2130968958, 2130968960, 2130969011, 2130969125,
            2130969144, 2130969459, 2130969662, 2130969663, 2130969836};
    public static int[] styleable115 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968634,
            2130968635, 2130968647, 2130968654, 2130968664, 2130968811, 2130968892, 2130968959, 2130969132, 2130969136,
            2130969144, 2130969165, 2130969232, 2130969541, 2130969542, 2130969570, 2130969571, 2130969572, 2130969669,
            2130969678, 2130969892, 2130969904};
    public static int[] styleable116 = {2130968921, 2130968922, 2130968923, 2130968924, 2130968925, 2130968927, 2130968928,
            2130968929, 2130968930, 2130968931};
    public static int[] styleable117 = {2130968909, 2130968910, 2130968911, 2130968912, 2130968913, 2130968914, 2130968915,
            2130969585, 2130969593, 2130969662, 2130969663};
    /**
     * Eight entries; its last two, 2130969585 and 2130969593, appear as an adjacent pair in
     * several other arrays at different positions.
     */
    public static int[] styleable118 = {16843039, 16843040, 16843840, 2130968664, 2130968689, 2130968920, 2130969585, 2130969593};
    public static int[] styleable119 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130969134, 2130969135, 2130969226,
            2130969227, 2130969402, 2130969810, 2130969811, 2130969812, 2130969817, 2130969818, 2130969819, 2130969823,
            2130969824, 2130969825, 2130969826, 2130969827, 2130969831, 2130969832, 2130969833, 2130969866, 2130969867,
            2130969868, 2130969873, 2130969874, 2130969875};
    public static int[] styleable120 = {2130969623, 2130969624, 2130969625};
    public static int[] styleable121 = {16843039, 2130968612, 2130968637, 2130968661, 2130968664, 2130968665, 2130969011,
            2130969384, 2130969585, 2130969593};
    public static int[] styleable122 = {16842930, 16843126, 16843131, 16843362, 2130969517};
    public static int[] styleable123 = {16842960, 2130968900};
    public static int[] styleable124 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static int[] styleable125 = {16843161};
    public static int[] styleable126 = {2130968961};
    public static int[] styleable127 = {16843044, 16843045, 16843074, 2130969607, 2130969634, 2130969693, 2130969694, 2130969698,
            2130969820, 2130969821, 2130969822, 2130969865, 2130969877, 2130969878};
    public static int[] styleable128 = {2130969893};
    public static int[] styleable129 = {16842754, 16842994, 16843087};
    /**
     * 27 entries, every one named. The values rise by one except for two gaps: styleable130Index21
     * reads 2130969722, and styleable130Index22 reads 2130969724.
     */
    public static int[] styleable130 = {2130969701, 2130969702, 2130969703, 2130969704, 2130969705, 2130969706, 2130969707,
            2130969708, 2130969709, 2130969710, 2130969711, 2130969712, 2130969713, 2130969714, 2130969715, 2130969716,
            2130969717, 2130969718, 2130969719, 2130969720, 2130969721, 2130969722, 2130969724, 2130969725, 2130969727,
            2130969728, 2130969729};
    /**
     * 16 entries; styleable131Index10 reads 16843692, the last of its values below the 2130969113
     * run.
     */
    public static int[] styleable131 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130969113, 2130969122, 2130969734, 2130969789};
    public static int[] styleable132 = {2130969784};
    /**
     * 74 entries, the longest array that has named positions; styleable133Index0 to
     * styleable133Index73 span it, except for positions 62 and 63.
     */
    public static int[] styleable133 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968710,
            2130968711, 2130968712, 2130968713, 2130968714, 2130968715, 2130968716, 2130968717, 2130968718, 2130968719,
            2130968720, 2130968932, 2130968933, 2130968934, 2130968935, 2130968936, 2130968937, 2130968940, 2130968941,
            2130969019, 2130969020, 2130969021, 2130969022, 2130969023, 2130969024, 2130969025, 2130969026, 2130969033,
            2130969034, 2130969035, 2130969036, 2130969037, 2130969038, 2130969040, 2130969041, 2130969044, 2130969138,
            2130969139, 2130969140, 2130969141, 2130969147, 2130969148, 2130969149, 2130969150, 2130969495, 2130969496,
            2130969497, 2130969498, 2130969499, 2130969510, 2130969511, 2130969512, 2130969530, 2130969531, 2130969532,
            2130969585, 2130969593, 2130969643, 2130969644, 2130969645, 2130969646, 2130969647, 2130969648, 2130969649,
            2130969675, 2130969676, 2130969677};
    /**
     * Three entries, all named. styleable134Index0 reads 16842804, a value that also opens
     * styleable018, styleable087 and styleable114.
     */
    public static int[] styleable134 = {16842804, 2130969027, 2130969028};
    public static int[] styleable135 = {16842927, 16843072, 2130968728, 2130968819, 2130968820, 2130968903, 2130968904,
            2130968905, 2130968906, 2130968907, 2130968908, 2130969328, 2130969330, 2130969385, 2130969394, 2130969457,
            2130969458, 2130969517, 2130969670, 2130969672, 2130969673, 2130969837, 2130969841, 2130969842, 2130969843,
            2130969844, 2130969845, 2130969846, 2130969848, 2130969849};
    public static int[] styleable136 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968664,
            2130969603};
    public static int[] styleable137 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840, 2130969879};
    public static int[] styleable138 = {16842960, 2130968653, 2130968896, 2130968897, 2130969005, 2130969234, 2130969447,
            2130969500, 2130969642, 2130969880, 2130969882};
    public static int[] styleable139 = {2130968900, 2130969554, 2130969555, 2130969556, 2130969557};
    public static int[] styleable140 = {16842752, 16842970, 2130969483, 2130969486, 2130969808};
    public static int[] styleable141 = {16842964, 2130968664, 2130968665};
    /**
     * Holds only 16842948, which is also the first entry of styleable039, styleable040,
     * styleable042, styleable067 and styleable111.
     */
    public static int[] styleable142 = {16842948};
    /**
     * The last table, and no field names its positions. Its first value, 16842960, also opens
     * styleable009, styleable123 and styleable138.
     */
    public static int[] styleable143 = {16842960, 16842994, 16842995};
}
