/*
 * Holds a static no-op method; being abstract, the class cannot be instantiated directly.
 */
package app.lanrafen;

public abstract class EmptyHelper {

    public static void doNothing(){}

}
