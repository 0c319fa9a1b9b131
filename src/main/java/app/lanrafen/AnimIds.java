/*
 * Exposes animation ids as mutable static ints: three attr fields get fixed integers in the static
 * block, the rest copy R entries, with clickAnimation and clickEffect sharing one id.
 */
package app.lanrafen;

import com.solletor.lanrafen.R;

public abstract class AnimIds {
    public static int attrOne;
    public static int attrTwo;
    public static int attrThree;

    public AnimIds() { }

    static {
        attrOne = 2130771980;
        attrTwo = 2130771981;
        attrThree = 2130771999;
    }

    public static int clickAnimation = R.anim.click_effect;
    public static int clickEffect = R.anim.click_effect;
    public static int fadeOut = R.anim.fade_out;
    public static int splashAnimation = R.anim.splash_animation;
}
