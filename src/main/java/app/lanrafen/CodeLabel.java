/*
 * Immutable pair tying an integer code to its display label; both are fixed at construction.
 */
package app.lanrafen;

public class CodeLabel {

    private int code;
    private String label;

    public CodeLabel(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}
