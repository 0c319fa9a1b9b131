/*
 * Immutable wrapper carrying one float value set at construction.
 */
package app.lanrafen;

public class FloatHolder {

    private float value;

    public FloatHolder(float value){
        this.value=value;
    }

    public float getValue() {
        return value;
    }

}
