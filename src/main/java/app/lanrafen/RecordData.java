/*
 * Holds eight string fields taken by position from an array; each getter returns its field
 * unchanged.
 */
package app.lanrafen;

public class RecordData {
    private String value1, value2, value3, value4, value5, value6, value7, value8;

    public RecordData(String[] parts) {
        // parts needs at least eight elements or an ArrayIndexOutOfBoundsException is thrown; any
        // element after the eighth is ignored, and a null element is stored as null.
        value1=parts[0];
        value2=parts[1];
        value3=parts[2];
        value4=parts[3];
        value5=parts[4];
        value6=parts[5];
        value7=parts[6];
        value8=parts[7];
    }

    public String getValue6() {
        return value6;
    }

    public String getValue7() {
        return value7;
    }

    public String getValue1() {
        return value1;
    }

    public String getValue4() {
        return value4;
    }

    public String getValue3() {
        return value3;
    }

    public String getValue8() {
        return value8;
    }

    public String getValue5() {
        return value5;
    }

    public String getValue2() {
        return value2;
    }

}
